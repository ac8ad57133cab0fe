/*
 * Holds one report definition in memory so it can be copied between INI files. readAllReportFields
 * loads the plain fields into d_fields and the column entries into d_columns, and
 * writeAllReportFields writes them into a section of another file. Reading also runs import45,
 * which turns a stored query into an eventtypeselection entry and removes the query entries from
 * the source section. When writing, column entries come from request arguments if any are given,
 * and otherwise from what was read.
 */
package nl.cyrofen.datamining.expert.experts.impexp;

import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.experts.custom.CustomExpertParameters;
import nl.cyrofen.util.inifile.IniFileModifier;

public class CrPropertyRW {
  /**
   * Fields keyed by STRARR_FIELDS names, plus eventtypeselection when import45 derives one.
   */
  private Properties d_fields;
  /**
   * Keys as in the file: ColumnNValue maps to a column name, and column name plus a DCOND suffix
   * maps to its mask.
   */
  private Map d_columns;

  public static final String STR_FAILURE = "failure";
  public static final String STR_POLICY = "policy";
  public static final String STR_SPECIAL = "special";
  public static final String STR_ALL = "all";
  public static final String STR_QUERY = "query";
  public static final String STR_INSERT_QUERY = "insertQuery";
  /**
   * Substrings searched for in a stored query. The first one found selects the matching eventtype
   * constant above.
   */
  public static final String STR_FAILURE_PATTERN = "failure=1";
  public static final String STR_POLICY_PATTERN = "notpolicy=1";
  public static final String STR_SPECIAL_PATTERN =
      "a.eventix = attention.eventix";
  /**
   * Suffixes appended to a column's value to form its per-column keys.
   */
  public static final String[] DCOND = {
      "SortClause", "TextArea", "Equality"};

  public CrPropertyRW() {
    d_fields = new Properties();
    d_columns = new Hashtable();
  }

  public void readAllReportFields(IniFileModifier iniFile, String sectionName) {
    for (int index = 0; index < CustomExpertParameters.STRARR_FIELDS.length; ++index) {
      String prop = iniFile.get(sectionName,
                                   CustomExpertParameters.STRARR_FIELDS[index]);
      if (null != prop)
        d_fields.setProperty(CustomExpertParameters.STRARR_FIELDS[index], prop);
    }

    // Resolve an eventtype ("failure", "policy", "special" or "all")
    import45 (iniFile, sectionName);

    // Reading columns' parameters 
    for (int column = 1; column <= 7; ++column) {
      // Only existing columns are kept, and each keeps just the suffixed entries it has.
      String value = iniFile.get(sectionName, "Column" + column + "Value");
      if (null != value) {
        d_columns.put("Column" + column + "Value", value);
        for (int index = 0; index < DCOND.length; ++index) {
          String mask = iniFile.get(sectionName, value + DCOND[index]);
          if (null != mask)
            d_columns.put(value + DCOND[index], mask);
        }
      }
    }
  }

  /**
   * Creates the section, then puts every STRARR_FIELDS entry from d_fields, then the action
   * derived from type ("EventLists" gives FirstSimple, anything else FirstSumm), and then the
   * columns. Passing null arguments writes the columns read earlier.
   */
  public void writeAllReportFields(IniFileModifier iniFile,
                                   String sectionName, 
                                   Arguments arguments) {
    iniFile.put(sectionName);
    for (int index = 0; index < CustomExpertParameters.STRARR_FIELDS.length; ++index) {
      iniFile.put(sectionName, CustomExpertParameters.STRARR_FIELDS[index],
                          d_fields.getProperty(CustomExpertParameters.STRARR_FIELDS[index]));
    }
    String type = d_fields.getProperty("type");
    if (type != null) {
      iniFile.put(sectionName, "action",
                          type.equals("EventLists") ?
                          "FirstSimple" :
                          "FirstSumm");
    }
    readDimentions(iniFile, sectionName, arguments);
  }

  /**
   * writes dimensions taken from <arguments> or, without arguments, from the stored columns
   * @param iniFile IniFileModifier
   * @param sectionName String 
   * @param arguments Arguments
   */
  private void readDimentions(IniFileModifier iniFile, String sectionName,
      Arguments arguments) {
    // Writing columns' parameters
    if (null != arguments) {
      for (int column = 1; column <= 7; ++column) {
        String value = arguments.getValue("Column" + column + "Value");
        // A column whose value is "none", in any letter case, is skipped, so it gets no
        // ColumnNValue or mask entries.
        if (value != null && !value.equalsIgnoreCase("none")) {
          iniFile.put(sectionName, "Column" + column + "Value", value);
          for (int index = 0; index < DCOND.length; ++index) {
            String mask = arguments.getValue(value + DCOND[index]);
            if (null != mask) {
              iniFile.put(sectionName, value + DCOND[index], mask);
            }
          }
        }
      }
    }
    else {
      for (int column = 1; column <= 7; ++column) {
        String value = (String)d_columns.get("Column" + column + "Value");
        if (value != null && !value.equalsIgnoreCase("none")) {
          iniFile.put(sectionName, "Column" + column + "Value", value);
          for (int index = 0; index < DCOND.length; ++index) {
            String mask = (String)d_columns.get(value + DCOND[index]);
            if (null != mask) {
              iniFile.put(sectionName, value + DCOND[index], mask);
            }
          }
        }
      }
    }
  }

  /**
   * Returns the held object itself, so a caller's changes affect later writes.
   */
  public Properties getFields() {
    return d_fields;
  }

  /**
   * Also the held map, not a copy.
   */
  public Map getColumns() {
    return d_columns;
  }
  
  void import45 (IniFileModifier iniFile, String sectionName) {
    // A report that still holds a query gets its eventtype derived from
    // that query; the query entries are removed from the section.
    final String [][] test = {{STR_FAILURE_PATTERN, STR_FAILURE},
                              {STR_POLICY_PATTERN, STR_POLICY},
                              {STR_SPECIAL_PATTERN, STR_SPECIAL}};

    String query = iniFile.get(sectionName, STR_QUERY);
    if (null == query)
        return;
    iniFile.remove (sectionName, STR_QUERY);

    if (iniFile.get(sectionName, STR_INSERT_QUERY) != null)
        iniFile.remove (sectionName, STR_INSERT_QUERY);

    String eventType = STR_ALL;
    // The first match in the order failure, policy, special wins. For example, a query containing
    // both "failure=1" and "notpolicy=1" gives failure. When nothing matches, the type stays all.
    for (int index = 0; index < test.length; ++index)
        if (-1 != query.indexOf(test[index][0])) {
            eventType = test[index][1];
            break;
        }

    iniFile.put (sectionName, "eventtypeselection", eventType);
    // Also stored in d_fields so writeAllReportFields carries it. Because this runs after the
    // field loop, it replaces any eventtypeselection read there.
    d_fields.setProperty("eventtypeselection", eventType);
  }
}
