/*
 * Builds a NodeGrid of per-group event totals from the database, with one row per
 * vertical-dimension group and one column per horizontal-dimension group. createNodeGrid drives
 * the process: it fills a token map, loads group names, turns the row and column filters into
 * chunked id lists, and runs a first aggregate query. If that first pass shows composite rows or
 * columns, it runs a second query for data outside the displayed groups. The SQL is assembled by
 * addPhrase from fragments full of %-tokens, and substituteSqlTokens resolves them from
 * d_mapSqlSubst. The per-query d_bComposite* flags tell each fragment builder which variant to
 * emit, so the flags must be set before getSqlSumByGroups runs.
 */
package nl.cyrofen.datamining.nodegrid;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public abstract class NodeGridBuilderBase implements NodeGridBuilder {
  final static String FILTERED_MARK = "(filtered)";
  final static String DATE_FORMAT_MONTHS = "MMMM yyyy";
  /**
   * Minimum indent in spaces that addPhrase uses for continuation lines.
   */
  final static int SQL_INDENT = 2;
  /**
   * Maximum number of ids placed in one IN list; setGroupFilter splits longer filters into chunks
   * of this size.
   */
  final static int SQL_MAX_NUMBER = 1000;
  private static final String CR = "\n";
  /**
   * Placeholder in generic SQL templates, replaced by VDIM or HDIM before token substitution.
   */
  private static final String DIM_PATTERN = "%d";
  protected static final String VDIM = "%v";
  protected static final String HDIM = "%h";

  protected Rdbms d_rdbms;
  protected NodeGridParameters d_parameters;
  protected NodeGridFilter d_filter;
  protected NodeGrid d_nodegrid;
  /**
   * Table stem such as "source", taken from DIM_TABLES through getTableIdByDim.
   */
  protected String d_sVDim;
  protected String d_sHDim;
  protected String d_resol;
  /**
   * Composite variant of the query being built; set by buildSqlQuery and read by the fragment
   * builders.
   */
  protected boolean d_bCompositeRow;
  protected boolean d_bCompositeCol;
  /**
   * Set after the first query from the display filtering; true when some row groups were folded
   * into a composite.
   */
  protected boolean d_bHasCompositeRow;
  protected boolean d_bHasCompositeCol;
  protected boolean d_bFilterCols;
  protected boolean d_bFilterRows;

  /**
   * Token to replacement map, holding Strings for plain substitution and String[] chunk lists for
   * the filter groups.
   */
  protected Map d_mapSqlSubst = new Hashtable();
  protected Map d_mapVGroupNameById = new Hashtable();
  protected Map d_mapVGroupIdByName = new Hashtable();
  protected Map d_mapHGroupNameById = new Hashtable();
  protected Map d_mapHGroupIdByName = new Hashtable();

  /**
   * Requires params and its filter to be non-null, since both are dereferenced here; unknown
   * dimension ids throw IllegalArgumentException.
   */
  protected NodeGridBuilderBase(Rdbms rdbms, NodeGridParameters params)
                  throws RdbmsException {
    d_rdbms = rdbms;
    d_parameters = params;
    d_sVDim = getTableIdByDim(d_parameters.getVDimensionId());
    d_sHDim = getTableIdByDim(d_parameters.getHDimensionId());
    d_filter = d_parameters.getFilter();
    d_resol = d_filter.getPeriodResolution();
    d_bFilterCols = d_filter.getFilterCols() != null;
    d_bFilterRows = d_filter.getFilterRows() != null;
    if (d_rdbms != null) {
      d_rdbms.changeDatabase(d_parameters.getDbCatalog());
    }
  }

  /**
   * Must run before fillGroupNames, whose query uses the %vgrouptbl and %hgrouptbl tokens.
   * Example: with a vertical dimension of "srcgrp", %vmaptbl becomes "gem_sourcemember" and
   * %vgroupix becomes "sourcegroupix".
   */
  protected void prepareSqlSubst() {
    d_mapSqlSubst.put("%composite_id", "-1");
    d_mapSqlSubst.put("%compositegroup", "Composite group");
    d_mapSqlSubst.put(SS_DB, d_parameters.getDbCatalog());
    d_mapSqlSubst.put(VDIM + SS_MAP_TBL,
      d_tblPrefix + d_sVDim + d_tblMap);
    d_mapSqlSubst.put(HDIM + SS_MAP_TBL,
      d_tblPrefix + d_sHDim + d_tblMap);
    d_mapSqlSubst.put(VDIM + SS_GROUP_TBL,
      d_tblPrefix + d_sVDim + d_tblGroup);
    d_mapSqlSubst.put(HDIM + SS_GROUP_TBL,
      d_tblPrefix + d_sHDim + d_tblGroup);

    d_mapSqlSubst.put(VDIM + SS_DATA_IX, d_sVDim + d_fldDataIx);
    d_mapSqlSubst.put(HDIM + SS_DATA_IX, d_sHDim + d_fldDataIx);
    d_mapSqlSubst.put(VDIM + SS_GROUP_IX, d_sVDim + d_fldGroupIx);
    d_mapSqlSubst.put(HDIM + SS_GROUP_IX, d_sHDim + d_fldGroupIx);
    d_mapSqlSubst.put(VDIM + SS_GROUP_NAME, d_sVDim + d_fldGroupName);
    d_mapSqlSubst.put(HDIM + SS_GROUP_NAME, d_sHDim + d_fldGroupName);
  }

  /**
   * Each key is applied with String.replaceAll, so keys and values act as regex and replacement
   * text. Entries that are not Strings are skipped; these are the filter chunk arrays, which
   * getInSetToString consumes instead.
   */
  protected String substituteSqlTokens(String sql) {
    String resultSql = sql;
    for (String key : (Set<String>)d_mapSqlSubst.keySet()) {
      Object val = d_mapSqlSubst.get(key);
      if (val instanceof String) {
        resultSql = resultSql.replaceAll(key, (String)val);
      }
    }
    return resultSql;
  }

  public NodeGrid createNodeGrid() throws RdbmsException, SQLException {
    prepareSqlSubst();
    d_nodegrid = new NodeGrid(d_parameters);
    // Group names must be loaded before setGroupFilter, which looks filter names up in the
    // id-by-name maps.
    fillGroupNames(VDIM, d_mapVGroupNameById, d_mapVGroupIdByName);
    fillGroupNames(HDIM, d_mapHGroupNameById, d_mapHGroupIdByName);
    if (d_bFilterRows) {
      // The flag is replaced by whether the filter actually excludes a group, so a filter that
      // selects every group adds no WHERE clause and no "(filtered)" mark.
      d_bFilterRows = setGroupFilter(VDIM, d_mapVGroupIdByName, d_filter
        .getFilterRows());
    }
    if (d_bFilterCols) {
      d_bFilterCols = setGroupFilter(HDIM, d_mapHGroupIdByName, d_filter
        .getFilterCols());
    }

    // first get non-composite nodes
    d_bHasCompositeRow = false;
    d_bHasCompositeCol = false;
    String sql = buildSqlQuery(false, false);
    ResultSet rs = null;
    ResultSet rsc = null;
    try {
      rs = getResultSet(sql);
      addNodesToGrid(rs);
      NodeGrid.NodeGridFilteredLists lst = d_nodegrid.filterDisplayNodes();
      d_bHasCompositeRow = lst.hasCompositeRow();
      d_bHasCompositeCol = lst.hasCompositeCol();
      if (d_bHasCompositeRow || d_bHasCompositeCol) {
        String ssmap;
        if (d_bHasCompositeRow) {
          // Display-group ids must be stored before the composite queries are built, because
          // filterCompositeDim and the cross filters reference %vdispgroups and %hdispgroups.
          ssmap = subSetListToString(lst.rowsToDisplay, "-1");
          d_mapSqlSubst.put(VDIM + SS_DISPLAY_GROUPS, ssmap);
        }
        if (d_bHasCompositeCol) {
          ssmap = subSetListToString(lst.colsToDisplay, "-1");
          d_mapSqlSubst.put(HDIM + SS_DISPLAY_GROUPS, ssmap);
        }

        if (!isReducedGEM()) {
          // get nodes of composites
          String csql;
          if (!d_bHasCompositeCol) {
            csql = buildSqlQuery(true, false);
          } else if (!d_bHasCompositeRow) {
            csql = buildSqlQuery(false, true);
          } else {
            // With composites on both axes, three variants are unioned: composite row by real
            // column, real row by composite column, and the corner cell.
            csql = buildSqlQuery(true, false) + CR + "UNION "
                + buildSqlQuery(false, true) + CR + "UNION "
                + buildSqlQuery(true, true);
          }
          rsc = getResultSet(csql);
          addNodesToGrid(rsc);
        }
        d_nodegrid.addCompositeNodes();
      }
      addCaption();
    } finally {
      if (d_rdbms != null) {
        d_rdbms.release(rs);
        d_rdbms.release(rsc);
      }
    }
    return d_nodegrid;
  }

  protected void addCaption() {
    String timerangeCaption = getTimerangeCaption();
    // Example: "Events by top event count by "A"(filtered) and "B"" followed by the time-range
    // text.
    String caption = "Events by top "
            + getSelCriteriaTitle(d_filter.getSelectionCriteria())
            + " by \"" + d_parameters.getVDimensionName() + "\""
            + (d_bFilterRows ? FILTERED_MARK : "") + " and \""
            + d_parameters.getHDimensionName() + "\""
            + (d_bFilterCols ? FILTERED_MARK : "")
        + (timerangeCaption != null ? timerangeCaption : "");
    d_nodegrid.setCaption(caption);
  }

  /**
   * When a subclass returns true, the composite query is skipped, but composite nodes are still
   * added from the first pass.
   */
  protected boolean isReducedGEM() {
    return false;
  }

  protected String getTimerangeCaption() {
    return getDateRangeDescription(d_parameters.getLocale(),
      d_filter.getPeriodResolution(), d_filter.getPeriodFrom(), d_filter.getPeriodTo());
  }

  /**
   * If both bounds format to the same text, the result is " on <date>". Otherwise it is " from
   * <from>" and/or " till <to>" for the non-null bounds. Both null gives "". With month
   * resolution, two dates in the same month yield " on <month year>".
   */
  public static String getDateRangeDescription(Locale locale, String resolution,
                                               Calendar pfrom, Calendar pto) {
    DateFormat dtFormat = getFormatter(locale, resolution);
    String timerangeCaption;
    {
      String sfrom = (pfrom == null ? "" : dtFormat.format(pfrom.getTime()));
      String sto = (pto == null ? "" : dtFormat.format(pto.getTime()));
      if (sfrom.equals(sto)) {
        timerangeCaption = (pfrom == null ? "" : " on " + sfrom);
      } else {
        timerangeCaption = (pfrom == null ? "" : " from " + sfrom)
            + (pto == null ? "" : " till " + sto);
      }
    }
    return timerangeCaption;
  }

  public static DateFormat getFormatter(Locale locale, String resolution) {
    DateFormat dtFormat;
    if ("month".equals(resolution)) {
      dtFormat = new SimpleDateFormat(DATE_FORMAT_MONTHS, locale);
    } else {
      dtFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
    }
    return dtFormat;
  }

  protected ResultSet getResultSet(String sql) throws RdbmsException {
    // Newlines that addPhrase inserts for layout are flattened to spaces before the query is sent.
    // Without a database connection the method returns null, and callers treat null as no rows.
    return (d_rdbms == null ? null :
      d_rdbms.getResultSet(sql.replaceAll(CR, " ")));
  }

  /**
   * Columns are read by position in the order produced by getSqlSumByGroups: vgix, hgix, then the
   * five aggregates. Note that Node receives hgix before vgix. The composite id -1 resolves to the
   * "Composite group" name added by fillGroupNames.
   */
  private void addNodesToGrid(ResultSet rs) throws SQLException {
    if (rs != null) {
      while (rs.next()) {
        int idx = 1;
        int vgix = rs.getInt(idx++);
        int hgix = rs.getInt(idx++);
        int sumev = rs.getInt(idx++);
        int sumfl = rs.getInt(idx++);
        int sumex = rs.getInt(idx++);
        int sumat = rs.getInt(idx++);
        int maxms = rs.getInt(idx++);
        Node node = new Node(hgix, vgix, sumev, sumfl, sumex, sumat, maxms);
        String hName = (String) d_mapHGroupNameById.get("" + hgix);
        String vName = (String) d_mapVGroupNameById.get("" + vgix);
        d_nodegrid.setGridNode(hName, vName, node);
      }
    }
  }

  /**
   * Joins the non-blank phrases with sep after sql and ends the result with a newline, or returns
   * "" when every phrase is blank, so an empty clause disappears. Example: ("SELECT\n", ",\n",
   * {"a","b"}) gives indent 2 and "SELECT\n  a,\n  b\n". With ("WHERE ", "\nAND ", ...) the indent
   * is 6 and the separator becomes "\n  AND ", which aligns later conditions under the first.
   */
  public static String addPhrase(String sql, String sep, String[] phrases) {
    boolean isFirst = true;
    String resultSql = sql;

    // The indent is the length of the last line of sql, but never less than SQL_INDENT.
    int indent = Math.max(SQL_INDENT, sql.length() - 1 - sql.lastIndexOf(CR));
    String spBlank = "";
    for (; indent-- > 0;) {
      spBlank += " ";
    }
    String sep2 = sep;
    if (sep.startsWith(CR)) {
      // A leading-newline separator is left-padded so that its text ends where the phrase column
      // starts.
      sep2 = CR + spBlank.substring(0, spBlank.length() - sep.length() + 1)
          + sep2.substring(1);
    } else if (sep.endsWith(CR)) {
      sep2 += spBlank;
    }
    for (int i = 0; i < phrases.length; i++) {
      if ((phrases[i] != null) && (!phrases[i].trim().equals(""))) {
        String phrase = phrases[i];
        if (isFirst && sql.endsWith(CR)) {
          phrase = spBlank + phrase;
        }
        // Multi-line phrases are re-indented so their continuation lines stay in the column.
        phrase = phrase.replaceAll(CR, CR + spBlank);
        if (!isFirst) {
          phrase = sep2 + phrase;
        }
        resultSql += phrase;
        isFirst = false;
      }
    }
    if (isFirst) {
      return "";
    }
    resultSql += CR;

    return resultSql;
  }

  /**
   * The flags are stored as fields because getSqlSumByGroups and the filter helpers read them
   * instead of taking parameters.
   */
  protected String buildSqlQuery(boolean bCompositeRow, boolean bCompositeCol) {
    d_bCompositeRow = bCompositeRow;
    d_bCompositeCol = bCompositeCol;
    String sql = getSqlSumByGroups();
    return substituteSqlTokens(sql);
  }

  protected void fillGroupNames(String dim, Map nameById, Map idByName)
          throws RdbmsException, SQLException {
    // %d becomes %v or %h first, and the result is then substituted, so "%dgroupix" ends up as,
    // for example, "sourcegroupix".
    String sql = "SELECT %dgroupix, %dgroupname" + CR
      + "  FROM %dgrouptbl";
    sql = sql.replaceAll(DIM_PATTERN, dim);
    sql = substituteSqlTokens(sql);

    ResultSet rs = getResultSet(sql);
    try {
      if (rs != null) {
        while (rs.next()) {
          int idx = 1;
          int id = rs.getInt(idx++);
          String name = rs.getString(idx++);
          nameById.put("" + id, name);
          idByName.put(name, "" + id);
        }
      }
      // The composite entry is added even when no rows were read, so the lookups for id -1 always
      // succeed.
      nameById.put("-1", "Composite group");
      idByName.put("Composite group", "-1");
    } finally {
      if (d_rdbms != null) {
        d_rdbms.release(rs);
      }
    }
  }

  /**
   * Stores the matched ids as comma-joined chunks of at most SQL_MAX_NUMBER under "%vfiltgroups"
   * or "%hfiltgroups". Names with no id are skipped. Example: 2500 names make 3 chunks. With
   * exactly 1000 names the second slot stays null, and getInSetToString skips it.
   */
  protected boolean setGroupFilter(String dim, Map idByName, String[] filterNames) {
    if (filterNames == null) {
      return false;
    }
    int nFilter = 0;
    String[] filterIds = new String[filterNames.length / SQL_MAX_NUMBER + 1];
    filterIds[0] = "-1";  // add composite clause
    for (int iRange = 0; iRange <= filterNames.length / SQL_MAX_NUMBER; iRange++) {
      int nChunkStart = nFilter;
      for (int i = SQL_MAX_NUMBER * iRange; i < Math.min(filterNames.length,
              SQL_MAX_NUMBER * (iRange + 1)); i++) {
        String name = filterNames[i];
        String id = (String) idByName.get(name);
        if (id != null) {
          nFilter++;
          if ((nFilter - 1) == nChunkStart) {
            filterIds[iRange] = id;
          } else {
            filterIds[iRange] += "," + id;
          }
        }
      }
    }
    String var = dim + SS_FILTER_GROUPS;
    d_mapSqlSubst.put(var, filterIds);
    // Size minus one excludes the composite entry. For example, 10 real groups with all 10 matched
    // returns false.
    return nFilter < idByName.size()-1;  // should be better 'contains' than 'size'
  }

  /**
   * In a composite variant, the group column becomes the constant %composite_id, and that axis's
   * map table and GROUP BY column are dropped. Empty fragments, including those from filterByDate
   * and limitByNumber, are omitted by addPhrase.
   */
  protected String getSqlSumByGroups() {
    String sql = addPhrase("SELECT" + CR, "," + CR, new String[] {
      (d_bCompositeRow ? "%composite_id AS vgix" : "vmap.%vgroupix AS vgix"),
      (d_bCompositeCol ? "%composite_id AS hgix" : "hmap.%hgroupix AS hgix"),
      "COALESCE(SUM(%events), 0) AS sumev",
      "COALESCE(SUM(%failures), 0) AS sumfl",
      "COALESCE(SUM(%policy_exs), 0) AS sumex",
      "COALESCE(SUM(%attentions), 0) AS sumat",
      "COALESCE(MAX(%severity), 0) AS maxms"});
    sql += addPhrase("FROM" + CR, "," + CR
            , new String[] { joinAttention(),
                (d_bCompositeRow ? "" : "%vmaptbl vmap"),
                (d_bCompositeCol ? "" : "%hmaptbl hmap")});

    sql += addPhrase("WHERE ", "\n" + "AND ", new String[] {
      filterAggregateRows(),
      filterAggregateCols(),
      filterCompositeRowByDisplayCols(),
      filterCompositeColByDisplayRows(),
      filterByDate(),
      limitByNumber()});
    sql += addPhrase("GROUP BY ", ", ", new String[] {
      (d_bCompositeRow ? "" : "vmap.%vgroupix"),
      (d_bCompositeCol ? "" : "hmap.%hgroupix")});

    return sql;
  }

  protected String fromAttention() {
    return null;
  }

  /**
   * Every join condition refers to the data table through the alias gd.
   */
  protected String joinAttention() {
    return "%datatbl gd";
  }

  protected abstract String filterByDate();

  protected abstract String limitByNumber();

  /**
   * In the composite-column query with composite rows present, the row filter is left out because
   * filterCompositeRowByDisplayCols/filterCompositeColByDisplayRows limits rows to the displayed
   * groups instead.
   */
  private String filterAggregateRows() {
    return (d_bCompositeRow ? filterCompositeDim(VDIM, d_bFilterRows)
        : ("vmap.%vdataix = gd.%vdataix"
           + (d_bFilterRows
            && (!d_bCompositeCol || !d_bHasCompositeRow) ?
            ("\nAND (" + getInSetToString("vmap.%vgroupix", "%vfiltgroups")
                + ")") :
           ""))
      );
  }

  private String filterAggregateCols() {
    return (d_bCompositeCol ? filterCompositeDim(HDIM, d_bFilterCols)
        : ("hmap.%hdataix = gd.%hdataix"
      + (d_bFilterCols
        && (!d_bCompositeRow || !d_bHasCompositeCol) ?
      ("\nAND (" + getInSetToString("hmap.%hgroupix", "%hfiltgroups")
          + ")") :
      ""))
      );
  }

  /**
   * Selects data whose members belong to groups not displayed, which is what gets summed into the
   * composite row or column.
   */
  private String filterCompositeDim(String dim, boolean bFilter) {
    String sql = "gd.%ddataix IN " + CR + "  (SELECT %ddataix FROM %dmaptbl" + CR
                + "    WHERE %dgroupix NOT IN (%ddispgroups)"
                + (bFilter ? (CR + "      AND ("
          + getInSetToString(dim + "groupix", dim + "filtgroups") + ")") : "")
          + ")";
    sql = sql.replaceAll(DIM_PATTERN, dim);
    return sql;
  }

  private String filterCompositeRowByDisplayCols() {
    return (d_bCompositeRow && !d_bCompositeCol && d_bHasCompositeCol ?
      "hmap.%hgroupix IN (%hdispgroups)" :
      "");
  }

  private String filterCompositeColByDisplayRows() {
    return (d_bCompositeCol && !d_bCompositeRow && d_bHasCompositeRow ?
      "vmap.%vgroupix IN (%vdispgroups)" :
      "");
  }

  protected String d_tblPrefix = "gem_";
  protected String d_tblMap = "member";
  protected String d_tblGroup = "group";
  protected String d_fldDataIx = "ix";
  protected String d_fldGroupIx = "groupix";
  protected String d_fldGroupName = "groupname";

  // variable suffixes for SQL substitution
  final static String SS_DB = "%DB";
  final static String SS_DATA_TBL = "%datatbl";
  final static String SS_MAP_TBL = "maptbl";
  final static String SS_GROUP_TBL = "grouptbl";
  final static String SS_DATA_IX = "dataix";
  final static String SS_GROUP_IX = "groupix";
  final static String SS_GROUP_NAME = "groupname";
  final static String SS_EVENTS = "%events";
  final static String SS_FAILURES = "%failures";
  final static String SS_EXCEPTIONS = "%policy_exs";
  final static String SS_ATTENTIONS = "%attentions";
  final static String SS_SEVERITY = "%severity";
  final static String SS_FILTER_GROUPS = "filtgroups";
  final static String SS_DISPLAY_GROUPS = "dispgroups";

  /**
   * Maps a dimension id to the table stem that prepareSqlSubst combines with d_tblPrefix and the
   * table and field suffixes.
   */
  final static String[][] DIM_TABLES = {
    { "srcgrp", "source"},
    { "ettgrp", "eventtype"},
    { "pergrp", "period"},
    { "plfgrp", "platform"},
    { "orggrp", "origin"},
    { "objgrp", "object"},
    { "tgtgrp", "target"}
  };
  static Map s_mapTableByDim = new Hashtable();
  static {
    for (int i = 0; i < DIM_TABLES.length; i++) {
      s_mapTableByDim.put(DIM_TABLES[i][0], DIM_TABLES[i][1]);
    }
  }

  public static String getTableIdByDim(String sDim) throws IllegalArgumentException {
    if (sDim == null) {
      throw new IllegalArgumentException("No dimension defined");
    }
    String sTblId = (String)s_mapTableByDim.get(sDim);
    if (sTblId == null) {
      throw new IllegalArgumentException("Wrong dimension name: '" + sDim + "'");
    }
    return sTblId;
  }

  /**
   * Comma-joins the subset ids, for example "4,9". It returns subNullName for a null or empty
   * list, so "IN (-1)" stays valid SQL.
   */
  static String subSetListToString(List lstSubsets, String subNullName) {
    String ssmap = subNullName;
    if (lstSubsets != null && lstSubsets.size() > 0) {
      ssmap = "";
      for (int i = 0; i < lstSubsets.size(); i++) {
        ssmap += ((NodeGrid.SubsetInfo)lstSubsets.get(i)).id + ",";
      }
      ssmap = ssmap.substring(0, ssmap.length()-1);
    }
    return ssmap;
  }

  /**
   * Selection-criteria titles used in the caption; an unmapped criterion yields null.
   */
  private static final Map MAP_SC;
  static {
    MAP_SC = new Hashtable();
    MAP_SC.put(NodeGridSelectionCriteria.EVENTS, "event count");
    MAP_SC.put(NodeGridSelectionCriteria.EXCEPTIONS, "policy exceptions");
    MAP_SC.put(NodeGridSelectionCriteria.ATTENTIONS, "special attention events");
    MAP_SC.put(NodeGridSelectionCriteria.FAILURES, "failures");
    MAP_SC.put(NodeGridSelectionCriteria.SEVERITY, "severity");
  }
  protected static String getSelCriteriaTitle(NodeGridSelectionCriteria sc) {
    return (String)MAP_SC.get(sc);
  }

  /**
   * Returns null when no filter is set.
   */
  public Calendar getPeriodFrom() {
    return (d_filter == null ? null : d_filter.getPeriodFrom());
  }

  public Calendar getPeriodTo() {
    return (d_filter == null ? null : d_filter.getPeriodTo());
  }

  /**
   * Example: chunks {"3,7","12"} give "fld IN (3,7) OR fld IN (12)". Callers wrap the result in
   * parentheses so the OR does not bind with the surrounding AND. When no array is stored, the
   * token name is left in place as text.
   */
  protected String getInSetToString(String fld, String filtgroups) {
    String[] fg = (String[])d_mapSqlSubst.get(filtgroups);
    if (fg == null) {
      return fld + " IN " + filtgroups;
    }
    String inSql = fld + " IN (";
    for (int i = 0; i < fg.length; i++) {
      if (fg[i] != null) {
        inSql += (i == 0 ? "" : ") OR " + fld + " IN (") + fg[i];
      }
    }
    inSql += ")";
    return inSql;
  }


}
