/*
 * Describes a graphic in a report as a parameter set kept in an ArgumentsImpl, plus a title,
 * caption, clickable flag and tooltip. It delegates HTML, PDF and CSV output to the renderers from
 * ReportFactory. The values list is not a separate field but an ordinary parameter under the key
 * "values", so setValues, getValues, hasValues and the generic getParam and setParam all act on
 * the same entry. A null value passed to either setter removes the key instead of storing null.
 */
package nl.cyrofen.datamining.report.impl;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.report.ReportFactory;

/**
 * The ReportGraphics. Extension to ReportElement.
 */
public class ReportGraphics extends ReportElement
    implements nl.cyrofen.datamining.report.ReportGraphics {

    private ArgumentsImpl d_parms = new ArgumentsImpl();


    /**
     * @see nl.cyrofen.datamining.report.ReportGraphics#getParam()
     */
    public Arguments getParam() {
	// The cast only changes the static type. The caller receives the same object, so changes made
	// through it alter this element's parameters.
	return (Arguments) d_parms;
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportGraphics#getParam(java.lang.String)
     */
    public String getParam(java.lang.String binName) {
	// A null name yields null without touching the parameter set.
	return (null == binName ? null : d_parms.getValue(binName));
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportGraphics#setParam
     */
    public void setParam(java.lang.String binName, java.lang.String binValue) {
	if (null != binName) {
	    // Null names are ignored, and a null value removes the entry via eatValue. For example,
	    // setParam("values", null) makes hasValues return false.
	    if (null == binValue)
              d_parms.eatValue(binName);
            else
              d_parms.setValue(binName, binValue);
	}
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportGraphics#addParam(
     *        nl.cyrofen.datamining.base.Arguments)
     */
    public void addParam(Arguments binArgs) {
      // Adds the given arguments to this element's set through mergeValues; ArgumentsImpl decides
      // how clashing keys resolve.
      d_parms.mergeValues(binArgs);
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportGraphics#getKeys()
     */
    public java.util.Enumeration getKeys() {
	// Goes through getParam, so the keys come from the same live parameter set.
	return getParam().keys();
    }


    /**
     * Sets the tooltip text.
     * @see nl.cyrofen.datamining.report.ReportGraphics#setToolTipText(
     * java.lang.String)
     */
    public void setToolTipText(String text) {
      // Aliases the inherited tooltip field, so getTooltip sees the same text.
      setTooltip(text);
    }


    /**
     * Returns the tooltip text, or null if it is not set.
     * @see nl.cyrofen.datamining.report.ReportGraphics#getToolTipText
     */
    public String getToolTipText() {
      return getTooltip();
    }


    /**
     * Sets the "values" parameter; null removes it.
     * @see nl.cyrofen.datamining.report.ReportGraphics#setValues(
     *        java.lang.String)
     */
    public void setValues(java.lang.String binTextList) {
	if (binTextList == null){
		d_parms.eatValue("values");
	}else{
        	d_parms.setValue("values", binTextList);
	}
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportGraphics#hasValues()
     */
    public boolean hasValues() {
        return d_parms.isKey("values");
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportGraphics#getValues()
     */
    public java.lang.String getValues() {
        return d_parms.getValue("values");
    }


    /**
     * Title attached to the object
     */
    String d_strTitle = null;

    /**
     * @see nl.cyrofen.datamining.report.ReportGraphics#setTitle(String)
     */
    public void setTitle(java.lang.String binTitle) {
        d_strTitle = binTitle;
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportGraphics#getTitle()
     */
    public java.lang.String getTitle() {
        return d_strTitle;
    }


    /**
     * Comment text bound with the object
     */
    String d_strCaption = null;

    /**
     * @see nl.cyrofen.datamining.report.ReportGraphics#setCaption(String)
     */
    public void setCaption(java.lang.String binCaption) {
        d_strCaption = binCaption;
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportGraphics#getCaption()
     */
    public java.lang.String getCaption() {
        return d_strCaption;
    }



    /**
     * False until setClickable is called.
     */
    private boolean d_bClickable = false;

    public void setClickable(boolean binValue) {
        d_bClickable = binValue;
    }

    public boolean getClickable() {
        return d_bClickable;
    }




    /**
     * @see nl.cyrofen.datamining.report.ReportGraphics#toHTML
     */
    public String toHTML() {
	return ReportFactory.getReportElmToHTML().elementToHTML(this);
    }

    /**
     * @see nl.cyrofen.datamining.report.ReportGraphics#toPDF
     */
    public com.lowagie.text.Element toPDF() {
	return ReportFactory.getReportElmToPDF().elementToPDF(this);
    }

    /**
     * @see nl.cyrofen.datamining.report.ReportGraphics#toCSV
     */
    public String toCSV() {
      return ReportFactory.getReportElmToCSV().elementToCSV(this);
    }
}
