package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * A set of property pages of which one shows at a time; the default page shows first.
 */
public class ReportPropertySheet extends ReportContainer implements nl.cyrofen.datamining.report.ReportPropertySheet
{
	private String d_strPageWidth = null;
	private String d_strPageHeight = null;
	private nl.cyrofen.datamining.report.ReportPropertyPage d_rppDefault = null;

	public void setPageWidth(String strPageWidth)
	{
		d_strPageWidth = strPageWidth;
	}

	public String getPageWidth()
	{
		return d_strPageWidth;
	}

	public void setPageHeight(String strPageHeight)
	{
		d_strPageHeight = strPageHeight;
	}

	public String getPageHeight()
	{
		return d_strPageHeight;
	}

	public void setDefaultPage(nl.cyrofen.datamining.report.ReportPropertyPage rppDefault)
	{
		d_rppDefault = rppDefault;
	}

	public nl.cyrofen.datamining.report.ReportPropertyPage getDefaultPage()
	{
		return d_rppDefault;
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
	 * As in PDF, only the default page is exported.
	 */
	public String toCSV()
	{
		return (d_rppDefault == null) ? null : d_rppDefault.toCSV();
	}
}
