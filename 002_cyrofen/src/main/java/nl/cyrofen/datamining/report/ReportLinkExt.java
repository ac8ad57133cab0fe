package nl.cyrofen.datamining.report;

public interface ReportLinkExt extends ReportLink
{
	/**
	 * Spelled HRef here, whereas ReportMapArea uses setHref.
	 */
	public void setHRef(String HRef);
	public String getHRef();
	public void setOnClick(String onClick);
	public String getOnClick();
	public void setOnMouseOver(String onMouseOver);
	public String getOnMouseOver();
	public void setOnMouseOut(String onMouseOut);
	public String getOnMouseOut();
    /**
     * setItalic and setBold take no argument, so through this interface they can only be switched
     * on.
     */
    public void setItalic();
    public void setBold();
	public boolean isItalic();
	public boolean isBold();
    public void setVertical(boolean vertical);
    public boolean isVertical();

    /**
     * When enabled, creates a <code>span</code> element inside the <code>a</code> element.
     * @param hoverEffect Should be set to true in order to apply this function
     */
    public void setHoverEffect(boolean hoverEffect);
    /**
     * Same signatures as in ReportLink. Redeclaring them changes nothing for implementers.
     */
    public boolean getHoverEffect();

	public String toHTML();
}
