/*
 * Key/value store contract covering put, lookup, removal, clearing and counting.
 */
package nl.cyrofen.util.i18n;

interface Cache
  {
    public void put(Object key, Object obj);
    public Object get(Object key);
    public void remove(Object key);
    public void clear();
    public int size(); 
  }
