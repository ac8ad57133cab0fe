/*
 * Declares one HTML conversion overload per report element type. The overloads include
 * form-related variants and several help, map and popup elements that the CSV interface does not
 * cover. Java chooses the overload from the argument's static type at compile time, so an element
 * typed only as ReportElement cannot call it. Because ReportForm and ReportFormSubmit give the
 * opening and closing halves of a form, callers must emit them in that order around the form's
 * contents, or the tags will not nest.
 */
package nl.cyrofen.datamining.report;

public interface ReportElementToHTML {

    String elementToHTML(ReportText text);
    
    /**
     * Only this interface, of the three converters, takes ReportRotatedText.
     */
    String elementToHTML(ReportRotatedText text);

    String elementToHTML(ReportGraphics text);

    String elementToHTML(ReportBarGraph text);

    String elementToHTML(ReportTable text);

    String elementToHTML(ReportField text);

    /**
     * A Report argument resolves to this overload, since Report extends ReportKeyed and has no
     * overload of its own.
     */
    String elementToHTML(ReportKeyed text);

    String elementToHTML(ReportLink text);

    String elementToHTML(ReportImage text);

    String elementToHTML(ReportContainer text);

    /**
     * Given element begins a form.
     *
     * @param text The element to transform.
     *
     * @return The form beginning tag. 
     */
    String elementToHTML(ReportForm text);

    /**
     * Given element ends a previously begun form.
     *
     * @param text The element to transform.
     *
     * @return The form end tag. 
     */
    String elementToHTML(ReportFormSubmit text);

    String elementToHTML(ReportMultiPageSelection text);

    String elementToHTML(ReportTextArea text);

    String elementToHTML(ReportCustomGraph text);

    String elementToHTML(ReportCustomCode text);

    String elementToHTML(ReportTableColumnHeader text);

    String elementToHTML(ReportFieldExt text);

    String elementToHTML(ReportFormExt text);

    String elementToHTML(ReportApplet text);

    String elementToHTML(ReportHidden text);

    String elementToHTML(ReportInputImage text);

    String elementToHTML(ReportLinkExt text);

    String elementToHTML(ReportRadioBox text);

    String elementToHTML(ReportCheckBox text);

    String elementToHTML(ReportScript text);

    String elementToHTML(ReportWizardSelection text);

    String elementToHTML(ReportSection text);

    String elementToHTML(ReportInteractive text);

    String elementToHTML(ReportHelpTextContent text);

    String elementToHTML(ReportHelpTextPdfReference text);

    String elementToHTML(ReportHelpTextReference text);

    String elementToHTML(ReportOnlineHelpContainer text);

    String elementToHTML(ReportPropertySheet text);

	String elementToHTML(ReportPath text);
	
	String elementToHTML(ReportMap text);

	String elementToHTML(ReportMapArea text);
	
	String elementToHTML(ReportPopup text);

	String elementToHTML(ReportPopupLink text);

}
