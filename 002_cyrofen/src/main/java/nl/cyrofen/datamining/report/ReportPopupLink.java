/*
 * A link that holds a reference to its popup and a focus string.
 */
package nl.cyrofen.datamining.report;

public interface ReportPopupLink extends ReportLinkExt
{
	public void setPopup(ReportPopup popup);
	public ReportPopup getPopup();
	public void setFocus(String focus);
	public String getFocus();
}
