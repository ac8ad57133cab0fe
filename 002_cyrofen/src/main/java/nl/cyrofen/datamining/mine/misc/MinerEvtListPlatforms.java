/*
 * Builds the SQL text that lists the events of one platform and one event type. Events are kept
 * only when the platform is in the requested platform group, the event type is in the requested
 * event type group, and the event's record type detail matches the evtrcd argument. Numeric
 * arguments are written straight into the text, the string one goes through
 * rdbms.getStringCompare, and the inherited time filter closes the query, which has no ORDER BY.
 */
package nl.cyrofen.datamining.mine.misc;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.miners.MinerHistorySimple;
import nl.cyrofen.rdbms.Rdbms;

/**
 * The miners class */
public class MinerEvtListPlatforms extends MinerHistorySimple {

	/* The miner name */
	public final static String STR_MINER = "platformslist";

	/* Constructor */
	public MinerEvtListPlatforms() {
		super(STR_MINER);
	}

	/**
	 * build the SQL query for getting the events
	 * 
	 * @param tablePrefix - tableprefix
	 * @return string st sql sq string
	 */
	public String buildSQLQuery(Rdbms rdbms, Arguments minerArgs, String tablePrefix) throws MinerException {
		// Each index from getIntArg is appended as a plain number; for plfdetix 7 the clause reads
		// WHERE vwa.platformix = 7.
		int iPlfDetIx = getIntArg(minerArgs,"plfdetix");
		int iPlfGrpIx = getIntArg(minerArgs,"plfgrpix");
		
		int iEttDetIx = getIntArg(minerArgs,"ettdetix");
		int iEttGrpIx = getIntArg(minerArgs,"ettgrpix");
		
		String strEventRec = minerArgs.getValue("evtrcd");

		StringBuffer sbQuery = new StringBuffer();
		sbQuery.append(" SELECT vwa.* FROM ");
		sbQuery.append(tablePrefix);
		sbQuery.append("vwAvent vwa,");
		sbQuery.append(tablePrefix);
		sbQuery.append("eventtypemember tm,");
		sbQuery.append(tablePrefix);
		sbQuery.append("platformmember pm,");
		sbQuery.append(tablePrefix);
		sbQuery.append("eventdetail d,");
		sbQuery.append(tablePrefix);
		sbQuery.append("eventdetailmember dm");
		sbQuery.append(" WHERE vwa.platformix = ");
		sbQuery.append(iPlfDetIx);

		sbQuery.append(" AND vwa.platformix = pm.platformix");
		sbQuery.append(" AND pm.platformgroupix = ");
		sbQuery.append(iPlfGrpIx);

		sbQuery.append(" AND vwa.eventtypeix = tm.eventtypeix");
		sbQuery.append(" AND tm.eventtypegroupix = ");
		sbQuery.append(iEttGrpIx);

		sbQuery.append(" AND vwa.eventtypeix = ");
		sbQuery.append(iEttDetIx);
		sbQuery.append("");

		// Ties each event to its detail rows through eventdetailmember and keeps the one whose
		// name matches the *recordtype pattern and whose value matches evtrcd.
		sbQuery.append(" AND vwa.eventix = dm.eventix");
		sbQuery.append(" AND dm.eventaspectix = d.eventaspectix");
		sbQuery.append(" AND d.value");
		sbQuery.append(rdbms.getStringCompare(strEventRec));
		sbQuery.append(" AND d.name");
		sbQuery.append(rdbms.getStringCompare("*recordtype"));
		sbQuery.append("");

		String strTimeFilter = null;
		strTimeFilter = getQueryTimeFilter(minerArgs, "vwa", null, rdbms);
		sbQuery.append(strTimeFilter);

		return sbQuery.toString();
	}
}
