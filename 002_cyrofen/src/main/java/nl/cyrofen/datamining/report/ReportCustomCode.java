package nl.cyrofen.datamining.report;

/** <p>
 * Description:
 * ReportCustomCode is a ReportElement to reference some code that will embed
 * the element onto the screen (html).
 */
public interface ReportCustomCode extends ReportElement {

	/**
	 * Sets the code for creating the element
	 * @param code the code to create an element.
	 */
	void setCode(String code);
	
	/**
	 * Gets the code for creating the element
	 * @return
	 * the code to create an element.
	 */
	String getCode();
	
}
