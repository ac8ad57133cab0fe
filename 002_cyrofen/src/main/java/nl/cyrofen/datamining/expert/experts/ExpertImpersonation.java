package nl.cyrofen.datamining.expert.experts;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

/**
 * ExpertImpersonation is an expert for displaying impersonations and their event counts.
 * <p>The following adopted input arguments are used:<br>
 * <table width="100%" border="1" >
 * <tr><td nowrap>none</td><td></td></tr>
 * </table>
 * <p>The following adopted output arguments are generated:<br>
 * <table width="100%" border="1" >
 * <tr><td nowrap>none</td><td></td></tr>
 * </table>
 * </p>
 */
public class ExpertImpersonation extends SimpleExpert
{
    /** Identification of this expert. */
    public static final String STR_EXPERT = "impersonation";
    /** The stored procedure called by the miner. */
    public static final String STR_SP = "spEventCntByImpersonator";
    
    /** Constructor. Creates a new ExpertImpersonation object.  */
    public ExpertImpersonation()
    {
        // The generic "sp" miner runs the procedure named in prepareMinerArguments.
        super(STR_EXPERT, "sp", null, true);
    }
    
    
    static final String[] STR_TEXT = { "type", "TEXT" };
    static final String[] STR_UNIT = { "unit", "" };
    
    /** Creates a column definition for the adopted query. */
    public ReportTable createColumnDefinition()
    {
        String strLgnNm = getString("ExpertBase.logonname");
        String strName = getString("ExpertBase.name");
        String strEventCount = getString("ExpertBase.eventcount");
        
        // Six columns, in the same order as the six cells set per row in insertRecordInTable.
        return createColumnDefinition(
         new String[][][]{ 
            {{"title", "Original " + strLgnNm},STR_UNIT,STR_TEXT},
            {{"title", strName}, STR_UNIT, STR_TEXT},
            {{"title", "Impersonated " + strLgnNm}, STR_UNIT, STR_TEXT},
            {{"title", "Impersonation"}, STR_UNIT, STR_TEXT},
            {{"title", "from Where"}, STR_UNIT, STR_TEXT},
            {{"title", strEventCount}, STR_UNIT, STR_TEXT}} );
    }

    
    /**
    * Inserts the record to show in the ReportTable.
    */
    public void insertRecordInTable(ReportTable rptTable, List recordInList, int iRow,
        Arguments execArgs, Arguments pageArgs)
    {
        // The record layout is fixed by spEventCntByImpersonator: impersonation server, server
        // index, impersonated logon name and name, source index, logon name, name, origin index
        // and name, two skipped fields, count and event count.
        int iIx = 0;
        Number impServer = (Number)(recordInList.get(iIx ++));
        Number impServerIx = (Number)(recordInList.get(iIx ++));
        String strImpLgnNm = (String)(recordInList.get(iIx ++));
        String strImpName = (String)(recordInList.get(iIx ++));
        Number iSrcDetIx = (Number)(recordInList.get(iIx ++));
        String strLgnNm = (String)(recordInList.get(iIx ++));
        String strRln = (String)(recordInList.get(iIx ++));
        Number iOrgDetIx = (Number)(recordInList.get(iIx ++));
        String strOrgName = (String)(recordInList.get(iIx ++));
        // the next two columns are not used
        iIx ++;
        iIx ++;
        
        Number count = (Number)(recordInList.get(iIx ++));
        Number eventcount = (Number)(recordInList.get(iIx ++));
        int iCount = 0;
      
        // The event count links to the event list. The link carries every identifying field of the
        // row so that list can select the same impersonation again.
        ReportLink cntLink = createLink(execArgs);
        cntLink.setExpertName("eventlistbyimpersonation");
        
        cntLink.setParam("lgnm", strLgnNm);
        cntLink.setParam("rln", strRln);
        cntLink.setParam("srcdetix", "" + iSrcDetIx);
        cntLink.setParam("imprn", strImpName);
        cntLink.setParam("impln", strImpLgnNm);
        cntLink.setParam("impsr", "" + impServerIx);
        cntLink.setParam("orgdetix", "" + iOrgDetIx);
        cntLink.setParam("orgn", strOrgName);        
        // "str" gets the impersonation server value, while "impsr" above gets its index.
        cntLink.setParam("str", "" + impServer);
        cntLink.setParam("count", "" + count);
        
        cntLink.setText("" + eventcount);
        cntLink.setTooltip(getString("ExpertBase.eventlist"));
      
        rptTable.setElement(iRow, iCount ++, ReportFactory.createText(strLgnNm));
        rptTable.setElement(iRow, iCount ++, ReportFactory.createText(strRln));
        rptTable.setElement(iRow, iCount ++, ReportFactory.createText(strImpLgnNm));
        rptTable.setElement(iRow, iCount ++, ReportFactory.createText(strImpName));
        rptTable.setElement(iRow, iCount ++, ReportFactory.createText(strOrgName));
        rptTable.setElement(iRow, iCount ++, cntLink);
    }
    
    
    /**
    * Prepares the miner's call arguments for this expert to use.
    * @param outArgs the resulting arguments.
    */
    protected void prepareMinerArguments(Arguments outArgs)
    {
        // The procedure the "sp" miner calls for this expert.
        outArgs.setValue("proc", STR_SP);
    }
    
    /**
    * Does this expert use a time zone?.
    * @return false, this expert has no use for a time zone.
    */
    protected boolean isTimeZoneDependentExpert()
    {
        return false;
    }
}
