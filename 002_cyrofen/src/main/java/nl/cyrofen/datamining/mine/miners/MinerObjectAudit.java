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
public class MinerObjectAudit extends MinerTempTableSimple
{
	public static final String STR_MINER = "objectaudit";

	/**
	 * CONSTRUCTOR.
	 */
	public MinerObjectAudit()
	{
		super(STR_MINER);
	}

	/**
	 * Fills the object group temp table.
	 */
	public void buildTables (Rdbms oRdbms, Arguments oArgs)
		throws RdbmsException, MinerException
	{
		// The procedure gets no parameters. The object group table filled here is the only
		// selection this class supplies.
		buildObjectgroupTable (d_mm, oRdbms, oArgs);
	}

	/**
	 * Runs the stored procedure counting events per object and platform.
	 */
	public Ore buildQuery (Rdbms oRdbms, Arguments oArgs)
		throws RdbmsException, MinerException
	{
		String strGEM = null;
		// The empty parameter list means the procedure depends on the tables from buildTables.
		Vector oParams = new Vector ();
		String strBase = "spEventCntByObjPlatfInObjGrp";
		return new SQLOreImplEnum (oRdbms, strGEM, strBase, oParams);
	}
}
