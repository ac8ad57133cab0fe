/*
 * Holds a help text string and an int type that should be one of TEXT, EXT_REFERENCE or
 * NOT_INITIALIZED.
 */
package nl.cyrofen.datamining.report;

public interface ReportHelpText extends ReportElement {
	
	public final int TEXT = 0;
	public final int EXT_REFERENCE = 1;
	/**
	 * -1 is kept apart from the two kinds 0 and 1.
	 */
	public final int NOT_INITIALIZED = -1;
	
	public String getHelpText();
	
	public int getHelpTextType();
	
	public void setHelpText(String helpText);
	
	public void setHelpTextType(int type);

}
