/*
 * Builds a summary of one source, chosen by the integer argument "srcdetix". dig switches to the
 * miner's database, reads the "sec" table prefix and calls prepareQueryParts. It then runs seven
 * single-row count queries and collects their first rows into one LocalOre, with two empty rows
 * placed among them. Next it adds ores for the source's groups, period groups, object/eventtype
 * groups and aspects, in that order. Every SQL string is built by concatenating the prefix and the
 * numeric source index, and readers locate each part by its position.
 */
package nl.cyrofen.datamining.mine.miners;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * Logic for the Summary by Source
 */
public class MinerSummaryBySource extends MinerBase
{
	/* ********************************************************************************************
	 * Static Fields / Methods:
	 * ********************************************************************************************
	 */
	/** Name of this Miner */
	public static final String STR_MINER = "summarybysource";

	/** Constructor */
	public MinerSummaryBySource()
	{
		// Passes this miner's name up to MinerBase.
		super(STR_MINER);
	}

	/* ********************************************************************************************
	 * general Subclass Overrides:
	 * ********************************************************************************************
	 */
	/** Prepare various parts of the queries */
	protected void prepareQueryParts(Arguments args, String strSecPrefix)
			throws MinerException
	{
		// Because the index is read as an int, the conditions built below always hold a plain
		// number.
		int    iSourceIx     = args.getIntValue("srcdetix");

		// Only the table name carries the prefix, so a prefix "p_" gives "p_source".
		String strQueryFrom  = strSecPrefix + "source"; 

		// With prefix "p_" and index 7, this becomes "p_source src" and the condition below
		// becomes "src.sourceix=7".
		d_strQuery1From  = strQueryFrom+" src";
		d_strQuery1Where = "src.sourceix="+iSourceIx;
		// Each condition is tied to its own alias (str, usr, vwa), so it fits only a query that
		// gives its table that same alias; the view condition spells the column SourceIx.
		d_strQuery2Where  = "str.sourceix="+iSourceIx;
		d_strQuery3Where  = "usr.sourceix="+iSourceIx;
		d_strQuery4Where  = "vwa.SourceIx="+iSourceIx;
	}
	
	/* ********************************************************************************************
	 * Overrides for Query retrieval:
	 * ********************************************************************************************
	 */
	/** Source table component of Query #1 */
	protected String d_strQuery1From  = null;

	/** Prepared condition of Query #1 */
	protected String d_strQuery1Where = null;

	/** Prepared condition of Query #2 */
	protected String d_strQuery2Where = null;

	/** Prepared condition of Query #3 */
	protected String d_strQuery3Where = null;

	/** Prepared condition of Query #4 */
	protected String d_strQuery4Where = null;

	/* ******************************************************************************
	 * Subclass Queries :
	 * ******************************************************************************
	 */
	/** Groups the source is a member of */
	protected String buildSourcegroupQuery(Arguments args,
			String strSecPrefix, String strSourceIx)
		throws MinerException
	{
		// Joins the source's membership rows to their groups; groupcount counts membership rows
		// per group, so it goes above 1 only when the source is listed more than once in the same
		// group. No ORDER BY is given, so the database decides the row order.
		return
		"SELECT  "+
		  "grp.sourcegroupix, "+
		  "grp.sourcegroupname, "+
		  "grp.sourcegroupsignificance, "+
		  "COUNT(*) AS groupcount "+
		"FROM "+
		  ""+strSecPrefix+"sourcegroup grp"+
		  ", "+strSecPrefix+"sourcemember mem"+
		  " WHERE "+
		  " mem.sourceix="+strSourceIx+
		  " AND mem.sourcegroupix=grp.sourcegroupix"+
		" "+
		"GROUP BY "+
		  " grp.sourcegroupix"+
		  ", grp.sourcegroupname"+
		  ", grp.sourcegroupsignificance"+
		"";
	}

	/** Periods Overview */
	protected String buildPeriodgroupQuery(Arguments args,
			String strSecPrefix, String strSourceIx)
		throws MinerException
	{
		// The same column list feeds both SELECT and GROUP BY, so changing it changes the grouping
		// too.
		String strPeriodgroupColumns=" pdg.periodgroupix, pdg.periodgroupname, pdg.periodgroupsignificance";
 
		// Each event of the source is counted once in every period group its period belongs to;
		// entrycount counts event rows, while eventsum adds their eventcount values.
		return 
		"SELECT "+strPeriodgroupColumns+
		  ", COUNT(evt.eventix)  AS entrycount "+
		  ", SUM(evt.eventcount) AS eventsum "+
		"FROM "+
		  " "+strSecPrefix+"event evt,"+
		  " "+strSecPrefix+"periodmember pdm,"+
		  " "+strSecPrefix+"periodgroup pdg "+
		"WHERE "+
	   	 " evt.sourceix="+strSourceIx+
	   	 " AND pdm.periodix=evt.periodix"+
	   	 " AND pdg.periodgroupix=pdm.periodgroupix "+
		"GROUP BY "+strPeriodgroupColumns+" "+
		"ORDER BY pdg.periodgroupname"+
		"";
	}
	
	
	/** Overview of Events by Object and Eventtype */
	protected String buildObjectEventgroupQuery(Arguments args,
			String strSecPrefix, String strSourceIx)
		throws MinerException
	{
		// Shared by SELECT and GROUP BY, so every selected group column is also a grouping key.
		String strObjectEventgroupColumns=
			"obg.objectgroupix, obg.objectgroupname, obg.objectgroupsignificance" +
			", evg.eventtypegroupix, evg.eventtypegroupname, evg.eventtypegroupsignificance";

		// An event whose object is in 2 object groups and whose type is in 3 eventtype groups
		// contributes to 6 result rows.
		return
		"SELECT "+strObjectEventgroupColumns+
		  ", COUNT(evt.eventix)  AS entrycount "+
		  ", SUM(evt.eventcount) AS eventsum "+
		
		"FROM "+
		  " "+strSecPrefix+"event evt,"+
		  " "+strSecPrefix+"objectmember obm,"+
		  " "+strSecPrefix+"objectgroup obg,"+
		  " "+strSecPrefix+"eventtypemember evm,"+
		  " "+strSecPrefix+"eventtypegroup evg "+
		"WHERE"+
		  " "+
		  "evt.sourceix="+strSourceIx+
		  " AND obm.objectix=evt.objectix"+
		  " AND obg.objectgroupix=obm.objectgroupix "+
		  " AND evm.eventtypeix=evt.eventtypeix"+
		  " AND evg.eventtypegroupix=evm.eventtypegroupix "+
		  
		"GROUP BY "+strObjectEventgroupColumns+" "+
		"ORDER BY obg.objectgroupname, evg.eventtypegroupname"+
		"";
	}

	/** Basic Query Template */
	protected String buildEventCountQuery(Arguments args,
			String strSecPrefix, String strSourceIx,
			String strAdditionalTables,
			String strAddedCondition)
		throws MinerException
	{
		// Extra tables go before the event table and must end with a comma; a condition gets "
		// AND" appended so it joins the source filter. Tables "p_attention att," and condition
		// "evt.eventix=att.eventix" give "FROM p_attention att, p_event evt WHERE
		// evt.eventix=att.eventix AND evt.sourceix=7". Passing null leaves either part out.
		return 
		"SELECT"+
			" COUNT(evt.eventix)  AS entrycount"+
			", SUM(evt.eventcount) AS eventsum"+
		" FROM"+
			((strAdditionalTables==null)?"":" "+strAdditionalTables)+
		  	" "+strSecPrefix+"event evt"+
		  " WHERE"+
		     ((strAddedCondition==null)?"":" "+strAddedCondition+" AND")+
	   	 	" evt.sourceix="+strSourceIx+
		"";
	}

	/** Aspects of the source */
	protected String buildSourceAspectsQuery(Arguments args,
		String strSecPrefix, String strSourceIx)
		throws MinerException
	{
		// Aspects reach the source through the sourceAM link table, one name/value row per linked
		// aspect.
		return 
		"SELECT"+
		  	" asp.aspectix, asp.name, asp.value"+
		" FROM"+
		  	" "+strSecPrefix+"aspect asp, "+strSecPrefix+"sourceAM mem"+
		" WHERE"+
	   	 	" mem.sourceaspectix=asp.aspectix"+
	   	 	" AND mem.sourceix="+strSourceIx+
		"";
	}

	/** Overview of Failures */
	protected String buildFailureQuery(Arguments args,
			String strSecPrefix, String strSourceIx)
		throws MinerException
	{
		// Gives the same counts as the template with condition "evt.failure=1".
		return 
		"SELECT"+
			" COUNT(evt.eventix) AS entrycount"+
			",  SUM(evt.eventcount) AS eventsum"+
		" FROM "+
			"  "+strSecPrefix+"event evt "+
		"WHERE "+
			" evt.sourceix="+strSourceIx+
			" AND evt.failure=1"+
		"";
	}

	/* ******************************************************************************
	 * Digging the Ore:
	 * ******************************************************************************
	 */

	/** Add next row from result set to column-ore */
	protected LocalOre addRowToColumn(ResultSet rs, LocalOre ore, int iColumnCount)
		throws MinerException
	{
		// Counts down the columns that still have to be read.
		int iRestColumns=iColumnCount;
		Object objValue=null;

		// If the result set is null or empty, the ore is left unchanged, so later positional rows
		// shift up by one.
		try
		{
			// Only add a row when the result set has one:
			if (rs!=null && rs.next())
			{
				// JDBC columns start at 1.
				int iColumn=1;
			
				List<Object> listValues = new Vector<Object>();
				
				// Reads exactly iColumnCount values from left to right, whatever the result set
				// really holds.
				while (iRestColumns>0)
				{
					iRestColumns--;
					
					try
					{
						objValue=rs.getObject(iColumn++);
					}
					catch (SQLException sqlXc)
					{
						// A column that cannot be read becomes null instead of aborting, so the
						// row keeps its width.
						objValue=null;
					}
					
					listValues.add(objValue);
				}
				
				// Only the first row is taken; any further rows are ignored.
				ore.addRow(listValues);
				
			}
		}
		catch (SQLException sqlXc)
		{	throw new MinerException(sqlXc.getMessage());
		}

		// Returns the ore it was given, now with at most one more row.
		return ore;
	}

	/** Processing of Arguments and creation of Ore : central */
    public OreSet dig(OreSet theOre, Rdbms rdbms, Arguments args)
    	throws MinerException
	{
    	try 
    	{
		 	/* ************************************************************
			 * Retrieve Arguments:
			 * ************************************************************
			 */
	    	String strDatabaseGem=d_mm.getDatabaseGem(args);
	    	// Kept as a string so it can be concatenated into every query.
	    	String strSourceIx=""+args.getIntValue("srcdetix");

		 	/* ************************************************************
			 * Prepare Query:
			 * ************************************************************
			 */
	    	rdbms.changeDatabase(strDatabaseGem);

	    	// Must be read after changeDatabase, since all table names below are built from it.
	    	String strSecPrefix=rdbms.getTablePrefix("sec");

	    	// Update Query build for Drill-down:
	    	prepareQueryParts(args, strSecPrefix);

			// The order in which ores are added is the order readers rely on.
			OreSetImpl oreSet=new OreSetImpl();

			// Build Group of Locals:
			LocalOre ore=new LocalOre();
			// The rows are: 1 all events, 2 events with an attention row, 3 notpolicy events, 4
			// successful logons, 5 logoffs, 6 failed logons, 7–8 empty, 9 failures. The attention
			// join counts an event once for each attention row it has.
			addRowToColumn(rdbms.getResultSet(buildEventCountQuery(args, strSecPrefix ,strSourceIx,null                                         ,null)),ore,2);
			addRowToColumn(rdbms.getResultSet(buildEventCountQuery(args, strSecPrefix ,strSourceIx,strSecPrefix+"attention att,"                 ,"evt.eventix=att.eventix")),ore,2);
			addRowToColumn(rdbms.getResultSet(buildEventCountQuery(args, strSecPrefix ,strSourceIx,null                                         ,"evt.notpolicy=1")),ore,2);
			addRowToColumn(rdbms.getResultSet(buildEventCountQuery(args, strSecPrefix ,strSourceIx,strSecPrefix+"eventtype typ,"                ,"typ.eventtypeix=evt.eventtypeix AND typ.eventmainclass='Logon' AND evt.failure=0")),ore,2);
			addRowToColumn(rdbms.getResultSet(buildEventCountQuery(args, strSecPrefix ,strSourceIx,strSecPrefix+"eventtype typ,"                ,"typ.eventtypeix=evt.eventtypeix AND typ.eventmainclass='Logoff'")),ore,2);
			addRowToColumn(rdbms.getResultSet(buildEventCountQuery(args, strSecPrefix ,strSourceIx,strSecPrefix+"eventtype typ,"                ,"typ.eventtypeix=evt.eventtypeix AND typ.eventmainclass='Logon' AND evt.failure=1")),ore,2);
			// These two empty rows hold positions 7 and 8, so the failure counts land in row 9.
			ore.addStringAsNewRow(null);
			ore.addStringAsNewRow(null);
			addRowToColumn(rdbms.getResultSet(buildFailureQuery(args, strSecPrefix ,strSourceIx)),ore,2);

			// The count ore is always the first member of the set.
			oreSet.add(ore);

			// Add All different Queries
			
			oreSet.add(new LocalOre(new QueryOre(rdbms,strDatabaseGem,buildSourcegroupQuery      (args, strSecPrefix, strSourceIx))));
			// The group queries are wrapped in LocalOre, while the aspects query is added below as
			// a plain QueryOre.
			oreSet.add(new LocalOre(new QueryOre(rdbms,strDatabaseGem,buildPeriodgroupQuery      (args, strSecPrefix, strSourceIx))));
			oreSet.add(new LocalOre(new QueryOre(rdbms,strDatabaseGem,buildObjectEventgroupQuery (args, strSecPrefix, strSourceIx))));
			oreSet.add(new QueryOre(rdbms,strDatabaseGem,buildSourceAspectsQuery (args, strSecPrefix, strSourceIx)));
			
			// The set holds five ores: the counts, the groups, the periods, the object/eventtype
			// overview and the aspects.
			return oreSet;
		} 
		catch (RdbmsException rdbmsXc)
		{	throw new MinerException("Miner Failures: "+rdbmsXc.getMessage(),rdbmsXc);
		}
    }
}
