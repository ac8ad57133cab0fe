/*
 * Keeps paragraph, reference and page triples that are read back by index; referenceCount gives
 * how many have been added.
 */
package nl.cyrofen.datamining.report;

public interface ReportHelpTextPdfReference extends ReportHelpText {
	
	public void addReference(String paragraph, String reference, String page);
	
	public int referenceCount();
	
	public String getParagraph(int index);
	
	public String getReference(int index);
	
	public String getPage(int index);
	
}
