/*
 * Builds the SQL text that lists, by timestamp, the events of the event type groups configured for
 * this miner under miscminerslist. It keeps only events whose period has a period group membership
 * outside the group named 'Office Hours'. The configured filter, read through
 * readMinersProperties, is placed first after WHERE; the joins and the NOT EXISTS test follow it.
 */
package nl.cyrofen.datamining.mine.misc;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.miners.MinerSimple;
import nl.cyrofen.rdbms.Rdbms;

/**
 * The miners class
 */
public class MinerLogonOutOfficeHours extends MinerSimple
{
	/**
	 * The miner name
	 */
	public final static String STR_MINER = "logonoutofficehours";

	/**
	 * Constructor
	 */
	public MinerLogonOutOfficeHours()
	{
		super(STR_MINER);
	}
    
    
    /**
     * @param   pRdbms - Rdbms instance
     * @param   pMinerArgs - Arguments instance 
     * @return string st sql sq string
     */
    public String buildQuery(Rdbms pRdbms, Arguments pMinerArgs, String pTablePrefix) throws MinerException
    {    
        // The alias etg matches the eventtypegroup alias in the FROM list, so the configured
        // filter can refer to its columns.
        String[] aliases = new String[]{"etg"};
        String strMinerFilter = readMinersProperties(pRdbms,"miscminerslist", this.getClass(), "logonoutofficehours", aliases);
        StringBuffer sbSql = new StringBuffer();
        
        //first append the begin part
        sbSql.append(" SELECT vwa.* FROM ");           
        sbSql.append(pTablePrefix);
        sbSql.append("vwAvent vwa, ");
        sbSql.append(pTablePrefix);
        sbSql.append("periodmember pm, ");
        sbSql.append(pTablePrefix);
        sbSql.append("eventtypegroup etg, ");
        sbSql.append(pTablePrefix);
        sbSql.append("eventtypemember etm ");        
        sbSql.append(" WHERE ");
        sbSql.append(strMinerFilter);//add miner filter from miscminerslist property
        sbSql.append(" AND vwa.eventtypeix = etm.eventtypeix");
        sbSql.append(" AND etm.eventtypegroupix = etg.eventtypegroupix");
        // The inner join on periodmember drops events whose period belongs to no period group. The
        // NOT EXISTS is tested per membership row, so an event is returned once for each group of
        // its period other than 'Office Hours'.
        sbSql.append(" AND vwa.periodix = pm.periodix");
        sbSql.append(" AND ( NOT EXISTS ( SELECT pg.periodgroupix FROM ");
        sbSql.append(" ");
        sbSql.append(pTablePrefix);
        sbSql.append("periodgroup pg");
        sbSql.append(" WHERE  ");
        sbSql.append(" pm.periodgroupix = pg.periodgroupix");
        sbSql.append(" AND pg.periodgroupname = 'Office Hours' ");
        sbSql.append(") ) ");
        sbSql.append(" ORDER BY vwa.eventtimestamp");

		return sbSql.toString();
	}

}
