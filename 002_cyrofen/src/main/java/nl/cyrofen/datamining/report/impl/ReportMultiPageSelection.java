package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import java.util.Enumeration;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.report.ReportFactory;

/**
 * Basis implementation voor een extensies multipage selection.
 */
public class ReportMultiPageSelection extends ReportElement implements nl.cyrofen.datamining.report.ReportMultiPageSelection {

    /**
     * Holds value of property d_strExpert.
     */
    protected String d_strExpert = null;

    /**
     * Get the <code>expert</code> property.
     */
    public String getExpert() {
            return d_strExpert;
    }

    /**
     * Set the <code>expert</code> property.
     *
     * @param expert The new expert
     */
    public void setExpert(String expert) {
            this.d_strExpert = expert;
    }

    /**
     * Holds value of property d_strParam.
     */
    protected String d_strParam = null;

    /**
     * Get the <code>param name</code> property.
     */
    public String getParamName() {
            return d_strParam;
    }

    /**
     * Set the <code>param name</code> property.
     *
     * @param param The new param name
     */
    public void setParamName(String param) {
            this.d_strParam = param;
    }

    private Arguments d_parms = new ArgumentsImpl();

    /**
     * Add param and value.
     *
     * @param String name The name of the param
     * @param String value The value of the param
     */
    public void addParam(String name, String value) {
        if(null != name){
            // A null name is ignored. A null value is passed on to setValue, unlike
            // ReportLink.setParam, which removes the name.
            d_parms.setValue(name, value);
        }
    }
    /**
     * voeg argumenten toe aan deze selectie.
     *
     * @param arg toe te voegen argument.
     */

    public void addParam(Arguments arg) {
        // Unlike ReportLink.addParam, arg is passed to mergeValues without a null check.
        d_parms.mergeValues(arg);
    }

    /**
     * Get the list of parameters.
     *
     * @return Enumeration The Enumeration containing the params.
     */
    public Enumeration getParams() {
        return d_parms.keys();
    }

    /**
     * Get the <code>param</code> property.
     */
    public String getParam(String name) {
         return (null == name)?null:d_parms.getValue(name);
    }

    /**
     * Holds value of property d_iMinVal.
     */
    protected int d_iMinVal = 0;

    /**
     * Set the minimum value of the page counter
     *
     * @param int minVal
     */
    public void setMinimumValue(int minVal){
            // Minimum, maximum, current and interval all start at 0 and are stored without checks
            // against each other, so the current value may lie outside minimum..maximum.
            this.d_iMinVal = minVal;
    }

    /**
     * Get the minumum value of the page counter
     *
     * @return int minVal
     */
    public int getMinimumValue() {
            return d_iMinVal;
    }

    /**
     * Holds value of property d_iMaxVal.
     */
	protected int d_iMaxVal = 0;

    /**
     * Set the maximum value of the page counter
     *
     * @param int maxVal
     */
	public void setMaximumValue(int maxVal){
        this.d_iMaxVal = maxVal;
	}

	/**
	 * Get the maximum value of the page counter
	 *
	 * @return int maxVal
	 */
	public int getMaximumValue() {
        return d_iMaxVal;
	}

    /**
     * Holds value of property d_iCurVal.
     */
	protected int d_iCurVal = 0;

    /**
     * Set the current value of the page counter
     *
     * @param int curVal
     */
	public void setCurrentValue(int curVal){
        this.d_iCurVal = curVal;
	}

	/**
	 * Get the current value of the page counter
	 *
	 * @return int curVal
	 */
	public int getCurrentValue() {
            return d_iCurVal;
	}


	/** Holds value of property d_iIntVal.*/
	protected int d_iIntVal = 0;

    /**
     * Set the interval value (step) of the page counter
     *
     * @param int intVal
     */
	public void setIntervalValue(int intVal){
            this.d_iIntVal = intVal;
	}

	/**
	 * Get the interval value (step) of the page counter
	 *
	 * @return int intVal
	 */
	public int getIntervalValue() {
            return d_iIntVal;
	}

 	public String toHTML(){
		// Rendering is delegated to the factory's converters.
		return ReportFactory.getReportElmToHTML().elementToHTML(this);
    }

 	public Element toPDF(){
		return ReportFactory.getReportElmToPDF().elementToPDF(this);
    }

 	public String toCSV(){
        return ReportFactory.getReportElmToCSV().elementToCSV(this);
    }

    /**
     * Splits de tooltip op '|' in ten minste zes delen.
     */
    public String[] getTooltips( ){
        String strTips = getTooltip();
        // A missing tooltip is treated as the empty string.
        if( strTips == null ){
            strTips = "";
        }
        // Five '|' are appended so the split yields at least six parts, and the negative limit
        // keeps trailing empty strings. An empty tooltip gives six empty parts. "a|b" gives "a",
        // "b" and five empty strings.
        String[] strPartsNew = new StringBuffer().append(strTips).append("|||||").toString().split("\\|",-6);
        String[] strParts = new String[6];
        
        System.arraycopy(strPartsNew,0,strParts,0,6);
        // The full split is returned, so it has more than six entries when the tooltip itself
        // contains '|'.
        return( strPartsNew );
    }


}
