package nl.cyrofen.datamining.reportprovider;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * An iterator of this class will retrive a list of reports for the section.
 */
public class ReportListSection
{
    private List vReportEntries = new Vector();
    private String vTitle = null;


    public String getTitle()
    {
        return vTitle;
    }


    public void setTitle(String _vTitle)
    {
        vTitle = _vTitle;
    }


    public Iterator getReports()
    {
        return vReportEntries.iterator();
    }


    public void addReportEntry(ReportEntry repEntry)
    {
        vReportEntries.add(repEntry);
    }


    /**
     *
     * @param repEntry ReportEntry
     * @return true if empty
     */
    public boolean removeReportEntry(ReportEntry repEntry)
    {
       if (vReportEntries.contains(repEntry))
           vReportEntries.remove(repEntry);

       return vReportEntries.isEmpty();
    }
}
