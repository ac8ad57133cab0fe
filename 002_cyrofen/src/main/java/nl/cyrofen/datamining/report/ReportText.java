/*
 * The base text element, holding a text string, an image name and a typeface class.
 */
package nl.cyrofen.datamining.report;

public interface ReportText extends ReportElement
{
    public String getText();
    public void setText(String text);
	public void setImage(String image);
	public String getImage();
	public void setTypefaceClass(String typefaceClass);
	public String getTypefaceClass();
}
