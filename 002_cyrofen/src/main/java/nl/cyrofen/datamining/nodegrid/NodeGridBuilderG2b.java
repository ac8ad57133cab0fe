/*
 * Builds node grids from the g2b tables: events come from a per-resolution data table aliased
 * "gd", and rows are mapped to groups through the "c2g" table. The constructor sets the table
 * prefix and field names the base class works with. prepareSqlSubst adds the values for the data
 * table and measure tokens, and filterByDate produces the date condition. When the filter asks for
 * the last periods of existing data, filterByDate first runs the MAX query from
 * getSqlLastExistingDate and lets RdbmsTime.normalizeDate judge the result; the condition is then
 * cached in d_dateFilter.
 */
package nl.cyrofen.datamining.nodegrid;

import java.sql.ResultSet;
import java.util.Calendar;

import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;
import nl.cyrofen.rdbms.RdbmsTime;

/**
 * Builder for NodeGrid over the "g2b" tables.
 * <p>
 * Data rows are read from the "gd" table, the mapping of data rows to
 * groups is described by the "c2g" table.
 */
public class NodeGridBuilderG2b extends NodeGridBuilderBase
{
      /**
       * Cached SQL date condition; null until filterByDate first computes it, after which calls
       * return this string even if the filter parameters change.
       */
      String d_dateFilter = null;
      /**
       * Alias of the data table in the generated SQL, also passed to RdbmsTime.createFilter so the
       * date condition refers to columns of gd.
       */
      private static final String TIME_STAMP_TABLE_NAME = "gd";

      public NodeGridBuilderG2b( Rdbms rdbms, NodeGridParameters parameters) 
          throws RdbmsException
      {
          super(rdbms, parameters);
          // With a null rdbms no table prefix is assigned here.
          if ( rdbms != null) 
          { 
             d_tblPrefix = rdbms.getTablePrefix("g2b"); 
          }
          d_tblMap = "c2g";
          d_tblGroup = "group";
          d_fldDataIx = "comboix";
          d_fldGroupIx = "groupix";
          d_fldGroupName = "groupname";
      }

      protected void prepareSqlSubst()
      {
          super.prepareSqlSubst();
          // The data table name is the prefix followed by the resolution and an "s"; with
          // resolution "day" this is the prefix plus "days".
          d_mapSqlSubst.put("%datatbl", d_tblPrefix + d_resol + "s");
          // Measure tokens map directly to stored hit columns of the data table.
          d_mapSqlSubst.put("%events","hits" );
          d_mapSqlSubst.put("%failures","failhits");
          d_mapSqlSubst.put("%policy_exs","polexhits");
          d_mapSqlSubst.put("%attentions","atthits");
          d_mapSqlSubst.put("%severity","severity");
      }

      protected String filterByDate()
      {
        // Later calls reuse the cached condition without querying the database again.
        if ( d_dateFilter != null ) { return d_dateFilter; }
        if ( d_parameters.getFilter().useLastPeriods() && 
                d_parameters.getFilter().lastExistingData())
        {
            // May set d_dateFilter to "0=1" when normalizeDate reports no usable data.
            prepareLastExistingPeriod();
            // no existing data: keep the empty filter
            if ( d_dateFilter != null ) { return d_dateFilter; }
        }
        // Read only after prepareLastExistingPeriod, which hands the Calendars the filter returns
        // to normalizeDate, so any adjustment made there shows up in the condition.
        Calendar periodFrom = d_parameters.getFilter().getPeriodFrom();
        Calendar periodTo = d_parameters.getFilter().getPeriodTo();
        d_dateFilter = RdbmsTime.createFilter(d_rdbms, TIME_STAMP_TABLE_NAME,
                d_resol, periodFrom, periodTo) ;
        return d_dateFilter;
      }
      /**
       * No row-count limit is applied for these tables.
       */
      protected String limitByNumber() { return ""; }
      private void prepareLastExistingPeriod()
      {
        try 
        {
           String periodType = d_parameters.getFilter().getPeriodResolution();
           Calendar periodFrom = d_parameters.getFilter().getPeriodFrom();
           Calendar periodTo   = d_parameters.getFilter().getPeriodTo();
           ResultSet rs = d_rdbms.getResultSet( this.getSqlLastExistingDate() );
           try 
           {
               if( !RdbmsTime.normalizeDate( rs , 
                   periodFrom, periodTo,
                   d_parameters.getFilter().getLastPeriodsNum(), periodType ) )
               {
                   // "0=1" matches no rows, so the grid is built empty instead of over the whole
                   // configured period.
                   d_dateFilter = "0=1";
               }
           }
          catch( Exception ex ) 
          {
            // The exception is only printed; d_dateFilter stays null and filterByDate falls back
            // to the configured period.
            ex.printStackTrace();
          }
          finally 
          { 
            // Released whether or not normalizeDate throws.
            d_rdbms.release(rs); 
          }
        }
        catch( Exception ex ) 
        {
            ex.printStackTrace();
        }
      }
      private String getSqlLastExistingDate()
      {
          String periodType = d_parameters.getFilter().getPeriodResolution();
          // Only the MAX expression matching the resolution is non-empty: day takes the latest
          // timestamp, week and month the latest year text joined with the week or month text; for
          // hour or year all three are empty. With row or column filtering on, the map table is
          // joined on the data index and limited to the filtered groups, so the latest date is
          // taken over filtered rows only.
          String sql = 
                 addPhrase("SELECT\n", ",\n", new String[]{ 
                   (periodType.equals("day") ? "MAX(timestamp)":""),
                   (periodType.equals("week") ?  
                     "MAX("+d_rdbms.toChar("year")+
                               d_rdbms.getConcatenate()+
                               d_rdbms.toChar("week")+
                               ")":""),
                   (periodType.equals("month") ?
                     "MAX("+d_rdbms.toChar("year")+
                             d_rdbms.getConcatenate()+
                             d_rdbms.toChar("month")+
                             ")":"")
                           } ) +
                      addPhrase("FROM\n", ",\n", 
                     new String[]{ "%datatbl " + TIME_STAMP_TABLE_NAME,
                              (d_bFilterRows ? "%vmaptbl vmap" : ""),
                              (d_bFilterCols ? "%hmaptbl hmap" : "")
                }) +
                addPhrase("WHERE ", "\nAND ",
                new String[]{ 
                  ( d_bFilterRows ?
                    "vmap.%vdataix = " + 
                    TIME_STAMP_TABLE_NAME + ".%vdataix" + 
                    " AND (" + getInSetToString( "vmap.%vgroupix",
                    "%vfiltgroups") + ")" : "" ),
                  ( d_bFilterCols ? 
                    "hmap.%hdataix = " + 
                    TIME_STAMP_TABLE_NAME + ".%hdataix" +
                    " AND (" + getInSetToString( "hmap.%hgroupix",
                    "%hfiltgroups") + ")" : "" )
                      } );
          // Placeholders such as %datatbl and %vfiltgroups are replaced here, so the query relies
          // on the substitution map prepared beforehand.
          return this.substituteSqlTokens( sql );
      }
}
