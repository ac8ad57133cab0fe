/*
 * Declares the filter settings a node grid builder reads: row and column restrictions, maximum
 * rows and columns, the period range and its resolution, the criteria that ranks subsets, and the
 * flags for using the last periods of existing data. Setters declare IllegalArgumentException for
 * rejected values.
 */
package nl.cyrofen.datamining.nodegrid;

import java.util.Calendar;

/**
 * Filter for nodegrid builders
 */
public interface NodeGridFilter 
{
          String[]getFilterCols();
          void setFilterCols(String[] filterCols)
            throws IllegalArgumentException ;
          String[]getFilterRows();
          void setFilterRows(String[] filterRows)
            throws IllegalArgumentException ;
          /**
           * Passed together with the resolution to RdbmsTime.normalizeDate by the g2b builder.
           */
          int getLastPeriodsNum();
          void setLastPeriodsNum(int lastPeriodsNum)
            throws IllegalArgumentException ;
          int getMaxCols();
          void setMaxCols(int maxCols)
            throws IllegalArgumentException ;
          int getMaxRows();
          void setMaxRows(int maxRows)
            throws IllegalArgumentException ;
          Calendar getPeriodFrom();
          void setPeriodFrom(Calendar periodFrom)
            throws IllegalArgumentException ;
          Calendar getPeriodTo();
          void setPeriodTo(Calendar periodTo)
            throws IllegalArgumentException ;
          String getPeriodResolution();
          void setPeriodResolution(String PeriodResolution)
            throws IllegalArgumentException ;
          NodeGridSelectionCriteria getSelectionCriteria();
          void setSelectionCriteria(NodeGridSelectionCriteria criteria)
            throws IllegalArgumentException ;
          /**
           * When both this and lastExistingData are true, NodeGridBuilderG2b derives its date
           * condition from the latest stored data.
           */
          boolean useLastPeriods();
          void setUseLastPeriods( boolean val );
          boolean lastExistingData();
          void setLastExistingData( boolean val );
}
