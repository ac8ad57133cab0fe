/*
 * Holds the name and value of a hidden input. Only HTML output draws it, through the HTML
 * converter from ReportFactory; PDF and CSV output get null.
 */
package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * A hidden HTML input field.
 */
public class ReportHidden extends ReportElement implements nl.cyrofen.datamining.report.ReportHidden
{
	private String d_strName = null;
	private String d_strValue = null;

	public void setName(String strName)
	{
		d_strName = strName;
	}

	public String getName()
	{
		return d_strName;
	}

	public void setValue(String strValue)
	{
		d_strValue = strValue;
	}

	public String getValue()
	{
		return d_strValue;
	}

	public String toHTML()
	{
		return ReportFactory.getReportElmToHTML().elementToHTML(this);
	}

	public Element toPDF()
	{
		return null;
	}

	public String toCSV()
	{
		return null;
	}
}
