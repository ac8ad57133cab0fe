package nl.cyrofen.datamining.expert.experts;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.MinerManagerSingleton;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.miners.MinerRuleBase;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportInteractive;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportSection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Expert which shows the policy settings.
 */
public class ExpertSetup extends ExpertBase {
  /**
   * Resource key of the help text of a group link.
   */
  static final String NAME_GROUPLINK = "grouplink.help";
  /**
   * The title of the expert shown in the web interface.
   */
  public final static String STR_TITLE = "Policy Settings";
  /**
   * The ID of the expert in the report.
   */
  public final static String STR_EXPERT = "setup";
  /**
   * Image used in user interface.
   */
  final static String STR_POLICY_WIZARD  = "image.policywizard";
  /**
   * Image used in user interface.
   */
  final static String STR_POLICY_WIZARD_DISABLE  = "image.policywizard_dis";
  /**
   * Default value for the rule count flag.
   */
  public static boolean s_bDoRuleCounts  = false;
  /**
   * Flag for count.
   */
  private boolean d_bDoRuleCounts  = false;
  /**
   * Set when the report is created as daily report.
   */
  protected boolean d_bIsDailyReport  = false;
  /**
   * Css class definition for table.
   */
  public final static String TABLE_CLASS  = "margin-bottom-x8";

  /**
   * Column type shared by every column spec below, so every column is rendered as text.
   */
  static final String[]   STR_TXT = {"type", "TEXT"};
  /**
   * Per dimension: the group index parameter, the group name parameter and
   * the resource key of the dimension name.
   */
  static final String[][] STRARR_DIM =
  {
    { "srcgrpix", "srcgrp", "ExpertBase.source"  },
    { "ettgrpix", "ettgrp", "ExpertBase.eventtype"  },
    { "pergrpix", "pergrp", "ExpertBase.period" },
    { "plfgrpix", "plfgrp", "ExpertBase.evpli"  },
    { "objgrpix", "objgrp", "ExpertBase.object"  },
    { "orggrpix", "orggrp", "ExpertBase.origin"  },
    { "tgtgrpix", "tgtgrp", "ExpertBase.target"  },
  };
  /**
   * Column indexes into each STRARR_DIM row: 0 is the group index parameter, 1 the group name
   * parameter, 2 the dimension resource key.
   */
  static final int IX_GROUPIX_PARAM = 0;
  static final int IX_GROUPNAME_PARAM = IX_GROUPIX_PARAM+1;
  static final int IX_DIMNAME_KEY = IX_GROUPNAME_PARAM+1;
  /**
   * Get the internal name suffix.
   * @return The name.
   */
  public String getName() {
    return STR_EXPERT;
  }
  /**
   * Create the header definitions.
   * @return An ReportTable containing the Keys.
   */
  public ReportTable createColumnDefinition() {
    // Reports built from this spec get one header per row of getTableSpec, plus the Severity and
    // count headers that createTableHeader may add.
    return createColumnDefinition( getTableSpec() );
  }
  /**
   * Get column definition.
   * @return result The column definition in string array for rule query.
   */
  String[][][] getTableSpec()
  {
    // Column order must match STRARR_DIM and the order in which insertRecordInTable fills cells:
    // seven group dimensions, then Description at column 7.
    return new String[][][] {
      { { "title" , "Who" },			{ "unit" , getString("ExpertBase.source.group") },		STR_TXT },
      { { "title" , "What" },			{ "unit" , getString("ExpertBase.event.group") },			STR_TXT },
      { { "title" , "When" },			{ "unit" , getString("ExpertBase.period.group") },			STR_TXT },
      { { "title" , "Where" },		{ "unit" , getString("ExpertBase.evpli.group") },		STR_TXT },
      { { "title" , "On What" },	{ "unit" , getString("ExpertBase.object.group") },		STR_TXT },
      { { "title" , "fromWhere" },{ "unit" , getString("ExpertBase.origin.group") },	STR_TXT },
      { { "title" , "WhereTo" },	{ "unit" , getString("ExpertBase.target.group") },		STR_TXT },
      { { "title" , "Description" },	{ "unit" , null  },		STR_TXT },
    };
  }

  /**
   * Initialize the header(s) of this (sub) report, based on headers.
   */
  public void createTableHeader( ReportTable table, String[][][] headers, boolean doSeverity, boolean doCounts )
  {
    final int  numCols = headers.length;
    for ( int col = 0; col < numCols; col++ )
    {
      // Each header shows its title with the unit in brackets, for example "Who (unit text)". A
      // null unit, as for Description, leaves just the title.
      final String  name = headers[col][0][1]; // HEADER1
      final String  unit = headers[col][1][1]; // HEADER2
      table.setHeader(col, ReportFactory.createText(name + ( unit == null ? "" : (" ("+unit+")"))) );
    }
    // The extra headers come after the spec columns in the same order insertRecordInTable fills
    // them. With the 8-column spec, Severity is column 8 and the count is column 8 or 9.
    int cx = numCols;
    if ( doSeverity ) {
      table.setHeader(cx++, ReportFactory.createText("Severity") );
    }
    if (doCounts) {
      final String name     = getString("ExpertBase.eventcount");
      table.setHeader(cx++, ReportFactory.createText(name) );
    }
  }
  /**
   * Add an group link.
   */
  public void addGroupLink(ReportTable fmtTable, int row, int col, int dim, Number ixGroup, String grpName, Arguments dfltArgs ) {
    final String  LINKPARAM_IX      = STRARR_DIM[dim][IX_GROUPIX_PARAM];
    final String  LINKPARAM_GROUP   = STRARR_DIM[dim][IX_GROUPNAME_PARAM];
    final int     ixGroupInt        = ixGroup.intValue();
    final String  dimName           = STRARR_DIM[dim][IX_DIMNAME_KEY];
    // A "_ANY_" group or group index 0 is shown as plain text without a link. grpName and ixGroup
    // must not be null.
    if ( grpName.equals("_ANY_") || ixGroupInt == 0 )
    {
      fmtTable.setElement(row, col, ReportFactory.createText(grpName) );
    } else {
      final ReportLink   link      = createLink(dfltArgs);
      link.setExpertName("entities");
      link.setText(grpName);
      // The "dim" parameter carries the group name parameter of this dimension, for example
      // "srcgrp" for dim 0.
      link.setParam("dim", LINKPARAM_GROUP );
      link.setTooltip( dimName==null ? grpName : getHelp( grpName, dimName ) );
      link.setParam(LINKPARAM_IX, ""+ixGroupInt);
      link.setParam(LINKPARAM_GROUP, grpName);

      fmtTable.setElement(row, col, link);
    }
  }
  /**
   * Get the help text of a group link.
   * @param grpName	The name of the group.
   * @param dimName	The resource key of the dimension.
   * @return The help text.
   */
  private String getHelp(String grpName, String dimName) {
    // The help text is filled with the plural dimension name, the dimension group name and the
    // group name, in that order.
    return getString(NAME_GROUPLINK, 
      new String[] {
        getString(dimName+".plural"),
        getString(dimName+".group"),
        grpName
      });
  }
  /**
   * Add an rule link.
   */
  public static void addRuleLink(ReportTable fmtTable, int row, int col, Number num, Number rul, String expertName
      , Number pergrpix, String pergrpName
      , Number ettgrpix, String ettgrpName
      , Number srcgrpix, String srcgrpName
      , Number plfgrpix, String plfgrpName
      , Number objgrpix, String objgrpName
      , Number orggrpix, String orggrpName
      , Number tgtgrpix, String tgtgrpName
      , Arguments dfltArgs
      , Arguments dfltArgsParam
      , String tooltip
   ) {
    // A null or zero count gives the plain text "0" instead of a link.
    final int cnt = num == null ? 0 : num.intValue();
    if ( cnt == 0 ) {
    	fmtTable.setElement(row, col, ReportFactory.createText("0") );
    } else {
      final ReportLink   link      = createLink(dfltArgs);
      link.setExpertName(expertName);
      // The link text is the rule value, and the count goes in the "count" parameter. A null group
      // index is sent as the string "null".
      link.setText(""+rul);
      link.setTooltip(tooltip==null ? "" : tooltip);
      link.setParam("pergrpix", ""+pergrpix);
      link.setParam("ettgrpix", ""+ettgrpix);
      link.setParam("srcgrpix", ""+srcgrpix);
      link.setParam("plfgrpix", ""+plfgrpix);
      link.setParam("objgrpix", ""+objgrpix);
      link.setParam("orggrpix", ""+orggrpix);
      link.setParam("tgtgrpix", ""+tgtgrpix);
      link.setParam("count", ""+cnt);
      fmtTable.setElement(row, col, link);
    }
  }
  /**
   * Add ore as table.
   * @param fmtTable	Table to add the ore to.
   * @param dfltForm	Default values to create links.
   */
  public int addOreAsTable(ReportTable fmtTable, int row, String title, String ID, String[][][] header, Ore ore, Arguments dfltArgs, Arguments dfltArgsParam
      , boolean doSeverity )
  {
    final ReportTable   table = ReportFactory.createTable("columns");
    table.setFlatStyle(true);

    // the row follows the position in the ore, also past empty records
    int j = 0;
    // j advances for null records too, so each table row keeps its position in the ore and null
    // records leave gaps.
    for (final Enumeration e = ore.elements() ; e.hasMoreElements() ; j++ )
    {
      final List rec = (List) e.nextElement();
      if ( rec != null ) {
        insertRecordInTable( table, rec, j, dfltArgs, dfltArgsParam, doSeverity, d_bDoRuleCounts );
      }
    }

    // Headers are set after the data. Severity and count headers follow the same flags as the
    // records.
    if ( header != null ) createTableHeader(table, header, doSeverity, d_bDoRuleCounts);

    final ReportSection  reportSect =  createSection(title, ID);
    reportSect.setElement( table );
    fmtTable.setElement(row, 0, reportSect);

    // Each ore takes one row of fmtTable, in column 0.
    return row+1;
  }
  /**
   * Insert a text-Linked record in the table according to the table specs.
   * @param fmtTable	The formatted table. With data inserted until now
   * @param rec		A record with a group-specification.
   * @param row		The row to fill.
   * @param dfltFormVals	Default values to create links.
   * @param dfltArgsParam	Request parameters.
   */
  public void insertRecordInTable(ReportTable fmtTable, List rec, int row, Arguments dfltFormVals, Arguments dfltArgsParam
      , boolean doSeverity, boolean doCounts
      )
  {
    int col = 0, dim = 0, ix = 0;
    Number ixSrcgrp = null, ixObjGrp = null, ixEttgrp = null, ixPlfgrp = null, ixPergrp = null, ixOrggrp = null, ixTgtgrp = null;
    Number  lead = null, severity = null, num = null;
    String  txtAct = null, txtStat = null;
    String srcgrp = null, objgrp = null, ettgrp = null, perGrp = null, plfGrp = null, orgGrp = null, tgtgrp = null;

    ix = 0;
    // Record layout: an optional leading field (attention records only), then seven group indexes
    // in the order ett, per, src, obj, plf, org, tgt. Attention records then hold severity,
    // status, description and a number. Other records hold only the description. Seven group names
    // follow, in the same order as the indexes.
    if ( doSeverity ) { lead   = (Number)rec.get( ix++ ); }               //  leading field, not shown
    ixEttgrp = (Number)rec.get( ix++ );                                   //  , ettgrp
    ixPergrp = (Number)rec.get( ix++ );                                   //  , pergrp
    ixSrcgrp = (Number)rec.get( ix++ );                                   //  , srcgrp
    ixObjGrp = (Number)rec.get( ix++ );                                   //  , objgrp
    ixPlfgrp = (Number)rec.get( ix++ );                                   //  , plfgrp
    ixOrggrp = (Number)rec.get( ix++ );                                   //  , orggrp
    ixTgtgrp = (Number)rec.get( ix++ );                                   //  , tgtgrp
    if (               doSeverity ) severity = (Number)rec.get(ix++);   //  , severity
    if (               doSeverity ) txtStat  = (String)rec.get(ix++);   //  , not shown
    if (               doSeverity ) txtAct   = (String)rec.get(ix++);   //  , description
    if (               doSeverity ) num      = (Number)rec.get(ix++);   //  , not shown
    if (                  !doSeverity ) txtAct   = (String)rec.get( ix++ );   //  default
    // A missing description is shown as empty text rather than "null".
    if ( txtAct == null ) txtAct = "";
    ettgrp = (String)rec.get( ix++ );                                   //  , ettgrp
    perGrp = (String)rec.get( ix++ );                                   //  , pergrp
    srcgrp = (String)rec.get( ix++ );                                   //  , srcgrp
    objgrp = (String)rec.get( ix++ );                                   //  , objgrp
    plfGrp = (String)rec.get( ix++ );                                   //  , plfgrp
    orgGrp = (String)rec.get( ix++ );                                   //  , orggrp
    tgtgrp = (String)rec.get( ix++ );                                   //  , tgtgrp


    col = 0;
    dim = 0;
    // Cells follow STRARR_DIM order (src, ett, per, plf, obj, org, tgt), not record order, so col
    // and dim advance together.
    addGroupLink( fmtTable, row, col++, dim++, ixSrcgrp, srcgrp, dfltFormVals);
    addGroupLink( fmtTable, row, col++, dim++, ixEttgrp, ettgrp, dfltFormVals);
    addGroupLink( fmtTable, row, col++, dim++, ixPergrp, perGrp, dfltFormVals);
    addGroupLink( fmtTable, row, col++, dim++, ixPlfgrp, plfGrp, dfltFormVals);
    addGroupLink( fmtTable, row, col++, dim++, ixObjGrp, objgrp, dfltFormVals);
    addGroupLink( fmtTable, row, col++, dim++, ixOrggrp, orgGrp, dfltFormVals);
    addGroupLink( fmtTable, row, col++, dim++, ixTgtgrp, tgtgrp, dfltFormVals);
    
    if (doSeverity)
    {
      fmtTable.setElement(row, col++, ReportFactory.createText(""+txtAct) );
      // Attention records must carry a non-null severity.
      fmtTable.setElement(row, col++, makeSeverityReportElement(severity.intValue()) );
    } else {
      fmtTable.setElement(row, col++, ReportFactory.createText(""+txtAct) );
    }

    // After the reads, ix is 15 without severity and 19 with it. A size above ix+1 means two extra
    // fields, for example 17 or 21, which are the count and rule appended by addRuleCounts.
    if ( rec.size() > ix+1 || doCounts )
    {
      // Count is second to last and rule is last, matching the order in which addRuleCounts
      // appends them.
      Number cnt = (Number)rec.get( rec.size()-2 );
      Number rul = (Number)rec.get( rec.size()-1 );
      addRuleLink( fmtTable, row, col++, cnt, rul, "eventlistbyrule", ixPergrp, perGrp, ixEttgrp, ettgrp, ixSrcgrp, srcgrp, ixPlfgrp, plfGrp, ixObjGrp, objgrp, ixOrggrp, orgGrp, ixTgtgrp, tgtgrp, dfltFormVals, dfltArgsParam
          , ""+getString("ExpertBase.eventlist")+" by rule" );
    }
  }
  /**
   * Add count by rules to ore for a given event.
   * @param oreEvent	Records to which the count and rule are appended.
   * @param rdbms	The database.
   * @param formValsEvent	Arguments for the count miner.
   * @param ixParamBase	Index of the first group index in a record.
   */
  public void addRuleCounts( LocalOre oreEvent, Rdbms rdbms, Arguments formValsEvent, int ixParamBase ) {
    final MinerManager miningBaas = MinerManagerSingleton.getDefault();
    OreSet oreSet = null;
    // The pr-th entry of MinerRuleBase.STR_DIM names the parameter for the pr-th group index in
    // the record. It needs at least STRARR_DIM.length entries.
    String[][]  dim = MinerRuleBase.STR_DIM;
    for (final Enumeration e = oreEvent.elements(); e.hasMoreElements();)
    {
      final List event = (List) e.nextElement();
      if ( event != null ) {
        Number cnt = null, rul = null;
        // one count request for each individual event
        try {
          for ( int pr = 0; pr < STRARR_DIM.length; pr++ ) {
            // formValsEvent is shared by all events. Each event overwrites all seven group values
            // before its own request, and a null group index fails this event.
            formValsEvent.setValue(dim[pr][0], event.get(ixParamBase+pr).toString() );
          }
          oreSet = miningBaas.activateMiner("eventcntbyrule", null, rdbms, formValsEvent);
          if ( oreSet != null && oreSet.size() > 0 ) {
            final Ore ore = oreSet.elementAt(0);
            final Enumeration r = ore.elements();
            if ( r.hasMoreElements() ) {
              final List rec =  (List) r.nextElement();
              // Only a first record of exactly two fields, count then rule, is used. Otherwise
              // both stay null.
              if ( rec != null && rec.size() == 2 ) {
                cnt = (Number)rec.get( 0 );
                rul = (Number)rec.get( 1 );
              }
            }
          }
        } catch ( Exception ex ) {
          // A failure for one event is printed and the loop goes on to the next event.
          ex.printStackTrace();
        }
        // Two values are always appended, even nulls, so every non-null record grows by exactly
        // two and insertRecordInTable can read them from the end.
        event.add(cnt);
        event.add(rul);
      }
    }
  }

  /**
   * Create an report containing the policy settings.
   * @param rdbms    The database.
   * @param dfltValues  Default Args (from earlier calls)
   * @param dfltValuesParam  Request parameters.
   * @return An HTML report representing this window.
   */
  public Report createExecReport(Rdbms rdbms, Arguments dfltValues, Arguments dfltValuesParam)
  {
    // Reset from the static default on each call, because the instance keeps the flag between
    // reports.
    d_bDoRuleCounts = s_bDoRuleCounts;
    Ore orePolicy = null, oreAttn  = null;
    DatabaseStat  stat = null;
    String   logMsg = null;
    try {
      final MinerManager  miner      = MinerManagerSingleton.getDefault();
      final Arguments           witCopy    = (Arguments)dfltValues.clone();
      // The miner and the status lookup get a clone rather than dfltValues itself.
      final OreSet   oreSet   = miner.activateMiner("policy", null, rdbms, witCopy);
      if ( oreSet != null ) {
        // Element 0 is the policy ore and element 1 the attention ore.
        orePolicy = oreSet.elementAt(0);
        oreAttn   = oreSet.elementAt(1);
      }
      stat = DatabaseStat.getDatabaseStatus(rdbms, witCopy, witCopy.getValue("GEMCatalog"));
    } catch (final Exception e) {
      logMsg = "expert setup: "+e.getMessage();
      e.printStackTrace();
    }
    
    // "docounts" set to "1" or "0" overrides the default. Any other value leaves it unchanged.
    final String  fmt = dfltValuesParam.getValue("docounts");
    if ( fmt != null )
    {
        if     ( fmt.equals("1") ) d_bDoRuleCounts = true;
        else if( fmt.equals("0") ) d_bDoRuleCounts = false;
    }

    //Daily report
    final String cust = dfltValuesParam.getValue("setup");
    // This runs after the "docounts" check, so a daily report request forces counts on even when
    // "docounts" is "0".
    if ( (cust != null && cust.equals("cnt")) || null != dfltValuesParam.getValue("fmt")
        || null != dfltValues.getValue("fmt")
    ) {
      d_bDoRuleCounts = true;
      d_bIsDailyReport = true;
    }
    
    final Report rpt = (Report)ReportFactory.createReportElement("report");
    rpt.setElement("title", ReportFactory.createText(getDisplayName()) );
    // If the miner or status lookup failed, the report holds only the title and the message.
    if ( logMsg == null ) {
      try {
        final LocalOre         policyOre = new LocalOre();
        if ( orePolicy != null ) policyOre.add(orePolicy);
        final LocalOre         attnOre = new LocalOre();
        if ( oreAttn != null )  attnOre.add( oreAttn);
        
        // Request parameters are merged over the defaults. addRuleCounts then overwrites the group
        // values in this copy.
        final Arguments   formVals = (Arguments)dfltValues.clone();
        formVals.mergeValues(dfltValuesParam);
        if (d_bDoRuleCounts)
        {
          // Attention records start with a leading field, so their group indexes begin at 1
          // instead of 0.
          addRuleCounts( policyOre, rdbms, formVals, 0 );
          addRuleCounts( attnOre,   rdbms, formVals, 1 );
        }
        String strSetup = "";

        final ReportTable    tblActionLink  = ReportFactory.createTable();
        final String  fmt2 = formVals.getValue("fmt");
        // The wizard image appears only without "fmt". With permission it links to the policy
        // wizard; without it a disabled image is shown.
        if ( null == fmt2 ) {
          if ( roleAllowed(dfltValues,"CEAEDPOL") ) {
            final ReportLink wizLink = ReportFactory.createLink();
            wizLink.setImage( STR_POLICY_WIZARD);
            wizLink.setExpertName("policywizard");
            wizLink.setTooltip("Policy Wizard");
            wizLink.setText("");
            wizLink.setHoverEffect(true);
            tblActionLink.setElement(0, 0, createInteractive( wizLink ) );
          } else {
            tblActionLink.setElement(0, 0, createInteractive( ReportFactory.createImage(STR_POLICY_WIZARD_DISABLE) ) );
          }
        }
        tblActionLink.setElement(1, 0, ReportFactory.createText(strSetup) );
        rpt.setElement("keyvalue", tblActionLink);

        int     row   = 0;
        final ReportTable   tblMain = super.getDataTable();

        final DatabaseStat d_dbStat = stat;
        if ( d_dbStat != null ) {
          final ReportTable fmtTable = ReportFactory.createTable();
          // The database status table is added only when addPolicyToTable reports a positive
          // result, and only then takes a row.
          if (SimpleExpert.addPolicyToTable( fmtTable, 0, d_dbStat, false) > 0) {
            tblMain.setElement(row++, 0, fmtTable);
            fmtTable.setDisplayClass(TABLE_CLASS);
            fmtTable.setFlatStyle(true);
          }
        }

        row = addOreAsTable(tblMain, row, ""+"Audit Policy"+" Setup", "es_"+"policy", getTableSpec(), policyOre, dfltValues, dfltValuesParam, false);
        // Only the attention section is rendered with severity, matching the leading field and
        // severity fields in its records.
        row = addOreAsTable(tblMain, row, ""+"Audit Attention"+" Setup", "es_"+"attn", getTableSpec(), attnOre, dfltValues, dfltValuesParam, true);
        tblMain.setNumberOfColumns(1);
        tblMain.setNumberOfRows(row);
        rpt.setElement("graphics", tblMain);

        addHelp(rpt, STR_EXPERT, dfltValuesParam);
      } catch ( Exception ex ) {
        ex.printStackTrace();
        // Rows already added before the failure stay in the report.
        logMsg = "Failure creating report from ore : "+ex.getMessage();
      }
    }
    addMessage(rpt, logMsg);
    rpt.setID(STR_EXPERT);
    return rpt;
  }
  /**
   * Wrap an element in an interactive report part.
   * @param elm	The element to wrap.
   * @return The interactive part.
   */
  static ReportElement createInteractive( ReportElement elm ) {
    final ReportInteractive  part = ReportFactory.createInteractive();
    part.setElement( elm);
    return part;
  }
  /**
   * Add count by attention rule.
   * @param ore	Records to which the counts are appended.
   * @param rdbms	The database.
   * @param form	Arguments for the count miner.
   * @param from	Index of the first group index in a record.
   */
  private void addRuleCountsAtt(LocalOre ore, Rdbms rdbms, Arguments form, int from) {
    final MinerManager  miningBaas = MinerManagerSingleton.getDefault();
    final Enumeration ee = ore.elements() ;
    try {
      final OreSet   oreSet   = miningBaas.activateMiner("eventcntatt", null, rdbms, form);
      Ore   oreCNT = null;
      if ( oreSet != null ) {
        oreCNT = oreSet.elementAt(0);
        if ( oreCNT != null ) {
          final Enumeration e = oreCNT.elements();
          while ( ee.hasMoreElements() )
          {
            final Vector cntRec = (Vector) e.nextElement();
            final List tot = (List) ee.nextElement();
            if ( tot != null ) {
              if ( form != null ) {
                for ( int i = 0; i < STRARR_DIM.length; i++ ) form.setValue(STRARR_DIM[i][IX_GROUPIX_PARAM], tot.get(from+i).toString() );
              }
              Number cnt = null, vio = null;
              if ( cntRec != null ) {
                cnt = (Number)cntRec.get( 0 );
                vio = (Number)cntRec.get( 1 );
              }
              tot.add(cnt);
              tot.add(vio);
            }
          }
        }
      }
    } catch ( final MinerException ex ) {
      ex.printStackTrace();
    }
  }
}
