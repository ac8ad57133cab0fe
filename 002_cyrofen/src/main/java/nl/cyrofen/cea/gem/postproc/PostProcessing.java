package nl.cyrofen.cea.gem.postproc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import nl.cyrofen.cea.logging.MainLogger;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * Queries over the results of the post-processing of a GEM database: the chunks loaded per
 * platform and the event counts of the overview.
 */
public final class PostProcessing
{
	private PostProcessing()
	{
	}

	/**
	 * Count views in the order of getCounts: all events, policy exceptions, special attention
	 * events, failures.
	 */
	private static final String[] S_KINDS = { "AllEvents", "Exception", "Attention", "Failure" };

	private static String prefix(Rdbms rdbms)
	{
		try {
			return rdbms.getTablePrefix("sec");
		} catch (RdbmsException e) {
			MainLogger.printStackTrace(e);
			return "";
		}
	}

	/**
	 * @param bMeta true to read the metachunk table, false for the vwMetaChunks view.
	 * @return a query giving one row per platform: platformix, platformname, platformtypename,
	 *   first start, last end, number of chunks, of events and of all events, then the time zone
	 *   (name, daylight saving name, daylight, offset) of the first start and of the last end.
	 */
	public static String getMetaChunks(Rdbms rdbms, boolean bMeta)
	{
		String strPrefix = prefix(rdbms);
		String strChunks = strPrefix + (bMeta ? "metachunk" : "vwMetaChunks");

		return "SELECT pf.platformix, pf.platformname, pf.platformtypename, " +
			"mc.tsstart, mc.tsend, mc.chunks, mc.events, mc.allevents, " +
			"tzs.timezonename, tzs.timezonename_dst, tzs.daylight, tzs.offset, " +
			"tze.timezonename, tze.timezonename_dst, tze.daylight, tze.offset " +
			"FROM ( SELECT platformix, MIN(timestampstart) tsstart, MAX(timestampend) tsend, " +
			"COUNT(1) chunks, SUM(eventcount) events, SUM(realeventcount) allevents " +
			"FROM " + strChunks + " GROUP BY platformix ) mc, " +
			strPrefix + "vwPlatform pf, " + strPrefix + "timezone tzs, " + strPrefix + "timezone tze " +
			"WHERE pf.platformix = mc.platformix " +
			"AND tzs.timezoneix = ( SELECT MIN(c.tzix) FROM " + strChunks + " c " +
			"WHERE c.platformix = mc.platformix AND c.timestampstart = mc.tsstart ) " +
			"AND tze.timezoneix = ( SELECT MIN(c.tzix) FROM " + strChunks + " c " +
			"WHERE c.platformix = mc.platformix AND c.timestampend = mc.tsend ) " +
			"ORDER BY pf.platformname";
	}

	/**
	 * @param bMeta true to read the precomputed summary views, false to count the events.
	 * @return 8 numbers, records and events of: all events, policy exceptions, special attention
	 *   events, failures; zeros for what cannot be read.
	 */
	public static List getCounts(Rdbms rdbms, boolean bMeta)
	{
		List result = new ArrayList();
		String strPrefix = prefix(rdbms);

		for (int i = 0; i < S_KINDS.length; i++) {
			String strQuery = bMeta
				? "SELECT SUM(entrycount), SUM(eventsum) FROM " + strPrefix + "vwMetaSumm" + S_KINDS[i]
				: "SELECT COUNT(1), SUM(eventcount) FROM " + strPrefix + "vwAvent" + (i == 0 ? "" : S_KINDS[i]);
			long lRecords = 0;
			long lEvents = 0;
			try {
				ResultSet rs = rdbms.getResultSet(strQuery);
				try {
					if (rs.next()) {
						lRecords = rs.getLong(1);
						lEvents = rs.getLong(2);
					}
				} finally {
					rdbms.release(rs);
				}
			} catch (RdbmsException e) {
				MainLogger.printStackTrace(e);
			} catch (SQLException e) {
				MainLogger.printStackTrace(e);
			}
			result.add(new Long(lRecords));
			result.add(new Long(lEvents));
		}
		return result;
	}
}
