/*
 * Turns the rows of a trend query into a series with one record per time slot (hour, day, week,
 * month or year), inserting filler records wherever the query has no row for a slot. The
 * constructor reads the range options, runs the query and takes the first step. Each later
 * nextElement call either hands out the waiting query row, once the slot sequence has reached it,
 * or a copy of it with the next slot's key and zeroed values. d_currRec, d_nextRec and
 * d_hasMoreElements carry this state between calls. The two fit options decide whether the series
 * starts at the first row or at d_clFrom, and ends at the last row or at d_clTo.
 */
package nl.cyrofen.datamining.mine.miners;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.OptionBase;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreEnumeration;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;

class TrendQueryOreEnum implements Ore, OreEnumeration {
  // Column positions in the query records
  private static final int CN_X_LABEL = 0;
  private static final int CN_Y_VALUE = 1;
  /**
   * Columns 1 up to this index hold the values that are zeroed in filler records.
   */
  private static final int CN_Y_VALUE_TO = 3;
  /**
   * Index 4 is shared by CN_TIME and CN_YEAR, and index 5 by CN_WEEK and CN_MONTH: hour and day
   * rows carry a Date at 4, while week, month and year rows carry the year and a period number.
   */
  private static final int CN_TIME = 4;
  private static final int CN_YEAR = 4;
  private static final int CN_WEEK = 5;
  private static final int CN_MONTH = 5;

  private static final String MONTH_FORMAT = "MMMM yyyy";
  private static final String WEEK_FORMAT = "d MMM";
  private static final String DAY_FORMAT = "d MMM";
  private static final String HOUR_FORMAT = "dd HH:mm";

  /**
   * Stepping past week 52 wraps to week 1 of the next year.
   */
  private static final int WEEKS_IN_YEAR = 52;
  private static final int MONTHS_IN_YEAR = 12;
  static final int DAYS_IN_WEEK = 7;

  private String d_resol = null;
  private OreEnumeration d_elements = null;
  /**
   * d_nextRec is the query row not yet handed out, and null once the query is exhausted. d_currRec
   * is the last record built; the code tells a real row from a filler copy by reference identity
   * (==).
   */
  private List d_nextRec = null;
  private List d_currRec = null;
  private Locale d_locale = null;
  private boolean d_hasMoreElements;
  private final boolean d_fitStart;
  private final boolean d_fitFinish;
  private final Calendar d_clFrom;
  private final Calendar d_clTo;

  // public Constructor
  public TrendQueryOreEnum(final Rdbms p_inRdbms, final String p_when, final String p_query,
      final String p_reportResol, final Arguments p_args) throws MinerException {

    final String TREND_PREFIX = "TREND_";

    d_resol = p_reportResol;

    // Start the range at the first record:
    d_fitStart = OptionBase.isON(p_args.getValue(TREND_PREFIX + "DASHBOARD_fit_range_start"));

    // End the range at the last record:
    d_fitFinish = OptionBase.isON(p_args.getValue(TREND_PREFIX + "DASHBOARD_fit_range_finish"));

    // Point of time to start:
    d_clFrom = (Calendar) p_args.getRawValue(TREND_PREFIX + "DASHBOARD_range_start_calendar");

    // Point of time to finish:
    d_clTo = (Calendar) p_args.getRawValue(TREND_PREFIX + "DASHBOARD_range_finish_calendar");

    // The locale sets the week rules of each Calendar and the month and day names in the labels.
    d_locale = new Locale(p_args.getValue("appearance_language"));

    d_elements = new QueryOre(p_inRdbms, p_when, p_query).elements(0);

    // Takes one step at construction, so d_currRec already holds the first slot before any caller
    // asks. An empty query leaves hasMoreElements false, even when the fit options are off.
    if (d_hasMoreElements = d_elements.hasMoreElements())
      nextElement();
  }

  // Implements interface OreEnumeration:
  public Enumeration elements() {
    return this;
  }

  public OreEnumeration elements(final int p_skipCount) {
    // Starting at -1 with a pre-increment runs the body p_skipCount times, and stops earlier if
    // the series runs out.
    for (int i = -1; ++i < p_skipCount && hasMoreElements();)
      nextElement();
    return this;
  }

  // Implements interface Enumeration:
  public boolean hasMoreElements() {
    return d_hasMoreElements;
  }

  public Object nextElement() throws NoSuchElementException {
    if (!hasMoreElements())
      throw new NoSuchElementException("TrendQueryOreEnum.nextElement");

    // Fetches a new row only at the start or after the waiting row has just been handed out; while
    // gaps are being filled, d_nextRec keeps waiting.
    if (d_currRec == null || d_currRec == d_nextRec)
      d_nextRec = (List) d_elements.nextElement();

    setNextElementByResol();

    // The real row was handed out, so move the lookahead on. At the end of the query, fit-finish
    // stops here; otherwise the resolution methods keep making fillers until d_clTo.
    if (d_currRec == d_nextRec) {
      if (d_elements.hasMoreElements())
        d_nextRec = (List) d_elements.nextElement();
      else {
        d_nextRec = null;
        if (d_fitFinish)
          d_hasMoreElements = false;
      }
    } else {
      // A filler is a copy of a real row, so it would still carry that row's values unless they
      // are zeroed.
      for (int i = 1; i <= CN_Y_VALUE_TO; i++)
        d_currRec.set(i, new Double(0));
    }

    return d_currRec;
  }

  private void setNextElementByResol() {
    boolean p_first = false;
    if (d_currRec == null) {
      if (d_fitStart)
        d_currRec = d_nextRec;
      else {
        // Without fit-start, the first slot is a shallow Vector copy of the first row, marked
        // p_first so its key is taken from d_clFrom. This needs the query rows to be Vectors.
        d_currRec = d_nextRec != null ? (List) ((Vector) d_nextRec).clone() : null;
        p_first = true;
      }
    }

    // Any other resolution string leaves the record as it is, apart from the first-call setup
    // above.
    if (d_resol.equals("hour"))
      setNextElementByHour(p_first);
    else if (d_resol.equals("day"))
      setNextElementByDay(p_first);
    else if (d_resol.equals("week"))
      setNextElementByWeek(p_first);
    else if (d_resol.equals("month"))
      setNextElementByMonth(p_first);
    else if (d_resol.equals("year"))
      setNextElementByYear(p_first);
  }

  private void setNextElementByHour(final boolean p_first) {
    final Calendar cl = Calendar.getInstance(d_locale);

    if (d_currRec != d_nextRec) {
      Date dt;
      if (p_first)
        dt = d_clFrom.getTime();
      else {
        cl.setTime((Date) d_currRec.get(CN_TIME));
        cl.add(Calendar.HOUR, 1);
        dt = cl.getTime();
      }

      // For example, from slot 10:00 with the next row at 13:00, the candidates 11:00 and 12:00
      // fall before it and become fillers, and 13:00 switches to the real row. A row at 12:30
      // would be reached from the 13:00 candidate, and the steps after it go on from 12:30.
      if (d_nextRec != null && !dt.before((Date) d_nextRec.get(CN_TIME)))
        d_currRec = d_nextRec;
      else
        d_currRec.set(CN_TIME, dt);
    }

    d_currRec.set(CN_X_LABEL, new SimpleDateFormat(HOUR_FORMAT, d_locale)
        .format(d_currRec.get(CN_TIME)));

    if (!d_fitFinish) {
      cl.setTime((Date) d_currRec.get(CN_TIME));
      cl.add(Calendar.HOUR, 1);
      // The series goes on while the current slot plus one hour is not after d_clTo.
      d_hasMoreElements = !d_clTo.before(cl);
    }
  }

  private void setNextElementByDay(final boolean p_first) {
    final Calendar cl = Calendar.getInstance(d_locale);

    if (d_currRec != d_nextRec) {
      Date dt;
      if (p_first)
        dt = d_clFrom.getTime();
      else {
        cl.setTime((Date) d_currRec.get(CN_TIME));
        cl.add(Calendar.DATE, 1);
        dt = cl.getTime();
      }

      // Same rule as the hourly case, stepping one calendar day at a time.
      if (d_nextRec != null && !dt.before((Date) d_nextRec.get(CN_TIME)))
        d_currRec = d_nextRec;
      else
        d_currRec.set(CN_TIME, dt);
    }

    d_currRec.set(CN_X_LABEL, new SimpleDateFormat(DAY_FORMAT, d_locale)
        .format(d_currRec.get(CN_TIME)));

    if (!d_fitFinish) {
      cl.setTime((Date) d_currRec.get(CN_TIME));
      cl.add(Calendar.DATE, 1);
      d_hasMoreElements = !d_clTo.before(cl);
    }
  }

  private void setNextElementByWeek(final boolean p_first) {
    int en_week = 0;
    int en_year = 0;
    if (d_nextRec != null) {
      // toString plus parseInt accepts either a number or a string in the week and year columns.
      en_week = Integer.parseInt(d_nextRec.get(CN_WEEK).toString());
      en_year = Integer.parseInt(d_nextRec.get(CN_YEAR).toString());
    }

    int cn_week = en_week;
    int cn_year = en_year;

    if (d_currRec != d_nextRec) {
      if (p_first) {
        cn_week = d_clFrom.get(Calendar.WEEK_OF_YEAR);
        cn_year = d_clFrom.get(Calendar.YEAR);

        // Week 1 starting in December belongs to the next year
        if (cn_week == 1 && d_clFrom.get(Calendar.MONTH) == Calendar.DECEMBER)
          cn_year = cn_year + 1;
      } else {
        cn_week = Integer.parseInt(d_currRec.get(CN_WEEK).toString());
        cn_year = Integer.parseInt(d_currRec.get(CN_YEAR).toString());
        cn_week++;
        if (cn_week > WEEKS_IN_YEAR) {
          cn_week = 1;
          cn_year++;
        }
      }

      // Compares (year, week) pairs in order: the candidate switches to the real row once it
      // reaches or passes that row's week.
      if (d_nextRec != null && (cn_year >= en_year && (cn_year != en_year || cn_week >= en_week))) {
        d_currRec = d_nextRec;
        // Takes the row's own week and year, so the label matches the record that is handed out.
        cn_week = en_week;
        cn_year = en_year;
      } else {
        d_currRec.set(CN_WEEK, new Integer(cn_week));
        d_currRec.set(CN_YEAR, new Integer(cn_year));
      }
    }

    d_currRec.set(CN_X_LABEL,
        getWeekDateRange(cn_year, cn_week, d_locale, WEEK_FORMAT, " - "));

    if (!d_fitFinish) {
      final int e_week = d_clTo.get(Calendar.WEEK_OF_YEAR);
      // Applies the same December week-1 rule to the end point. The series then goes on while
      // (year, week) is strictly before it.
      final int e_year = d_clTo.get(Calendar.YEAR)
          + (e_week == 1 && d_clTo.get(Calendar.MONTH) == Calendar.DECEMBER ? 1 : 0);
      d_hasMoreElements = cn_year < e_year || (cn_year == e_year && cn_week < e_week);
    }
  }

  private void setNextElementByMonth(final boolean p_first) {
    final int en_month = d_nextRec == null ? 0 : Integer.parseInt(d_nextRec.get(CN_MONTH)
        .toString());
    final int en_year = d_nextRec == null ? 0 : Integer.parseInt(d_nextRec.get(CN_YEAR).toString());

    int cn_month = en_month;
    int cn_year = en_year;

    if (d_currRec != d_nextRec) {
      if (p_first) {
        // Calendar.MONTH counts from 0, and these records keep months as 1 to 12.
        cn_month = d_clFrom.get(Calendar.MONTH) + 1;
        cn_year = d_clFrom.get(Calendar.YEAR);
      } else {
        cn_month = Integer.parseInt(d_currRec.get(CN_MONTH).toString());
        cn_year = Integer.parseInt(d_currRec.get(CN_YEAR).toString());
        cn_month++;
        if (cn_month > MONTHS_IN_YEAR) {
          cn_month = 1;
          cn_year++;
        }
      }

      if (d_nextRec != null && (cn_year >= en_year && (cn_year != en_year || cn_month >= en_month)))
        d_currRec = d_nextRec;
      else {
        d_currRec.set(CN_MONTH, new Integer(cn_month));
        d_currRec.set(CN_YEAR, new Integer(cn_year));
      }
    }

    final Calendar cl = Calendar.getInstance(d_locale);
    // Day 1 of the slot's month, so month 3 uses index 2 and is shown as the full month name
    // followed by the year.
    cl.set(cn_year, cn_month - 1, 1);

    final DateFormat dFmt = new SimpleDateFormat(MONTH_FORMAT, d_locale);
    d_currRec.set(CN_X_LABEL, dFmt.format(cl.getTime()));

    if (!d_fitFinish) {
      final int e_month = d_clTo.get(Calendar.MONTH) + 1;
      final int e_year = d_clTo.get(Calendar.YEAR);
      d_hasMoreElements = cn_year < e_year || (cn_year == e_year && cn_month < e_month);
    }
  }

  private void setNextElementByYear(final boolean p_first) {
    final int en_year = d_nextRec == null ? 0 : Integer.parseInt(d_nextRec.get(CN_YEAR).toString());

    int cn_year = en_year;

    if (d_currRec != d_nextRec) {
      if (p_first)
        cn_year = d_clFrom.get(Calendar.YEAR);
      else {
        cn_year = Integer.parseInt(d_currRec.get(CN_YEAR).toString());
        cn_year++;
      }

      // The year candidate switches to the real row once it reaches or passes that row's year.
      if (d_nextRec != null && cn_year >= en_year)
        d_currRec = d_nextRec;
      else
        d_currRec.set(CN_YEAR, new Integer(cn_year));
    }

    d_currRec.set(CN_X_LABEL, cn_year + "");

    if (!d_fitFinish) {
      final int e_year = d_clTo.get(Calendar.YEAR);
      // The series goes on while the current year is before the finish year.
      d_hasMoreElements = cn_year < e_year;
    }
  }

  /**
   * Builds a label such as "start - end" for a week by setting January 1 of the year, then the
   * week of the year and the locale's first day of the week, and then adding six days for the end.
   */
  private static String getWeekDateRange(final int year, final int week, final Locale locale,
      final String sFormat, final String sPart) {
    final Calendar c = Calendar.getInstance(locale);
    final DateFormat dFmt = new SimpleDateFormat(sFormat, locale);

    // get first day of the week
    c.set(year, 0, 1, 0, 0, 0);
    c.set(Calendar.WEEK_OF_YEAR, week);
    c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
    String fromDate = dFmt.format(c.getTime()) + sPart;
    c.add(Calendar.DAY_OF_WEEK, DAYS_IN_WEEK - 1);
    return fromDate + dFmt.format(c.getTime());
  }

  public int gotoLast() {
    int e_counter = 0;
    try {
      // Each successful nextElement adds one to the counter. A call that throws ends the series,
      // and the count reached so far is returned.
      for (; hasMoreElements(); nextElement(), e_counter++)
        ;
    } catch (Exception e) {
      d_hasMoreElements = false;
    }
    return e_counter;
  }

  // public Destructor
  public void free() throws MinerException {
    // Clears the references; the enumeration can't be used after this.
    d_resol = null;
    d_elements = null;
    d_nextRec = null;
    d_currRec = null;
    d_locale = null;
  }
}
