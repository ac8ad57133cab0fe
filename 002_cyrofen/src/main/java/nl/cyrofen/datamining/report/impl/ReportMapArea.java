/*
 * Keeps the shape, coordinates and link of one map area as strings, returned exactly as they were
 * set. toHTML passes the area to the HTML converter from ReportFactory, while PDF and CSV return
 * null.
 */
package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * One area of an image map: its shape, coordinates and link.
 */
public class ReportMapArea extends ReportElement implements nl.cyrofen.datamining.report.ReportMapArea
{
	private String d_strShape = null;
	/**
	 * The coordinates are stored as given; this class does not check their format.
	 */
	private String d_strCoords = null;
	private String d_strHref = null;

	public String getShape()
	{
		return d_strShape;
	}

	public void setShape(String strShape)
	{
		d_strShape = strShape;
	}

	public String getCoords()
	{
		return d_strCoords;
	}

	public void setCoords(String strCoords)
	{
		d_strCoords = strCoords;
	}

	public void setHref(String strHref)
	{
		d_strHref = strHref;
	}

	public String getHref()
	{
		return d_strHref;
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
