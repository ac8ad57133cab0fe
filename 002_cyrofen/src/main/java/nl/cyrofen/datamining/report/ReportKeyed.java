/*
 * Describes an element that stores child elements under string keys and lets callers walk both the
 * keys and the elements with iterators. The KEY_ constants are the shared key names, so the same
 * constant must be used to set a part and later to get it back.
 */
package nl.cyrofen.datamining.report;

import java.util.Iterator;

public interface ReportKeyed extends ReportElement
{
	public static String KEY_TITLE = "title";
	public static String KEY_SUBTITLE = "subtitle";
	public static String KEY_EXPORT = "export";
	public static String KEY_REFRESH = "refresh";
	public static String KEY_REFRESHLINK = "refreshlink";
	public static String KEY_PAGESELECTOR = "pageselector";
	public static String KEY_TIMEZONESEL = "tzselector";
    public static String KEY_NAVIGATION = "navigation";
	public static String KEY_KEYVALUE    = "keyvalue";
	public static String KEY_EDITOR = "editor";
	public static String KEY_GRAPHICS = "graphics";
	public static String KEY_DESCRIPTION = "description";
	public static String KEY_TABLE = "table";
	/**
	 * This is a separate key from KEY_TABLE, so two tables can be stored side by side.
	 */
	public static String KEY_TABLE0 = "table0";
	public static String KEY_NOTES = "notes";
	public static String KEY_HELPLINK = "helplink";
	public static String KEY_ONLINEHELP = "onlineHelpContainer";
	public static String KEY_PATH  = "path";
	public static String KEY_MENU  = "menu";

	public static String KEY_EDIT  = "edit";
	/** Element that temporarily is placed before the title to be rendered, in order to add a block element */
	public static String KEY_BLOCK_TITLE  = "title block";
	/**
	 * This value contains spaces, as KEY_BLOCK_TITLE does, so it cannot clash with the single-word
	 * keys above.
	 */
	public static String KEY_BLOCK_TITLE_DELIMITER  = "title delimiter block";
	
	public ReportElement getElement(String key);
	public void setElement(String key, ReportElement element);
	/**
	 * Both methods return raw Iterators, so callers must cast each item to the type they expect.
	 */
	public Iterator keys();
	public Iterator elements();
}
