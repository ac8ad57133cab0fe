package nl.cyrofen.datamining.expert.experts;

import java.util.List;

import nl.cyrofen.cea.util.datetime.DateTime;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

/**
 * ExpertLogonBySource is an expert for displaying the platforms and the
 * logon times that each person user/object has used to logon to these platforms.  
 * <p>The following adopted input arguments are used:<br>
 * <table width="100%" border="1" >
 * <tr><td nowrap>srcdetix:</td><td>The unique identification of the source entity to find the logons of.</td></tr>
 * </table>
 * </p>
 */
public class ExpertLogonBySource extends ExpertTimespanBase
{
    /** Identification of this expert. */
    public static final String STR_EXPERT = "logonbysource";
    /** The corresponding miner's identifier. */
    public static final String STR_MINER = "logonbysource";
    
    /** Constructor. Creates a new ExpertLogonBySource object.  */
    public ExpertLogonBySource()
    {
        // The third argument is the resource key for the plural source label.
        super(STR_EXPERT, STR_MINER, "ExpertBase.source.plural", false);
    }
    
    static final String[] STR_TXT = { "type", "TEXT" };
    /** Creates a column definition for the adopted query. */
    public ReportTable createColumnDefinition()
    {
        String strEVPLI = getString("ExpertBase.evpli");
        String strLogonName = getString("ExpertBase.logonname");
        String strName = getString("ExpertBase.name");
        String strEventCount = getString("ExpertBase.eventcount");
        
        // Four columns, in the same order as the four cells set per row. Only the first column
        // carries a unit.
        return createColumnDefinition(new String[][][] {
            {{"title", "Where"}, {"unit", strEVPLI}, STR_TXT},
            {{"title", strLogonName}, {"unit", ""}, STR_TXT},
            {{"title", strName}, {"unit", ""}, STR_TXT},
            {{"title", strEventCount}, {"unit", ""}, STR_TXT}
         });
    }
    
    /**
    * Inserts the record to show in the ReportTable.
    */
    public void insertRecordInTable(ReportTable rptTable, List recordInList, int iRow,
        Arguments execArgs, Arguments pageArgs)
    {
        // Layout: platform index, platform name, one skipped field, platform code, logon name,
        // name, source index, count, event count.
        int iIx = 0;
        Number iPlfDetIx = (Number)(recordInList.get(iIx ++));
        String strPlfDetName = (String)(recordInList.get(iIx ++));
        iIx ++;
        String strPlfCode = (String)(recordInList.get(iIx ++));
        String strLgnNm = (String)(recordInList.get(iIx ++));
        String strRln = (String)(recordInList.get(iIx ++));
        Number iSrcDetIx = (Number)(recordInList.get(iIx ++));
        Number count = (Number)(recordInList.get(iIx ++));
        Number eventcount = (Number)(recordInList.get(iIx ++));

        int iCount = 0;

        // The event count links to the logon events. The link carries the row's identifying fields
        // plus the count.
        ReportLink cntLink = createLink(execArgs);
        cntLink.setExpertName("eventsbylogonsource");
        cntLink.setTooltip("Logon " + getString("ExpertBase.event.plural"));

        cntLink.setParam("plfdetix", "" + iPlfDetIx);
        cntLink.setParam("plfdetnm", strPlfDetName);
        cntLink.setParam("lgnm", strLgnNm);
        cntLink.setParam("rln", strRln);
        cntLink.setParam("srcdetix", "" + iSrcDetIx);
        cntLink.setParam("count", "" + count);

        cntLink.setText("" + eventcount);

        // Time bounds are passed on as UTC strings, each only when it is set, so the event list
        // covers the same span.
        if (d_starttime != null)
        {
            cntLink.setParam("stime", DateTime.dateToUtcString(d_starttime));
        }
        if (d_stoptime != null)
        {
            cntLink.setParam("etime", DateTime.dateToUtcString(d_stoptime));
        }

        // The platform cell combines the platform name and code through makePlatformString.
        rptTable.setElement(iRow, iCount++, ReportFactory.createText(makePlatformString(
            strPlfDetName, strPlfCode)));
        rptTable.setElement(iRow, iCount++, ReportFactory.createText(strLgnNm));
        rptTable.setElement(iRow, iCount++, ReportFactory.createText(strRln));
        rptTable.setElement(iRow, iCount++, cntLink);
    }
    
}
