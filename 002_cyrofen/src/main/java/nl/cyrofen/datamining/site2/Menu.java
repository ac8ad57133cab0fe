/*
 * Holds the string ids of the menu bars and menu items that navigation code and link defaults
 * refer to.
 */
package nl.cyrofen.datamining.site2;

public interface Menu {

    public static final String BAR_CONS = "Cons";

    public static final String BAR_TRENDS = "Trends";

    public static final String BAR_GEM = "Gem";

    public static final String BAR_LOG = "Log";

    public static final String ITEM_SUM = "Gem.GemSummary";

    public static final String ITEM_DASH = "Dashboard";
}
