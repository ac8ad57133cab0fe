package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * A block of ready-made HTML code, written to the page as it is.
 */
public class ReportCustomCode extends ReportElement implements nl.cyrofen.datamining.report.ReportCustomCode
{
	private String d_strCode = null;

	public void setCode(String strCode)
	{
		d_strCode = strCode;
	}

	public String getCode()
	{
		return d_strCode;
	}

	public String toHTML()
	{
		return ReportFactory.getReportElmToHTML().elementToHTML(this);
	}

	public Element toPDF()
	{
		return ReportFactory.getReportElmToPDF().elementToPDF(this);
	}

	/**
	 * HTML code has no CSV form.
	 */
	public String toCSV()
	{
		return null;
	}
}
