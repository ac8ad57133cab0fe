package nl.cyrofen.datamining.mine.misc;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.miners.MinerHistorySimple;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.IniProperties;

/** The miners class */
public class MinerAdministrationByUser extends MinerHistorySimple {

    /** The miner name */
    public final static String STR_MINER = "administrationbyuser";

    /** Constructor */
    public MinerAdministrationByUser()
    {
        super(STR_MINER);
    }
    
    /** build the SQL query for getting the events for a summary result
     * @param  rdbms    - rdbms instance
     * @param  minerArgs    - arguments
     * @param  tablePrefix  - tableprefix
     * @return string st sql sq string
     */
	public String buildSQLQuery(Rdbms rdbms, Arguments minerArgs, String tablePrefix) throws MinerException
	{
		// Get the name of the eventgroup associated with this miner
		IniProperties crmProperties = new IniProperties(STR_MINER, getClass());
		String strEventGroupName = crmProperties.getProperty("eventtypegroupname");
		
		// Compose main part of the query
		StringBuffer sbQuery = new StringBuffer();
		sbQuery.append(" SELECT vwa.platformix, vwa.platformname, vwa.platformtypeix, vwa.platformtypename, vwa.logonname, vwa.realname, vwa.sourceix ");
		sbQuery.append(", COUNT (vwa.eventix), SUM (vwa.eventcount) FROM ");
		sbQuery.append(tablePrefix);
		sbQuery.append("vwAvent vwa,");
		sbQuery.append(tablePrefix);
		sbQuery.append("eventtypegroup etg,");
		sbQuery.append(tablePrefix);
		sbQuery.append("eventtypemember etm");
		sbQuery.append(" WHERE");
		sbQuery.append(" etg.eventtypegroupname");
		sbQuery.append(rdbms.getStringCompare(strEventGroupName));
		sbQuery.append(" AND vwa.eventtypeix = etm.eventtypeix");
		sbQuery.append(" AND etm.eventtypegroupix = etg.eventtypegroupix");

		String strTimeFilter = getQueryTimeFilter(minerArgs, "vwa", null, rdbms);
		sbQuery.append(strTimeFilter);

		sbQuery.append(" GROUP BY ");
		sbQuery.append(" vwa.platformix, vwa.platformname, vwa.platformtypeix, vwa.platformtypename, vwa.logonname, vwa.realname, vwa.sourceix ");
		sbQuery.append(" ORDER BY vwa.platformname, vwa.logonname, ");
		sbQuery.append(" vwa.realname");
		
		return sbQuery.toString();
	}

}
