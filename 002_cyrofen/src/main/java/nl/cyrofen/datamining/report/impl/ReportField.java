package nl.cyrofen.datamining.report.impl;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * The implementation of an HTML input field.
 * Consists display of a Field with a label.
 */
public class ReportField extends ReportElement
    implements nl.cyrofen.datamining.report.ReportField {

    /**
     * Name and type of the request parameter this field stands for; both may be null.
     */
    private String d_paramname = null;
    private String d_paramtype = null;

    // HTML input field type attributes
    private String d_onSubmitText  = null;
    /**
     * Style name used for this field alone; null when none has been set.
     */
    private String d_fieldStyle    = null;

    public java.lang.String getParamName() {
	return d_paramname;
    }
    public void setParamName(java.lang.String d_paramname){
	this.d_paramname = d_paramname;
    }

    public java.lang.String getParamType() {
	return d_paramtype;
    }
    public void setParamType(java.lang.String d_paramtype){
	this.d_paramtype = d_paramtype;
    }


    /**
     * Possible action template values:
     * Caption       | Value
     */
    private ReportNameValueList d_nvlPossibles = new ReportNameValueList();

    /**
     * Default values from list:
     * Caption       | Value
     */
    private ReportNameValueList d_nvlDefaults = new ReportNameValueList();



    /**
     * Both lists are created with the field, so these getters never return null. The live list is
     * returned, so changes made through it affect this field.
     */
    public nl.cyrofen.datamining.report.ReportNameValueList
        getParamPossibleValues() {
	return d_nvlPossibles;
    }

    public nl.cyrofen.datamining.report.ReportNameValueList
        getParamDefaultValues() {
	return d_nvlDefaults;
    }


    /**
     * Appends one caption/value pair to the choices offered by the field.
     */
    public void addParamPossibleValue(String caption, String value) {
        d_nvlPossibles.add(caption, value);
    }


    /**
     * Appends one caption/value pair to the preselected values.
     */
    public void addParamDefaultValue(String caption, String value) {
        d_nvlDefaults.add(caption, value);
    }




    /**
     * The form itself is kept, but getAutoSubmit exposes only its name.
     */
    protected nl.cyrofen.datamining.report.ReportForm d_rfAutoSubmit =
	    null;

    /**
     * Set the form to be submitted automatically.
     * @param binForm The form, or null for none
     */
    public void setAutoSubmit(nl.cyrofen.datamining.report.ReportForm binForm) {
        d_rfAutoSubmit = binForm;

    }

    /**
     * Returns null when no form is set, otherwise the form's current name, read at call time so
     * later renames are reflected.
     */
    public String getAutoSubmit() {
        return (d_rfAutoSubmit == null) ?
            null : d_rfAutoSubmit.getName();
    }


    // Determines current status (enabled / disabled)
    protected boolean d_bEnabled = true;
    /**
     * Separate from d_bEnabled: each flag has its own setter and getter, and both start as true.
     */
    protected boolean d_bEnabledForSelectControl = true;


    public void setEnabled(boolean bEnabled) {
	d_bEnabled = bEnabled;
    }

    public boolean getEnabled() {
        return d_bEnabled;
    }

    public boolean getEnabledForSelectControl() {
        return d_bEnabledForSelectControl;
    }

    public void setEnabledForSelectControl(boolean bEnabled) {
        d_bEnabledForSelectControl = bEnabled;
    }

    protected boolean d_bReadOnly = false;
    public void setReadOnly(boolean bReadOnly) {
	    d_bReadOnly = bReadOnly;
    }

    public boolean getReadOnly() {
        return d_bReadOnly;
    }

    /**
     * Number of displayble choices of the set.
     */
    private int d_iBoxSize = 0;
    /**
     * Number of visible choices; 0 by default and not range-checked.
     */
    public int getBoxSize() {
        return d_iBoxSize;
    }

    public void setBoxSize(int iBoxSize) {
        d_iBoxSize = iBoxSize;
    }


    // HTML field specific
    private java.lang.String strOnClick = null;

    public void setOnClick(java.lang.String strOnClick) {
	this.strOnClick = strOnClick;
	return ;
    }
    public java.lang.String getOnClick() {
	return strOnClick;
    }




    /**
     * All three formats are delegated to the converters supplied by ReportFactory.
     */
    public java.lang.String toHTML() {
	return ReportFactory.getReportElmToHTML().elementToHTML(this);
    }


    public com.lowagie.text.Element toPDF() {
	return ReportFactory.getReportElmToPDF().elementToPDF(this);
    }

    public java.lang.String toCSV() {
	return ReportFactory.getReportElmToCSV().elementToCSV(this);
    }



   /**
     * Set a text to be displayed in the form had we been clicked.
     * @param binText The text to be displayed
     */
    public void setOnSubmitText(String binText) {
        d_onSubmitText = binText;
    }

    public String getOnSubmitText() {
        return d_onSubmitText;
    }


    /**
     * Set the style name for this particular field
     * @param binStyleName The style name
     */
    public void setFieldStyle(String binStyleName) {
        d_fieldStyle = binStyleName;
    }

    public String getFieldStyle() {
        return d_fieldStyle;
    }





}
