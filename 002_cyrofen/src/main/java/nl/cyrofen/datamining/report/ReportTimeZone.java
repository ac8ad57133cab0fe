/*
 * A container that holds a text label and the name of a target form.
 */
package nl.cyrofen.datamining.report;

public interface ReportTimeZone extends ReportContainer
{
	public String getTargetForm();
	public void setTargetForm(String targetForm);
	public String getText();
	public void setText(String text);
}
