/*
 * Produces the data for the trend dashboard chart: for each period of the chosen resolution, the
 * summed polexhits and hits from a g2b period table and their ratio as a percentage. dig calls
 * initialize first, which fills every instance field from the Rdbms and Arguments (label
 * expressions, resolution, catalogs, data table, date range) and may move the range through
 * RdbmsTime.normalizeDate. buildQuery and its helpers then read those fields, so they must not run
 * before initialize. The SQL goes to a TrendQueryOreEnum, which is wrapped in an OreSetImpl.
 */
package nl.cyrofen.datamining.mine.miners;

import java.sql.ResultSet;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.OptionBase;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManagerImpl;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.nodegrid.NodeGridBuilderBase;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;
import nl.cyrofen.rdbms.RdbmsTime;

/**
 * Miner for the trend dashboard graphic: sums the hits per period of the
 * selected resolution within the requested date range.
 */
public class MinerTrendGraphic extends MinerBase {

  /**
   * Set by initialize on each dig call and shared by all later helper calls, so an instance holds
   * the state of one request at a time.
   */
  private Rdbms d_rdbms;
  private Arguments d_args;
  /**
   * d_sOldResol is the resolution as requested; d_sResol is the one actually used, which
   * getResolution may make one step finer.
   */
  private String d_sOldResol, d_sResol, d_sCatalog, d_sG2BCatalog, d_sDataTable;
  private Calendar d_clFrom, d_clTo;

  private void initialize(Rdbms rdbms, Arguments args) throws Exception {
    d_rdbms = rdbms;
    d_args = args;

    // SQL expressions built with the connection's dialect helpers for the x-axis label of each
    // resolution: timestamp text for hour, date text for day, week then year for week, the month
    // name of the first of that month plus the year for month, and the year column for year.
    String order = d_rdbms.toCharDate("timestamp"),
        day = d_rdbms.toChar(d_rdbms.toDate("timestamp")),
        week = d_rdbms.toChar("week") + " " +
        d_rdbms.getConcatenate() + "' '" +
        d_rdbms.getConcatenate() + d_rdbms.toChar("year"),
        month = d_rdbms.getMonthName(d_rdbms.toDate(d_rdbms.toChar("year") +
        d_rdbms.getConcatenate() + "'-'" +
        d_rdbms.getConcatenate() +
        d_rdbms.toChar("month") +
        d_rdbms.getConcatenate() + "'-'" +
        d_rdbms.getConcatenate() +
        d_rdbms.toChar("01"))) +
        d_rdbms.getConcatenate() + "' '" +
        d_rdbms.getConcatenate() + "year",
        year = "year";

    final String[][] s_mLabelForResolArr = new String[][]{
          {"hour", order},
          {"day", day},
          {"week", week},
          {"month", month},
          {"year", year}
        };
    // Refilled on every call because the expressions depend on the current Rdbms; a second run
    // only overwrites the same five keys.
    for (int i = 0; i < s_mLabelForResolArr.length; i++) {
      s_mLabelForResolution.put(s_mLabelForResolArr[i][0],
                                s_mLabelForResolArr[i][1]);
    }
    d_sOldResol = d_args.getValue("TREND_DASHBOARD_inp_resolution");
    // Everything below uses this effective value, including the data table and all query
    // fragments.
    d_sResol = getResolution();

    d_sCatalog = args.getValue("GEMCatalog");
    d_sG2BCatalog = args.getValue("G2bCatalog");
    // Throws for a missing or unknown resolution, so an unsupported value stops dig at this point.
    d_sDataTable = getResolG2BTable(d_sResol);

    // Raw values are cast to Calendar; a value of another type raises an exception that dig
    // rethrows as a MinerException.
    d_clFrom = (Calendar) args.getRawValue("TREND_DASHBOARD_range_start_calendar");
    d_clTo = (Calendar) args.getRawValue("TREND_DASHBOARD_range_finish_calendar");
    // Must come last, since it needs the catalog, both resolutions and both calendars set above.
    shiftToExistingPeriod();
  }

  /**
   * Shift the desired range to existing period if requested.
   */
  private void shiftToExistingPeriod() throws Exception {
    // The range is shifted only when the last-periods mode is chosen and the last-existing option
    // is on; any other combination keeps the range as given.
    boolean bLastLogic = "last_periods".equalsIgnoreCase( d_args.getValue( "TREND_DASHBOARD_last_chk" ) ),
            bLastExisting = OptionBase.isON(d_args.getValue("TREND_DASHBOARD_last_existing"));
    if( ! bLastLogic || ! bLastExisting )
      return;
    int iPeriodsSpan = d_args.getIntValue("TREND_DASHBOARD_last_periods");
    // The newest date is looked up at the requested resolution, not the refined one. When
    // normalizeDate returns true, the calendars are written back into the arguments along with a
    // new description.
    if( RdbmsTime.normalizeDate(getSqlLastExistingDate(),
                                d_clFrom, d_clTo, iPeriodsSpan, d_sOldResol) )
      updateArgs();
  }

  /**
   * Writes the current range into the shared Arguments and renders its description in the language
   * given by appearance_language, or in the default locale when none is set.
   */
  void updateArgs() {
    d_args.setValue("TREND_DASHBOARD_range_start_calendar", d_clFrom);
    d_args.setValue("TREND_DASHBOARD_range_finish_calendar", d_clTo);
    String sLang = d_args.getValue("appearance_language");
    Locale loc = sLang == null ? Locale.getDefault() : new Locale(sLang);
    String sForRenderer = NodeGridBuilderBase.getDateRangeDescription(loc, d_sResol, d_clFrom, d_clTo);
    d_args.setValue("TREND_DASHBOARD_range_description", sForRenderer);
  }

  /**
   * Builds SELECT MAX over the column that orders periods at the requested resolution: timestamp
   * for hour and day, and year concatenated with week or month for those two. Any other
   * resolution, year included, falls back to timestamp.
   */
  private ResultSet getSqlLastExistingDate() throws RdbmsException, MinerException {
    final String s_arrDateColPerResol[][] = new String[][]{
          {"hour", "timestamp"},
          {"day", "timestamp"},
          {"week", MinerManagerImpl.getSqlToColumn(d_rdbms.toChar("year"), "year") +
           d_rdbms.getConcatenate() +
           MinerManagerImpl.getSqlToColumn(d_rdbms.toChar("week"), "week")},
          {"month", MinerManagerImpl.getSqlToColumn(d_rdbms.toChar("year"), "year") +
           d_rdbms.getConcatenate() +
           MinerManagerImpl.getSqlToColumn(d_rdbms.toChar("month"), "month")}
        };
    String sCol = "timestamp";
    for( int i = 0; i < s_arrDateColPerResol.length; i++ ) {
      if( s_arrDateColPerResol[i][0].equals( d_sOldResol ) ) {
        sCol = s_arrDateColPerResol[i][1];
        break;
      }
    }
    String sTable = getResolG2BTable(d_sOldResol);
    String sQuery =
      "SELECT  MAX(" + sCol + ") " +
      "FROM" + " " + d_sG2BCatalog + "." + sTable + " dg";
    return null == d_rdbms ? null : d_rdbms.getResultSet(sQuery);
  }

  final public static String STR_MINER = "trendgraphic";

  public MinerTrendGraphic() {
    super(STR_MINER);
  }

  public OreSet dig(OreSet tinOreSet, Rdbms rdbms, Arguments args) throws MinerException {
    try {
      initialize(rdbms, args);
      // Holds the complete SQL text, which is handed to the ore below together with the GEM
      // database name.
      String prefix = buildQuery(rdbms, args, rdbms.getTablePrefix("sec"));
      String databaseGem = d_mm.getDatabaseGem(args);

      TrendQueryOreEnum ore = new TrendQueryOreEnum(d_rdbms, databaseGem, prefix, d_sResol, d_args);
      return new OreSetImpl(ore);
    }
    catch (Exception e) {
      // Every failure, including those from initialize, is wrapped with its toString in the
      // message.
      throw new MinerException("MinerTrendGraphic Failure: " + e);
    }
  }

  /**
   * Builds a sql statement, even if SdbProfile is not connected to g2b.
   */
  public String buildQuery(Rdbms rdbms, Arguments args,
                           String sTablePrefix) throws MinerException {

    // Without a g2b catalog, returns a query on the dummy table whose WHERE 1 = 2 yields no rows,
    // so the chart comes out empty instead of failing.
    if (d_sG2BCatalog == null || d_sG2BCatalog.equals(""))
      return "select 1 from " + rdbms.getDummyTable() + " where 1 = 2";

    String extJoin = "\n", extWhere = "\n";
    // Type 2 joins through the gem-name group tables to keep only rows whose group name equals the
    // catalog. Types 8 and 4, or no connection, need no extra join, and any other type is
    // rejected.
    int dbType = getDatabaseType();
    if (dbType == 2) {
      extJoin = ",\n" +
                "         " + d_sG2BCatalog + ".g2b_gemnamec2g gn2g,\n" +
                "         " + d_sG2BCatalog + ".g2b_gemnamegroup gng\n" // g2b layer
          ;
      extWhere = " AND\n" +
          "      gn2g.gemnamecomboix = gd.gemnamecomboix AND\n" +
          "      gn2g.gemnamegroupix = gng.gemnamegroupix AND\n" +
          "      gng.gemnamegroupname = '" + quoteLiteral(d_sCatalog) + "'\n"; // g2b layer
    }
    else if (rdbms == null || dbType == 8 || dbType == 4) {
      // no extra joins needed
    }
    else
      throw new MinerException("No SQL query for this prefix");

    // Filter on alias gd for the date range at the effective resolution.
    String sRangeFilter = RdbmsTime.createFilter(d_rdbms, "gd", d_sResol, d_clFrom, d_clTo);
    String xlabel = getLabelForResolution();
    String groupby = getFieldsForResolution();
    String dummy_row_fields = getTFieldsForResolution();
    // Unions a dummy row labelled 'tmp' with zero sums, whose period fields come from
    // getTFieldsForResolution, with the sums per period. The outer value is sumexpt/sumhits*100
    // with nulls replaced by 0; for example, 25 and 200 give 12.5. Rows are sorted ascending by
    // the GROUP BY columns.
    return
        "SELECT \n" +
        "  'tmp' xlabel, \n" +
        "  0 value, \n" +
        "  0 sumexpt, \n" +
        "  0 sumhits, \n" +
        "  " + dummy_row_fields + "\n" +
        "FROM " + rdbms.getDummyTable() + "\n" +
        "UNION \n" +
        "SELECT " +
        "  " + xlabel + " xlabel, \n" +
        "  " + rdbms.isNull() + "(DOUBLE(sumexpt)/DOUBLE(sumhits)*100, 0) value, \n" +
        "  " + rdbms.isNull() + "(sumexpt, 0) sumexpt, \n" +
        "  " + rdbms.isNull() + "(sumhits, 0) sumhits, \n" +
        "  " + groupby + "\n" +
        "FROM (\n" +
        "    SELECT \n" +
        "      " + groupby + ", \n" +
        "      SUM(polexhits) sumexpt, \n" +
        "      SUM(hits) sumhits \n" +
        "    FROM " + d_sG2BCatalog + "." + d_sDataTable + " gd" + extJoin +
        "    WHERE \n" +
        "      " + sRangeFilter + extWhere +
        "    GROUP BY " + groupby + "\n" +
        ") dummy_alias\n" +
        "ORDER BY " + groupby + " ASC";
  }

  /**
   * Doubles every single quote so the name stays inside the SQL literal; for example, O'Hare
   * becomes O''Hare. Null passes through unchanged.
   */
  private static String quoteLiteral(String sValue) {
    return sValue == null ? null : sValue.replace("'", "''");
  }

  /**
   * Defaults to day when unset. When TREND_DASHBOARD_TIMERANGE_ONEFL holds any value, it steps one
   * level finer (year to month, month to week, week to day, day to hour); hour and unknown values
   * stay as they are.
   */
  private String getResolution() {
    String sResol = d_sOldResol;
    if (null == sResol || sResol.equals("")) {
      sResol = "day";
    }

    if (null != d_args.getRawValue("TREND_DASHBOARD_TIMERANGE_ONEFL")) {
      if ("year".equals(sResol))
        sResol = "month";
      else if ("month".equals(sResol))
        sResol = "week";
      else if ("week".equals(sResol))
        sResol = "day";
      else if ("day".equals(sResol))
        sResol = "hour";
    }
    return sResol;
  }

  /**
   * Despite its prefix, this is an instance map filled by initialize from the current Rdbms, while
   * the fields map below holds fixed column names shared by all instances.
   */
  Map s_mLabelForResolution = new HashMap();

  static Map s_mFieldsForResolution = new HashMap();
  static {
    // The GROUP BY columns for each resolution; its keys are also the only resolutions that
    // getResolG2BTable accepts.
    String[][] arr = new String[][]{
          {"hour", "timestamp"},
          {"day", "timestamp"},
          {"week", "year, week"},
          {"month", "year, month"},
          {"year", "year"},
        };
    for (int i = 0; i < arr.length; i++) {
      s_mFieldsForResolution.put(arr[i][0], arr[i][1]);
    }
  }

  /**
   * A missing key gives an empty string instead of null, so callers can concatenate the result
   * straight into SQL.
   */
  static String getLookup(Map map, String key) {
    String res = (String) map.get(key);
    if (null == res) {
      res = "";
    }
    return res;
  }

  private String getLabelForResolution() {
    return getLookup(s_mLabelForResolution, d_sResol);
  }

  private String getFieldsForResolution() {
    return getLookup(s_mFieldsForResolution, d_sResol);
  }

  /**
   * Works on a clone so d_clFrom stays unchanged. It goes one hour or one day back as a date
   * literal, seven days back as year and week number, or one year back. Month uses the start
   * date's Calendar.MONTH, which counts from 0, so March gives 2.
   */
  private String getTFieldsForResolution() {
    // Fields of the dummy row, placed before the start of the date range
    Calendar cl = (Calendar) d_clFrom.clone();
    if ("hour".equals(d_sResol)) {
      cl.add(Calendar.HOUR, -1);
      return d_rdbms.toDate(cl) + " timestamp";
    }
    else if ("day".equals(d_sResol)) {
      cl.add(Calendar.DATE, -1);
      return d_rdbms.toDate(cl) + " timestamp";
    }
    else if ("week".equals(d_sResol)) {
      cl.add(Calendar.DATE, -7);
      return "" + cl.get(Calendar.YEAR) + " year," +
          cl.get(Calendar.WEEK_OF_YEAR) + " week";
    }
    else if ("month".equals(d_sResol)) {
      return "" + cl.get(Calendar.YEAR) + " year," +
          cl.get(Calendar.MONTH) + " month";
    }
    else if ("year".equals(d_sResol)) {
      cl.add(Calendar.YEAR, -1);
      return "" + cl.get(Calendar.YEAR) + " year";
    }
    return "";
  }

  /**
   * Returns the servertype id of the catalog's database, or 0 without a connection.<br>
   * <b>Note</b>: performs a function call to get the database info.
   */
  private int getDatabaseType() throws MinerException {
    // Without a connection it returns 0, which buildQuery accepts only when rdbms is also null.
    if (d_rdbms != null) {
      try { return d_rdbms.getDatabaseType(d_sCatalog); }
      catch (RdbmsException e) {
        throw new MinerException(e.getMessage());
      }
    }
    else
      return 0;
  }


  /**
   * For example, month with g2b prefix p gives p followed by months. Null, empty or a value that
   * is not in the fields map throws a MinerException.
   */
  private String getResolG2BTable(String sCurrentResolution) throws MinerException, RdbmsException {
    if (sCurrentResolution == null || sCurrentResolution.equals(""))
      throw new MinerException("No period resolution defined");

    String prefix = d_rdbms.getTablePrefix("g2b");
    String resolution = sCurrentResolution;
    if (!s_mFieldsForResolution.containsKey(resolution))
      throw new MinerException("Unknown period resolution");

    return prefix + resolution + "s";
  }
}  /* MinerTrendGraphic */
