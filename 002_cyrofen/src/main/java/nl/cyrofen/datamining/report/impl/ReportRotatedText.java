package nl.cyrofen.datamining.report.impl;

import java.util.Hashtable;
import java.util.Map;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * Text drawn at an angle; each renderer reads its own hints (e.g. "html.div.outer").
 * PDF and CSV show the plain text.
 */
public class ReportRotatedText extends ReportText implements nl.cyrofen.datamining.report.ReportRotatedText
{
	private int d_iAngle = 0;
	private Map d_mapHints = new Hashtable();

	public int getAngle()
	{
		return d_iAngle;
	}

	public void setAngle(int iAngle)
	{
		d_iAngle = iAngle;
	}

	public String getRendererHint(String strRendererName)
	{
		return (String)d_mapHints.get(strRendererName);
	}

	public void setRendererHint(String strRendererName, String strHint)
	{
		if (strHint == null)
			d_mapHints.remove(strRendererName);
		else
			d_mapHints.put(strRendererName, strHint);
	}

	public String toHTML()
	{
		return ReportFactory.getReportElmToHTML().elementToHTML(this);
	}
}
