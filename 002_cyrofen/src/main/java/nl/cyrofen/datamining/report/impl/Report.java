/*
 * Report element carrying a hint (starting as "default") and an id (starting null) on top of
 * ReportKeyed.
 */
package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

public class Report
	extends ReportKeyed
	implements nl.cyrofen.datamining.report.Report {

	private String d_hint = "default", d_id = null;

	public String getHint() {
		return d_hint;
	}
	public void setHint(String s) {
		d_hint = s;
	}
	public String getID() {
		return d_id;
	}
	public void setID(String s) {
		d_id = s;
	}

	public Report() {
		super();
	}

	/**
	 * Rendering is not done here: the factory's HTML renderer is given this report.
	 */
	public String toHTML() {
		return ReportFactory.getReportElmToHTML().elementToHTML(this);
	}

	public Element toPDF() {
		return null;
	}

	public String toCSV() {
		return null;
	}

}
