package nl.cyrofen.util;

import java.util.HashMap;
import java.util.Map;

/**
 * TableManager.java
 * 
 * Hashmap maintaining references to all used tables.
 *
 */
public class TableManager 
  extends HashMap {
  
  /**
   * Shared instance. setTableManager replaces it for every later caller of getTableManager.
   */
  static TableManager s_tm = new TableManager();
  
  /** Creates a new instance of TableManager */
  public TableManager() {
  }

  public TableManager(Map m) {
    super(m);
  }

  /**
   * Only putTable and getTable are synchronized; the inherited HashMap methods are not.
   */
  public synchronized void putTable(String table, Table obj) {
    put(table, obj);
  }
  
  public synchronized Table getTable(String table) {
    return (Table) get(table);
  }
  
  public static TableManager getTableManager() {
    return s_tm;
  }

  public static void setTableManager(TableManager tm) {
    s_tm = tm;
  }
}
