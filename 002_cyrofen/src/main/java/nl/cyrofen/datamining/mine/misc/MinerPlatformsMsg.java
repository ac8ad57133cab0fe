/*
 * Builds a summary query per record type value, platform, event type, success class, event type
 * group and platform group. It counts distinct message values and events, and sums event counts,
 * within the inherited time window. The record type and message details of each event are joined
 * through two separate detail pairs, d with m and d2 with m2, since one detail row carries one
 * name.
 */
package nl.cyrofen.datamining.mine.misc;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.miners.MinerHistorySimple;
import nl.cyrofen.rdbms.Rdbms;

/**
 * The miners class
 */
public class MinerPlatformsMsg extends MinerHistorySimple {
    /** The miner name */
	public final static String STR_MINER = "platformsmsg";

	/** Constructor */
	public MinerPlatformsMsg() {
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
		// The list starts unprefixed because tablePrefix is appended just before it in the FROM
		// clause, giving each table the prefix once.
		StringBuffer f = new StringBuffer();//from
        f.append("vwAvent vwa,");
        f.append(tablePrefix);
        f.append("eventtypegroup eg,");
        f.append(tablePrefix);
        f.append("eventtypemember em,");
        f.append(tablePrefix);
        f.append("successclass sc,");
        f.append(tablePrefix);
        f.append("platformgroup pg,");
        f.append(tablePrefix);
        f.append("platformmember pm,");
        f.append(tablePrefix);
        f.append("eventtype et,");
        f.append(tablePrefix);
        f.append("eventdetail d,");
        f.append(tablePrefix);
        f.append("eventdetail d2,");
        f.append(tablePrefix);
        f.append("eventdetailmember m,"); 
        f.append(tablePrefix);
        f.append("eventdetailmember m2");
		
        StringBuffer w = new StringBuffer();//where
        w.append(" vwa.eventtypeix = em.eventtypeix");
        w.append(" AND em.eventtypegroupix = eg.eventtypegroupix");
        w.append(" AND vwa.eventix = m.eventix");
        w.append(" AND vwa.platformix = pm.platformix");
        w.append(" AND et.successclassix = sc.successclassix");
        w.append(" AND pm.platformgroupix = pg.platformgroupix");
        w.append(" AND vwa.eventtypeix = et.eventtypeix");
        w.append(" AND m.eventaspectix = d.eventaspectix");
        w.append(" AND d.name ");
        w.append(rdbms.getStringCompare("*recordtype"));
        w.append(" AND m.eventix = vwa.eventix");
        w.append(" AND d2.name ");
        w.append(rdbms.getStringCompare("message"));
        w.append(" AND d2.eventaspectix = m2.eventaspectix");
        w.append(" AND m2.eventix = vwa.eventix");
        
		StringBuffer sbQuery = new StringBuffer();
        sbQuery.append("SELECT ");
		sbQuery.append("d.value,");
		// Counts message values, not rows: three events in a group with messages A, A and B give
		// 2.
		sbQuery.append(" COUNT(distinct d2.value)"); 
		sbQuery.append(", vwa.platformix, vwa.platformname, et.eventtypeix, ");
		// COUNT and SUM run over joined rows, so an event with several message or record type
		// detail rows adds to them once per row combination.
		sbQuery.append(" et.eventclass, et.eventmainclass, sc.successclass, eg.eventtypegroupix, eg.eventtypegroupname, pg.platformgroupix, pg.platformgroupname, COUNT(vwa.eventix), SUM(vwa.eventcount)");
		sbQuery.append(" FROM ");
		sbQuery.append(tablePrefix);
		sbQuery.append(f.toString());
		sbQuery.append(" WHERE");
		sbQuery.append(w.toString());
		String strTimeFilter = null;
        strTimeFilter = getQueryTimeFilter(minerArgs, "vwa", null, rdbms);
        sbQuery.append(strTimeFilter);
		// The GROUP BY repeats by hand every non-aggregate column of the SELECT list, so a column
		// added there must be added here too.
		sbQuery.append(" GROUP BY d.value, vwa.platformix, vwa.platformname, et.eventtypeix,  et.eventclass, et.eventmainclass, sc.successclass, eg.eventtypegroupix, eg.eventtypegroupname, pg.platformgroupix, pg.platformgroupname ORDER BY d.value");
		return sbQuery.toString();
	}
}
