/*
 * A column header with a title and link elements that are read back by index, with getLinkCount
 * giving how many there are.
 */
package nl.cyrofen.datamining.report;

public interface ReportTableColumnHeader extends ReportElement
{
	public String getTitle();
	public void setTitle(String title);
	public void addLink(ReportElement link);
	public int getLinkCount();
	public ReportElement getLink(int linkNumber);
}
