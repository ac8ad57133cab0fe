package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

/**
 * One page of a property sheet: an id and the element it shows.
 * Each output format shows the content.
 */
public class ReportPropertyPage extends ReportElement implements nl.cyrofen.datamining.report.ReportPropertyPage
{
	private String d_strId = null;
	private nl.cyrofen.datamining.report.ReportElement d_reContent = null;

	public void setId(String strId)
	{
		d_strId = strId;
	}

	public String getId()
	{
		return d_strId;
	}

	public void setContent(nl.cyrofen.datamining.report.ReportElement reContent)
	{
		d_reContent = reContent;
	}

	public nl.cyrofen.datamining.report.ReportElement getContent()
	{
		return d_reContent;
	}

	public String toHTML()
	{
		return (d_reContent == null) ? "" : d_reContent.toHTML();
	}

	public Element toPDF()
	{
		return (d_reContent == null) ? null : d_reContent.toPDF();
	}

	public String toCSV()
	{
		return (d_reContent == null) ? null : d_reContent.toCSV();
	}
}
