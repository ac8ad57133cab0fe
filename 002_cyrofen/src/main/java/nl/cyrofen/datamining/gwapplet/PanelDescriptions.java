/*
 * Maps each wizard panel key to the help text shown for that panel.
 */
package nl.cyrofen.datamining.gwapplet;

import java.util.Hashtable;

public class PanelDescriptions
{
  /**
   * Each row is {key, text}; the keys used are Overview, Edit, EditNamed and StarterSet.
   */
  final static String[][] STRARR_DESCRIPTIONS = {
  {"Overview", "1) Click on \"Load Starter Set\" to select and load existing grouping files. Make sure the grouping file matches the appropriate platform\n2) Click \"Edit\" after you loaded the starter set.\n3) Click \"Save Grouping File\" after you are done editing the grouping files."},
  {"Edit", "1) Highlight a group name from the list to edit the group setting.\n2) Type in a new group name file and click the \"New\" button to add this new group to the list."},
  {"EditNamed", "Add Patterns to the existing group by:\n1) Select un-grouped items with a double click\n2) Type a pattern and  click \"Add\" on the pattern column\n3) Select an event type and select one of the displayed lines in the reference column. These are used by the selected event type. Click Add in the Reference column.\nDelete a pattern from the group by selecting the pattern and clicking the delete button."},
  {"StarterSet", "Select the grouping file that matches the platform that is currently actively selected.\nAfter clicking Ok the database will be parsed using the selected grouping file. This process can take a few minutes.\nNote: Select NT for Windows 2000"} };

  static Hashtable s_htDescriptions = new Hashtable();

  static
  {
     // Copies the rows into the table once at class load; a repeated key would keep the later
     // row's text.
     for (int i = 0; i < STRARR_DESCRIPTIONS.length; i++) s_htDescriptions.put(STRARR_DESCRIPTIONS[i][0], STRARR_DESCRIPTIONS[i][1]);
  }
  
  /**
   * Returns null for a key not in STRARR_DESCRIPTIONS, so callers must handle a missing
   * description.
   */
  public static String getPanelDescription(String strKey)
  {
    return (String) s_htDescriptions.get(strKey);
  }
}
