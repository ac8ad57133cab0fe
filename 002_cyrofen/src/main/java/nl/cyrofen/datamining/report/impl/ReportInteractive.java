package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * Basis implementatie voor een interactive dat toont/kan worden bewerkt.
 */
public class ReportInteractive extends ReportElement implements nl.cyrofen.datamining.report.ReportInteractive {

    /**
     * Het 'content'.
     */
    protected nl.cyrofen.datamining.report.ReportElement d_reContent = null;

    /**
     * verkrijg de waarde van content.
     *
     * @return content.
     */
    public nl.cyrofen.datamining.report.ReportElement getElement(){
        // Returns the wrapped element, which is null until setElement is called.
        return d_reContent;
    }

    /**
    * set de waarde van content.
    *
    *  @param ele content.
    */
    public void setElement(nl.cyrofen.datamining.report.ReportElement ele){
        // The element is stored by reference, so later changes to it appear when this interactive
        // is rendered.
        d_reContent = ele;
    }

    /**
     * Converteer deze ReportInteractive naar een HTML representatie.
     *
     * @return HTML representation of this element
     */
    public String toHTML(){
        // Rendering is delegated to the factory's converters.
        return ReportFactory.getReportElmToHTML().elementToHTML(this);
    }

    /**
     * Converteer deze ReportInteractive naar een PDF representatie.
     *
     * @return PDF representation of this element
     */
    public Element toPDF(){
        return ReportFactory.getReportElmToPDF().elementToPDF(this);
    }

    /**
     * Converteer deze ReportInteractive naar een CSV representatie.
     *
     * @return CSV representation of this element
     */
    public String toCSV(){
        return ReportFactory.getReportElmToCSV().elementToCSV(this);
    }
}
