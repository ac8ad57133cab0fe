/*
 * Builds the navigation menu bar for one bar id and locale. A template bar is built from the
 * property bundle "Menu.<id>", whose values, taken in sorted key order, name the menu items
 * created through MenuItem. One template per id and locale is cached in a shared table. Each
 * request gets a clone whose items are fresh MenuItem copies, with exactly one of them marked
 * selected. The result is rendered as a one-row table inside a background bar that ends in an
 * about link.
 */
package nl.cyrofen.datamining.site2;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.product.Product;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLinkExt;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.htmlutil.HTMLUtil;
import nl.cyrofen.datamining.report.htmlutil.URLList;
import nl.cyrofen.util.IniProperties;

public class MenuBar implements Cloneable {

    public final static String CONCAT_STR = ".";

    /**
     * Template bars keyed by createId, e.g. "Cons.en_US". Entries are never illuminated
     * themselves, because createMenuBar clones before selecting.
     */
    private static final Map MENU_BAR_ITEMS = new Hashtable();

    private String id;

    /**
     * Insertion order here is the sorted property key order, and it becomes the column order in
     * toReportElement.
     */
    private final Map items;

    private Locale aLocale = null;

    /**
     * Leaves id null and items empty.
     */
    protected MenuBar() {
        this.items = new LinkedHashMap();
    }

    /**
     * Private constructor, does deep cloning
     * 
     * @param source the menu bar to copy
     */
    private MenuBar(final MenuBar source) throws CloneNotSupportedException {
        // Each item is looked up by id through findMenuItem, which hands back a clone of the
        // cached item, so selecting an item in this copy never marks the cached one.
        this.items = new LinkedHashMap();

        this.aLocale = source.aLocale;

        Iterator aIterator = source.items.values().iterator();

        for (; aIterator.hasNext();) {
            MenuItem menuItem = (MenuItem) aIterator.next();

            final MenuItem copy = MenuItem.findMenuItem(aLocale, menuItem.id());

            this.items.put(menuItem.id(), copy);
        }

    }

    private MenuBar(final Locale aLocale, final String id) {

        this.items = new LinkedHashMap();

        this.id = id;
        this.aLocale = aLocale;

        final StringBuffer aBaseName = new StringBuffer();
        // For id "Cons" the bundle base name is "Menu.Cons".
        aBaseName.append("Menu").append(".").append(this.id);

        final IniProperties prop = new IniProperties(aBaseName.toString(),
                getClass());

        final Object[] propKeys = prop.keySet().toArray();

        // An empty bundle ends construction with IllegalArgumentException, which the locale-based
        // createMenuBar catches, turning it into a null result.
        if (0 == propKeys.length) {

            final StringBuffer errorBuffer = new StringBuffer();
            errorBuffer.append("error in/with property file: ");
            errorBuffer.append(null == this.id ? "<null>" : this.id);

            throw new IllegalArgumentException(errorBuffer.toString());
        }

        // Keys sort as plain strings, so "item1", "item2", "item10" give the order item1, item10,
        // item2.
        Arrays.sort(propKeys);

        for (int i = 0; i < propKeys.length; i++) {

            final String aKey = (String) propKeys[i];
            final MenuItem menuItem = MenuItem.createMenuItem(aLocale, prop
                    .getProperty(aKey));

            // createMenuItem returns null when an item could not be built, and such entries are
            // skipped.
            if (null != menuItem) {
                this.items.put(menuItem.id(), menuItem);
            }
        }
    }

    /**
     * Given request and arguments, fetches the needed MenuBar
     * 
     * @param req the current request
     * @param args the session arguments
     * @return the menu bar, or null if it could not be created
     */
    public static MenuBar createMenuBar(Request req, Arguments args) {

        // The bar id comes from the request parameter first, then the session argument, and
        // finally falls back to Menu.BAR_CONS.
        String menuBarId = req.getParam("navig");

        if (null == menuBarId) {
            menuBarId = args.getValue("navig");
        }
        if (null == menuBarId) {
            menuBarId = Menu.BAR_CONS;
        }

        String selectedMenuItemId = req.getParam("navname");
        if (null == selectedMenuItemId) {
            selectedMenuItemId = args.getValue("navname");
        }
        // A found item id is kept in the session so later requests without "navname" select the
        // same item.
        if (null != selectedMenuItemId) {
            args.setValue("navname", selectedMenuItemId);
        }

        final MenuBar menuBar = createMenuBar(Locale.getDefault(), menuBarId,
                selectedMenuItemId);

        // The bar id is stored only when a bar was actually built, so a failing id does not stick
        // in the session.
        if (null != menuBar) {
            // Record back into the arguments
            args.setValue("navig", menuBarId);
        }
        return (menuBar);
    }

    public static MenuBar createMenuBar(final Locale aLocale,
            final String menuBarId, final String selectedMenuItemId) {

        try {
            final String cacheKey = createId(aLocale, menuBarId);
            MenuBar menuBar = null;

            // Lookup and insert use separate locks, so two threads may both build the same bar;
            // the later put replaces the earlier one, and each caller still works on its own
            // clone.
            synchronized (MENU_BAR_ITEMS) {
                menuBar = (MenuBar) MENU_BAR_ITEMS.get(cacheKey);
            }
            if (null == menuBar) {

                menuBar = new MenuBar(aLocale, menuBarId);

                synchronized (MENU_BAR_ITEMS) {
                    MENU_BAR_ITEMS.put(cacheKey, menuBar);
                }
            }

            // Cloning before illuminate keeps the cached template unselected for later requests.
            menuBar = (MenuBar) menuBar.clone();
            menuBar.illuminate(selectedMenuItemId);
            return (menuBar);
        }

        catch (final Throwable anException) {
            // Any failure, including a bundle with no keys, is printed and reported as null.
            anException.printStackTrace();
        }
        return (null);
    }

    public String id() {
        return (this.id);
    }

    /**
     * Returns the first selected item in column order. After createMenuBar exactly one item is
     * selected; on the plain template none is, so the result is null.
     */
    public String getSelectedMenuItemId() {

        for (final Iterator iter = this.items.entrySet().iterator(); iter
                .hasNext();) {
            final Map.Entry entry = (Map.Entry) iter.next();
            final MenuItem menuItem = (MenuItem) entry.getValue();

            if (menuItem.isIlluminated()) {
                return (menuItem.id());
            }
        }
        return (null);
    }

    public ReportElement toReportElement() {

        // Builds a single row in which item j goes into column j, following the map order.
        final ReportTable aTable = ReportFactory.createTable("flat-table menu");

        aTable.setFlatStyle(true);
        aTable.setUseAllCSS(false);
        aTable.setNumberOfRows(1);

        int j = 0;
        for (final Iterator iter = this.items.values().iterator(); iter
                .hasNext();) {
            final MenuItem item = (MenuItem) iter.next();

            aTable.setElement(0, j, item.toReportElement());
            j++;
        }
        return (addMenuContent(aTable));
    }

    private static ReportElement addMenuContent(final ReportElement content) {

        // Builds three cells that all share the same background attribute: a 16px spacer, the menu
        // content, and a right-aligned about link.
        final ReportTable asymBar = ReportFactory
                .createTable("flat-table width");
        final StringBuffer bg = new StringBuffer();

        bg.append(" BACKGROUND='").append(HTMLUtil.HTMLUrlByName("image.menubg1"))
                .append("' ");

        asymBar.setFlatStyle(true);
        asymBar.setUseAllCSS(false);
        asymBar.setCellWidth(0, 0, "16px");
        asymBar.setCellParameter(0, 0, bg.toString());
        asymBar.setElement(0, 0, ReportFactory.createText(" "));
        asymBar.setCellDisplayClass(0, 1, "menu");
        asymBar.setCellParameter(0, 1, bg.toString());
        asymBar.setElement(0, 1, content);
        asymBar.setCellAlign(0, 2, "right");
        asymBar.setCellParameter(0, 2, bg.toString());

        final ReportLinkExt aboutLink = ReportFactory.createLinkExt();
        final StringBuffer aRef = new StringBuffer();

        // The about link points at "?about=0" and shows the product logo, resolved under the
        // "path" URL.
        aRef.append("?about").append("=").append("0");
        aboutLink.setHRef(aRef.toString());
        aboutLink.setHoverEffect(false);
        aRef.setLength(0);
        aRef.append(URLList.getURL("path")).append(
                Product.getInstance().getImageLogo());
        aboutLink.setImageURL(aRef.toString());
        asymBar.setElement(0, 2, aboutLink);

        return asymBar;
    }

    /**
     * A null or unknown id selects the first item. If no item was built at all, next() throws, and
     * createMenuBar then returns null.
     */
    private void illuminate(final String menuItemId) {

        final MenuItem item = (MenuItem) this.items.get(menuItemId);

        if (null != item) {
            item.illuminate();

        }
        else {
            // if item not found illuminate the first item
            ((MenuItem) items.values().iterator().next()).illuminate();
        }
    }

    public static void clear() {
        // Clears the bar cache and then the item cache, so bars rebuilt later also rebuild their
        // items. MenuItem.clear takes its own lock inside this one.
        synchronized (MENU_BAR_ITEMS) {
            MENU_BAR_ITEMS.clear();
            MenuItem.clear();
        }
    }

    protected Object clone() throws CloneNotSupportedException {
        // super.clone gives a shallow copy that shares the items map. The copy constructor
        // replaces that map with copied items but does not copy id, so id is set here.
        final MenuBar cm = new MenuBar((MenuBar) super.clone());

        cm.id = this.id;
        return (cm);
    }

    /**
     * A null locale means the default locale and a null key means "". For example, "Cons" with
     * locale en_US gives "Cons.en_US".
     */
    private static String createId(final Locale aLocale, final String aKey) {

        Locale id = aLocale;
        if (null == id) {
            id = Locale.getDefault();
        }
        String aBaseName = aKey;

        if (null == aBaseName) {
            aBaseName = "";
        }

        final StringBuffer buffer = new StringBuffer();
        buffer.append(aBaseName).append(CONCAT_STR).append(id.toString());

        return (buffer.toString());
    }
}
