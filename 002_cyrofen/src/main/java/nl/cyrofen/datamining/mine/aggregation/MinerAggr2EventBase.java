/*
 * Builds and runs one grouped SQL query over a per-period event table, aliased tbl, joined to the
 * group table and the combo-to-group link table of every dimension in Def. Each subclass shown
 * defines a three-argument buildQuery that turns date arguments into extra WHERE text with the
 * static getSql helpers. It then calls the five-argument buildQuery here with its period suffix.
 * dig calls that entry point and wraps the SQL in a QueryOre. Each result row holds the group
 * index and group name of every dimension, the summed hit column and a row count.
 */
package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManagerImpl;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public abstract class MinerAggr2EventBase extends MinerAggrCommon
{
    /**
     * Inclusive bounds for the date-part filters below; each field is checked on its own, so day
     * 31 passes for any month.
     */
    static final protected int DAY_MIN = 1;
    static final protected int DAY_MAX = 31;
    static final protected int YEAR_MIN = 1970;
    static final protected int YEAR_MAX = 2999;
    static final protected int MONTH_MIN = 1;
    static final protected int MONTH_MAX = 12;
    static final protected int HOUR_MIN = 0;
    static final protected int HOUR_MAX = 23;
    static final protected int WDAY_MIN = 1;
    static final protected int WDAY_MAX = 7;
    
    static final public boolean s_bNoNulls = true; 
	
    /**
     * Returns a condition comparing the year of tbl.timestamp, as produced by the database's year
     * function, with the requested year passed through rdbms.toChar. It returns null when the year
     * is outside 1970..2999, meaning no year filter.
     */
    protected static String getSqlYear(Rdbms rdbms, Arguments args)
    {
        int year = args.getIntValue("year");
        if ((year < YEAR_MIN) || (year > YEAR_MAX))
            return null;
        
        
        StringBuffer s = new StringBuffer();

        // The date-part expression is wrapped by MinerManagerImpl.getSqlToColumn together with the
        // raw column name before the comparison is appended.
        s.append( MinerManagerImpl.getSqlToColumn( rdbms.sqlDateToYear( "tbl" + "." + "timestamp" ), "tbl" + "." + "timestamp") );
        s.append("=");
        s.append( rdbms.toChar( String.valueOf( year ) ) );
        
        return s.toString();
    }
    
    /**
     * Same pattern as getSqlYear for the month part; a month outside 1..12 yields null.
     */
    protected static String getSqlMonth(Rdbms rdbms, Arguments args)
    {
        int month = args.getIntValue("month");
        if ((month < MONTH_MIN) || (month > MONTH_MAX))
            return null;
        
        
        StringBuffer s = new StringBuffer();

        s.append( MinerManagerImpl.getSqlToColumn( rdbms.sqlDateToMonth( "tbl" + "." + "timestamp" ), "tbl" + "." + "timestamp") );
        s.append("=");
        s.append( rdbms.toChar( String.valueOf( month ) ) );
        
        return s.toString();
    }

    /**
     * Same pattern for the day of month; only values 1..31 produce a condition.
     */
    protected static String getSqlDay(Rdbms rdbms, Arguments args)
    {
        int day = args.getIntValue("day");
        if ((day < DAY_MIN) || (day > DAY_MAX))
            return null;
        
        
        StringBuffer s = new StringBuffer();

        s.append( MinerManagerImpl.getSqlToColumn( rdbms.sqlDateToDay( "tbl" + "." + "timestamp" ), "tbl" + "." + "timestamp") );
        s.append("=");
        s.append( rdbms.toChar( String.valueOf( day ) ) );
        
        return s.toString();
    }

    /**
     * Same pattern for the hour; only 0..23 produce a condition.
     */
    protected static String getSqlHour(Rdbms rdbms, Arguments args)
    {
        int hour = args.getIntValue("hour");
        if ((hour < HOUR_MIN) || (hour > HOUR_MAX))
            return null;
        
        
        StringBuffer s = new StringBuffer();

        s.append( MinerManagerImpl.getSqlToColumn( rdbms.sqlDateToHour( "tbl" + "." + "timestamp" ), "tbl" + "." + "timestamp") );
        s.append("=");
        s.append( rdbms.toChar( String.valueOf( hour ) ) );
        
        return s.toString();
    }

    /**
     * Same pattern for the weekday; only 1..7 produce a condition.
     */
    protected static String getSqlWeekday(Rdbms rdbms, Arguments args)
    {
        int weekday = args.getIntValue("weekday");
        if ((weekday < WDAY_MIN) || (weekday > WDAY_MAX))
            return null;
        
        
        StringBuffer s = new StringBuffer();

        s.append( MinerManagerImpl.getSqlToColumn( rdbms.sqlDateToWeekDay( "tbl" + "." + "timestamp" ), "tbl" + "." + "timestamp") );
        s.append("=");
        s.append( rdbms.toChar( String.valueOf( weekday ) ) );
        
        return s.toString();
    }

    
	public MinerAggr2EventBase( String strMinerName )
	{
		super(strMinerName);

	}
	
    /**
     * For alias src and dimension source this gives " srcgrp.sourcegroupix,
     * srcgrp.sourcegroupname". The same text serves as select list and GROUP BY list.
     */
    private static String makeSelect( String afko, String strDim )
    {
    	StringBuffer sb = new StringBuffer();
        sb.append( " " ); sb.append( afko ); sb.append( "grp" );
        sb.append( "." );
        sb.append( strDim ); sb.append( "groupix" );
        sb.append( "," );
        sb.append( " " ); sb.append( afko ); sb.append( "grp" );
        sb.append( "." );
        sb.append( strDim ); sb.append( "groupname" );
        sb.append( "" );
    	
    	return sb.toString();
    }
	
    /**
     * For src/source this gives "srcgrp.sourcegroupix"; ordering is by group index, not name.
     */
    private static String makeOrder( String afko, String strDim )
    {
    	StringBuffer sb = new StringBuffer();
        sb.append( afko ); sb.append( "grp" );
        sb.append( "." );
        sb.append( strDim ); sb.append( "groupix" );

    	return sb.toString();
    }
	
	/**
	 * Names the two tables of a dimension from the prefix. With prefix P and src/source the result
	 * is " Psourcegroup srcgrp, Psourcec2g srcc2g".
	 */
	private String makeFrom( Arguments args, String prefix, String afko, String strDim ) throws MinerException
	{
		String strGroupTabl;
		String strC2gTabl;
		{
			StringBuffer sb = new StringBuffer();
	        sb.append( prefix ); sb.append( strDim ); sb.append( "group" );
	        strGroupTabl = sb.toString();
	
			StringBuffer sc = new StringBuffer();
	        sc.append( prefix ); sc.append( strDim ); sc.append( "c2g" );
	        strC2gTabl = sc.toString();
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append( " " );
		sb.append( strGroupTabl );
		sb.append( " " );
		sb.append( afko );
		sb.append( "grp" );
		sb.append( "," );
		sb.append( " " );
		sb.append( strC2gTabl );
		sb.append( " " ); sb.append( afko ); sb.append( "c2g" );
		return sb.toString();
	}
	
	/**
	 * Joins the group table to the link table on the group index, and the link table to tbl on the
	 * combo index. If the dimension's group argument is above zero it also restricts to that
	 * group; for example srcgrpix=5 appends " AND srcc2g.sourcegroupix=5".
	 */
	private static String makeWhere( Arguments args, String strControlcode, String afko, String strDim ) {
		int gix = args.getIntValue( strControlcode );
		
    	StringBuffer sb = new StringBuffer();
    	sb.append( " " );
        sb.append( afko );
        sb.append( "grp" );
        sb.append( "." );
        sb.append( strDim );
        sb.append( "groupix" );
        sb.append( "=" );
        sb.append( afko );
        sb.append( "c2g" );
        sb.append( "." );
        sb.append( strDim );
        sb.append( "groupix" );
        sb.append( " AND" );
        sb.append( " " );
        sb.append( afko );
        sb.append( "c2g" );
        sb.append( "." ); sb.append( strDim ); sb.append( "comboix" );
        sb.append( "=" ); sb.append( "tbl" ); sb.append( "." ); sb.append( strDim ); sb.append( "comboix" );
        sb.append( ( gix > 0 ) ? ( " AND " + afko + "c2g" + "." + strDim + "groupix=" + gix ) : "" );
        sb.append( "" );
        return sb.toString();
	}

    /**
     * The event table is prefix plus period suffix, for example P + "days". strAddWhere carries
     * the subclass's date filters and may be null.
     */
    protected String buildQuery( Rdbms rdbms, Arguments args, String g2bprefix, String strTimePart, String strAddWhere ) throws MinerException
    {
    	String strTableDaga = g2bprefix + strTimePart;
		String strHitFields = super.getHitColumn(args);
    	
    	String strSelect = null;
    	String strFrom = null;
    	String strWhere = null;
    	String strOrder = null;
    	
    	// Every dimension in Def is always joined and grouped, whatever filters are set, so each
    	// row is one combination of groups across all seven dimensions.
    	for( int i=0; i < Def.STR_DIM.length; i++ ) {
    		String [] straDim = Def.STR_DIM[i];
    		String strDim = straDim[0];
    		String strGix = straDim[1];
    		String afko = straDim[2];
    		strSelect = addSmart( strSelect, ", ", makeSelect( afko, strDim ) );
        	strFrom = addSmart(strFrom, ", ", makeFrom( args, g2bprefix, afko, strDim ) );
        	strWhere = addSmart(strWhere, " AND ", makeWhere( args, strGix, afko, strDim ) );
        	strOrder = addSmart( strOrder, ", ", makeOrder( afko, strDim ) );
    	}
    	
    	{
    		// only rows with a non-zero hit count
    		StringBuffer sb = new StringBuffer();
    	    sb.append( "tbl" ); sb.append( "." );
    	    sb.append( strHitFields ); 
    	    sb.append( " <> 0 " );
    	    String str = sb.toString();
    	    // WHERE order is the dimension joins, then the subclass date filters, then the
    	    // nonzero-hit test on the chosen hit column.
    	    strWhere = addWhere( addWhere( strWhere, strAddWhere ), str );
    	}
    	
        StringBuffer s = new StringBuffer();

        s.append( "SELECT " );
        s.append( strSelect );
        s.append( ", " );
        // The hit column comes from getHitColumn, so the "tab" argument decides which counter is
        // summed.
        s.append( "sum(" ); s.append( "tbl" ); s.append( "." ); s.append( strHitFields ); s.append( ")" );
        s.append( ", " );
        s.append( "count(*)" );

        s.append( " FROM " );
        s.append( " " );
        s.append( strTableDaga );
        s.append( " " );
        s.append( "tbl" );
        s.append( ", " );
        s.append( strFrom );
        s.append( ( strWhere == null ) ? "" : ( " WHERE " + strWhere ) );
        // Grouping by the whole select list (index and name per dimension) keeps the two aggregate
        // columns valid SQL.
        s.append( ( strSelect == null ) ? "" : ( " GROUP BY " + strSelect ) );
        s.append( ( strOrder == null ) ? "" : ( " ORDER BY " + strOrder ) );
        s.append( "" );
        
        return s.toString();
    }
    
    
	/**
	 * Builds the SQL with the subclass's three-argument buildQuery and the g2b table prefix, then
	 * runs it against the database that d_mm names for these arguments.
	 */
	public OreSet dig(OreSet rs, Rdbms rdbms, Arguments args ) throws MinerException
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
	        // A database error is turned into a MinerException carrying the error's string form; a
	        // MinerException from query building passes through unchanged.
	        throw new MinerException("Miner Failure: " + e );
	    }
	}
	
    
}
