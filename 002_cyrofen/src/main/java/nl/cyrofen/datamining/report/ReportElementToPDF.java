/*
 * Declares one overload per report element type that yields an iText Element, which the caller can
 * add to a PDF document. The set overlaps with the HTML and CSV converters but also covers
 * ReportTimeZone and ReportNodeGridTable, which neither of them declares. As with the other
 * converters, the overload is chosen from the argument's static type at compile time.
 */
package nl.cyrofen.datamining.report;

import com.lowagie.text.Element;

/**
 * Translate a report (iView) type of output to a PDF element.
 */
public interface ReportElementToPDF {
    public Element elementToPDF(ReportText reportText);

    public Element elementToPDF(ReportGraphics reportText);

    public Element elementToPDF(ReportBarGraph reportText);

    public Element elementToPDF(ReportTable reportText);

    public Element elementToPDF(ReportField reportText);

    /**
     * A Report argument is handled by this overload, because Report extends ReportKeyed.
     */
    public Element elementToPDF(ReportKeyed reportText);

    public Element elementToPDF(ReportLink reportText);

    public Element elementToPDF(ReportImage reportText);

    public Element elementToPDF(ReportContainer reportText);

    public Element elementToPDF(ReportForm reportText);

    public Element elementToPDF(ReportMultiPageSelection reportText);

    public Element elementToPDF(ReportTextArea reportText);

    public Element elementToPDF(ReportCustomGraph reportText);

    public Element elementToPDF(ReportCustomCode reportText);

    public Element elementToPDF(ReportTableColumnHeader reportText);

    public Element elementToPDF(ReportSection reportText);

    public Element elementToPDF(ReportInteractive reportText);

    public Element elementToPDF(ReportHelpTextContent reportText);

    public Element elementToPDF(ReportHelpTextReference reportText);

    public Element elementToPDF(ReportOnlineHelpContainer reportText);

    public Element elementToPDF(ReportPropertySheet reportText);

	public Element elementToPDF(ReportPath reportText);

	/**
	 * No matching overload exists in the HTML or CSV converter shown here.
	 */
	public Element elementToPDF(ReportTimeZone reportText);
	
	public Element elementToPDF(ReportNodeGridTable reportText);

}
