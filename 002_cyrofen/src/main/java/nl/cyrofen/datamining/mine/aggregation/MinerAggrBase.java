/*
 * Builds grouped SQL over a per-period event table, aliased tbl. The caller supplies the select
 * and grouping fields, and the "tab" argument picks a summed hit column or a hit percentage. A
 * dimension's link table is joined only when its group argument is nonzero. dig runs the
 * subclass's three-argument buildQuery through digFirst. When that result has at least one row,
 * dig adds a two-row ore with the date parts of the earliest and latest timestamp in the day
 * table.
 */
package nl.cyrofen.datamining.mine.aggregation;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public abstract class MinerAggrBase extends MinerAggrCommon
{
    
    /**
     * Inclusive range constants for date and week values available to subclasses; weeks run from 0
     * to 54.
     */
    static final protected int YEAR_MIN = 1970;
    static final protected int YEAR_MAX = 2999;
    static final protected int MONTH_MIN = 1;
    static final protected int MONTH_MAX = 12;
    static final protected int WDAY_MIN = 1;
    static final protected int WDAY_MAX = 7;
    static final protected int WEEK_MIN = 0;
	static final protected int WEEK_MAX = 54;
	
    static final public boolean s_bNoNulls = false;
		
	public MinerAggrBase( String strMinerName )
	{
		super(strMinerName);

	}
	
	/**
	 * Alias of the period table; makeGroupWhere relies on it to join each link table to the period
	 * rows.
	 */
	final String strTblAfko = "tbl";
	
	/**
	 * Concatenates one ", table alias" fragment per selected dimension; with no group argument set
	 * it returns "".
	 */
	private String getGroupsFrom( Arguments args, String prefix ) throws MinerException
	{
		String strRet="";
		for( int i = 0; i < Def.STR_DIM.length ; i++ ) {
			String [] straDim = Def.STR_DIM[i];
			String strC2gTable = makeGroupFrom( args, prefix, straDim[1], straDim[0], straDim[2] );
			strRet = strRet + strC2gTable;
		}
		return strRet;
	}
	
	/**
	 * With prefix P, dimension source, alias src and srcgrpix=5 this gives ", Psourcec2g src".
	 * Unlike the two-table joins elsewhere, only the link table is joined and it takes the bare
	 * alias.
	 */
	private String makeGroupFrom( Arguments args, String prefix, String strGroup, String strDim, String afko ) throws MinerException {
		String strC2gTabl;
        strC2gTabl = prefix + strDim + "c2g";
		
		int gr = args.getIntValue( strGroup );
		return ( gr == 0 ) ? "" : ( ", " + strC2gTabl + " " + afko );
	}
	
	/**
	 * Combines the conditions of every dimension whose group argument is nonzero; the result may
	 * be null if none is.
	 */
	private String getGroupsWhere( Arguments args ) {
		String strRet = null;

		for( int i = 0; i < Def.STR_DIM.length ; i++ ) {
			String [] straDim = Def.STR_DIM[i];
			strRet = addWhere( strRet, makeGroupWhere( args, straDim[1], straDim[0], straDim[2] ) );
		}
		return strRet;
	}
	
	/**
	 * Any nonzero value, including a negative one, selects a group. For srcgrpix=5 the condition
	 * is "src.sourcegroupix=5 AND tbl.sourcecomboix=src.sourcecomboix".
	 */
	private String makeGroupWhere( Arguments args, String strGroup  , String strDim, String abbrev ) {
		int gr = args.getIntValue( strGroup );
        
        return ( gr == 0 ) ? null : 
                ( 
                    ( "" ) 
                    + abbrev + "." + strDim + "groupix=" + gr
                    + " AND "
                    + strTblAfko + "." + strDim + "comboix" + "=" + abbrev + "." + strDim + "comboix"
    	        );
	}
	
	/**
	 * Index 0, plain hits, is both the default column and the denominator of every percentage
	 * form.
	 */
	public static final String [] STRARR_HITCOLUMNS = { "hits", "polexhits", "atthits", "failhits" };
	
	static final boolean B_DEBUG = false;
	
	/**
	 * Returns the hit expression for the select list. Values 0..3 of "tab" sum one counter, 4..6
	 * give a percentage, and anything else falls back to 0.
	 */
	protected static final String getHitColumn2( Arguments args, String afko )
    {
        int colHits = args.getIntValue( "tab" );
        int pscale = args.getIntValue( "pscale" );
        if( pscale <= 0 )
        	pscale = 1;
        // The limit is 4*2-1 = 7, so only 0..6 survive; index 7 would map to column 4 and overrun
        // the array.
        if (( colHits < 0) || ( colHits >= (STRARR_HITCOLUMNS.length * 2 - 1 )))
            colHits = 0;

        StringBuffer s = new StringBuffer();
        // The column index is tab minus 3; tab 5 with pscale 1 gives "floor(round( 100.0 * 1 *
        // sum(tbl.atthits) / sum(tbl.hits),0))", the share of attempted hits in percent.
        if( colHits >= STRARR_HITCOLUMNS.length ) {
            int ixColumn = colHits - STRARR_HITCOLUMNS.length + 1;
            s.append("floor(round( ");
            s.append("100.0 * ");
            s.append(pscale + " * "); 
            s.append("sum(");
            s.append(afko + "." + STRARR_HITCOLUMNS[ixColumn]); 
            s.append(")");
            s.append(" / ");
            s.append("sum(");
            s.append(afko + "." + STRARR_HITCOLUMNS[0]);
            s.append(")");
            s.append(",0))");
        }
        else {
            s.append("sum(");   
            s.append(afko + "." + STRARR_HITCOLUMNS[colHits]);
            s.append(")");
            s.append(" AS "); s.append( afko ); s.append("_sum");
        }
        return s.toString();
    }
	
	/**
	 * Yields the same alias name as the sum branch of getHitColumn2, for example "tbl_sum".
	 */
	protected static final String getHitColumnSum( String afko )
    {
		return ( afko ) + "_sum";
    }

	/** tbl sql pattern */
	protected String buildQuery( Rdbms rdbms, Arguments args, String g2bprefix, String strTimePart, String strSelectFields, String [][] group, String strAddWhere ) throws MinerException
	{
		// The caller's select fields double as GROUP BY and ORDER BY lists, so they must be plain
		// grouping expressions. The optional group array adds further aliased columns after
		// count(*).
		String strTableDaga = g2bprefix + strTimePart;
		String strHitFields = getHitColumn2( args, strTblAfko );
				
		String strWhere = null; 
		// This stays null, so only the caller's extra condition and the group joins reach the
		// WHERE clause.
		String strExtraWhere = null;
		String strFrom = getGroupsFrom( args, g2bprefix );
		String strGroupWhere = getGroupsWhere( args );
		
    	strWhere = addWhere( strWhere, strAddWhere );
        strWhere = addWhere( strWhere, strExtraWhere );
        
        strWhere = addWhere( strWhere, strGroupWhere );
        
        StringBuffer s = new StringBuffer();

        s.append( "SELECT " );
        
        s.append( strSelectFields ); 
        
        s.append(", ");
        s.append( strHitFields );
        s.append( ", ");
        s.append( "count(*)" );

        if(group!=null){
            String strGroupSel = extractSelect( group, true );
            s.append( ", " ); s.append( strGroupSel );
        }
        s.append( " FROM " );
        s.append( " " );
        s.append( strTableDaga );
        s.append( " " );
        s.append( strTblAfko );
        // Link tables follow the period table directly, since each fragment from getGroupsFrom
        // starts with its own comma.
        s.append( strFrom == null ? "" : strFrom );
        s.append( ( strWhere == null ) ? "" : ( " WHERE " + strWhere ) );
        s.append( " GROUP BY " );
        s.append( strSelectFields );
        s.append( " ORDER BY " );
        s.append( strSelectFields );
        s.append( "" );
        
        return s.toString();
        
	}

    /** tbl sql pattern */
    protected String buildQuery( Rdbms rdbms, Arguments args, String g2bprefix, String strTimePart, String strSelectFields, String strGroupFields, String [][] afld, String strAddWhere ) throws MinerException
    {
        // Same query as the other overload, except that grouping and ordering use strGroupFields,
        // so the select list may hold expressions that differ from the grouping keys.
        String strTableDaga = g2bprefix + strTimePart;
        String strHitFields = getHitColumn2( args, strTblAfko );
                
        String strWhere = null; 
        String strExtraWhere = null;
        
        String strFrom = getGroupsFrom( args, g2bprefix );
        
        String strGroupWhere = getGroupsWhere( args );
        
        strWhere = addWhere( null, strAddWhere );
        strWhere = addWhere( strWhere, strExtraWhere );
        
        strWhere = addWhere( strWhere, strGroupWhere );

        
        StringBuffer s = new StringBuffer();
        
        s.append( "SELECT " );
        
        s.append( ( strSelectFields ) );
        s.append( ", " );
        s.append( strHitFields );
        s.append( ", " );
        s.append( "count(*)" );
        if(afld!=null){
            String strAddFld = extractSelect( afld, true );
            s.append( ", " ); s.append( strAddFld );
        }

        s.append( " FROM " );
        s.append( " " );
        s.append( strTableDaga );
        s.append( " " );
        s.append( strTblAfko );
        s.append( strFrom == null ? "" : strFrom );
        s.append( ( strWhere == null ) ? "" : ( " WHERE " + strWhere ) );
        s.append( " GROUP BY " );
        s.append( strGroupFields );
        s.append( " ORDER BY " );
        s.append( strGroupFields );
        s.append( "" );
        
        return s.toString();
        
    }

	
    /**
     * Joins field expressions with ", ", adding " AS alias" when bAlias is set and the alias is
     * not null. {{"tbl.year","y"},{"tbl.month",null}} gives "tbl.year AS y, tbl.month"; an empty
     * array gives "".
     */
    static String extractSelect( String [][] afld, boolean bAlias ){
        // afld[i][0] field, afld[i][1] alias
        StringBuffer sb = new StringBuffer();
        for( int i = 0; i < afld.length ; i++ ) {
            String [] str = afld[i];
            
            String strFld = str[0];
            
            sb.append( strFld );

            String strAs = str[1];
            if( bAlias && ( strAs != null ) )
                sb.append( " AS " + strAs );
            
            if( i < ( afld.length - 1 ) )
                sb.append( ", " );
            
        }
        return sb.toString();
    }
    
    /**
     * Builds the SQL through the subclass's three-argument buildQuery and wraps it in a QueryOre
     * for the g2b database; database errors become a MinerException with the error message.
     */
    public OreSet digFirst(OreSet rs, Rdbms rdbms, Arguments args ) throws MinerException
    {
        QueryOre orr = null;
        try
        {
            String strSql = buildQuery( rdbms, args, rdbms.getTablePrefix( "g2b" ) );
            
            String strDatabaseG2B = d_mm.getDatabaseG2b( args );
            orr = new QueryOre( rdbms, strDatabaseG2B, strSql);        
            return new OreSetImpl(orr);
        }
        catch(nl.cyrofen.datamining.mine.MinerException me)
        {
            throw me;
        }
        
        catch(RdbmsException e)
        {
            throw new MinerException("Miner Failure: " + e.getMessage() );
        }
    }
    
    
    /**
     * The cast holds because digFirst returns an OreSetImpl whenever it does not throw. Bounds are
     * added only when size() reports at least one entry and getBounds found both dates.
     */
    public OreSet dig(OreSet rs, Rdbms rdbms, Arguments args ) throws MinerException
    {
        OreSetImpl ore = (OreSetImpl) digFirst( rs, rdbms, args );
        if( ( ore != null ) && ( ore.size() >= 1 ) ) {
            LocalOre oreBounds = getBounds( rdbms, args );
            if( oreBounds != null ){
                ore.add( oreBounds );
            }
        }
        return ore;
    }
    
    
    /**
     * One calendar is shared by all callers, in the default time zone and locale; makeDateVector
     * locks it around setTime and the reads so that concurrent calls cannot mix their dates.
     */
    private static Calendar s_calAux = new GregorianCalendar();
    private static void addToVector( List vec, Calendar cal, int field ) {
        int iVal = cal.get( field );
        String s = "" + iVal;
        vec.add( s );
    }
    
    /**
     * Produces five strings: year, month, day of month, day of week and week of year.
     */
    private static List makeDateVector( Date date ) {
        Vector vec = new Vector();
        synchronized (s_calAux) {
            s_calAux.setTime( date );
            addToVector( vec, s_calAux, Calendar.YEAR );
            // Calendar.MONTH counts from zero, so a March date yields "2", while day of week runs
            // 1 (Sunday) to 7. Week of year follows the default locale's week rules.
            addToVector( vec, s_calAux, Calendar.MONTH );
            addToVector( vec, s_calAux, Calendar.DAY_OF_MONTH );
            addToVector( vec, s_calAux, Calendar.DAY_OF_WEEK );
            addToVector( vec, s_calAux, Calendar.WEEK_OF_YEAR );
        }
        return vec;
    }
    
    
    /**
     * Always reads the day table and applies no filter, so the bounds span all stored data
     * whatever period or arguments the main query used.
     */
    protected LocalOre getBounds( Rdbms rdbms, Arguments args ) throws MinerException
    {
        ResultSet rs = null;
        LocalOre ore = null;
        try
        {
            String strTablePrefix = rdbms.getTablePrefix( "g2b" );
            
            String strTableDaga = strTablePrefix + "days";
            
            String strSelect = "SELECT MIN(tbl.timestamp), MAX(tbl.timestamp) FROM "
                + strTableDaga + " " + strTblAfko;
            
            rs = rdbms.getResultSet(strSelect);
            
            if (rs != null && rs.next()){
                java.sql.Date dMin = rs.getDate(1);
                java.sql.Date dMax = rs.getDate(2);
                List vecMin=null, vecMax=null;
                if( dMin != null ) {
                    vecMin = makeDateVector( dMin );
                }
                if( dMax != null ) {
                    vecMax = makeDateVector( dMax );
                }
                // If the table is empty or either extreme is null, no ore is built and null is
                // returned, and dig then adds nothing.
                if( ( vecMin != null ) && ( vecMax != null ) ) {
                    ore = new LocalOre();
                    ore.addRow( vecMin );
                    ore.addRow( vecMax );
                }
            }
            
            return ore;
        }
        
        catch(RdbmsException e)
        {
            throw new MinerException( e.getMessage() );
        }
        catch (SQLException e) {
            throw new MinerException( "" + e );
        }

    }
    
	
}
