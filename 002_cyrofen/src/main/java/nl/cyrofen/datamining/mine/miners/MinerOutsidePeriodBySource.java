package nl.cyrofen.datamining.mine.miners;

import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.SQLOreImplEnum;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * Logging Summary Query Miner.
 */
public class MinerOutsidePeriodBySource extends MinerTempTableSimple
{
	public static final String STR_MINER = "outsideperiodbysource";

	/**
	 * CONSTRUCTOR.
	 */
	public MinerOutsidePeriodBySource ()
	{
		super (STR_MINER);
	}

	/**
	 * Fills the period group temp table.
	 */
	public void buildTables (Rdbms oRdbms, Arguments oArgs)
		throws RdbmsException, MinerException
	{
		// The procedure gets no parameters. The period group table filled here is the only
		// selection this class supplies.
		buildPeriodgroupTable (d_mm, oRdbms, oArgs);
	}


	/**
	 * Runs the stored procedure counting events per user in the period group.
	 */
	public Ore buildQuery (Rdbms oRdbms, Arguments oArgs)
		throws RdbmsException, MinerException
	{

		String strGEM = null;
		// The empty parameter list means the procedure depends on the table from buildTables.
		Vector oParams = new Vector ();
		String strBase = "spEventCntByUserInPeriodGroup";
		return new SQLOreImplEnum (oRdbms, strGEM, strBase, oParams);
	}

}
