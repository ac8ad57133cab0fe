package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * <code>MinerRuleBase</code> is an abstract <code>Miner</code> base
 * class for rule host-based data mining.
 */
public abstract class MinerRuleBase extends MinerBase
{
	/**
	 * Instantiates a <code>MinerRuleBase</code> object.
	 * @param strMinerClass The key to associate the macro miner with.
	 */
	protected MinerRuleBase(String strMinerClass) { 
		super(strMinerClass); 
	}

	
	/** Dimension name extensions. */
	public static final String STR_DIM[][] = {
		{ "ettgrpix", "evt", "eventtype" },
		{ "pergrpix", "per", "period" },
		{ "srcgrpix", "src", "source" },
		{ "objgrpix", "obj", "object" },
		{ "plfgrpix", "plf", "platform"},
		{ "orggrpix", "org", "origin"},
		{ "tgtgrpix", "tgt", "target"},
	};


	/** 
	 * Construct and return a query string for events per rule.
	 * 
	 * @param strPrefix Table prefix string.
	 * @param args Arguments object.
	 * @param bCount TRUE count query.
	 * @return String query string for the MAB.
	 */
	protected static String makeEventsByRuleQueryString(
		String strPrefix,
		Arguments args, 
		boolean bCount) 
	{
		// SELECT
		String strWhere = "";
		String strFrom = 
			"SELECT " + 
			(bCount ? 
				" COUNT(vwa.eventix)  AS entrycount, SUM(vwa.eventcount) AS eventsum" : 
				" vwa.* ") +
			" " +
			"FROM " + strPrefix + "vwAvent vwa";
		// add a join and filter for each selected dimension group
		for (int i = 0; i < STR_DIM.length; i++) {
			int ix = args.getIntValue(STR_DIM[i][0]);
			strFrom  += makeFrom(strPrefix, ix, STR_DIM[i][1], STR_DIM[i][2]);
			strWhere += makeWhere(ix, STR_DIM[i][1], STR_DIM[i][2]);
		}
		// fix up where
		if (strWhere.length() > 0) {
			strWhere = strWhere.substring(" AND".length());
			strWhere = " WHERE " + strWhere;
		}
		// create query
		String strQuery = strFrom + strWhere;
		// parse for sort
		if (!bCount) {
			String strSort = createOrderClause(STRARR3_SORT_AVENT, 
				args, 
				INTARR_DEFAULT_SORT_AVENT);
			strQuery = createOrderedQuery(strQuery, strSort);
		}
		// return result
		return strQuery;
	}


	/** 
	 * Parse a query string for dimension.
	 * @param strPrefix Table prefix string.
	 * @param ix Group index.
	 * @param strx Group name.
	 * @param strGroup Group name.
	 * @return String FROM part part of the query string for the MAB.
	 */
	private static String makeFrom(String strPrefix, int ix, String strx, 
		String strGroup) 
	{
		StringBuffer buf = new StringBuffer();

		if (ix > 0) {
			buf.append(", ").
				append(strPrefix).
				append(strGroup).
				append("member ").
				append(strx).
				append("mem");
		}
		return buf.toString();
	}


	/** 
	 * Parse a query string for dimension.
	 *
	 * @param ix Group index.
	 * @param strx Group name.
	 * @param strGroup Group name.
	 * @return String WHERE part of the query string for the MAB.
	 */
	private static String makeWhere(int ix, String strx, String strGroup) {
		StringBuffer buf = new StringBuffer();

		if (ix > 0) {
			buf.append( " AND ").
				append(strx).
				append("mem.").
				append(strGroup).
				append("groupix = ").
				append(ix).
				append(" AND vwa.").
				append(strGroup).
				append("ix").
				append("= ").
				append(strx).
				append("mem.").
				append(strGroup).
				append("ix ");
		}
		return buf.toString();
	}


	/** @see nl.cyrofen.datamining.mine.Miner#dig(OreSet, Rdbms, Arguments) */
	public abstract OreSet dig(OreSet ore, Rdbms db, Arguments args)
		throws MinerException;


	/** 
	 * Creates a macro miner for events by rule.
	 *
	 * @param ore incoming ore.
	 * @param db RdbmsI logon information.
	 * @param args Arguments.
	 * @param bCount TRUE count query.
	 * @return OreSet outgoing jewels.
	 */
	protected OreSet dig(OreSet ore, Rdbms db, Arguments args, boolean bCount) 
		throws MinerException 
	{
		try {
			Object vecStone = null;
			String strQuery = null;
			String strGem = args.getValue("gemdb");


			if (strGem == null) {
				strGem = args.getValue("GEMCatalog");
			}

			// build query
			strQuery = makeEventsByRuleQueryString(db
				.getTablePrefix("sec"), args, bCount);
			// create stone
			QueryOre mineCart = new QueryOre(db, strGem, strQuery);
			return new OreSetImpl(mineCart);
		} catch (RdbmsException e) {
			throw new MinerException("Miner Failures: " + e.getMessage());
		}
	}
}
