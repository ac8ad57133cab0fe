/*
 * Adds a title text to a container and hands each output format to the matching converter from
 * ReportFactory. HTML, PDF and CSV all render it, unlike the map, map area and hidden field, which
 * give null for PDF and CSV.
 */
package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * The container of a page's online help, with its title.
 */
public class ReportOnlineHelpContainer extends ReportContainer implements nl.cyrofen.datamining.report.ReportOnlineHelpContainer
{
	private nl.cyrofen.datamining.report.ReportText d_rtTitle = null;

	public nl.cyrofen.datamining.report.ReportText getTitle()
	{
		return d_rtTitle;
	}

	public void setTitle(nl.cyrofen.datamining.report.ReportText rtTitle)
	{
		d_rtTitle = rtTitle;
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
		return ReportFactory.getReportElmToCSV().elementToCSV(this);
	}
}
