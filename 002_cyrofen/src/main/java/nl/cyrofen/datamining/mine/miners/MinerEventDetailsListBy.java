/*
 * Lists the rows of a configured event table or view, optionally joined to a group table and
 * narrowed to the one group whose index comes from the ix argument, then sorted by the request's
 * sort arguments. MinerEventDetailsList passes only vwAvent, which gives the ungrouped form.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;

public class MinerEventDetailsListBy
	extends MinerBase
{
	/**
	 * convenient name for index in arguments
	 */
	protected static final String STR_IX = "ix";
	     /** table name for source of event details */
	String d_strOrgTab = null; 
	     /** table name to join by if required */
	String d_strGrpTab = null;
	     /** column name to join by if required */
	String d_strGrpIdx = null;
	
	private static final boolean B_DEBUG = false;	
	
	/**
	 * A null sGroup selects the ungrouped form; sIndex is only used when sGroup is set.
	 */
	public MinerEventDetailsListBy(String sMiner, String sList, String sGroup, String sIndex){
		super(sMiner);
		d_strOrgTab = sList;
		d_strGrpTab = sGroup;
		d_strGrpIdx = sIndex;
	}

	public OreSet dig(OreSet osCtx, Rdbms rdbms, Arguments args)
		throws MinerException
	{
		OreSetImpl osi;

		String query;
		try {
			int nGrpIx = 0;
			Object _holder = null;
			// Without a group table, ix is not read and nGrpIx stays 0 and unused.
			if( d_strGrpTab != null){ // by platform, or other non-Event entity
				nGrpIx = args.getIntValue(STR_IX);
			}
			String sPfx = rdbms.getTablePrefix("sec");

		    // Only the list table gets the prefix; the group table name is used as given. Example:
		    // group table G, column gix and ix 5 add ", G grp" and WHERE grp.eventix = org.eventix
		    // AND grp.gix = 5.
		    query = new StringBuffer().append("SELECT org.* FROM ")
				.append( sPfx ).append( d_strOrgTab ).append(" org")
				.append( ( null == d_strGrpTab ) ? "" :
						new StringBuffer().append(", ").append(d_strGrpTab).append( " grp ").toString()
						).toString() + // join with groups
				( (d_strGrpTab == null ) ? "" :
						new StringBuffer()
				  .append( " WHERE grp.eventix         = org.eventix AND ")
				  .append( " grp.").append(d_strGrpIdx).append(" = ").append(nGrpIx).append(" AND ")
				  .toString()
				 );
			
			query = createOrderedQuery(query, createOrderClause(STRARR3_SORT_AVENT, args, INTARR_DEFAULT_SORT_AVENT)); 
			QueryOre qo = new QueryOre(rdbms, d_mm.getDatabaseGem(args), query);
			osi = new OreSetImpl(qo);
		} catch(Exception sqle) {
			throw new MinerException("Miner Failures: " + sqle.getMessage());
		}
	
		return osi;
	}
}
