/*
 * Holds an editable text area's text, parameter name and size, and passes itself to the
 * ReportFactory converters for HTML, PDF and CSV output.
 */
package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

public class ReportTextArea extends ReportElement implements nl.cyrofen.datamining.report.ReportTextArea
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

	/**
	 * Package-visible, like the size fields, so other classes in this package can read it directly
	 * without the accessors.
	 */
	String d_strParamName = null;
	public void 	setParamName(String value) { d_strParamName=value;		}
	public String	getParamName()			{ return(d_strParamName);	}

	// size X and Y
	int d_iSizeX=0,d_iSizeY=0;
	
	public void setAreaSize(int iSizeX, int iSizeY)
	{
		// Negative sizes are clamped to 0, so setAreaSize(-5, 10) stores width 0 and height 10.
		// Both values are also 0 before any call.
		d_iSizeX = iSizeX < 0 ? 0 : iSizeX;
		d_iSizeY = iSizeY < 0 ? 0 : iSizeY;
	}	
	
	public int getAreaWidth()
	{
		return(d_iSizeX);
	}
	
	public int getAreaHeight()
	{
		return(d_iSizeY);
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
	 * @see nl.cyrofen.datamining.report.ReportTextArea#toCSV()
	 */
	public String toCSV()
	{
		return ReportFactory.getReportElmToCSV().elementToCSV(this);
	}
}
