/*
 * Declares one CSV conversion overload per report element type, so a converter implements each
 * case separately. Java picks the overload from the static type at compile time, so the caller
 * must hold the element under its specific interface type, not as a plain ReportElement.
 */
package nl.cyrofen.datamining.report;

public interface ReportElementToCSV {
	
	String elementToCSV(ReportText text);
	String elementToCSV(ReportGraphics text);
	String elementToCSV(ReportBarGraph text);
	String elementToCSV(ReportTable text);
	String elementToCSV(ReportField text);
	/**
	 * A Report, which extends ReportKeyed, resolves here because no more specific overload exists.
	 */
	String elementToCSV(ReportKeyed text);
	String elementToCSV(ReportLink text);
	String elementToCSV(ReportImage text);
	String elementToCSV(ReportContainer text);
	String elementToCSV(ReportForm text);
	String elementToCSV(ReportMultiPageSelection text);
	String elementToCSV(ReportTextArea text);
	String elementToCSV(ReportCustomGraph text);
	String elementToCSV(ReportTableColumnHeader text);
	String elementToCSV(ReportSection text);
	String elementToCSV(ReportInteractive text);
	String elementToCSV(ReportHelpTextContent text);
	String elementToCSV(ReportHelpTextReference text);
	String elementToCSV(ReportOnlineHelpContainer text);

	
	
}
