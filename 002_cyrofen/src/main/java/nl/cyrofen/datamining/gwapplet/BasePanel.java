/*
 * Builds the common frame of a wizard screen: a title label over a wrapped, read-only description
 * at the top, the subclass's main panel in the center and a left-aligned row of buttons at the
 * bottom. The constructor drives subclasses through fixed hooks in order: init first, then
 * getMainPanel, then getBottomButtons. Any component those later hooks return must therefore exist
 * by the end of init. The ExchangeData passed in is kept so subclasses can reach the shared wizard
 * data and step navigation.
 */
package nl.cyrofen.datamining.gwapplet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public abstract class BasePanel extends JPanel implements ActionListener {

	private String screenName = "";

	private String description = "";

	private ExchangeData applet;

	public BasePanel(String screenName, String descriptionKey, ExchangeData applet) {
		this.applet = applet;
		this.screenName = screenName;
		// The description is looked up by key before init runs, so it is ready when the title
		// component is built below.
		description = readDescription(descriptionKey);
		// Runs inside the superclass constructor, before the subclass constructor body and its
		// field initializers; a subclass field given an initializer would overwrite what init
		// assigned.
		init();

		this.setLayout(new BorderLayout(10, 10));

		JPanel header = new JPanel(new BorderLayout());
		header.add(BorderLayout.NORTH, getTitleComponent());
		this.add(BorderLayout.NORTH, header);

		this.add(BorderLayout.CENTER, getMainPanel());

		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p.setBackground(GroupAppletProperties.getColor("Color.Panel.BG"));
		JButton[] buttons = getBottomButtons();
		// A null array, which is the default from getBottomButtons, leaves the bottom row empty,
		// but the row is still added.
		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				p.add(buttons[i]);
			}
		}

		this.add(BorderLayout.SOUTH, p);


	}

	private static String readDescription(String descriptionKey) {
		return PanelDescriptions.getPanelDescription(descriptionKey);
	}

	protected abstract int getScreenID();

	protected abstract void init();

	protected abstract JPanel getMainPanel();

	public abstract void actionPerformed(ActionEvent e);

	public ExchangeData getAppletExchange() {
		return applet;
	}

	public Component getTitleComponent() {
		JPanel pTitle = new JPanel(new BorderLayout());
		JLabel label = new JLabel(screenName);
		label.setBackground(GroupAppletProperties.getColor("Color.Title.BG"));
		label.setForeground(GroupAppletProperties.getColor("Color.Title.FG"));
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setFont(GroupAppletProperties.FONT_TITLE);
		// Zero rows lets the text area take its height from the wrapped description.
		JTextArea taDescription = new JTextArea(description, 0, 4);
		taDescription.setEditable(false);
		taDescription.setLineWrap(true);
		taDescription.setWrapStyleWord(true);
		taDescription.setBackground(GroupAppletProperties.getColor("Color.Description.BG"));
		taDescription.setForeground(GroupAppletProperties.getColor("Color.Description.FG"));
		taDescription.setFont(GroupAppletProperties.FONT_MAIN);

		// Only a vertical scrollbar can appear, since word wrapping keeps the text within the
		// width.
		JScrollPane scroll = new JScrollPane(taDescription, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		pTitle.add(BorderLayout.NORTH, label);
		pTitle.add(BorderLayout.SOUTH, scroll);

		return pTitle;
	}

	public JButton[] getBottomButtons() {
		return null;
	}

	/**
	 * Returns an empty panel with no layout manager and the given size; EditPanel uses it as a
	 * spacer.
	 */
	public JPanel getNullPanel(int width, int height) {
		JPanel panel = new JPanel(null);
		panel.setSize(width, height);
		return panel;
	}

}
