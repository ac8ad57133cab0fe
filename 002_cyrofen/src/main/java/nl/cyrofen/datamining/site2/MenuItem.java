/*
 * Builds one menu entry from the resource bundle "<package>.menuitems.<id>", reading its link,
 * tooltip, title and image, and turns it into a hover link. Built items are cached per id and
 * locale in a shared map. MenuBar gets items from createMenuItem while loading a template and from
 * findMenuItem while copying one. findMenuItem returns clones, so selection state lives only in
 * each copy. illuminate marks an item selected, turns off hover and switches the image to its
 * "_on" variant.
 */
package nl.cyrofen.datamining.site2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLinkExt;
import nl.cyrofen.util.i18n.ResourceContext;

public final class MenuItem implements Cloneable {

    private String aTitle = null;

    private String aLink = null;

    private String aTip = null;

    /**
     * Set only by illuminate; copies made by the copy constructor start unselected.
     */
    private boolean bIlluminated = false;

    private String anImage = null;

    private String id = null;

    /**
     * Built items keyed by createId, e.g. "Dashboard.en_US"; every access is synchronized on the
     * map.
     */
    private static final Map MENU_ITEMS = new HashMap();

    /**
     * Built by createLink for each instance. Because illuminate changes it, every copy needs its
     * own link object.
     */
    private ReportLinkExt aLinkEx = null;

    // cached class lookups
    static Class resourcesClass;

    /**
     * Filled lazily by getPackageName and then reused.
     */
    static Class menuItemClass;

    /**
     * Copies the text fields and id but not the selection flag, then builds a new link object so
     * the copy never shares one with its source.
     */
    private MenuItem(final MenuItem source) {

        this.setTitle(source.aTitle);
        this.setLink(source.aLink);
        this.setTip(source.aTip);
        this.setImage(source.anImage);
        this.id = source.id;

        createLink();
    }

    /**
     * The bundle name is "<package>.menuitems.<id>", for example
     * "nl.cyrofen.datamining.site2.menuitems.Dashboard". A null locale falls back to the default
     * locale.
     */
    private MenuItem(final Locale aLocale, final String id) {

        final Locale resolvedLocale = null == aLocale ? Locale.getDefault()
                : aLocale;
        // The resources class is loaded on first use and cached in resourcesClass. Its name is
        // passed along with the bundle name and the locale.
        final ResourceContext rsc = new ResourceContext(
                new StringBuffer().append(getPackageName()).append(".")
                                  .append("menuitems").append(".").append(id)
                                  .toString(), resolvedLocale, (resourcesClass == null ? (resourcesClass = loadClass("nl.cyrofen.datamining.resources.Resources"))
                        : resourcesClass).getName());

        this.id = id;
        setLink(rsc.getString("link"));
        setTip(rsc.getString("tooltip"));
        setTitle(rsc.getString("title"));
        setImage(rsc.getString("image"));
        createLink();
    }

    /**
     * Everything before the last dot of this class's name: "nl.cyrofen.datamining.site2".
     */
    private static String getPackageName() {
        final String menuItemClsname = (menuItemClass == null ? (menuItemClass = loadClass("nl.cyrofen.datamining.site2.MenuItem"))
                : menuItemClass).getName();
        return menuItemClsname.substring(0, menuItemClsname.lastIndexOf('.'));
    }

    /**
     * Never builds anything. It returns a clone of the cached item, made under the lock, or null
     * if this id and locale were not created before.
     */
    public static MenuItem findMenuItem(final Locale aLocale, final String aKey)
            throws CloneNotSupportedException {
        final String menuItemId = createId(aLocale, aKey);

        MenuItem menuItem = null;

        synchronized (MENU_ITEMS) {
            menuItem = (MenuItem) MENU_ITEMS.get(menuItemId);

            if (null != menuItem) {
                menuItem = (MenuItem) menuItem.clone();

            }
        }
        return (menuItem);
    }

    /**
     * Returns the cached instance itself rather than a copy, so templates for several bars can
     * share it. Lookup and insert are locked separately, so concurrent callers may both build the
     * item; the later put wins.
     */
    public static MenuItem createMenuItem(final Locale aLocale, final String aKey) {
        final String menuItemId = createId(aLocale, aKey);

        MenuItem menuItem = null;

        synchronized (MENU_ITEMS) {
            menuItem = (MenuItem) MENU_ITEMS.get(menuItemId);
        }
        if (null != menuItem) {
            return menuItem;
        }

        try {
            menuItem = new MenuItem(aLocale, aKey);

            synchronized (MENU_ITEMS) {
                MENU_ITEMS.put(menuItemId, menuItem);
            }
        }
        catch (final Exception anException) {
            anException.printStackTrace();
        }
        return (menuItem);
    }

    private static String createId(final Locale aLocale, final String aKey) {
        final Locale aResolvedLocale = null == aLocale ? Locale.getDefault()
                : aLocale;

        // "Dashboard" with en_US gives "Dashboard.en_US". A null key appends as "null".
        return (new StringBuffer().append(aKey).append(MenuBar.CONCAT_STR)
                .append(aResolvedLocale.toString()).toString());
    }

    private void createLink() {
        final StringBuffer buf = new StringBuffer();

        aLinkEx = ReportFactory.createLinkExt();
        // A link without "navname" gets "&navname=<id>" appended, so "?a=1" with id "Dashboard"
        // becomes "?a=1&navname=Dashboard". A link that already contains "navname" is used
        // unchanged.
        final String linkId = -1 == aLink.indexOf("navname") ? buf.append(aLink)
                .append("&").append("navname").append("=").append(this.id())
                .toString()
                : aLink;

        aLinkEx.setHRef(linkId);
        aLinkEx.setTooltip(aTip);
        aLinkEx.setImage(anImage);

        // The title is shown as text only when no image is set.
        if (null == anImage) {
            aLinkEx.setText(aTitle);
        }
        aLinkEx.setHoverEffect(true);
    }

    private void setTitle(final String aTitle) {
        this.aTitle = aTitle;
    }

    public String getTitle() {
        return (this.aTitle);
    }

    private void setLink(final String aLink) {
        this.aLink = aLink;
    }

    public String getLink() {
        return (this.aLink);
    }

    private void setTip(final String aTip) {
        this.aTip = aTip;
    }

    public String getTip() {
        return (this.aTip);
    }

    public String id() {
        return (this.id);
    }

    private void setImage(final String anImage) {
        this.anImage = anImage;
    }

    public ReportElement toReportElement() {
        return (this.aLinkEx);
    }

    static void clear() {

        synchronized (MENU_ITEMS) {
            MENU_ITEMS.clear();
        }
    }

    /**
     * Changes only this instance's link. For example, the image "menu_dash" becomes
     * "menu_dash_on".
     */
    public void illuminate() {
        bIlluminated = true;
        aLinkEx.setHoverEffect(false);
        aLinkEx.setImage(selectedImage());
    }

    public boolean isIlluminated() {
        return (bIlluminated);
    }

    /**
     * Returns null when there is no image, so a text-only item stays text-only.
     */
    private String selectedImage() {
        return null == anImage ? null : new StringBuffer().append(anImage).append("_on").toString();
    }

    /**
     * The shallow copy from super.clone goes through the copy constructor, which gives it a fresh
     * link object and an unselected state.
     */
    protected Object clone() throws CloneNotSupportedException {
        return (new MenuItem((MenuItem) super.clone()));
    }

    /**
     * Loads a class by name, turning a missing class into a
     * NoClassDefFoundError.
     */
    static Class loadClass(final String cls) {
        try {
            return Class.forName(cls);
        }
        catch (final ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
