/*
 * Builds pages that show counts per hour of a chosen day as a vertical bar graph, with two
 * pulldown forms below it for a display offset and a timezone offset. Data rows hold year, month,
 * day, weekday and hour from index 3 on. buildTimestampColumn turns these into a label shifted by
 * the timezone offset, and into a zoom-in link when a zoom-in expert is set. The timezone offset
 * comes from the "hourly_timezone_offset" argument and goes to the bar adder, the labels and,
 * through extendArguments, to outgoing links. Previous and next step the date one day through a
 * shared static calendar and give null past the begin or end date row.
 */
package nl.cyrofen.datamining.expert.aggregate;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.BarAdder;
import nl.cyrofen.datamining.expert.BarAdderSimple;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.report.ReportBarGraph;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;

/**
 * Base class for experts showing bar graphs with hours in a series of days.
 */

public abstract class ExpertAggr2HoursInDay extends Aggr2Expert {

    private static final String STR_MINER = "aggr_hoursinday" ;
    private static final int INT_OFFSET_DATEDETAILS = 3 ;

    // -- Constructors ------------------------------------------------------------

    protected ExpertAggr2HoursInDay (String strExpert, String strZoomInExpert) {
        super(strExpert, STR_MINER, 1,
            "local.ExpertAggr2HoursInDay.colheader",
            new String [] { "ExpertBase.hour", "ExpertBase.day" },
            strZoomInExpert, null, "aggr2_eventshour");

        // Previous and next links point back at this same expert, so stepping through days stays
        // on the hour view.
        d_strExpertPrevNext = strExpert;
    }

    // -- Public methods --------------------------------------------------------------------

    protected Arguments getPageParameters (Arguments argIn) {
        // Starts from the default parameters of argIn, then copies the date arguments across.
        Arguments args = Aggr2Expert.duplicateArguments(argIn, STRARR_DEFAULTPARAMETERS);
        duplicateDateArguments(args, argIn);
        
        return args;
    }

    /**
     * Returns the parsed "hourly_timezone_offset" argument, or 0 when it is absent or not an
     * integer: "-5" gives -5 and "abc" gives 0. No range is enforced here; the -12 to 12 limit
     * exists only in the pulldown built by createGraphics.
     */
    public static final int getTimezoneDisplacement (Arguments args) {
      int offset = 0 ;
      String strDefault = args.getValue("hourly_timezone_offset");
      if (strDefault != null)
      {
        try { offset = Integer.parseInt(strDefault); }
        catch (NumberFormatException e) { offset = 0; }
      }
      return offset ;
    }
    
    /**
     * Set special parameters for zooming in.
     */
    protected Arguments getZoomInParameters (Arguments argIn, List datarow) {
        // Row fields from INT_OFFSET_DATEDETAILS (index 3) are read in the fixed order year,
        // month, day, weekday, hour, so the miner's column layout must match. The week is passed
        // as 0, and the hour is set as its own "hour" argument.
        Arguments args = super.getZoomInParameters(argIn, datarow);

        int at = INT_OFFSET_DATEDETAILS ;
        int year   = getIntField(datarow, at++);
        int month  = getIntField(datarow, at++);
        int day    = getIntField(datarow, at++);
        int wday   = getIntField(datarow, at++);    // weekday
        int hour   = getIntField(datarow, at++);

        duplicateDateArguments(args, year, month, day, wday, 0);
        args.setValue("hour", Integer.toString(hour));
        return args ;
    }

    /**
     * Reads the same five fields as getZoomInParameters and formats them with the timezone shift,
     * so the label can fall on another day than the raw row. The link takes its base from argIn
     * but its zoom arguments from argAll.
     */
    protected ReportElement buildTimestampColumn (Arguments argIn, Arguments argAll, List datarow) {
      int timezone_offset = getTimezoneDisplacement(argIn);
      int at = INT_OFFSET_DATEDETAILS ;
      int year   = getIntField(datarow, at++);
      int month  = getIntField(datarow, at++);
      int day    = getIntField(datarow, at++);
      int wday   = getIntField(datarow, at++);    // weekday
      int hour   = getIntField(datarow, at++);

      String str = createDateStringWithHourCorrection (year, month, day, wday, hour, timezone_offset);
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

    protected ReportField buildTimeZoneField (String strPrefix,
            String strPostfix, Arguments argsIn) {
        // Delegates with the extra boolean set to false.
        return buildTimeZoneField (strPrefix, strPostfix, false, argsIn) ;
    }

    protected Arguments extendArguments (Arguments args, Arguments argIn) {
        args = super.extendArguments(args, argIn) ;
        // The display offset is copied as given, possibly null. The timezone offset goes through
        // getTimezoneDisplacement, so a missing or malformed value is sent on as "0".
        args.setValue("hourly_display_offset", argIn.getValue("hourly_display_offset")) ;
        args.setValue("hourly_timezone_offset", "" + getTimezoneDisplacement(argIn)) ;
        return args ;
    }

    /**
     * Builds a form holding one bold prefix text and one pulldown in a single table row. The
     * pulldown lists every integer from minOffset to maxOffset inclusive; -12 and 12 give 25
     * entries. Its onSubmit script addresses the form as document.<strDisplayName>, so
     * strDisplayName has to be usable as a JavaScript name and unique on the page.
     */
    protected ReportForm createOffsetEditor 
      (String strExpert, Arguments argIn, String strPrefix, String strDisplayName,
       String strParamName, int minOffset, int maxOffset) 
    {
      ReportForm form = ReportFactory.createForm();
      ReportTable table = ReportFactory.createTable();
      table.setUseAllCSS(false) ;
      form.addReportElement(table) ;
      form.setName(strDisplayName);
      form.setExpertName(strExpert);
      form.setEnableButtons(false);

      ReportText prefix = ReportFactory.createText(strPrefix);
      prefix.setTypefaceClass("bold") ;
      table.setElement(0, 0, prefix) ;
                
      ReportField field = ReportFactory.createField("pulldown");
      field.setParamName(strParamName);
      for (int offset = minOffset; offset <= maxOffset; offset++) {
          field.addParamPossibleValue(Integer.toString(offset), Integer.toString(offset));
      }
      field.setOnSubmitText("javascript: document." + strDisplayName + ".submit();") ;

      String strDisplayoffset = argIn.getValue(strParamName);
      // The current argument value becomes the preselected entry, so the pulldown shows the offset
      // already in use.
      field.addParamDefaultValue(strDisplayoffset, strDisplayoffset);
      table.setElement(0, 1, field) ;
    
      // add the rest of the arguments
      Enumeration keys = argIn.keys();
      // Every other request argument is added to the form, so submitting a new offset keeps the
      // rest of the page state.
      while (keys.hasMoreElements())
      {
          String strKey = (String) keys.nextElement();
          // The edited parameter is skipped, case-insensitively, because the pulldown already
          // sends it and a second copy would conflict.
          if (strKey.equalsIgnoreCase(strParamName)) {
              // this arg is set above
              continue;
          }
          String strValue = argIn.getValue(strKey);
          form.addParam(strKey, strValue);
      }
      
      return form ;
    }

    /**
     * With a null ore the table is returned empty, without graph or offset forms.
     */
    protected ReportTable createGraphics (Arguments argIn, String strExpert, Ore ore, BarAdder ba) {
        ReportTable table = ReportFactory.createTable();
        if (ore != null) {
            ReportBarGraph graph = ReportFactory.createBarGraph();
            graph.setColor(AggrUtil.getHitColor(argIn));
            graph.setColorIncrement(0);
            graph.setDirectionVertical();
            setBarGraphParameters(argIn, graph);
            addOreToBarGraph(ore, graph, ba);
            // In percentage look the graph uses the fixed percentage scale and appends " %" to
            // each value.
            boolean bPercentageLook = isPercentageLook (argIn) ;
            if (bPercentageLook)
            {
              graph.setScale(I_PERCSCALE) ;
              graph.setValueTail(" %");
            }

            ReportForm form = createOffsetEditor 
                (strExpert, argIn, "Display offset (hours): ", "displayoffset", 
                    "hourly_display_offset", 0, INT_HOUR_MAX) ;
            ReportForm form2 = createOffsetEditor 
                (strExpert, argIn, "Timezone offset (hours): ", "timezoneoffset", 
                    "hourly_timezone_offset", -12, 12) ;

            // Layout is one column: the graph in row 0, the display offset form (0 to
            // INT_HOUR_MAX) in row 1, the timezone form (-12 to 12) in row 2.
            table.setElement(0, 0, graph);
            table.setElement(1, 0, form);
            table.setElement(2, 0, form2);
        }
        return table;
    }

    protected ReportTable createGraphicsPanel (Ore oreMine, Arguments argIn, Arguments argAll) {
      // The bar adder takes its timezone offset from argAll, while createGraphics gets argIn.
      BarAdderSimple ba = ExpertAggrHoursInDay.makeDefaultBarAdder(getTimezoneDisplacement(argAll)) ;

      return createGraphics (argIn, d_strExpert, oreMine, ba);
    }


    // ++++ Overrides for Previous, Next and zoom out +++++++++++++++++++++++++++

    private static Calendar s_calAux = new GregorianCalendar() ;
    /**
     * Writes a calendar field plus nDelta into args and returns that value. The month call passes
     * 1 because Calendar months start at 0, so month index 0 is written as "1".
     */
    private static int setCalArg (Arguments args, String strParam, int nCalArg, int nDelta) {
        int n = s_calAux.get(nCalArg) + nDelta ;
        args.setValue(strParam, "" + n);
        return n ;
    }

    /**
     * Shifts the date in args by nDelta days; returns null when the result
     * passes the boundary date in vDates.
     */
    private static synchronized Arguments modArguments (Arguments args, int nDelta, List vDates) {
      // Ordinal = day of year + 366 * year. Since day of year never exceeds 366, ordinals rise
      // with the date: day 366 of year y gives 366 + 366y, which is below 1 + 366(y+1).
      final int DAYSPERYEARPLUSONE = 366 ;
      int yr = args.getIntValue("year");
      int mo = args.getIntValue("month");
      int da = args.getIntValue("day");
      // The month argument starts at 1, so it is lowered by 1 for Calendar. add() handles
      // rollover, so the last day of a month plus one gives day 1 of the next month. The method is
      // static synchronized because s_calAux is shared by all instances.
      s_calAux.set(yr, mo -1, da);
        s_calAux.add(Calendar.DAY_OF_MONTH, nDelta) ;

      // args is changed in place here, before the boundary check. When null is returned, the
      // caller's object already holds the shifted date.
      setCalArg(args, "year", Calendar.YEAR, 0);
      setCalArg(args, "month", Calendar.MONTH, 1);
      setCalArg(args, "day", Calendar.DAY_OF_MONTH, 0);
      setCalArg(args, "weekday", Calendar.DAY_OF_WEEK, 0);
      setCalArg(args, "week", Calendar.WEEK_OF_YEAR, 0);

      if (vDates != null) {
        int nThis = s_calAux.get(Calendar.DAY_OF_YEAR) 
          + DAYSPERYEARPLUSONE * s_calAux.get(Calendar.YEAR) ;
    
        int yrNext = getIntField(vDates, 0) ;
        int moNext = getIntField(vDates, 1) ;
        int daNext = getIntField(vDates, 2) ;
        // The shared calendar is reused to turn fields 0 to 2 of the boundary row, as passed, into
        // an ordinal.
        s_calAux.set(yrNext, moNext, daNext) ;
        int nNext = s_calAux.get(Calendar.DAY_OF_YEAR) 
          + DAYSPERYEARPLUSONE * s_calAux.get(Calendar.YEAR) ;
        // Stepping forward fails when the new date is after the end date. Stepping back fails when
        // it is before the begin date. A date equal to the boundary is allowed.
        if (nDelta > 0) {
            if (nThis > nNext) { args = null ; }
        }
        else {
            if (nThis < nNext) { args = null ; }
        }
      }
      return args ;
    }

    protected Arguments modifyArgumentsForPrevious (Arguments argsIn) {
        return modArguments(argsIn, -1, d_vBeginDate);
    }

    protected Arguments modifyArgumentsForNext (Arguments argsIn) {
        return modArguments(argsIn, 1, d_vEndDate);
    }

    protected Arguments modifyArgumentsForZoomout (Arguments args) {
    // Removing day and weekday leaves year, month and week, so the parent page covers a longer
    // period.
    args.eatValue("day") ;
    args.eatValue("weekday") ;
        return args ;
    }

    protected String buildSubTitle (Arguments argsIn) {
        return createDateString(argsIn) ;
    }

    protected boolean isTimeZoneDependentExpert() 
    {
      return false ;
    }
    // -- Helper methods ---------------------------------------------------------------------

    static Calendar cal1 = new GregorianCalendar();

    /**
     * Builds the hour as a calendar time with milliseconds cleared, then adds timezone_offset
     * hours, so the date, weekday and hour are all read back after the shift: hour 23 with offset
     * 2 becomes hour 1 of the next day, with that day's weekday. The weekday passed in is
     * overwritten. The block locks the shared cal1.
     */
    public static String createDateStringWithHourCorrection  (int year, int month, int day,
                    int weekday, int hour, int timezone_offset) {
        synchronized (cal1)
        {
          cal1.set(year, month-1, day, hour, 0, 0);
          cal1.set(Calendar.MILLISECOND, 0);
          cal1.add (Calendar.HOUR_OF_DAY, timezone_offset) ;
    
          year = cal1.get(Calendar.YEAR);
          month = cal1.get(Calendar.MONTH)+1;
          day = cal1.get(Calendar.DAY_OF_MONTH);
          weekday = cal1.get(Calendar.DAY_OF_WEEK);
          hour = cal1.get(Calendar.HOUR_OF_DAY);

          return createDateString(year, month, day, weekday) + " " + hour + "h" ;
        }
    }


}
