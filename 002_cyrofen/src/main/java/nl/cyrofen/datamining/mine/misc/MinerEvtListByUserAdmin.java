package nl.cyrofen.datamining.mine.misc;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.miners.MinerHistorySimple;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.IniProperties;

/** The miners class */
public class MinerEvtListByUserAdmin extends MinerHistorySimple {

    /** The miner name */
    public final static String STR_MINER = "eventlistbyuseradmin";

    /** Constructor */
    public MinerEvtListByUserAdmin()
    {
        super(STR_MINER);
    }

    /** build the SQL query for getting the events for a evtlist result
     * @param  rdbms    - rdbms instance
     * @param  minerArgs    - arguments
     * @param  tablePrefix - tableprefix
     * @return string st sql sq string
     */
	public String buildSQLQuery(Rdbms rdbms, Arguments minerArgs, String tablePrefix) throws MinerException
	{

		int iVal = -1;
		iVal = getIntArg(minerArgs, "plfdetix");

		int platformTypeDetailIx = -1;
		platformTypeDetailIx = getIntArg(minerArgs, "plfdett");

		int sourceDetailIx = -1;
		sourceDetailIx = getIntArg(minerArgs, "srcdetix");

		// Get the name of the eventgroup associated with this miner
		IniProperties crmProperties = new IniProperties(STR_MINER, getClass());
		String strEventGroupName = crmProperties.getProperty("eventtypegroupname");

		// Compose query
		StringBuffer sbQuery = new StringBuffer();

		sbQuery.append(" SELECT vwa.* FROM ");
		sbQuery.append(tablePrefix);
		sbQuery.append("vwAvent vwa,");
		sbQuery.append(tablePrefix);
		sbQuery.append("eventtypegroup tg,");
		sbQuery.append(tablePrefix);
		sbQuery.append("eventtypemember tm");

		sbQuery.append(" WHERE vwa.platformix = ");
		sbQuery.append(iVal);
		sbQuery.append(" AND vwa.sourceix = ");
		sbQuery.append(sourceDetailIx);
		sbQuery.append(" AND vwa.platformtypeix = ");
		sbQuery.append(platformTypeDetailIx);
		sbQuery.append(" AND vwa.eventtypeix = tm.eventtypeix");
		sbQuery.append(" AND tm.eventtypegroupix = tg.eventtypegroupix");

		sbQuery.append(" AND tg.eventtypegroupname");
		sbQuery.append(rdbms.getStringCompare(strEventGroupName));
		sbQuery.append("");

		String strTimeFilter = null;
		strTimeFilter = getQueryTimeFilter(minerArgs, "vwa", null, rdbms);
		sbQuery.append(strTimeFilter);
		sbQuery.append(" ORDER BY vwa.eventtimestamp");
		
		return sbQuery.toString();
	}

}
