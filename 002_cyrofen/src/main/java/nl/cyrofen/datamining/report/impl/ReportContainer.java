/*
 * Groups report elements into an ordered child list and delegates HTML, PDF and CSV output of the
 * whole group to the renderers from ReportFactory. Those renderers receive the container itself
 * and can walk its children through getReportElements. Subclasses such as ReportForm reuse the
 * same list.
 */
package nl.cyrofen.datamining.report.impl;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * The ReportContainer. Extension to ReportElement.
 */
public class ReportContainer extends ReportElement
    implements nl.cyrofen.datamining.report.ReportContainer {

    /**
     * Created in the constructor, so it is never null. It is protected so subclasses can reach it
     * directly.
     */
    protected List d_vReports = null;

    /**
     * Constructor.
     */
    public ReportContainer() {  
	d_vReports = new Vector();
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportContainer#addReportElement()
     */
    public void addReportElement(
	    nl.cyrofen.datamining.report.ReportElement reReportElement) {
	// Null children are dropped silently. Duplicates are kept, and the order of addition is
	// preserved.
	if (null != reReportElement)
	    d_vReports.add(reReportElement);
    }


    /**
     * @see nl.cyrofen.datamining.report.ReportContainer#getReportElements()
     */
    public Iterator getReportElements() {
	// Iterates over the live list, so adding an element while iterating makes the Vector iterator
	// fail with ConcurrentModificationException.
	return d_vReports.iterator();
    }

    /**
     * @see nl.cyrofen.datamining.report.ReportContainer#toHTML()
     */
    public String toHTML() {
	return ReportFactory.getReportElmToHTML().elementToHTML(this);
    }

    /**
     * @see nl.cyrofen.datamining.report.ReportContainer#toPDF()
     */
    public com.lowagie.text.Element toPDF() {
	return ReportFactory.getReportElmToPDF().elementToPDF(this);
    }

    /**
     * @see nl.cyrofen.datamining.report.ReportContainer#toCSV()
     */
    public java.lang.String toCSV() {
	return ReportFactory.getReportElmToCSV().elementToCSV(this);
    }
}
