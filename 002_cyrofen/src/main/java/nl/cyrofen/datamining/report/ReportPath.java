package nl.cyrofen.datamining.report;

/**
 * A ReportPath element should point out a link path when visiting links in the menu.
 */
public interface ReportPath extends ReportContainer
{
    /**
     * Sets the style class for the path element
     * @param displayClass The CSS class that is to be added to the html element
     */
    public void setDisplayClass(String displayClass);

    /**
     * Gets the style class for the path element
     * @return the style class for this element
     */
    public String getDisplayClass();

    /**
     * Sets the title of the active/current page
     * @param activeDisplayPath
     */
    public void setActiveDisplayPath(String activeDisplayPath);

    /**
     * Gets the title of the active/current page
     * @return activeDisplayPath
     */
    public String getActiveDisplayPath();

    /**
     * Allows the correct id for the path (located in the menu) to be use her again, so on the same spot, in the same color, without alot of rewriting css.
     * @param id The id of the correct element in the path
     */
    public void setId(String id);
    /**
     * Returns the id from setId. It must equal the id of the matching menu element for the menu's
     * CSS to apply on the same spot, in the same colour.
     */
    public String getId();
}
