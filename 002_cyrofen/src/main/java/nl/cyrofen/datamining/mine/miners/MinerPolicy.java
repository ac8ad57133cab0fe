package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * <code>MinerPolicy</code> is a <code>Miner</code> 
 * that provides a list of audit policy and active auditing of a target gem.
 */
public class MinerPolicy extends MinerBase 
{
	/** toolkit name */
	public static final String STR_MINER = "policy";
	public MinerPolicy() { super(STR_MINER); }

	/** Views that are queried, one ore per view. */
	final static String STR_TABLES[] = { "vwAuditPolicy", "vwAuditAttention" };


	/** @see nl.cyrofen.datamining.mine.Miner#dig */
	public OreSet dig(OreSet inStones, Rdbms db, Arguments args) 
		throws MinerException
	{
		try {
			OreSetImpl stones = new OreSetImpl();
			String prefix = db.getTablePrefix("sec");
			QueryOre mineCart;
			String strQuery;

			for (int i = 0; i < STR_TABLES.length; i++) {
				strQuery = "SELECT * FROM " + prefix+STR_TABLES[i];
				mineCart = new QueryOre(db, d_mm
					.getDatabaseGem(args), strQuery);
				stones.add(mineCart);
			}
			return stones;
		} catch (RdbmsException e) {
			throw new MinerException(e.getMessage(), e);
		}
	}
}
