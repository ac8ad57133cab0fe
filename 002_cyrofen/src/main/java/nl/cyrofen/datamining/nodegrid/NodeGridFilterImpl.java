/*
 * Holds filter settings in plain fields and validates them in the setters through TypeCheck and
 * checkRangeValue. Each period bound is checked only against the other bound already stored, so
 * either may be set first, but a later call that inverts the range is rejected. Values are stored
 * as given.
 */
package nl.cyrofen.datamining.nodegrid;

import java.util.Calendar;

public class NodeGridFilterImpl implements NodeGridFilter
{
  /**
   * Defaults to EVENTS, so the criteria is never null.
   */
  NodeGridSelectionCriteria selectionCriteria = NodeGridSelectionCriteria.EVENTS;
  /**
   * May be null or empty; a set array must not hold null or empty strings.
   */
  String[] filterRows;
  String[] filterCols;
  int maxRows;
  int maxCols;
  boolean useLastPeriods;
  Calendar periodFrom;
  Calendar periodTo;
  int lastPeriodsNum;
  String periodResolution;
  boolean lastExistingData;
  private static final String ERROR_STRING_WRONG_RANGE = 
          "wrong arguments range: should be from <= to ";

  /**
   * With inclusive true a new from date is checked against periodTo, otherwise a new to date
   * against periodFrom; equal times pass, and a null opposite bound skips the check. Example: from
   * at 10:00 stored, setPeriodTo at 09:00 throws.
   */
  private Calendar checkRangeValue( Calendar date , boolean inclusive)
        throws IllegalArgumentException
  {
      if( date == null )
      {
          throw new IllegalArgumentException("wrong null argument");
      }
      if ( inclusive ) 
      {
          if ( periodTo !=null && 
                  date.getTimeInMillis() > periodTo.getTimeInMillis() )
          {
            throw new IllegalArgumentException(ERROR_STRING_WRONG_RANGE);
          }
      }
      else
      {
          if ( periodFrom !=null && 
                  date.getTimeInMillis() < periodFrom.getTimeInMillis() )
          {
            throw new IllegalArgumentException(ERROR_STRING_WRONG_RANGE);
          }
      }
      return date;
  }
  public String[]getFilterCols(){return filterCols;}
  /**
   * Null and empty arrays are accepted; any null or empty element throws.
   */
  public void setFilterCols(String[] cols) 
      throws IllegalArgumentException { filterCols=TypeCheck.check(cols); }
  public String[]getFilterRows(){return filterRows;}
  public void setFilterRows(String[] rows)
      throws IllegalArgumentException { filterRows=TypeCheck.check(rows); }
  public int getLastPeriodsNum(){return lastPeriodsNum;}
  public void setLastPeriodsNum(int num) 
      throws IllegalArgumentException 
  {
      // Zero is allowed; only negatives throw.
      lastPeriodsNum=TypeCheck.checkNoNegativeValue(num);
  }
  public int getMaxCols(){return maxCols;}
  public void setMaxCols(int cols)
      throws IllegalArgumentException { maxCols = TypeCheck.checkNoNegativeValue(cols); }
  public int getMaxRows(){return maxRows;}
  public void setMaxRows(int rows) 
      throws IllegalArgumentException { maxRows = TypeCheck.checkNoNegativeValue(rows); }
  public Calendar getPeriodFrom() { return periodFrom; }
  public void setPeriodFrom(Calendar date) 
      throws IllegalArgumentException { periodFrom=checkRangeValue(date,true); }
  public String getPeriodResolution() { return periodResolution; }
  /**
   * Only hour, day, week, month and year are accepted, compared case-sensitively, so "Day" or null
   * throws.
   */
  public void setPeriodResolution(String PeriodResolution)
  throws IllegalArgumentException 
  { 
        // check up on legal value
        if ( ! ( "hour".equals (PeriodResolution) ||
                 "day".equals (PeriodResolution) ||
                 "week".equals (PeriodResolution) ||
                 "month".equals (PeriodResolution) ||
                 "year".equals (PeriodResolution) ) )
        {
          throw new IllegalArgumentException 
            ("Wrong period resolution name: '" +PeriodResolution+"'");
        }
          this.periodResolution = PeriodResolution;
   }

    public Calendar getPeriodTo(){return periodTo;}
  public void setPeriodTo(Calendar date) 
      throws IllegalArgumentException { periodTo=checkRangeValue(date,false); }
  public NodeGridSelectionCriteria getSelectionCriteria(){return selectionCriteria;}
  /**
   * The current value starts as EVENTS and is never null, so TypeCheck.check rejects a null
   * argument.
   */
  public void setSelectionCriteria(NodeGridSelectionCriteria criteria) 
      throws IllegalArgumentException 
      { selectionCriteria=(NodeGridSelectionCriteria)TypeCheck.check(criteria, selectionCriteria); }
  public boolean useLastPeriods() { return useLastPeriods; }
  public void setUseLastPeriods( boolean val ) { useLastPeriods = val; }
  public boolean lastExistingData() { return lastExistingData; }
  public void setLastExistingData( boolean val ) { lastExistingData = val; }
}
