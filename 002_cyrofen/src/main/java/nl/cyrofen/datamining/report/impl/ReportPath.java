/*
 * A container that also keeps a display class, an active display path and an id as strings,
 * returned exactly as they were set. HTML and PDF are rendered by the converters from
 * ReportFactory, while CSV returns null, so the path is left out of CSV output.
 */
package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * The path of pages that led to the current one; the last element is the active page.
 */
public class ReportPath extends ReportContainer implements nl.cyrofen.datamining.report.ReportPath
{
	private String d_strDisplayClass = null;
	private String d_strActiveDisplayPath = null;
	private String d_strId = null;

	public void setDisplayClass(String strDisplayClass)
	{
		d_strDisplayClass = strDisplayClass;
	}

	public String getDisplayClass()
	{
		return d_strDisplayClass;
	}

	public void setActiveDisplayPath(String strActiveDisplayPath)
	{
		d_strActiveDisplayPath = strActiveDisplayPath;
	}

	public String getActiveDisplayPath()
	{
		return d_strActiveDisplayPath;
	}

	public void setId(String strId)
	{
		d_strId = strId;
	}

	public String getId()
	{
		return d_strId;
	}

	public String toHTML()
	{
		return ReportFactory.getReportElmToHTML().elementToHTML(this);
	}

	public Element toPDF()
	{
		return ReportFactory.getReportElmToPDF().elementToPDF(this);
	}

	public String toCSV()
	{
		// Returns null, not an empty string, as the other elements without a CSV form do.
		return null;
	}
}
