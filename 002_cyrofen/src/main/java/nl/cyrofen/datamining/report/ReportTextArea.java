/*
 * A text area bound to a parameter name. setAreaSize takes columns and then rows, which are read
 * back as width and height.
 */
package nl.cyrofen.datamining.report;

public interface ReportTextArea extends ReportElement
{
	public String getText();
	public void setText(String text);
	public void setParamName(String paramName);
	public String getParamName();
	public void setAreaSize(int cols, int rows);
	public int getAreaWidth();
	public int getAreaHeight();
}
