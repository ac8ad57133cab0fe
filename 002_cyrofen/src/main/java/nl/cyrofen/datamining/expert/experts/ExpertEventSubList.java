package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.util.i18n.ResourceContext;

/**
 * Event list by attention, policy exception, failure and more.
 * A range filter on a single object, event type, user, period, ...
 */
public class ExpertEventSubList extends ExpertEvtListBy {

	/**
	 * The same name is set as the follow-up expert on every link built here, so each link reopens
	 * this sublist with the new filter.
	 */
	public static final String STR_EXPERT = "eventsublist";
	/**
	 * Expert and miner share the name "eventsublist".
	 */
	public static final String STR_MINER = "eventsublist";

	// --------------------------------------------------------------------
	// Helpers
	// --------------------------------------------------------------------

	private static String getPlatformTitle(Arguments arguments, String strFilterIx, String strFilterName, String strFilterType) {
		// Returns null when the index argument is zero, so that filter adds nothing to the title.
		// With an index but no name, the bare index is used: index 17 gives "17".
		String strTitle = null;
		{
			int iFilterIx = 0;
			if (0 != (iFilterIx = arguments.getIntValue(strFilterIx))) {
				String strFilterValue = arguments.getValue(strFilterName);
				String strType = arguments.getValue(strFilterType);
				if (strFilterValue != null) {
					strTitle = makePlatformString(strFilterValue, strType);
				} else {
					strTitle = "" + iFilterIx;
				}
			}
		}
		return strTitle;
	}

	/**
	 * All three parts must be present. If any is missing, the bare index is used. The parts are
	 * joined as "a : b / c", the same layout as the link text of makeObjectLink and
	 * makeEventtypeLink.
	 */
	private static String getTripleTitle(Arguments arguments, String strFilterIx, String strFilterNameA, String strFilterNameB, String strFilterNameC) {
		String strTitle = null;
		{
			int iFilterIx = 0;
			if (0 != (iFilterIx = arguments.getIntValue(strFilterIx))) {
				String strA = arguments.getValue(strFilterNameA);
				String strB = arguments.getValue(strFilterNameB);
				String strC = arguments.getValue(strFilterNameC);
				if (strA != null && strB != null && strC != null) {
					strTitle = strA + " : " + strB + " / " + strC;
				}
				if (strTitle == null) {
					strTitle = "" + iFilterIx;
				}
			}
		}
		return strTitle;
	}

	/**
	 * Get simple detail information name value pairs for the title.
	 */
	private static String getSimpleTitle(Arguments arguments, String strFilterIx, String strFilterName) {
		// Follows the zero-index rule of getPlatformTitle, but reads only one name argument.
		String strTitle = null;
		{
			int iFilterIx = 0;
			if (0 != (iFilterIx = arguments.getIntValue(strFilterIx))) {
				strTitle = arguments.getValue(strFilterName);
				if (strTitle == null) {
					strTitle = "" + iFilterIx;
				}
			}
		}
		return strTitle;
	}

	// --------------------------------------------------------------------
	// ReportLink support
	// --------------------------------------------------------------------

	/**
	 * Add a where dimension object link.
	 *
	 * @param arguments
	 *            The arguments for the report
	 * @param strFilterValue
	 *            The object ix string value
	 * @param strType
	 *            The object type string value
	 * @param strPath
	 *            The object path string value
	 * @param strName
	 *            The object name string value
	 * @return A report link
	 */
	public final ReportLink makeObjectLink(Arguments arguments, String strFilterValue, String strType, String strPath, String strName) {
		// Create base with all current arguments but only one expert and dim.
		ReportLink outLink = createLink(arguments);
		outLink.setExpertName(STR_EXPERT);

		// Add filter (ExpertBase) definition and values for a simple link
		outLink.setParam("dim", "objdetix");
		// buildTitle reads these parameter names back (objdetix, objt, objp, objn). Renaming one
		// here drops the object from the sublist title.
		outLink.setParam("objdetix", strFilterValue);
		outLink.setParam("objt", strType);
		outLink.setParam("objp", strPath);
		outLink.setParam("objn", strName);

		// Set link text link text and tooltip
		String strText = strType + " : " + strPath + " / " + strName;
		outLink.setText(strText);
		// The leading "type:path/name" describes the layout of the link text that follows it.
		outLink.setTooltip("type:path/name" + STR_TTLINK + getString("ExpertBase.eventlist") + " for " + getString("ExpertBase.object") + " \"" + strText + "\"");

		return outLink;
	}

	/**
	 * Add a platform (type) report link
	 *
	 * @param arguments
	 *            The arguments for the report
	 * @param strFilterValue
	 *            The platform ix string value
	 * @param strFilterValue2
	 *            The platform name string value
	 * @param strFilterValue3
	 *            The platform type string value
	 * @return A report link
	 */
	public final ReportLink makePlatformLink(Arguments arguments, String strFilterValue, String strFilterValue2, String strFilterValue3) {
		// astrParams holds the index, name and type parameter names, then the resource key. The
		// three names must match the getPlatformTitle call for the same dimension in buildTitle.
		return locationLink(arguments, strFilterValue, strFilterValue2, strFilterValue3, new String[] { "plfdetix", "plfdetnm", "plfdett", "ExpertBase.evpli" });
	}

	/**
	 * Add a target (type) report link
	 *
	 * @param arguments
	 *            The arguments for the report
	 * @param strFilterValue
	 *            The event target ix string value
	 * @param strFilterValue2
	 *            The event target name string value
	 * @param strFilterValue3
	 *            The event target type string value
	 * @return A report link
	 */
	public final ReportLink makeTargetLink(Arguments arguments, String strFilterValue, String strFilterValue2, String strFilterValue3) {
		return locationLink(arguments, strFilterValue, strFilterValue2, strFilterValue3, new String[] { "tgtdetix", "tgtn", "tgtt", "ExpertBase.target" });
	}

	/**
	 * Add a origin (type) report link
	 *
	 * @param arguments
	 *            The arguments for the report
	 * @param strFilterValue
	 *            The event origin ix string value
	 * @param strFilterValue2
	 *            The event origin name string value
	 * @param strFilterValue3
	 *            The event origin type string value
	 * @return A report link
	 */
	public final ReportLink makeOriginLink(Arguments arguments, String strFilterValue, String strFilterValue2, String strFilterValue3) {
		return locationLink(arguments, strFilterValue, strFilterValue2, strFilterValue3, new String[] { "orgdetix", "orgn", "orgt", "ExpertBase.origin" });
	}

	/**
	 * Add a location report link. This must be the plr itself, or from or target, etc.
	 *
	 * @param arguments
	 *            The arguments for the report
	 * @param strFilterValue
	 *            The location ix string value
	 * @param strFilterValue2
	 *            The location name string value
	 * @param strFilterValue3
	 *            The location type string value
	 * @param astrParams
	 *            The dimension, name and type parameter names and the resource key of the location
	 * @return A report link
	 */
	private ReportLink locationLink(Arguments arguments, String strFilterValue, String strFilterValue2, String strFilterValue3, String[] astrParams) {
		// Create base with all current arguments but only one expert and dim.
		ReportLink outLink = createLink(arguments);
		outLink.setExpertName(STR_EXPERT);

		// Add filter (ExpertBase) definition and values for a simple link
		outLink.setParam("dim", astrParams[0]);
		// The index parameter is also the dim value, so astrParams[0] must be the key that
		// buildTitle tests for a non-zero index.
		outLink.setParam(astrParams[0], strFilterValue);
		outLink.setParam(astrParams[1], strFilterValue2);
		outLink.setParam(astrParams[2], strFilterValue3);

		// Set link text link text and tooltip
		outLink.setText(makePlatformString(strFilterValue2, strFilterValue3));
		// The "(type)" hint appears only when a type value is given.
		outLink.setTooltip("name" + (strFilterValue3 == null ? "" : " (type)") + STR_TTLINK + getString("ExpertBase.eventlist") + " for " + getString(astrParams[3]) + " \"" + strFilterValue2 + "\"");

		return outLink;
	}

	/**
	 * Add a event type defining (event, success, outcome class) link.
	 *
	 * @param arguments
	 *            The arguments for the report
	 * @param strFilterValue
	 *            The event type ix string value
	 * @param strClass
	 *            The event type class string value
	 * @param strSubclass
	 *            The event type subclass string value
	 * @param strOutcome
	 *            The event type outcome string value
	 * @return A report link
	 */
	public final ReportLink makeEventtypeLink(Arguments arguments, String strFilterValue, String strClass, String strSubclass, String strOutcome) {
		// Create base with all current arguments but only one expert and dim.
		ReportLink outLink = createLink(arguments);
		outLink.setExpertName(STR_EXPERT);

		// Add filter (ExpertBase) definition and values for a simple link
		outLink.setParam("dim", "ettdetix");
		// ec holds the class and mc the subclass. buildTitle reads mc, ec, sc in that order, so
		// the title matches this link text.
		outLink.setParam("ettdetix", strFilterValue);
		outLink.setParam("ec", strClass);
		outLink.setParam("mc", strSubclass);
		outLink.setParam("sc", strOutcome);

		// Set link text link text and tooltip
		String strText = strSubclass + " : " + strClass + " / " + strOutcome;
		outLink.setText(strText);
		outLink.setTooltip("mainclass:eventclass/successclass" + STR_TTLINK + getString("ExpertBase.eventlist") + " for " + getString("ExpertBase.eventtype") + " \"" + strText + "\"");
		return outLink;
	}

	/**
	 * Add a source (subjects) report link
	 *
	 * @param arguments
	 *            The arguments for the report
	 * @param strSourceFilterValue
	 *            The source ix string value
	 * @param strSourceType
	 *            The source logon name string value
	 * @param strSourceName
	 *            The source real name string value
	 * @return A report link
	 */
	public final ReportLink makeSourceLink(Arguments arguments, String strSourceFilterValue, String strSourceType, String strSourceName) {
		// Create base with all current arguments but only one expert and dim.
		ReportLink outLink = createLink(arguments);
		outLink.setExpertName(STR_EXPERT);

		// Add filter (ExpertBase) definition and values for a simple link
		outLink.setParam("dim", "srcdetix");
		// lgnm is stored on the link, but only rln is used for the text and by buildTitle.
		outLink.setParam("srcdetix", strSourceFilterValue);
		outLink.setParam("lgnm", strSourceType);
		outLink.setParam("rln", strSourceName);

		// Set link text link text and tooltip
		outLink.setText(strSourceName);
		outLink.setTooltip("realname" + STR_TTLINK + getString("ExpertBase.eventlist") + " for " + getString("ExpertBase.user") + " \"" + strSourceName + "\"");
		return outLink;
	}

	/**
	 * Add a period report link
	 *
	 * @param arguments
	 *            The arguments for the report
	 * @param strPeriodFilterValue
	 *            The period ix string value
	 * @param strPeriodName
	 *            The period name string value
	 * @return A report link
	 */
	public final ReportLink makePeriodLink(Arguments arguments, String strPeriodFilterValue, String strPeriodName) {
		// Create base with all current arguments but only one expert and dim.
		ReportLink outLink = createLink(arguments);
		outLink.setExpertName(STR_EXPERT);

		// Add filter (ExpertBase) definition and values for a simple link
		outLink.setParam("dim", "perdetix");
		outLink.setParam("perdetix", strPeriodFilterValue);
		outLink.setParam("pern", strPeriodName);

		// Set link text link text and tooltip
		outLink.setText(strPeriodName);
		outLink.setTooltip("period" + STR_TTLINK + getString("ExpertBase.eventlist") + " for " + getString("ExpertBase.period") + " \"" + strPeriodName + "\"");
		return outLink;
	}

	// --------------------------------------------------------------------

	/**
	 * Override the title for eventsubList for the different sublists
	 */
	protected String buildTitle(Arguments arguments) {
		String strSourceTitle = null, strObjectTitle = null;
		String strPlatformTitle = null, strOriginTitle = null, strTargetTitle = null;
		String strEventtypeTitle = null, strPeriodTitle = null;

		// Argument collection and transfer
		strSourceTitle = getSimpleTitle(arguments, "srcdetix", "rln");
		strObjectTitle = getTripleTitle(arguments, "objdetix", "objt", "objp", "objn");
		strPlatformTitle = getPlatformTitle(arguments, "plfdetix", "plfdetnm", "plfdett");
		strOriginTitle = getPlatformTitle(arguments, "orgdetix", "orgn", "orgt");
		strTargetTitle = getPlatformTitle(arguments, "tgtdetix", "tgtn", "tgtt");
		strEventtypeTitle = getTripleTitle(arguments, "ettdetix", "mc", "ec", "sc");
		strPeriodTitle = getSimpleTitle(arguments, "perdetix", "pern");

		// Element title description
		String strFilterDetail = null;
		// The order of these calls sets the order of the filter parts in the title: user, object,
		// origin, platform, target, event type, period.
		strFilterDetail = addSmart(strFilterDetail, ", ", getDescription("ExpertBase.user", strSourceTitle));
		strFilterDetail = addSmart(strFilterDetail, ", ", getDescription("ExpertBase.object", strObjectTitle));
		strFilterDetail = addSmart(strFilterDetail, ", ", getDescription("ExpertBase.origin", strOriginTitle));
		strFilterDetail = addSmart(strFilterDetail, ", ", getDescription("ExpertBase.evpli", strPlatformTitle));
		strFilterDetail = addSmart(strFilterDetail, ", ", getDescription("ExpertBase.target", strTargetTitle));
		strFilterDetail = addSmart(strFilterDetail, ", ", getDescription("ExpertBase.eventtype", strEventtypeTitle));
		strFilterDetail = addSmart(strFilterDetail, ", ", getDescription("ExpertBase.period", strPeriodTitle));

		// The subset title always comes first. The filter text follows only when at least one
		// filter gave a description.
		String strRet = getSubSetTitle(arguments.getValue("subset"));
		// Always append the subset title..
		strRet += (strFilterDetail == null ? "" : (" for " + strFilterDetail));

		return strRet;
	}

	/**
	 * A null detail gives null, so an unused filter produces no label.
	 */
	private String getDescription(String key, String strDetail) {
		if (strDetail == null) {
			return null;
		}
		return " " + getString(key) + " \"" + strDetail + "\"";
	}

	/**
	 * Make part of the title for the subset part of the expert.
	 */
	public final String getSubSetTitle(String strExpertName) {
		// This is the default when subset is null or unknown. "sa" keeps it as a suffix, while
		// "pe" and "fl" replace it.
		String strRet = getString("ExpertBase.event.plural") + " ";
		if (strExpertName != null) {
			if (strExpertName.equals("pe"))
				strRet = "Policy Exceptions ";
			if (strExpertName.equals("sa"))
				strRet = "Special Attention " + strRet;
			if (strExpertName.equals("fl"))
				strRet = "Failures ";
		}
		return strRet;
	}

	/**
	 * Constructor.
	 */
	public ExpertEventSubList() {
		super(STR_EXPERT, null, STR_MINER, null, false, true);
	}

	/**
	 * The instance only gets a locale. It is not bound to a database or to arguments.
	 */
	public static final ExpertEvtListBase createDummy(ResourceContext resourceContext) {
		ExpertEventSubList expert = new ExpertEventSubList();
		expert.setLocale(resourceContext.getLocale());
		return expert;
	}
}
