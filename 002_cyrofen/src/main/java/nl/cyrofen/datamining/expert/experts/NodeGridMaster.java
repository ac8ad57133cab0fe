/*
 * Turns dashboard request arguments into node-grid inputs, then builds the grid and picks a report
 * adapter for it. prepareMinerArguments runs first: it fills in default resolution, period mode
 * and dimensions, computes a start and finish Calendar for both the plain and the TREND_ argument
 * sets, and stores localized dimension names. createNodeGrid or createNodeGridGem then read those
 * same argument keys back into NodeGridParameters and a NodeGridFilter and hand them to a builder.
 * State is shared through the Arguments object and through static maps, and the localized name map
 * is rebuilt whenever a different locale is requested.
 */
package nl.cyrofen.datamining.expert.experts;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.nodegrid.NodeGrid;
import nl.cyrofen.datamining.nodegrid.NodeGridBuilder;
import nl.cyrofen.datamining.nodegrid.NodeGridBuilderBase;
import nl.cyrofen.datamining.nodegrid.NodeGridBuilderFactory;
import nl.cyrofen.datamining.nodegrid.NodeGridBuilderGem;
import nl.cyrofen.datamining.nodegrid.NodeGridFilter;
import nl.cyrofen.datamining.nodegrid.NodeGridFilterImpl;
import nl.cyrofen.datamining.nodegrid.NodeGridParameters;
import nl.cyrofen.datamining.nodegrid.NodeGridParametersImpl;
import nl.cyrofen.datamining.nodegrid.NodeGridSelectionCriteria;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.impl.ReportNodeGridAdapter;
import nl.cyrofen.datamining.report.impl.ReportNodeGridTextAdapter;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;
import nl.cyrofen.util.i18n.ResourceContext;

public class NodeGridMaster {
    /**
     * Upper bounds used to push a range's end to the last millisecond of its last day; the
     * day-of-week value is an offset added to the first day of the week, so 6 lands on the seventh
     * day.
     */
    protected static final int CALENDAR_MAX_DAY_OF_WEEK = 6;
    protected static final int CALENDAR_MAX_HOUR = 23;
    protected static final int CALENDAR_MAX_MINUTE = 59;
    protected static final int CALENDAR_MAX_SECOND = 59;
    protected static final int CALENDAR_MAX_MILLISECOND = 999;

    /**
     * Maps each dimension id to the argument key whose raw value holds the list of selected
     * members for that dimension; it is filled once in the static block and only read afterwards.
     */
    private static volatile Map mapDimFilters = new HashMap();

    static {
        // TODO: add r/w synchronization
        mapDimFilters.put("srcgrp", (Object)"DASHBOARD_groups_Who");
        mapDimFilters.put("ettgrp", (Object)"DASHBOARD_groups_What");
        mapDimFilters.put("pergrp", (Object)"DASHBOARD_groups_When");
        mapDimFilters.put("plfgrp", (Object)"DASHBOARD_groups_Where");
        mapDimFilters.put("objgrp", (Object)"DASHBOARD_groups_onWhat");
        mapDimFilters.put("orggrp", (Object)"DASHBOARD_groups_fromWhere");
        mapDimFilters.put("tgtgrp", (Object)"DASHBOARD_groups_WhereTo");
    }

    /**
     * Returns null for an id that is not in the map.
     */
    protected static String getDimensionFilterKey(String sDim) {
        return (String) mapDimFilters.get(sDim);
    }

    protected static final String KEY_H_DIM_NAME = "hdimN";
    protected static final String KEY_V_DIM_NAME = "vdimN";

    /**
     * Locale for which mapDimNames was last filled; setLocale replaces both together under the
     * class lock.
     */
    private static volatile Locale currentLocale = null;
    private static volatile Map mapDimNames = null;

    /**
     * Refills the dimension-name map from the resource bundle only when the locale differs from
     * the cached one, so repeated calls with the same language cost one equals check. The map is
     * cleared in place rather than replaced, which is why getDimName holds the same class lock
     * while reading it.
     */
    private static synchronized void setLocale(Locale locale) {
        if (locale.equals(currentLocale)) {
            return;
        }

        currentLocale = locale;

        if (null != mapDimNames) {
            mapDimNames.clear();
        } else {
            mapDimNames = new HashMap();
        }

        // The bundle is located by the class name of NodeGridMaster; the Class objects are looked
        // up once and cached in the static fields at the end of the class.
        ResourceContext resourceContext = new ResourceContext((classNodeGridMaster == null ? (classNodeGridMaster = classForName("nl.cyrofen.datamining.expert.experts.NodeGridMaster")) : classNodeGridMaster).getName(), currentLocale, (classResourceBundle == null ? (classResourceBundle = classForName("java.util.ResourceBundle")) : classResourceBundle).getName());
        mapDimNames.put("srcgrp", resourceContext.getString("who"));
        mapDimNames.put("ettgrp", resourceContext.getString("what"));
        mapDimNames.put("pergrp", resourceContext.getString("when"));
        mapDimNames.put("plfgrp", resourceContext.getString("where"));
        mapDimNames.put("objgrp", resourceContext.getString("on.what"));
        mapDimNames.put("orggrp", resourceContext.getString("from.where"));
        mapDimNames.put("tgtgrp", resourceContext.getString("where.to"));
    }

    /**
     * Takes the class lock before setLocale so that the refill and the lookup happen as one step;
     * a null id, or an id without a translation, yields the literal "undefined".
     */
    public static String getDimName(String sDim, Arguments argsA) {
        Locale locale = getLocale(argsA);
        synchronized (NodeGridMaster.class) {
            setLocale(locale);

            if (sDim != null) {
                String value = (String) mapDimNames.get(sDim);
                if (value != null) {
                    return value;
                }
            }
        }
        return "undefined";
    }

    /**
     * Computes the from/to Calendars for one argument set, chosen by argPrefix ("" or "TREND_"),
     * and writes them back into argsA together with a text description. Missing resolution and
     * period-mode keys default to "day" and "last_periods" and are stored, so later readers see
     * the defaults too.
     */
    public static void prepareMinerArgumentsDaterange(Arguments argsA, String argPrefix) {

        Locale locale = getLocale(argsA);

        // Refreshes the shared name map for this language, although only the locale itself is used
        // below.
        setLocale(locale);

        // Both calendars start at the current instant and the branches below move them; To is a
        // clone, so changing it leaves From untouched.
        Calendar calendarDateFrom = Calendar.getInstance(locale);
        Calendar calendarDateTo = (Calendar) calendarDateFrom.clone();
        String resolution = argsA.getValue(argPrefix + "DASHBOARD_inp_resolution");
        if (resolution == null) {
            resolution = "day";
            argsA.setValue(argPrefix + "DASHBOARD_inp_resolution", resolution);
        }
        String last_chk = argsA.getValue(argPrefix + "DASHBOARD_last_chk");
        if (last_chk == null) {
            last_chk = "last_periods";
            argsA.setValue(argPrefix + "DASHBOARD_last_chk", last_chk);
        }
        // These three keys carry no prefix, so the plain and TREND_ ranges share the period limits
        // that createNodeGrid stored after the last build.
        String last_existing_data = argsA.getValue("DASHBOARD_last_existing");
        Calendar lastExistingFrom = (Calendar) argsA.getRawValue("DASHBOARD_lastexesting_from");
        Calendar lastExistingTo = (Calendar) argsA.getRawValue("DASHBOARD_lastexesting_to");
        // Any non-null IsGEMCatalog value wins over every other mode and leaves both range
        // calendars null in argsA.
        if (argsA.getValue("IsGEMCatalog") != null) {
            // GEM catalogs get no date range
            calendarDateFrom = null;
            calendarDateTo = null;
        } else if (last_existing_data != null && last_existing_data.equals("on") &&
                lastExistingFrom != null && lastExistingTo != null) {
            // TODO : extract resolution?
            calendarDateFrom = (Calendar) lastExistingFrom.clone();
            calendarDateTo   = (Calendar) lastExistingTo.clone();
            adjustTimeRange(calendarDateFrom, calendarDateTo, resolution);
        } else if (last_chk.equals("last_periods")) {
            prepareDaterangeLastPeriods(argsA, argPrefix, resolution, calendarDateFrom, calendarDateTo);
            adjustTimeRange(calendarDateFrom, calendarDateTo, resolution);
        } else {
            prepareDaterangeDates(argsA, argPrefix, resolution, calendarDateFrom, calendarDateTo);
            adjustTimeRange(calendarDateFrom, calendarDateTo, resolution);
        }

        // In the GEM branch these are stored as null, and the description is computed from null
        // calendars.
        argsA.setValue(argPrefix + "DASHBOARD_range_start_calendar", calendarDateFrom);
        argsA.setValue(argPrefix + "DASHBOARD_range_finish_calendar", calendarDateTo);
        argsA.setValue(argPrefix + "DASHBOARD_range_description", NodeGridBuilderBase.getDateRangeDescription(locale, resolution, calendarDateFrom, calendarDateTo));
    }

    /**
     * Copies the explicit start and finish fields into the two calendars. Only the fields that
     * matter for the resolution are set, so for "month" the day keeps today's value until
     * adjustTimeRange snaps it. Month numbers go straight into Calendar.MONTH, which counts
     * January as 0, and any resolution other than "month" or "week" is handled as day.
     */
    public static void prepareDaterangeDates(Arguments argsA, String arg_prefix, String resolution, Calendar calendarDateFrom, Calendar calendarDateTo) {
        int start_year = argsA.getIntValue(arg_prefix + "DASHBOARD_range_start_year");
        int start_month = argsA.getIntValue(arg_prefix + "DASHBOARD_range_start_month");
        int start_week = argsA.getIntValue(arg_prefix + "DASHBOARD_range_start_week");
        int start_day = argsA.getIntValue(arg_prefix + "DASHBOARD_range_start_day");

        int finish_year = argsA.getIntValue(arg_prefix + "DASHBOARD_range_finish_year");
        int finish_month = argsA.getIntValue(arg_prefix + "DASHBOARD_range_finish_month");
        int finish_week = argsA.getIntValue(arg_prefix + "DASHBOARD_range_finish_week");
        int finish_day = argsA.getIntValue(arg_prefix + "DASHBOARD_range_finish_day");


        if (resolution.equals("month")) {
            calendarDateFrom.set(Calendar.MONTH, start_month);
            calendarDateFrom.set(Calendar.YEAR, start_year);

            calendarDateTo.set(Calendar.MONTH, finish_month);
            calendarDateTo.set(Calendar.YEAR, finish_year);
        }
        else if (resolution.equals("week")) {
            calendarDateFrom.set(Calendar.WEEK_OF_YEAR, start_week);
            calendarDateFrom.set(Calendar.YEAR, start_year);

            calendarDateTo.set(Calendar.WEEK_OF_YEAR, finish_week);
            calendarDateTo.set(Calendar.YEAR, finish_year);
        }
        else {
            calendarDateFrom.set(Calendar.DATE, start_day);
            calendarDateFrom.set(Calendar.MONTH, start_month);
            calendarDateFrom.set(Calendar.YEAR, start_year);

            calendarDateTo.set(Calendar.DATE, finish_day);
            calendarDateTo.set(Calendar.MONTH, finish_month);
            calendarDateTo.set(Calendar.YEAR, finish_year);
        }
    }

    /**
     * Moves the range back by whole units, ending before the current one. Example with resolution
     * "day", 3 periods and today the 10th: From goes to the 7th and To to the 9th, and
     * adjustTimeRange then makes them 7th 00:00:00.000 to 9th 23:59:59.999.
     */
    private static void prepareDaterangeLastPeriods(Arguments argsA, String arg_prefix, String resolution, Calendar calendarDateFrom, Calendar calendarDateTo) {
        int last_periods = argsA.getIntValue(arg_prefix + "DASHBOARD_last_periods");
        int periods = last_periods;
        // add missing default:
        if (periods < 1) {
            periods = !arg_prefix.equals("TREND_") ? 1 : 15;
            argsA.setValue(arg_prefix + "DASHBOARD_last_periods", periods + "");
        }

        // Any resolution other than month or week moves by days.
        int unit = Calendar.DAY_OF_YEAR;
        if (resolution.equals("month"))
            unit = Calendar.MONTH;
        else if (resolution.equals("week"))
            unit = Calendar.WEEK_OF_YEAR;
        calendarDateFrom.add(unit, -periods);
        // "not including today":
        calendarDateTo.add(unit, -1);
        // The caller runs adjustTimeRange again; a second run leaves the already snapped values
        // unchanged.
        adjustTimeRange(calendarDateFrom, calendarDateTo, resolution);
        // Tests the count as it was read, so a count that was only defaulted to 1 above does not
        // set this marker.
        if (last_periods == 1) {
            argsA.setValue(arg_prefix + "DASHBOARD_TIMERANGE_ONEFL", calendarDateFrom);
        }
    }

    /**
     * Builds a Locale from the language code alone, with no country; when the argument is absent
     * the JVM default locale is used.
     */
    public static Locale getLocale(Arguments argsA) {
        String lang = argsA.getValue("appearance_language");
        return (lang == null) ? Locale.getDefault() : new Locale(lang);
    }

    /**
     * Snaps From to the start of its unit and To to the end of its unit, in place. For week, From
     * goes to the first day of its week and To to the first day of its week plus 6 days. For
     * month, From goes to day 1 and To to the month's last day, such as 28 or 29 for February.
     * Other resolutions keep the day and only set the times.
     */
    protected static void adjustTimeRange(Calendar calendarDateFrom, Calendar calendarDateTo, String resolution) {
        calendarDateFrom.set(Calendar.MILLISECOND, 0);
        calendarDateFrom.set(Calendar.SECOND, 0);
        calendarDateFrom.set(Calendar.MINUTE, 0);
        calendarDateFrom.set(Calendar.HOUR_OF_DAY, 0);
        calendarDateTo.set(Calendar.MILLISECOND, CALENDAR_MAX_MILLISECOND);
        calendarDateTo.set(Calendar.SECOND, CALENDAR_MAX_SECOND);
        calendarDateTo.set(Calendar.MINUTE, CALENDAR_MAX_MINUTE);
        calendarDateTo.set(Calendar.HOUR_OF_DAY, CALENDAR_MAX_HOUR);

        if (resolution.equals("week")) {
            calendarDateFrom.set(Calendar.DAY_OF_WEEK, calendarDateFrom.getFirstDayOfWeek());

            calendarDateTo.set(Calendar.DAY_OF_WEEK, calendarDateTo.getFirstDayOfWeek());
            calendarDateTo.add(Calendar.DAY_OF_WEEK, CALENDAR_MAX_DAY_OF_WEEK);
        }
        else if (resolution.equals("month")) {
            calendarDateFrom.set(Calendar.DATE, calendarDateFrom.getActualMinimum(Calendar.DAY_OF_MONTH));
            calendarDateTo.set(Calendar.DATE, calendarDateTo.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Must run before createNodeGrid, whose parameters read the range, dimension and name keys
     * that this method fills. Rows default to "srcgrp" and columns to "objgrp", and the localized
     * names are stored under vdimN and hdimN.
     */
    public static void prepareMinerArguments(Arguments argA) {
        prepareMinerArgumentsDaterange(argA, "");
        prepareMinerArgumentsDaterange(argA, "TREND_");

        String sVdim = argA.getValue("DASHBOARD_vdim");
        String sHdim = argA.getValue("DASHBOARD_hdim");

        String element = null;
        if (sVdim == null) {
            sVdim = "srcgrp";
            argA.setValue("DASHBOARD_vdim", sVdim);
        }
        element = getDimName(sVdim, argA);
        argA.setValue(KEY_V_DIM_NAME, element);

        if (sHdim == null) {
            sHdim = "objgrp";
            argA.setValue("DASHBOARD_hdim", sHdim);
        }
        element = getDimName(sHdim, argA);
        argA.setValue(KEY_H_DIM_NAME, element);
    }


    /**
     * Builds the grid through the builder that NodeGridBuilderFactory picks, then stores that
     * builder's actual period limits in argA; a later prepareMinerArgumentsDaterange uses them
     * when DASHBOARD_last_existing is "on".
     */
    public static NodeGrid createNodeGrid(Rdbms rdbms, String catalog, Arguments argA) throws RdbmsException, SQLException {
        NodeGridBuilder nodeGridBuilder = NodeGridBuilderFactory.createBuilder(rdbms, prepareNodeGridParameters(catalog, argA));
        NodeGrid newNodeGrid = nodeGridBuilder.createNodeGrid();

        // Cache the limits of period for lastExistingData:
        argA.setValue("DASHBOARD_lastexesting_from", nodeGridBuilder.getPeriodFrom());
        argA.setValue("DASHBOARD_lastexesting_to", nodeGridBuilder.getPeriodTo());

        return newNodeGrid;
    }

    /**
     * Prepares parameters the same way as createNodeGrid, but always uses the GEM builder and
     * stores no period limits.
     */
    public static NodeGrid createNodeGridGem(Rdbms rdbms, String catalog, Arguments argA) throws RdbmsException, SQLException {
        NodeGridParameters params = prepareNodeGridParameters(catalog, argA);
        return new NodeGridBuilderGem(rdbms, params).createNodeGrid();
    }


    // Text formats (XLS, CSV) get the text adapter.
    public static ReportElement createNodeGridAdapter (NodeGrid nodeGrid, Arguments argA) {
        // A missing fmt does not count as text, so it gets the non-text adapter; the match ignores
        // case.
        String fmt = argA.getValue("fmt");
        boolean isFormatText = "XLS".equalsIgnoreCase(fmt) || "CSV".equalsIgnoreCase(fmt);
        return isFormatText ? (ReportElement)new ReportNodeGridTextAdapter(nodeGrid, argA) : (ReportElement)new ReportNodeGridAdapter(nodeGrid, argA);
    }

    /**
     * Collects everything the builder needs from argA; the dimension names come from the keys set
     * by prepareMinerArguments, and the filter is built from the same dimension ids.
     */
    private static NodeGridParameters prepareNodeGridParameters(String dbCatalog, Arguments argA) {
        NodeGridParameters params = new NodeGridParametersImpl();

        String vDimension = argA.getValue("DASHBOARD_vdim");
        String hDimension = argA.getValue("DASHBOARD_hdim");

        // The node-grid type from show_nodegrid overrides the parameters' own default only when it
        // is present.
        params.setTypeOfNodeGrid(argA.getValue("show_nodegrid") != null ? argA.getValue("show_nodegrid") : params.getTypeOfNodeGrid());
        params.setDbCatalog(dbCatalog);
        params.setVDimensionId(vDimension);
        params.setHDimensionId(hDimension);

        params.setVDimensionName(argA.getValue(KEY_V_DIM_NAME));
        params.setHDimensionName(argA.getValue(KEY_H_DIM_NAME));
        params.setLocale(getLocale(argA));
        params.setFilter(prepareNodeGridFilter(argA, vDimension, hDimension));
        return params;
    }

    /**
     * Without DASHBOARD_inp_criteria the criteria default to EVENTS. For each axis whose show
     * option is not "important", the member list stored under that dimension's key from
     * mapDimFilters (for example "objgrp" maps to DASHBOARD_groups_onWhat) becomes the row or
     * column filter. The list entries must be Strings for the array copy to succeed, and a missing
     * list leaves that axis untouched.
     */
    private static void setupFilterSelectionCriteria(Arguments argA, NodeGridFilter filter, String vDimension, String hDimension, boolean isVDimNotImportant, boolean isHDimNotImportant) {
        String str_selection_criteria = argA.getValue("DASHBOARD_inp_criteria");
        filter.setSelectionCriteria (str_selection_criteria != null ? NodeGridSelectionCriteria.getInstance(str_selection_criteria) : NodeGridSelectionCriteria.EVENTS);

        // set Rows & Cols filters:
        if (!isHDimNotImportant) {
            List filterEntries = (List) argA.getRawValue(getDimensionFilterKey(hDimension));
            if (filterEntries != null) {
                filter.setFilterCols( (String[]) filterEntries.toArray(new String[0]) );
            }
        }
        if (!isVDimNotImportant) {
            List filterEntries = (List) argA.getRawValue(getDimensionFilterKey(vDimension));
            if (filterEntries != null) {
                filter.setFilterRows( (String[]) filterEntries.toArray(new String[0]) );
            }
        }
    }

    /**
     * Reads the unprefixed range calendars, so the TREND_ range computed earlier is not part of
     * this filter.
     */
    private static NodeGridFilter prepareNodeGridFilter(Arguments argA, String vDimension, String hDimension) {
        NodeGridFilter filter = new NodeGridFilterImpl();

        // True when the option equals "important"; the flag then keeps the explicit member list
        // for that axis from being applied.
        boolean isHDimNotImportant = "important".equals(argA.getValue("DASHBOARD_assets_show_hdim"));
        boolean isVDimNotImportant = "important".equals(argA.getValue("DASHBOARD_assets_show_vdim"));

        filter.setPeriodResolution(  argA.getValue("DASHBOARD_inp_resolution") );

        String str_last_existing = argA.getValue("DASHBOARD_last_existing");
        filter.setLastExistingData(str_last_existing != null && str_last_existing.equals("on"));

        filter.setUseLastPeriods( "last_periods".equals( argA.getValue("DASHBOARD_last_chk") ) );
        filter.setLastPeriodsNum( argA.getIntValue("DASHBOARD_last_periods") );

        filter.setPeriodFrom( (Calendar)argA.getRawValue("DASHBOARD_range_start_calendar") );
        filter.setPeriodTo( (Calendar)argA.getRawValue("DASHBOARD_range_finish_calendar") );

        // Only positive limits are passed on; otherwise the filter keeps its own limit.
        final int max_disp_rows = argA.getIntValue("DASHBOARD_max_disp_rows");
        if (max_disp_rows > 0)
            filter.setMaxRows(max_disp_rows);

        final int max_disp_cols = argA.getIntValue("DASHBOARD_max_disp_cols");
        if (max_disp_cols > 0)
            filter.setMaxCols(max_disp_cols);

        setupFilterSelectionCriteria(argA, filter, vDimension, hDimension, isVDimNotImportant, isHDimNotImportant);
        return filter;
    }

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
     * call can sit inside the inline caching expressions.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    /**
     * Caches for classForName, filled on first use in setLocale.
     */
    static Class classResourceBundle;
    static Class classNodeGridMaster;

}
