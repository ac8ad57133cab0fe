/*
 * Builds a five-step web wizard that proposes an audit policy from an event summary and exports
 * the chosen rules as a downloadable policy file. getMoreData loads three result sets into
 * instance fields: the event summary, the current policy and its attention list. placeEditor then
 * reads the requested step and the next or back click from the request, and invokes the matching
 * goToStepN by reflection. Each step emits a form that carries forward the step number, the policy
 * choice, the threshold and every checked summary row as pp<row> or ap<row> parameters, so the
 * selection travels in the client request. The table builders share the total event count and a
 * running cumulative percentage with the row inserters they call. createPolicyFile later turns the
 * collected row indices back into [Audit Policy] and [Audit Attention] sections.
 */
package nl.cyrofen.datamining.expert.experts.polwiz;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.expert.experts.DatabaseStat;
import nl.cyrofen.datamining.expert.experts.SimpleExpert;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.MinerManagerImpl;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.product.Product;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportContainer;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportFormExt;
import nl.cyrofen.datamining.report.ReportFormValidator;
import nl.cyrofen.datamining.report.ReportHidden;
import nl.cyrofen.datamining.report.ReportImage;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportRadioBox;
import nl.cyrofen.datamining.report.ReportScript;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.report.ReportWizardSelection;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

/**
 * Relies on inherited helpers such as createCheckbox, createDataTable, createTableHeader,
 * getIntField, isMatched, addZerosToPolicyRules and getString. Each table builder resets the
 * shared counters before its row loop, because the row inserters read and advance them.
 */
public class ExpertPolicyWizard extends ExpertPolWizBase {
  //-----------------------
  // constants
  //-----------------------
  public static final String NEWLINE = System.getProperty ("line.separator");

  /** name of this expert, for links to this expert, etc. */
  public static final String  STR_EXPERT = "policywizard";

  /**
   * Miner names passed to activateMiner in getMoreData. The first yields the event summary. The
   * second, with table=AuditPolicy in the arguments, yields the policy and attention ores.
   */
  public static final String STR_MINER1 = "summaryw7";
  public static final String STR_MINER2 = "policy";

  /**
   * Resource keys rather than file names. The first two mark a current-policy rule as unused or
   * used in the step-1 table; the next two are the images of the Apply and Export buttons.
   */
  final static String STR_IMAGE_NONE = "image.none";
  final static String STR_IMAGE_OK = "image.ok";
  final static String STR_IMAGE_APPLY = "image.formbutton.Apply";
  final static String STR_IMAGE_EXPORT = "image.formbutton.Export";
  final static String STR_APPLY_BUTTON = "Apply";

  /**
   * Prefixes of the request parameters that mark a selected summary row: pp<row> for rows picked
   * in the proposal step, ap<row> for rows picked in the additional step. Both are two characters
   * long, which writeAuditPolicy relies on when it strips either prefix using the length of the
   * first. The text after the prefix must be a decimal row index, because isConsist and
   * writeAuditPolicy parse it with Integer.parseInt.
   */
  protected static final String STR_PARAM_POLICY_PROPOSAL = "pp";
  protected static final String STR_PARAM_POLICY_ADDITIONAL = "ap";

  /**
   * Percentage used when no threshold has been given, when the given text is not a number, or when
   * it lies outside MIN_THRESHOLD to MAX_THRESHOLD. It is also the fallback text handed to the
   * client-side validators.
   */
  protected static final float THRESHOLD_DEFAULT = 99.0F;

  final static int ZERO_IX = 0;
  /**
   * Section keywords for a proposed rule, in the same order as the seven group-name fields at the
   * end of an event summary record (period, object, event, source, platform, target, origin).
   * writeAuditPolicy pairs them by position, so this order has to follow that record layout.
   */
  protected final static String[] GROUPNAMES = {"  in period_group ",
                                                "  in obj_group ",
                                                "  in event_group ",
                                                "  in src_group ",
                                                "  in platform_group ",
                                                "  in target_group ",
                                                "  in origin_group "};
  /**
   * Section keywords for rules copied from the current policy or the attention list. The order
   * (event, period, source, object, platform, origin, target) follows the column order of those
   * records, which differs from GROUPNAMES.
   */
  protected final static String[] POLICYGROUPNAMES = { "  in event_group ",
                                                       "  in period_group ",
                                                       "  in src_group ",
                                                       "  in obj_group ",
                                                       "  in platform_group ",
                                                       "  in origin_group ",
                                                       "  in target_group "};
  /**
   * Attribute labels written first in each [Audit Attention] block. writeAuditAttention maps
   * position 0 to record field 9, 1 to field 8, 2 to field 10 and 3 to field 11. It replaces the
   * last label with "  hidden" when field 11 is set.
   */
  protected final static String POLICYATTNAMES[] = { "  id             ",
                                                     "  severity       ",
                                                     "  description    ",
                                                     "  #hidden"};
  //-----------------------
  // members
  //-----------------------
  protected LocalOre d_loEventSummary = null;
  /**
   * Elements 0 and 1 of the second miner's result, set by getMoreData. Either stays null when the
   * result set is shorter; writeAuditPolicy and writeAuditAttention then skip their section.
   */
  protected LocalOre d_loAuditPolicy = null;
  protected LocalOre d_loAuditAttention = null;
  protected LocalOre d_loNorm = null;

  /**
   * Total of the event-count column over the whole event summary, recomputed by each table builder
   * before its row loop. Every row's share is its count divided by this total, so it must be
   * filled before any insertRecordInTable* call for that table.
   */
  protected int d_iEvtCount = 0;
  protected int d_iPolCount = 0;
  protected final int iSumAllowLevel = 95;
  protected final int iTotalAllowLevel = 100;
  private final int percentConst = 100;
  protected final int iMinAllowLevel = 5;

  /**
   * Threshold percentage below which proposal rows start unchecked. goToStep2 and goToStep4 set it
   * from the request; otherwise it keeps its value in the instance, so a step-2 request without
   * the parameter reuses the last threshold.
   */
  private float fThreshold = THRESHOLD_DEFAULT;
  final static float MIN_THRESHOLD = (float) 0;
  final static float MAX_THRESHOLD = (float) 100;
  final static int MAX_THRESHOLD_SIZE = 7;

  /**
   * Running cumulative percentage of the rows inserted so far. makeAllEventsTable resets it to
   * zero at the start; that table is the one whose "%+%" column displays it.
   */
  private float fSumPercentage = (float) 0.0;

  /**
   * Set only when the request arrived through the Back arrow. The proposal and additional tables
   * then restore checkbox states from the pp or ap parameters instead of deriving them from the
   * threshold.
   */
  private boolean isLoadFromCashe;          // Flag used to click Back btn on each step.

  /**
   * Step numbers indexed by themselves, so STEPS[k] equals k. Forms write STEPS[iAction] back as
   * the action parameter, so the value must stay within 0 to 5.
   */
  private static final int STEPS[] =      {0, 1, 2, 3, 4, 5};
  /**
   * Step chosen by placeEditor and read by the goToStep methods when they write the action
   * parameter. It is static, so its value is shared by every instance of the class.
   */
  private static int iAction =   STEPS[0];

  protected static final String[] STR_UNIT = {"unit",""};
  protected static final String[] STR_TEXT = {"type","TEXT"};

  static final int ACTION_EXPORT_STEP = 5;

  /**
   * Next free row of the additional table. Rows already chosen in the proposal step are skipped,
   * so this counter packs the remaining rows without gaps. goToStep3 sets it to 0 before building
   * the table.
   */
  private int additionalTableRow = 0;
  /**
   * Next free row of the result table. goToStep4 sets it to 0 before makeResultTable runs, and
   * insertRecordInTableResult advances it once per listed row.
   */
  int resultTableRow = 0;
  /**
   * Request parameter names and values shared by the forms and the step handlers. "policy" holds
   * currentpolicy or emptypolicy from the step-1 radio buttons, threshold_value holds the step-2
   * textbox, and "action" holds the step number.
   */
  public static final String STR_POLICY = "policy";
  public static final String STR_CURRENT_POLICY = "currentpolicy";
  public static final String STR_EMPTY_POLICY = "emptypolicy";
  public static final String STR_THRESHOLD = "threshold_value";
  public static final String STR_ACTION = "action";
  public static final String STR_ACTION_EXPORT = "Export";
  public static final String STR_BUTTON_EXPORT = "PolicyExport";

  /**
   * Maximal length of the fields in the given table 'VWAuditPolicy'
   */
  public static final int COL_FROM_VWAUDITPOLICY = 8;

 /**
  * Maximal length of the fields in the given table 'VWAuditAttention'
  */
  public static final int COL_FROM_VWAUDITATTENTION = 12;

 /**
  * First index in the given array , where inner fields 'VWAuditAttention' start.
  */
  public static final int IX_FROM_VWAUDITATTENTION = 1;

  /**
   * Class object for Arguments, looked up through loadClass the first time placeEditor needs it
   * and kept in this static field afterwards.
   */
  static Class argumentsClass;

  //=======================
  // constructor
  //=======================
  public ExpertPolicyWizard () { super (STR_EXPERT);}

  //=======================
  // createExecReport
  //=======================
  @Override
public Report createExecReport (final Rdbms rdbms, final Arguments callArguments,
                                  final Arguments arguments)
  {
    // set whether this one is a realtime database
    callArguments.setValue ("realtime", "" + DatabaseStat.isRealtimeDatabase (rdbms, callArguments));
    // callArguments now carries "realtime" as the string form of DatabaseStat's answer, so the
    // inherited report creation receives it.
    return super.createExecReport (rdbms, callArguments, arguments);
  }

  /**
   * Do nothing; is dummy for implementing  abstract method.
   * All real steps are placed in method 'gotToSteps()'
   */
  @Override
public void insertRecordInTable (final ReportTable table, final List record, final int iRow, final Arguments arguments, final Arguments miningArguments){}

  /**
   * Get Policies and Attentions using OREs from application and set them to appropriate instance
   * variables.
   *
   * @param miner
   * @param arguments
   * @param rdbms
   * @throws Exception
   */
  @Override
public void getMoreData (final MinerManager miner, final Arguments arguments, final Rdbms rdbms) throws Exception
  {

    OreSet oreSet = null;

    // pwsrt=y is set on the shared arguments before the first miner runs, and it stays set for the
    // second miner call as well.
    arguments.setValue ("pwsrt", "y");
    // Cleared before each miner call, so that a null or empty result leaves no ore from an earlier
    // request behind.
    d_loEventSummary = null;
    oreSet = miner.activateMiner (STR_MINER1, oreSet, rdbms, arguments);
    if ((oreSet != null) && (oreSet.size () >= 1))
      d_loEventSummary = new LocalOre (oreSet.elementAt (0));

    d_loAuditPolicy = null;
    d_loAuditAttention = null;
    oreSet = null;

    // table=AuditPolicy selects what the second miner returns. Its first ore becomes the policy
    // and its second the attention list; a result with a single ore leaves the attention list
    // null.
    arguments.setValue ("table", "AuditPolicy");
    oreSet = miner.activateMiner (STR_MINER2, oreSet, rdbms,arguments);

    if (oreSet != null){
      if (oreSet.size () >= 1) {
        d_loAuditPolicy = new LocalOre (oreSet.elementAt (0));
      }
      if (oreSet.size () >= 2) {
        d_loAuditAttention = new LocalOre (oreSet.elementAt (1));
      }
    }
  }

  /**
   * Make a row of the "Proposal policy" table.
   * @param table - container for generated rows.
   * @param record - data of one row from received table.
   * @param iRow - The index of the row.
   * @param parametrName - prefix of the checkbox parameter.
   * @param isRunFromCurrentPolicy - Is it 'blind' run from current policy or create policy from scratch.
   * @param alreadyInPolicy - list with already checked items
   */
  public void insertRecordInTableAllEvents(final ReportTable table, final List record, final int iRow,
      final String parametrName, final boolean isRunFromCurrentPolicy, final List alreadyInPolicy)
  {
    // A summary record has 16 fields. Indices 0 to 6 are group numbers (period, object, event,
    // source, platform, target, origin), 7 is a count, 8 is the event count, and 9 to 15 are the
    // group names in the same order as 0 to 6. The casts throw ClassCastException if a field has
    // another type.
    int i = 0;
    boolean isInCurrentPolicy = false;
    int iPeriodGroupIx = ((Number) record.get(i++)).intValue();
    int iObjectGroupIx = ((Number) record.get(i++)).intValue();
    int iEventGroupIx = ((Number) record.get(i++)).intValue();
    int iSourceGroupIx = ((Number) record.get(i++)).intValue();
    int iPlatformGroupIx = ((Number) record.get(i++)).intValue();
    int iTargetGroupIx = ((Number) record.get(i++)).intValue();
    int iOriginGroupIx = ((Number) record.get(i++)).intValue();
    int iCount = ((Number)record.get(i++)).intValue();
    int iEventCount = ((Number)record.get(i++)).intValue();
    String strPeriodGroup = (String) record.get(i++);
    String strObjectGroup = (String) record.get(i++);
    String strEventGroup = (String) record.get(i++);
    String strSourceGroup = (String) record.get(i++);
    String strPlatformGroup = (String) record.get(i++);
    String strTargetGroup = (String) record.get(i++);
    String strOriginGroup = (String) record.get(i++);
    boolean isCovered = false;
    ReportLink reportLink = null;


    // Link to the eventsw7 expert that passes every group number and name plus the count, and
    // shows the event count as its text.
    reportLink = ReportFactory.createLink ();
    reportLink.setExpertName ("eventsw7");
    reportLink.setTooltip (getString ("ExpertBase.eventlist"));
    reportLink.setParam ("srcgrpix", "" + iSourceGroupIx);
    reportLink.setParam ("ettgrpix", "" + iEventGroupIx);
    reportLink.setParam ("pergrpix", "" + iPeriodGroupIx);
    reportLink.setParam ("plfgrpix", "" + iPlatformGroupIx);
    reportLink.setParam ("objgrpix", "" + iObjectGroupIx);
    reportLink.setParam ("orggrpix", "" + iOriginGroupIx);
    reportLink.setParam ("tgtgrpix", "" + iTargetGroupIx);
    reportLink.setParam ("srcgrp", strSourceGroup);
    reportLink.setParam ("ettgrp", strEventGroup);
    reportLink.setParam ("pergrp", strPeriodGroup);
    reportLink.setParam ("plfgrp", strPlatformGroup);
    reportLink.setParam ("objgrp", strObjectGroup);
    reportLink.setParam ("orggrp", strOriginGroup);
    reportLink.setParam ("tgtgrp", strTargetGroup);
    reportLink.setParam ("count", "" + iCount);
    reportLink.setText ("" + iEventCount);

    // Both stubs are zero, so data starts at row iRow and column 0.
    int iCol = 0;
    int iRowStubCol = 0;
    int iRowStubRow = 0;
    float perc;

    // rows are covered as long as the running sum has not passed the threshold
    isCovered = (fThreshold < fSumPercentage) ? false : true;

    // Share of this row in percent, truncated rather than rounded to two decimals. For example, 37
    // events out of 1200 gives 3.0833; times 100 that is 308.33, cast to int 308, so 3.08. The
    // coverage test above runs before this share is added. With threshold 99 and a prior sum of
    // 98.5, this row is still pre-checked, and the row after it is not.
    perc = ((int) (100f * iEventCount / d_iEvtCount * 100f)) / 100f;

    // Round fSumPercentage to two digits after decimal point for correct display
    fSumPercentage += perc;
    // The cast drops the fraction toward zero, so the running total is truncated, not rounded. For
    // example, 45.6789 becomes 4567.89, then 4567, then 45.67.
    fSumPercentage = (int) (fSumPercentage * 100);
    fSumPercentage /= 100;

    // for the first step only table "Proposal policy"
    if(isLoadFromCashe){                                        // User click "Back" btn on step two
        // The saved selection replaces the threshold result entirely. A row above the threshold
        // that was unchecked before Back stays unchecked.
        isCovered = isConsist(alreadyInPolicy, iRow);           // and earlier has checked checkbox
    }

    ReportElement element = null;
    // In current-policy mode, a row that matches an existing rule is always shown as covered,
    // whatever the threshold or the saved selection says. The calling step runs
    // addZerosToPolicyRules on d_loAuditPolicy before this table is built.
    if(isRunFromCurrentPolicy){
      isInCurrentPolicy = isMatched (iSourceGroupIx, iEventGroupIx, iPeriodGroupIx, iPlatformGroupIx,
                                     iObjectGroupIx, iTargetGroupIx, iOriginGroupIx, d_loAuditPolicy);
      isCovered = isCovered || isInCurrentPolicy;
    }

    if(isInCurrentPolicy){
      ReportContainer cont = ReportFactory.createContainer ();
      // The visible checkbox gets the name prefix no_pp, which does not start with pp, so
      // getChekedPolicy never picks it up. The hidden field below submits pp<row>=1 instead,
      // keeping the row selected in later steps.
      cont.addReportElement(createCheckbox("no_"+parametrName, iRow, false, true, null));
      // This line will hold id of current row, because checkbox for current policy always checked.
      // For counting chibox are checked.
      ReportHidden field = ReportFactory.createHidden();
      field.setName(parametrName + iRow);
      field.setValue("1");
      cont.addReportElement(field);
      element = cont;
    } else {
      // Other rows get an ordinary checkbox named from the prefix and the row index, pre-checked
      // when isCovered is true.
      element = createCheckbox(parametrName, iRow, true, isCovered, null);
    }

    // Column 0 holds the checkbox and columns 1 to 7 the group names in who, what, when, where,
    // on-what, from-where, where-to order. Column 8 holds the link, 9 the running total and 10 the
    // row share. This matches the eleven header cells in makeAllEventsTable.
    table.setElement (iRow, iRowStubCol + (iCol++), element);
    iCol = 1;
    table.setElement (iRowStubRow + iRow, iCol++, ReportFactory.createText (strSourceGroup));
    table.setElement (iRowStubRow + iRow, iCol++, ReportFactory.createText (strEventGroup));
    table.setElement (iRowStubRow + iRow, iCol++, ReportFactory.createText (strPeriodGroup));
    table.setElement (iRowStubRow + iRow, iCol++, ReportFactory.createText (strPlatformGroup));
    table.setElement (iRowStubRow + iRow, iCol++, ReportFactory.createText (strObjectGroup));
    table.setElement (iRowStubRow + iRow, iCol++, ReportFactory.createText (strOriginGroup));
    table.setElement (iRowStubRow + iRow, iCol++, ReportFactory.createText (strTargetGroup));
    table.setElement (iRowStubRow + iRow, iCol++, reportLink != null?reportLink: ReportFactory.createText (""+ iEventCount));
    table.setElement (iRowStubRow + iRow, iCol++, ReportFactory.createText (fSumPercentage + ""));
    table.setElement (iRowStubRow + iRow, iCol++, ReportFactory.createText (perc + ""));
  }

  /**
   * Create table with item from current policy. No buttons, checkboxes, only text.
   * @param table - container for generated rows.
   * @param record - data of one row from received table.
   * @param iRow - The index of the row.
   */
  public void insertRecordInTableCurrentPolicy (final ReportTable table, final List record, final int iRow)
  {
    // Policy records carry the description at field 7 and the group names at fields 8 to 14 in
    // event, period, source, object, platform, origin, target order. The cells below are reordered
    // to match the who/what/when header.
    final int iPackStart = 7;   // description column, followed by the group names
    int i = iPackStart;
    String policyQuery = (String) record.get(i++);
    String strEvent = (String) record.get(i++);
    String strPeriod = (String) record.get(i++);
    String strSource = (String) record.get(i++);
    String strObject = (String) record.get(i++);
    String strPlatform = (String) record.get(i++);
    String strOrigin = (String) record.get(i++);
    String strTarget = (String) record.get(i++);
    // The last field is read as an Integer count of uses. A positive count shows the ok image;
    // zero or a negative count shows the none image. A non-Integer value there throws
    // ClassCastException.
    Integer usageAmount = (Integer) record.get(record.size()-1);  // Last is always used rule count.
    int iCol = 0;

    table.setElement (iRow, iCol++, ReportFactory.createText (strSource));
    table.setElement (iRow, iCol++, ReportFactory.createText (strEvent));
    table.setElement (iRow, iCol++, ReportFactory.createText (strPeriod));
    table.setElement (iRow, iCol++, ReportFactory.createText (strPlatform));
    table.setElement (iRow, iCol++, ReportFactory.createText (strObject));
    table.setElement (iRow, iCol++, ReportFactory.createText (strOrigin));
    table.setElement (iRow, iCol++, ReportFactory.createText (strTarget));
    table.setElement (iRow, iCol++, ReportFactory.createText (policyQuery));
    ReportImage image = ReportFactory.createImage ((usageAmount.intValue() > 0)?STR_IMAGE_OK:STR_IMAGE_NONE);
    table.setElement (iRow, iCol++, image);
  }

  /**
   * Make a row of the table with events that are not covered by the policy.
   * @param table - container for generated rows.
   * @param record - data of one row from received table.
   * @param iRow - The index of the row.
   * @param parametrName - prefix of the checkbox parameter.
   * @param isRunFromCurrentPolicy - Is it 'blind' run from current policy or create policy from scratch.
   * @param alreadyInPolicy - list with items checked in the proposal step
   * @param alreadyInAdditional - list with items checked in the additional step
   */
  public void insertRecordInTableAdditional(final ReportTable table, final List record, final int iRow,
      final String parametrName, final boolean isRunFromCurrentPolicy, final List alreadyInPolicy, final List alreadyInAdditional)
  {
    // Same 16-field summary record layout as in insertRecordInTableAllEvents.
    int i = 0;
    int iPeriodGroupIx = ((Number) record.get(i++)).intValue();
    int iObjectGroupIx = ((Number) record.get(i++)).intValue();
    int iEventGroupIx = ((Number) record.get(i++)).intValue();
    int iSourceGroupIx = ((Number) record.get(i++)).intValue();
    int iPlatformGroupIx = ((Number) record.get(i++)).intValue();
    int iTargetGroupIx = ((Number) record.get(i++)).intValue();
    int iOriginGroupIx = ((Number) record.get(i++)).intValue();
    int iCount = ((Number)record.get(i++)).intValue();
    int iEventCount = ((Number)record.get(i++)).intValue();
    String strPeriodGroup = (String) record.get(i++);
    String strObjectGroup = (String) record.get(i++);
    String strEventGroup = (String) record.get(i++);
    String strSourceGroup = (String) record.get(i++);
    String strPlatformGroup = (String) record.get(i++);
    String strTargetGroup = (String) record.get(i++);
    String strOriginGroup = (String) record.get(i++);
    ReportLink reportLink = null;


    reportLink = ReportFactory.createLink ();
    reportLink.setExpertName ("eventsw7");
    reportLink.setTooltip (getString ("ExpertBase.eventlist"));
    reportLink.setParam ("srcgrpix", "" + iSourceGroupIx);
    reportLink.setParam ("ettgrpix", "" + iEventGroupIx);
    reportLink.setParam ("pergrpix", "" + iPeriodGroupIx);
    reportLink.setParam ("plfgrpix", "" + iPlatformGroupIx);
    reportLink.setParam ("objgrpix", "" + iObjectGroupIx);
    reportLink.setParam ("orggrpix", "" + iOriginGroupIx);
    reportLink.setParam ("tgtgrpix", "" + iTargetGroupIx);
    reportLink.setParam ("srcgrp", strSourceGroup);
    reportLink.setParam ("ettgrp", strEventGroup);
    reportLink.setParam ("pergrp", strPeriodGroup);
    reportLink.setParam ("plfgrp", strPlatformGroup);
    reportLink.setParam ("objgrp", strObjectGroup);
    reportLink.setParam ("orggrp", strOriginGroup);
    reportLink.setParam ("tgtgrp", strTargetGroup);
    reportLink.setParam ("count", "" + iCount);
    reportLink.setText ("" + iEventCount);

    int iCol = 0;

    float perc;

    // The share is computed for every row, including rows that are skipped below, with the same
    // two-decimal truncation as in the proposal table. The cell shows only this row's share, not
    // the running total.
    perc = ((int) (100f * iEventCount / d_iEvtCount * 100f)) / 100f;
    // Round fSumPercentage to two digits after decimal point for correct display
    fSumPercentage += perc;
    fSumPercentage = (int) (fSumPercentage * 100);
    fSumPercentage /= 100;

    // Rows already chosen in the proposal step are left out of this table. Every other row is
    // offered again, with its checkbox restored from the ap parameters after Back and unchecked
    // otherwise.
    if(!isConsist(alreadyInPolicy, iRow)) {
      boolean isCovered = false;
      if(isLoadFromCashe){                                           // User click "Back" btn on step 3
        isCovered = isConsist(alreadyInAdditional, iRow);           // and earlier has checked checkbox
      }

      // additionalTableRow places rows without gaps. iRow stays in the checkbox name so the selection maps
      // back to the event summary row.
      table.setElement (additionalTableRow, iCol++, createCheckbox(parametrName, iRow, true, isCovered, null));
      table.setElement (additionalTableRow, iCol++, ReportFactory.createText (strSourceGroup));
      table.setElement (additionalTableRow, iCol++, ReportFactory.createText (strEventGroup));
      table.setElement (additionalTableRow, iCol++, ReportFactory.createText (strPeriodGroup));
      table.setElement (additionalTableRow, iCol++, ReportFactory.createText (strPlatformGroup));
      table.setElement (additionalTableRow, iCol++, ReportFactory.createText (strObjectGroup));
      table.setElement (additionalTableRow, iCol++, ReportFactory.createText (strOriginGroup));
      table.setElement (additionalTableRow, iCol++, ReportFactory.createText (strTargetGroup));
      table.setElement (additionalTableRow, iCol++, reportLink != null?reportLink: ReportFactory.createText (""+ iEventCount));
      table.setElement (additionalTableRow, iCol++, ReportFactory.createText (perc+""));
      additionalTableRow++;
    }
  }

  /**
   * Make a row of the result policy table.
   * @param table - container for generated rows.
   * @param record - data of one row from received table.
   * @param iRow - The index of the row.
   * @param alreadyInPolicy - list with items checked in the proposal step
   * @param alreadyInAdditional - list with items checked in the additional step
   * @param isRunFromCurrentPolicy - Is it 'blind' run from current policy or create policy from scratch.
   * @param form - form that receives the checked items as parameters
   * @param ppName - prefix of the proposal parameters
   * @param apName - prefix of the additional parameters
   */
  public void insertRecordInTableResult(final ReportTable table, final List record, final int iRow,
      final List alreadyInPolicy, final List alreadyInAdditional, final boolean isRunFromCurrentPolicy,
      final ReportForm form, final String ppName, final String apName)
  {
    // Skips the seven group numbers and the count at fields 0 to 7; only the event count and the
    // group names at 8 to 15 are read here.
    int i = 0;
    i++;
    i++;
    i++;
    i++;
    i++;
    i++;
    i++;
    i++;
    int iEventCount = ((Number)record.get(i++)).intValue();
    String strPeriodGroup = (String) record.get(i++);
    String strObjectGroup = (String) record.get(i++);
    String strEventGroup = (String) record.get(i++);
    String strSourceGroup = (String) record.get(i++);
    String strPlatformGroup = (String) record.get(i++);
    String strTargetGroup = (String) record.get(i++);
    String strOriginGroup = (String) record.get(i++);

    float perc;

    perc = ((int) (100f * iEventCount / d_iEvtCount * 100f)) / 100f;
    // Round fSumPercentage to two digits after decimal point for correct display
    fSumPercentage += perc;
    fSumPercentage = (int) (fSumPercentage * 100);
    fSumPercentage /= 100;

    int iCol = 0;

    // The additional selection is tested first and the proposal selection second, so a row in both
    // lists is registered under the proposal prefix. A row in neither list produces no table row
    // and no parameter.
    String parameterName = null;
    if(isConsist(alreadyInAdditional, iRow))
        parameterName = apName;

    if(isConsist(alreadyInPolicy, iRow))
        parameterName = ppName;


    if(parameterName != null){
        // Re-adds the selection to the form, so the next request still carries pp<row> or ap<row>
        // for every row listed here. The row keeps its summary index in the name while
        // resultTableRow places it in the table without gaps.
        form.addParam(parameterName + iRow, "1");
        table.setElement (resultTableRow, iCol++, ReportFactory.createText (strSourceGroup));
        table.setElement (resultTableRow, iCol++, ReportFactory.createText (strEventGroup));
        table.setElement (resultTableRow, iCol++, ReportFactory.createText (strPeriodGroup));
        table.setElement (resultTableRow, iCol++, ReportFactory.createText (strPlatformGroup));
        table.setElement (resultTableRow, iCol++, ReportFactory.createText (strObjectGroup));
        table.setElement (resultTableRow, iCol++, ReportFactory.createText (strOriginGroup));
        table.setElement (resultTableRow, iCol++, ReportFactory.createText (strTargetGroup));
        resultTableRow++;
    }
  }

  /**
   * Make the "Proposal policy" table.
   * @param record
   * @param alreadyChecked
   * @param isRunFromCurrentPolicy
   * @return ReportTable result table.
   */
  protected ReportTable makeAllEventsTable(final Ore record, final  List alreadyChecked, final boolean isRunFromCurrentPolicy)
  {
    // Eleven header cells, one for each column that insertRecordInTableAllEvents fills. Each cell
    // gives a title, a unit and a type.
    final String[][][] pHeaderTable = {{{"title", "Use"},             STR_UNIT, STR_TEXT},
                                      {{"title", "Who"},               {"unit",getString ("ExpertBase.source.group")}, STR_TEXT},
                                      {{"title", "What"},              {"unit",getString ("ExpertBase.event.group")}, STR_TEXT},
                                      {{"title", "When"},              {"unit",getString ("ExpertBase.period.group")}, STR_TEXT},
                                      {{"title", "Where"},             {"unit",getString ("ExpertBase.evpli.group")}, STR_TEXT},
                                      {{"title", "on What"},            {"unit",getString ("ExpertBase.object.group")}, STR_TEXT},
                                      {{"title", "from Where"},         {"unit",getString ("ExpertBase.origin.group")}, STR_TEXT},
                                      {{"title", "WhereTo"},           {"unit",getString ("ExpertBase.target.group")}, STR_TEXT},
                                      {{"title", getString ("ExpertBase.eventcount")}, STR_UNIT, STR_TEXT},
                                      {{"title", "%+%"},                STR_UNIT, STR_TEXT},
                                      {{"title", "%"},                  STR_UNIT, STR_TEXT}};
    ReportTable table = null;
    // --------------------
    table = createDataTable ();
    // create labels
    createTableHeader (table, pHeaderTable);
    int row = 0;
    // Two passes over the ore. The first sums field 8, the event count, of every record into
    // d_iEvtCount; the second pass needs that total for each row's share. For example, counts of
    // 600, 300 and 100 give a total of 1000 and shares of 60, 30 and 10.
    d_iEvtCount = 0;
    if (null != record) {
      for (Enumeration enu = record.elements (); enu.hasMoreElements (); ) {
        List list = (List) enu.nextElement ();
        d_iEvtCount += getIntField(list,COL_FROM_VWAUDITPOLICY);
      }
      fSumPercentage = (float) 0.0;
      for (Enumeration enu = record.elements (); enu.hasMoreElements (); ) {
        List line = (List) enu.nextElement ();
        insertRecordInTableAllEvents (table, line, row++, STR_PARAM_POLICY_PROPOSAL, isRunFromCurrentPolicy, alreadyChecked);
      }
    }
    // Column 9 is the running-total column. Truncating each share can leave the final sum below
    // 100: three rows of 33.33 add up to 99.99. The last row's cell is therefore set to "100"
    // outright. A null or empty summary leaves only the header.
    if (row > 0)
      table.setElement(row-1, 9, ReportFactory.createText ("100"));
    return table;
  }


  /**
   * Generate 1-st step: new policy or update current.
   * @param record
   * @return
   */
  protected ReportTable makeCurentPolicyTable(final Ore record)
  {
    // Step 1 can be reached through Back, which sets this flag. Clearing it means the proposal
    // pass below decides coverage from the threshold and the current policy rather than from a
    // saved selection.
    isLoadFromCashe = false;
    final String[][][] pHeaderTable = {{{"title", "Who"},               {"unit",getString ("ExpertBase.source.group")}, STR_TEXT},
                                      {{"title", "What"},              {"unit",getString ("ExpertBase.event.group")}, STR_TEXT},
                                      {{"title", "When"},              {"unit",getString ("ExpertBase.period.group")}, STR_TEXT},
                                      {{"title", "Where"},             {"unit",getString ("ExpertBase.evpli.group")}, STR_TEXT},
                                      {{"title", "On What"},            {"unit",getString ("ExpertBase.object.group")}, STR_TEXT},
                                      {{"title", "fromWhere"},         {"unit",getString ("ExpertBase.origin.group")}, STR_TEXT},
                                      {{"title", "WhereTo"},           {"unit",getString ("ExpertBase.target.group")}, STR_TEXT},
                                      {{"title", "Description"},        STR_UNIT, STR_TEXT},
                                      {{"title", "Used"},               STR_UNIT, STR_TEXT}};
    ReportTable table = null;
    boolean isRunFromCurrentPolicy = true;
    List alreadyChecked = new Vector();
    // trick to compute the totals of the event summary
    makeAllEventsTable (d_loEventSummary, alreadyChecked, isRunFromCurrentPolicy);

    // --------------------
    table = createDataTable ();
    // create labels
    createTableHeader (table, pHeaderTable);
    // One table row per policy record, in ore order. A null policy ore yields the header alone.
    int row = 0;
    if (null != record) {
      for (Enumeration enu = record.elements (); enu.hasMoreElements (); ) {
        List line = (List) enu.nextElement ();
        insertRecordInTableCurrentPolicy (table, line, row++);
      }
    }

    return table;
  }

  /**
   * Make 3-th step table.
   * @param record
   * @param isRunFromCurrentPolicy
   * @param inPolicy
   * @param inAdditional
   * @return
   */
  private ReportTable makeAdditionalTable(final Ore record, final boolean isRunFromCurrentPolicy, final List inPolicy, final List inAdditional)
  {
    final String[][][] pHeaderTable = {{{"title", "Allow"},           STR_UNIT, STR_TEXT},
                                      {{"title", "Who"},               {"unit",getString ("ExpertBase.source.group")}, STR_TEXT},
                                      {{"title", "What"},              {"unit",getString ("ExpertBase.event.group")}, STR_TEXT},
                                      {{"title", "When"},              {"unit",getString ("ExpertBase.period.group")}, STR_TEXT},
                                      {{"title", "Where"},             {"unit",getString ("ExpertBase.evpli.group")}, STR_TEXT},
                                      {{"title", "on What"},            {"unit",getString ("ExpertBase.object.group")}, STR_TEXT},
                                      {{"title", "from Where"},         {"unit",getString ("ExpertBase.origin.group")}, STR_TEXT},
                                      {{"title", "WhereTo"},           {"unit",getString ("ExpertBase.target.group")}, STR_TEXT},
                                      {{"title", getString ("ExpertBase.eventcount")}, STR_UNIT, STR_TEXT},
                                      {{"title", "%"},                  STR_UNIT, STR_TEXT}};
    ReportTable table = null;
    // --------------------
    table = createDataTable ();
    // create labels
    createTableHeader (table, pHeaderTable);
    int row = 0;
    // The total is recomputed before any row is inserted, so the shares in this table do not
    // depend on which step ran earlier on this instance.
    d_iEvtCount = 0;
    if (null != record) {
      for (Enumeration enu = record.elements (); enu.hasMoreElements (); ) {
        List list = (List) enu.nextElement ();
        d_iEvtCount += getIntField(list,COL_FROM_VWAUDITPOLICY);
      }
      // Every summary row passes through insertRecordInTableAdditional with its summary index as
      // iRow, even when it is skipped. This keeps the row numbers in the ap parameter names equal
      // to positions in the summary.
      for (Enumeration enu = record.elements (); enu.hasMoreElements (); ) {
        List line = (List) enu.nextElement ();
        insertRecordInTableAdditional (table, line, row++, STR_PARAM_POLICY_ADDITIONAL, isRunFromCurrentPolicy, inPolicy, inAdditional);
      }
    }

    return table;
  }

  /**
   * Make result policy table.
   * @param record
   * @param alreadyInPolicy
   * @param alreadyInAdditional
   * @param isRunFromCurrentPolicy
   * @param form
   * @return
   */
  private ReportTable makeResultTable(final Ore record, final List alreadyInPolicy,
      final List alreadyInAdditional, final boolean isRunFromCurrentPolicy, final ReportForm form)
  {
    // Seven header cells for the seven group names. The result table has no checkbox, count or
    // percentage columns.
    final String[][][] pHeaderTable = {
                                      {{"title", "Who"},               {"unit",getString ("ExpertBase.source.group")}, STR_TEXT},
                                      {{"title", "What"},              {"unit",getString ("ExpertBase.event.group")}, STR_TEXT},
                                      {{"title", "When"},              {"unit",getString ("ExpertBase.period.group")}, STR_TEXT},
                                      {{"title", "Where"},             {"unit",getString ("ExpertBase.evpli.group")}, STR_TEXT},
                                      {{"title", "on What"},            {"unit",getString ("ExpertBase.object.group")}, STR_TEXT},
                                      {{"title", "from Where"},         {"unit",getString ("ExpertBase.origin.group")}, STR_TEXT},
                                      {{"title", "WhereTo"},           {"unit",getString ("ExpertBase.target.group")}, STR_TEXT}
                                      };

    ReportTable table = null;
    // --------------------
    table = createDataTable ();
    // create labels
    createTableHeader (table, pHeaderTable);
    int row = 0;
    d_iEvtCount = 0;
    if (null != record) {
      for (Enumeration enu = record.elements (); enu.hasMoreElements (); ) {
        List list = (List) enu.nextElement ();
        // Total built from field 7 of each summary record.
        d_iEvtCount += getIntField(list,7);
      }

      for (Enumeration enu = record.elements (); enu.hasMoreElements (); ) {
        List line = (List) enu.nextElement ();
        // The form is handed down so that each listed row can be re-added to it as a pp or ap
        // parameter.
        insertRecordInTableResult (table, line, row++,
                                   alreadyInPolicy, alreadyInAdditional,
                                   isRunFromCurrentPolicy, form,
                                   STR_PARAM_POLICY_PROPOSAL, STR_PARAM_POLICY_ADDITIONAL);
      }
    }
    return table;
  }


  /**
   * Create simple test field.
   * @param returnString
   * @return
   */
  protected final static ReportText makeText(final String returnString)
  {
    // Fixed subtitle typeface. The two-argument overload below lets the caller choose the
    // typeface.
    final ReportText reportText = ReportFactory.createText(returnString);
    reportText.setTypefaceClass ("subtitle");
    return reportText;
  }

 /**
  * Allows to set text with the selected font display style
  *
  * @param returnString
  *          string to build for the report
  * @param typeFace
  *          type of used font
  * @return the constructed text data element
  */
 protected static final ReportText makeText (final String returnString, final String typeFace) {
   final ReportText reportText = ReportFactory.createText (returnString);
   reportText.setTypefaceClass (typeFace);
   return reportText;
 }

  /**
   * Entry point for each wizard request. It works out the step number and whether the request came
   * from Back. It then calls the matching goToStep method and places the returned form into the
   * report's keyvalue table.
   */
  protected void placeEditor (final Arguments remoteArguments,
                               final Arguments arguments,
                               final ReportKeyed report,
                               final ReportTable editorTable,
                               final Arguments callArguments)
                                 throws Exception
  {
    ReportTable editor = editorTable;
//  -------------------------------------------------
    report.setElement ("subtitle" , null);
    if (editor == null) {
        editor = ReportFactory.createTable ();
    }
    report.setElement ("keyvalue", editor);
//  -------------------------------------------------
    final int iRow = editor.getNumberOfRows ();
    String strAction = null;
    // The step number comes from the action parameter, or from screenName when action is absent.
    // Integer.parseInt throws NumberFormatException on non-numeric text.
    strAction = remoteArguments.getValue (STR_ACTION);
    if(strAction == null)strAction = remoteArguments.getValue ("screenName");
    // Only the presence of these parameters is tested; their values are not used.
    final String strBack = remoteArguments.getValue ("prev.x");
    final String strNext = remoteArguments.getValue ("next.x");
    // Without an action parameter the wizard opens at step 1. For example, action=2 with next.x
    // gives step 3, and action=3 with prev.x gives step 2 with isLoadFromCashe set, so the saved
    // checkboxes are restored.
    iAction = STEPS[1];
    isLoadFromCashe = false;

    if (strAction != null) {
      iAction =  Integer.parseInt(strAction);
    }
    if (strNext != null) {
     iAction++;
    }
    if (strBack != null) {
      iAction--;
      isLoadFromCashe = true;
    }

    // the step methods are looked up by name
    final Method method = this.getClass().getMethod("goToStep"
                                              + iAction,
                                              new Class[] {argumentsClass ==
                                                 null?argumentsClass =
                                                   loadClass("nl.cyrofen.datamining.base.Arguments"):argumentsClass ,
                                                 argumentsClass ==
                                                null?argumentsClass =
                                                   loadClass("nl.cyrofen.datamining.base.Arguments"):argumentsClass});

    // getMethod finds only public methods named goToStep plus the number that take two Arguments,
    // so a step outside 1 to 5 throws NoSuchMethodException out of placeEditor. remoteArguments
    // becomes the step's callArguments. Exceptions thrown inside the step arrive wrapped in
    // InvocationTargetException.
    final ReportElement goToStepSome =  (ReportElement) method.invoke(this, new Object[] {remoteArguments, arguments});
    editor.setElement(iRow + 1, 1, goToStepSome);
  }

  // ******************************************************
  //
  //                     S T E P S
  //
  // ******************************************************

 /**
  * Set (add) parameters from the given 'Arguments' object to the 'ReportForm' object
  *
  * @param goToStep
  *          form to extend parameters
  * @param arguments
  *          set of parameters from clien's request
  */
  public void createCommonOptions(final Arguments arguments, final ReportForm goToStep) {

    // Copies threshold and policy into the form only when the request has them, so an absent value
    // is never added as a parameter.
    final  String threshold = arguments.getValue(STR_THRESHOLD);
    if (threshold != null) {
      goToStep.addParam(STR_THRESHOLD, threshold);
    }

    final String policy = arguments.getValue(STR_POLICY);
    if (policy != null) {
      goToStep.addParam(STR_POLICY, policy);
    }
  }

 /**
  * Set (add) parameters from the given 'Arguments' object to the 'ReportFormExt' object
  *
  * @param goToStep
  *          form to extend parameters
  * @param arguments
  *          set of parameters from clien's request
  */
  public void createCommonOptions(final Arguments arguments, final ReportFormExt goToStep) {

    // Same copying as the ReportForm overload, for the step-5 export form.
    final  String threshold = arguments.getValue(STR_THRESHOLD);
    if (threshold != null) {
      goToStep.addParam(STR_THRESHOLD, threshold);
    }

    final String policy = arguments.getValue(STR_POLICY);
    if (policy != null) {
      goToStep.addParam(STR_POLICY, policy);
    }
  }

  /**
   * Step one.
   * Allows to select current policy or create policy from scratch.
   * Display current policy and zeroed norms.
   * @param arguments
   * @return
   */
  public ReportForm goToStep1 (final Arguments callArguments, final Arguments arguments)
  {
    // addZerosToPolicyRules runs on the policy ore before the policy table, and the proposal pass
    // inside makeCurentPolicyTable, read it.
    addZerosToPolicyRules (d_loAuditPolicy);
    // create result
    final ReportForm form = ReportFactory.createForm ();
    form.setExpertName(STR_EXPERT);

    // Navigation comes from the wizard arrows rather than form buttons; the previous arrow is
    // disabled on this first step.
    form.setEnableButtons(false);

    // Records the current step, so placeEditor can add or subtract one when the next request
    // arrives.
    form.addParam(STR_ACTION, "" + STEPS[iAction]);
    ReportWizardSelection wizard = null;

    wizard = ReportFactory.createWizardSelection ();
    wizard.setPrevArrowEnabled(false);

    form.addReportElement (makeText("Step 1 of 5: Start with current policy or with an empty policy"));
    form.addReportElement (wizard);
    ReportText text = ReportFactory.createText ("I want to:");
    text.setTypefaceClass ("bold");
    form.addReportElement (text);
    form.addReportElement (createFirstStepOptions(callArguments, arguments));
    // Make break line.
    form.addReportElement (ReportFactory.createFieldExt ("breakline"));
    ReportText hint = ReportFactory.createText ("The Policy Wizard allows you to modify / enhance the current active policy or " +
                "start with a new policy from scratch. Select the appropriate radio button and click on the right " +
                "arrow to move to the next step.");
    hint.setTypefaceClass ("section");
    ReportTable tbl = ReportFactory.createTable ("border-x1");
    tbl.setElement (0, 0, hint);
    form.addReportElement (tbl);
    form.addReportElement (ReportFactory.createFieldExt ("breakline"));
    form.addReportElement (makeText ("Current policy"));
    form.addReportElement (makeCurentPolicyTable(d_loAuditPolicy));

    return form;
  }


  /**
   * Two radio buttons share the name "policy". emptypolicy is pre-selected only when the request
   * already says emptypolicy; otherwise currentpolicy is. A first visit therefore defaults to the
   * current policy, and a return to step 1 keeps the earlier choice. Row 0 is left empty.
   */
  protected ReportTable createFirstStepOptions(final Arguments callArguments, final Arguments arguments){
    ReportTable table = ReportFactory.createTable ();
    table.setDisplayClassForRow(0, "text1");
    table.setDisplayClassForRow(1, "text1");
    table.setDisplayClassForRow(2, "text1");
    ReportRadioBox firstCheckbox = ReportFactory.createRadioBox ();
    firstCheckbox.setName (STR_POLICY);
    firstCheckbox.setValue (STR_CURRENT_POLICY);
    ReportRadioBox secondCheckbox = ReportFactory.createRadioBox ();
    secondCheckbox.setName (STR_POLICY);
    secondCheckbox.setValue (STR_EMPTY_POLICY);
    if ((callArguments.getValue (STR_POLICY) != null) && (callArguments.getValue (STR_POLICY).equals(STR_EMPTY_POLICY))) {
        secondCheckbox.setChecked (true);
    } else {
        firstCheckbox.setChecked (true);
    }
    table.setElement(1, 0, firstCheckbox);
    table.setElement(1, 1, ReportFactory.createText ("Start with current policy"));
    table.setElement(2, 0, secondCheckbox);
    table.setElement(2, 1, ReportFactory.createText ("Create new policy"));

    return table;

  }


  /**
   * Step two.
   * @param arguments
   * @return
   */
  public ReportForm goToStep2 (final Arguments callArguments, final Arguments arguments)
  {
    // The step-1 choice is carried forward as a form parameter. It decides whether rows that match
    // current-policy rules are forced to covered.
    final String policyParam = callArguments.getValue (STR_POLICY);
    String thresholdValue = callArguments.getValue (STR_THRESHOLD);

    // Labeled block: either failure resets the threshold to the default and leaves the block. For
    // example, 50 stays 50.0; 150, -1 or abc become 99.0; a missing parameter keeps the value
    // already in fThreshold.
    thresholdParsing:
    if(thresholdValue != null){
      try{
          fThreshold = Float.parseFloat (callArguments.getValue (STR_THRESHOLD));
      }catch (final NumberFormatException e){
        fThreshold = THRESHOLD_DEFAULT;
        break thresholdParsing;
      }
      if(fThreshold < MIN_THRESHOLD || fThreshold > MAX_THRESHOLD){
          fThreshold = THRESHOLD_DEFAULT;
          break thresholdParsing;
      }
    }

    // Only the value currentpolicy, in any letter case, selects current-policy mode. Any other
    // value, or none, means starting from scratch.
    boolean isRunFromCurrentPolicy = false;
    if(policyParam != null){
      isRunFromCurrentPolicy = policyParam.equalsIgnoreCase (STR_CURRENT_POLICY) ? true : false;
    }
    addZerosToPolicyRules (d_loAuditPolicy);
    // create result
    final ReportForm form = ReportFactory.createForm ();
    // createThreshold builds the ValidateForm call and the document reference for submission from
    // this name, so the name must be set before createThreshold runs.
    form.setName("thresholdForm");
    form.setExpertName(STR_EXPERT);
    form.setEnableButtons(false);
    form.addParam(STR_ACTION, "" + STEPS[iAction]);
    form.addParam(STR_POLICY, policyParam);

    form.addReportElement (makeText("Step 2 of 5: Set a Threshold"));
    form.addReportElement (ReportFactory.createWizardSelection ());
    ReportText text = ReportFactory.createText ("By setting a threshold, same events that happen often are listed descending. " +
    		"Events that are below this cut off line are not marked. Events that happen quite often are more likely candidates to become a policy " +
    		"rule. Events that are below the threshold and should become a policy rule can be identified in the next step. Select these events that " +
    		"should become a security rule, by checking the check box and click the right arrow to move to the next step.");
    text.setTypefaceClass ("section");
    ReportTable tbl = ReportFactory.createTable ("border-x1");
    tbl.setElement (0, 0, text);
    form.addReportElement (tbl);
    form.addReportElement (ReportFactory.createFieldExt ("breakline"));
    createThreshold(form);

    form.addReportElement (ReportFactory.createFieldExt ("breakline"));
    form.addReportElement (ReportFactory.createFieldExt ("breakline"));
    form.addReportElement (makeText ("Proposal policy"));

    // first table must consist only checked on previous step items
    List alreadyChekecd = getChekedPolicy(STR_PARAM_POLICY_PROPOSAL, callArguments);

    // The pp parameters in the request restore checkboxes only when isLoadFromCashe is set, that
    // is, after Back from step 3.
    form.addReportElement (makeAllEventsTable (d_loEventSummary, alreadyChekecd, isRunFromCurrentPolicy));
    return form;
  }

  /**
   * Insrt threshold field.
   * @param form
   */
  private void createThreshold(final ReportForm form){
    // Textbox of width MAX_THRESHOLD_SIZE, pre-filled with the current threshold as float text,
    // for example 99.0 on a first visit.
    ReportField field = ReportFactory.createField ("textbox");
    field.setParamName(STR_THRESHOLD);
    field.setBoxSize(MAX_THRESHOLD_SIZE);
    field.addParamDefaultValue(STR_THRESHOLD, "" + fThreshold);
    // Create validator tags.
    ReportScript validatorScript = ReportFactory.createScript();
    validatorScript.setSrc ("script.validator");
    // The validator is bound to the form by its name. It falls back to THRESHOLD_DEFAULT as text,
    // 99.0, when the field is empty or does not match.
    ReportFormValidator formValidator = ReportFactory.createFormValidator();
    formValidator.setFormName(form.getName());
    formValidator.validateNotEmpty (STR_THRESHOLD, getString ("validate.threshold.empty"), THRESHOLD_DEFAULT + "");
    // The pattern has two alternatives: a number from 0 to 99 with an optional fraction of one to
    // four digits, or 100 with an optional fraction of zeros only.
    formValidator.validateRegEx (STR_THRESHOLD, getString ("validate.threshold"),
                                "^([1-9][0-9]?|0)" + "(\\\\.[0-9]{1,4})?$|^100(\\\\.0{1,4})?$", THRESHOLD_DEFAULT + "");
    // Create button.
    ReportCustomCode code = SimpleExpert.getButtonCode(STR_APPLY_BUTTON, STR_IMAGE_APPLY,
                              "if (ValidateForm" + form.getName() + "()) "
                                 + "document." + form.getName() + ".submit();",
                             true);
    ReportText text = ReportFactory.createText ("Set Threshold Percent To:  ");
    text.setTypefaceClass ("bold");
    form.addReportElement (validatorScript);
    form.addReportElement (formValidator);
    form.addReportElement (text);
    form.addReportElement (field);
    form.addReportElement (code);
  }

  /**
   * Get Chekced Policy.
   * @param paramType - type of parameters list (first step or additionan step)
   * @param arguments
   * @return List of checked items
   */
  private List getChekedPolicy(final String paramType, final Arguments arguments)
  {
    // Collects the text after the prefix of every request key that starts with it. For example,
    // keys pp0, pp4 and ap2 with prefix pp give ["0", "4"], while a key no_pp3 does not match. The
    // order follows the key enumeration.
    List alreadyChekecd = new Vector();
    for (Enumeration params = arguments.keys (); params.hasMoreElements ();) {
      String s = (String) params.nextElement();
      if (s.startsWith(paramType)) {
        alreadyChekecd.add (s.substring (paramType.length(), s.length()));
      }
    }
    return alreadyChekecd;
  }

  /**
   * Here the additional policy suggestions are made (from events below the threshold).
   * display these defaults, and allow the user to change the norms.
   * @param arguments
   * @return
   */
  public ReportForm goToStep3(final Arguments callArguments, final Arguments arguments)
  {
    // Both selections are read from the request. pp parameters come from the step-2 form; after
    // Back from step 4, ap parameters come from the step-4 form as well.
    List alreadyInPolicy = getChekedPolicy(STR_PARAM_POLICY_PROPOSAL, callArguments);
    List alreadyInAdditional = getChekedPolicy(STR_PARAM_POLICY_ADDITIONAL, callArguments);
    final String strPolicy = callArguments.getValue (STR_POLICY);
    boolean isRunFromCurrentPolicy = false;
    if(strPolicy != null) isRunFromCurrentPolicy = strPolicy.equalsIgnoreCase (STR_CURRENT_POLICY) ? true : false;
    addZerosToPolicyRules (d_loAuditPolicy);
    ReportForm form = null;
    ReportWizardSelection wizard = null;

    wizard = ReportFactory.createWizardSelection ();
    form = ReportFactory.createForm ();
    form.setExpertName(STR_EXPERT);

    form.setEnableButtons(false);
    form.addParam(STR_ACTION, "" + STEPS[iAction]);
    form.addParam(STR_POLICY, strPolicy);
    // fThreshold is forwarded as float text, for example 99.0.
    form.addParam(STR_THRESHOLD, "" + fThreshold);
    // The loop below re-sends the proposal rows as pp<row>=1, because this page shows no pp
    // checkboxes and step 4 needs both sets.
    createCommonOptions(callArguments, form);

    // add checkbox checked in the previous step
    for(int i=0; i<alreadyInPolicy.size(); i++)
    form.addParam(STR_PARAM_POLICY_PROPOSAL + alreadyInPolicy.get(i), "1");

    // Reset before the table is built, so the rows of this request start at table row 0.
    additionalTableRow = 0;
    ReportTable table = makeAdditionalTable (d_loEventSummary, isRunFromCurrentPolicy, alreadyInPolicy, alreadyInAdditional);

    form.addReportElement (makeText("Step 3 of 5: Cover additional events"));
    form.addReportElement (wizard);
    ReportText text = ReportFactory.createText ("Events that are below the set threshold set in step 2 can also be defined as a " +
    		"policy rule. Select these events that should become a security rule, by checking the check box and click the right " +
    		"arrow to move to the next step.");
    text.setTypefaceClass ("section");
    ReportTable tbl = ReportFactory.createTable ("border-x1");
    tbl.setElement (0, 0, text);
    form.addReportElement (tbl);

    form.addReportElement (ReportFactory.createFieldExt ("breakline"));
    form.addReportElement (makeText ("Events that are not covered by the policy"));
    form.addReportElement (table);

    return form;
  }


  /**
   * Step four. Display result table.
   * @param arguments
   * @return
   */
  public ReportForm goToStep4(final Arguments callArguments, final Arguments arguments)
  {
    // Same collection as getChekedPolicy, for both prefixes in a single pass over the request
    // keys.
    List alreadyInPolicy = new Vector();
    List alreadyInAdditional = new Vector();
    for (Enumeration params = callArguments.keys (); params.hasMoreElements ();) {
      String s = (String) params.nextElement();
      if (s.startsWith(STR_PARAM_POLICY_ADDITIONAL)) {
        alreadyInAdditional.add (s.substring (STR_PARAM_POLICY_ADDITIONAL.length(), s.length()));
      }
      if (s.startsWith(STR_PARAM_POLICY_PROPOSAL)) {
        alreadyInPolicy.add (s.substring (STR_PARAM_POLICY_PROPOSAL.length(), s.length()));
      }
    }
    final String strPolicy = callArguments.getValue (STR_POLICY);
    boolean isRunFromCurrentPolicy = false;
    if(strPolicy != null) isRunFromCurrentPolicy = strPolicy.equalsIgnoreCase (STR_CURRENT_POLICY) ? true : false;
    final String threshold = callArguments.getValue(STR_THRESHOLD);
    // The threshold must be present and numeric here. parseFloat throws NullPointerException on
    // null and NumberFormatException on other text.
    fThreshold = Float.parseFloat(threshold);
    addZerosToPolicyRules (d_loAuditPolicy);
    ReportForm form = null;

    form = ReportFactory.createForm ();
    form.setExpertName(STR_EXPERT);

    form.setEnableButtons(false);
    form.addParam(STR_ACTION, "" + STEPS[iAction]);
    form.setResetText (null);
    createCommonOptions(callArguments, form);

    ReportTable tbl = null;
    // resultTableRow is reset before the table is built. makeResultTable adds the selected rows to
    // this form as parameters, so step 5 receives them.
    resultTableRow = 0;
    tbl = makeResultTable (d_loEventSummary, alreadyInPolicy, alreadyInAdditional, isRunFromCurrentPolicy, form);

    form.addReportElement (makeText("Step 4 of 5: Result policy"));
    form.addReportElement (ReportFactory.createWizardSelection ());
    ReportText text = ReportFactory.createText ("Review your new policy and press the right arrow if you are satisfied. If you would " +
    		"like to make changes to the policy press the left arrow button to go back.");
    text.setTypefaceClass ("section");
    ReportTable table = ReportFactory.createTable ("border-x1");
    table.setElement (0, 0, text);
    form.addReportElement (table);

    form.addReportElement (ReportFactory.createFieldExt ("breakline"));
    form.addReportElement (makeText ("Events that are covered by the policy"));
    form.addReportElement (tbl);

    return form;
  }

  /**
   * Check if item was used in previous steps.
   * @param alreadyIn - array with previous steps items.
   * @param value - item reference for checking.
   * @return
   */
  private boolean isConsist(final  List alreadyIn, final int value){
    // Linear scan that compares each entry, parsed as a decimal int, with value. An entry that is
    // not a number throws NumberFormatException, and an empty list gives false.
    for(int i=0; i<alreadyIn.size(); i++){
      if(value == Integer.parseInt((String)alreadyIn.get(i))){
        return true;
      }
    }
    return false;
  }

  /**
   * Step five.
   * The result policy can be exported to a .pcy textfile in this last step.
   * @param arguments
   */
  public ReportForm goToStep5(final Arguments callArguments, final Arguments arguments)
  {
    List alreadyInPolicy = new Vector();
    List alreadyInAdditional = new Vector();
    for (Enumeration params = callArguments.keys (); params.hasMoreElements ();) {
      String s = (String) params.nextElement();
      if (s.startsWith(STR_PARAM_POLICY_PROPOSAL)) {
        alreadyInPolicy.add (s.substring (STR_PARAM_POLICY_PROPOSAL.length(), s.length()));
      }
      if (s.startsWith(STR_PARAM_POLICY_ADDITIONAL)) {
        alreadyInAdditional.add (s.substring (STR_PARAM_POLICY_ADDITIONAL.length(), s.length()));
      }
    }

    if(d_loAuditPolicy != null)addZerosToPolicyRules (d_loAuditPolicy);

    ReportFormExt formExt = null;

    formExt = ReportFactory.createFormExt ();

    // The export form names the expert as a parameter and posts to "?". The pp and ap selections
    // are added at the end, so the export request still carries every chosen row.
    formExt.addParam("expert", STR_EXPERT);
    formExt.setAction ("?");

    formExt.setEnableButtons(false);
    formExt.addParam(STR_ACTION, "" + STEPS[iAction]);
    formExt.setName("final action");
    createCommonOptions(callArguments, formExt);

    final ReportTable tbl = createDataTable ();

    formExt.addReportElement (makeText ("Step 5 of 5: Result Export"));
    final ReportWizardSelection wiz = ReportFactory.createWizardSelection ();
    // The next arrow is disabled on the last step, and the wizard's screen name is set to the step
    // number.
    wiz.setNextArrowEnabled (false);
    wiz.setScreenName(""+STEPS[iAction]);

    formExt.addReportElement (wiz);
    ReportText text1 = ReportFactory.createText ("Your new Policy has been created.");
    ReportText text2 = ReportFactory.createText ("Hit the Export button to save your new policy.");
    ReportText text3 = ReportFactory.createText ("Import the new policy into the "+ Product.getInstance ().getShortName ()+" console"+
    	" and activate it by commiting it.");
    text1.setTypefaceClass ("section");
    text2.setTypefaceClass ("section");
    text3.setTypefaceClass ("section");
    ReportTable table = ReportFactory.createTable ("border-x1");
    table.setElement (0, 0, text1);
    table.setElement (1, 0, text2);
    table.setElement (2, 0, text3);
    table.setDisplayClassForRow (1, "text2");
    table.setDisplayClassForRow (2, "text2");

    formExt.addReportElement (table);

    formExt.addReportElement (ReportFactory.createFieldExt ("breakline"));
    formExt.addReportElement (tbl);

    // Export button that sends the action value Export. The selections added below travel with the
    // same request.
    formExt.addReportElement (SimpleExpert.getButtonCode (STR_BUTTON_EXPORT, STR_IMAGE_EXPORT, STR_ACTION_EXPORT, "", true));

    for (int i=0; i<alreadyInPolicy.size(); i++){
        formExt.addParam (STR_PARAM_POLICY_PROPOSAL+alreadyInPolicy.get(i), "1");
    }

    for (int i=0; i<alreadyInAdditional.size(); i++){
      formExt.addParam (STR_PARAM_POLICY_ADDITIONAL+alreadyInAdditional.get(i), "1");
    }

    return formExt;
  }



  /**
   * Create policy file and write it to output stream with HTTP header.
   * @param request
   * @param out
   * @param httpHdr
   * @throws Exception
   */
  public void createPolicyFile (final Request request, final OutputStream out, final HttpHeaderWriterIF httpHdr) throws Exception
  {
    // Headers are written and closed before any body byte. The body is served as text/pcy and
    // offered as a download named policy.pcy.
    httpHdr.setNoCache (false);
    httpHdr.addEntry ("Content-Type", "text/pcy");
    httpHdr.addEntry ("Content-Disposition", "attachment;filename=policy.pcy;");
    httpHdr.close ();

    // writeBytes writes only the low eight bits of each char, so characters outside ISO-8859-1
    // lose their high bits. Closing dataOut also closes out. The policy section is always written
    // before the attention section.
    DataOutputStream dataOut = new DataOutputStream (out);
    //write data
    writeAuditPolicy (request, dataOut);
    writeAuditAttention (dataOut);

    dataOut.close ();
  }


  /**
   * Write the [Audit Policy] section: the current policy (if requested) and
   * the proposed and additional rules that are not yet in it.
   */
 private void writeAuditPolicy (final Request request, final DataOutputStream dataOut) throws Exception {
    // The policy choice is read from the export request's parameters, not from instance state.
    String strPolicy = request.getParam (STR_POLICY);
    boolean isRunFromCurrentPolicy = false;
    if(strPolicy != null)
      isRunFromCurrentPolicy = strPolicy.equalsIgnoreCase (STR_CURRENT_POLICY) ? true : false;
    Vector events = new Vector();
    String newLine;
    int i;
    // Copies the summary into a Vector, so a row index taken from a parameter name can be looked
    // up directly. d_loEventSummary must not be null here, and its record order must match the
    // order the wizard tables used to number their rows.
    for (Enumeration e = d_loEventSummary.elements(); e.hasMoreElements();) {
      events.add ((List) e.nextElement());
    }

    // Without a policy ore, nothing of this section is written: neither the header nor the
    // selected rules.
    if (d_loAuditPolicy != null) {
      dataOut.writeBytes (("[Audit Policy]" + NEWLINE));

      // first loop over current policy
      if(isRunFromCurrentPolicy){
        for (Enumeration enu = d_loAuditPolicy.elements (); enu.hasMoreElements ();) {
          List record = (List) enu.nextElement ();
          dataOut.writeBytes (("{" + NEWLINE));
          // For each of the seven groups, the group number at field iLoop decides whether a line
          // is written, and the name at field iLoop + 8 is its value. A null name is written as an
          // empty quoted string. For example, an event group numbered 3 named A gives "  in
          // event_group "A"".
          for (int iLoop = 0; iLoop < POLICYGROUPNAMES.length; iLoop++) {
            newLine = null;
            String policyAsString = record.get (iLoop+ COL_FROM_VWAUDITPOLICY) != null
                                        ?(String)record.get (iLoop + COL_FROM_VWAUDITPOLICY): "";
                int iGrpNum = MinerManagerImpl.getNumberOfType (record.get (iLoop));
              // A group line is replaced by an empty string when getNumberOfType gives
              // Integer.MIN_VALUE or 0.
              if ((iGrpNum > Integer.MIN_VALUE) && (0 != iGrpNum))
                newLine = POLICYGROUPNAMES[iLoop] + "\"" + policyAsString + "\"" + NEWLINE;
              else
                newLine = "";
              dataOut.writeBytes (newLine);
            }

          dataOut.writeBytes (("}" + NEWLINE));
        }
      }

      // now the proposed or additional policy

    for (Enumeration clientParam = request.getKeys (); clientParam.hasMoreElements (); ) {
        final String currentClientParam = (String) clientParam.nextElement ();
        if (currentClientParam.startsWith (STR_PARAM_POLICY_PROPOSAL)
            || currentClientParam.startsWith (STR_PARAM_POLICY_ADDITIONAL)){
          final List record = (List) events.get (Integer.parseInt (
              currentClientParam.substring (STR_PARAM_POLICY_PROPOSAL.length (),
                                currentClientParam.length ())));
          boolean isInCurrentPolicy = false;
          // In current-policy mode, a selected row that matches an existing rule was already
          // written by the loop above, so it is skipped here and the rule appears only once.
          if(isRunFromCurrentPolicy){
            i = 0;
            final int iPeriodGroupIx = ((Number) record.get(i++)).intValue();
            final int iObjectGroupIx = ((Number) record.get(i++)).intValue();
            final int iEventGroupIx = ((Number) record.get(i++)).intValue();
            final int iSourceGroupIx = ((Number) record.get(i++)).intValue();
            final int iPlatformGroupIx = ((Number) record.get(i++)).intValue();
            final int iTargetGroupIx = ((Number) record.get(i++)).intValue();
            final int iOriginGroupIx = ((Number) record.get(i++)).intValue();
            // inspect the audit policy
            if (null != d_loAuditPolicy) addZerosToPolicyRules (d_loAuditPolicy);
            isInCurrentPolicy = isMatched (iSourceGroupIx, iEventGroupIx,
                                                               iPeriodGroupIx,
                                                               iPlatformGroupIx,
                                                               iObjectGroupIx,
                                                               iTargetGroupIx,
                                                               iOriginGroupIx, d_loAuditPolicy);
          }
        if (!isInCurrentPolicy) {
          dataOut.writeBytes (("{" + NEWLINE));
          // print the record
          for (int iLoop = (record.size () - GROUPNAMES.length);
          iLoop < record.size (); iLoop++) {
              String s = "" + record.get (iLoop);
              dataOut.writeBytes ((GROUPNAMES[iLoop- (record.size () - GROUPNAMES.length)] + "\"" + s + "\"" + NEWLINE));
            }
          dataOut.writeBytes (("}" + NEWLINE));
          }
        }
        }
      }
    }

  /**
   * Write the [Audit Attention] section.
   * @param dataOut
   * @throws Exception
   */
  private void writeAuditAttention (final DataOutputStream dataOut) throws Exception {
    if (d_loAuditAttention != null) {
      // The section starts with a blank line, and nothing is written when the attention ore is
      // null.
      dataOut.writeBytes ((NEWLINE + "[Audit Attention]" + NEWLINE));
      String newLine;
      for (Enumeration enu = d_loAuditAttention.elements (); enu.hasMoreElements ();) {
        List record = (List) enu.nextElement ();
        dataOut.writeBytes (("{" + NEWLINE));
        for (int iLoop = 0; iLoop < POLICYATTNAMES.length; iLoop++) {
          newLine = null;
          int mappedIx = 0;
          String poli = POLICYATTNAMES[iLoop];
          // Maps label position to record field: 0 (id) reads field 9, 1 (severity) field 8, 2
          // (description) field 10, and 3 (hidden) field 11.
          switch (iLoop){
            case 1: mappedIx = 8; break;
            case 0: mappedIx  = 9; break;
            case 3: mappedIx  = iLoop + 8;
                    // Switches the label from "  #hidden" to "  hidden" when field 11 is non-null
                    // and its text is not 0. Either way, no value follows the label.
                    if((record.get (mappedIx) != null && !record.get (mappedIx).toString().equals("0"))){ //if hidden not 0
                      poli ="  hidden";
                    }
                    break;
            default: mappedIx = iLoop + 8;
          }
          String policyAsString = record.get (mappedIx) != null  ? ""+record.get (mappedIx): "";

          // Severity is written without quotes and the hidden line as the bare label; id and
          // description are quoted. For example, a severity of 3 gives "  severity       3".
          switch(iLoop) {
          case 1:
            newLine =  poli+policyAsString + NEWLINE;
            break;
          case 3:
              newLine =  poli + NEWLINE;
              break;
          default:
            newLine =  poli+"\"" + policyAsString+ "\"" + NEWLINE;
          }
          dataOut.writeBytes (newLine);
        }
        // Group lines follow the attributes, in POLICYGROUPNAMES order. The group number comes
        // from field iLoop + 1 and the name from field iLoop + 12. The name is cast to String, so
        // a non-String value there throws ClassCastException.
        for (int iLoop = 0; iLoop < POLICYGROUPNAMES.length; iLoop++) {
          newLine = null;
          int mappedIx = COL_FROM_VWAUDITATTENTION;
          String policyAsString = (String)
                                        (record.get (iLoop + (mappedIx)) != null
                                            ?record.get (iLoop + (mappedIx)) : "");

            int iGrpNum = MinerManagerImpl.getNumberOfType (record.get (iLoop+IX_FROM_VWAUDITATTENTION));
          if ((iGrpNum > Integer.MIN_VALUE) && (0 != iGrpNum))
            newLine = POLICYGROUPNAMES[iLoop] + "\"" + policyAsString + "\"" + NEWLINE;
          else
            newLine = "";
          dataOut.writeBytes (newLine);
        }
        dataOut.writeBytes (("}" + NEWLINE));
        }
      }
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so the lookup can sit
     * inside the argument-list expression in placeEditor without a checked exception.
     */
    static Class loadClass(String className)
    {
      try{
        return Class.forName(className);
      } catch(ClassNotFoundException e){
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
}
