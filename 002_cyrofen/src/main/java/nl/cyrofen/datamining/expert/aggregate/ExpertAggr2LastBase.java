/*
 * Base for pages showing one bar per day over the most recent d_iNumberOfDays days, from the
 * "aggr_dayslast" miner. prepareMinerArguments hands that count to the miner as "last". Rows hold
 * year, month, day, weekday and week from index 3 on, and each date cell is a link to the zoom-in
 * expert. Next always returns null, and zooming out goes to the year of the last row.
 */
package nl.cyrofen.datamining.expert.aggregate;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.BarAdderSimple;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

/**
 * Base class for experts showing bar graphs with the days of a recent period.
 */

public abstract class ExpertAggr2LastBase extends Aggr2Expert {
    private static final String STR_MINER = "aggr_dayslast";

    /**
     * Length of the period in days, fixed by the subclass, such as 7 or 30.
     */
    protected int d_iNumberOfDays = 0;

    protected static final int INT_OFFSET_DATEDETAILS = 3;

    // -- Constructors ------------------------------------------------------------

    protected ExpertAggr2LastBase (String strExpert, int iNumberOfDays, String strZoomInTarget, 
        String strYZoomInTarget, String strYearlyMetricsExpert, String strPreviousNext) {
        super(strExpert, STR_MINER, 1, "ExpertBase.day",
                strZoomInTarget, strYZoomInTarget, strYearlyMetricsExpert);

        d_iNumberOfDays = iNumberOfDays;
        d_strExpertPrevNext = strPreviousNext;
    }

    // -- Public methods --------------------------------------------------------------------

    protected Arguments getPageParameters (Arguments argIn) {
        return Aggr2Expert.duplicateArguments(argIn, STRARR_DEFAULTPARAMETERS);
    }

    /**
     * Set special parameters for zooming in.
     */
    protected Arguments getZoomInParameters (Arguments argIn, List datarow) {
        Arguments args = super.getZoomInParameters(argIn, datarow);

        int at = INT_OFFSET_DATEDETAILS;
        int year = getIntField(datarow, at++);
        int month = getIntField(datarow, at++);
        int day = getIntField(datarow, at++);
        int wday = getIntField(datarow, at++); // weekday
        int week = getIntField(datarow, at++);

        // Copies all five row date fields into args, including the week, unlike the hourly view,
        // which passes 0.
        duplicateDateArguments(args, year, month, day, wday, week);
        
        return args ;
    }

    protected ReportElement buildTimestampColumn (Arguments argIn, Arguments argAll, 
            List datarow) {
        int at = INT_OFFSET_DATEDETAILS;
        int year = getIntField(datarow, at++);
        int month = getIntField(datarow, at++);
        int day = getIntField(datarow, at++);
        int wday = getIntField(datarow, at++) ; // weekday
        int week = getIntField(datarow, at++);

        // A link is built even when d_strExpertZoomIn is null; no check is made here.
        ReportLink lnk = createLink(argIn);
        lnk.setExpertName(d_strExpertZoomIn);
        Arguments args = getZoomInParameters(argAll, datarow);
        addArgumentsToLink(lnk, args);
        // override week key
        lnk.setParam("week", week + "") ;
        lnk.setText(createDateString(year, month, day, wday));

        return lnk ;
    }

    protected void prepareMinerArguments (Arguments args) {
      args.setValue("last", d_iNumberOfDays + "");
    }
    /**
     * Draws a set of bar graphs for the merged set of periods in argIn.
     */
    protected ReportTable createGraphicsPanel (Ore oreMine, Arguments argIn, Arguments argAll) {
        // The bar adder is the daily default, with no timezone shift.
        BarAdderSimple ba = ExpertAggrDayBase.makeDefaultBarAdder() ;

        return createGraphics(getPageParameters(argIn), d_strExpertZoomIn, oreMine, ba);
    }

    public String buildSubTitle (Arguments args) {
      return "Last " + d_iNumberOfDays + " days" ;
    }

    // ++++ Overrides for Previous, Next and zoom out +++++++++++++++++++++++++++

    protected Arguments modifyArgumentsForNext (Arguments args) {
      // Null is returned, so there is no next page after the most recent days.
      return null ;
    }

    protected Arguments modifyArgumentsForZoomout (Arguments args) {
      if (d_vLast == null) return null;
      // The year sits at index 3 of d_vLast; a row of 3 or fewer fields gives null instead of an
      // index error.
      if (d_vLast.size() <= 3) return null;
      int year = getIntField(d_vLast, 3);
      
      args.setValue("year", year + "");
      return args;
    }

}
