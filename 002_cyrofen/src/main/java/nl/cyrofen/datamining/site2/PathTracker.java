package nl.cyrofen.datamining.site2;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.expert.Expert;
import nl.cyrofen.datamining.expert.experts.ExpertDashboard;
import nl.cyrofen.datamining.expert.experts.ExpertOverview;
import nl.cyrofen.datamining.expert.experts.pearl.PearlyExpert;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportPath;
import nl.cyrofen.datamining.report.ReportText;

/**
 * Given a request, tracks paths the user has been through
 */
public class PathTracker implements Cloneable {

    /**
     * Visited path elements, oldest at the bottom. Dashboard and overview are never stored here.
     */
    private Stack itemStack = new Stack();

    private Arguments sessionArgs;

    private boolean isDashboard = false;

    private boolean isOverview = false;

    private String ptId = null;

    final static String DEFAULT_ID = "0";
    final static String STR_PROPERTY_PT_STATES = "pt-state";
    final static String STR_PROPERTY_PT_ID = "pt-id";
    final static String STR_STEP_ID = "stid";
    final static String STR_PATHTRACKER_HISTORY = "pathtracker-history";
    /**
     * The most entries History keeps before dropping one.
     */
    final static int HISTORY_SIZE = 100;

    /**
     * Characters of the "pt-state" cookie value. parseCookie looks only for the selected and free
     * signs.
     */
    final static char SIGN_OCCUPIED = '+';
    final static char SIGN_FREE = '-';
    final static char SIGN_SELECTED = '*';

    protected PathTracker(final Arguments sessionArgs) {
        this.sessionArgs = sessionArgs;
    }

    /**
     * Main factory method for the PathTracker class. Creates the bag and the
     * history if non-existent, takes the tracker recorded for the request's
     * step id or else the one from the bag, and enters the current request
     * into it.
     * @param req that is to be tracked
     * @param args that is kept in the user session
     * @param bar the current menu bar
     * @param expert the current expert
     * @return the PathTracker object for the request, or null if the request,
     *         arguments or menu bar are missing
     */
    public static PathTracker createPathTracker(final Request req,
            final Arguments args, final MenuBar bar, final Expert expert) {

        // The history entry for the request's step id takes precedence over the tracker chosen by
        // cookie. Bag.getPathTracker always yields a tracker, so that branch always records one.
        if (null != req && null != args && null != bar) {

            final Bag bag = Bag.create(args);
            History history = History.create(args);
            PathTracker pathTracker = history.getPathTracker(req);
            if (pathTracker != null) {
                // Cloned so the push below leaves the history entry untouched. The clone replaces
                // the bag entry for the cookie's id.
                pathTracker = (PathTracker) pathTracker.clone();
                bag.put(req, pathTracker);
            }
            else {
                pathTracker = bag.getPathTracker(req);
                if (pathTracker != null) {
                    // History keeps the state from before this request is pushed, so coming back
                    // with the same step id restores that state.
                    history.record(req, (PathTracker) pathTracker.clone());
                }
            }
            if (pathTracker != null) {
                pathTracker.push(req, expert, bar);
            }
            return pathTracker;
        }
        return (null);
    }

    /**
     * Constructs the report path: server name, GEM catalog and the tracked
     * path elements. Whether an element is a link or plain text depends on
     * being on the dashboard or overview.
     * @return a ReportElement that is the path tracker itself
     */
    public ReportElement toReportElement() {

        // Order is server, then the GEM catalog (left out on the dashboard), then the stack. Every
        // element but the last becomes a link; the last becomes plain text.
        final ReportPath aPath = ReportFactory.createReportPath();
        aPath.setDisplayClass("path");
        aPath.setActiveDisplayPath("pathActive");

        final String serverName = this.sessionArgs.getValue("server");
        final String gemCatalog = this.sessionArgs.getValue("GEMCatalog");
        if (serverName != null) {
            addServerElement(aPath, serverName);
        }
        if (!isDashboard && gemCatalog != null) {
            addGemCatalogElement(aPath, gemCatalog);
        }
        if (!this.itemStack.isEmpty()) {
            final Iterator iterator = this.itemStack.iterator();
            while (iterator.hasNext()) {
                final PathElement pathElement = (PathElement) iterator.next();
                if (iterator.hasNext()) {
                    aPath.addReportElement(pathElement.toReportLink());
                }
                else {
                    aPath.addReportElement(pathElement.toReportText());
                }
            }
        }

        aPath.setId(this.ptId);
        return (aPath);
    }

    /**
     * Adds current expert to the path stack.
     * @param req the current request
     * @param anExpert the current expert
     * @param aMenuBar the current menu bar
     */
    protected void push(final Request req, final Expert anExpert,
            final MenuBar aMenuBar) {
        // Flags are set before pushing because reset and isIgnoreElement read them for the current
        // expert.
        this.isDashboard = anExpert instanceof ExpertDashboard;
        this.isOverview = anExpert instanceof ExpertOverview;

        push(new PathElement(req, anExpert, aMenuBar));
    }

    /**
     * The stack is cloned so pushes on the copy leave the original alone. The elements inside it
     * and sessionArgs stay shared.
     */
    protected Object clone() {
        PathTracker ptre = null;
        try {
            ptre = (PathTracker) super.clone();
        }
        catch (final CloneNotSupportedException e) {
            // if it happens then we have a class hierarchy problem
        }
        ptre.sessionArgs = this.sessionArgs;
        ptre.itemStack = (Stack) this.itemStack.clone();
        ptre.isDashboard = this.isDashboard;
        ptre.isOverview = this.isOverview;
        ptre.ptId = this.ptId;
        return ptre;
    }

    /**
     * Reset runs first so a revisited step is cut back before the new element goes on top.
     */
    private void push(final PathElement pathElement) {
        /*
         * remove from stack the first element equal to this one and all
         * following it, then push this expert/view
         */
        this.reset(pathElement);

        PathElement last = null;
        if (!this.itemStack.isEmpty()) {
            last = (PathElement) this.itemStack.peek();
        }

        /*
         * dashboard and overview are not kept on the stack
         */
        if (!isIgnoreElement()) {
            this.itemStack.push(pathElement);
        }
    }

    /**
     * Dashboard or overview clears everything. Otherwise the first element equal to current is
     * removed along with everything above it. For example A,B,C with current equal to B leaves A.
     * The bar and item ids compared afterwards come from the last element iterated, which is the
     * previous top even if it was just removed. A different bar or item starts an empty path.
     */
    private void reset(final PathElement current) {
        if (isIgnoreElement()) {
            this.itemStack.clear();
        }
        boolean toRemove = false;
        PathElement el = null;
        String menuBarId = null;
        String menuItemId = null;
        for (final Iterator iter = this.itemStack.iterator(); iter.hasNext();) {
            el = (PathElement) iter.next();
            menuBarId = el.getMenuBarId();
            menuItemId = el.getMenuItemId();
            /*
             * Here we embody PearlyExpert specific knowledge unfortunately
             */
            if (el.equalsTo(current)) {
                toRemove = true;
            }
            if (toRemove) {
                iter.remove();
            }
        }
        if (menuBarId != null && !menuBarId.equals(current.getMenuBarId())) {
            this.itemStack.clear();
        }
        if (menuItemId != null && !menuItemId.equals(current.getMenuItemId())) {
            this.itemStack.clear();
        }
    }

    private boolean isIgnoreElement() {
        return this.isDashboard || this.isOverview;
    }

    /**
     * Plain text on the dashboard. Anywhere else it links to the dashboard expert with navig Cons
     * and navname Dashboard.
     */
    private void addServerElement(final ReportPath aPath,
            final String serverName) {
        ReportText serverElement = null;
        if (this.isDashboard) {
            serverElement = ReportFactory.createText(serverName);
        }
        else {
            final ReportLink reportLink = ReportFactory.createLink();
            reportLink.setText(serverName);
            reportLink.setExpertName("dashboard");
            final Arguments linkArgs = new ArgumentsImpl();
            linkArgs.setValue("navig", Menu.BAR_CONS);
            linkArgs.setValue("navname", Menu.ITEM_DASH);
            reportLink.addParam(linkArgs);
            reportLink.setTooltip(serverName);
            serverElement = reportLink;
        }
        aPath.addReportElement(serverElement);
    }

    /**
     * Plain text on the overview. Anywhere else it links to the overview with navig Gem, navname
     * Gem.GemSummary and the catalog.
     */
    private void addGemCatalogElement(final ReportPath aPath,
            final String gemCatalog) {
        ReportText gemCatalogElement = null;
        if (this.isOverview) {
            gemCatalogElement = ReportFactory.createText(gemCatalog);
        }
        else {
            final ReportLink reportLink = ReportFactory.createLink();
            reportLink.setText(gemCatalog);
            reportLink.setExpertName("overview");
            reportLink.setTooltip(gemCatalog);
            Arguments linkArgs = new ArgumentsImpl();
            linkArgs.setValue("navig", Menu.BAR_GEM);
            linkArgs.setValue("navname", Menu.ITEM_SUM);
            linkArgs.setValue("GEMCatalog", gemCatalog);
            reportLink.addParam(linkArgs);
            gemCatalogElement = reportLink;
        }
        aPath.addReportElement(gemCatalogElement);
    }

    /**
     * One step of the tracked path
     */
    private class PathElement {

        private Expert expert;

        private Arguments parameters;

        private String menuBarId;

        private String menuItemId;

        public PathElement(final Request req, final Expert anExpert,
                final MenuBar aMenuBar) {
            setParameters((Arguments) req.getAllParams().clone());
            this.expert = anExpert;
            setMenuBarId(aMenuBar.id());
            setMenuItemId(aMenuBar.getSelectedMenuItemId());
        }

        public String getExpertName() {
            return this.expert.getName();
        }

        public void setParameters(final Arguments parameters) {
            this.parameters = parameters;
            this.parameters.eatValue(STR_STEP_ID);
        }

        public String getMenuBarId() {
            return this.menuBarId;
        }

        public void setMenuBarId(final String menuBarId) {
            this.menuBarId = menuBarId;
        }

        public String getMenuItemId() {
            return this.menuItemId;
        }

        public void setMenuItemId(final String menuItemId) {
            this.menuItemId = menuItemId;
        }

        private String getCaption() {
            return this.expert.getDisplayName();
        }

        /*
         * an element is equal with another if the experts are the same (for
         * PearlyExperts: the same extended name), with the same menu bar and
         * menu item. Here we have encapsulated PearlyExpert specifics...
         */
        public boolean equalsTo(final PathElement aPathElement) {

            boolean expertEqual;

            if (this.expert instanceof PearlyExpert
                    && aPathElement.expert instanceof PearlyExpert) {

                final PearlyExpert other = (PearlyExpert) expert;
                final PearlyExpert curr = (PearlyExpert) aPathElement.expert;

                expertEqual = curr.getExtendedName() != null
                        && curr.getExtendedName().equals(other.getExtendedName()) ? true
                        : false;
            }
            else {

                expertEqual = aPathElement.getExpertName() != null
                        && aPathElement.getExpertName().equals(getExpertName()) ? true
                        : false;
            }

            final boolean menuBarEqual = aPathElement.getMenuBarId() != null
                    && aPathElement.getMenuBarId().equals(getMenuBarId()) ? true
                    : false;

            final boolean menuItemEqual = aPathElement.getMenuItemId() != null
                    && aPathElement.getMenuItemId().equals(getMenuItemId()) ? true
                    : false;

            return expertEqual && menuBarEqual && menuItemEqual;
        }

        public ReportLink toReportLink() {
            final ReportLink aReportLink = ReportFactory.createLink();
            aReportLink.setText(getCaption());
            aReportLink.setExpertName(getExpertName());
            final Arguments linkArgs = new ArgumentsImpl();
            linkArgs.mergeValues(this.parameters);
            aReportLink.addParam(linkArgs);
            aReportLink.setTooltip(this.getCaption());
            return aReportLink;
        }

        public ReportText toReportText() {
            return ReportFactory
                    .createText(getCaption());
        }

    }

    /**
     * Trackers keyed by step id, shorter ids first and ids of equal length in string order. Once
     * the size goes over HISTORY_SIZE the smallest key is dropped, so "9" goes before "10".
     */
    protected static class History {

        // trackers ordered by stepId
        Map trackers = new TreeMap(new Comparator() {
            public int compare(Object a, Object b) {
                String s1 = (String) a;
                String s2 = (String) b;
                if (s1.length() != s2.length())
                    return s1.length() - s2.length();
                return s1.compareTo(s2);
            }
        });

        private History() {
        }

        public PathTracker getPathTracker(Request req) {
            PathTracker pathTracker = null;
            String stepId = req.getParam(STR_STEP_ID);
            if (stepId != null)
                pathTracker = (PathTracker) trackers.get(stepId);
            return pathTracker;
        }

        public void record(Request req, PathTracker pathTracker) {
            String stepId = req.getParam(STR_STEP_ID);
            if (stepId != null) {
                trackers.put(stepId, pathTracker);
                checkHistorySize();
            }
        }

        private void checkHistorySize() {
            // Only the 101st entry triggers a removal, and only one entry is removed per record.
            if (trackers.size() > HISTORY_SIZE)
                trackers.remove(((TreeMap) trackers).firstKey());
        }

        /**
         * Returns current pathTrackerHistory. Creates new instance if not
         * existing.
         * @param sessionArgs
         * @return current pathTrackerhistory
         */
        public static History create(Arguments sessionArgs) {
            // Kept in the session under "pathtracker-history", so the history lives as long as the
            // session arguments.
            History history = (History) sessionArgs
                    .getRawValue(STR_PATHTRACKER_HISTORY);
            if (history == null) {
                history = new History();
                sessionArgs.setValue(STR_PATHTRACKER_HISTORY, history);
            }
            return history;
        }
    }

    /**
     * Stores PathTracker instances in the session arguments, keyed by path
     * tracker id.
     */
    protected static class Bag {

        private Arguments session;

        // trackers keyed by id as maintained in Session Arguments
        Map trackers = new HashMap();

        private Bag(Arguments session) {
            this.session = session;
        }

        /**
         * If a Bag already exists in session it will be returned, if not a new
         * Bag is created and registered in Session
         * @param sessionArgs
         */
        public static Bag create(Arguments sessionArgs) {
            Bag bag = (Bag) sessionArgs.getRawValue("path-tracker");
            if (bag == null) {
                bag = new Bag(sessionArgs);

                PathTracker pathTracker = new PathTracker(sessionArgs);
                pathTracker.ptId = DEFAULT_ID;

                // put the default pathtracker into the bag.
                bag.put(DEFAULT_ID, pathTracker);
                sessionArgs.setValue("path-tracker", bag);
            }
            return bag;
        }

        /**
         * Returns the PathTracker object participating in a HTTP Request and
         * stores it in the Bag under the id read from the cookie
         * @param req
         * @return PathTracker for request
         */
        public PathTracker getPathTracker(Request req) {
            PathTracker result = null;

            String id = null;

            Entry cookieEntry = parseCookie(req.getAllCookie());
            id = cookieEntry.id();

            PathTracker pathTracker = (PathTracker) trackers.get(id);

            if (pathTracker == null) {
                result = new PathTracker(session);
            }
            else if (cookieEntry.hasOldId()) {
                result = (PathTracker) pathTracker.clone();
            }
            else {
                result = pathTracker;
            }

            result.ptId = cookieEntry.ptId;
            this.put(cookieEntry.ptId, result);
            return result;
        }

        /**
         * Puts the PathTracker object in the PathTrackerBag. It uses the PTId
         * key for storing in the Bag
         * @param req
         * @param tracker
         */
        public void put(Request req, PathTracker tracker) {
            if (tracker == null)
                return;

            Entry cookieEntry = parseCookie(req.getAllCookie());

            tracker.ptId = cookieEntry.ptId;

            this.put(cookieEntry.ptId, tracker);
        }

        public void put(String ptId, PathTracker tracker) {
            trackers.put(ptId, tracker);
        }

        /**
         * Without "pt-state" the id stays "0". "pt-id" is used only when it is a non-negative
         * integer. When a '*' is present it overrides "pt-id": the new id is the index of the
         * first '-', or the state length if there is none, and the old id is the index of '*'. For
         * example "+*-+" gives new id "2" and old id "1".
         */
        private Entry parseCookie(Arguments args) {

            Entry result = new Entry();

            String states = args != null ? args
                    .getValue(STR_PROPERTY_PT_STATES) : null;
            String ptId = args != null ? args.getValue(STR_PROPERTY_PT_ID)
                    : null;

            if (null == states) {
                return (result);
            }

            if (ptId != null && isNonNegativeNumber(ptId)) {
                result.ptId = ptId;
            }

            int positionSelected = states.indexOf(SIGN_SELECTED);

            if (-1 == states.indexOf(SIGN_SELECTED)) {
                return (result);
            }
            int positionFree = states.indexOf(SIGN_FREE);

            if (-1 == positionFree) {
                result.ptId = "" + states.length();
            }
            else {
                result.ptId = "" + positionFree;
            }
            result.ptOldId = "" + positionSelected;
            return (result);
        }

        /**
         * "007" passes. "-1", non-numbers and values beyond the int range fail.
         */
        private boolean isNonNegativeNumber(String s) {
            try {
                if (s == null)
                    return false;
                return (new Integer(s)).intValue() >= 0;
            }
            catch (NumberFormatException e) {
                return false;
            }
        }

        /**
         * Temporary use for extracting information read from cookie
         */
        private static class Entry {
            private String ptId = PathTracker.DEFAULT_ID;

            private String ptOldId;

            public String id() {
                return hasOldId() ? ptOldId : ptId;
            }

            public boolean hasOldId() {
                return ptOldId != null;
            }
        }
    }

}
