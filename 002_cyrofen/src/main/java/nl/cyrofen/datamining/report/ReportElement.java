package nl.cyrofen.datamining.report;

import com.lowagie.text.Element;

/* <p>
 * An element of a report page. ReportElements render
 * themselves as HTML, PDF or CSV.
 */

public interface ReportElement {

	/**
	 * Type is a free string that can be set on every element.
	 */
	String getType();
	void setType(String type);
	/**
	 * Tooltip, visible image and hidden image are plain strings set per element.
	 */
	void setTooltip(String toolTip);
	String getTooltip();
	void setVisibleImage(String visibleImage);
	String getVisibleImage();
	void setHiddenImage(String hiddenImage);
	String getHiddenImage();
	/**
	* Returns this ReportElement as HTML.
	*/
	/*
	* The method toHTML() and toCSV() are assumed
	* to generate output not having a newline at the end.
	*/
	String toHTML();

	/**
	 * Returns this ReportElement as a PDF element.
	 */
	Element toPDF();

	/**
	 * Returns this ReportElement as CSV.
	 */
	String toCSV();
}
