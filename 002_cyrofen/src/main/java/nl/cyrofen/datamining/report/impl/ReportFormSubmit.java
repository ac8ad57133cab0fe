/*
 * Holds the name, value and type of one interactive form input and passes itself to the HTML
 * renderer. PDF and CSV output return null.
 */
package nl.cyrofen.datamining.report.impl;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * ReportFormSubmit represents an HTML interactive element as part of FORM
 */
public class ReportFormSubmit extends ReportElement
    implements nl.cyrofen.datamining.report.ReportFormSubmit {

    String d_strName = null;
    String d_strType = null;
    String d_strValue = null;


    public void setNameValue(String binName, String binValue) {
	d_strName = binName;
	d_strValue = binValue;
    }

    /**
     * Overrides ReportElement's setType and getType with this class's own field, so the inherited
     * type value stays unset.
     */
    public void setType(String binType) {
	d_strType = binType;
    }

    public java.lang.String getName() {
	return d_strName;
    }

    public java.lang.String getType() {
	return d_strType;
    }

    public java.lang.String getValue() {
	return d_strValue;
    }

    public String toHTML() {
	return ReportFactory.getReportElmToHTML().elementToHTML(this);
    }

    public com.lowagie.text.Element toPDF() {
	return null;
    }

    public String toCSV() {
	// not implemented
	return null;
    }
}
