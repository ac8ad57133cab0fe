package nl.cyrofen.datamining.mine.miners;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/** Values for meta dababase instances to use. */
public final class MetaDBData {

	private String epriseDbName;

	private String consDbName;

	/**
	 * The database lists hold upper-cased names only.
	 */
	private List aggrDbList = new ArrayList();

	private List gemDbList = new ArrayList();

	private List realTimeDbList = new ArrayList();

	protected static LogSink log = new NullLogger();

	private MetaDBData(String epriseDbName) {
		this.epriseDbName = epriseDbName;
	}

	public String getEpriseDb() {
		return epriseDbName;
	}

	/**
	 * Caches the instance in the arguments under "mdata". The first call reads the meta database.
	 * Later calls reuse the cached instance and only add gem databases found since. Both
	 * parameters must be non-null.
	 */
	public static MetaDBData getInstance(Rdbms rdbms, Arguments o) throws RdbmsException {
		if (rdbms != null && o != null) {
			MetaDBData data = (MetaDBData) o.getRawValue("mdata");

			if (data == null) {
				data = MetaDBData.create(rdbms);
				o.setValue("mdata", data);
			} else {
				// A failed refresh returns false and leaves the cached lists as they were.
				data.update(rdbms, data.epriseDbName);
			}
			return data;
		} else {
			throw new IllegalArgumentException("Null parameter(s)");
		}
	}

	/**
	 * Reads the meta data from the first eprise database found.
	 * 
	 * @param rdbms
	 * @return the meta data
	 */
	private static MetaDBData create(Rdbms rdbms) throws RdbmsException {
		MetaDBData metaData = null;
		try {
			List allDatabases = rdbms.getAllDatabases();

			if (allDatabases != null) {
				for (Iterator it = allDatabases.iterator(); it.hasNext();) {
					String dbName = (String) it.next();

					if (rdbms.isEpriseDb(dbName)) {
						metaData = read(rdbms, dbName);
						// Only the first eprise database, in the order getAllDatabases returns
						// them, is read.
						break;// If there are more than one eprise-like databases,
						// use the first one we find as default.
					}
				}// for
			}

			if (metaData == null) {
				// Also thrown when getAllDatabases returns null or an empty list.
				throw new RdbmsException("No eprise database found");
			}

			return metaData;
		} catch (SQLException e) {
			// Both checked exception types become RdbmsException, keeping the cause.
			throw new RdbmsException(e.getMessage(), e);
		} catch (MinerException e) {
			throw new RdbmsException(e.getMessage(), e);
		}
	}

	/**
	 * Adds gem databases (DBITYPE 1) that are not yet listed. Table names are qualified with the
	 * eprise schema because no database is passed to QueryOre. Returns false on any failure; names
	 * added before the failure stay in the list.
	 */
	boolean update(Rdbms r, String eprise) {
		boolean success = false;
		try {
			Connection dbConn = r.getConnection();
			String username = dbConn.getMetaData().getUserName();
			String statement = "SELECT m.DBINAME FROM " + eprise + "." + "METADBINSTANCE m," + eprise + "." + "VWCEADATABASES v" + " WHERE" + " upper(v.USERNAME)='" + username.toUpperCase() + "'" + " AND upper(v.DATABASE)=upper(m.DBINAME)" + " AND m.DBITYPE=" + 1 + " ORDER BY m.DBINAME";
			QueryOre qore = new QueryOre(r, null, statement);
			LocalOre lOre = new LocalOre(qore);
			String databaseName;

			for (Enumeration resultsEnum = lOre.elements(); resultsEnum.hasMoreElements();) {
				List row = (List) resultsEnum.nextElement();

				databaseName = (String) row.get(0);
				databaseName = databaseName.toUpperCase();

				if (!gemDbList.contains(databaseName)) {
					gemDbList.add(databaseName);
				} // if

			}
			success = true;
		} catch (MinerException mex) {
			success = false;
		} catch (SQLException sqlex) {
			success = false;
		}
		return success;
	}

	private static MetaDBData read(Rdbms r, String eprise) throws SQLException,
	MinerException {
		String databaseName;
		int databaseType;
		List row;

		QueryOre qore;
		LocalOre lOre;

		Connection dbConn = r.getConnection();
		String username = dbConn.getMetaData().getUserName();
		// Table names are unqualified here because the query runs against the eprise database
		// passed to QueryOre.
		String statement = "SELECT m.DBINAME, m.DBITYPE FROM " + "METADBINSTANCE m, " + "VWCEADATABASES v" + " WHERE" + " upper(v.USERNAME)='" + username.toUpperCase() + "'" + " AND upper(v.DATABASE)=upper(m.DBINAME)" + " ORDER BY m.DBINAME";
		qore = new QueryOre(r, eprise, statement);
		lOre = new LocalOre(qore);

		MetaDBData metaData = new MetaDBData(eprise);

		for (Enumeration resultsEnum = lOre.elements(); resultsEnum.hasMoreElements();) {
			row = (List) resultsEnum.nextElement();

			databaseName = (String) row.get(0);
			databaseName = databaseName.toUpperCase();

			// The second column must be numeric.
			databaseType = ((Number) row.get(1)).intValue();
			// Types 1 to 4 fill the gem, real-time, aggregation and consolidation entries; other
			// types are ignored. With several type 4 rows, the last one in name order is kept.
			switch (databaseType) {
			case 1: {
				metaData.gemDbList.add(databaseName);
				break;
			}
			case 2: {
				metaData.realTimeDbList.add(databaseName);
				break;
			}
			case 3: {
				metaData.aggrDbList.add(databaseName);
				break;
			}
			case 4: {
				metaData.consDbName = databaseName;
				break;
			}
			}
		}

		// Read databases in VWCEADATABASES that do not exist in METADBINSTANCE.
		// They will be added only if they are a gem database.
		readOrphanDatabases(r, eprise, username, metaData);

		return metaData;
	}

	/**
	 * This method adds the gem databases that are listed in VWCEADATABASES but not in
	 * METADBINSTANCE.
	 * 
	 * @param r
	 *            <class>Rdbms</class>
	 * @param eprise
	 *            <class>String</class>
	 * @param username
	 *            <class>String</class>
	 * @param metaData
	 *            <class>MetaDBData</class>
	 * @throws MinerException
	 *             <class>MinerException</class>
	 */
	private static void readOrphanDatabases(Rdbms r, String eprise, String username, MetaDBData metaData) throws MinerException {
		String databaseName;
		List row;

		QueryOre qore;
		LocalOre lOre;

		String statement = "SELECT v.DATABASE FROM " + "VWCEADATABASES v" + " WHERE" + " upper(v.USERNAME)='" + username.toUpperCase() + "'" + " ORDER BY v.DATABASE";

		// get all the databases
		qore = new QueryOre(r, eprise, statement);
		lOre = new LocalOre(qore);
		List dbList = new ArrayList();
		for (Enumeration resultsEnum = lOre.elements(); resultsEnum.hasMoreElements();) {
			row = (List) resultsEnum.nextElement();
			databaseName = (String) row.get(0);
			databaseName = databaseName.toUpperCase();
			dbList.add(databaseName);
		}

		// remove the eprise databases
		dbList.remove(eprise);

		// make list with unique elements
		Set dbSet = new HashSet(dbList);

		// remove the known databases
		dbSet.removeAll(metaData.getAllDatabases());

		for (Iterator dbIt = dbSet.iterator(); dbIt.hasNext();) {
			// add every gemdb to the gemdblist
			try {
				String dbName = (String) dbIt.next();
				if (r.isGemDatabase(dbName)) {
					metaData.gemDbList.add(dbName);
				}
			} catch (RdbmsException e) {
				// A failed check is logged and the loop goes on with the next database.
				log.printStackTrace(e);
			}
		}
	}

	/**
	 * Returns the database with filled org2borm.
	 * {@link Rdbms#isFilledG2b(String)}
	 * 
	 * @param r
	 *            <class>Rdbms</class>
	 * @return <class>String</class>
	 */
	public String obtainG2bDb(Rdbms r) {
		// Prefers the consolidation database when its g2b is filled. Otherwise it takes the first
		// aggregation database with a filled g2b. If none is filled, the last aggregation database
		// checked is returned. Returns null when r is null or there are no candidates.
		String db = null;

		if (r != null) {
			if (consDbName != null && r.isFilledG2b(consDbName)) {
				db = consDbName;
			} else {

				boolean b = true;
				for (Iterator dbIt = aggrDbList.iterator(); b && dbIt.hasNext();) {
					db = (String) dbIt.next();
					if (r.isFilledG2b(db)) {
						b = false;
					}
				}

			}
		}

		return db;
	}

	/**
	 * Returns the first gem database whose status from
	 * {@link Rdbms#getGemdbStatus(String, String)} is 4, otherwise the first gem database.
	 * 
	 * @param r
	 *            <class>Rdbms</class>
	 * @return <class>String</class>
	 */
	public String obtainGemDb(Rdbms r) {
		String db = null;

		if (r != null) {
			for (Iterator dbIt = gemDbList.iterator(); dbIt.hasNext();) {
				String gemDb = (String) dbIt.next();
				if (r.getGemdbStatus(this.epriseDbName, gemDb) == 4) {
					db = gemDb;
					break;
				}// if
			}// for

			// Falls back to the first gem database when none has status 4.
			if (db == null && !gemDbList.isEmpty()) {
				db = (String) gemDbList.get(0);
			}

		}

		return db;
	}

	/**
	 * Returns all aggregation, consolidation and gem databases.
	 * 
	 * @return List
	 */
	public List getAllDatabases() {
		List aggrDbList = getAggregationDatabases();
		List gemDbList = getGemDatabases();

		// Order is aggregation, then consolidation, then gem and real-time. The result is a new
		// list that callers may change.
		List result = new ArrayList(aggrDbList);
		if (consDbName != null) {
			result.add(new String(consDbName));
		}
		result.addAll(gemDbList);

		return result;
	}

	/**
	 * Returns all gem and real-time databases.
	 * 
	 * @return List
	 */
	public List getGemDatabases() {
		List db = new ArrayList(gemDbList);
		db.addAll(realTimeDbList);

		// Read-only copy; later additions to the lists do not show in it.
		return Collections.unmodifiableList(db);
	}

	/**
	 * Returns all aggregation databases.
	 * 
	 * @return List
	 */
	public List getAggregationDatabases() {
		// Read-only view, so later additions to aggrDbList do show in it.
		return Collections.unmodifiableList(aggrDbList);
	}

	public boolean isAggregationDb(String dbName) {
		boolean b = false;

		if (dbName != null) {
			// Names are stored upper-cased, so callers may pass any case.
			b = aggrDbList.contains(dbName.toUpperCase());
		}

		return b;
	}

	public boolean isConsolidationDb(String dbName) {
		boolean b = false;

		if (dbName != null && consDbName != null) {
			b = consDbName.equals(dbName.toUpperCase());
		}

		return b;
	}

	/**
	 * Builds an SQL IN list, for example [A, B] gives ('A','B'). A null or empty list gives
	 * (NULL), which matches no row.
	 */
	public static String convertListToIN(List list) {
		if (list == null || list.size() <= 0) {
			return "(NULL)";
		}

		final int quote = '\'';
		StringBuffer sb = new StringBuffer();
		sb.append('(');
		Iterator it = list.iterator();
		while (it.hasNext()) {
			String db = (String) it.next();
			sb.append((char) quote).append(db).append((char) quote);
			sb.append(',');
		}
		// The list is non-empty here, so the last character is always a trailing comma and becomes
		// the closing parenthesis.
		sb.setCharAt(sb.length() - 1, ')');
		return sb.toString();
	}

}
