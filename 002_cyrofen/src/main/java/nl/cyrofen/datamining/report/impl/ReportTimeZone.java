/*
 * Builds a time zone selector as a container holding a link and a script element, both created in
 * the constructor. The link's href calls a script dialog with the target form's name, and
 * setTargetForm rewrites that href each time the form changes. The text field is stored and
 * returned but is not used by the link.
 */
package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

public class ReportTimeZone extends ReportContainer implements nl.cyrofen.datamining.report.ReportTimeZone
{
	private String d_targetForm								 = null;
	private String d_text									   = null;
	private nl.cyrofen.datamining.report.ReportLinkExt d_rlLink = null;

	public ReportTimeZone()
	{
		d_rlLink = ReportFactory.createLinkExt();
		d_rlLink.setImage("image.button.timezone");
		d_rlLink.setExpertName("timezoneselector");
		d_rlLink.setTooltip("Select timezone");
		d_rlLink.setHoverEffect(true);
		// This call must come after d_rlLink is created, because setTargetForm writes to it. The
		// form is still null here, so the href gets an empty argument: showTimezoneDialog('').
		setTargetForm(d_targetForm);

		nl.cyrofen.datamining.report.ReportScript scrScript = ReportFactory.createScript();
		scrScript.setSrc("script.timezoneSelector");

		// Adds the link first and then the script, in that order, to the container's children.
		this.addReportElement(d_rlLink);
		this.addReportElement(scrScript);
	}

	public String getTargetForm()
	{
		return d_targetForm;
	}
	
	public void setTargetForm(String value)
	{
		d_targetForm	= value;
		// For example, "frm" gives javascript:window.showTimezoneDialog('frm'). The value is
		// inserted as it is, and a null form becomes an empty string.
		d_rlLink.setHRef("javascript:window.showTimezoneDialog('" + (d_targetForm == null ? "" : d_targetForm) +"')");
	}
	
	public String toHTML()
	{
		return ReportFactory.getReportElmToHTML().elementToHTML(this);
	}

	public String getText()
	{
		return d_text;
	}
	
	public void setText(String value)
	{
		d_text = value;
	}
	
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportElement#toPDF()
	 */
	public Element toPDF()
	{
		return ReportFactory.getReportElmToPDF().elementToPDF(this);
	}

}
