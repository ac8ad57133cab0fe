/*
 * Describes a script element with a language, a source and an inline body. It renders as HTML, as
 * an iText PDF Element or as CSV.
 */
package nl.cyrofen.datamining.report;

import com.lowagie.text.Element;

public interface ReportScript extends ReportElement
{
	public String getLanguage();
	public void setLanguage(String language);
	public String getSrc();
	public void setSrc(String src);
	public String getScriptBody();
	public void setScriptBody(String scriptBody);
	public String toHTML();
	public Element toPDF();
	public String toCSV();
}
