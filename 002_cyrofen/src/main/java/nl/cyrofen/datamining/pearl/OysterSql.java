/*
 * Builds the SQL for a pearl from its grains and then produces the final report, threshold,
 * row-count or remainder SQL from it. visit resets all state, creates a fresh SqlQuery and hands
 * itself to the pearl. attach then adds a grain to that query, with sort level and direction taken
 * from the "srt"/"ord" arguments. Each call to attach also records the grain's position when it
 * has select columns and applies any sieve filter. d_query, d_args, d_iCount and d_lSortingIndexes
 * are shared by all methods, so visit must run before the getters; before it d_query is null.
 */
package nl.cyrofen.datamining.pearl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.SimpleLogger;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManagerImpl;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.datamining.mine.Sorting;
import nl.cyrofen.rdbms.Rdbms;

/**
 * This oyster creates the database independent query. 
 **/
public class OysterSql implements Oyster
{
    /**
     * Arguments from the last visit; may be null, which every reader checks before use.
     */
    Arguments d_args = null;
    Rdbms d_rdbms = null;
    SqlQuery d_query = null;

    /**
     * Set when an attached grain is a GrainGemEventTimestamp; cleared again at each visit.
     */
    boolean d_bContainsTimestamp = false; // TODO: could by a grain property
    /**
     * Position of the next grain to attach; this is the column index compared against the srt
     * values in getSortLevel.
     */
    int d_iCount = 0;
    /**
     * Database name passed to every QueryOre and used as the dbiname lookup key; when null,
     * quoteLiteral turns it into the text 'null'.
     */
    String dbName = null;
    
    /**
     * dbitype values compared in getThresholdQuery to choose how the last load time is read.
     */
    private static final int DBTYPE_GEM = 1;
    private static final int DBTYPE_AGGRDB = 3;
    private static final int DBTYPE_BEAT = 4;
    
    /**
     * One logger shared by all instances, writing to standard output.
     */
    protected static LogSink s_log = new SimpleLogger( System.out );
    
    
    public OysterSql() {
       this(null);
    }
    
    public OysterSql(String dbName)
    {
        this.dbName = dbName;
    }
    
    /**
     * Resets every per-report field so one instance can be reused for several pearls; upper-case
     * sorting is read only when arguments exist.
     */
    public void visit( Pearl pearl, Rdbms rdbms, Arguments args )
    {
        d_rdbms = rdbms;
        d_args = args;
        
        boolean bUpperCase = false;
        if( d_args != null )
        {
            bUpperCase = Sorting.getUpperCaseSorting( d_args );
        }
        d_query = new SqlQuery( bUpperCase );
        
        d_bContainsTimestamp = false;
        d_iCount = 0;
        d_lSortingIndexes.clear();
        
        if( pearl.isThresholdReport() )
        {
            d_query.setThreshold( pearl.getPeriod(), pearl.getLimit() );
        }
        // Done last, so grains attached from here find the new query, counters and sorting list
        // ready.
        pearl.attach( this );
    }
    
    public void attach( Grain grain )
    {
        if( grain instanceof GrainGemEventTimestamp )
        {
            d_bContainsTimestamp = true;
        }
        // For example, with srt0=1 and d_iCount 1 this gives 0; any value under "ord0" then makes
        // that level descending, whatever the value is.
        int iSortIndex = getSortLevel( d_args, d_iCount );
        boolean bSortDesc = false;
        if( iSortIndex >= 0 )
        {
            String strKey = "ord" + iSortIndex;
            String strValue = d_args.getValue( strKey );
            if( strValue != null )
            {
                bSortDesc = true;
            }
        }
        
        // Gets -1 as sort index when the column is not sorted.
        grain.addToQuery( d_query, d_rdbms, iSortIndex, bSortDesc );
        if( grain.getGroupByNeeded() )
        {
            d_query.setGroupByNeeded();
        }
        
        /*- We add the current index of this Grain to the list, because we
            can't retrieve these indexes afterwards due to later extra
            grain.addToQuery( ) calls.
         */
        if( grain.getSelectLength() > 0 )
        {
            d_lSortingIndexes.add( new Integer( d_iCount ) );
        }
        
        // A null filter value means the grain adds no sieve condition.
        String strSieve = getSieveValue( grain );
        if( null != strSieve )
        {
            grain.addSieveToQuery( d_query, d_rdbms, strSieve );
        }
        // Incremented for every grain, including those with no select columns, so indexes count
        // all grains.
        d_iCount ++;    // array-based !
    }

    String getSieveValue( Grain grain )
    {
        return(OysterSieve.getFilterValue( d_args, grain.getSieveParameter() ));
    }
    
    /**
     * Ordered Integer grain positions; initialised before any constructor runs and cleared in
     * visit.
     */
    List d_lSortingIndexes = new Vector();
    
    public String getSql( )
    {
        String strReturn = null;
        // The presence of "showother" alone selects the remainder report, whose size comes from an
        // extra count query; without a query, null is returned.
        if( d_args != null && d_args.getValue( "showother" ) != null )
        {
            strReturn = getRemainderReport( -1 );
        }
        else if( d_query != null )
        {
            strReturn = d_query.getQuery( d_rdbms );
        }
        return( strReturn );
    }
    
    /**
     * Creates the threshold query, passing the last load time of the
     * database (if it can be retrieved) through the arguments.
     **/
    public String getThresholdQuery( List listExludedGEMTypes )
    {
        String strLast = null;
        Date lastLoadDate = null;
        
        // Any MinerException is logged and leaves the load time unset, including the one thrown on
        // purpose for a missing or invalid catalog; the threshold query is still built.
        try{
            if( d_args != null)
                strLast = d_args.getValue( "EPRISECatalog" );
            // The catalog name is pasted into SQL as a schema prefix, so it must pass
            // isIdentifier; the database name goes in as a quoted literal instead.
            if( strLast == null || !isIdentifier( strLast ) )
                throw new MinerException();
            String strDbLiteral = quoteLiteral( dbName );
            String query = "select dbitype from " + strLast + ".metadbinstance where lower(dbiname) = lower(" + strDbLiteral + ")";
            Ore ore = new QueryOre( d_rdbms, dbName, query );
            Enumeration enumeration = ore.elements();
            //Take the first row only.
            if( enumeration.hasMoreElements() ) {
                    Vector data = (Vector) enumeration.nextElement();
                    // Only the first column of the first row is read as the database type.
                    int maintType = MinerManagerImpl.getNumberOfType(data.get(0));    
                    ore.free();
                    switch (maintType) {
                    case DBTYPE_GEM:
                        // Reads the construct time of the GEM database currently loaded for this
                        // instance, skipping entries with a zero loaded index.
                        strLast = "select constructtime from " + strLast + ".auditgemdb agdb, "+ strLast + ".metadbinstance mdbinst" +
                        " where lower(mdbinst.dbiname) = lower("+ strDbLiteral + ")" +
                        " AND mdbinst.dbiloadedgemdbix <> 0 AND agdb.gemdbix = mdbinst.dbiloadedgemdbix";
                        break;
                    case DBTYPE_AGGRDB:
                    case DBTYPE_BEAT:
                        strLast = "select max(constructtime) from "+ strLast + ".auditgemdb" ;
                        break;
                    default:
                        // Unknown types run no second query, so no load time is set.
                        strLast = null;
                    }
                    if(strLast != null) {
                        ore = new QueryOre( d_rdbms, dbName, strLast );
                        for( enumeration = ore.elements(); enumeration.hasMoreElements(); ) {
                                data = (Vector) enumeration.nextElement();
                                // The first column of the first row is cast to Date; later rows
                                // are ignored.
                                lastLoadDate = (Date)data.get(0);
                                break;
                        }
                        ore.free();
                    }
            }
            else
            {
                ore.free();
            }
        }
        catch (MinerException mEx) {
            s_log.error("Unable to retrieve the last load time of " + dbName + ".");
        }
        // Only reached when d_args is non-null, because a load date requires the catalog argument;
        // stored as yyyy-MM-dd HH:mm:ss.
        if(lastLoadDate != null)
            d_args.setValue("KEY_THRESHOLD_LAST_LOAD_TIME",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(lastLoadDate));
        return d_query.getThresholdQuery( d_args, listExludedGEMTypes, d_rdbms);
    }
    
    /**
     * Accepts letters, digits and _ . $ # @ only; for example "cat.schema" passes, while "a b" and
     * "" fail.
     */
    private static boolean isIdentifier( String strName )
    {
        if( strName.length() == 0 )
            return false;
        for( int ii = 0; ii < strName.length(); ii++ )
        {
            char c = strName.charAt( ii );
            if( !Character.isLetterOrDigit( c ) && c != '_' && c != '.' && c != '$' && c != '#' && c != '@' )
                return false;
        }
        return true;
    }

    /**
     * Doubles each single quote, so it's becomes 'it''s'; null yields the quoted word null.
     */
    private static String quoteLiteral( String strValue )
    {
        if( strValue == null )
            return "'null'";
        StringBuffer sb = new StringBuffer( "'" );
        for( int ii = 0; ii < strValue.length(); ii++ )
        {
            char c = strValue.charAt( ii );
            if( c == '\'' )
                sb.append( '\'' );
            sb.append( c );
        }
        return sb.append( '\'' ).toString();
    }

    /**
     * An iRows of -1 means the rows are counted by running getRowsQuantity; d_query must be set by
     * then, as it is dereferenced without a check.
     */
    private String getRemainderReport( int iRows )
    {
        String strColName = null;
        String strFinal = null;
        
        if( d_query != null )
        {
            strColName = d_query.getQueryNormal( d_rdbms );
        }
        
        if( iRows == -1 )
        {
            iRows = getRowsQuantity( );
        }
        
        // Rows beyond the top-N part; for example 25 rows with top 10 gives 15.
        int iRest = iRows - d_query.getTop();
        
        String strRow = "rownum";
        
        if( iRest > 0 )
        {
            // Numbers the rows, takes the last iRest rows by sorting descending and applying the
            // database's row limit, then restores ascending order.
            strFinal = "SELECT * FROM ( "
                + "SELECT * FROM ( "
                    + "SELECT dummy_alias1.*,ROWNUMBER() OVER() AS " + strRow + " "
                    + "FROM ( " + strColName + " ) AS dummy_alias1"
                + " ) AS dummy_alias2 "
                + "ORDER BY " + strRow + " DESC" + d_rdbms.getSqlRowsCount( iRest )
                + ") AS dummy_alias3 "
                + "ORDER BY "+strRow;
        return( strFinal );
        }
        // When nothing lies beyond the top N, the ordinary query is returned.
        return( d_query.getQuery( d_rdbms ) );    // Not so optimal !
     }
    
    /**
     *  Return the number of rows in the current query.
     *  Note: this executes an additional count query.
     */
    public int getRowsQuantity( )
    {
        int iReturn = 0;
        String strFinal = null;
        String strFinalIntern = null;
        
        if( d_query != null )
        {
            strFinalIntern = d_query.getQueryNormal( d_rdbms );
            strFinal = "SELECT count(*) FROM ("+ strFinalIntern + ") AS dummy_alias_final";
        }
        else
        {
            return( 0 );
        }
        try 
        {
            QueryOre qOre = new QueryOre( d_rdbms, dbName, strFinal );
            for( Enumeration enuData = qOre.elements(); enuData.hasMoreElements(); )
            {
            	Vector vecRow = (Vector) enuData.nextElement();
                // Only the first row's first column is used, converted by getNumberOfType.
                iReturn = MinerManagerImpl.getNumberOfType(vecRow.get(0));
                break;
            }
            qOre.free();
        }
        catch( MinerException e_ ) {
            s_log.error( "unable to retrieve data" );
        }
        return( iReturn );
    }
    
    /**
     * Only TopX grains get SQL here; any other grain gives null.
     */
    public String getSql( Grain grain, int iRows )
    {
        String strReturn = null;
        
        if( grain instanceof Grain.TopX )
        {
            Grain.TopX grainTopX = (Grain.TopX) grain;
            String strFinal = getRemainderReport( iRows );
            strReturn = grainTopX.getRemainderQuantitySql( strFinal );
        }
        return( strReturn );
    }
    
    public boolean containsTimestamp( )
    {
        return( d_bContainsTimestamp );
    }

    /**
     * Top-X means the query has a top count above zero.
     */
    public boolean isTopX( )
    {
        if( d_query != null && d_query.getTop( ) > 0 )
        {
            return( true );
        }
        return( false );
    }
    
    /**
     * Gives null for top-X queries; otherwise the grain positions in attach order.
     */
    public int[] getSorting( )
    {
        if( isTopX( ) )
        {
            return( null );
        }
        return( getSorting( d_lSortingIndexes ) );
    }
    
    /**
     * Unboxes the Integer list into an int array in the same order; an empty list gives an empty
     * array.
     */
    protected static int[] getSorting( List lIndexes )
    {
        int[] arrSorting;
        int iIndexes = lIndexes.size();
        arrSorting = new int[ iIndexes ];
        
        for( int ii=0; ii < iIndexes; ii++ )
        {
            arrSorting[ii] = ((Integer) lIndexes.get(ii)).intValue( );
        }
        
        return( arrSorting );
    }
    
    /** Returns the index where a given column ( d_iCount ) is sorted    
     *  First level is 0 ( = default sort level ), 2nd level is 1 etc.
     *    e.g.:  srt0=1&srt1=3
     *           srt0 is defined by a column with index 1
     *           srt1 is defined by a column with index 3
     *           -> getSortLevel( d_args, 1 ) returns "0"
     */
    protected static int getSortLevel( Arguments args, int iTarget )
    {
        int iCounter = 0;    // start index
        boolean bCont = args != null;
        if( bCont == false )
        {
            iCounter = -1;    // Not sorted
        }
        
        while( bCont )
        {
            String strKey = "srt" + iCounter;
            String strValue = args.getValue( strKey );
            
            if( strValue == null )
            {
                iCounter = -1;
                bCont = false;
            }
            else if( iTarget == args.getIntValue( strKey ) )
            {
                bCont = false;    // Found, stop this loop
            }
            else
            {
                iCounter ++;
            }
        }
        return( iCounter );
    }
}
