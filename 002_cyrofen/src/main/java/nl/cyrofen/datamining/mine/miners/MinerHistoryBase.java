/*
 * Runs a stored procedure over a time window and returns its rows together with the window itself.
 * dig gets the query ore from buildQuery. buildQuery hands SQLOreImplEnum the database chosen by
 * d_mm, the procedure name d_strSP and the two-element list from buildTimespan. dig then appends a
 * local ore that holds the start and stop timestamps. Subclasses may override buildQuery, but
 * buildTimespan is final, so the start-then-stop order of the list stays fixed.
 */
package nl.cyrofen.datamining.mine.miners;

import java.sql.Timestamp;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.SQLOreImplEnum;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

//##########################################################
//##########################################################

public class MinerHistoryBase extends MinerBase
{
	//==========================================================
	// VARS
	//

	/**
	 * the name of the Miner
	 */
	protected String d_strMiner = null;

	/**
	 * the name of the StoredProcedure
	 */
	protected String d_strSP = null;

	private static final boolean B_DEBUG = false;

	//==========================================================

	/**
	 * Constructor. <BR>
	 */
	public MinerHistoryBase (String miner, String strSP)
	{
		super( miner);
		
		// Kept so that the failure message built in dig can name the miner.
		d_strMiner = miner;
		d_strSP = strSP;
	} // constructor MinerHistoryBase

	//==========================================================
	// METHODS
	//

	//==========================================================

	//==========================================================

	protected final List buildTimespan( Rdbms rdbms, Arguments args)
		throws RdbmsException
	{
		Timestamp tsFrom = getStartDateTimeArg( args);
		Timestamp tsTo   = getStopDateTimeArg( args);
		
		// Index 0 holds the start and index 1 the stop timestamp; SQLOreImplEnum receives them in
		// this order together with d_strSP.
		List listTimespan = new Vector();
		
		listTimespan.add( tsFrom); // 0
		listTimespan.add( tsTo);    // 1

		return listTimespan;
	}

	//==========================================================

	protected Ore buildQuery( Rdbms rdbms, Arguments args)
		throws RdbmsException, MinerException
	{
		// build Query
		return new SQLOreImplEnum( rdbms, d_mm.getDatabaseGem( args), d_strSP,
			buildTimespan( rdbms, args));
	}

	//==========================================================

	public OreSet dig( OreSet set, Rdbms rdbms, Arguments args)
		throws MinerException
	{
		try
		{
			// Any exception from building or running the query, checked or not, is wrapped in a
			// MinerException that names the miner and keeps the cause.
			Ore queryOre = buildQuery( rdbms, args);
			
			OreSetImpl resultSet = new OreSetImpl( queryOre);

			Timestamp ts1 = this.getStartDateTimeArg(args);
			Timestamp ts2 = this.getStopDateTimeArg(args);
			
			LocalOre lo = new LocalOre();
			
			// The second ore of the set has row 0 holding the start and row 1 holding the stop
			// timestamp, read again from args rather than taken from the timespan list.
			lo.addAsNewRow( ts1);
			lo.addAsNewRow( ts2);
			
			resultSet.add( lo);
            
			return resultSet;
		}
		catch( Exception ex)
		{
			throw new MinerException( "Miner ("+ d_strMiner + ") Failure: " + ex.getMessage(), ex);
		}
	} // dig
    
	//
	// METHODS
	//==========================================================
	
} // class MinerHistoryBase

//##########################################################
//##########################################################
