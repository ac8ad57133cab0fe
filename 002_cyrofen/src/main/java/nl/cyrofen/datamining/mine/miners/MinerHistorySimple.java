/*
 * Base for history miners whose SQL text is written by a subclass in buildSQLQuery and run as a
 * plain query. dig first switches the connection to the database chosen by d_mm. It then passes
 * the "sec" table prefix to buildSQLQuery, runs the returned text through QueryOre and appends a
 * local ore with the start and stop timestamps. The getQueryTimeFilter helpers and the min/max and
 * order helpers produce SQL fragments on eventtimestamp for subclasses to splice into their
 * queries.
 */
package nl.cyrofen.datamining.mine.miners;

import java.sql.Timestamp;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

//##########################################################
//##########################################################

public abstract class MinerHistorySimple extends MinerBase
{
	//==========================================================
	// VARS
	//

	/**
	 * the name of the Miner
	 */
	protected static String d_strMiner = null;

	//==========================================================

	/**
	 * Constructor. <BR>
	 */
	public MinerHistorySimple (String miner)
	{
		super( miner);
	} // constructor MinerHistorySimple

	//==========================================================
	// METHODS
	//

	//==========================================================

	/**
	 * build the query here
	 */
	public abstract String buildSQLQuery( Rdbms rdbms, Arguments args, String sTpx)
		throws MinerException;

	//==========================================================

	public OreSet dig( OreSet set, Rdbms rdbms, Arguments args)
		throws MinerException
	{
		try
		{
            // Only RdbmsException is wrapped below, so a MinerException thrown by buildSQLQuery
            // reaches the caller unchanged.
            rdbms.changeDatabase( d_mm.getDatabaseGem( args));
			//build the query
			String sQuery = buildSQLQuery( rdbms, args, rdbms.getTablePrefix("sec"));

			String strDatabase = d_mm.getDatabaseGem( args);

			QueryOre queryOre = new QueryOre( rdbms, strDatabase, sQuery);
			
			OreSetImpl resultSet = new OreSetImpl( queryOre);

			Timestamp ts1 = this.getStartDateTimeArg(args);
			Timestamp ts2 = this.getStopDateTimeArg(args);
			
			LocalOre lo = new LocalOre();
			
			lo.addAsNewRow( ts1 );
			lo.addAsNewRow( ts2 );
			
			resultSet.add( lo);		
					
			return resultSet;
		}
		catch( RdbmsException ex)
		{
			throw new MinerException( "Miner ("+ d_strMiner + ") Failure: " + ex);
		}
	} // dig

	//==========================================================

	/**
	 * build the filter clauses for the querys
	 */
	public static String getQueryTimeFilter( Arguments args, String sTablePrefix, String strSQL, Rdbms rdb)
	{
		Timestamp ts1 = getStartDateTimeArg( args);
		Timestamp ts2 = getStopDateTimeArg( args);

		// With prefix "evt" and both bounds set, the result is " AND evt.eventtimestamp >= " plus
		// the start date, followed by " AND evt.eventtimestamp <= " plus the stop date, each date
		// rendered by rdb.toDate.
		strSQL = " AND " + sTablePrefix + ".eventtimestamp";

		return getQueryTimeFilter( ts1, ts2, strSQL, rdb);
	}

	static protected String getQueryTimeFilter( Timestamp ts1, Timestamp ts2, String strSQL, Rdbms rdb)
	{
		String strFiltered = "";

		// Each bound contributes its own clause starting with AND, so a missing bound simply drops
		// out; with both timestamps null the result is the empty string.
		strFiltered += getQueryTimeFilter( ts1, strSQL + " >= ", rdb);
		strFiltered += getQueryTimeFilter( ts2, strSQL + " <= ", rdb);

		return strFiltered;
	}

	//==========================================================

	static protected String getQueryTimeFilter( Timestamp ts, String strSQL, Rdbms rdb)
	{
		String strFiltered = "";

		// A null timestamp yields no clause at all rather than a comparison against null.
		if( ts != null)
		{
			strFiltered += strSQL + rdb.toDate( ts);
		}
		
		return strFiltered;
	}

	//==========================================================

	public String getQueryMinMaxTime( Arguments args, String sTablePrefix)
	{
		String strFilter = "";
		
		// Both items end with a comma, so the caller must put another select item after this
		// fragment.
		strFilter += " MIN(" + sTablePrefix + ".eventtimestamp)" + ",";
		strFilter += " MAX(" + sTablePrefix + ".eventtimestamp)" + ",";

		return strFilter;
	}
	
	//==========================================================
	
	public String getOrderClause( Arguments args, String sTablePrefix)
	{
		String strFilter = "";
		String sTimezone = args.getValue("timezone");		

		// The fragment starts with ORDER BY, so it has to come last in the query.
		strFilter = " ORDER BY ("+ sTablePrefix + ".eventtimestamp)";		
		
		return strFilter;
	}

	//
	// METHODS
	//==========================================================

} // class MinerHistorySimple

//##########################################################
//##########################################################
