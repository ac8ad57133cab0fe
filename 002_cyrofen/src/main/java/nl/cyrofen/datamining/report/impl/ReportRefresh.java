package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

/**
 * The refresh period of a page in seconds; the report builder reads it, so it draws nothing itself.
 */
public class ReportRefresh extends ReportElement implements nl.cyrofen.datamining.report.ReportRefresh
{
	private int d_iRefresh = 0;

	public int getRefresh()
	{
		return d_iRefresh;
	}

	public void setRefresh(int iRefresh)
	{
		d_iRefresh = iRefresh;
	}

	public String toHTML()
	{
		return "";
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
