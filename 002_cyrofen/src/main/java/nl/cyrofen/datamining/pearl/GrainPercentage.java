/*
 * Abstract grain that shows a percentage per row, with the two counts behind it in a tooltip, and
 * can cap the result with a top limit. Rows carry three numbers in order, and the third is the
 * percentage that also goes into cube values. setOrder decides the ordering: a positive top
 * overrides the requested column order. With an expert name the cell becomes a link built from the
 * request parameters; without one it is plain text.
 */
package nl.cyrofen.datamining.pearl;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.ListIterator;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.rdbms.Rdbms;

public abstract class GrainPercentage extends GrainCore implements Grain.TopX
{
   
   private static final String HDR_BASE = "Pearl.header.percentage.";
    public static final String KEY_HEADER_EXCEPTIONS = HDR_BASE + "exceptions";
    public static final String KEY_HEADER_ATTENTIONS = HDR_BASE + "attentions";
    public static final String KEY_HEADER_FAILURES = HDR_BASE + "failures";
    public static final String KEY_HEADER_SUCCESSES = HDR_BASE + "successes";

    String d_strPrefix = null;
    /**
     * Zero or less means no top limit.
     */
    int d_iTop = 0;
    boolean otherLinkIsNeeded = false;
    /**
     * Passed inverted as the descending flag, so true gives an ascending top sort.
     */
    boolean sortOrder = true;

    static final String SUBJ_EVT = "evt";
    static final String SUBJ_SUM = "sum";
    static final String SUBJ_PRC = "prc";

    public GrainPercentage(String strName, String strTitle, String strPrefix)
    {
        super(strName, strTitle);
        d_strPrefix = strPrefix;
    }

    final protected String getPrefix(Rdbms rdbms)
    {
        return super.getPrefix(rdbms, d_strPrefix);
    }

    public void setTop(int iTop)
    {
        d_iTop = iTop;
    }

    public int getTop()
    {
        return d_iTop;
    }

    public boolean otherLinkIsNeeded()
    {
	return otherLinkIsNeeded;
    }

    public void setOtherLinkIsNeeded(boolean b)
    {
	otherLinkIsNeeded = b;
    }

    public boolean getSortOrder()
    {
	return sortOrder;
    }

    public void setSortOrder(boolean b)
    {
	sortOrder = b;
    }

    public String getRemainderQuantitySql(String strPrefix)
    {
	return null;
    }
    
    public boolean isPercentageType()
    {
	return true;
    }
            

    public String toDesc()
    {
        return super.toDesc() + GrainFactory.getTopParams(this);
    }    

    /**
     * Top limiting takes precedence over iOrder; without either, no order is added.
     */
    protected void setOrder(SqlQuery query, String[] astrOrder, int iOrder, boolean bDescending)
    {
        int iTop = getTop();
        if (iTop > 0)
        {
            // with a top limit the rows are sorted by value in the configured direction
            query.addOrderByNumber(astrOrder, SqlQuery.INT_SUPER_SORT, !getSortOrder());
            query.setTop(iTop);
        }
        else if (iOrder >= 0)
        {
            query.addOrderByNumber(astrOrder, iOrder, bDescending);
        }
    }

    public int fillCell(
        ReportTable rpt, 
        int iRow,
        int iClm, 
        List lstRow,
        Arguments cubeParams,
        String strExpertName,
        Arguments params)
    {
        int iIx = 0;

        Number lExp = (Number) lstRow.get(iIx++);
        Number lFatal = (Number) lstRow.get(iIx++);
        Number lPrc = (Number) lstRow.get(iIx++);
                
        // Formats with two decimals and at least one integer digit, e.g. 7 gives "7.00" and 0.5
        // gives "0.50".
        String strPrc = FORMATTER.format(lPrc.doubleValue());
        
        String strText = ""+strPrc+"%";
        // Shows the second number over the first, e.g. 3 and 120 give "3 / 120 events".
        String strTip = ""+lFatal+" / "+lExp+" events";
        ReportText cell = null;
        // Without an expert name the cell is plain text; otherwise a link built from params and
        // cubeParams carries the expert name.
        if (null == strExpertName)
        {
            cell = ReportFactory.createText(strText);
            cell.setTooltip(strTip);
        }
        else
        {
	    ReportLink link = new GrainCount.ReportLinkDelaydArg(GrainCore.createLink(params).getParam(), cubeParams, null);
	    link.setText(strText);
	    link.setTooltip(strTip);
	    link.setExpertName(strExpertName);
	    cell = link;
        }
        rpt.setElement(iRow, iClm, cell);
        return 1;
    }
    
    final static NumberFormat FORMATTER = new DecimalFormat("#0.00");
    
    public void fillCube(List lstData, Cube.Position position, Cube.Value value, Arguments params)
    {
        // Starts at index 2, so the third row element, the percentage, becomes the cube value.
        ListIterator li = lstData.listIterator(2);
        value.add((Number) li.next());
    }

    public final Grain getCondition(Parameters pearlParams)
    {
        Grain grain = null;
        return grain;
    }
}
