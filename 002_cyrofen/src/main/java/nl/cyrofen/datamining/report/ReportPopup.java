/*
 * Describes a popup that wraps one report element under an id and a title. It creates links that
 * open it and names its show and hide functions.
 */
package nl.cyrofen.datamining.report;

public interface ReportPopup extends ReportElement
{
	public void setId(String id);
	public String getId();
	public void setReportElement(ReportElement reportElement);
	public ReportElement getReportElement();
	public void setTitle(String title);
	public String getTitle();
	/**
	 * Unlike the other setters, this one returns a boolean.
	 */
	public boolean setProcessed();
	
	public ReportPopupLink createLink();
	
	public String getFunctionShow();
	public String getFunctionHide();
}
