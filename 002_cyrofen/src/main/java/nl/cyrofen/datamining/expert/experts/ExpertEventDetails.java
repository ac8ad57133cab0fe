/*
 * Builds the detail report for one event, whose index arrives as the STR_PARAM argument.
 * createExecReport runs the "eventdetails" miner with the real and predefined arguments merged. It
 * then lays the returned ore set out as a severity/dimension matrix, an incident tracker, an
 * aspect table, an investigate form and a log-records link. The ore set has a fixed layout: three
 * ores (entities, groups, aspects) for each of the seven STRARR dimensions, followed by four
 * additional ores. createMatrix stores the period text, user and platform strings in instance
 * fields, and makeInvestigateForm reads them later, so the matrix must be built before the
 * investigate section, as createExecReport does.
 */
package nl.cyrofen.datamining.expert.experts;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;

import nl.cyrofen.cea.util.datetime.DateTime;
import nl.cyrofen.cea.util.datetime.TimeZoneGroup;
import nl.cyrofen.datamining.aspects.Aspect;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.OptionBase;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.expert.experts.tracking.TrackEvent;
import nl.cyrofen.datamining.mine.MinerManagerSingleton;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportSection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.IniProperties;
import nl.cyrofen.util.i18n.ResourceContext;

public class ExpertEventDetails extends ExpertBase {
	/**
	 * Request parameter name that carries the event index on drilldown links, the back button, the
	 * investigate form and the log-records link.
	 */
	public static final String	STR_PARAM	= "evtix";

	public static final String	STR_EXPERT	= "eventdetails";
	public static final String	STR_TITLE	= "Event Detail";
	public static final String	STR_MINER	= "eventdetails";

	public static final String	STR_SECT_ADDINFO	= "Additional information";
	public static final String	STR_SECT_INVESTIGATE	= "Investigate";

	static final String	CSS_SPACING	= "spacing";

	/**
	 * Equals the number of rows in STRARR; the loops in this class use STRARR.length directly.
	 */
	public static final int STRARR_LENGTH = 7;
	/**
	 * Each row pairs a group parameter name (column 0, handed to ExpertEntities links) with a
	 * resource key (column 1); row order must match the IX_ dimension constants below.
	 */
	static final String[][] STRARR = {
			{ "pergrp", "ExpertBase.period" },
			{ "ettgrp", "ExpertBase.eventtype" },
			{ "plfgrp", "ExpertBase.evpli" },
			{ "srcgrp", "ExpertBase.source" },
			{ "orggrp", "ExpertBase.origin" },
			{ "objgrp", "ExpertBase.object" },
			{ "tgtgrp", "ExpertBase.target" },
	};
	/**
	 * Dimension indices into STRARR and into the per-dimension blocks of the ore set;
	 * makeEntityElement dispatches on them.
	 */
	static final int	IX_PERIOD		= 0;
	static final int	IX_EVENTTYPE	= 1;
	static final int	IX_PLATFORM		= 2;
	static final int	IX_SOURCE		= 3;
	static final int	IX_ORIGIN		= 4;
	static final int	IX_OBJECT		= 5;
	static final int	IX_TARGET		= 6;

	static final int IX_EVENTIX_FIELD		= 0;		// orefld
	
	static final int IX_EVENTTIMESTAMP_FIELD		= 1;		// orefld

	/**
	 * Positions read by createMatrix from the record of the event-info ore; that record must hold
	 * at least 14 fields.
	 */
	static final int IX_SEVERITY_FIELD		= 9;
	static final int IX_NOTPOLICY_FIELD		= 12;
	static final int IX_EVENTCOUNT_FIELD	= 13;

	/**
	 * Dimension d uses ores d*3 to d*3+2; for example origin (4) has entities at 12, groups at 13
	 * and aspects at 14, and ALL_DIM_INFO_ORES is 21.
	 */
	static final int	ONE_DIM_INFO_ORES	= 3;	// = 1*3 (entities, groups, and aspects)
	static final int	ALL_DIM_INFO_ORES	= ONE_DIM_INFO_ORES * STRARR.length;
	static final int	IX_ENTITIES_ORE		= 0;
	static final int	IX_GROUPS_ORE		= 1;
	static final int	IX_ASPECT_ORE		= 2;

	static final int	ADDITIONAL_ORES		= 4;
	/**
	 * The four additional ores follow the dimension blocks: event info at 21, event detail at 22,
	 * time detail at 23 and attention at 24.
	 */
	static final int	IX_EVENT_INFO_ORE	= ALL_DIM_INFO_ORES + 0;
	static final int	IX_EVENT_DETAIL_ORE	= ALL_DIM_INFO_ORES + 1;
	static final int	IX_TIME_DETAIL_ORE	= ALL_DIM_INFO_ORES + 2;
	static final int	IX_ATTENTION_ORE	= ALL_DIM_INFO_ORES + 3;

	/**
	 * Number of groups shown in a dimension row before a "More..." drilldown link is added.
	 */
	static final int MAX_GRP_PER_DIM = 2;

	/**
	 * Joins a prefix and an aspect name, giving labels such as "Event :: name".
	 */
	static final String STR_ASP_TOKEN = " :: ";

	/**
	 * Filled by createMatrix and read by makeInvestigateForm; they stay "undefined" if the ore set
	 * was empty.
	 */
	private String	d_sPlatformName	= "undefined";
	private String	d_sUserName		= "undefined";
	private String  d_sTimeStamp    = "undefined";

	static final String[] STRARR_HEADERS = {
			"Field",
			"Group",
	};

	/**
	 * Matrix row labels: index 0 is the severity row and index d+1 labels dimension d, which
	 * makeAdditionalInfo relies on for its aspect prefixes.
	 */
	static final String[] STRARR_LEADERS = {
			"ExpertBase.severity",
			"key.when",
			"key.what",
			"key.where",
			"key.who",
			"key.fromwhere",
			"key.onwhat",
			"key.whereto",
	};

	/**
	 * @return
	 * @see nl.cyrofen.datamining.expert.ExpertBase#getName()
	 */
	@Override
	public String getName() {
		return STR_EXPERT;
	}

	/**
	 * @see nl.cyrofen.datamining.expert.ExpertBase#insertRecordInTable(nl.cyrofen.datamining.report.ReportTable, java.util.List, int, nl.cyrofen.datamining.base.Arguments, nl.cyrofen.datamining.base.Arguments)
	 */
	@Override
	public void insertRecordInTable(
			ReportTable table, List record, int offs,
			Arguments allArguments, Arguments arguments
			) {
	}

	/**
	 * @see nl.cyrofen.datamining.expert.ExpertBase#createColumnDefinition()
	 */
	@Override
	public ReportTable createColumnDefinition() {
		return null;
	}

	/**
	 * Record layout: [0] event index, [1] entity ix, [2] group ix, [3] skipped, [4] description.
	 * Unlike the sibling helpers there is no null branch, so the record must be non-null.
	 */
	final ReportElement makeLinkEventtype(Arguments arguments, List entityRecord) {
		int ix = 0;
		Number	evtix = (Number)entityRecord.get(ix++);
		String	expix = (String)entityRecord.get(ix++);
		String	grpix = (String)entityRecord.get(ix++);
		ix++;
		String  expdesc = (String)entityRecord.get(ix++);
		ExpertEventSubList expert2 = (ExpertEventSubList)ExpertEventSubList.createDummy(getResourceContext());
		ReportElement element = expert2.makeEventtypeLink(
				arguments,
				"" + evtix,
				expix,
				grpix,
				expdesc);
		return element;
	}

	/**
	 * Same record layout as makeLinkEventtype, but the description and entity ix are passed to
	 * makeObjectLink in swapped order. A null record yields a placeholder text element.
	 */
	final ReportElement makeLinkObject(Arguments arguments, List entityRecord) {
		int ix = 0;
		if(entityRecord!= null) {
			Number	evtix = (Number)entityRecord.get(ix++);
			String	expix = (String)entityRecord.get(ix++);
			String	grpix = (String)entityRecord.get(ix++);
			ix++;
			String  expdesc = (String)entityRecord.get(ix++);
			ExpertEventSubList expert2 = (ExpertEventSubList)ExpertEventSubList.createDummy(getResourceContext());
			ReportElement element = expert2.makeObjectLink(
					arguments,
					"" + evtix,
					expdesc,
					grpix,
					expix);
			return element;
		} else {
			return ReportFactory.createText("XXXXXXX");
		}
	}

	final ReportElement makeLinkPeriod(
			Arguments arguments,
			List entityRecord
			) {
		// Uses the record's own timestamp, because no event timestamp is supplied.
		return makeLinkPeriod(arguments, entityRecord, null);
	}

	/**
	 * Record layout: [0] event index, [1] timestamp, [2] skipped, [3] plural unit, [4] singular
	 * unit, [5] unit count, [6] offset. A count of 1 picks the singular name ("hour"), any other
	 * count picks the plural. Returns a ReportLink so that createMatrix can read its text.
	 */
	final ReportLink makeLinkPeriod(
			Arguments arguments,
			List entityRecord,
			Timestamp first
			) {
		int ix = 0;
		Number	evtix = (Number)entityRecord.get(ix++);
		Timestamp tmstmp = (Timestamp)entityRecord.get(ix++);
		ix++;		// skipped field
		String	sUnitPlural = (String)entityRecord.get(ix++);
		String	sUnitSingular = (String)entityRecord.get(ix++);
		Number	cUnits = (Number)entityRecord.get(ix++);
		Number	offset = (Number)entityRecord.get(ix++);
		String  sUnit = cUnits.intValue() == 1 ? sUnitSingular : sUnitPlural;

		if (null != first) {
			// since we have the first, we can show the exact period and use the real duration+offset!
			tmstmp = first;
		}

		// allow for 0 rows
		String text = formatTimeOffset(
					tmstmp,
					sUnit, offset.intValue(), cUnits.intValue() > 0, arguments
					);

		ExpertEventSubList expert2 = (ExpertEventSubList)ExpertEventSubList.createDummy(getResourceContext());
		return expert2.makePeriodLink(
				arguments,
				"" + evtix,
				text);
	}

	/**
	 * Static, so it takes the resource context from the "resourceContext" raw argument rather than
	 * from getResourceContext. The source record has no skipped field: [0] event index, [1] entity
	 * ix, [2] description.
	 */
	static final ReportElement makeLinkSource(Arguments arguments, List entityRecord) {
		int ix = 0;
		if(entityRecord!= null) {
			Number	evtix = (Number)entityRecord.get(ix++);
			String	expix = (String)entityRecord.get(ix++);
			String  expdesc = (String)entityRecord.get(ix++);
			ExpertSummaryBySource ex = ExpertSummaryBySource.createDummy((ResourceContext) arguments.getRawValue("resourceContext"));
			ReportLink link = ex.makeLink(
					arguments,
					"" + evtix,
					expix,
					expdesc);
			return link;
		} else {
			return ReportFactory.createText("XXXXXXX");
		}
	}

	/**
	 * Reads the source record layout; a name "admin" with ix "u7" gives "admin (u7)". A null
	 * record gives "", which disables the user checkbox in the investigate form.
	 */
	static final String getUsernameFromSource(List entityRecord) {
		int ix = 0;
		ix++;						// skip the event ix
		if(entityRecord!= null) {
			String	expix = (String)entityRecord.get(ix++);
			String	name = (String)entityRecord.get(ix++);
			return name + " (" + expix + ")";
		} else {
			return "";
		}
	}

	/**
	 * Record layout: [0] event index, [1] entity ix, [2] skipped, [3] description; a null record
	 * yields placeholder text.
	 */
	final ReportElement makeLinkOrigin(Arguments arguments, List entityRecord) {
		int ix = 0;
		if(entityRecord!= null) {
			Number	evtix = (Number)entityRecord.get(ix++);
			String	expix = (String)entityRecord.get(ix++);
			ix++;
			String  expdesc = (String)entityRecord.get(ix++);
			ExpertEventSubList expert2 = (ExpertEventSubList)ExpertEventSubList.createDummy(getResourceContext());
			ReportElement element = expert2.makeOriginLink(
					arguments,
					"" + evtix,
					expix,
					expdesc);
			return element;
		} else {
			return ReportFactory.createText("XXXXXXX");
		}
	}

	/**
	 * Same layout and null handling as makeLinkOrigin, delegating to makeTargetLink.
	 */
	final ReportElement makeLinkTarget(Arguments arguments, List entityRecord) {
		int ix = 0;
		if(entityRecord!= null) {
			Number	evtix = (Number)entityRecord.get(ix++);
			String	expix = (String)entityRecord.get(ix++);
			ix++;
			String  expdesc = (String)entityRecord.get(ix++);
			ExpertEventSubList expert2 = (ExpertEventSubList)ExpertEventSubList.createDummy(getResourceContext());
			ReportElement element = expert2.makeTargetLink(
					arguments,
					"" + evtix,
					expix,
					expdesc);
			return element;
		} else {
			return ReportFactory.createText("XXXXXXX");
		}
	}

	/**
	 * Same layout and null handling as makeLinkOrigin, delegating to makePlatformLink.
	 */
	final ReportElement makeLinkPlatform(Arguments arguments, List entityRecord) {
		int ix = 0;
		if(entityRecord!= null) {
			Number	evtix = (Number)entityRecord.get(ix++);
			String	expix = (String)entityRecord.get(ix++);
			ix++;
			String  expdesc = (String)entityRecord.get(ix++);
			ExpertEventSubList expert2 = (ExpertEventSubList)ExpertEventSubList.createDummy(getResourceContext());
			ReportElement element = expert2.makePlatformLink(
					arguments,
					"" + evtix,
					expix,
					expdesc);
			return element;
		} else {
			return ReportFactory.createText("XXXXXXX");
		}
	}

	/**
	 * Uses the platform record layout; ix "host1" with description "Linux" gives "host1 (Linux)",
	 * and with "-" or "" it gives just "host1". A null record gives "", which disables the
	 * platform checkbox.
	 */
	static final String getPlatformString(List entityRecord) {
		int ix = 0;
		String expix;
		String expdesc;

		ix++;
		if(entityRecord!= null) {
			expix = (String)entityRecord.get(ix++);
			ix++;
			expdesc = (String)entityRecord.get(ix++);
			// hack: strip out a '-' or blank desc
			if(expdesc != null) {
				if(expdesc.length() == 0 || expdesc.equals("-")) {
					expdesc = null;
				}
			}
		} else {
			expix = "";
			expdesc = null;
		}
		return expix + (expdesc == null ? ""  : " (" + expdesc + ")");
	}

	/**
	 *
	 * @param table
	 * @param executableArguments
	 * @param dimension
	 * @param groupsOre
	 * @param lim
	 * <br> &le;0 -- no limit
	 * @return
	 * true if there are more records
	 * Not to be used to lim at 1!
	 */
	public final boolean makeGroupsElement(
			ReportTable table,
			Arguments executableArguments,
			int dimension,
			Ore groupsOre,
			int lim
			) {
		// Each group record holds [0] group ix, [1] description and [2] an entity count, rendered
		// as a drill link in column 0 and "(count)" in column 1.
		Enumeration	e = groupsOre.elements();
		int r;
		// hasMoreElements is tested before the limit and nextElement is only called in the body,
		// so a record is never consumed when the limit stops the loop. For example, with lim 2 and
		// three groups, two rows are written and the final check returns true.
		for (r = 0; e.hasMoreElements() && (r < lim || lim <= 0); r++) {
			ReportLink drill;
			List info = (List) e.nextElement();

			int ix = 0;
			Number grpix = (Number) info.get(ix++);
			String grpdes = (String) info.get(ix++);
			Number entinf = (Number) info.get(ix++);

			ExpertEntities expert = ExpertEntities.createDunmmy(getResourceContext());
			drill = expert.makeLink(
					executableArguments,
					STRARR[dimension][0],
					"" + grpix,
					grpdes);
			int c = 0;
			table.setElement(r, c, drill);
			table.setUseAllCSS(false);
			table.setCellDisplayClass(r,  c++, "textnoborder");

			ReportElement elm = ReportFactory.createText(
					"(" +
					entinf +
					")"
					);
			table.setElement(r, c, elm);
			table.setCellDisplayClass(r,  c++, "textnoborder");
		}
		// r stays 0 only when the ore had no records; the cell then holds placeholder text so the
		// table is never empty.
		if (r == 0) {
			table.setElement(r, 0, ReportFactory.createText("XXXXXXX"));
		}
		return e.hasMoreElements();
	}

	/**
	 * Picks the link builder matching the dimension; a dimension outside the seven known ones
	 * leaves element null.
	 */
	final ReportElement makeEntityElement(
			int dimension,
			Arguments executableArguments,
			List entityRecord
			) {
		ReportElement element = null;

		if(	dimension == IX_PERIOD) {
			element = makeLinkPeriod(executableArguments, entityRecord);
		} else if(	dimension == IX_EVENTTYPE) {
			element = makeLinkEventtype(executableArguments, entityRecord);
		} else if(	dimension == IX_OBJECT) {
			element = makeLinkObject(executableArguments, entityRecord);
		} else if(	dimension == IX_ORIGIN) {
			element = makeLinkOrigin(executableArguments, entityRecord);
		} else if(	dimension == IX_TARGET) {
			element = makeLinkTarget(executableArguments, entityRecord);
		} else if(	dimension == IX_SOURCE) {
			element = makeLinkSource(executableArguments, entityRecord);
		} else if(	dimension == IX_PLATFORM) {
			element = makeLinkPlatform(executableArguments, entityRecord);
		}
		
		// The fallback renders the whole record's string form in a single cell of a new table.
		if (element == null) {
			// give up: place contents of entity in 1 table cell
			// can make a linked element based on evtix -> need it in a table
			// TODO check if actual event also is of this dimension?
			ReportTable table = ReportFactory.createTable();

			table.setElement(0, 0, ReportFactory.createText("" +
					entityRecord));
			element = table;
		}
		return element;
	}

	/**
	 * Make an element incorporating entity and groups
	 * @param dimension IX_PERIOD or ...
	 * @param executableArguments from the expert
	 * @param entityExpert entity-info
	 * @param entityOre
	 * @return element with entity and groups
	 * @see ExpertBase
	 */
	private ReportElement makeEntityElement(
			int dimension,
			Arguments executableArguments,
			String entityExpert,
			Ore entityOre
			) {
		// Despite its name, getLastRecord returns the first record the enumeration yields; each
		// entity ore is expected to hold one record.
		ReportElement element = null;

		// read last record(should be only) -- if any.
		List entityRecord = null;
		entityRecord = getLastRecord(entityOre);

		element = makeEntityElement(dimension, executableArguments, entityRecord);
		// Side effect: keeps the user and platform strings for the investigate form built later in
		// the report.
		if(	dimension == IX_SOURCE) {
			d_sUserName = ExpertEventDetails.getUsernameFromSource(entityRecord);
		} else if(	dimension == IX_PLATFORM) {
			d_sPlatformName = ExpertEventDetails.getPlatformString(entityRecord);
		}
		return element;
	}

	/**
	 * @param ore
	 * @return
	 * the last record in the ore. Null if no records or null input
	 */
	public final static List getLastRecord(Ore ore) {
		// Returns null for a null ore or an ore with no records; otherwise it returns the first
		// enumerated element.
		List rec = null;

		if (null != ore) {
			Enumeration	e = ore.elements();
			if (e.hasMoreElements() == true) {
				rec = (List)e.nextElement();
			}
		}
		return rec;
	}

	// -------------------

	/**
	 * @param executableArguments
	 * @param orix
	 * @param expert
	 * @param prompt
	 * @param tooltip
	 * @return
	 */
	final static ReportLink createDrilldownLink(
			Arguments executableArguments,
			int orix, String expert,
			String  prompt, String tooltip,
			int severity) {
		// Builds a link to another expert that carries the event index as STR_PARAM, styled by
		// severity; createMatrix passes 0 for the "More..." link.
		final ReportLink link = createLink(executableArguments);
		link.setExpertName(expert);
		link.setParam(
				STR_PARAM,
				"" + orix
				);
		link.setText(prompt);
		if (null != tooltip) {
			link.setTooltip(tooltip);
		}
		setSeverityClassForLink(link, severity);
		return link;
	}

	/**
	 * Headers and row leaders are always set, so a null or empty ore set still returns a labelled,
	 * empty matrix.
	 */
	public ReportTable createMatrix(Arguments executableArguments, OreSet oreSet, int orix) {
		List eventInfoRecord;
		int severity;
		ReportTable matrixTable;

		matrixTable = ReportFactory.createTable("events-style columns");
		matrixTable.setFlatStyle(true);

		// 1st: headers
		for (int i = 0; i<STRARR_HEADERS.length; ++i) {
			ReportElement hd = ReportFactory.createText("" + STRARR_HEADERS[i]);
			hd.setType("");
			matrixTable.setHeader(i, hd);
		}

		// 1st dimension
		for (int row = 0; row < STRARR_LEADERS.length; ++row) {
			String hd = getString(STRARR_LEADERS[row]);
			matrixTable.setLeader(row, ReportFactory.createText("" + hd));
		}

		if (null != oreSet && 0 != oreSet.size()) {

			int row = 0;
			final Ore severityOfCurrent = oreSet.elementAt(IX_EVENT_INFO_ORE);
			final Ore numSpcOre = oreSet.elementAt(IX_ATTENTION_ORE);
			// When the ore set is non-empty the event-info ore must hold a record, because its
			// fields are read without a null check.
			eventInfoRecord = getLastRecord(severityOfCurrent);
			final List attentionRecord = getLastRecord(numSpcOre);

			final Timestamp evtTmstmp = (Timestamp)eventInfoRecord.get(IX_EVENTTIMESTAMP_FIELD);
			final Number severityNum = (Number)eventInfoRecord.get(IX_SEVERITY_FIELD);
			final Number numNotP = (Number)eventInfoRecord.get(IX_NOTPOLICY_FIELD);
			final Number cEvents = (Number)eventInfoRecord.get(IX_EVENTCOUNT_FIELD);

			severity = severityNum.intValue();
			// Severity 5 with an event count of 3 gives the text "5 (3x)"; with a count of 1 it
			// gives just "5".
			final ReportLink link = createDrilldownLink(executableArguments, orix, "explainseverity", severityNum + (cEvents.intValue() == 1 ? "" : " (" + cEvents + "x)"), null, severity);
			matrixTable.setElement(row, 0, link);

			setSeverityClassForRow(matrixTable, row, severity);

			//Add special info
			if(numNotP.intValue() != 0 || null!=attentionRecord) {
				final ReportTable notPolicyTable = ReportFactory.createTable();
				int subrow = 0;

				if(numNotP.intValue() != 0) {
					final ReportLink linkNpo = createDrilldownLink(executableArguments, orix, "explainpolex", "This is a policy exception." , null , severity);
					notPolicyTable.setElement(subrow++, 0, linkNpo);
				}
				if(null!=attentionRecord) {
					final ReportLink linkSpc = createDrilldownLink(executableArguments, orix, "explainseverity", "This is a special attention event.", null, severity);
					notPolicyTable.setElement(subrow++, 0, linkSpc);

				}
				// Styles every filled subrow, from the last one down to row 0.
				while (subrow > 0) {
					--subrow;
					setSeverityClassForRow(notPolicyTable, subrow, severity);
				}
				matrixTable.setElement(row, 1, notPolicyTable);
			}
			// Row is now 1, so dimension d lands in row 1+d, matching its leader at index d+1.
			++row;		// severity line

			for (int dimension = 0; dimension < STRARR.length; ++dimension) {
				final Ore entityOre = oreSet.elementAt(dimension * ONE_DIM_INFO_ORES + IX_ENTITIES_ORE);
				final Ore grpOre = oreSet.elementAt(dimension * ONE_DIM_INFO_ORES + IX_GROUPS_ORE);

				// DOES create 1! element -- element can be the table cell!
				ReportElement element = null;
				ReportTable groupTable;

				// The period uses the event's own timestamp so the exact period is shown, and its
				// text is kept for the "Time:" line of the investigate form.
				if(	dimension == IX_PERIOD) {
					final ReportLink link3 = makeLinkPeriod(executableArguments, getLastRecord(entityOre), evtTmstmp);
					element = link3;
					d_sTimeStamp = link3.getText();
				} else {
					element = makeEntityElement(dimension, executableArguments, STRARR[dimension][0], entityOre);
				}

				groupTable = ReportFactory.createTable();
				groupTable.setUseAllCSS(false);
				// always there -- place in table with whitespace in it (if empty?)
				final boolean more = makeGroupsElement(
						groupTable, executableArguments,
						dimension, grpOre, MAX_GRP_PER_DIM
					);

				int column = 0;
				// Columns: 0 is the entity, 1 the groups sub-table, and 2 an optional "More..."
				// link when groups remain beyond MAX_GRP_PER_DIM.
				matrixTable.setElement(row + dimension, column++, element);
				matrixTable.setElement(row + dimension, column++, groupTable);
				if(more) {
					final ReportLink link2 = createDrilldownLink(executableArguments, orix, "groupsofevent","More...", null, 0);
					matrixTable.setElement(row + dimension, column++, link2);
				}
			}
			return matrixTable;
		}
		return matrixTable;
	}

	/**
	 * Create an aspect table to which:
	 * <li>make add...-calls </li>
	 * <li>mind the prefix (name of bring/aspect type) and this-row return value </li>
	 * <li>add( &lt;aspect-name&gt; :: &lt;actual aspect&gt; </li>
	 * @return
	 */
	final static ReportTable makeAspectTable() {
		// Two columns, Aspect and Value, filled by addAspect and addTimeAspect.
		final ReportTable table = ReportFactory.createTable("events-style columns");

		table.setFlatStyle(true);

		// 1st: headers
		table.setHeader(0, ReportFactory.createText("Aspect"));
		table.setHeader(1, ReportFactory.createText("Value"));

		return table;
	}

	/**
	 * Each aspect record holds [0] a skipped entity ix, [1] a name and [2] an aspect string.
	 * Writing starts at row and the next free row is returned so calls chain; from row 0 with
	 * three records it fills rows 0 to 2 and returns 3. An empty ore returns row unchanged.
	 */
	final static int addAspect(
			ReportTable table,
			int row, String prefix,
			Ore aspectOre
			) {
		int ix;
		Enumeration	e = aspectOre.elements();
		int r;
		for (r = row; e.hasMoreElements(); r++) {
			List info = (List) e.nextElement();

			ix = 0;
			ix++;		// skip entity ix
			String name = (String) info.get(ix++);
			String aspect = (String) info.get(ix++);
			int c = 0;
			table.setElement(r, c++, ReportFactory.createText(prefix + STR_ASP_TOKEN + name));
			table.setElement(r, c++, Aspect.createAspect(aspect));
		}
		return r;
	}

	/**
	 * Same row chaining as addAspect, but field [2] is a UTC timestamp converted to a Date and
	 * shown in the given time zone.
	 */
	final static int addTimeAspect(
			ReportTable table,
			int row, String prefix,
			Ore aspectOre,
			TimeZone tz
			) {
		int ix;
		Enumeration	e = aspectOre.elements();
		int r;
		for (r = row; e.hasMoreElements(); r++) {
			List info = (List) e.nextElement();

			ix = 0;
			ix++;		// skip entity ix
			String name = (String) info.get(ix++);
			Date date = DateTime.timestampToDate((Timestamp) info.get(ix++));
			int c = 0;
			table.setElement(r,  c++, ReportFactory.createText(prefix + STR_ASP_TOKEN + name));
			table.setElement(r, c++, ReportFactory.createText(DateTime.convertUtcToTimeZone(date, tz)));
		}
		return r;
	}

	// === report ============

	public Report createExecReport(
			Rdbms rdbms,
			Arguments realExecutableArguments,
			Arguments predefinedExecutableArguments
			) {
		OreSet mineResult = null;
		Arguments allExecutableArguments;
		String failedMsg = null;

		// The merged set goes only to the miner; later sections receive the real and predefined
		// sets separately.
		allExecutableArguments = (Arguments)realExecutableArguments.clone();
		allExecutableArguments.mergeValues(predefinedExecutableArguments);

		// Assembly key-value part

		try {
			mineResult = MinerManagerSingleton.getDefault().activateMiner(
					STR_MINER, null,
					rdbms,
					allExecutableArguments);
		} catch (Exception e) {
			failedMsg = "Failure: expert " + STR_EXPERT + ": " + e.getMessage();
			e.printStackTrace();
		}

		final Report report = (Report) ReportFactory.createReportElement("report");
		report.setElement("title", ReportFactory.createText(STR_TITLE));

		if (null == failedMsg) {
			final int orix = predefinedExecutableArguments.getIntValue(STR_PARAM);

			ReportTable keyFactsTable;
			// Runs once; the break on an exception leaves with failedMsg set, which suppresses
			// help and shows the failure message.
			do { // once
				try {
					ReportElement tempElm1;
					int row;

						// -- part 1: quick info

					keyFactsTable = ReportFactory.createTable("columns");
					keyFactsTable.setFlatStyle(true);

					row = 0;

					report.setElement("keyvalue", keyFactsTable);

					// section: key..
					// section: where...
					{
						// Must precede makeInvestigate, because it sets the timestamp, user and
						// platform fields that the form reads.
						final ReportElement matrixTable = createMatrix(realExecutableArguments, mineResult, orix);
						keyFactsTable.setElement(row++, 1, matrixTable);
					}

					// section: workflow
					final ReportElement wkfTable = makeIncidentTracker(rdbms, realExecutableArguments, predefinedExecutableArguments);
					// The tracker section is optional and occupies a row only when TrackEvent
					// returns an element.
					if (null != wkfTable) {
						keyFactsTable.setElement(row++, 1, wkfTable);
					}

					// section: additional info
					tempElm1 = makeAdditionalInfo(mineResult);
					keyFactsTable.setElement(row++, 1, tempElm1);

					// section: query
					tempElm1 = makeInvestigate(realExecutableArguments, predefinedExecutableArguments);
					keyFactsTable.setElement(row++, 1, tempElm1);

					// section: raw
					keyFactsTable.setDisplayClassForRow(row++, CSS_SPACING);
					final ReportLink link = createLink(realExecutableArguments);
					link.setExpertName("logrecords");
					link.setParam(STR_PARAM, "" + orix);
					link.setText("Logrecords...");
					keyFactsTable.setElement(row++, 1, link);

				} catch (Exception e) {
					e.printStackTrace();
					failedMsg = "Failure creating report";
					break;
				}
			} while(false);
		}

		if (null == failedMsg) {
			addHelp(report, STR_EXPERT, predefinedExecutableArguments);
		}

		// Called on every path; failedMsg is null on success.
		addMessage(report, failedMsg);

		report.setID(STR_EXPERT);
		return report;
	}

	// - particular sections -------------------------------

	/**
	 * Give events details and codes
	 * @param oreSet
	 * @return
	 */
	protected ReportElement makeAdditionalInfo(OreSet oreSet) {
		final ReportTable table;
		TimeZone tz = findTimeZone(null);
		int row = 0;

		// Always exists, never null
		table = makeAspectTable();

		//base event info
		if (null != oreSet && 0 != oreSet.size()) {
			//Make table and get first lines
			final Ore eventDetailOre = oreSet.elementAt(IX_EVENT_DETAIL_ORE);
			final Ore timeDetailOre = oreSet.elementAt(IX_TIME_DETAIL_ORE);

			//Add Event ID+ Event timestamp
			int row1 = addAspect(table, row, "Event", eventDetailOre);
			row1 = addTimeAspect(table, row1, "Event", timeDetailOre, tz);
			//Add all others
			for (int dimension = 0; dimension < STRARR.length; dimension++) {
				final Ore aspectOre = oreSet.elementAt(dimension * ONE_DIM_INFO_ORES + IX_ASPECT_ORE);			//for dimension => is LEADERS array
				// The prefix is the label of leader dimension+1, which skips the severity label at
				// index 0.
				row1 = addAspect(table, row1, getString(STRARR_LEADERS[dimension + 1]), aspectOre);
			}
		}

		ReportSection section2 = createSection(
				STR_SECT_ADDINFO,
				"ed_addinfo"
				);
		section2.setElement(table);
		return section2;
	}

	/**
	 *
	 * @param executableArguments
	 * @return
	 */
	protected ReportElement makeInvestigate(Arguments executableArguments, Arguments predefExecutableArguments) {
		ReportSection section2 = createSection(
				STR_SECT_INVESTIGATE,
				"ed_investigate"
				);

		// perhaps other title?
		String tzone = executableArguments.getValue("timezone");
		if (tzone != null) {
			predefExecutableArguments.setValue("timezone", tzone);
		}
		ReportElement form = makeInvestigateForm(predefExecutableArguments);
		section2.setElement(form);

		return section2;
	}

	protected static ReportElement makeIncidentTracker(
			Rdbms rdbms,
			Arguments allArguments,
			Arguments possiblyPredefinedArguments
			) {
		// The event index comes from the predefined arguments; the result may be null, and
		// createExecReport then skips the section.
		final int orix = possiblyPredefinedArguments.getIntValue(STR_PARAM);
		return TrackEvent.createTracking(rdbms, STR_EXPERT, allArguments, possiblyPredefinedArguments, orix);
	}

	protected static final ReportTable createBackButton2(Arguments allArguments, Arguments predefinedArguments) {
		ReportTable buttonTable;

		buttonTable = null;
		// Returns null when the event index is not positive; otherwise a one-cell table with an
		// image link back to this expert for that event.
		final int orix = predefinedArguments.getIntValue(STR_PARAM);
		if (orix > 0) {
			final ReportTable table = ReportFactory.createTable();
			table.setUseAllCSS(false);

			final ReportLink link = createLink(allArguments);
			link.setExpertName(ExpertEventDetails.STR_EXPERT);
			link.setTooltip("BACK to " + ExpertEventDetails.STR_TITLE);
			link.setImage("image.prev.n");
			link.setHoverEffect(true);
			link.setParam(
					ExpertEventDetails.STR_PARAM,
					"" + orix
					);
			table.setElement(0, 0, link);
			buttonTable = table;
		}
		return buttonTable;
	}

	// Details for the form

	protected static int getInvestigateMinutes() {
		// Upper bound of the one-minute pulldown steps, read from option "investigate_minutes"
		// with a default of 8.
		return OptionBase.getOption(
				getIniProperties(),
				"investigate_minutes", 8
				);
	}

	static final IniProperties getIniProperties() {
		// Builds new properties on each call, for section "EventDetail" keyed on CrmCat.
		return new IniProperties(
				"EventDetail",
				CrmCat.class
		);
	}

	final static ReportField createInvestigateTimeFramePulldown() {
		final ReportField timeSelect = ReportFactory.createField("pulldown");
		timeSelect.setParamName("TimeFrame");

		// Lists every minute from 1 to max; with max 8 the entries run from "1 minute" to "8
		// minutes", with the minute count as each value.
		int max = getInvestigateMinutes();
		for(	int i = 1;
				i <= max;
				i++
				) {
			timeSelect.addParamPossibleValue(
					ExpertEventDetails.getDuration(i),
					i + ""
					);
		}

		// additional times (perhaps our of sequence)
		int [] durArr = getMoreDurations();
		for(	int i = 0;
				i < durArr.length;
				i++
				) {
			max = durArr[i];
			timeSelect.addParamPossibleValue(
					ExpertEventDetails.getDuration(max),
					max + ""
					);
		}

		return timeSelect;
	}

	/**
	 * Get additional durations
	 * @return
	 * an array with >=0 elements
	 */
	final static int [] getMoreDurations() {
		return getMoreDurations(OptionBase.getOption(
			getIniProperties(),
			"investigate_more", ""));
	}

	/**
	 * Get additional durations from a string -- removing invalid chars
	 * @param tokString comma-separated list of minutes (>0)
	 * @return
	 * an array with >=0 elements
	 */
	final static int [] getMoreDurations(
			String tokString
			) {
		// Null or effectively empty input gives an empty array. A digit run too large for an int
		// makes parseInt throw NumberFormatException.
		int [] durArr = new int[] {};
		if (tokString != null) {
			String string = tokString;
			// remove anything extra
			string = string.replaceAll("[^,\\d]", "");
			// remove multiple ','
			while(string.indexOf(",,") >= 0) {
				string = string.replaceAll(",,", ",");
			}
			// remove leading and trailing ','
			string = string.replaceAll("^,", "");
			string = string.replaceAll(",$", "");

			if(string.length() > 0) {
				String [] valueArr = string.split(",");
				durArr = new int[valueArr.length];
				for(	int i = 0;
						i < valueArr.length;
						i++
						) {
					durArr[i] = Integer.parseInt(valueArr[i]);
				}
			}

		}
		return durArr;
	}
	
	/**
	 * 90 gives "1 hour 30 minutes", 60 gives "1 hour" after trim, and 0 gives "".
	 */
	static final String getDuration(int minutes) {
		return (getDuration(
				minutes / 60, "hour", "hours"
				) +
				" " +
				getDuration(
				minutes % 60, "minute", "minutes")).trim();
	}
	
	final static String getDuration(int multiple, String single, String plural) {
		String text = "";
		
		
		// Zero or negative multiples contribute nothing; 1 selects the singular word.
		if(multiple > 0) {
			text += "" + multiple + " " +
					(multiple == 1 ? single : plural) + ""
					;
		}
		return text;
	}

	//Selection to determine which extra pulldowns are available
	final static ReportTable createInvestigateCheckboxes(String platform, String user) {
		// Both checkboxes share the parameter name "CheckBox" and submit "Platform" or "User"; a
		// null or empty label string disables its box.
		final ReportTable checkTable;

		checkTable = ReportFactory.createTable("columns");
		checkTable.setFlatStyle(true);

		final ReportField platformCB = ReportFactory.createField("checkbox");
		final ReportField userCB = ReportFactory.createField("checkbox");

		platformCB.setParamName("CheckBox");
		userCB.setParamName("CheckBox");

		platformCB.addParamPossibleValue("Filter by Platform: " + platform, "Platform");
		userCB.addParamPossibleValue("Filter by User: " + user, "User");

		if (platform == null || platform.compareTo("") == 0) platformCB.setEnabled(false);
		if (user == null || user.compareTo("") == 0) userCB.setEnabled(false);

		checkTable.setElement(0, 0, platformCB);
		checkTable.setElement(1, 0, userCB);

		return checkTable;
	}

	private ReportForm makeInvestigateForm(Arguments predefinedArguments) {
		final ReportForm form = ReportFactory.createForm();

		// fields: time frame, minutes(? one time is assumed)
		ReportTable table1 = ReportFactory.createTable("columns");
		table1.setFlatStyle(true);

		// d_sTimeStamp is the period text set by createMatrix, or "undefined" if no matrix data
		// was mined.
		table1.setElement(0, 0, ReportFactory.createText("Time: " + d_sTimeStamp + " (+/-) "));
		table1.setElement(0, 1, createInvestigateTimeFramePulldown());

		// display timezone that has been selected
		String tzName = predefinedArguments.getValue("timezone");
		String tzInfo = "Selected time zone: ";
		try {
			// The timezone must be an integer offset; a missing or non-numeric value throws
			// NumberFormatException, which is caught, leaving the label without a zone name.
			int offset = Integer.parseInt(tzName);
			tzInfo += TimeZoneGroup.getTimeZoneDisplayName(offset);
		} catch(NumberFormatException e) {
			e.printStackTrace();
		}
		table1.setElement(1, 0, ReportFactory.createText(tzInfo));
		form.addReportElement(table1);

		form.addReportElement(createInvestigateCheckboxes(d_sPlatformName, d_sUserName));

		// action
		form.setActionText("Investigate");
		form.setResetText(null);

		// The form submits to the expert "investigateeventdetails".
		form.setExpertName("investigate" + STR_EXPERT);
		int id = predefinedArguments.getIntValue(STR_PARAM);
		// The event index is added only when positive.
		if(id > 0) {
			form.addParam(	// explicit
					STR_PARAM,
					"" + id
					);
		}
		// Add the platform and user name so we have this if anything is checked.
		form.addParam("Platform",  d_sPlatformName);
		form.addParam("User",  d_sUserName);

		return form;
	}


	public static ExpertEventDetails createDummy(
			ResourceContext id
			) {
		// Light instance carrying only the locale, for building links or sections without running
		// the report.
		ExpertEventDetails et = new ExpertEventDetails();

		et.setLocale(id.getLocale());
		return et;
	}
}
