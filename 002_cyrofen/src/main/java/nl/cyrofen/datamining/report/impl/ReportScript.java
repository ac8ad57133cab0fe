package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * A script for the page: a source named by its URL key, an inline body, or both.
 */
public class ReportScript extends ReportElement implements nl.cyrofen.datamining.report.ReportScript
{
	private String d_strLanguage = null;
	private String d_strSrc = null;
	private String d_strScriptBody = null;

	public String getLanguage()
	{
		return d_strLanguage;
	}

	public void setLanguage(String strLanguage)
	{
		d_strLanguage = strLanguage;
	}

	public String getSrc()
	{
		return d_strSrc;
	}

	public void setSrc(String strSrc)
	{
		d_strSrc = strSrc;
	}

	public String getScriptBody()
	{
		return d_strScriptBody;
	}

	public void setScriptBody(String strScriptBody)
	{
		d_strScriptBody = strScriptBody;
	}

	public String toHTML()
	{
		return ReportFactory.getReportElmToHTML().elementToHTML(this);
	}

	/**
	 * A script has no PDF or CSV form.
	 */
	public Element toPDF()
	{
		return null;
	}

	public String toCSV()
	{
		return null;
	}
}
