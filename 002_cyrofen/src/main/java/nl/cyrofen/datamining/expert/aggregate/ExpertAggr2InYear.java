/*
 * Base for pages that draw one bar per period of a year, with the period type set by each
 * subclass. Rows start at index 0 with the year and then a second period number, written to the
 * argument named by d_strOtherParam and turned into a label by the subclass's buildTimestamp.
 * Previous and next move the year by one within INT_YEAR_MIN to INT_YEAR_MAX and the year in the
 * begin or end date row. Zooming out drops the year, and the day-level keys are removed before the
 * miner runs.
 */
package nl.cyrofen.datamining.expert.aggregate;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.BarAdderSimple;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

/**
 * Base class for experts showing bar graphs with periods within a year.
 */

public abstract class ExpertAggr2InYear extends Aggr2Expert {

    private static final int INT_OFFSET_DATEDETAILS = 0 ;
    /**
     * Argument name for the second row field, such as "month" or "week", used in zoom-in arguments
     * and the bar adder.
     */
    String d_strOtherParam = null ;

    // -- Constructors ------------------------------------------------------------

    protected ExpertAggr2InYear (String strExpert, 
            String strXMinerName, String strXHeader, String strZoomInExpert,
            String strYZoomInExpert, 
            String strYearlyMetricsExpert, String strOtherParam) {
        super(strExpert, strXMinerName, 2,
            strXHeader,
            strZoomInExpert, strYZoomInExpert, strYearlyMetricsExpert);

        d_strOtherParam = strOtherParam ;
        d_strExpertPrevNext = strExpert;
    }

    // -- Public methods --------------------------------------------------------------------

    protected Arguments getPageParameters (Arguments argIn) {
        Arguments args = Aggr2Expert.duplicateArguments(argIn, STRARR_DEFAULTPARAMETERS);
        int year = argIn.getIntValue("year");
        // A zero or negative year is not copied, so the page keeps no invalid year.
        if (year > 0) // only transfer if valid
        {
            args.setValue("year", year + "");
        }

        return args;
    }

    /**
     * Set special parameters for zooming in.
     */
    protected Arguments getZoomInParameters (Arguments argIn, List datarow) {
        Arguments args = super.getZoomInParameters(argIn, datarow);

        int at = INT_OFFSET_DATEDETAILS ;
        int year   = getIntField(datarow, at++);
        int m2     = getIntField(datarow, at++);
        // Non-positive fields are skipped, so a row without a real year or period keeps whatever
        // the parent arguments held.
        if (year > 0) args.setValue("year", year + "") ;
        if (m2 > 0) args.setValue(d_strOtherParam, m2 + "") ;
        return args ;
    }

    abstract protected String buildTimestamp (int year, int m2) ;

    protected ReportElement buildTimestampColumn (Arguments argIn, Arguments argAll, List datarow) {
      int at = INT_OFFSET_DATEDETAILS ;
      int year   = getIntField(datarow, at++);
      int m2     = getIntField(datarow, at++);
      // The subclass decides the label text from the year and the second field.
      String str = buildTimestamp(year, m2) ;
      if (d_strExpertZoomIn != null)
      {
          ReportLink lnk = createLink(argIn);
          lnk.setExpertName(d_strExpertZoomIn);
          Arguments args = getZoomInParameters(argAll, datarow);
          addArgumentsToLink(lnk, args);
          lnk.setText(str);
          return lnk ;
      }
        else return ReportFactory.createText(str) ;
    }


    protected BarAdderSimple makeBarAdder (Arguments args) {
      // Subclasses may override this to add labels and tooltips.
      return new BarAdderSimple (1, 2, d_strOtherParam, null) ;
    }
    /**
     * Draws a set of bar graphs for the merged set of periods in argIn.
     */
    protected ReportTable createGraphicsPanel (Ore oreMine, Arguments argIn, Arguments argAll) {
      BarAdderSimple ba = makeBarAdder(argIn);

      // The graph gets trimmed page parameters and the zoom-in expert, not argIn and this expert,
      // unlike the hourly view.
      return createGraphics (getPageParameters(argIn), d_strExpertZoomIn, oreMine, ba);
    }

    // ++++ Overrides for Previous, Next and zoom out +++++++++++++++++++++++++++
    /**  
     *  The same as modifyArgumentsForNext, but in reverse order
     */
    protected Arguments modifyArgumentsForPrevious (Arguments args) {
        int nRequestedYear = args.getIntValue("year");
        // The lower limits are INT_YEAR_MIN and the year at index 0 of the begin date row. Null is
        // returned without touching args when either is passed.
        nRequestedYear--;

        if (nRequestedYear < INT_YEAR_MIN) {
            return null ;
        }
        if (d_vBeginDate != null) {
            int nMinYear = getIntField(d_vBeginDate, INT_OFFSET_DATEDETAILS) ;
            if (nRequestedYear < nMinYear) {
                return null ;
            }
        }
        args.setValue("year", "" + nRequestedYear);
        return args;
    }

    /**  
     *  Create parameters that drive the miner to the next year.
     */
    protected Arguments modifyArgumentsForNext (Arguments args) {
        int nRequestedYear = args.getIntValue("year");
        // Mirrors the previous step, limited by INT_YEAR_MAX and the year at index 0 of the end
        // date row.
        nRequestedYear++;

        if (nRequestedYear > INT_YEAR_MAX) {
            return null ;
        }
        if (d_vEndDate != null) {
            int nMaxYear = getIntField(d_vEndDate,INT_OFFSET_DATEDETAILS) ;
            if (nRequestedYear > nMaxYear) {
                return null ;
            }
        }
        args.setValue("year", "" + nRequestedYear);
        return args;
    }

    protected Arguments modifyArgumentsForZoomout (Arguments args) {
        args.eatValue("year");
        return args ;
    }

    protected void prepareMinerArguments (Arguments args) {
        // Day, weekday, week and month are removed so the miner gets no narrower selection than
        // the year.
        args.eatValue("day");
        args.eatValue("weekday");
        args.eatValue("week");
        args.eatValue("month");
    }
}
