/*
 * A page identified by an id that holds one report element as its content.
 */
package nl.cyrofen.datamining.report;

public interface ReportPropertyPage extends ReportElement {
	
	public void setId(String id);
	public String getId();
	public void setContent(ReportElement reportElement);
	public ReportElement getContent();
}
