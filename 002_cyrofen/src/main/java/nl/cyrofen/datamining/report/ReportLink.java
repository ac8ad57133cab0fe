package nl.cyrofen.datamining.report;

import java.util.Enumeration;

import nl.cyrofen.datamining.base.Arguments;

/*
	Verweis.. Dynamische link naar expert
*/
public interface ReportLink extends ReportText
{
    public static final String STR_EXTERNAL = "external";

    /**
     * Returns a ReportLink, so callers keep the link type without casting.
     */
    public ReportLink duplicate();
	public String getExpertName();
	public void setExpertName(String expert);
	/**
	 * Parameters are readable as a whole Arguments set, or one by name through getParam(String).
	 */
	public Arguments getParam();
	public String getParam(String name);
	public void setParam(String name, String value);
	public void addParam(Arguments moreParams);
	public Enumeration getKeys();
	public String getImage();
	public void setImage(String image);
	public String getImageURL();
	public void setImageURL(String imageURL);
	/**
	 * The target is chosen only through these four argument-free setters. No setTarget(String) is
	 * declared, and getTarget returns the current target as a string.
	 */
	public void setExternalTarget();
	public void setNewTarget();
	public void setTopTarget();
	public void setSelfTarget();
	public String getTarget();

    /**
     * Allows the url to contain display information, when there is a dynamic link and you allready have
     * this information or simpler to provide this info in the link.
     * @param displayClass The CSS class that is to be added to the URL
     */
    public void setDisplayClass(String displayClass);

    /**
     * Reads back the CSS class set with setDisplayClass.
     */
    public String getDisplayClass();

    /**
     * When enabled, creates a <code>span</code> element inside the <code>a</code> element.
     * @param hoverEffect Should be set to true in order to apply this function
     */
    public void setHoverEffect(boolean hoverEffect);
    public boolean getHoverEffect();

    public void setNoMenu(boolean noMenu);
    public boolean getNoMenu();

    /**
     * Id is separate from the expert name and the parameters.
     */
    public void setId(String id);
    public String getId();
}
