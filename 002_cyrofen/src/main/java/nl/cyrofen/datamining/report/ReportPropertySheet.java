/*
 * A container of property pages, with page width and height given as strings and a default page
 * chosen by reference.
 */
package nl.cyrofen.datamining.report;

public interface ReportPropertySheet extends ReportContainer
{
	public void setPageWidth(String pageWidth);
	public String getPageWidth();
	public void setPageHeight(String pageHeight);
	public String getPageHeight();
	public void setDefaultPage(ReportPropertyPage pageId);
	public ReportPropertyPage getDefaultPage();
}
