/*
 * Describes an image input with a source and alternative text, rendered as CSV, HTML or an iText
 * PDF Element.
 */
package nl.cyrofen.datamining.report;

import com.lowagie.text.Element;

public interface ReportInputImage extends ReportElement{
    public void setSrc(String src);
    public void setAlt(String alt);
    public String getSrc();
	public String getAlt();
    public String toCSV();
    public String toHTML();
    public Element toPDF();
}
