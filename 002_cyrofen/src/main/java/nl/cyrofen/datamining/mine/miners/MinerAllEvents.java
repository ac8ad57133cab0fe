package nl.cyrofen.datamining.mine.miners;

import java.math.BigDecimal;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * The miner class.
 * 
 */
public class MinerAllEvents extends MinerSimple {

	/**
	 * Name of miner.
	 */
	public static final String STR_MINER = "UE0308001.AllEvents";

	/**
	 * Optional argument. When present it must parse as a number and sets the minimum severity of
	 * the events returned.
	 */
	public static final String STR_PARAM_SEVERITY = "severity";

	// CHECKSTYLE:OFF F-ConstantBasedOnStyle3

	// argument category, table alias, dimension name
	protected static final String[][] STR_DIM =
		{
			{ "pergrp", "per", "period" },
			{ "ettgrp", "evt", "eventtype" },
			{ "srcgrp", "src", "source" },
			{ "plfgrp", "plf", "platform" },
			{ "objgrp", "obj", "object" },
			{ "orggrp", "org", "origin" },
			{ "tgtgrp", "tgt", "target" }, };

	// CHECKSTYLE:ON F-ConstantBasedOnStyle3

	/**
	 * Constructor: sets miner name.
	 */
	public MinerAllEvents() {
		super(STR_MINER);
	}//constructor

	/**
	 * @param minerName
	 */
	public MinerAllEvents(String minerName) {
		super(minerName);
	}

	/*
	 * Looks up an alias for the dimension from an argument category.
	 */
	protected static String getAlias(String category) {
		// In STR_DIM, column 0 is the argument category and column 1 the table alias; for example
		// "orggrp" gives "org".
		return getAlias(category, STR_DIM, 0, 1);
	}

	/*
	 * Looks up an alias for the dimension from an argument category.
	 * The last matching row wins.
	 */
	protected static String getAlias(
			String category, String[][] shortClaDim, int indexCategory, int indexShort) {
		// Returns null when no row matches the category.
		String result = null;

		// We're looking for the short here, with the category set in the array.

		String[] shortClaArr;
		for (int i = 0; i < shortClaDim.length; i++) {

			shortClaArr = shortClaDim[i];

			if (shortClaArr[indexCategory].equals(category)) {
				result = shortClaArr[indexShort];
			}

		}//for i

		return result;
	}

	/**
	 * Builds the FROM clause for the grouping function.
	 * 
	 * @param args
	 * @param prefix
	 * @return
	 */
	static String makeGroupFrom(Arguments args, String prefix) throws MinerException {
		return MinerAllEvents.makeGroupFrom(args, prefix, STR_DIM);
	}

	/**
	 * Builds the FROM clause for the grouping function.
	 * 
	 * @param args
	 * @param prefix
	 * @return
	 */
	static String makeGroupFrom(Arguments args, String prefix, String[][] shortClaDim) throws MinerException {
		String from = "";
		final int indexCategory = 0;
		final int indexName = 1;
		final int indexShort = 2;

		if (args != null) {
			for (int i = 0; i < shortClaDim.length; i++) {
				// Column 1 (the alias) is passed as claName and column 2 (the dimension name) as
				// claShort. Only categories that have a value in args add tables.
				from = from + makeFrom(prefix, args.getValue(shortClaDim[i][indexCategory]), shortClaDim[i][indexName], shortClaDim[i][indexShort]);
			}// for i
		}

		return from;
	}

	/**
	 * Builds the WHERE clause for the grouping function.
	 * 
	 * @param args
	 * @param prefix
	 * @return
	 */
	/* package */String makeGroupWhere(Rdbms r, Arguments args, String prefix) throws MinerException {
		return makeGroupWhere(r, args, prefix, STR_DIM);
	}

	/**
	 * Builds the WHERE clause for the grouping function.
	 * 
	 * @param args
	 * @param prefix
	 * @return
	 */
	/* package */String makeGroupWhere(Rdbms r, Arguments args, String prefix, String[][] shortClaDim) throws MinerException {
		String where = "";
		final int indexCategory = 0;
		final int indexName = 1;
		final int indexShort = 2;

		if (args != null) {
			for (int i = 0; i < shortClaDim.length; i++) {
				where = where + makeWhere(r, args.getValue(shortClaDim[i][indexCategory]), shortClaDim[i][indexName], shortClaDim[i][indexShort], prefix);
			}// for i
		}//if

		return where;
	}

	protected static final String makeFrom(String prefix, String grp, String claName, String claShort) throws MinerException {
		// For "orggrp" with prefix "sec." this gives ", sec.originmember orgmem, sec.origingroup
		// orggr".
		return (grp == null) ? "" : ", " + prefix + claShort + "member " + claName + "mem" + ", " + prefix + claShort + "group " + claName + "gr";
	}

	protected static final String makeWhere(Rdbms r, String grp, String claName, String claShort, String claIdent) throws MinerException {
		// For "orggrp" with claIdent "vw", this matches orggr.origingroupname against grp. It then
		// joins vw.originix to orgmem.originix, and orggr.origingroupix to orgmem.origingroupix.
		return (grp == null) ? "" : " AND "
+ claName + "gr." + claShort + "groupname" + r.getStringCompare(grp) + " AND " + claIdent + "." + claShort + "ix" + " = " + claName + "mem." + claShort + "ix " + " AND " + claName + "gr." + claShort + "groupix" + " = " + claName + "mem." + claShort + "groupix ";
	}

	/**
	 * Build the SQL String for the miner.
	 * 
	 * @param prgArguments
	 *            additional arguments specific for this miner.
	 * @return the complete query as string.
	 */
	public String buildQuery(Rdbms rdbMgr, Arguments prgArguments, String dbTablePrefix) throws MinerException {
		final String sevValue = prgArguments.getValue(STR_PARAM_SEVERITY);
		// The severity is rebuilt from a parsed number before it goes into the SQL. Non-numeric
		// input raises MinerException.
		final String sevLimit = (sevValue == null) ? null : toNumericLiteral(sevValue);

		final String eventAlias = "vw";
		final String objTypeAlias = "obt";

		// Single-appearing tables
		final String periodAlias = getAlias("pergrp");
		final String objAlias = getAlias("objgrp");
		final String eventTypeAlias = getAlias("ettgrp");
		final String sourceAlias = getAlias("srcgrp");
		final String platfAlias = getAlias("plfgrp");
		final String targetAlias = getAlias("tgtgrp");
		final String originAlias = getAlias("orggrp");

		return
		// @formatter:off
		"SELECT "
+ eventAlias + "." + "eventix"
+ "," + eventAlias + "." + "eventtimestamp"
+ "," + periodAlias + "." + "timezoneix"
+ "," + objTypeAlias + "." + "objecttype"
+ "," + objAlias + "." + "objectpath"
+ "," + objAlias + "." + "objectname"
+ "," + eventTypeAlias + "." + "eventmainclass"
+ "," + eventTypeAlias + "." + "eventclass"
+ "," + eventTypeAlias + "." + "successclassix"
+ "," + sourceAlias + "." + "realname"
+ "," + sourceAlias + "." + "logonname"
+ "," + platfAlias + "." + "platformname"
+ "," + targetAlias + "." + "targetname"
+ "," + originAlias + "." + "originname"
+ "," + eventAlias + "." + "severity"
+ "," + eventAlias + "." + "eventcount"

// FROM clause
			+ " FROM"
			+ " " + dbTablePrefix + "event" + " " + eventAlias
			+ "," + dbTablePrefix + "period" + " " + periodAlias
			+ "," + dbTablePrefix + "objecttype" + " " + objTypeAlias
			+ "," + dbTablePrefix + "object" + " " + objAlias
			+ "," + dbTablePrefix + "eventtype" + " " + eventTypeAlias
			+ "," + dbTablePrefix + "source" + " " + sourceAlias
			+ "," + dbTablePrefix + "platform" + " " + platfAlias
			+ "," + dbTablePrefix + "target" + " " + targetAlias
			+ "," + dbTablePrefix + "origin" + " " + originAlias
			+ makeGroupFrom(prgArguments, dbTablePrefix)

			// WHERE clause
			+ " WHERE "
					+ periodAlias + "." + "periodix" + "=" + eventAlias + "." + "periodix"
					+ " AND " + objTypeAlias + "." + "objecttypeix" + "=" + objAlias + "." + "objecttypeix"
					+ " AND " + objAlias + "." + "objectix" + "=" + eventAlias + "." + "objectix"
					+ " AND " + eventTypeAlias + "." + "eventtypeix" + "=" + eventAlias + "." + "eventtypeix"
					+ " AND " + sourceAlias + "." + "sourceix" + "=" + eventAlias + "." + "sourceix"
					+ " AND " + platfAlias + "." + "platformix" + "=" + eventAlias + "." + "platformix"
					+ " AND " + targetAlias + "." + "targetix" + "=" + eventAlias + "." + "targetix"
					+ " AND " + originAlias + "." + "originix" + "=" + eventAlias + "." + "originix"
					+ makeGroupWhere(rdbMgr, prgArguments, eventAlias)
					+ ((sevLimit == null) ? "" : (" AND " + eventAlias + "." + "severity" + " >= " + sevLimit + " "))

			// ORDER BY clause
			+ createOrderClause(STRARR3_SORT_AE, prgArguments, null);

		// @formatter:on
	}

	private static String toNumericLiteral(String value) throws MinerException {
		try {
			// toPlainString keeps exponent notation out of the SQL; for example "1E+2" becomes
			// "100".
			return new BigDecimal(value.trim()).toPlainString();
		} catch (NumberFormatException e) {
			throw new MinerException("Invalid numeric argument: " + value);
		}
	}

	/**
	 * Each key lists the columns sorted together, with the column name in the middle slot of each
	 * entry. Keys are numbered from 1 in array order.
	 */
	static final String[][][] STRARR3_SORT_AE =
	// CHECKSTYLE:OFF
			{
			{ // key #1 : eventid
			{ null, "eventix", null }
			},

			{ // key #2 : eventdate
			{ null, "eventtimestamp", null }
			},

			{ // key #3 : object
					{ null, "objecttype", null },
					{ null, "objectpath", null },
					{ null, "objectname", null }
			},

			{ // key #4 : eventtype
					{ null, "eventmainclass", null },
					{ null, "eventclass", null },
					{ null, "successclassix", null }
			},

			{ // key #5 : source
			{ null, "realname", null },
					{ null, "logonname", null }
			},

			{ // key #6 : platform
			{ null, "platformname", null }

			},

			{ // key #7 : target
			{ null, "targetname", null }
			},

			{ // key #8 : origin
			{ null, "originname", null }
			},

			{ // key #9 : severity
			{ null, "severity", null }
			},

			{ // key #10 : eventcount
			{ null, "eventcount", null }
			},
			};
}

//class

//EOF
