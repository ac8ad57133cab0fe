/*
 * Describes a graphic element configured by named string parameters held in an Arguments set,
 * along with a title, caption, value string and clickable flag. The PARAM_ constants are the
 * parameter names for image type, width, height and values.
 */
package nl.cyrofen.datamining.report;

import java.util.Enumeration;

import nl.cyrofen.datamining.base.Arguments;

public interface ReportGraphics extends ReportElement
{
	public static final String PARAM_TYPE = "image";
	public static final String PARAM_WIDTH = "width";
	public static final String PARAM_HEIGHT = "height";
	public static final String PARAM_VALUES = "values";

    public Arguments getParam();
    public String getParam(String name);
    public void setParam(String name, String value);
	/**
	 * Merges a whole Arguments set in one call, while setParam handles a single name.
	 */
	public void addParam(Arguments moreParams);
    public Enumeration getKeys();    
	public void setTitle(String title);
	public String getTitle();
	public void setCaption(String caption);
	public String getCaption();
	public void setValues(String values);
	public boolean hasValues();
	public String getValues();
	public void setClickable(boolean clickable);
	public boolean getClickable();
}
