package nl.cyrofen.datamining.expert.experts;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Expert which displays the selection of Sources which were set under audit.
 */
public class ExpertSourceAudit extends SimpleExpert {
  /**
   * The expert name and the miner name are the same string. The setup form posts to the miner
   * name.
   */
  public static final String STR_EXPERT = "sourceaudit";
  public static final String STR_MINER = "sourceaudit";
  static final String[]   STR_TXT = {"type", "TEXT"};
  private Ore               d_oreSourcegroups = null;
  private Ore               d_oreEventgroups  = null;
  /**
   * Create an ExpertSourceAudit with its miner and expert name.
   */
  public ExpertSourceAudit() {
      // Uses the sourceaudit miner and expert name.
      super(STR_MINER, STR_EXPERT, null, true);
  }

  /**
   * Create the header definitions.
   */
  public ReportTable createColumnDefinition() {
    final String txtSrc     = getString("ExpertBase.source.group");
    final String txtEvIdName = getString("ExpertBase.logonname");
    final String  txtEvIdType = getString("ExpertBase.name");
    final String txtNum     = getString("ExpertBase.eventcount" );

    return createColumnDefinition(
              new String[][][] {
                { { "title" , "Who" },        { "unit" , txtSrc },      STR_TXT },
                { { "title" , txtEvIdName },  { "unit" , ""  },         STR_TXT },
                { { "title" , txtEvIdType },  { "unit" , ""  },         STR_TXT },
                { { "title" , txtNum },       { "unit" , "" },          STR_TXT }
              }
    );
  }
  ReportLink      d_rlOriginal = null;
  private Arguments d_argsOriginalForm = null;
  private Arguments d_argsOriginalFine = null;
  /**
   * Make source and event type 'EventList' link, set all the relevant params.
   */
  protected ReportLink makePrototypeLink( Arguments dfltFormVals, Arguments propFine, String expert ) {

    ReportLink originalRL = createLink(dfltFormVals);
    // Uses the same maxsg/sg and maxeg/eg parameter names that createSetupEditor puts in its form.
    duplParam(originalRL, propFine, "maxsg", "sg" );
    duplParam(originalRL, propFine, "maxeg", "eg");
    originalRL.setExpertName(expert);
    originalRL.setTooltip(getString("ExpertBase.eventlist"));
    return originalRL;
  }
  /**
   * Insert a record in the table, with a link to the event list.
   */
  public void insertRecordInTable(ReportTable fmtTable, List dataRow, int row, Arguments dfltFormVals, Arguments propFine) {
    int ix = 0;
    // Record layout: source group index, source name, detail index, logon name, name, byte count,
    // event count.
    Number  srcgrp    = (Number)dataRow.get( ix++ );
    String src        = (String)dataRow.get( ix++ );
    Number  evienum   = (Number)dataRow.get( ix++ );
    String evietext   = (String)dataRow.get( ix++ );
    String evietype   = (String)dataRow.get( ix++ );
    Number numBytes   = (Number)dataRow.get( ix++ );
    Number numEvents  = (Number)dataRow.get( ix++ );

    // The prototype is built from the arguments of the first record inserted for a report, and
    // later rows of that report reuse it.
    if ( d_rlOriginal == null || d_argsOriginalForm != dfltFormVals || d_argsOriginalFine != propFine ) {
      d_rlOriginal = makePrototypeLink( dfltFormVals, propFine, "eventsbysourceaudit");
      d_argsOriginalForm = dfltFormVals;
      d_argsOriginalFine = propFine;
    }
    // Each row gets a copy, so its parameters do not end up in the prototype.
    ReportLink lnk  = d_rlOriginal.duplicate();
    lnk.setParam("srcgrpix", ""+srcgrp);
    lnk.setParam("srcdetix", ""+evienum);
    lnk.setParam("srcgrp", src);
    lnk.setParam("lgnm", evietext);
    lnk.setParam("rln",  evietype);
    // The "count" parameter carries the byte count, while the link text shows the event count. The
    // group index is not shown as a column.
    lnk.setParam("count", ""+numBytes);
    lnk.setText(""+numEvents);

    int col = 0;

    // Four cells, in the same order as the four headers of createColumnDefinition.
    fmtTable.setElement(row, col++, ReportFactory.createText(src) );

    fmtTable.setElement(row, col++, ReportFactory.createText(evietext) );
    fmtTable.setElement(row, col++, ReportFactory.createText(evietype) );
    fmtTable.setElement(row, col++, lnk );
  }
  /**
   * Create the selection form for source and event type groups.
   * @param srcGroups     The source groups.
   * @param eventGroups   The event type groups.
   * @param formVals      Normal arguments.
   * @param propFine      Session parameters.
   * @return        The form
   */
  protected ReportForm createSetupEditor(Ore srcGroups, Ore eventGroups, Arguments formVals, Arguments propFine) {
    final String [][][] fields = {
        { { "title" , "Who" }   , { "unit" , getString("ExpertBase.source.group") }    , STR_TXT },
        { { "title" , "What" }   , { "unit" , getString("ExpertBase.event.group") }    , STR_TXT }
      };
    final   ReportForm      formReport = ReportFactory.createForm();
    final   ReportTable     oReportTable  = ReportFactory.createTable();

    createTableLeader(oReportTable, fields);
    int row = 0, col = 0, maxsg = 0, maxeg = 0;
    // Source checkboxes go in row 0 and event type checkboxes in row 1, both in column 0.
    maxsg = addOreAsCheckboxFieldToTable(oReportTable, col, row++, formVals, "sg", srcGroups, 1);
    maxeg = addOreAsCheckboxFieldToTable(oReportTable, col, row++, formVals, "eg", eventGroups , 1);
    oReportTable.setNumberOfColumns(1);
    oReportTable.setNumberOfRows(row);

    formReport.setActionText(s_strSetupSubmitButtonText);
    formReport.setExpertName(STR_MINER);
    // The values returned for the two checkbox rows are posted back as maxsg and maxeg.
    formReport.addParam("maxsg", ""+maxsg);
    formReport.addParam("maxeg", ""+maxeg);
    formReport.addParam("setup", "no");
    addSessionParameters( formReport, propFine);
    formReport.addReportElement(oReportTable);
    return formReport;
  }
  /**
   * Load the source groups and the event type groups.
   */
  protected void getMoreData(MinerManager miningBaas, Arguments witInfo, Rdbms rdbms)
      throws Exception {
    // Cleared first, so a failed or empty load leaves no groups from an earlier call and
    // createEditor returns null.
    d_oreSourcegroups = null;
    d_oreEventgroups = null;

    witInfo.setValue("proc", "spSourceCntBySourceGroup");
    final OreSet   oreSet   = miningBaas.activateMiner("sp", null, rdbms, witInfo);
    // The same witInfo is reused, so "proc" keeps the second procedure name after this method.
    witInfo.setValue("proc", "spEventtypeCntByEventtypeGroup");
    final OreSet   oreSetTrig   = miningBaas.activateMiner("sp", null, rdbms, witInfo);

    if ( oreSet != null && oreSet.size() > 0 ) d_oreSourcegroups = oreSet.elementAt(0);
    if ( oreSetTrig != null && oreSetTrig.size() > 0 ) d_oreEventgroups = oreSetTrig.elementAt(0);
  }
  /**
   * Create the selection form, or null when the groups could not be loaded.
   */
  protected ReportForm createEditor(Arguments formVals, Arguments propFine) {
    ReportForm form = null;

    Ore   oreGEMSrcgrps = d_oreSourcegroups;
    Ore   oreGEMTrggrps = d_oreEventgroups;
    // The form needs both group lists. If either is missing, no editor is shown.
    if ( oreGEMSrcgrps != null && oreGEMTrggrps != null ) {
      form = createSetupEditor(oreGEMSrcgrps, oreGEMTrggrps, formVals, propFine);
    }
    return form;
  }
  /**
   * This expert does not depend on the time zone.
   */
  protected boolean isTimeZoneDependentExpert() {
      return false;
  }
}
