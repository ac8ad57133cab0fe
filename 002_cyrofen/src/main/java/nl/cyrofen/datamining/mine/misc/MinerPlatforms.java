/*
 * Builds a summary query that counts events and sums their event counts per record type value,
 * platform, event type, success class, event type group and platform group, with the inherited
 * time filter applied. The WHERE part is built first, and the GROUP BY and ORDER BY are added
 * afterwards so the time filter lands inside the WHERE clause.
 */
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
        StringBuffer sbFromTables = new StringBuffer();

        String strBottomFromTables = "vwAvent vwa,";
        // The first entry has no prefix of its own because the caller appends tablePrefix just
        // before the whole list; with prefix x. the FROM reads x.vwAvent vwa,x.eventdetailmember
        // m,x.successclass sc and so on.
        sbFromTables.append("eventdetailmember m,");
        sbFromTables.append(tablePrefix);
        sbFromTables.append("successclass sc,");
        sbFromTables.append(tablePrefix);
        sbFromTables.append("eventtypegroup eg,");
        sbFromTables.append(tablePrefix);
        sbFromTables.append("eventtypemember em,"); 
        sbFromTables.append(tablePrefix);
        sbFromTables.append("platformgroup pg,");
        sbFromTables.append(tablePrefix);
        sbFromTables.append("platformmember pm,");
        sbFromTables.append(tablePrefix);
        sbFromTables.append("eventtype et,");
        sbFromTables.append(tablePrefix);
        sbFromTables.append("eventdetail d");
        
        // Used both in the SELECT and in the GROUP BY so every non-aggregate column is grouped;
        // its leading space also separates it from the word GROUP BY.
        String strColumns = " d.value, vwa.platformix, vwa.platformname, vwa.eventtypeix, et.eventclass, et.eventmainclass, sc.successclass, eg.eventtypegroupix, eg.eventtypegroupname, pg.platformgroupix, pg.platformgroupname";
        
        sbQuery.append(" SELECT ");
        sbQuery.append(strColumns);
        sbQuery.append(",");
        sbQuery.append(" COUNT(vwa.eventix),");
        sbQuery.append(" SUM(vwa.eventcount)");
        sbQuery.append(" FROM ");
        sbQuery.append(tablePrefix);
        sbQuery.append(strBottomFromTables);
        sbQuery.append(tablePrefix);
        sbQuery.append(sbFromTables.toString());
        sbQuery.append(" WHERE vwa.eventtypeix = em.eventtypeix");
        sbQuery.append(" AND em.eventtypegroupix = eg.eventtypegroupix");
        sbQuery.append(" AND vwa.eventix = m.eventix");
        sbQuery.append(" AND et.successclassix = sc.successclassix");
        sbQuery.append(" AND vwa.platformix = pm.platformix");
        sbQuery.append(" AND pm.platformgroupix = pg.platformgroupix");
        sbQuery.append(" AND vwa.eventtypeix = et.eventtypeix");
        sbQuery.append(" AND m.eventaspectix = d.eventaspectix");
        sbQuery.append(" AND m.eventix = vwa.eventix");
        // Only the name of the detail is constrained, so every record type value of an event
        // produces its own group.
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
		// An event whose type is in two event type groups, or whose platform is in two platform
		// groups, is counted once in each resulting group combination.
		sbFinal.append(" GROUP BY");
		sbFinal.append(strColumns);
		sbFinal.append(" ORDER BY d.value");

		return sbFinal.toString();
	}
}
