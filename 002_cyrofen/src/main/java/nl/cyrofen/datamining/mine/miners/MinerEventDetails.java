/*
 * Builds the full detail view of one event as an ordered set of ores. dig reads the event row by
 * its index and returns an empty set when there is none. It then walks seven entity kinds and adds
 * three ores for each: the entity row, its group memberships and its aspects. When the entity's
 * flag column is not 1, it adds an empty ore, the group query and another empty ore instead. The
 * event row and the event detail, time detail and attention queries follow, so an existing event
 * always yields 25 ores in fixed positions.
 */
package nl.cyrofen.datamining.mine.miners;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public class MinerEventDetails extends MinerBase{

	public static final String STR_MINER = "eventdetails";
	/**
	 * Each entry pairs with the STRARR entry at the same index as {flag column, id column} in the
	 * event row; -1 means there is no flag, so all three queries are always added. Example: entry
	 * 2 reads the platform id from column 6 and tests column 16.
	 */
	static final int[][] FULL_INDEX = 
					{ {-1,2}, {-1,4}, {16, 6}, {14,5}, {17,8}, {15,3}, {18,7}};
	/**
	 * Each entry holds the entity name, used for column and table names, and the view to read the
	 * entity row from. A null view, as for source, makes buildQ1 read the table named after the
	 * entity itself.
	 */
	static final String[][] STRARR = 
					{ {"period", "vwPeriod"}, 
			          {"eventtype", "vwEventtype"},
			          {"platform", "vwPlatform"}, 
			          {"source", null},  
			          {"origin", "vwOrigin"}, 
			          {"object", "vwObject"}, 
			          {"target", "vwTarget"}};
	static final String[][] INDEX = 
					{ {"object", "source"}, 
			          {"platform", "object"},	
			          {"source", "platform"},	
					  {"origin", "origin"},	
			          {"target", "target"}};
	
public MinerEventDetails() {
	super(STR_MINER);
}

private static String buildQevent(String sPfx, int nEvent){
	return	new StringBuffer()
				.append("SELECT evt.* FROM ")
				.append(sPfx).append("event evt")
				.append(" WHERE evt.eventix=").append(nEvent).toString();
}

/**
 * Example: period with id 7 gives SELECT ent.* FROM <prefix>vwPeriod ent WHERE ent.periodix=7.
 */
private static String buildQ1(String sPfx, String sIx, String sIn, String sVn){
	String sN = sPfx + ((sVn==null) ? sIn : sVn); 
	return	new StringBuffer()
				.append("SELECT ent.* FROM ")
				.append(sN).append(" ent")
				.append(" WHERE ent.").append(sIn).append("ix=").append(sIx).toString();
}

/**
 * Lists the groups the entity belongs to by joining the <name>group and <name>member tables, with
 * the most significant group first.
 */
private static String buildQ2(String sPfx, String sIx, String sIn){
	return	new StringBuffer()
				.append("SELECT grp.* FROM ")
				.append(sPfx).append(sIn).append("group grp,")
				.append(sPfx).append(sIn).append("member mem ")
				.append("WHERE ")
				.append(" mem.").append(sIn).append("ix=").append(sIx)
				.append(" AND grp.").append(sIn).append("groupix=mem.")
				.append(sIn).append("groupix ")
				.append("ORDER BY grp.").append(sIn).append("groupsignificance DESC").toString();
}

/**
 * Lists the entity's aspects through the <name>AM link table.
 */
private static String buildQ3(String sPfx, String sIx, String sIn){
	return	new StringBuffer()
				.append("SELECT asp.* FROM ")
				.append(sPfx).append("Aspect asp,")
				.append(sPfx).append(sIn).append("AM am").append(" WHERE ")
				.
				append(" am.").append(sIn).append("ix=").append(sIx)
				.append(" AND am.").append(sIn).append("aspectix=asp.aspectix").toString();
}



private void addOre(OreSetImpl osi, Rdbms rdbms, String sGem, String sQuery)
			throws MinerException
{
	osi.add(new QueryOre(rdbms, sGem, sQuery));
}

/**
 * Adds an ore with no query, which keeps three ores per entity when only the group query is run.
 */
private void addEmptyOre(OreSetImpl osi)
{
	osi.add(new LocalOre());
}


private void addOre(OreSetImpl osi, Rdbms rdbms, String sGem, String sPfx, List avLdata)
			throws MinerException
{
	// The id column is read for every entity, but the flag column is only read when the row is
	// long enough; a row shorter than the flag column takes the group-only branch.
	for(int i=0; i<FULL_INDEX.length; i++){
		String sIx = avLdata.get(FULL_INDEX[i][1]).toString();
		String sIn = STRARR[i][0];
		String sVn = STRARR[i][1];
		String sQ1, sQ2, sQ3;
		if (FULL_INDEX[i][0] == -1 || avLdata.size() > FULL_INDEX[i][0] && ((Number)avLdata.get(FULL_INDEX[i][0])).intValue() == 1) {
			sQ2 = buildQ2(sPfx, sIx, sIn);
			sQ1 = buildQ1(sPfx, sIx, sIn, sVn);
			sQ3 = buildQ3(sPfx, sIx, sIn);
			// Added in the order entity, group, aspect, whatever order the strings were built in.
			addOre(osi, rdbms, sGem, sQ1);
			addOre(osi, rdbms, sGem, sQ2);
			addOre(osi, rdbms, sGem, sQ3);
		} else {
			// only the group query, surrounded by empty placeholders
			addEmptyOre(osi);
			sQ2 = buildQ2(sPfx, sIx, sIn);
			addOre(osi, rdbms, sGem, sQ2);
			addEmptyOre(osi);
		}
		 
	}
}

private String makeEventDetailQuery(String sPfx, int evtIx)
{
	return	new StringBuffer()
				.append("SELECT det.eventaspectix, det.name, det.value FROM ")
				.append(sPfx).append("eventdetail det ")
				.append(",")
				.append(sPfx).append("eventdetailmember mem ")
				.append("WHERE det.eventaspectix=mem.eventaspectix")
				.append(" AND mem.eventix=").append(evtIx).toString();
}

private String makeTimeDetailQuery(String sPfx, int evtIx)
{
	return	new StringBuffer()
				.append("SELECT det.timeaspectix, det.name, det.value FROM ")
				.append(sPfx).append("timedetail det ")
				.append(",")
				.append(sPfx).append("timedetailmember mem ")
				.append("WHERE det.timeaspectix=mem.timeaspectix")
				.append(" AND mem.eventix=").append(evtIx).toString();
}

private String makeAttentionQuery(String sPfx, int evtIx)
{
	return	new StringBuffer()
				.append("SELECT att.eventix ")
				.append(",aat.attentionruleix ")
				.append(",aat.severity ")
				.append(",aat.description FROM ")
				.append(sPfx).append("attention att ")
				.append(",")
				.append(sPfx).append("AuditAttention aat ")
				.append("WHERE att.eventix=").append(evtIx)
				.append(" AND aat.attentionruleix=att.attentionruleix")
				.toString();
}

public OreSet dig(OreSet osCtx, Rdbms rdbms, Arguments args)
	throws MinerException {
		OreSetImpl osi;

	int evtIx = getIntArg(args, "evtix");


	try {
		String sPfx = rdbms.getTablePrefix("sec");

		List avLdata;
		LocalOre lo;

		String sDb = d_mm.getDatabaseGem(args);
		osi = new OreSetImpl();
		
		// fetch the event
		lo = new LocalOre(new QueryOre(rdbms, sDb, buildQevent(sPfx, evtIx)));
		// With no event row, a fresh empty set is returned instead of osi, so no entity queries
		// are built.
		if (lo.size() <=0){
			return new OreSetImpl();
		}
		// The first row of the event, as a list of column values indexed by FULL_INDEX.
		avLdata = (List) lo.elementAt(0);

		// The entity ores go in first, so the event row lands at position 21 and the three detail
		// queries follow it.
		addOre(osi, rdbms, sDb, sPfx, avLdata);
		
		// fill the event table
		osi.add(lo);
		// specialized queries
		String sEqry = makeEventDetailQuery(sPfx, evtIx);
		String sTqry = makeTimeDetailQuery(sPfx, evtIx);
		String sAqry = makeAttentionQuery(sPfx, evtIx);
		osi.add( new QueryOre(rdbms, sDb, sEqry));
		osi.add( new QueryOre(rdbms, sDb, sTqry));
		osi.add( new QueryOre(rdbms, sDb, sAqry));
		return osi;
	}catch(RdbmsException rde){
		// Database errors become a MinerException that keeps the original as its cause.
		throw new MinerException("Miner Failures: " + rde.getMessage(), rde);
	}
}

}
