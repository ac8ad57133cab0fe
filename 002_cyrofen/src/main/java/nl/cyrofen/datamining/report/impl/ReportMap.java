/*
 * Holds the map's name. HTML rendering goes through the HTML converter from ReportFactory, while
 * PDF and CSV return null, so the map appears in HTML output only.
 */
package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * A client-side image map; its elements are ReportMapArea.
 */
public class ReportMap extends ReportContainer implements nl.cyrofen.datamining.report.ReportMap
{
	private String d_strName = null;

	public String getName()
	{
		return d_strName;
	}

	public void setName(String strName)
	{
		d_strName = strName;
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
