/*
 * Builds the wizard's first screen: a grid listing each group type with its group and item counts
 * and an Edit button. Below the grid are buttons to clear all data, load a starter set and save
 * the grouping file. Every button carries a name, and actionPerformed dispatches on that name to
 * the applet through getAppletExchange. The counts come from the htGroupNumbers table of the
 * shared Data and are refreshed by showNumbers whenever the data is replaced.
 */
package nl.cyrofen.datamining.gwapplet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import nl.cyrofen.datamining.session.gw.Data;

public class OverviewPanel extends BasePanel
{
  public JButton[] editButtons;
  public JTextField[] groupsNumber;
  public JTextField[] itemsNumber;
  public JButton bClearAll, bStartSet;
  public final static String B_CLEARALL = "ClearAll";
  public final static String B_STARTERSET = "StarterSet";
  public final static String B_EDIT_PREFIX = "Edit_";
  private static final String B_SAVE = "Save";
  private JButton bSave;
  /**
   * Only these five types appear here, while the applet also loads FromWhere, WhereTo and
   * WhereAll; the array length fixes the grid rows and the size of the three component arrays.
   */
  final static String[] STR_GROUPNAMES = { "What", "Who", "OnWhat", "When", "Where" };

  protected int getScreenID()
  {
    return 1;
  }

  public OverviewPanel(ExchangeData _exc)
  {
    super("Overview", "Overview",_exc);
    // Requires groupsNumber and itemsNumber to be filled already, which only getMainPanel does.
    showNumbers();
  }

  protected void init()
  {
    editButtons = new JButton[STR_GROUPNAMES.length];
    groupsNumber = new JTextField[STR_GROUPNAMES.length];
    itemsNumber = new JTextField[STR_GROUPNAMES.length];

    bClearAll = createButton("Clear All", B_CLEARALL);
    bStartSet = createButton("Load Starter Set", B_STARTERSET);
    bSave = createButton("Save Grouping File", B_SAVE);
  }

  /**
   * The name set here is what actionPerformed matches, so it must equal one of the B_ constants.
   */
  protected final JButton createButton(final String _label, String _name)
  {
    final JButton btn = new JButton(_label);
    btn.setName(_name);
    btn.addActionListener(this);
    return btn;
  }

  protected JPanel getMainPanel()
  {
    JPanel jpMain = new JPanel(new BorderLayout());
    jpMain.setBackground(GroupAppletProperties.getColor(GroupAppletProperties.COLOR_PANEL_BG));
    // One header row plus one row per type, in four columns: five types give a 6 x 4 grid with
    // 2-pixel horizontal and 4-pixel vertical gaps.
    JPanel gridbag = new JPanel(new GridLayout(STR_GROUPNAMES.length + 1, 4, 2, 4));
    JLabel lblHead = new JLabel("Groups");

    gridbag.setOpaque(false);
    lblHead.setOpaque(true);
    lblHead.setFont(GroupAppletProperties.FONT_HEAD);
    lblHead.setBackground(GroupAppletProperties.getColor(GroupAppletProperties.COLOR_BG_HEAD));
    lblHead.setForeground(GroupAppletProperties.getColor(GroupAppletProperties.COLOR_FG_HEAD));
    lblHead.setHorizontalAlignment(SwingConstants.CENTER);

    JLabel lblGroupsNumber = new JLabel("#groups");
    lblGroupsNumber.setOpaque(true);
    lblGroupsNumber.setFont(GroupAppletProperties.FONT_HEAD);
    lblGroupsNumber.setBackground(GroupAppletProperties.getColor(GroupAppletProperties.COLOR_BG_HEAD));
    lblGroupsNumber.setForeground(GroupAppletProperties.getColor(GroupAppletProperties.COLOR_FG_HEAD));
    lblGroupsNumber.setHorizontalAlignment(SwingConstants.CENTER);

    JLabel lblItemsNumber = new JLabel("#items");
    lblItemsNumber.setOpaque(true);
    lblItemsNumber.setFont(GroupAppletProperties.FONT_HEAD);
    lblItemsNumber.setBackground(GroupAppletProperties.getColor(GroupAppletProperties.COLOR_BG_HEAD));
    lblItemsNumber.setForeground(GroupAppletProperties.getColor(GroupAppletProperties.COLOR_FG_HEAD));
    lblItemsNumber.setHorizontalAlignment(SwingConstants.CENTER);

    gridbag.add(lblHead);
    gridbag.add(lblGroupsNumber);
    gridbag.add(lblItemsNumber);
    // An empty cell fills the header row's fourth column, above the Edit buttons.
    gridbag.add(new JLabel(""));

    for (int i = 0; i < STR_GROUPNAMES.length; i++)
    {
      groupsNumber[i] = new JTextField();
      groupsNumber[i].setName(STR_GROUPNAMES[i] + "_group");
      // Disabled so the counts cannot be edited by the user.
      groupsNumber[i].setEnabled(false);
      itemsNumber[i] = new JTextField();
      itemsNumber[i].setName(STR_GROUPNAMES[i] + "_item");
      itemsNumber[i].setEnabled(false);
      editButtons[i] = new JButton("Edit");
      editButtons[i].setName(B_EDIT_PREFIX + STR_GROUPNAMES[i]);
      editButtons[i].addActionListener(this);

      JLabel lblNew = new JLabel(STR_GROUPNAMES[i]);
      lblNew.setOpaque(true);
      lblNew.setFont(GroupAppletProperties.FONT_HEAD);
      lblNew.setBackground(GroupAppletProperties.getColor(GroupAppletProperties.COLOR_BG_HEAD));
      lblNew.setForeground(GroupAppletProperties.getColor(GroupAppletProperties.COLOR_FG_HEAD));
      lblNew.setHorizontalAlignment(SwingConstants.CENTER);
      JPanel totalListPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      totalListPanel.add(editButtons[i]);
      gridbag.add(lblNew);
      gridbag.add(groupsNumber[i]);
      gridbag.add(itemsNumber[i]);
      gridbag.add(totalListPanel);
    }

    JPanel totalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    totalPanel.add(gridbag);

    jpMain.add("North", totalPanel);
    jpMain.add("Center", new JLabel(""));
    return jpMain;
  }

  public JButton[] getBottomButtons()
  {
    return new JButton[]{bClearAll, bStartSet, bSave};
  }

  /**
   * Fetches the full grouping data for the URL-encoded file name from the servlet and replaces the
   * shared Data, marking it changed. It then flags the starter set as loaded, refreshes the counts
   * and shows a browser alert naming the file and host.
   */
  public void loadStarterSet(String _fileName)
  {
    String strName = GWAppletUtils.urlEncode(_fileName);
    getAppletExchange().setConnection("?function=getAllData&fieldvalue0=" + strName,1);
    Data inxData = (Data) getAppletExchange().getObject("");
    getAppletExchange().getGroupWizardData().setData(inxData);
    getAppletExchange().getGroupWizardData().setStarterSet(true);
    showNumbers();
    String strHostName = getAppletExchange().getHostName();
    strName = getLastFourTokens(_fileName);
    getAppletExchange().jsAlert("Loaded grouping file "+ strName +" from '"+strHostName+"'");
  }

  /**
   * Splits on backslashes and joins the last four parts with '/'; e.g. "C:\a\b\c\d\e.grp" has six
   * tokens, the first two are skipped, and the result is "b/c/d/e.grp". Paths with fewer than five
   * tokens are returned unchanged, and null gives an empty string.
   */
  public static String getLastFourTokens(String _fileName)
  {
    if (_fileName==null) return "";
    StringTokenizer st = new StringTokenizer(_fileName,"\\");
    int iLenth = st.countTokens();
    if (iLenth<5) return _fileName;
    for (int i = iLenth; i>4; i--) st.nextToken();
    return st.nextToken() + "/" + st.nextToken() + "/" + st.nextToken() + "/" + st.nextToken();
  }

  private void loadStarterSet()
  {
    getAppletExchange().goFileList();
  }

  /**
   * Each entry is a String[] of {group count, item count}; a type missing from the table shows 0
   * and 0.
   */
  public void showNumbers()
  {
    Data currentData = getAppletExchange().getGroupWizardData().getData();
    for (int i = 0; i < STR_GROUPNAMES.length; i++)
    {
      String[] strNumbers = (String[]) currentData.htGroupNumbers.get(STR_GROUPNAMES[i]);
      if (strNumbers == null) strNumbers = new String[]{ "0", "0" };
      groupsNumber[i].setText(strNumbers[0]);
      itemsNumber[i].setText(strNumbers[1]);
    }
  }

  // ActionListener interface
  public void actionPerformed(ActionEvent _ae)
  {
    if (_ae.getSource() instanceof JButton)
    {
      String strButtonName = ((JButton) _ae.getSource()).getName();
      // E.g. the button "Edit_Who" yields "Who", which becomes the wizard type for step 2.
      if (strButtonName.startsWith(B_EDIT_PREFIX))
      {
        String strGroupName = strButtonName.substring(strButtonName.indexOf(B_EDIT_PREFIX, 0) + B_EDIT_PREFIX.length(), strButtonName.length());
        getAppletExchange().goStep2(strGroupName);
      }
      if (strButtonName.equals(B_STARTERSET))
      {
        loadStarterSet();
      }
      if (strButtonName.equals(B_CLEARALL))
      {
        // A new empty Data replaces the old one before loadEmptyUngroup refills its ungrouped
        // lists from the servlet; the count fields are blanked rather than set to 0.
        getAppletExchange().getGroupWizardData().setData(new Data());
        getAppletExchange().loadEmptyUngroup();
        for (int i = 0; i < STR_GROUPNAMES.length; i++)
        {
          groupsNumber[i].setText("");
          itemsNumber[i].setText("");
        }
      }
      if (strButtonName.equals(B_SAVE))
      {
        // The whole Data is serialized with dataToString, URL-encoded and posted through the
        // browser form by getFile.
        String strData = GWAppletUtils.urlEncode((getAppletExchange().getGroupWizardData().getData()).dataToString());
        getAppletExchange().getFile(strData);
      }
    }
  }
}
