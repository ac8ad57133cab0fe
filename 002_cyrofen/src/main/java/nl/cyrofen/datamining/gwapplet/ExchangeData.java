/*
 * Declares what screens need from the hosting applet: its size, the shared wizard data, moves
 * between wizard steps, the server connection, file and image access, and browser-side script and
 * alerts. For example, EditPanel calls goStep1() on Ok, goBack with its screen id on Cancel,
 * goStep3 with a group name, and jsAlert for a duplicate name.
 */
package nl.cyrofen.datamining.gwapplet;

import java.awt.Dimension;
import java.awt.Image;

public interface ExchangeData {

	public Dimension getAppletSize();
	public void setGroupWizardData(GroupWizardData data);
	public GroupWizardData getGroupWizardData();
	public void goStep2(String type);
	public void goStep3(String type);
	public void goStep1(String type);
	public void goStep1();
	public void goBack(int curStep);
	public void goFileList();
	public boolean setConnection();
	public boolean setConnection(String servletPath, int tryingOrder);
	public Object getObject(Object data);
	public void getFile(final String fileName);
	public Image getImage(String fileName);
	public void loadEmptyUngroup();
	public void script(String script);
	public void jsAlert(String message);

	public String getHostName();

}
