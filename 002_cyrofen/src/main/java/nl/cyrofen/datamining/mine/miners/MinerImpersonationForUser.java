/*
 * Builds the SQL for the events of one source, whose index is read from the integer argument
 * srcdetix. The three tables get the caller's prefix sTpx. The text is passed through
 * createOrderedQuery with an order clause built from the Avent sort constants and the client's
 * sort arguments.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

//##########################################################
//##########################################################

/**
 * ImpersonationEventsInUser <BR>
 *
 */
public class MinerImpersonationForUser extends MinerSimple
{
	//==========================================================
	// CONSTANTS
	//

	public static final String STR_MINER = "impersonationeventsforuser";

	//==========================================================

	/**
	 * Constructor. <BR>
	 */
	public MinerImpersonationForUser()
	{
		super( STR_MINER);
	} // constructor MinerImpersonationForUser

	//==========================================================

	//==========================================================

	public String buildQuery( Rdbms rdbms, Arguments args, String sTpx)
		throws MinerException
	{
		// constants
		final String sDestDetID = "srcdetix";

		// vars
		String strSQL = "";

		// The index is concatenated as an int, so only a number can reach the WHERE clause.
		int iSourceIX = -1;

		//get parameters
		iSourceIX = args.getIntValue( sDestDetID);

		// all events of the source's streams except the first event of each stream
		strSQL = "" +	
			"SELECT vwa.* "+
			"FROM   " + sTpx + "vwAvent vwa, " + sTpx + "event evt, " + sTpx + "stream str "+
			"WHERE vwa.sourceix=" + iSourceIX + "  AND str.streamix=vwa.streamix"+
				"  AND evt.eventix=str.firsteventix"+
				"  AND vwa.eventix<>evt.eventix";
		
		// build Query
		String strQuery = createOrderedQuery( 
			strSQL, 
			createOrderClause( STRARR3_SORT_AVENT, args, INTARR_DEFAULT_SORT_AVENT));

		// Each vwAvent row is paired with its stream's first event, and the inequality on eventix
		// removes that first event; a stream with a single event therefore contributes no rows.
		return strQuery;
	}

	//==========================================================
} // class MinerImpersonationForUser

//##########################################################
//##########################################################
