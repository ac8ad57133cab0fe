package nl.cyrofen.datamining.mine.misc;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.miners.MinerHistorySimple;
import nl.cyrofen.rdbms.Rdbms;

/**
 * The miners class
 */
public class MinerPlatforms extends MinerHistorySimple {
    /** The miner name */
	public final static String STR_MINER = "platforms";

	/** Constructor */
	public MinerPlatforms() {
		super(STR_MINER);
	}

	/** build the SQL query for getting the events per event type
	 * 
	 * @param   rdbms    - rdbms instance
	 * @param   minerArgs    - arguments
	 * @param   tablePrefix     - tableprefix
	 * @return string st sql sq string
	 */
	public String buildSQLQuery(Rdbms rdbms, Arguments minerArgs, String tablePrefix) throws MinerException
	{
		StringBuffer sbQuery = new StringBuffer();
        StringBuffer sbx = new StringBuffer();

        String strBottomFromTables = "vwAvent vwa,";
        sbx.append("eventdetailmember m,");
        sbx.append(tablePrefix);
        sbx.append("successclass sc,");
        sbx.append(tablePrefix);
        sbx.append("eventtypegroup eg,");
        sbx.append(tablePrefix);
        sbx.append("eventtypemember em,"); 
        sbx.append(tablePrefix);
        sbx.append("platformgroup pg,");
        sbx.append(tablePrefix);
        sbx.append("platformmember pm,");
        sbx.append(tablePrefix);
        sbx.append("eventtype et,");
        sbx.append(tablePrefix);
        sbx.append("eventdetail d");
        
        String strA = " d.value, vwa.platformix, vwa.platformname, vwa.eventtypeix, et.eventclass, et.eventmainclass, sc.successclass, eg.eventtypegroupix, eg.eventtypegroupname, pg.platformgroupix, pg.platformgroupname";
        
        sbQuery.append(" SELECT ");
        sbQuery.append(strA);
        sbQuery.append(",");
        sbQuery.append(" COUNT(vwa.eventix),");
        sbQuery.append(" SUM(vwa.eventcount)");
        sbQuery.append(" FROM ");
        sbQuery.append(tablePrefix);
        sbQuery.append(strBottomFromTables);
        sbQuery.append(tablePrefix);
        sbQuery.append(sbx.toString());
        sbQuery.append(" WHERE vwa.eventtypeix = em.eventtypeix");
        sbQuery.append(" AND em.eventtypegroupix = eg.eventtypegroupix");
        sbQuery.append(" AND vwa.eventix = m.eventix");
        sbQuery.append(" AND et.successclassix = sc.successclassix");
        sbQuery.append(" AND vwa.platformix = pm.platformix");
        sbQuery.append(" AND pm.platformgroupix = pg.platformgroupix");
        sbQuery.append(" AND vwa.eventtypeix = et.eventtypeix");
        sbQuery.append(" AND m.eventaspectix = d.eventaspectix");
        sbQuery.append(" AND m.eventix = vwa.eventix");
        sbQuery.append(" AND d.name ");
        sbQuery.append(rdbms.getStringCompare("*recordtype"));
        sbQuery.append("");

        String strTimeFilter = null;
        strTimeFilter = getQueryTimeFilter(minerArgs, "vwa", null, rdbms);
        sbQuery.append(strTimeFilter);

		// Now add grouping
		String strQry = sbQuery.toString();
		StringBuffer sbFinal = new StringBuffer();
		sbFinal.append(strQry);
		sbFinal.append(" GROUP BY");
		sbFinal.append(strA);
		sbFinal.append(" ORDER BY d.value");

		return sbFinal.toString();
	}
}
