package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * Basisimplementatie van een help text.
 */
public class ReportHelpTextContent extends ReportHelpText implements nl.cyrofen.datamining.report.ReportHelpTextContent {

    /**
     * Maakt een lege help text.
     */
    public ReportHelpTextContent() {
        super();
    }

    /**
     * Maakt een help text met inhoud en type.
     *
     * @param text de help text
     * @param type het help text type
     */
    public ReportHelpTextContent(String text, int type) {
        super(text, type );
    }

    /**
     * Converteer deze help text naar een HTML representatie.
     *
     * @return HTML representation of this element
     */
    public String toHTML() {
        // Rendering is delegated to the factory's converters, so the output format of this element
        // is decided there, not in this class.
        return ReportFactory.getReportElmToHTML().elementToHTML(this);
    }

    /**
     * Converteer deze help text naar een PDF representatie.
     *
     * @return PDF representation of this element
     */
    public Element toPDF() {
        // The converter result is cast to an iText Element. A result of any other type fails here
        // with ClassCastException.
        return ReportFactory.getReportElmToPDF().elementToPDF(this);
    }

    /**
     * Converteer deze element naar een CSV representatie.
     *
     * @return CSV representation of this element
     */
    public String toCSV(){
        return ReportFactory.getReportElmToCSV().elementToCSV(this);
    }
}
