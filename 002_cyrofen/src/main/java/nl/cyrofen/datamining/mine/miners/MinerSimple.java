package nl.cyrofen.datamining.mine.miners;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;
import nl.cyrofen.util.IniProperties;

/**
 * <code>MinerSimple</code> is a <code>Miner</code> that 
 * provides a simple query based record set.
 * The derived object must provide a SQL query string.
 * 
 */
public abstract class MinerSimple extends MinerBase
{
	/**
	 * Instantiates a <code>MinerSimple</code> object using a
	 * miner class identifier.
	 *
	 * @param strMinerClass Miner keyed hashmap identifier.
	 */
	protected MinerSimple(String strMinerClass) { super(strMinerClass); }


	/** 
	 * Helper method to add a <code>where</code> clause to a query string.
	 *
	 * @param strQuery Query string containing the &lt;where&gt; clause.
	 * @param strWhere SQL &lt;where&gt; clause fragment.
	 */
	protected static final String addWhere(String strQuery, String strWhere) { 
		String strNew;
 
		if (strQuery == null) {
			strNew = strWhere;
		} else if (strWhere == null) {
			strNew = strQuery;
		} else {
			strNew = strQuery + " AND " + strWhere;
		}
		return strNew;
	}


	/**
	 * Gets the query for this <code>Miner</code> given the DB 
	 * and table prefix.
	 *
	 * @param db Rdbms logon information.
	 * @param args Toolkit arguments.
	 * @param prefix SQL table prefix.
	 * @return String SQL query.
	 */
	public abstract String buildQuery(Rdbms db, Arguments args, String prefix) 
		throws MinerException;
        

	/** 
	 * Creates a MAB from the query built by the derived class.
	 *
	 * @param minedOre incoming ore.
	 * @return OreSet outgoing jewels.
	 */
	public OreSet dig(OreSet minedOre, Rdbms db, Arguments args) 
		throws MinerException 
	{
		try {
			// get query
			String prefix = db.getTablePrefix("sec");

			String strQuery = buildQuery(db, args, prefix);

			String strGem = d_mm.getDatabaseGem(args);
			// create stone
			QueryOre mineCart = new QueryOre(db, strGem, strQuery);
			// return ore
			return new OreSetImpl(mineCart);
		} catch (MinerException e) {
			throw e;
		} catch (RdbmsException e) {
			throw new MinerException("Miner Failure: " + e);
		}
	}
	
	public String readMinersProperties(Rdbms db, String inicon, Class prop,
		String querclass, String alias) throws MinerException
	{
		String[] sa0 = new String[1];
		sa0[0] = alias;
		return readMinersProperties(db, inicon, prop, querclass, sa0);
	}

	/*
	 * Read subquery from the miners.properties file.
	 */
	public String readMinersProperties(Rdbms db, String inicon, Class prop,
		String querclass, String[] salias) throws MinerException
	{
		IniProperties minerProps = new IniProperties(inicon, prop);
		Enumeration keys = minerProps.propertyNames();
		boolean bNotListed = true;
		String sKey = new String("");
		String sminer = null;
		while (keys.hasMoreElements() && bNotListed) {
			sKey = keys.nextElement().toString().trim();
			sminer = minerProps.getProperty(sKey).trim();
			if (sminer != null) {
				if (sminer.compareTo(querclass) == 0) {
					bNotListed = false;
				}
			}
		}
                               
		Vector ielemens = new Vector();
                                               
		if (bNotListed) { // query class not listed
			ielemens.add(sminer + " " + querclass + " " + sKey);
			throw new MinerException(sminer + " " + querclass + " " + sKey + " " + minerProps
				.getFilename());
		}

		IniProperties qryprop = new IniProperties(querclass, prop);
                
		// how many queries in argument list
		String sqry = qryprop.getProperty("fields");
		StringTokenizer qry = new StringTokenizer(sqry, ",\n");
		String subquery = new String("");
		int i = qry.countTokens();
		int r = 0;
		while (qry.hasMoreTokens()) {
			String squery = qry.nextToken().trim();
			String sqrt = qryprop.getProperty(squery);

			if (sqrt == null) {
				r++;
				continue;
			}

			if (subquery.length() > 0) {
				subquery += " " + "AND";
			}
			subquery += " " + "(";
			// more then one parameter in the current query's field
			StringTokenizer ps = new StringTokenizer(sqrt, ",\n");
			int n = ps.countTokens();
			int jt = 0;
			while (ps.hasMoreTokens()) {
				String str = ps.nextToken().trim();
				ielemens.add(str);
				subquery += " " + salias[r] + "." + squery + db
					.getStringCompare(str) + "" + "";
				if (jt++ < n - 1) {
					subquery += " " + "OR";
				}
			}
			subquery += " " + ")";
			r++;
		}
		return subquery;
	}
}
