package nl.cyrofen.datamining.mine.miners;

import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.SQLOreImplEnum;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * <code>MinerSourceAudit</code> is a <code>Miner</code> that provides
 * a time histogram of intervening events between a source and a grouping
 * of objects.
 */
public class MinerSourceAudit extends MinerTempTableSimple 
{
	/** toolkit name */
	public static final String STR_MINER = "sourceaudit";
	public MinerSourceAudit() { super(STR_MINER); }

	
	/** 
	 * @see nl.cyrofen.datamining.mine.miners.MinerTempTableSimple#buildTables
	 */
	public void buildTables(Rdbms db, Arguments args) 
		throws RdbmsException, MinerException
	{
		buildSourcegroupTable(d_mm, db, args);
		buildEventgroupTable(d_mm, db, args);
	}


	/**
	 * @see nl.cyrofen.datamining.mine.miners.MinerTempTableSimple#buildQuery
	 */
	public Ore buildQuery(Rdbms rdbms, Arguments args) 
		throws RdbmsException, MinerException
	{

		// the stored procedure must exist in the database
		return new SQLOreImplEnum(rdbms, null, 
			"spEventCntBySrcGrpInEvtSrcGrp", new Vector());
	}
}
