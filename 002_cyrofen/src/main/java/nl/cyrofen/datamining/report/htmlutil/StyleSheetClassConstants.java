/*
 * String constants naming the style classes used in generated markup, so markup code refers to a
 * constant instead of repeating the literal.
 */
package nl.cyrofen.datamining.report.htmlutil;

public class StyleSheetClassConstants {

	/**
	 * The first four constants are complete attribute fragments with surrounding spaces, ready to
	 * splice straight into a tag; the rest are bare class names that the caller must wrap itself.
	 */
	public final static String STR_CSS_BUTTON =
		" CLASS=\"button\" "; 
	public final static String STR_CSS_INPUTSTRING =
		" CLASS=\"string\" "; 
	public final static String STR_CSS_SELECTOR =
		" CLASS=\"select\" "; 
	public final static String STR_CSS_PULLDOWN =
		" CLASS=\"pulldown\" "; 
	public final static String STR_CSS_SUBTITLE =
		"subtitle"; 
	public final static String STR_CSS_COLUMNS =
		"columns"; 
	public final static String STR_CSS_SECTION =
		"section"; 
	public final static String STR_CSS_SECTIONBOLD =
		"sectionbold";
	public final static String STR_CSS_DISABLED = 
		"disabled";
	public final static String STR_CSS_BOLD = 
		"bold";
	/**
	 * TEXT1 and TEXT2 hold the same value, so either one yields identical styling.
	 */
	public final static String STR_CSS_TEXT1 = 
		"text";
	public final static String STR_CSS_TEXT2 = 
		"text";
	public final static String STR_CSS_HS_NODE =
		"highseverity_node";
	public final static String STR_CSS_MS_NODE =
		"medseverity_node";
	public final static String STR_CSS_LS_NODE =
		"lowseverity_node";
	
	public final static String    STR_CSS_NGRID_DIMV = "nodegriddimv";
	public final static String    STR_CSS_NGRID_DIMH = "nodegriddimh";
	public final static String    STR_CSS_NGRID_CATV = "nodegridcatv";
	public final static String    STR_CSS_NGRID_CATH = "nodegridcath";
	
}
