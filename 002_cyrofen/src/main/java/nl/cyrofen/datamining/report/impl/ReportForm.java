package nl.cyrofen.datamining.report.impl;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * The implementation of a form. Used to separate html form sections.
 */
public class ReportForm extends ReportContainer
    implements nl.cyrofen.datamining.report.ReportForm {

    private String d_strExpertName = null;
    private String d_strActionText = null;
    private String d_strActionHelpText = null;
    /**
     * The reset text starts as an empty string, not null, unlike the other texts.
     */
    private String d_strResetText = "";
    private String d_strResetHelpText = null;

    /**
     * Parameters are held in a Properties table, so each name holds one value and a repeated name
     * replaces the earlier value.
     */
    private java.util.Properties d_pParam = null;

    private String d_strContentType = null;

    /**
     * Constructor.
     */
    public ReportForm() {
	d_pParam = new java.util.Properties();
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportForm#setExpertName(java.lang.String)
     */
    public void setExpertName(java.lang.String binExpertName) {
	d_strExpertName = binExpertName;
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportForm#getExpertName()
     */
    public java.lang.String getExpertName() {
	return d_strExpertName;
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportForm#setActionText(java.lang.
     *      String)
     */
    public void setActionText(String binActionText) {
	d_strActionText = binActionText;
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportForm#getActionText()
     */
    public String getActionText() {
	return d_strActionText;
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportForm#setResetText(java.lang.String)
     */
    public void setResetText(String binResetText) {
	d_strResetText = binResetText;
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportForm#getResetText()
     */
    public String getResetText() {
	return d_strResetText;
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportForm#addParam(java.lang.String,
     *      java.lang.String)
     */
    public void addParam(java.lang.String binName, java.lang.String binValue) {
	// A null name is ignored. A null value removes the parameter, so there is no way to store null
	// as a value.
	if (null != binName) {
	    if (null != binValue)
		d_pParam.setProperty(binName, binValue);
	    else
		d_pParam.remove(binName);
	}

    }


    /**
     * @see nl.cyrofen.datamining.report.ReportForm#getParamNames()
     */
    public java.util.Enumeration getParamNames() {
	// Properties is hash based, so the enumeration order does not follow the order of addParam
	// calls.
	return d_pParam.propertyNames();
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportForm#getParamValue(java.lang.String)
     */
    public java.lang.String getParamValue(java.lang.String binName) {
	// Null-safe lookup: a null name or an unknown name both yield null.
	return (null == binName ? null : d_pParam.getProperty(binName));
    }


    /**
     * Where the buttons are displayed, kept modulo 4. Default = 3.
     */
    protected int d_iButtonAlignment = 3;

    public void setButtonAlignment(int binAlignment) {
        // Java keeps the sign of the dividend: 5 gives 1 and 7 gives 3, but -1 stays -1, so
        // negative input is not folded into 0..3.
        d_iButtonAlignment = (binAlignment % 4);
    }

    public int getButtonAlignment() {
        return d_iButtonAlignment;
    }



    /**
     * Enabling and showing the buttons are separate flags; a button can be shown but disabled.
     * Both default to true.
     */
    boolean d_bEnabledButtons = true;

    /**
     * Set if buttons are enabled/disabled.
     * Does not change their usability.
     * Default = true (enabled).
     */
    public void setEnableButtons(boolean binVal) {
        d_bEnabledButtons = binVal;
    }

    public boolean getEnableButtons() {
        return d_bEnabledButtons;
    }


    boolean d_bButtonUsability = true;

    /**
     * Set if buttons are displayed/hidden.
     * @param binVal
     */
    public void setButtonUsability(boolean binVal) {
        d_bButtonUsability = binVal;
    }

    public boolean getButtonUsability() {
        return d_bButtonUsability;
    }



    /**
     * Name used by getValidator and by ReportField.getAutoSubmit. ReportFormExt overrides getName,
     * so there this field is bypassed.
     */
    protected String d_strFormName = null;
    
    public void setName(java.lang.String binName) {
        d_strFormName = binName;
        return ;
    }
  
    public java.lang.String getName() {
        return d_strFormName;
    }
    

    /**
     * @see nl.cyrofen.datamining.report.ReportForm#toHTML()
     */
    public String toHTML() {
	return ReportFactory.getReportElmToHTML().elementToHTML(this);
    }
    
    /**
     * Set the content type of the form processing data.
     * @see nl.cyrofen.datamining.report.ReportForm#setContentType
     */
    public void setContentType(java.lang.String binContentType) {
        d_strContentType = binContentType;
    }
    
    /**
     * Get the content type of the form processing data.
     * @see nl.cyrofen.datamining.report.ReportForm#getContentType
     */
    public java.lang.String getContentType() {
        return d_strContentType;
    }

    /**
     * Set documentation text for the submit (action) button.
     * @see nl.cyrofen.datamining.report.ReportForm#setActionHelpText
     */
    public void setActionHelpText(String strHelpText) {
    d_strActionHelpText = strHelpText;
    }

    /**
     * Get documentation text for the submit (action) button.
     * @see nl.cyrofen.datamining.report.ReportForm#getActionHelpText
     */
    public String getActionHelpText() {
    return d_strActionHelpText;
    }

    /**
     * Set documentation text for the reset button.
     * @see nl.cyrofen.datamining.report.ReportForm#setResetHelpText
     */
    public void setResetHelpText(String strHelpText) {
    d_strResetHelpText = strHelpText;
    }

    /**
     * Get documentation text for the reset button.
     * @see nl.cyrofen.datamining.report.ReportForm#getResetHelpText
     */
    public String getResetHelpText() {
        return d_strResetHelpText;
    }



    /**
     * Autofill is on unless it is switched off.
     */
    private boolean d_bAutoFill = true;
    /**
     * Set the form autofill.
     * @param binValue The autofill state (on/off)
     */
    public void setAutoFill(boolean binValue) {
        d_bAutoFill = binValue;
    }

    public boolean getAutoFill() {
        return d_bAutoFill;
    }




    nl.cyrofen.datamining.report.ReportFormValidator d_rfv =
	null;

    /**
     * Set a form validator concept.
     * @see nl.cyrofen.datamining.report.ReportForm#setValidator
     */
    public void setValidator(
        nl.cyrofen.datamining.report.ReportFormValidator binValidator) {
	// The validator is only referenced. Its form name is set when getValidator is called, not
	// here.
	d_rfv = binValidator;
    }

    /**
     * Get the form validator concept.
     * @see nl.cyrofen.datamining.report.ReportForm#getValidator
     */
    public nl.cyrofen.datamining.report.ReportFormValidator getValidator() {
	// Sets the form name
	if (d_rfv != null)
	    d_rfv.setFormName(this.getName());

	// Every call first copies the current getName() into the validator, so the generated function
	// name follows later renames. On a ReportFormExt this is the name stored by ReportFormExt.
	return d_rfv;
    }
}
