/*
 * Holds the state of one checkbox input in a report form (name, onclick script, value, checked
 * flag and enabled flag) and hands itself to the HTML renderer from ReportFactory when toHTML is
 * called. The renderer reads these fields back through the getters.
 */
package nl.cyrofen.datamining.report.impl;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * The implementation of an checkbox HTML input field.
 */
public class ReportCheckBox extends ReportElement
    implements nl.cyrofen.datamining.report.ReportCheckBox
{

    // <INPUT> field name attribute
    private String d_strName = null;

    private String d_strOnClick = null;

    private String d_strValue = null;

    /**
     * Starts unchecked and, below, enabled, so isChecked returns false and getEnabled returns true
     * until the setters are called.
     */
    private boolean d_bIsChecked = false;

    private boolean d_bEnabled = true;

    public void setName(String strName) {
	d_strName = strName;
    }

    public String getName() {
	return d_strName;
    }

    public void setOnClick(String strOnClick) {
	d_strOnClick = strOnClick;
	return ;
    }

    public String getOnClick() {
	return d_strOnClick;
    }

    public void setValue(String strValue) {
	d_strValue = strValue;
    }

    public String getValue() {
	return d_strValue;
    }

    public void setChecked(boolean bIsChecked) {
	d_bIsChecked = bIsChecked;
    }

    public boolean isChecked() {
	return d_bIsChecked;
    }

    public java.lang.String toCSV() {
	// not implemented
	return null;
    }

    public java.lang.String toHTML() {
	// The static type of this, ReportCheckBox, decides at compile time which elementToHTML
	// overload is bound.
	return ReportFactory.getReportElmToHTML().elementToHTML(this);
    }

    public com.lowagie.text.Element toPDF() {
	// not implemented
	return null;
    }

    public void setEnabled(boolean bEnabled) {
	d_bEnabled = bEnabled;
    }

    public boolean getEnabled() {
	return d_bEnabled;
    }
}
