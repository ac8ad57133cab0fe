/*
 * Serves as the shared query builder for miners that differ only by name. The name picks this
 * miner's entry in miscminerslist, which readMinersProperties turns into a condition on the etg
 * alias. The query returns every vwa column of events whose type is in a matching event type
 * group, ordered by timestamp.
 */
package nl.cyrofen.datamining.mine.misc;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.miners.MinerSimple;
import nl.cyrofen.rdbms.Rdbms;

/**
 * The miners class
 */
public class MinerMiscSimple extends MinerSimple
{
    /**
	 * The miner name
	 */
	private String strMiner = null;
    
	/**
	 * Constructor
	 */
	public MinerMiscSimple(String pName)
	{
		super(pName);
        // Kept so buildQuery can use the name as the miscminerslist key.
        strMiner = new String(pName);
	}

    
    /**
     * @param   pRdbms - Rdbms instance
     * @param   pMinerArgs - Arguments instance 
     * @param   pTablePrefix     - tableprefix
     * @return string st sql sq string
     */
    public String buildQuery(Rdbms pRdbms, Arguments pMinerArgs, String pTablePrefix) throws MinerException
    {    
        String strMinerFilter = readMinersProperties(pRdbms,"miscminerslist", this.getClass(), strMiner, "etg");
        StringBuffer sbSql = new StringBuffer();

        sbSql.append(" SELECT  vwa.*");
        sbSql.append(" FROM ");           
        sbSql.append(pTablePrefix);
        sbSql.append("vwAvent vwa,");
        sbSql.append(pTablePrefix);
        sbSql.append("eventtypegroup etg,");
        sbSql.append(pTablePrefix);
        sbSql.append("eventtypemember etm");
        sbSql.append(" WHERE ");
        // The filter goes directly after WHERE, so the property value must give a complete
        // condition for the ANDs that follow.
        sbSql.append(strMinerFilter);//add miner filter from miscminerslist property
        sbSql.append(" AND vwa.eventtypeix = etm.eventtypeix");
        sbSql.append(" AND etm.eventtypegroupix = etg.eventtypegroupix");
        sbSql.append(" ORDER BY ");
        sbSql.append(" vwa.eventtimestamp");
    
        return sbSql.toString();
    } 
}
