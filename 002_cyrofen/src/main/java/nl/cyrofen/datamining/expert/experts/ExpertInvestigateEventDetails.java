/*
 * Runs an event detail investigation through the superclass's report flow, adding a time frame and
 * optional user and platform filters. createExecReport reads these values from the page arguments
 * and writes the time frame and the two checkbox flags into a clone of the exec arguments. It
 * stores that clone with setMinerArgs and then delegates to the superclass. The filter values are
 * also kept in fields that buildTitle reads, so the title reflects the most recent
 * createExecReport call.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.rdbms.Rdbms;

public class ExpertInvestigateEventDetails extends
    ExpertEvtListBy
{

    /**
     * Filter state captured by createExecReport for use by buildTitle.
     */
    private boolean d_bPlatform = false;
    private boolean d_bUser = false;
    private int d_iTimeFrame = 0;
    private String d_sUserName = null;
    private String d_sPlatformName = null;


    public static final String STR_PARAM = "evtix";
    public static final String STR_EXPERT =
        "investigateeventdetails";
    public static final String STR_TITLE =
        "Investigate Event Detail";


    public static final String STR_MINER = "investigateeventdetails";
    
    /**
     * Default constructor.
     */
    public ExpertInvestigateEventDetails()
    {
        super(
            STR_EXPERT,  // strExpertName
            STR_MINER,   // strMiner
            false,
            true);
    }

    static final String STR_PARAM_TIMEFRAME = "TimeFrame";
    /**
     * Prefix of the checkbox parameters, which gives "CheckBoxPlatform" and "CheckBoxUser".
     */
    static final String STR_PARAM_BASE_CHECKBOX = "CheckBox";            
    static final String STR_PARAM_PLATFORM = "Platform";                   
    static final String STR_PARAM_USER = "User";                   

    /**
    * Creates the final report.<br>
    * The time frame and the user and platform filters are read from the page
    * arguments and passed on to the miner.
    */    
    public Report createExecReport(Rdbms rdbms, Arguments execArgs, Arguments pageArgs)
    {
      Arguments minerArgs = (Arguments)execArgs.clone();

      d_iTimeFrame = pageArgs.getIntValue(STR_PARAM_TIMEFRAME);

      minerArgs.setValue(STR_PARAM_TIMEFRAME, d_iTimeFrame + "");

      String strBase = pageArgs.getValue(STR_PARAM_BASE_CHECKBOX + STR_PARAM_PLATFORM);
      // A missing checkbox counts as "0"; any other value, such as "1", turns the filter on.
      if (strBase == null) {
          strBase = "0";
      }
      minerArgs.setValue(STR_PARAM_BASE_CHECKBOX + STR_PARAM_PLATFORM, strBase);
      d_bPlatform = !strBase.equals("0");

      strBase = pageArgs.getValue(STR_PARAM_BASE_CHECKBOX + STR_PARAM_USER);
      if (strBase == null) {
          strBase = "0";
      }
      minerArgs.setValue(STR_PARAM_BASE_CHECKBOX + STR_PARAM_USER, strBase);
      d_bUser = !strBase.equals("0");

      // The user and platform names are stored here only for the title; they are not added to
      // minerArgs.
      d_sUserName = pageArgs.getValue(STR_PARAM_USER); 
      d_sPlatformName = pageArgs.getValue(STR_PARAM_PLATFORM); 
        
      setMinerArgs(minerArgs);
      return super.createExecReport(rdbms, execArgs, pageArgs); 
    }

  protected String buildTitle(Arguments pageArgs) {
      StringBuffer strTitle = new StringBuffer(100);
      strTitle.append("Event Detail Investigation: ");
      strTitle.append("(Timeframe: ");
      // Example: with the user filter on and user "u1", the title reads "Event Detail
      // Investigation: (Timeframe: ", then the duration text, then ", User: u1)".
      strTitle.append(ExpertEventDetails.getDuration(d_iTimeFrame)).append("");
      if (d_bUser) {
          strTitle.append(", User: ");
          strTitle.append(d_sUserName);
      }
      if (d_bPlatform) {
          strTitle.append(", Platform: ");
          strTitle.append(d_sPlatformName);
      }
      strTitle.append(")");
      return  strTitle.toString();
  }

}
