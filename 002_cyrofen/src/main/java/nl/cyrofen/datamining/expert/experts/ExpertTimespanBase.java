package nl.cyrofen.datamining.expert.experts;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.cea.util.datetime.DateTime;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Generates a page showing a list of events within a timespan
 * offering a form to change the timespan.
 */
public abstract class ExpertTimespanBase extends SimpleExpert {
  
  /** start of analysis timespan */
  protected Date d_starttime = null;
  /** end of analysis timespan */
  protected Date d_stoptime = null;
  /** timezone where all timestamps are to be converted to */
  protected String d_strTimeZone = null;

  /**
   * Obtain the actual text for the localized timespan form submit button
   */
  public String getSubmitButtonText() {
    return getString(TIMESPAN_SUBMIT_BTN_TEXT);
  }
  
  /**
   * show tooltip for event list tab */
  protected void setEvtListTip(ReportLink p_cep) { 
    p_cep.setTooltip(getString("ExpertBase.eventlist"));
  }

  /**
   * Prepare for running.
   * @param p_strExpertClass   subclass of expert interface.
   * @param p_strMinerClass    subclass of miner interface.
   * @param p_strBaseMessageKey message key for page title.
   */
  protected ExpertTimespanBase
  (String p_strExpertClass, String p_strMinerClass, String p_strBaseMessageKey) {
    // Time selectors are on by default.
    super(p_strExpertClass, p_strMinerClass, p_strBaseMessageKey, true);
  }  
  
  /**
   * constructor taking an explicit time selector flag
   */
  protected ExpertTimespanBase
  (String p_strExpertClass, String p_strMinerClass, String p_strBaseMessageKey, boolean p_bTimeSelectors) {
    super(p_strExpertClass, p_strMinerClass, p_strBaseMessageKey, p_bTimeSelectors);
  }
  
  /**
   * Prepare prefix of page silently.
   * Contributes analysis timespan as subtitle.
   * Overriden form SimpleExpert.
   */
  protected void makeSubtitle(ReportKeyed p_ENR_Parent, Arguments p_ARG_Resolved) {
    makeDefaultSubtitle(p_ENR_Parent, p_ARG_Resolved);
  }
  
  // message keys for the timespan form buttons
  public static final String TIMESPAN_SUBMIT_BTN_TEXT = "local.ExpertTimespanBase.submit";
  public static final String TIMESPAN_RESET_BTN_TEXT = "local.ExpertTimespanBase.reset";
  
  /**
   * Create input form for date/time and date range selection.
   * Overriding this method allows to support different timespan
   * selection criteria.
   */
  protected ReportForm createEditor(Arguments p_ARG_Session, Arguments p_ARG_Resolved) {
    ReportForm edForm = null;
    
    // A null form is returned unless both ends are known; callers must handle null.
    if (d_starttime != null && d_stoptime != null) {
      edForm = createTimeEditor
      (d_strExpert, d_starttime, d_stoptime, p_ARG_Resolved,
          TIMESPAN_SUBMIT_BTN_TEXT, TIMESPAN_RESET_BTN_TEXT, d_strTimeZone);
    } else {
      s_log.warning(" unable to create timeframe editor; start="+d_starttime+" stop="+d_stoptime);
    }
    return edForm;
  }
  
  /**
   * truncate start to its minute and extend stop to the last millisecond of its minute
   */
  protected static void blowTimeframe(Date p_start, Date p_stop) {
    // A null end is skipped, so a half-given range still has its other end adjusted.
    if (null != p_start) {
      long start = p_start.getTime();
      // Truncates in place, so any holder of the same Date sees the change; e.g. 12:34:56.789
      // becomes 12:34:00.000.
      p_start.setTime(start - start % MSEC_PER_MIN);
    }
    if (null != p_stop) {
      long stop = p_stop.getTime();
      // Moves to the last millisecond of the minute so the end works as an inclusive bound; e.g.
      // 12:34:56.789 becomes 12:34:59.999.
      p_stop.setTime(stop - (stop % MSEC_PER_MIN) + (MSEC_PER_MIN - 1));
    }
  }
  
  /**
   * Store time frame in session.
   */
  protected void putTimeframeIntoSession() {
    putTimeframeIntoSession(getSession(), d_starttime, d_stoptime);
  }
  
  /**
   * Store time frame in session.
   */
  protected static void putTimeframeIntoSession(Arguments p_ARG_Session, Date p_timeStart, Date p_timeStop) {
    if (null != p_ARG_Session) {
      p_ARG_Session.setValue("stime", p_timeStart);
      p_ARG_Session.setValue("etime", p_timeStop);
    } else {
      // With no session the call only logs and prints; nothing is stored.
      String strMsg = "ETB.putTimeframeIntoSession: no session" ;
      s_log.warning(strMsg);
      System.err.println(strMsg);
    }
  }
  
  /**
   * Obtain time frame from session.
   */
  protected void getTimeframeFromSession() {
    getTimeframeFromSession(getSession());
  }
  
  /**
   * Obtain time frame from session.
   */
  protected void getTimeframeFromSession(Arguments p_ARG_Session) {
    if (null != p_ARG_Session) {
      // The cast throws unless the stored values are Date, as putTimeframeIntoSession stores them.
      d_starttime = (Date) p_ARG_Session.getRawValue("stime");
      d_stoptime = (Date) p_ARG_Session.getRawValue("etime");
    } else {
      // With no session both fields keep their current values.
      String strMsg = "ETB.getTimeframeFromSession: no session" ;
      s_log.warning(strMsg);
      System.err.println(strMsg);
    }
  }
  
  /**
   * retrieve arguments relevant for bsearchbase subclasses
   */
  protected void processPageArguments(Arguments p_ARG_Parms) {
    // "tz" only fills an empty timezone; a zone set earlier is kept.
    if (null == d_strTimeZone) {
      d_strTimeZone = p_ARG_Parms.getValue("tz");
    }
    // Either end may come back null when its field is absent or unparsable.
    d_starttime = getEditDateTimeArg(p_ARG_Parms, "sdt", d_strTimeZone);
    d_stoptime = getEditDateTimeArg(p_ARG_Parms, "edt", d_strTimeZone);

    // blow second and millisecond (incl rounding) to make ui intuitive 
    blowTimeframe(d_starttime, d_stoptime);

    // store timestamps into session if both present
    if (null != d_starttime && null != d_stoptime) {
      // Only a complete pair is written, so a partial edit never replaces one end alone. The
      // fields are then reloaded from the session, so a request with no full pair falls back to
      // the stored range, or null if none was stored.
      putTimeframeIntoSession();
    }
    
    // retrieve time frame from session
    getTimeframeFromSession();
  }
  
  /**
   * called by subclass before actual parameter fetching so 
   * that base class can overwrite time arguments from session/defaults 
   */
  protected void prepareMinerArguments(Arguments p_ARG_Parms) {
    // Unlike "tz" and getMoreData, "timezone" overrides a zone that is already set.
    String strTZ = p_ARG_Parms.getValue("timezone");
    if (null != strTZ) {
      d_strTimeZone = strTZ;
    }
    
    prepareTimeArguments(p_ARG_Parms);

    // move session time to miner parms if not provided
    if (null == d_starttime) {
      // A field already set wins and is pushed into the parameters; otherwise it is taken from
      // them and may stay null.
      d_starttime = (Date) p_ARG_Parms.getRawValue("stime");
    } else {
      p_ARG_Parms.setValue("stime", d_starttime);
    }
    if (null == d_stoptime) {
      d_stoptime = (Date) p_ARG_Parms.getRawValue("etime");
    } else {
      p_ARG_Parms.setValue("etime", d_stoptime);      
    }
  }
  
  /**
   * Fetch more data from database to have default display 
   * limits set.
   * Called once timeframe is determined.
   * @param p_MnrManager   manager used to run the miner
   * @param p_ARG_Resolved arguments specifying what we want
   * @param p_Rdbms        datasource to use
   * @throws Exception     any exception returned during fetch
   */
  protected void getMoreData
  (MinerManager p_MnrManager, Arguments p_ARG_Resolved, Rdbms p_Rdbms)
  throws Exception {
    if (null == d_strTimeZone) {
      d_strTimeZone = p_ARG_Resolved.getValue("timezone");
    }
    
    // set time limits to full range if not defined
    if (null == d_starttime || null == d_stoptime) {
      Vector<OreSet> vos = null;

      // fetch first and last event timestamps
      Date dt1stStart = null; Date dt1stStop = null;
      // "proc" stays set on p_ARG_Resolved after this call.
      p_ARG_Resolved.setValue("proc", "spMinMaxTimeStamp");
      OreSet oset = p_MnrManager.activateMiner("sp", null, p_Rdbms, p_ARG_Resolved); // tie in!!
      // Only the first row is read: column 0 is the first event time, column 1 the last.
      List vec = getFirstVector(oset);
      if (null != vec) {
        dt1stStart = getDate(vec, 0);
        dt1stStop = getDate(vec, 1);
      }
      
      // Only a missing end is filled; an end the user gave is kept.
      if (null != dt1stStart && null == d_starttime) {
        d_starttime = dt1stStart;
      }
      if (null != dt1stStop && null == d_stoptime) {
        d_stoptime = dt1stStop;
      }
      
      // blow second from events
      blowTimeframe(d_starttime, d_stoptime);
      // Stored even when an end is still null, e.g. when the query returns no row.
      putTimeframeIntoSession();      
      
    } // got no timeframe
  }
  
  protected Date getDate(List p_vecRow, int p_col) {
    Date dt = null;
    // A row with no column p_col throws IndexOutOfBoundsException.
    Object ot = p_vecRow.get(p_col);
    // Any value that is not a Timestamp, including null, gives null rather than an exception.
    if (null != ot && ot instanceof Timestamp) {
      Timestamp ts = (Timestamp) ot;
      dt = DateTime.timestampToDate(ts);
    }
    return dt;
  }
  static List getFirstVector(OreSet p_oset) {
    Vector vecRow = null;
    Ore orFirst = null;
    Enumeration<?> enmRows = null;
    if (null != p_oset) orFirst = p_oset.elementAt(0);
    if (null != orFirst) enmRows = orFirst.elements();
    // A null set, a null first Ore or no rows all give null; rows after the first are ignored.
    if (null != enmRows && enmRows.hasMoreElements()) {
      // get first and only row
      vecRow = (Vector) enmRows.nextElement();
    }
    return vecRow;
  }
  
  // ---------------
  // constants
  // ---------------
  static final long MSEC_PER_SEC = 1000;
  static final long SEC_PER_MIN = 60;
  /**
   * 1000 * 60 = 60000 ms.
   */
  static final long MSEC_PER_MIN = MSEC_PER_SEC * SEC_PER_MIN;
}
