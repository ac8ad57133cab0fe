/*
 * Report link that holds a popup and the id of an element to focus, creates its own id on first
 * request, and renders to HTML through the factory's converter.
 */
package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

public class ReportPopupLink extends ReportLinkExt implements nl.cyrofen.datamining.report.ReportPopupLink {
	
	nl.cyrofen.datamining.report.ReportPopup d_rp = null;
	String d_strFocus = null;

	public void setPopup(nl.cyrofen.datamining.report.ReportPopup rp) { d_rp = rp; }
	public nl.cyrofen.datamining.report.ReportPopup getPopup() { return d_rp; }
	
	public void setFocus(String strId) { d_strFocus = strId; }
	public String getFocus() { return d_strFocus; }
	
	/**
	 * Returns the id, generating a unique one when none is set.
	 */
	public String getId() {
		if (null == super.getId()) {
			// The id is stored on first call, so later calls return the same id rather than a
			// fresh one.
			setId("rpl" +ReportElement.getUnique());
		}
		return super.getId();
	}
	/**
	 * methods to allow outputing the ReportPopupLink
	 */
  	public String toHTML() {
  		// Rendering is delegated, so this class only holds data.
  		return ReportFactory.getReportElmToHTML().elementToHTML(this);
  	}
  	
  	public Element toPDF() {
  		return null;
  	}
  	
  	public String toCSV() {
  		return null;
  	}
}
