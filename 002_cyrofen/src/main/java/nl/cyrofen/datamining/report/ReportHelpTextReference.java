/*
 * Adds a setter for a reference string to the help text.
 */
package nl.cyrofen.datamining.report;

public interface ReportHelpTextReference extends ReportHelpText {
	
	public void setHelpTextReference(String reference);

}
