package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * A hidden layer holding one element, shown by its links (createLink). The first link that is
 * drawn also draws the popup and its show and hide script functions.
 */
public class ReportPopup extends ReportElement implements nl.cyrofen.datamining.report.ReportPopup
{
	private String d_strId = null;
	private nl.cyrofen.datamining.report.ReportElement d_reElement = null;
	private String d_strTitle = null;
	private boolean d_bProcessed = false;

	public void setId(String strId)
	{
		d_strId = strId;
	}

	/**
	 * Returns the id, generating a unique one when none is set.
	 */
	public String getId()
	{
		if (null == d_strId)
			d_strId = "rpp" + ReportElement.getUnique();
		return d_strId;
	}

	public void setReportElement(nl.cyrofen.datamining.report.ReportElement reElement)
	{
		d_reElement = reElement;
	}

	public nl.cyrofen.datamining.report.ReportElement getReportElement()
	{
		return d_reElement;
	}

	public void setTitle(String strTitle)
	{
		d_strTitle = strTitle;
	}

	public String getTitle()
	{
		return d_strTitle;
	}

	/**
	 * Marks the popup as drawn.
	 * @return whether it was drawn before this call
	 */
	public boolean setProcessed()
	{
		boolean bWas = d_bProcessed;
		d_bProcessed = true;
		return bWas;
	}

	public nl.cyrofen.datamining.report.ReportPopupLink createLink()
	{
		ReportPopupLink rpl = new ReportPopupLink();
		rpl.setPopup(this);
		return rpl;
	}

	public String getFunctionShow()
	{
		return "show_" + getId();
	}

	public String getFunctionHide()
	{
		return "hide_" + getId();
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
