package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * Basis implementatie van een fileSheet (text met een path).
 */
public class ReportHelpTextReference extends ReportHelpText implements nl.cyrofen.datamining.report.ReportHelpTextReference {
    /**
     * Constructs a new ReportHelpTextReference object.
     */
    public ReportHelpTextReference() {
        super();
    }

    /**
     * Constructs a new ReportHelpTextReference object, initialized with the value of reference.
     *
     * @param reference the pathname of the filesheet
     * @param type the help text type
     */
    public ReportHelpTextReference(String reference, int type) {
        // The reference is stored as given. Only setHelpTextReference strips a leading slash.
        super(reference, type);
    }

    /**
     * sets the value of the reference as String.
     *
     * @param reference a pathname String
     */
    public void setHelpTextReference(String reference) {
        // Null passes through unchanged. Otherwise one leading slash is dropped, e.g.
        // "/help/a.html" becomes "help/a.html".
        if((null!=reference)&&(reference.startsWith("/"))) reference = reference.substring(1);
        setHelpText(reference);
    }

    /**
     * Converteer deze filesheet naar een HTML representatie.
     *
     * @return HTML representation of this element
     */
    public String toHTML() {
        return ReportFactory.getReportElmToHTML().elementToHTML(this);
    }

    /**
     * Converteer deze filesheet naar een PDF representatie.
     *
     * @return PDF representation of this element
     */
    public Element toPDF() {
        return ReportFactory.getReportElmToPDF().elementToPDF(this);
    }

    /**
     * Converteer deze filesheet naar een CSV representatie.
     *
     * @return CSV representation of this element
     */
    public String toCSV() {
        return ReportFactory.getReportElmToCSV().elementToCSV(this);
    }

}
