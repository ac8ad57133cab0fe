/*
 * Describes a chart image for a report: a label, pixel width and height, an image key, map
 * coordinates and an optional attendant element. It passes itself to the HTML or PDF renderer from
 * ReportFactory. Its tooltip accessors are aliases for the tooltip field inherited from
 * ReportElement, so either pair reads and writes the same value. The class only stores these
 * values; the renderers decide how to use them.
 */
package nl.cyrofen.datamining.report.impl;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * The ReportCustomGraph. Extension to ReportElement.
 */
public class ReportCustomGraph extends ReportElement
    implements nl.cyrofen.datamining.report.ReportCustomGraph {

    /**
     * Chart label.
     */
    String d_strLabel = null;

    /**
     * @see nl.cyrofen.datamining.report.ReportCustomGraph#setLabel
     */
    public void setLabel(java.lang.String binLabel) {
        d_strLabel = binLabel;
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportCustomGraph#getLabel
     */
    public java.lang.String getLabel() {
        return d_strLabel;
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportCustomGraph#setToolTipText
     */
    public void setToolTipText(String text) {
        // Stores into the inherited d_strTooltip, so getTooltip returns the same text.
        setTooltip(text);
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportCustomGraph#getToolTipText
     */
    public String getToolTipText() {
        return getTooltip();
    }


    /**
     * Image width.
     */
    int width = 0;

    /**
     * @see nl.cyrofen.datamining.report.ReportCustomGraph#setWidth
     */
    public void setWidth(int width) {
        // No range check is made here: zero, which is the default, and negative sizes are stored
        // as given; setHeight behaves the same way.
        this.width = width;
    }

    /**
     * @see nl.cyrofen.datamining.report.ReportCustomGraph#getWidth
     */
    public int getWidth() {
        return this.width;
    }


    /**
     * Image height.
     */
    int height = 0;

    /**
     * @see nl.cyrofen.datamining.report.ReportCustomGraph#setHeight
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * @see nl.cyrofen.datamining.report.ReportCustomGraph#getHeight
     */
    public int getHeight() {
        return this.height;
    }


    /**
     * Chart image key.
     */
    private String d_strImageKey = null;

    /**
     * @see nl.cyrofen.datamining.report.ReportCustomGraph#setImageKey
     */
    public void setImageKey(java.lang.String binImageKey) {
        // Stored as given, null included. Nothing in this class checks the key against existing
        // images.
        d_strImageKey = binImageKey;
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportCustomGraph#getImageKey
     */
    public java.lang.String getImageKey() {
        return d_strImageKey;
    }


    /**
     * Chart map coordinates.
     */
    String map = null;
    /**
     * @see nl.cyrofen.datamining.report.ReportCustomGraph#setMap
     */
    public void setMap(String map) {
        // Kept as an opaque string; the coordinates are neither parsed nor validated here.
        this.map = map;
    }

    /**
     * @see nl.cyrofen.datamining.report.ReportCustomGraph#getMap
     */
    public String getMap() {
        return this.map;
    }



    /**
     * @see nl.cyrofen.datamining.report.ReportCustomGraph#toHTML
     */
    public String toHTML() {
	return ReportFactory.getReportElmToHTML().elementToHTML(this);
    }

    /**
     * @see nl.cyrofen.datamining.report.ReportCustomGraph#toPDF
     */
    public com.lowagie.text.Element toPDF() {
	// PDF output is delegated to the factory's PDF renderer, with this bound at compile time as a
	// ReportCustomGraph.
	return ReportFactory.getReportElmToPDF().elementToPDF(this);
    }

    /**
     * Not implemented.
     * @see nl.cyrofen.datamining.report.ReportCustomGraph#toCSV
     */
    public String toCSV() {
        return null;
    }


    /**
     * Element attending this graph.
     */
    private nl.cyrofen.datamining.report.ReportElement d_reAttendant = null;
    
    /**
     * @see nl.cyrofen.datamining.report.ReportCustomGraph#setAttendantElement
     */
    public void setAttendantElement(
	    nl.cyrofen.datamining.report.ReportElement re) {
	// Keeps a reference to the given element, and null clears it. Later changes to that element
	// are seen through getAttendantElement.
	d_reAttendant = re;
    }

    /**
     * @see nl.cyrofen.datamining.report.ReportCustomGraph#getAttendantElement
     */
    public nl.cyrofen.datamining.report.ReportElement getAttendantElement() {
	return d_reAttendant;
    }
}
