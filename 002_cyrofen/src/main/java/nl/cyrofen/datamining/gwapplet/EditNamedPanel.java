/*
 * Edits one named group of a given type by maintaining three linked lists: ungrouped events,
 * patterns, and the events in the group. Adding a pattern first drops stored patterns it covers.
 * Unless another pattern still covers it, the panel then asks the server for matching events and
 * moves them from ungrouped to in-group. Deleting a pattern returns the events it covered to
 * ungrouped when no group of the type lists them. The lists live in the shared Data maps; OK
 * writes them back and updates the group count, and Cancel restores a clone taken at construction.
 * For types other than "What", a selected What group supplies referenced events that can be added
 * as patterns.
 */
package nl.cyrofen.datamining.gwapplet;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import nl.cyrofen.datamining.session.gw.Data;
import nl.cyrofen.datamining.session.gw.DaysConstants;
import nl.cyrofen.datamining.session.gw.Types;

public class EditNamedPanel extends BasePanel implements ActionListener
{
  /**
   * Group name and type read from the wizard data; the type picks the pattern layout in
   * Types.HT_PATTERNS and switches the "What", "Where" and "When" branches throughout.
   */
  private String name;
  private String type;
  private JList ungroupedList;
  private JList patternsList;
  private JList inGroupList;
  private DefaultListModel ungroupedListModel;
  private DefaultListModel patternsListModel;
  private DefaultListModel inGroupListModel;
  private JButton bAddUngroup;
  private JButton bAddPattern;
  private JButton bDelPattern;
  private JButton bOk;
  private JButton bCancel;
  /**
   * One editable combo per pattern field; created in getMainPanel, so loadFields and the Add
   * button depend on that having run.
   */
  private JComboBox [] chpatterns;
  private JComboBox chWhatGroup;
  private JList referencedList;
  private DefaultListModel referencedListModel;
  private JButton bAddReferenced;
  /**
   * Events currently in the group, each a String[] of field values, kept index-for-index with
   * inGroupListModel so that removeEvent can drop the same position from both.
   */
  private List vExisting;
  /**
   * Ungrouped events, kept in step with ungroupedListModel; the ">" button and double-click use
   * list indices to fetch rows from here.
   */
  private List vUngrouped;
  /**
   * Patterns of this group, kept in step with patternsListModel so that Delete can remove the same
   * index from both.
   */
  private List vPatterns;
  private List vReferenced;
  /**
   * What groups shown in chWhatGroup, added in the same order, so the combo's selected index also
   * indexes this list.
   */
  private List vWhatGroups;
  private static final String B_ADD_REFERENCED = "AddReferenced";
  private static final String B_ADD_UNGROUPED = "AddUngrouped";
  private static final String B_ADD_PATTERN = "AddPattern";
  private static final String B_DEL_PATTERN = "DelPattern";
  private static final String B_OK = "Ok";
  private static final String B_CANCEL = "Cancel";
  /**
   * In-group event counts at load time and at OK; their difference adjusts the per-type total in
   * savePatterns.
   */
  private int bItemsNumber = 0;
  private int eItemsNumber = 0;
  /**
   * Snapshot of the wizard data taken before any edit; Cancel puts it back, because the lists
   * edited here are the ones held in the live Data maps.
   */
  private Data backupData;

  /**
   * Hour choices for the time fields of a "When" pattern: 24 whole hours plus "23:59" so a range
   * can end at the last minute of a day.
   */
  private static final String [] ARR_HOURS = {"0:00","1:00","2:00","3:00",
                                              "4:00","5:00","6:00","7:00",
                                              "8:00","9:00","10:00","11:00",
                                              "12:00","13:00","14:00","15:00",
                                              "16:00","17:00","18:00","19:00",
                                              "20:00","21:00","22:00","23:00",
                                              "23:59"};
  /**
   * Id of the edited group, found by name in htGroupNames; it keys htInGroupList and
   * htGroupPatterns for both loading and saving.
   */
  private String idGroup;
  public final int screenID = 3;
  /**
   * Slots of the array returned by getTimes: start and end of the first pattern, then start and
   * end of the second; IX_CUR_TIME also serves as a field index in getTimes.
   */
  private static final int IX_CUR_DAY = 0;
  private static final int IX_CUR_TIME = 1;
  private static final int IX_NEW_DAY = 2;
  private static final int IX_NEW_TIME = 3;

  /**
   * Loads all lists for the named group and records the starting in-group count.
   */
  public EditNamedPanel(ExchangeData data)
  {
    super("Edit "+data.getGroupWizardData().getType()+" Group '"+
          data.getGroupWizardData().getName()+"'","EditNamed", data);
    this.name = data.getGroupWizardData().getName();
    this.type = data.getGroupWizardData().getType();
    // The clone is taken before any load step touches the lists that are shared with the Data
    // maps.
    backupData = (Data) getData().clone();
    // Each htGroupNames entry is a String[] with the name at [0] and the id at [2]; if no name
    // matches, idGroup stays null.
    List vGroups = (List) getData().htGroupNames.get(this.type);
    for(int i=0; i < vGroups.size(); i++) {
      String [] group = (String []) vGroups.get(i);
      if (group[0].equals(this.name)) this.idGroup = group[2];
    }
    // These loaders fill the list models and pattern combos, so the widgets from init and the
    // combos from getMainPanel must already exist.
    loadUngrouped();
    loadInGroup();
    loadFields();
    // Only non-What types get the Event Type selector and referenced list, so only they load What
    // groups and the references of the selected one.
    if (!this.type.equals("What")) {
      loadWhatGroups();
      loadInWhatGroup(chWhatGroup.getSelectedIndex());
    }
    bItemsNumber = vExisting.size();
  }

  /**
   * Always reads through the applet exchange, so a Data object restored by Cancel is what later
   * calls see.
   */
  final Data getData() {
    return getAppletExchange().getGroupWizardData().getData();
  }

  /**
   * Header label in the head font and colours, centred, opaque so its background shows.
   */
  private static JLabel createLabel(String text)
  {
    JLabel label = new JLabel(text);
    label.setOpaque(true);
    label.setFont(GroupAppletProperties.FONT_HEAD);
    label.setBackground(GroupAppletProperties.getColor("Color.Head.BG"));
    label.setForeground(GroupAppletProperties.getColor("Color.Head.FG"));
    label.setHorizontalAlignment(SwingConstants.CENTER);
    return label;
  }

  /**
   * Builds the screen: an optional top row for non-What types, then three equal columns for
   * ungrouped events, patterns with the field combos, and in-group events.
   */
  public JPanel getMainPanel()
  {
    JPanel mainPanel = new JPanel(new BorderLayout());
    if (!type.equals("What")) {
      JPanel upNullPanel = new JPanel(new BorderLayout());
      // The spacer is a third of the applet height, which sets the height of the top row.
      upNullPanel.add(BorderLayout.WEST, getNullPanel(0, Math.round(getAppletExchange().getAppletSize().height/3)));
      upNullPanel.add(BorderLayout.CENTER, getUpPanel());
      mainPanel.add(BorderLayout.NORTH, upNullPanel);
    }
    JPanel centerPanel = new JPanel(new GridLayout(1, 3, 2, 2));
    JPanel ungrouped = new JPanel(new BorderLayout(4, 4));
    JLabel ungroupedLabel = createLabel("Ungrouped");
    JLabel nullLabel = createLabel("   ");
    JPanel northPanel = new JPanel(new BorderLayout(2, 0));
    northPanel.add(BorderLayout.CENTER, ungroupedLabel);
    northPanel.add(BorderLayout.EAST, nullLabel);
    ungrouped.add(BorderLayout.NORTH, northPanel);
    ungrouped.add(BorderLayout.CENTER, new JScrollPane(ungroupedList));
    JPanel rightUnPanel = new JPanel(new BorderLayout(3, 0));
    rightUnPanel.add(BorderLayout.WEST, bAddUngroup);
    JPanel rightUnNorthPanel = new JPanel(new BorderLayout(4, 0));
    rightUnNorthPanel.add(BorderLayout.NORTH, rightUnPanel);
    ungrouped.add(BorderLayout.EAST, rightUnNorthPanel);
    JPanel patterns = new JPanel(new BorderLayout(0, 2));
    JLabel patternsLabel = createLabel("Patterns");
    JPanel mainCenterPatPanel = new JPanel(new BorderLayout(0, 2));
    JPanel southCenterPatPanel = new JPanel(new BorderLayout(0, 2));
    JPanel delPatPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 0));
    delPatPanel.setBackground(Color.white);
    delPatPanel.add(bAddPattern);
    delPatPanel.add(bDelPattern);
    JPanel innerDelPatPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 0));
    innerDelPatPanel.add(delPatPanel);
    innerDelPatPanel.setBackground(GroupAppletProperties.getColor("Color.Head.BG"));
    // HT_PATTERNS arrays hold the field count at [0], field names at [1..count], then separators
    // used by patternToEvent; the names become combo names that loadFields queries.
    String [] strings = (String []) Types.HT_PATTERNS.get(type);
    int showFields = Integer.parseInt(strings[0]);
    JPanel choicePanel = new JPanel(new GridLayout(1, showFields, 2, 4));
    chpatterns = new ScrollComboBox [showFields];
    for(int i = 0; i < chpatterns.length; i++) {
      chpatterns[i] = new ScrollComboBox();
      chpatterns[i].setEditable(true);
      // Editable combos start blank; the Add button turns a blank field into "*".
      chpatterns[i].setSelectedItem("");
      chpatterns[i].setName(strings[i + 1]);
      chpatterns[i].setBackground(GroupAppletProperties.getColor("Color.Panel.BG"));
      choicePanel.add(chpatterns[i]);
    }
    southCenterPatPanel.add(BorderLayout.NORTH, innerDelPatPanel);
    southCenterPatPanel.add(BorderLayout.SOUTH, choicePanel);
    mainCenterPatPanel.add(BorderLayout.CENTER, new JScrollPane(patternsList));
    mainCenterPatPanel.add(BorderLayout.SOUTH, southCenterPatPanel);
    patterns.add(BorderLayout.NORTH, patternsLabel);
    patterns.add(BorderLayout.CENTER, mainCenterPatPanel);
    JPanel inGroup = new JPanel(new BorderLayout(0, 4));
    inGroup.add(BorderLayout.NORTH, createLabel("In Group "+name));
    inGroup.add(BorderLayout.CENTER, new JScrollPane(inGroupList));
    centerPanel.add(ungrouped);
    centerPanel.add(patterns);
    centerPanel.add(inGroup);
    mainPanel.add(BorderLayout.CENTER, centerPanel);
    return mainPanel;
  }

  /**
   * Top row for non-What types: the What group selector, the referenced events with their Add
   * button, and an empty third cell that keeps the grid widths equal to the columns below.
   */
  private JPanel getUpPanel()
  {
    JPanel mainPanel = new JPanel(new GridLayout(1, 3, 2, 2));
    JPanel leftEventPanel = new JPanel(new BorderLayout(2, 2));
    leftEventPanel.add(BorderLayout.NORTH, createLabel("Event Type"));
    JPanel centralEventPanel = new JPanel();
    centralEventPanel.add(chWhatGroup);
    leftEventPanel.add(BorderLayout.CENTER, centralEventPanel);
    JPanel centralRefPanel = new JPanel(new BorderLayout(2, 2));
    centralRefPanel.add(BorderLayout.NORTH, createLabel("Referenced"));
    referencedList.setVisibleRowCount(4);
    centralRefPanel.add(BorderLayout.CENTER, new JScrollPane(referencedList));
    JPanel refPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 0));
    refPanel.setBackground(Color.white);
    refPanel.add(bAddReferenced);
    JPanel innerRefPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 0));
    innerRefPanel.add(refPanel);
    innerRefPanel.setBackground(GroupAppletProperties.getColor("Color.Head.BG"));
    JPanel southRefPanel = new JPanel(new BorderLayout(2, 2));
    southRefPanel.add(BorderLayout.NORTH, innerRefPanel);
    southRefPanel.add(BorderLayout.SOUTH, getNullPanel(2, 2));
    centralRefPanel.add(BorderLayout.SOUTH, southRefPanel);
    mainPanel.add(leftEventPanel);
    mainPanel.add(centralRefPanel);
    mainPanel.add(new JPanel());
    return mainPanel;
  }

  public JButton [] getBottomButtons()
  {
    return new JButton [] {bOk, bCancel};
  }

  /**
   * Asks the server for What groups and lists each as "[0]:[1]/[2]"; a null reply leaves the combo
   * empty.
   */
  private void loadWhatGroups()
  {
    getAppletExchange().setConnection("?function=getInGroupLimited&grouptype="+
                                      "What",
                                      1);
    vWhatGroups = (List) getAppletExchange().getObject("");
    if (vWhatGroups == null) vWhatGroups = new Vector();
    for(int i = 0; i < vWhatGroups.size(); i++) {
      String [] str = (String []) vWhatGroups.get(i);
      chWhatGroup.addItem(str[0]+":"+str[1]+"/"+str[2]);
    }
  }

  /**
   * Where groups draw from the "WhereAll" ungrouped list; savePatterns writes back under the same
   * key.
   */
  private void loadUngrouped()
  {
    vUngrouped = (List) getData().htUngroupedList.get((type.equals("Where")) ?
                                                      "WhereAll" : type);
    if (vUngrouped == null) vUngrouped = new Vector();
    for (int i = 0; i < vUngrouped.size(); i++) ungroupedListModel.addElement(patternToEvent((String []) vUngrouped.get(i), type));
  }

  /**
   * Missing entries for idGroup give fresh empty lists, which are not put into the maps until
   * savePatterns.
   */
  private void loadInGroup()
  {
    vExisting = (List) getData().htInGroupList.get(idGroup);
    if (vExisting == null) vExisting = new Vector();
    vPatterns = (List) getData().htGroupPatterns.get(idGroup);
    if (vPatterns == null) vPatterns = new Vector();
    for(int i = 0; i < vExisting.size(); i++) {
      inGroupListModel.addElement(patternToEvent((String []) vExisting.get(i), type));
    }
    for(int i = 0; i < vPatterns.size(); i++) patternsListModel.addElement(patternToEvent((String []) vPatterns.get(i), type));
  }

  /**
   * Create event.(in the string form)
   * @param pattern
   * @param type
   * @return
   */
  public static String patternToEvent(String [] pattern, String type)
  {
    // Joins field values with separators from the type's HT_PATTERNS array. With
    // {"2","a","b",":"}, showFields is 2 and the array length is 4: field 0 gets strings[3]
    // because 0+2 < 3, and field 1 gets nothing because 3 < 3 fails, so {"x","y"} becomes "x:y".
    String [] patternForGroup = (String []) Types.HT_PATTERNS.get(type);
    String res = "";
    int showFields = Integer.parseInt(patternForGroup[0]);
    // The bounds test leaves the last field without a trailing separator, and any field past the
    // separator entries likewise.
    for(int i = 0; i < pattern.length; i++) res += pattern[i] +
                           ((i+showFields < patternForGroup.length-1) ? patternForGroup[i+showFields+1] : "");
    return res;
  }

  /**
   * Returns false when an existing pattern already covers the event, so addPattern does not add it
   * again.
   */
  private boolean isAddPattern(String [] event)
  {
    for(int i = 0; i < vPatterns.size(); i++) {
      String [] pattern = (String []) vPatterns.get(i);
      int l = 0;
      for(int j = 0; j < pattern.length; j++) {
        // A stored field covers the event field when it is equal, "*", or a wildcard form that
        // isContain accepts.
        if (pattern[j].equals(event[j]) || pattern[j].equals("*") ||
            isContain(event[j], pattern[j])) l++;
      }
      // For "When" patterns, coverage is also decided by time: the stored range (slots 0 and 1)
      // must start no later and end no earlier than the event's range (slots 2 and 3).
      if (type.equals("When")) {
        long [] times = getTimes(pattern, event);
        if (times[0] <= times[2] && times[1] >= times[3]) return false;
      }
      if (l == pattern.length) return false;
    }
    return true;
  }

  /**
   * Wildcard match: "*x*" needs str to contain x, "*x" needs it to end with x, "x*" needs it to
   * start with x; an exact match or "*" always passes.
   */
  private boolean isContain(String str, String pattern)
  {
    if (pattern.equals(str) || pattern.equals("*")) return true;
    int l = 0;
    if (pattern.startsWith("*") && pattern.endsWith("*")) {
      pattern = pattern.substring(1, pattern.length()-1);
      l++;
      if (str.indexOf(pattern) < 0) return false;
    } else {
      if (pattern.startsWith("*")) {
        pattern = pattern.substring(1, pattern.length());
        l++;
        if (!str.endsWith(pattern)) return false;
      }
      if (pattern.endsWith("*")) {
        pattern = pattern.substring(0, pattern.length()-1);
        l++;
        if (!str.startsWith(pattern)) return false;
      }
    }
    // The counter is non-zero only when some wildcard form was checked and passed, so a plain
    // unequal pattern yields false.
    return (l > 0);
  }

  /**
   * Removes from the group every event that the pattern matches and returns them so the caller can
   * put them back among the ungrouped.
   */
  private List removeEvent(String [] event)
  {
    List l = new Vector();
    List ix = new Vector();
    for(int i = 0; i < vExisting.size(); i++) {
      String [] exist = (String []) vExisting.get(i);
      int k = 0;
      for(int j = 0; j < exist.length; j++) {
        // Only exact values and a bare "*" match here; partial wildcards such as "ab*" do not.
        if (exist[j].equals(event[j]) || event[j].equals("*")) k++;
      }
      if (k == exist.length) {
        ix.add(new Integer(i));
      } else {
        // For "When", an event whose time range lies inside the pattern's range is also removed.
        if (type.equals("When")) {
          long [] times = getTimes(exist, event);
          if (times[0] >= times[2] && times[1] <= times[3]) ix.add(new Integer(i));
        }
      }
    }
    // Indices are removed from highest to lowest so earlier removals don't shift the positions
    // still to be removed from vExisting and the list model.
    for(int i = ix.size()-1; i >= 0; i--) {
      try {
        int num = ((Integer) ix.get(i)).intValue();
        inGroupListModel.removeElementAt(num);
        l.add(vExisting.get(num));
        vExisting.remove(num);
      } catch (Throwable t) {t.printStackTrace();}
    }
    return l;
  }

  /**
   * Event is referenced in another groups?
   * @param pattern
   * @return
   */
  private boolean isEventInAnotherGroups(String [] pattern)
  {
    // Checks every group of this type listed in htGroupNames, including the one being edited,
    // against the event by wildcard comparison or, for "When", by time-range containment.
    List vGroups = (List) getData().htGroupNames.get(type);
    for(int i = 0; i < vGroups.size(); i++) {
      String [] str = (String []) vGroups.get(i);
      List vPat = (List) getData().htInGroupList.get(str[2]);
      if (vPat == null) vPat = new Vector();
      for(int k = 0; k < vPat.size(); k++) {
        String [] p = (String []) vPat.get(k);
        if (comparePatterns(p, pattern)) return true;
        if (type.equals("When")) {
          long [] times = getTimes(p, pattern);
          if (times[0] >= times[2] && times[1] <= times[3]) return true;
        }
      }
    }
    return false;
  }

  // patterns match field by field; "*" in either one matches any value
  private boolean comparePatterns(String [] p1, String [] p2)
  {
    for(int i = 0; i < p1.length; i++) {
      if (!p1[i].equals(p2[i]) && !p1[i].equals("*") && !p2[i].equals("*")) return false;
    }
    return true;
  }

  /**
   * Drops each stored pattern that the new pattern covers, then rebuilds the pattern list from
   * vPatterns so the two stay aligned.
   */
  private void removeEqualPatterns(String [] pattern)
  {
    List vEqual = new Vector();
    for (int i = 0; i < vPatterns.size(); i++) {
      String [] exist = (String []) vPatterns.get(i);
      boolean isEqual = true;
      for(int j = 0; j < exist.length; j++) {
        // A field passes when equal, when the new field is "*", or when it is a wildcard form
        // whose prefix, suffix or infix the stored field matches; any other field stops the check
        // for that pattern.
        if (exist[j].equals(pattern[j]) ||
            pattern[j].equals("*") ||
            pattern[j].startsWith("*") && pattern[j].endsWith("*") ||
            pattern[j].startsWith("*") ||
            pattern[j].endsWith("*")) {
          if (!pattern[j].equals("*")) {
            if (pattern[j].startsWith("*") && pattern[j].endsWith("*")) {
              String str = pattern[j].substring(1, pattern[j].length()-1);
              if (exist[j].indexOf(str) < 0) {isEqual = false;break;}
            } else {
              if (pattern[j].startsWith("*")) {
                String str = pattern[j].substring(1, pattern[j].length());
                if (!exist[j].endsWith(str)) {isEqual = false;break;}
              }
              if (pattern[j].endsWith("*")) {
                String str = pattern[j].substring(0, pattern[j].length()-1);
                if (!exist[j].startsWith(str)) {isEqual = false;break;}
              }
            }
          }
        } else {isEqual = false;break;}
      }
      // For "When", a stored range lying inside the new range counts as covered even if the fields
      // differ.
      if (type.equals("When")) {
        long [] times = getTimes(exist, pattern);
        if (times[0] >= times[2] && times[1] <= times[3]) isEqual = true;
      }
      if (isEqual) vEqual.add(""+i);
    }
    // Indices were collected in ascending order and are removed in reverse so the remaining
    // positions stay valid.
    for(int i = vEqual.size()-1; i >= 0; i--) vPatterns.remove(Integer.parseInt((String) vEqual.get(i)));
    patternsListModel.removeAllElements();
    for (int i = 0; i < vPatterns.size(); i++) patternsListModel.addElement(patternToEvent((String []) vPatterns.get(i), type));
  }

  /**
   * Turns a day key and a time into milliseconds by looking the day up in DaysConstants.HT_DAYS
   * and parsing the result with the given format.
   */
  private static long getTime(SimpleDateFormat sdf, String day, String time)
  {
    Date date = new Date();
    try {
      String dat = DaysConstants.HT_DAYS.get(day)+" "+time;
      // parse with a ParsePosition returns null instead of throwing on bad input, so
      // date.getTime() then throws and getTimes turns that into its one-element failure result.
      date = sdf.parse(dat, new ParsePosition(0));
    } catch (Exception e) {
      System.err.println("GWApplet::parse exception::"+e);
    }
    return date.getTime();
  }

  // start/end of p at [0],[1] and of pattern at [2],[3]; a one-element array if parsing fails
  private long [] getTimes(String [] p, String [] pattern)
  {
    long [] times = new long[4];
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("D HH:mm", Locale.ENGLISH);
      for (int i = 0; i < 2; i++) {
        // If field 1 is a day, the pattern is laid out day, day, time, time and start/end use
        // fields (0,2) and (1,3); otherwise it is day, time, day, time and they use (0,1) and
        // (2,3).
        times[i+IX_CUR_DAY] = (DaysConstants.HT_DAYS.get(p[IX_CUR_TIME]) != null) ? getTime(sdf, p[i], p[i+2]) : getTime(sdf, p[i*2], p[i*2+1]);
        times[i+IX_NEW_DAY] = (DaysConstants.HT_DAYS.get(pattern[IX_CUR_TIME]) != null) ? getTime(sdf, pattern[i], pattern[i+2]) : getTime(sdf, pattern[i*2], pattern[i*2+1]);
      }
    } catch (Throwable t) {
      System.err.println("GWApplet::The pattern is incorrect!");
      times = new long [1];
    }
    return times;
  }

  /**
   * Asks the server for events of the given type that match the pattern, moves those also found
   * among the ungrouped into the group, and drops them from the ungrouped list.
   */
  private void loadInGroupParameterable(String [] pattern, String type)
  {
    String url = "?function=getInGroupLimited&grouptype="+type;
    String name = this.name;
    try {
      name = GWAppletUtils.urlEncode(this.name);
      for(int i = 0; i < pattern.length; i++) {
        String str = new String(pattern[i]);
        // In "When" patterns the even fields are day names, which are sent as their HT_DAYS
        // values.
        if (type.equals("When") && i%2 == 0) {
          str = (String) DaysConstants.HT_DAYS.get(str);
        }
        str = GWAppletUtils.urlEncode(str);
        url += "&fieldvalue"+i+"="+str;
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
    url += "&groupname="+name;
    getAppletExchange().setConnection(url, 1);
    List vGroups = (List) getAppletExchange().getObject("");
    // The server reply is filtered through GWAppletUtils.vectorsIntersect against the ungrouped
    // events before anything is added to the group.
    vGroups = GWAppletUtils.vectorsIntersect(vUngrouped, vGroups);
    String sGroups = "";
    for(int i = 0; i < vGroups.size(); i++) {
      String str = "";
      String [] strings = (String []) Types.HT_PATTERNS.get(type);
      String [] patt = (String []) vGroups.get(i);
      int showFields = Integer.parseInt(strings[0]);
      // Builds the same display text as patternToEvent, so the duplicate test below compares like
      // with like.
      for(int j = 0; j < patt.length; j++) {
        str += patt[j] +
               ((j+showFields < strings.length-1) ? strings[j+showFields+1] : "");
      }
      boolean isAdd = false;
      for(int j = 0; j < inGroupListModel.getSize(); j++) {
        // Events whose text is already shown in the group are skipped, which keeps repeated calls
        // for "FromWhere" and "WhereTo" from adding twins.
        if (inGroupListModel.getElementAt(j).equals(str)) isAdd = true;
      }
      if (!isAdd) {
        inGroupListModel.addElement(str);
        vExisting.add(patt);
      }
    }
    // Collects the indices of ungrouped events equal field by field to some in-group event, then
    // removes them from the highest index down to keep vUngrouped and its list model aligned.
    List v = new Vector();
    for(int i = 0; i < vUngrouped.size(); i++) {
      String [] patt = (String []) vUngrouped.get(i);
      for(int j = 0; j < vExisting.size(); j++) {
        String [] str = (String []) vExisting.get(j);
        boolean b = true;
        for (int p = 0; p < patt.length; p++) {
          if (!patt[p].equals(str[p])) {b = false;break;}
        }
        if (b) v.add(""+i);
      }
    }
    for(int i = v.size()-1; i >= 0; i--) {
      int ix = Integer.parseInt((String) v.get(i));
      vUngrouped.remove(ix);
      ungroupedListModel.remove(ix);
    }
  }

  /**
   * Loads the events referenced by the What group at the given combo index into the referenced
   * list, replacing its previous contents.
   */
  private void loadInWhatGroup(int idGroup)
  {
    try {
      String url = "?function=getWhatReferenced&grouptype="+type;
      String [] str = (String []) vWhatGroups.get(idGroup);
      for (int i = 0; i < str.length; i++) {
        String tmp = GWAppletUtils.urlEncode(str[i]);
        url += "&fieldvalue"+i+"="+tmp;
      }
      referencedListModel.removeAllElements();
      getAppletExchange().setConnection(url, 1);
      vReferenced = (List) getAppletExchange().getObject("");
      if (vReferenced == null) vReferenced = new Vector();
      for(int i = 0; i < vReferenced.size(); i++) {
        referencedListModel.addElement(patternToEvent((String []) vReferenced.get(i), type));
      }
      // Where groups also collect references of types "FromWhere" and "WhereTo", merged into
      // vReferenced through GWAppletUtils.addVector and shown only if their text is not listed
      // yet.
      if (type.equals("Where")) {
        String tmp = null;
        url = "?function=getWhatReferenced&grouptype="+"FromWhere";
        str = (String []) vWhatGroups.get(idGroup);
        for (int i = 0; i < str.length; i++) {
          tmp = GWAppletUtils.urlEncode(str[i]);
          url += "&fieldvalue"+i+"="+tmp;
        }
        getAppletExchange().setConnection(url, 1);
        List vFW = (List) getAppletExchange().getObject("");
        if (vFW == null) vFW = new Vector();
        GWAppletUtils.addVector(vReferenced, vFW, type);
        for(int i = 0; i < vFW.size(); i++) {
          if (!referencedListModel.contains(patternToEvent((String []) vFW.get(i), type)))
            referencedListModel.addElement(patternToEvent((String []) vFW.get(i), type));
        }
      }
      if (type.equals("Where")) {
        String tmp = null;
        url = "?function=getWhatReferenced&grouptype="+"WhereTo";
        str = (String []) vWhatGroups.get(idGroup);
        for (int i = 0; i < str.length; i++) {
          tmp = GWAppletUtils.urlEncode(str[i]);
          url += "&fieldvalue"+i+"="+tmp;
        }
        getAppletExchange().setConnection(url, 1);
        List vFW = (List) getAppletExchange().getObject("");
        if (vFW == null) vFW = new Vector();
        GWAppletUtils.addVector(vReferenced, vFW, type);
        for(int i = 0; i < vFW.size(); i++) {
          if (!referencedListModel.contains(patternToEvent((String []) vFW.get(i), type)))
            referencedListModel.addElement(patternToEvent((String []) vFW.get(i), type));
        }
      }
    } catch (Throwable t) {
      // Any failure, such as an empty What group list, is printed and leaves the referenced list
      // as loaded so far.
      t.printStackTrace();
    }
  }

  /**
   * Fills the pattern combos: day and hour choices for "When", otherwise "*" followed by the field
   * values the server reports.
   */
  private void loadFields()
  {
    if (type.equals("When")) {
      for(int i = 0; i < chpatterns.length; i++) {
        // Combos alternate day, time, day, time, matching the field order getTimes expects when
        // field 1 is not a day.
        if (i%2 == 0) {
          for (int j = 0; j < DaysConstants.DAYS.length; j++) {
            chpatterns[i].addItem(DaysConstants.DAYS[j]);
          }
        } else {
          for (int j = 0; j < ARR_HOURS.length; j++) {
            chpatterns[i].addItem(ARR_HOURS[j]);
          }
        }
      }
    } else {
      for (int i = 0; i < chpatterns.length; i++) {
        chpatterns[i].addItem("*");
        String name = chpatterns[i].getName();
        // The platformtype field is queried under the name platformtypename.
        if (name.equals("platformtype")) name += "name";
        getAppletExchange().setConnection("?function=getField&fieldname="+name, 1);
        Object oFields = getAppletExchange().getObject("");
        List vFields = new Vector();
        if (oFields != null) vFields = (List) oFields;
        for(int j = 0; j < vFields.size(); j++) {
          // Null entries and the server's own "*" are skipped so "*" appears only once, at the
          // top.
          if (vFields.get(j) == null) continue;
          String str = (String) vFields.get(j);
          if (!str.equalsIgnoreCase("*")) chpatterns[i].addItem(str);
        }
        // For Where groups the platformname combo also offers origin and target names not already
        // listed.
        if (type.equals("Where") && chpatterns[i].getName().equals("platformname")) {
          getAppletExchange().setConnection("?function=getField&fieldname="+
                                            "originname", 1);
          oFields = getAppletExchange().getObject("");
          vFields = new Vector();
          if (oFields != null) vFields = (List) oFields;
          for(int j = 0; j < vFields.size(); j++) {
            if (vFields.get(j) == null) continue;
            String str = (String) vFields.get(j);
            if (!str.equalsIgnoreCase("*") && !isInList(chpatterns[i], str)) chpatterns[i].addItem(str);
          }
        }
        if (type.equals("Where") && chpatterns[i].getName().equals("platformname")) {
          getAppletExchange().setConnection("?function=getField&fieldname="+
                                            "targetname", 1);
          oFields = getAppletExchange().getObject("");
          vFields = new Vector();
          if (oFields != null) vFields = (List) oFields;
          for(int j = 0; j < vFields.size(); j++) {
            if (vFields.get(j) == null) continue;
            String str = (String) vFields.get(j);
            if (!str.equalsIgnoreCase("*") && !isInList(chpatterns[i], str)) chpatterns[i].addItem(str);
          }
        }
      }
    }
  }

  /**
   * Linear search by string equality, used to avoid duplicate combo entries.
   */
  private static boolean isInList(JComboBox ch, String item)
  {
    boolean b = false;
    for(int i = 0; i < ch.getItemCount(); i++) {
      if (((String) ch.getItemAt(i)).equals(item)) {b = true;break;}
    }
    return b;
  }

  /**
   * Recomputes which buttons are enabled on every mouse event on a list, so enablement follows the
   * selection.
   */
  private class MyMouseListener implements MouseListener
  {
    public void mouseClicked (MouseEvent e)
    {
      doButtonsEnabled();
    }

    public void mouseExited (MouseEvent e)
    {
      doButtonsEnabled();
    }

    public void mouseReleased (MouseEvent e)
    {
      doButtonsEnabled();
    }

    public void mouseEntered (MouseEvent e)
    {
      doButtonsEnabled();
    }

    public void mousePressed (MouseEvent e)
    {
      doButtonsEnabled();
    }
  }

  /**
   * Creates the list models, lists, buttons and the What group combo, and starts every data list
   * empty.
   */
  public void init()
  {
    this.type = getAppletExchange().getGroupWizardData().getType();
    this.name = getAppletExchange().getGroupWizardData().getName();
    ungroupedListModel = new DefaultListModel();
    ungroupedList = new JList(ungroupedListModel);
    ungroupedList.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // A double-click on an ungrouped event adds it as a pattern, reordered by swapDayTime for
    // "When".
    ungroupedList.addMouseListener(new MyMouseListener() {
      public void mouseClicked (MouseEvent e)
      {
        if (e.getClickCount() == 2) {
          int ix = ungroupedList.getSelectedIndex();
          addPattern(swapDayTime((String []) vUngrouped.get(ix)));
        }
      }
    });
    patternsListModel = new DefaultListModel();
    patternsList = new JList(patternsListModel);
    patternsList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
    patternsList.addMouseListener(new MyMouseListener());
    inGroupListModel = new DefaultListModel();
    inGroupList = new JList(inGroupListModel);
    inGroupList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
    bAddUngroup = new JButton(">");
    bAddUngroup.setName(B_ADD_UNGROUPED);
    bAddUngroup.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int [] ix = ungroupedList.getSelectedIndices();
        String [][] selected = new String [ix.length][];
        // Selected rows are copied out first because addPattern removes matched events from
        // vUngrouped and would shift the selected indices.
        for(int i = 0; i < ix.length; i++) selected[i] = (String []) vUngrouped.get(ix[i]);
        for(int i = 0; i < selected.length; i++) addPattern(swapDayTime(selected[i]));
        ungroupedList.clearSelection();
      }
    });
    bAddPattern = new JButton("Add");
    bAddPattern.setName(B_ADD_PATTERN);
    bAddPattern.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String [] pattern = new String [chpatterns.length];
        for(int i = 0; i < chpatterns.length; i++) {
          // A blank field becomes "*", so an all-blank entry matches any event.
          if (((String) chpatterns[i].getSelectedItem()).trim().equals(""))
            pattern[i] = "*";
          else pattern[i] = (String) chpatterns[i].getSelectedItem();
        }
        addPattern(pattern);
      }
    });
    bDelPattern = new JButton("Delete");
    bDelPattern.setName(B_DEL_PATTERN);
    bDelPattern.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Delete can still be enabled without a selection. With ix at -1,
        // removeElementAt would throw, so nothing is done then.
        int ix = patternsList.getSelectedIndex();
        if (ix < 0) {
          doButtonsEnabled();
          return;
        }
        patternsListModel.removeElementAt(ix);
        // The events the deleted pattern had brought into the group are removed from it; each goes
        // back to the ungrouped list unless some group still lists it.
        List v = removeEvent((String []) vPatterns.get(ix));
        vPatterns.remove(ix);
        for(int i = 0; i < v.size(); i++) {
          String [] p = (String []) v.get(i);
          if (!isEventInAnotherGroups(p)) {
            vUngrouped.add(p);
            ungroupedListModel.addElement(patternToEvent(p, type));
          }
        }
        doButtonsEnabled();
      }
    });
    chWhatGroup = new JComboBox();
    chWhatGroup.setName("choiceWhatGroup");
    // Changing the Event Type reloads the referenced events for the newly selected What group.
    chWhatGroup.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        int id = chWhatGroup.getSelectedIndex();
        loadInWhatGroup(id);
      }
    });
    referencedListModel = new DefaultListModel();
    referencedList = new JList(referencedListModel);
    referencedList.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    referencedList.addMouseListener(new MyMouseListener());
    bAddReferenced = createButton("Add", B_ADD_REFERENCED);
    bOk = createButton("OK", B_OK);
    bCancel = createButton("Cancel", B_CANCEL);
    vExisting = new Vector();
    vUngrouped = new Vector();
    vPatterns = new Vector();
    vReferenced = new Vector();
    vWhatGroups = new Vector();
  }

  /**
   * For "When", swaps fields 1 and 2, turning day, day, time, time into day, time, day, time (and
   * the reverse); other types pass through unchanged.
   */
  private String [] swapDayTime(String [] pattern)
  {
    return (type.equals("When")) ?
            new String [] {pattern[0], pattern[2], pattern[1], pattern[3]} : pattern;
  }

  /**
   * Buttons made here are handled by this panel's actionPerformed, matched by their name.
   */
  private JButton createButton(String title, String name)
  {
    JButton button = new JButton(title);
    button.setName(name);
    button.addActionListener(this);
    return button;
  }

  /**
   * Puts the edited lists back into the Data maps and shifts the stored item count for the type by
   * the change in group size. With 5 events at load, 8 at OK and a stored count of "10", the count
   * becomes "13".
   */
  private void savePatterns()
  {
    Map htPatterns = getData().htGroupPatterns;
    Map htInGroup = getData().htInGroupList;
    Map htUngrouped = getData().htUngroupedList;
    htPatterns.put(this.idGroup, vPatterns);
    htInGroup.put(this.idGroup, vExisting);
    htUngrouped.put(type.equals("Where") ? "WhereAll" : type, vUngrouped);
    eItemsNumber = vExisting.size();
    int diff = eItemsNumber-bItemsNumber;
    String [] sItems = (String [])  getData().htGroupNumbers.get(type);
    // A type without a count starts from {"0","0"}; only slot 1 is adjusted.
    if (sItems == null) sItems = new String [] {"0", "0"};
    int num = Integer.parseInt(sItems[1])+diff;
    sItems[1] = ""+num;
    getData().htGroupNumbers.put(type, sItems);
  }

  public void actionPerformed(ActionEvent e)
  {
    // Only the OK, Cancel and referenced Add buttons are routed here; they are told apart by name.
    if (!(e.getSource() instanceof JButton)) return;
    String name = ((JButton) e.getSource()).getName();
    if (name.equals(B_ADD_REFERENCED)) {
      int [] ix = referencedList.getSelectedIndices();
      // Each selected reference is added as a pattern, with "When" fields reordered first.
      for(int i = 0; i < ix.length; i++) addPattern(swapDayTime((String []) vReferenced.get(ix[i])));
    }
    if (name.equals(B_OK)) {
      savePatterns();
      getAppletExchange().goStep2(type);
    }
    if (name.equals(B_CANCEL)) {
      // Cancel swaps in the snapshot from the constructor before leaving the screen.
      getAppletExchange().getGroupWizardData().setData(backupData);
      getAppletExchange().goBack(getScreenID());
    }
  }

  /**
   * Adds a pattern: validates "When" ranges, drops stored patterns it covers, and if no remaining
   * pattern covers it, stores it and pulls matching events into the group.
   */
  private void addPattern(String [] pattern)
  {
    if (type.equals("When")) {
      long times [] = getTimes(pattern, pattern);
      // A one-element result means a time failed to parse; a start after the end is also refused,
      // both with an alert and no change.
      if (times.length == 1) {
        getAppletExchange().jsAlert("The pattern is incorrect!");
        return;
      } else if (times[IX_CUR_DAY] > times[IX_CUR_TIME]) {
        getAppletExchange().jsAlert("The end date is less than the start date!");
        return;
      }
    }
    String str = patternToEvent(pattern, type);
    if (str == null || str.trim().equals("")) return;
    // Covered patterns are removed before the coverage check, so adding a pattern equal to a
    // stored one replaces it rather than being refused.
    removeEqualPatterns(pattern);
    if (isAddPattern(pattern)) {
      patternsListModel.addElement(str);
      vPatterns.add(pattern);
      loadInGroupParameterable(pattern, type);
      // Where patterns also pull matching events of types "FromWhere" and "WhereTo".
      if (type.equals("Where")) {
        loadInGroupParameterable(pattern, "FromWhere");
        loadInGroupParameterable(pattern, "WhereTo");
      }
    }
  }

  /**
   * Refreshes button enablement on every event this panel processes before normal handling.
   */
  protected void processEvent(AWTEvent event)
  {
    doButtonsEnabled();
    super.processEvent(event);
  }

  /**
   * Enables ">" only with an ungrouped selection, the referenced Add only with a referenced
   * selection, and Delete only with a selected pattern.
   */
  private void doButtonsEnabled()
  {
    boolean bUngrouped = ungroupedList.getSelectedIndex() > -1;
    boolean bReferenced = referencedList.getSelectedIndex() > -1 || referencedList.getSelectedIndices().length > 0;
    boolean bPatterns = patternsList.getSelectedIndex() > -1;
    bAddUngroup.setEnabled(bUngrouped);
    bAddReferenced.setEnabled(bReferenced);
    bDelPattern.setEnabled(bPatterns);
  }

  /**
   * Always 3, the id passed back when Cancel returns to the previous screen.
   */
  protected int getScreenID()
  {
    return screenID;
  }
}
