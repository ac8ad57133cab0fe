/*
 * Converts one ini section, held as a Section of string settings, into a report specification
 * inside an empty DOM Document. transform checks the argument types and hands off to ini2Doc.
 * ini2Doc adds the reports root and one report, writes its metadata, then builds subsets, columns
 * and conditions, and for EventCounts reports also a graph. Ini values are translated through
 * static lookup tables filled once in the static initializer: column names, event type selections
 * and graph type digits each map to the attributes written into the document. A missing or
 * unrecognised required value raises a PearlException that names the report through getReportName.
 */
package nl.cyrofen.datamining.convert;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import nl.cyrofen.datamining.expert.experts.pearl.DocumentHandler;
import nl.cyrofen.datamining.expert.experts.pearl.IHandler;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.util.DocumentFacade;
import nl.cyrofen.util.i18n.ResourceContext;

import org.w3c.dom.Document;

/**
 * Object that transforms contents of an IniSection into a DOM Document as Pearl report.
 * 
 */
public class IniHandler implements IHandler {
	protected static final String PARAM_TITLE = "name";
	private static final String PARAM_DESCRIPTION = "description";
	protected static final String PARAM_TYPE = "type";
	protected static final String PARAM_SECTIONNAME = "sectionName";
	protected static final String PARAM_GRAPHTYPE = "graphType";
	protected static final String PARAM_GRAPHWIDTH = "graphWidth";
	private static final String PARAM_GRAPHHEIGHT = "graphHeight";
	private static final String PARAM_GRAPHFONT = "graphFont";

	/**
	 * Type values are compared ignoring case and surrounding spaces; any other type makes ini2Doc
	 * throw.
	 */
	private static final String PARAM_TYPE_EVENTLISTS = "EventLists";
	protected static final String PARAM_TYPE_EVENTCOUNTS = "EventCounts";
	protected static final String PARAM_EVENTTYPESELECTION = "eventtypeselection";

	/**
	 * Number of Column<i>Value keys read for an EventLists report; EventCounts reads only
	 * Column1Value.
	 */
	private static final int I_COLUMNS_LENGTH = 7;
	protected static final String STR_COLUMN = "Column";
	protected static final String STR_VALUE = "Value";
	protected static final String STR_TEXTAREA = "TextArea";
	protected static final String STR_EQUALITY = "Equality";

	/**
	 * A TextArea value of None, in any case, means the column has no condition, the same as an
	 * empty value.
	 */
	private static final String STR_NONE = "None";

	/**
	 * Equality keys accept only equal or not+equal, ignoring case; not+equal is written to the
	 * document as not equal.
	 */
	protected static final String STR_EQUAL = "equal";
	private static final String STR_NOTEQUAL = "not equal";
	private static final String STR_NOTEQUALPLUS = "not+equal";

	/**
	 * A condition value starting with this mark becomes a negated constant, unless the mark is the
	 * whole value.
	 */
	private static final String STR_NOT = "!";
	private static final String STR_COMMA = ",";

	protected static final String STR_ALL = "all";
	protected static final String STR_ZERO = "0";

	/**
	 * Both When columns are excluded from conditions, so they can only appear as listed columns.
	 */
	private static final String STR_WHEN_TIME = "When_time";
	private static final String STR_WHEN_QUARTER = "When_quarter";

	/**
	 * Maps each ini column name to a two-element {type, value} pair, written as the type and value
	 * attributes of a column or field argument; lookups are case-sensitive.
	 */
	@SuppressWarnings("unchecked")
	private static final Map s_mapColumns = new HashMap();
	/**
	 * Keyed by eventtypeselection; gives the {type, value} pair of the counter column added to
	 * every report and of the graph's chart value.
	 */
	@SuppressWarnings("unchecked")
	private static final Map s_mapCounters;
	/**
	 * Same keys as the counters, giving the {type, value} pair of the single subset element.
	 */
	@SuppressWarnings("unchecked")
	private static final Map s_mapSubsets;
	/**
	 * Maps the graphType digit to a graphics type name; any key other than 0 to 5 is rejected.
	 */
	@SuppressWarnings("unchecked")
	private static final Map s_mapGraphs;
	static {
		// a table of the records specified
		s_mapColumns.put("Who_logonid", new String[] { "field", "logonname" });
		s_mapColumns.put("Who_realname", new String[] { "field", "realname" });
		s_mapColumns.put("Who_group", new String[] { "group", "who" });
		s_mapColumns.put("What_triplet", new String[] { "detail", "what" });
		s_mapColumns.put("What_eventclass", new String[] { "field", "noun" });
		s_mapColumns.put("What_eventmainclass", new String[] { "field", "verb" });
		s_mapColumns.put("What_successclass", new String[] { "field", "success" });
		s_mapColumns.put("What_group", new String[] { "group", "what" });
		s_mapColumns.put("Where_field", new String[] { "field", "platformname" });
		s_mapColumns.put("Where_group", new String[] { "group", "where" });
		s_mapColumns.put("Where_type", new String[] { "field", "platformtype" });
		s_mapColumns.put("Wherefrom_field", new String[] { "field", "originname" });
		s_mapColumns.put("Wherefrom_group", new String[] { "group", "wherefrom" });
		s_mapColumns.put("Wherefrom_type", new String[] { "field", "origintype" });
		s_mapColumns.put("Whereto_field", new String[] { "field", "targetname" });
		s_mapColumns.put("Whereto_group", new String[] { "group", "whereto" });
		s_mapColumns.put("Whereto_type", new String[] { "field", "targettype" });
		s_mapColumns.put("onWhat_triplet", new String[] { "detail", "onwhat" });
		s_mapColumns.put("onWhat_type", new String[] { "field", "objecttype" });
		s_mapColumns.put("onWhat_path", new String[] { "field", "objectpath" });
		s_mapColumns.put("onWhat_name", new String[] { "field", "objectname" });
		s_mapColumns.put("onWhat_group", new String[] { "group", "onwhat" });
		// When_time and When_quarter both yield detail/when, so either one produces the same
		// column in the document.
		s_mapColumns.put(STR_WHEN_TIME, new String[] { "detail", "when" });
		s_mapColumns.put(STR_WHEN_QUARTER, new String[] { "detail", "when" });
		s_mapColumns.put("When_group", new String[] { "group", "when" });

		// counters
		s_mapCounters = new HashMap();
		s_mapCounters.put("all", new String[] { "count", "events" });
		s_mapCounters.put("policy", new String[] { "count", "exceptions" });
		s_mapCounters.put("special", new String[] { "count", "attentions" });
		s_mapCounters.put("failure", new String[] { "count", "failures" });

		// subsets
		s_mapSubsets = new HashMap();
		s_mapSubsets.put("all", new String[] { "subset", "events" });
		s_mapSubsets.put("policy", new String[] { "subset", "exceptions" });
		s_mapSubsets.put("special", new String[] { "subset", "attentions" });
		s_mapSubsets.put("failure", new String[] { "subset", "failures" });

		//graphs
		s_mapGraphs = new HashMap();
		s_mapGraphs.put("0", "bar");
		s_mapGraphs.put("1", "line");
		s_mapGraphs.put("2", "area");
		s_mapGraphs.put("3", "pie");
		s_mapGraphs.put("4", "3d");
		s_mapGraphs.put("5", "polar");
	}
	
	/**
	 * @see nl.cyrofen.datamining.expert.experts.pearl.IHandler#transform(java.lang.Object, java.lang.Object, nl.cyrofen.util.i18n.ResourceContext)
	 */
	public void transform(final Object source, final Object target, final ResourceContext resources) {
		// The resource context is not used; the result is the same as the two-argument form.
		transform(source, target);
	}
	
	/**
	 * @see nl.cyrofen.datamining.expert.experts.pearl.IHandler#transform(java.lang.Object, java.lang.Object)
	 */
	public void transform(final Object source, final Object target) {
		// Only a Section source with a Document target is accepted; anything else, including null,
		// throws.
		if (source instanceof Section && target instanceof Document) {
			ini2Doc((Section)source,(Document)target);
		} else {
			throw new PearlException("Invalid parameters. IniSection-Document pair is required.");
		}
	}
	
	/**
	 * Constructs document, containing one report specification, based on <code>IniSection</code>.
	 * 
	 * @param section the section of the ini-file to be transformed
	 * @param document the <code>Document</code> into which to build.
	 * @throws PearlException if the section holds missing or invalid values
	 */
	private void ini2Doc(final Section section, final Document document) {
		// Appends the reports root straight to the document, so the document must not already have
		// a root element, since a DOM Document holds only one. Metadata is written before the type
		// is checked, so a throw below leaves a partly built report in the document.
		document.appendChild(document.createElement(DocumentHandler.TAG_REPORTS));
		DocumentFacade dfRoot = new DocumentFacade(document);
		DocumentFacade dfReport = dfRoot.addChild(DocumentHandler.TAG_REPORT);
		processMetadata(section, dfReport);

		String strType = section.getValue(PARAM_TYPE);
		if (null == strType) {
			throw new PearlException("No type specified for report: " + getReportName(section) + ".");
		} else {
			strType = strType.trim();
		}

		// Example: type ' eventcounts ' is trimmed and matches EventCounts, so only Column1Value
		// is read and a graph is added; EventLists reads up to seven columns and gets no graph.
		if (strType.equalsIgnoreCase(PARAM_TYPE_EVENTLISTS)) {
			processReport(section, dfReport, I_COLUMNS_LENGTH);
		} else if (strType.equalsIgnoreCase(PARAM_TYPE_EVENTCOUNTS)) {
			processReport(section, dfReport, 1);
		} else {
			throw new PearlException("Incorrect type '" + strType + "' is specified for report: " + getReportName(section) + ".");
		}

		if (strType.equalsIgnoreCase(PARAM_TYPE_EVENTCOUNTS)) {
			processGraph(section, dfReport);
		}
	}
	
	/**
	 * Processes metadata information, present in the <code>IniSection</code> and places it into the document.
	 * 
	 * @param section the inisection containing the metadata.
	 * @param report document facade to get metadata.
	 */
	protected void processMetadata(final Section section, final DocumentFacade report) {
		// Obtain general report information
		String strTitle = section.getValue(PARAM_TITLE);
		// A missing title throws; description and section name instead fall back to empty strings.
		if (null == strTitle) {
			throw new PearlException("No title specified for report: " + section.name() + ".");
		}
		String strDescription = getNotNull(section, PARAM_DESCRIPTION);
		String strSectionName = getNotNull(section, PARAM_SECTIONNAME);

		// Set report attributes
		report.setAttribute(DocumentHandler.PARAM_TITLE, strTitle.trim());
		// Every report built here is marked custom.
		report.setAttribute(DocumentHandler.PARAM_CUSTOM, Boolean.toString(true));
		report.setAttribute(DocumentHandler.PARAM_DESCRIPTION, strDescription);
		report.setAttribute(DocumentHandler.PARAM_SECTION, strSectionName);

	}
	
	/**
	 * Returns the trimmed value, or an empty string when the key is absent, so callers never
	 * receive null.
	 */
	private String getNotNull(final Section section, final String paramName) {
		String strValue = section.getValue(paramName);
		if (null == strValue) {
			strValue = "";
		}
		strValue = strValue.trim();
		return strValue;
	}

	/**
	 * Adds column to report.
	 * 
	 * @param strColumn String containing column information
	 * @param dfColumns document facade to Columns element
	 * @param section the ini-section containing column information
	 * @throws PearlException if the column is unknown
	 */
	private void addColumn(final String strColumn, final DocumentFacade dfColumns, final Section section) {
		// Trims the name but matches case exactly: ' Who_group ' gives a column with type group
		// and value who, while who_group throws.
		String[] colInfo = (String[]) s_mapColumns.get(strColumn.trim());

		if (colInfo == null) {
			throw new PearlException("Invalid column. Report: " + getReportName(section) + "Column: " + strColumn + ".");
		}

		DocumentFacade dfColumn = dfColumns.addChild(DocumentHandler.TAG_COLUMN);
		dfColumn.setAttribute(DocumentHandler.PARAM_TYPE, colInfo[0]);
		dfColumn.setAttribute(DocumentHandler.PARAM_VALUE, colInfo[1]);
	}
	
	/**
	 * adds conditions to report
	 * 
	 * @param section the ini-file section containing conditions
	 * @param dfConditions document facade to Conditions element
	 * @throws PearlException if a condition has an invalid equality value
	 */
	@SuppressWarnings("unchecked")
	private void addConditions(final Section section, final DocumentFacade dfConditions) {
		// Walks every known column name in HashMap order rather than insertion order, so the ini
		// file does not control the order of condition elements.
		Iterator it = s_mapColumns.keySet().iterator();
		while (it.hasNext()) {
			String strColName = (String) it.next();
			if ((!STR_WHEN_TIME.equalsIgnoreCase(strColName)) && (!STR_WHEN_QUARTER.equalsIgnoreCase(strColName))) {
				// Condition values sit under the column name plus TextArea, e.g.
				// Who_groupTextArea.
				String strValues = section.getValue(strColName + STR_TEXTAREA);
				if (strValues != null) {
					strValues = strValues.trim();
					if ((!strValues.equals("")) && (!strValues.equalsIgnoreCase(STR_NONE))) {
						String strEquality = null;
						String strEqualityValue = null;

						// A missing equality key defaults to equal; a present one must be equal or
						// not+equal ignoring case, else the method throws.
						strEquality = section.getValue(strColName + STR_EQUALITY);
						if (strEquality != null) {
							if (strEquality.trim().equalsIgnoreCase(STR_EQUAL)) {
								strEqualityValue = STR_EQUAL;
							} else if (strEquality.trim().equalsIgnoreCase(STR_NOTEQUALPLUS)) {
								strEqualityValue = STR_NOTEQUAL;
							} else {
								throw new PearlException("Invalid equality value for condition. Report: " + getReportName(section) + ". Condition: " + strColName + STR_TEXTAREA + ". Value: " + strValues + ". Equality: " + strEquality + ".");
							}
						} else {
							strEqualityValue = STR_EQUAL; // equality default value
						}

						DocumentFacade dfCondition = dfConditions.addChild(DocumentHandler.TAG_CONDITION);
						dfCondition.setAttribute(DocumentHandler.PARAM_TYPE, DocumentHandler.STR_FIELD2CONSTANT);
						dfCondition.setAttribute(DocumentHandler.PARAM_OPERATION, strEqualityValue);

						// Never null here, because strColName came from this map's own key set.
						String[] colInfo = (String[]) s_mapColumns.get(strColName);

						// The first argument names the field to compare; each listed value follows
						// as a constant argument.
						DocumentFacade df = dfCondition.addChild(DocumentHandler.TAG_ARGUMENT);
						df.setAttribute("argtype", "field");
						df.setAttribute(DocumentHandler.PARAM_TYPE, colInfo[0]);
						df.setAttribute(DocumentHandler.PARAM_VALUE, colInfo[1]);

						// Example: 'admins, !guests' yields constants admins and guests, the
						// second with negation true. String.split drops trailing empty pieces, but
						// an inner empty piece, as in 'a,,b', yields an empty constant.
						String[] arrValues = strValues.split(STR_COMMA);
						for (int i = 0; i < arrValues.length; i++) {
							df = dfCondition.addChild(DocumentHandler.TAG_ARGUMENT);
							df.setAttribute("argtype", "constant");
							String strValue = arrValues[i].trim();
							// A lone ! is not treated as a negation; it is kept as the literal
							// value.
							boolean bNegation = ((strValue.startsWith(STR_NOT)) && (strValue.length() > STR_NOT.length()));
							if (bNegation) {
								strValue = strValue.substring(STR_NOT.length());
								df.setAttribute(DocumentHandler.PARAM_NEGATION, Boolean.toString(true));
							}
							df.setAttribute(DocumentHandler.PARAM_VALUE, strValue);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Builds document facades to subset, columns and conditions.
	 * 
	 * @param section the inisection to get information from
	 * @param dfReport document facade to the &lt;Report&gt; element
	 * @param iColumnCount number of columns (depends on type)
	 * @throws PearlException if a column or the event type selection is invalid
	 */
	private void processReport(final Section section, final DocumentFacade dfReport, final int iColumnCount) {
		// Child order is fixed: subsets, then columns, then conditions.
		processSubset(section, dfReport);

		DocumentFacade dfColumns = dfReport.addChild(DocumentHandler.TAG_COLUMNS);
		DocumentFacade dfConditions = dfReport.addChild(DocumentHandler.TAG_CONDITIONS);

		// Missing Column<i>Value keys are skipped without error, so gaps such as Column1 and
		// Column3 with no Column2 are allowed.
		for (int i = 1; i <= iColumnCount; i++) {
			// check if the column has a value
			String strValue = section.getValue(STR_COLUMN + i + STR_VALUE);
			if (strValue != null) {
				addColumn(strValue, dfColumns, section);
			}
		}
		addConditions(section, dfConditions);

		// The counter column always comes after the listed columns, even when none were listed.
		String[] counterInfo = getCounter(section);

		DocumentFacade dfColumn = dfColumns.addChild(DocumentHandler.TAG_COLUMN);
		dfColumn.setAttribute(DocumentHandler.PARAM_TYPE, counterInfo[0]);
		dfColumn.setAttribute(DocumentHandler.PARAM_VALUE, counterInfo[1]);

	}
	
	/**
	 * Defaults to 'all', giving count/events; the selection is trimmed but case-sensitive, so
	 * 'Policy' throws.
	 */
	private String[] getCounter(final Section section) {
		String strSelection = section.getValue(PARAM_EVENTTYPESELECTION);
		if (strSelection == null) {
			strSelection = STR_ALL;
		}
		String[] counterInfo = (String[]) s_mapCounters.get(strSelection.trim());

		if (counterInfo == null) {
			throw new PearlException("Invalid eventtypeselection. Report: " + getReportName(section) + ". " + PARAM_EVENTTYPESELECTION + ": " + strSelection + ".");
		}
		return counterInfo;
	}

	/**
	 * appends subset element to the document
	 * 
	 * @param section inisection containing subset info
	 * @param dfReport document facade to <code>&lt;Report&gt;</code> element
	 * @throws PearlException if the event type selection is invalid
	 */
	private void processSubset(final Section section, final DocumentFacade dfReport) {
		// Reads the same selection as getCounter; because this runs first in processReport, an
		// invalid selection throws from here. Example: failure gives subset/failures.
		String strSelection = section.getValue(PARAM_EVENTTYPESELECTION);
		if (strSelection == null) {
			strSelection = STR_ALL;
		}
		String[] sub = (String[]) s_mapSubsets.get(strSelection.trim());
		if (sub == null) {
			throw new PearlException("Invalid eventtypeselection. Report: " + getReportName(section) + ". " + PARAM_EVENTTYPESELECTION + ": " + strSelection + ".");
		}
		// Wraps the single subset in a subsets element.
		DocumentFacade df = dfReport.addChild("subsets").addChild("subset");
		df.setAttribute(DocumentHandler.PARAM_TYPE, sub[0]);
		df.setAttribute(DocumentHandler.PARAM_VALUE, sub[1]);
	}
	
	private void processGraph(final Section section, final DocumentFacade dfReport) {
		// A missing graphType defaults to 0, which maps to bar.
		String strType = section.getValue(PARAM_GRAPHTYPE);
		if (strType == null) {
			strType = STR_ZERO;
		}
		String strGraphType = (String) s_mapGraphs.get(strType.trim());
		if (strGraphType == null) {
			throw new PearlException("Invalid graph type is specified for report: " + getReportName(section) + ".");
		}

		// The chart value uses the same counter pair as the report's last column.
		String[] counterInfo = getCounter(section);

		DocumentFacade dfGraph = dfReport.addChild(DocumentHandler.TAG_GRAPH);
		DocumentFacade dfChartValue = dfGraph.addChild(DocumentHandler.TAG_GRAPH_CHARTVALUE);
		dfGraph.setAttribute(DocumentHandler.PARAM_GRAPHICSTYPE, strGraphType);

		dfChartValue.setAttribute(DocumentHandler.PARAM_TYPE, counterInfo[0]);
		dfChartValue.setAttribute(DocumentHandler.PARAM_VALUE, counterInfo[1]);

		// Width, height and font are optional; when present, each must parse as an integer, and
		// the trimmed text is written.
		String strValue = getValue(section, PARAM_GRAPHWIDTH);
		if (strValue != null) {
			dfGraph.setAttribute(DocumentHandler.PARAM_GRAPHICSWIDTH, strValue);
		}
		strValue = getValue(section, PARAM_GRAPHHEIGHT);
		if (strValue != null) {
			dfGraph.setAttribute(DocumentHandler.PARAM_GRAPHICSHEIGHT, strValue);
		}
		strValue = getValue(section, PARAM_GRAPHFONT);
		if (strValue != null) {
			dfGraph.setAttribute(DocumentHandler.PARAM_GRAPHICSFONT, strValue);
		}

	}
	
	/**
	 * @param section the ini-file section containing nedded key/value
	 * @param strParam the key of value to get
	 * @return the trimmed integer value, or <code>null</code> if the key is absent
	 */
	private String getValue(final Section section, final String strParam) {
		// Only validates: the trimmed string is returned, not the parsed number, so ' 300 ' gives
		// '300', a signed value such as -5 passes, and 30px throws.
		String strValue = section.getValue(strParam);
		if (strValue != null) {
			strValue = strValue.trim();
			try {
				Integer.parseInt(strValue);
			} catch (NumberFormatException e) {
				throw new PearlException("Invalid integer is specified for key '" + strParam + "' of report: " + getReportName(section) + ".");
			}
		}
		return strValue;
	}

	/**
	 * @param section the report section from which to compose the name
	 * @return the name of the report
	 */
	public static String getReportName(final Section section) {
		String strReport = null;
		// Example: title Logons in section r1 gives 'Logons (r1)'; with no title the result is
		// just 'r1'. The title is used untrimmed.
		String strTitle = section.getValue(PARAM_TITLE);
		if (strTitle == null) {
			strReport = section.name();
		} else {
			strReport = strTitle + " (" + section.name() + ")";

		}
		return strReport;
	}
}
