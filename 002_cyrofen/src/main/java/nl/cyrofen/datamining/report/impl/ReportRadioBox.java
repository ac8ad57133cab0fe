/*
 * Holds the settings of a radio button input (group name, click script, value, checked and enabled
 * flags) and turns it into HTML through the HTML converter that ReportFactory supplies. It has no
 * PDF or CSV form, so both of those methods return null.
 */
package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * A radio button HTML input field; it starts unchecked and enabled.
 */
public class ReportRadioBox extends ReportElement implements nl.cyrofen.datamining.report.ReportRadioBox
{
	private String d_strName = null;
	private String d_strOnClick = null;
	private String d_strValue = null;
	private boolean d_bChecked = false;
	private boolean d_bEnabled = true;

	public void setName(String strName)
	{
		d_strName = strName;
	}

	public String getName()
	{
		return d_strName;
	}

	public void setOnClick(String strOnClick)
	{
		d_strOnClick = strOnClick;
	}

	public String getOnClick()
	{
		return d_strOnClick;
	}

	public void setValue(String strValue)
	{
		d_strValue = strValue;
	}

	public String getValue()
	{
		return d_strValue;
	}

	public void setChecked(boolean bChecked)
	{
		d_bChecked = bChecked;
	}

	public boolean isChecked()
	{
		return d_bChecked;
	}

	public void setEnabled(boolean bEnabled)
	{
		d_bEnabled = bEnabled;
	}

	public boolean getEnabled()
	{
		return d_bEnabled;
	}

	public String toHTML()
	{
		return ReportFactory.getReportElmToHTML().elementToHTML(this);
	}

	public Element toPDF()
	{
		// Null marks that there is no PDF form, so callers of toPDF and toCSV get null rather than
		// an empty element.
		return null;
	}

	public String toCSV()
	{
		return null;
	}
}
