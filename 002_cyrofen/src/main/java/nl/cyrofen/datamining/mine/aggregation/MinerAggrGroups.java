package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.datamining.mine.miners.MinerSimple;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * Lists the contents of the group tables of the g2b dimensions, one query per dimension.
 */
public class MinerAggrGroups extends MinerSimple {

	/** Name of {@link MinerAggrGroups} object (miner). */
	public static final String	STR_MINER = "aggr_groups";

	/**
	 * Creates a new {@link MinerAggrGroups} instance.
	 *
	 */
	public MinerAggrGroups() {
		super(STR_MINER);
	} // MinerAggrGroups()

	@Override
	public OreSet dig(OreSet oreset, Rdbms rdbms, Arguments arguments) throws MinerException {
		QueryOre queryOre = null;
		try {
			// The database IS of g2b type
			String strDatabase = d_mm.getDatabaseG2b(arguments);
			String strTablePrefix = rdbms.getTablePrefix("g2b");
			OreSetImpl oresetOut = new OreSetImpl();
			// Runs one query per entry of Def.STR_DIM, taking element 0 of each entry as the
			// dimension name. Results keep that order.
			for (int ii = 0; ii < Def.STR_DIM.length; ii++) {
				queryOre = new QueryOre(rdbms, strDatabase, buildQuery(rdbms, arguments, strTablePrefix, Def.STR_DIM[ii][0]));
				oresetOut.add(queryOre);
			}
			return oresetOut;
		}
		catch (RdbmsException e) {
			// A failure on any one dimension abandons the whole set.
			throw new MinerException("" + e);
		}
	} // dig(OreSet oreset, Rdbms rdbms, Arguments arguments)

	/**
	 * For example, prefix "p_" and group name "x" give SELECT tab.* FROM p_xgroup tab ORDER BY
	 * tab.xgroupname. The group name goes into the SQL text as is.
	 */
	protected String buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix, String strGroupName) throws MinerException {
		// The group names
		return "SELECT"
			+ " tab.*"
			+ " "
			+ "FROM "
			+ strTablePrefix
			+ strGroupName + "group"
			+ " tab "

			+ "ORDER BY"
			+ " tab."
			+ strGroupName + "groupname"
			+ ""
			;
	} // MinerAggrGroups.buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix, String strGroupName)

	// The queries are built per dimension in dig
	@Override
	public String buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix) throws MinerException {
		// Always null; dig calls the four-argument form once per dimension instead.
		return null;
	} // buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix)

} // MinerAggrGroups

// eof
