/*
 * Holds a text element's text, image reference and typeface class, each null until set. HTML, PDF
 * and CSV rendering is handed to the converters from ReportFactory, passing the element itself.
 */
package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

public class ReportText extends ReportElement implements nl.cyrofen.datamining.report.ReportText
{
	private String d_text		= null;
	public String getText()
	{
		return d_text;
	}
	
	public void setText(String value)
	{
		d_text = value;
	}

	private String d_image		= null;
	/**
	 * The image is kept as a plain string; nothing here checks or loads it.
	 */
	public String getImage()
	{
		return d_image;
	}
	
	public void setImage(String value)
	{
		d_image = value;
	}
	
	private String d_strTypefaceClass = null;

	public void setTypefaceClass(String value)
	{
		d_strTypefaceClass = value;
	}

	public String getTypefaceClass()
	{
		// Returned exactly as set, including null.
		return d_strTypefaceClass;
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportElement#toHTML()
	 */
	public String toHTML()
	{
		return ReportFactory.getReportElmToHTML().elementToHTML(this);
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportElement#toPDF()
	 */
	public Element toPDF()
	{
		return ReportFactory.getReportElmToPDF().elementToPDF(this);
	}
	
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportText#toCSV()
	 */
	public String toCSV()
	{
		return ReportFactory.getReportElmToCSV().elementToCSV(this);
	}
}
