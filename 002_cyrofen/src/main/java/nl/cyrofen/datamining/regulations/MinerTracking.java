/*
 * Defines a miner named "tracking" whose query selects a fixed set of incident columns. The
 * columns come from the table g2b_incidents in the catalog given by the "G2bCatalog" argument. The
 * order clause is added by the inherited createOrderClause, which also receives STRARR_COLUMS.
 */
package nl.cyrofen.datamining.regulations;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.miners.MinerSimple;
import nl.cyrofen.rdbms.Rdbms;

public class MinerTracking
		extends MinerSimple
{
	public final static String	STR_MINER	= "tracking";



	public MinerTracking()
	{
		super(STR_MINER);
	}


	/**
	 * Each entry is an array of column triples. getSortToSelect reads only the middle element of
	 * each triple, the column name.
	 */
	static final String[][][] STRARR_COLUMS	= new String[][][]
			{
							{{null, "EVENTID", null}}
							, {{null, "TICKETNUMBER", null}}
							, {{null, "SOURCEDETAIL", null}}
							, {{null, "OBJECTDETAIL", null}}
							, {{null, "PLATFORMDETAIL", null}}
							, {{null, "ORIGINDETAIL", null}}
							, {{null, "TARGETDETAIL", null}}
							, {{null, "EVENTTYPEDETAIL", null}}
							, {{null, "PERIODDETAIL", null}}
							, {{null, "SOURCEGROUP", null}}
							, {{null, "OBJECTGROUP", null}}
							, {{null, "PLATFORMGROUP", null}}
							, {{null, "ORIGINGROUP", null}}
							, {{null, "TARGETGROUP", null}}
							, {{null, "EVENTTYPEGROUP", null}}
							, {{null, "PERIODGROUP", null}}
							, {{null, "TIMEZONENAME", null}}
							, {{null, "TIMEZONEOFFSET", null}}
			};



	/**
	 * Joins the column names in array order, separated by ", ". The first two entries give
	 * "EVENTID, TICKETNUMBER". An empty array returns null.
	 */
	protected static String getSortToSelect(String strArr[][][])
	{
		String strSortToSelect	= null;
		for (int i = 0; i < strArr.length; i++)
		{
			for (int j = 0; j < strArr[i].length; j++)
			{
				String strCol	= strArr[i][j][1];
				strSortToSelect	= (strSortToSelect == null)
						? ""
						: (strSortToSelect + ", ");
				strSortToSelect	+= strCol;
			}
		}
		return strSortToSelect;
	}



	public String buildQuery(Rdbms rdbms, Arguments args, String strWhereClause)
			throws MinerException
	{
		String strG2bCatalog	= args.getValue("G2bCatalog");
		// A missing catalog aborts the query with a MinerException before any SQL is built.
		if (strG2bCatalog == null)
			throw new MinerException("No G2B catalog");

		String strG2bPrefix	= "g2b_";

		String strSortToSelect	= getSortToSelect(STRARR_COLUMS);
		// For the catalog "cat" this yields "SELECT EVENTID, ..., TIMEZONEOFFSET FROM
		// cat.g2b_incidents " followed by the order clause. The doubled space does no harm in SQL.
		return "SELECT " 
				+ strSortToSelect 
				+ " FROM " 
				+ " "
				+ strG2bCatalog 
				+ "." 
				+ strG2bPrefix 
				+ "incidents" 
				+ " " 
				+ createOrderClause(STRARR_COLUMS, args, null) 
						+ "";
	}
}
