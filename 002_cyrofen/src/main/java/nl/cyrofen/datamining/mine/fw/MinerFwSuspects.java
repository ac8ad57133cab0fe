/*
 * Ranks event origins as suspects by querying a gem database through an Rdbms. dig runs three
 * grouped reports in this order: policy exceptions, host scans and port scans. Each report sums
 * eventcount per origin name, and digThis feeds its first 300 rows into one shared
 * FwSuspectsTable. The suspect names that table collects then drive a fourth, totals report, which
 * has to run last because its IN list comes from the earlier reports. The top 20 suspects are
 * returned as the only element of a new OreSet.
 */
package nl.cyrofen.datamining.mine.fw;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.datamining.mine.miners.MinerSimple;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public class MinerFwSuspects extends MinerSimple {

	static final boolean B_DEBUG = false;

	public static final String STR_MINER = "fw_Suspects";
	public static final String STR_MINER_CLASS = "MinerFwSuspects";
	/**
	 * Caps how many rows getNeededRows copies from each report result, so rows past this count
	 * never reach the suspects table.
	 */
	public static final int INT_NEEDEDROWS = 300;

	/**
	 * Passed to getTopSuspects as the size limit of the returned suspects.
	 */
	public static final int MAX_NBR_SUSPECTS = 20;

	// reports for reportTable...
	private static final int POLICY_EXCEPTIONS = 1;
	/**
	 * Each report id selects both the SQL in buildQuery and the eat method in digThis, so a new id
	 * needs a case in both switches.
	 */
	private static final int HOST_SCANS = 2;
	private static final int PORT_SCANS = 3;
	private static final int TOTAL_EVENTS = 4;

	/** Constructor. */
	public MinerFwSuspects() {
		super(STR_MINER);
	}// constructor

	@Override
	public String buildQuery(Rdbms r, Arguments args, String t) {
		return null;
	}

	/**
	 * t is the table prefix placed before the event, origin and eventtype table names. Every query
	 * groups by origin name and sorts by summed count descending, then by name, so the
	 * highest-count origins survive the row cut. suspects is read only for TOTAL_EVENTS, where it
	 * must be non-null.
	 */
	public String buildQuery(Rdbms r, int reportTable, Set suspects, String t) throws MinerException {
		String query;

		switch (reportTable) {
			case POLICY_EXCEPTIONS :
				query = " select org.originname, SUM(evt.eventcount) as eventcount from " + t + "event evt, " + t + "origin org" + " where evt.originix = org.originix" + "   and evt.notpolicy = 1" + " group by org.originname" + " order by eventcount DESC, org.originname" + "";
				break;
			case HOST_SCANS :
				query = " select org.originname, SUM(evt.eventcount) as eventcount from " + t + "event evt," + "      " + t + "origin org," + "      " + t + "eventtype evttype" + " where evt.originix = org.originix" + "   and evt.eventtypeix = evttype.eventtypeix" + "   and evttype.eventclass = 'HostScan'" + " group by org.originname" + " order by eventcount DESC, org.originname" + "";
				break;
			case PORT_SCANS :
				query = " select org.originname, SUM(evt.eventcount) as eventcount from " + t + "event evt, " + t + "origin org," + "      " + t + "eventtype evttype" + " where evt.originix = org.originix" + "   and evt.eventtypeix = evttype.eventtypeix" + "   and evttype.eventclass = 'PortScan'" + " group by org.originname" + " order by eventcount DESC, org.originname" + "";
				break;
			case TOTAL_EVENTS :
				StringBuffer sb = new StringBuffer("");
				// Each name passes through createStringLiteral, and the literals are comma-joined
				// with no trailing comma.
				if (!suspects.isEmpty()) {
					sb.append(" and org.originname in (");
					for (Iterator i = suspects.iterator(); i.hasNext();) {
						String suspect = (String) i.next();
						sb.append(r.createStringLiteral(suspect));

						if (i.hasNext()) {
							sb.append(",");
						}
					}// for
					sb.append(")");
				}// if
				else {
					// An empty set yields an always-false condition, so the query returns no rows
					// instead of ending with an empty IN list.
					sb.append(" and 0 = 1");
				}

				query = " select org.originname, SUM(evt.eventcount) as eventcount from " + t + "event evt, " + t + "origin org" + " where evt.originix = org.originix" + sb.toString() + " group by org.originname" + " order by eventcount DESC, org.originname" + "";
				break;
			default :
				query = null;
		}// switch

		return query;
	}

	/**
	 * Execute the miner.
	 * 
	 * @param o
	 *            <class>OreSet</class> argument (not used).
	 * @param r
	 *            Rdbms
	 * @param args
	 *            miner arguments
	 * @return an OreSet holding the top suspects
	 * @exception MinerException
	 */
	public OreSet dig(OreSet o, Rdbms r, Arguments args) throws MinerException {
		try {

			String gem = d_mm.getDatabaseGem(args); // name of gem

			FwSuspectsTable fwSusTable = new FwSuspectsTable();
			/**
			 * Filling table containers here
			 */

			digThis(r, gem, POLICY_EXCEPTIONS, null, fwSusTable);
			digThis(r, gem, HOST_SCANS, null, fwSusTable);
			digThis(r, gem, PORT_SCANS, null, fwSusTable);
			Set suspectsList = fwSusTable.getSuspectsList();
			// The totals report is skipped when the table's suspect set is empty.
			if (!suspectsList.isEmpty()) {
				digThis(r, gem, TOTAL_EVENTS, suspectsList, fwSusTable);
			}

			OreSetImpl tableSet = new OreSetImpl();
			tableSet.add(fwSusTable.getTopSuspects(MAX_NBR_SUSPECTS));
			
			return tableSet;

		} catch (MinerException mex) {
			throw mex;
		}
	}

	/**
	 * Executes the query for reportTable and feeds the first rows to the suspects table.
	 * 
	 * @param r
	 *            Rdbms
	 * @param gem
	 *            name of the gem database
	 * @param reportTable
	 *            the report to run
	 * @param suspects
	 *            the suspects to count events for (TOTAL_EVENTS only)
	 * @param fwSusTable
	 *            the table that receives the rows
	 * @exception MinerException
	 */
	private void digThis(Rdbms r, String gem, int reportTable, Set suspects, FwSuspectsTable fwSusTable) throws MinerException {
		try {
			// Tables use the prefix the Rdbms gives for "sec". The result is cut to at most
			// INT_NEEDEDROWS rows before the table sees it.
			String query = buildQuery(r, reportTable, suspects, r.getTablePrefix("sec"));
			QueryOre qore = new QueryOre(r, gem, query);
			LocalOre lOre = getNeededRows(new LocalOre(qore));
			switch (reportTable) {
				case POLICY_EXCEPTIONS :
					fwSusTable.eatPolicyExceptionsOre(lOre);
					break;
				case HOST_SCANS :
					fwSusTable.eatHostScansOre(lOre);
					break;
				case PORT_SCANS :
					fwSusTable.eatPortScansOre(lOre);
					break;
				case TOTAL_EVENTS :
					fwSusTable.eatTotalEventsOre(lOre);
					break;
				default :
					break;
			}
		} catch (MinerException mex) {
			throw mex;
		} catch (RdbmsException e) {
			// Only the message is carried over into the MinerException.
			throw new MinerException("Miner Failure: " + e.getMessage());
		}

	}

	private static LocalOre getNeededRows(Ore input) {
		LocalOre result = new LocalOre();
		int rows = 1;
		// hasMoreElements is tested first and rows++ compares its old value, so with rows starting
		// at 1 the loop copies rows while that value runs from 1 to 300. That is at most 300 rows,
		// or every row of a shorter input, and an empty input gives an empty LocalOre.
		for (Enumeration ee = input.elements(); ee.hasMoreElements() && rows++ <= INT_NEEDEDROWS;) {
			Vector row = (Vector) ee.nextElement();
			result.addRow(row);
		}// for

		return result;
	}// getNeededRows

}// CLASS MinerFwSuspects
