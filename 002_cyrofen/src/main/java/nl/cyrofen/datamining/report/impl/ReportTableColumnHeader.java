/*
 * Describes a table column header: a title string plus an ordered list of link elements, with
 * rendering handed to the ReportFactory converters.
 */
package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.report.ReportFactory;

public class ReportTableColumnHeader extends ReportElement implements nl.cyrofen.datamining.report.ReportTableColumnHeader
{
	private String d_strTitle	= null;

	public String getTitle()
	{
		return d_strTitle;
	}

	public void setTitle(String strTitle)
	{
		d_strTitle = strTitle;
	}

	private List d_vLinks = new Vector();
	
	public void addLink(nl.cyrofen.datamining.report.ReportElement r)
	{
		// Null links are dropped, so getLinkCount counts only real elements.
		if ( r != null )
		{
			d_vLinks.add(r);
		}
	}
	
	public int getLinkCount()
	{
		return d_vLinks.size();
	}
	
	public nl.cyrofen.datamining.report.ReportElement getLink(int nIndex)
	{
		// An index outside 0..count-1 returns null instead of throwing. Each stored link must be
		// this package's ReportElement class, because it is cast to that class here.
		if ( nIndex >= 0 && nIndex < d_vLinks.size() )
		{
			return (ReportElement)d_vLinks.get(nIndex);
		}
		return null;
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
	 * @see nl.cyrofen.datamining.report.ReportTableColumnHeader#toCSV()
	 */
	public String toCSV()
	{
		return ReportFactory.getReportElmToCSV().elementToCSV(this);
	}
}
