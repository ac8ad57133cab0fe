/*
 * Shows the groups of one record type next to that type's ungrouped records, and lets the user
 * create, delete or open a group. The constructor loads group names and ungrouped records into
 * list models that init has already created during the BasePanel constructor. Group lists, with
 * String[3] entries of name, a number and an id, and ungrouped lists live in maps of the shared
 * Data keyed by type. Every change is written straight back into those maps. vExisting and
 * listExistingModel are kept in the same order, so a selected list index addresses the matching
 * group record.
 */
package nl.cyrofen.datamining.gwapplet;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import nl.cyrofen.datamining.session.gw.Data;
import nl.cyrofen.datamining.session.gw.Types;

public class EditPanel extends BasePanel implements ActionListener {

	/**
	 * These component fields are set in init, which BasePanel calls before this constructor body
	 * runs; they have no initializers, so Java leaves those values in place.
	 */
	private String d_strType;
	private JButton bEdit;
	private JButton bDelete;
	private JButton bNew;
	private JButton bOk;
	private JButton bCancel;
	private DefaultListModel listExistingModel;
	private DefaultListModel listUngroupedModel;
	private JList listExisting;
	private JList listUngrouped;
	private JTextField tfNewName;
	private List vExisting;
	private List vUngrouped; // ungrouped records

	private static final String B_EDIT = "Edit";
	private static final String B_DELETE = "Delete";
	private static final String B_NEW = "New";
	private static final String B_OK = "Ok";
	private static final String B_CANCEL = "Cancel";

	public int screenID = 2;

	public EditPanel(ExchangeData applet) {
		super("Edit " + applet.getGroupWizardData().getType() + " Groups", B_EDIT, applet);

		d_strType = getAppletExchange().getGroupWizardData().getType();
		// Both loaders fill models that exist only because init already ran inside the super call.
		loadGroups();
		loadUngrouped();
	}

	public JPanel getMainPanel() {

		JPanel mainPanel = new JPanel(new BorderLayout(2, 4));

		JPanel pActions = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 4));
		JPanel pUngrouped = new JPanel(new BorderLayout(0, 4));

		// Spacer one third of the applet width, for example 300 pixels for a 900-pixel applet,
		// placed under the ungrouped list.
		JPanel nullPanelToRight = getNullPanel(Math.round(getAppletExchange().getAppletSize().width / 3), 0);

		pUngrouped.add(BorderLayout.EAST, getNullPanel(0, 0));
		JLabel label = new JLabel("Ungrouped");
		label.setOpaque(true);
		label.setFont(GroupAppletProperties.FONT_HEAD);
		label.setBackground(GroupAppletProperties.getColor("Color.Head.BG"));
		label.setForeground(GroupAppletProperties.getColor("Color.Head.FG"));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		pUngrouped.add(BorderLayout.NORTH, label);
		pUngrouped.add(BorderLayout.CENTER, new JScrollPane(listUngrouped));
		pUngrouped.add(BorderLayout.SOUTH, nullPanelToRight);

		label = new JLabel("Group Name");
		label.setOpaque(true);
		label.setFont(GroupAppletProperties.FONT_HEAD);
		label.setBackground(GroupAppletProperties.getColor("Color.Head.BG"));
		label.setForeground(GroupAppletProperties.getColor("Color.Head.FG"));
		label.setHorizontalAlignment(SwingConstants.CENTER);

		JPanel pEditName = new JPanel(new GridLayout(2, 1, 0, 4));
		pEditName.add(label);
		pEditName.add(tfNewName);
		JPanel pEditButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
		pEditButtons.add(bNew);
		pEditButtons.add(bEdit);
		pEditButtons.add(bDelete);

		label = new JLabel("");
		label.setOpaque(true);
		label.setFont(GroupAppletProperties.FONT_HEAD);
		label.setBackground(GroupAppletProperties.getColor("Color.Head.BG"));
		label.setForeground(GroupAppletProperties.getColor("Color.Head.FG"));
		label.setHorizontalAlignment(SwingConstants.CENTER);

		JPanel pLabelAndButtons = new JPanel(new GridLayout(2, 1, 0, 4));
		pLabelAndButtons.add(label);
		pLabelAndButtons.add(pEditButtons);

		pActions.add(pEditName);
		pActions.add(pLabelAndButtons);

		// list of existing groups
		JPanel listPanel = new JPanel(new BorderLayout(2, 4));

		listPanel.add(BorderLayout.CENTER, new JScrollPane(listExisting));
		label = new JLabel(d_strType + " Groups");

		label.setOpaque(true);
		label.setFont(GroupAppletProperties.FONT_HEAD);
		label.setBackground(GroupAppletProperties.getColor("Color.Head.BG"));
		label.setForeground(GroupAppletProperties.getColor("Color.Head.FG"));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		listPanel.add(BorderLayout.NORTH, label);
		listPanel.add(BorderLayout.SOUTH, getNullPanel(0, 0));

		mainPanel.add(BorderLayout.SOUTH, pActions);

		// The two lists share the center in equal columns, and the name field and buttons run
		// along the bottom.
		JPanel twoListsPanel = new JPanel(new GridLayout(1, 2));
		twoListsPanel.add(listPanel);
		twoListsPanel.add(pUngrouped);

		mainPanel.add(BorderLayout.CENTER, twoListsPanel);

		return mainPanel;
	}

	final Data getData() {
		return (getAppletExchange().getGroupWizardData().getData());
	}

	public JButton[] getBottomButtons() {
		// Non-null here because init created both buttons before BasePanel asked for them.
		return new JButton[] { bOk, bCancel };
	}

	/**
	 * Loads the groups of the current type from the wizard data.
	 */
	private void loadGroups() {

		List v = (List) getData().htGroupNames.get(d_strType);// v of String[3], v[0] is the group name
		vExisting = new Vector();
		if (v != null) {
			for (int i = 0; i < v.size(); i++) {
				String[] group = (String[]) v.get(i);
				// Each group gets a new array, so vExisting holds its own records until it is
				// written back by Delete or New.
				vExisting.add(new String[] { group[0], group[1], group[2] });
				listExistingModel.addElement(group[0]);
			}
		}
	}

	/**
	 * Load ungrouped records
	 */
	private void loadUngrouped() {
		// The Where type keeps its ungrouped records under the key WhereAll; every other type uses
		// its own name as the key.
		vUngrouped = (List) getData().htUngroupedList.get(d_strType.equals("Where") ? "WhereAll" : d_strType);

		// A missing entry shows an empty list.
		if (vUngrouped == null) {
			vUngrouped = new Vector();
		}
		// show each ungrouped record joined with the separators of the type's pattern
		for (int i = 0; i < vUngrouped.size(); i++) {
			String[] s = (String[]) vUngrouped.get(i);
			
			String pattern[] = (String[]) Types.HT_PATTERNS.get(d_strType);    
			// Element 0 of a pattern is a start offset; the later elements are separators.
			int first = Integer.parseInt(pattern[0]);
			String t = "";
			for (int j = 0; j < s.length; j++) {
				// Field j is followed by pattern[j+first+1] while that index is in range. For
				// example, with pattern {"0","-",":"} and record {"A","B","C"}, A gets "-", B gets
				// ":" and C gets nothing (index 3), giving "A-B:C".
				t += s[j] + ((j+first) < (pattern.length-1) ? pattern[j+first+1] : "");
			}

			listUngroupedModel.addElement(t);
		}
	}

	protected JButton createButton(String name, boolean enable) {
		JButton b = new JButton(name);
		// The button name doubles as its component name, which actionPerformed matches on.
		b.setName(name);
		b.setEnabled(enable);
		b.addActionListener(this);
		return b;
	}

	public void init() {

		d_strType = getAppletExchange().getGroupWizardData().getType();

		// Edit and Delete start disabled until a group is selected.
		bEdit = createButton(B_EDIT, false);
		bDelete = createButton(B_DELETE, false);
		bNew = createButton(B_NEW, true);
		bOk = createButton(B_OK, true);
		bCancel = createButton(B_CANCEL, true);

		// create model
		listExistingModel = new DefaultListModel();
		listExisting = new JList(listExistingModel);
		listExisting.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listExisting.setName("LE");

		// Every mouse event on the list re-checks the selection so Edit and Delete follow it, and
		// a double click opens the selected group in step 3.
		listExisting.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				doButtonsEnabled();

				if (e.getClickCount() == 2) {
                    String name = (String) listExisting.getSelectedValue();
					getAppletExchange().goStep3(name);					
				}
			};

			public void mouseExited(MouseEvent e) {
				doButtonsEnabled();
			};

			public void mouseReleased(MouseEvent e) {
				doButtonsEnabled();
			};

			public void mouseEntered(MouseEvent e) {
				doButtonsEnabled();
			};

			public void mousePressed(MouseEvent e) {
				doButtonsEnabled();
			}
		});

		listUngroupedModel = new DefaultListModel();
		listUngrouped = new JList(listUngroupedModel);

		tfNewName = new JTextField(20);

		vUngrouped = new Vector();
	}

	public void actionPerformed(final ActionEvent e) {
		if (e.getSource() instanceof JButton) {

			String name = ((JButton) e.getSource()).getName();
			// These are separate ifs, but each button has a distinct name, so only one branch runs
			// per event.
			if (name.equals(B_OK)) {
				getAppletExchange().goStep1();
			}

			if (name.equals(B_CANCEL)) {
				getAppletExchange().goBack(getScreenID());
			}

			if (name.equals(B_DELETE)) {
				List v = (List) getData().htGroupNames.get(d_strType); // v of String[3]

				String sSelNameToDeleteKey = (String) listExisting.getSelectedValue();

				String groupPath = new String("");
				// Finds the id (element 2) of the selected group, which is the key of its records
				// in htInGroupList; if several entries matched, the last would win.
				for (int i = 0; i < v.size(); i++) {
					String[] aS = (String[]) v.get(i);
					if (aS[0].equals(sSelNameToDeleteKey)) {
						groupPath = aS[2];
					}
				}

				Map inGroup = getData().htInGroupList;
				Map ungrouped = getData().htUngroupedList;
				List vUngrouped = null;

				List vInGroup = (List) inGroup.get(groupPath);

				if (vInGroup == null) {
					vInGroup = new Vector();
				}

				vUngrouped = (List) ungrouped.get(d_strType.equals("Where") ? "WhereAll" : d_strType);

				if (vUngrouped == null) {
					vUngrouped = new Vector();
				}

				// records of the deleted group become ungrouped again
				GWAppletUtils.addVector(vUngrouped, vInGroup);

				// Stored back in case a new list was created above.
				ungrouped.put(d_strType.equals("Where") ? "WhereAll" : d_strType, vUngrouped);
				// The same index removes the record from vExisting and the name from the model,
				// since the two are kept in step.
				int index = listExisting.getSelectedIndex();
				vExisting.remove(index);

				listExistingModel.removeElementAt(index);
				getData().htGroupNames.put(d_strType, vExisting);

				// Element 0 of the type's group numbers holds the group count as text; a missing
				// entry starts from {"0","0"}.
				String[] numbers = (String[]) getData().htGroupNumbers.get(d_strType);
				if (numbers == null)
					numbers = new String[] { "0", "0" };

				int numberOfGroups = Integer.parseInt(numbers[0]);
				numberOfGroups--;
				numbers[0] = "" + numberOfGroups;
				getData().htGroupNumbers.put(d_strType, numbers);

				// The released records are added to the visible ungrouped list with the same
				// separator join as loadUngrouped.
				for (int i = 0; i < vInGroup.size(); i++) {
					String pattern[] = (String[]) Types.HT_PATTERNS.get(d_strType);    
					String[] s = (String[]) vInGroup.get(i);
					
					int first = Integer.parseInt(pattern[0]); // where to start from 
					String t = "";
					for (int j = 0; j < s.length; j++) {
						t += s[j] + ((j+first) < (pattern.length-1) ? pattern[j+first+1] : "");
					}
					
					listUngroupedModel.addElement(t);

				}

				// Re-checks the selection after the removal so Edit and Delete match it.
				doButtonsEnabled();
			}

			if (name.equals(B_NEW)) {
				addNewGroup();
			}

			if (name.equals(B_EDIT)) {
                String name1 = (String) listExisting.getSelectedValue();
                
				getAppletExchange().goStep3(name1);
			}
		}

	}

	protected int getScreenID() {
		return 2;
	}

	private boolean isSuchGroup(String name) {
		for (int i = 0; i < vExisting.size(); i++) {

			// The name must be an exact, case-sensitive match with element 0 of a group record.
			if (((String[]) vExisting.get(i))[0].equals(name)) {
				return true;
			}
		}

		return false;
	}

	private void addNewGroup() {
		String name = tfNewName.getText();

		if (isSuchGroup(name)) {
			getAppletExchange().jsAlert("The group with name '" + name + "' already exist");
			return;
		}

		// Blank or whitespace-only names are silently ignored. A new group gets 10 as its second
		// element and a timestamp id as its third, which Delete later uses as the key into
		// htInGroupList.
		if (name != null && !name.trim().equals("")) {
			int avail = 10;

			// The current time in milliseconds, as text, serves as the group id.
			String id = "" + (System.currentTimeMillis());

			vExisting.add(new String[] { name, "" + avail, id });
			listExistingModel.addElement(name);
			tfNewName.setText("");
			getData().htGroupNames.put(d_strType, vExisting);

			String[] numbers = (String[]) getData().htGroupNumbers.get(d_strType);
			if (numbers == null)
				numbers = new String[] { "0", "0" };

			int numberOfGroups = Integer.parseInt(numbers[0]);
			// This increment mirrors the decrement done by Delete.
			numberOfGroups++;
			numbers[0] = "" + numberOfGroups;
			getData().htGroupNumbers.put(d_strType, numbers);
		}

	}

	public void log(String s) {
		System.out.println(s);
	}

	private void doButtonsEnabled() {
		// A selected index of -1 means no selection, which disables both buttons.
		boolean flag = (listExisting.getSelectedIndex() > -1);
		bEdit.setEnabled(flag);
		bDelete.setEnabled(flag);
	}
	
	protected void processEvent(AWTEvent e) {
        // Events whose source is a list refresh Edit and Delete before normal processing.
        if (e.getSource() instanceof JList) {
			doButtonsEnabled();
		}

		super.processEvent(e);
    }

}
