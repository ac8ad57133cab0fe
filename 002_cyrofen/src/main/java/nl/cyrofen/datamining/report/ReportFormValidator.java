/*
 * Declares the calls that describe checks on form fields and the accessors that return the
 * generated script as a name, a body or a ReportScript element. Most checks take the field name,
 * its caption and an error message. The I_ constants are single bits that can be combined into a
 * URL scheme mask.
 */
package nl.cyrofen.datamining.report;

public interface ReportFormValidator extends ReportElement
{
	/** name of the script to generate */
	public String SCRIPT_VALIDATOR = "script.validator";

	/*bitmask describing the allowed types of a URL*/
	public static final int I_HTTP = 0x01;
	public static final int I_FTP = 0x02;
	public static final int I_FILE = 0x04;
	public static final int I_MAIL = 0x08;


	/*
		generate script
	 */	
	public String getScriptName();
	public String getScriptBody();
	public ReportScript getScript();	

	public void setFormName(String name);
	public String getFormName();
	
	public void validateScript(String scriptBody);
	public void validateCallFunc(String name, String[] params);

	/**
	 * The pattern parameter is named Regex with a capital letter, unlike the other parameters.
	 */
	public void validateRegEx(String un, String cap, String Regex, String error);
	public void validateNotEmpty(String un, String cap, String error);
	/**
	 * SchemeMask combines the I_ flags with bitwise OR; for example I_HTTP | I_MAIL gives 0x01 |
	 * 0x08 = 0x09, so just those two bits are set.
	 */
	public void validateURL(String un, String cap, String error, int SchemeMask );
	public void validateHttp(String un, String cap, String error);
	public void validatePositiveInteger(String un, String cap, String error);
	public void validateFloat(String un, String cap, String error, int iDigits, int dDigits);
	/**
	 * A date is passed as three separate field names for day, month and year, plus one message.
	 */
	public void validateDate(String day, String month, String year, String message);
	/**
	 * A range takes two sets of day, month and year fields and a separate message for the start,
	 * the end and both.
	 */
	public void validateDateRange(String display, String dayFrom, String monthFrom, String yearFrom, String dayTo, String monthTo, String yearTo, String messageFrom, String messageTo, String messageBoth );
	public void validateCompare(String un, String operator, String unb, String condition, 
								String error, String cap);
	public void validateSuppressed(String field, String fieldCaption, String chars);

}
