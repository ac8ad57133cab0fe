/*
 * Counts logon events per user for one platform by running a stored procedure rather than built
 * SQL. The constructor passes the procedure name to the base class. buildQuery reads the platform
 * index and the start and stop timestamps from the arguments and passes them as three parameters
 * to the procedure named by the inherited d_strSP field.
 */
package nl.cyrofen.datamining.mine.miners;

import java.sql.Timestamp;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.SQLOreImplEnum;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * History Miner counting logon events per user on one platform.
 */
public class MinerPlatformHistoryUsersLogon extends MinerHistoryBase
{
	public static final String STR_MINER = "platformuserlogon";

	/**
	 * CONSTRUCTOR.
	 */
	public MinerPlatformHistoryUsersLogon ()
	{
		super (STR_MINER, "spLogonEventCntByUserForPlatf");
	}

	/**
	 * Runs the stored procedure for the platform within the start/stop time.
	 */
	protected Ore buildQuery (Rdbms oRdbms, Arguments oArgs)
		throws RdbmsException, MinerException
	{
		//----------------------------------
		// Handle Platform id.
		//----------------------------------
		int nPlfDetIx = oArgs.getIntValue ("plfdetix");

		Timestamp oStart = getStartDateTimeArg (oArgs);
		Timestamp oStop = getStopDateTimeArg (oArgs);

		String strGEM = null;
		List oParams = new Vector ();
		// Parameters are positional: platform index, then start, then stop, wrapped as Integer and
		// Timestamp objects for the call.
		oParams.add (new Integer (nPlfDetIx));
		oParams.add (oStart);
		oParams.add (oStop);
		String strBase = d_strSP;
		return new SQLOreImplEnum (oRdbms, strGEM, strBase, oParams);
	}


}
