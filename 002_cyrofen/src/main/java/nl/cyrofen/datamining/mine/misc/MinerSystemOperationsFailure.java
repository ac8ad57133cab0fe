package nl.cyrofen.datamining.mine.misc;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.miners.MinerSimple;
import nl.cyrofen.rdbms.Rdbms;

/**
 * The miners class
 */
public class MinerSystemOperationsFailure extends MinerSimple
{
	/**
	 * The miner name
	 */
	public final static String STR_MINER = "systemoperationsfailure";

	/**
	 * Constructor
	 */
	public MinerSystemOperationsFailure()
	{
		super(STR_MINER);
	}
	
	/*
	 * @param   pRdbms - Rdbms instance
	 * @param   pMinerArgs - Arguments instance 
	 * @param   pTablePrefix     - tableprefix
	 * @return string st sql sq string
	 */
	public String buildQuery(Rdbms pRdbms, Arguments pMinerArgs, String pTablePrefix) throws MinerException
	{
	// get the matching list from miscminerslist property
	String strMinerFilter = readMinersProperties(pRdbms,"miscminerslist",this.getClass(),"systemoperationsfailure", "etg");
	StringBuffer sbSql = new StringBuffer();
	
	sbSql.append(" SELECT vwa.* FROM ");
	sbSql.append(pTablePrefix);
	sbSql.append("vwAvent vwa,");
	sbSql.append(pTablePrefix);
	sbSql.append("eventtypegroup etg,");
	sbSql.append(pTablePrefix);
	sbSql.append("eventtypemember etm");
	sbSql.append(" WHERE ");
	sbSql.append(strMinerFilter);
	sbSql.append(" AND vwa.failure = 1");
	sbSql.append(" AND vwa.eventtypeix = etm.eventtypeix");
	sbSql.append(" AND etm.eventtypegroupix = etg.eventtypegroupix");
	sbSql.append(" ORDER BY vwa.eventtimestamp");
	
	return sbSql.toString();

	}
}
