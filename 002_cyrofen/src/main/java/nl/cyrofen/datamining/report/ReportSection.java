package nl.cyrofen.datamining.report;

public interface ReportSection extends ReportElement
{
    public static final byte SP_NONE = 0;
    public static final byte SP_BROWSER = 1;
    /**
     * SP_MAX mirrors the highest SP_ value, here SP_BROWSER (1). Adding a mode means raising
     * SP_MAX to match.
     */
    public static final byte SP_MAX = 1;

	public ReportElement getElement();
	public void setElement(ReportElement element);
	public ReportElement getTitleElement();
	public void setTitleElement(ReportElement title);
	public String getTitle();
	public void setTitle(String title);
	public void setCollapsable(boolean collapsable);
	/**
	 * Both is- and get- forms are declared, so an implementation must provide both.
	 */
	public boolean isCollapsable();
	public boolean getCollapsable();
	public void setCollapsed(boolean collapsed);
	public boolean isCollapsed();
	public boolean getCollapsed();
	public void setId(String id);
	public String getId();

    /** Show the content vertically scrolled in stead of expanding */
	public void setVertical(boolean vertical);
	public boolean isVertical();
	public boolean getVertical();

    /** Style with bordered top corners? */
	public void setStyleBordered(boolean styled);
	public boolean getStyleBordered();

    /** Show border at the right side of the title bar? */
    public void setShowRightTitleBorder(boolean showRightTitleBorder);
    public boolean getShowRightTitleBorder();

    /** Show border at the left side of the body? */
    public void setShowLeftBodyBorder(boolean showLeftBodyBorder);
    public boolean getShowLeftBodyBorder();

    /** Enable a persistent open/closed state. */
    public void setStatePersistency(int type);
    /**
     * Takes and returns int although the SP_ constants are bytes. They widen to int without a
     * cast.
     */
    public int getStatePersistency();
}
