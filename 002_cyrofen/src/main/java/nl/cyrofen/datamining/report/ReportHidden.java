/*
 * Describes a hidden name/value field that renders itself as CSV text, HTML text or an iText PDF
 * Element.
 */
package nl.cyrofen.datamining.report;

import com.lowagie.text.Element;

public interface ReportHidden extends ReportElement
{
    public void setName(String name);
    public String getName();
    public void setValue(String value);
    public String getValue();
    public String toCSV();
    public String toHTML();
    public Element toPDF();
}
