/*
 * Builds a report page that explains why an event is or is not a policy exception. getMoreData
 * runs the "eventdetails" and "policy" miners, splits the event result into per-dimension entity
 * and group sets, and keeps the policy rule ore and the event's last record in fields.
 * createGraphics later reads those fields, so it relies on getMoreData having run first. Each
 * policy rule is compared with the event's groups dimension by dimension, wrapped in
 * MatchedPolicyRule, optionally filtered, sorted best-first and drawn as a colored table beside
 * the event, its groups, a legend and a filter form. The form posts a hidden filter value that
 * getDoFilterParam reads on the next request.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportRadioBox;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.IniProperties;
import nl.cyrofen.util.i18n.ResourceContext;

/**
 * Report expert for one event. Instance fields carry mined data from getMoreData to
 * createGraphics, while the colors and layout switches are static and shared by every instance.
 */
public class ExpertExplainPolicyException extends SimpleExpert {
		public static final String STR_EXPERT = "explainpolex";
		public static final String STR_MINER = null;
		public static final String STR_TITLE = "Explain Policy Exception";
		static final String STR_STYLE_SPACING = "spacing";
		static final String STR_STYLE_HELP = "help";
		/**
		 * Values for the bIsMatch argument of createRuleDescription, choosing whether matched or
		 * mismatched conditions are described.
		 */
		static final boolean IS_MATCH = true;
		static final boolean IS_MISMATCH = false;
		/**
		 * First record set of the policy miner's result. It stays null unless that result has
		 * exactly two elements; processPolicyRules then returns null and createGraphics shows an
		 * empty rule list.
		 */
		Ore d_orePolicyRules = null;
		/**
		 * Per-dimension entity and group sets in STRARR_DIM_EVENT order, filled by splitEventData.
		 * Both stay empty when the event details result does not have 25 elements.
		 */
		OreSet d_osEventEntities = null,
			d_osEventGroups = null;
		/**
		 * Last record of the event info ore. Its column 12 decides in createGraphics whether the
		 * event is explained as a policy exception (non-zero) or not (zero).
		 */
		List d_vEvent = null;
		
		/**
		 * Background colors for wildcard, matching and mismatching conditions. Null means no
		 * background style is written. The static initializer may replace these defaults.
		 */
		protected static String s_strColorAny = null;
		protected static String s_strColorMatch = "GREEN";
		protected static String s_strColorMismatch = "RED";
		
		// override the default colors from the ini section of this expert
		static {
			// Placed after the color defaults, which Java initializes in textual order, so
			// getColor sees them as fallbacks when the ini section lacks a key.
			getProperties(new CrmCat().getClass(), "expert.explainpolex");
		}
		
		/**
		 * Layout switches. The first puts the legend above or below the rule table. The second
		 * puts the filter form inside the legend or in its own row; createLegend and
		 * createGraphics test it in opposite ways, so the form is added once.
		 */
		static boolean s_bLegendAboveTable = true,
		s_bFilterInLegend = false;
		
		/*
		 * Field l/i timerange, l/c eventtype, l/c int source ADip, l/c int obj entity, l/c platform, l/c int orig ADip, l/c int target ADip
		 */
		static final String[][] STRARR_DIM_EVENT = {STRARR_W_PERIOD, STRARR_W_EVENTTYPE, STRARR_W_PLATFORM, STRARR_W_SOURCE, STRARR_W_ORIGIN, STRARR_W_OBJECT, STRARR_W_TARGET};
		/*
		 * Index positions of event dimensions, as shown on screen: w1,w2,w8,w3,w5,w4,w7.
		 */
		static final int[] INTARR_EVENT_SCREEN = {0,1,2,3,4,5,6};
		
		/**
		 * Dimension order of the policy rule records, which differs from the event order. Element
		 * [1] of each entry is the key getDimension uses to find the event index, and both
		 * elements serve as resource keys for headers. A rule record holds 7 group ids at 0..6, a
		 * description at 7 and display texts at 8..14.
		 */
		static final String[][] STRARR_DIM_POLICY_RULES = {STRARR_W_EVENTTYPE, STRARR_W_PERIOD, STRARR_W_SOURCE, STRARR_W_OBJECT, STRARR_W_PLATFORM, STRARR_W_ORIGIN, STRARR_W_TARGET};
		/*
		 * Index positions of rule dimensions, as shown on screen: w2,w1,w3,w4,w8,w5,w7.
		 */
		static final int[] INTARR_RULES_SCREEN = {1,0,3,5,2,4,6};
		// only a mismatch on the event type filters a rule out
		static final boolean[] BARR_RULEFILTER_MISMATCH = {true, false, false, false, false, false, false};
		
		/*
		 * Strings for the selective display of the relevant rules only
		 */
		static final String STR_PARAM_FORM_FILTER = "filter",
		STR_PARAM_FILTER = "filter_option",
		STR_PARAM_HIDDEN_FILTER = "filter_hidden",
		STR_FILTER_ON = "1",
		STR_FILTER_OFF = "0";
		
		public ExpertExplainPolicyException() {
			super(STR_EXPERT, STR_MINER, null, true);
			// With d_vEvent null, createGraphics yields an empty table until getMoreData has
			// filled the fields.
			d_osEventEntities = d_osEventGroups = null;
			d_orePolicyRules = null;
		}
		
		/**
		 * Replaces each color with the value from the given ini section and keeps the current
		 * value when the key is absent.
		 */
		protected static final void getProperties(Class c, String strSection) {
			IniProperties prop = new IniProperties(strSection, c);
			s_strColorMatch = getColor(prop, "ColorMatch", s_strColorMatch);
			s_strColorMismatch = getColor(prop, "ColorMismatch", s_strColorMismatch);
			s_strColorAny = getColor(prop, "ColorAny", s_strColorAny);
		}
		
		static final String getColor(IniProperties prop, String strKey, String strDefault) {
			String s = null, strReturn = strDefault;
			if (strKey != null) {
				s = prop.getProperty(strKey);
			}
			if (s != null) {
				strReturn = s;
			}
			// A zero-length default turns the result into null even when the ini file supplies a
			// value, so that color writes no background. A null default, as for the wildcard
			// color, keeps the ini value or null.
			if (strDefault != null && strDefault.length() == 0) {
				strReturn = null;
			}
			return strReturn;
		}
		
		/*
		 * Split r45 into event entities osEventEntities and corresponding group info osEventGroups
		 */
		static final void splitEventData(OreSet osR45, OreSetImpl osEventEntities, OreSetImpl osEventGroups) {
			// Any null argument leaves the output sets untouched.
			if (osR45 != null && osEventEntities != null && osEventGroups != null) {
				// Only a result with exactly 25 elements is split; any other size leaves both
				// output sets empty.
				if (osR45.size() == 25) {
					for (int i = 0; i < STRARR_DIM_EVENT.length; i++) {
						// Each dimension takes three consecutive elements: the entity at i*3 and
						// its groups at i*3+1. For example, dimension 2 reads elements 6 and 7.
						// The third element of each triple and elements 21 to 24 are not read by
						// this loop.
						int iColID = i*3; // interesting columns: col ID = 0; 3; 6; 9; 12; 15; 18 
						Ore oreEntity = osR45.elementAt(iColID+0), oreGroup = osR45.elementAt(iColID+1);
						osEventEntities.add(oreEntity);
						// Groups are wrapped in LocalOre, while entities are stored as they are.
						osEventGroups.add( new LocalOre(oreGroup));
						}
					}
				}
			} // end splitEventData
		
		/**
		 * Stores everything the rendering methods read, so it must run before createGraphics.
		 */
		protected void getMoreData(MinerManager mining, Arguments VArgs, Rdbms rdb) throws Exception {
			// retrieve event details
			OreSet osR45 = mining.activateMiner("eventdetails", null, rdb, VArgs);
			// split data from osR45 into event entities and corresponding grouping info
			OreSetImpl osEventEntities = new OreSetImpl(), osEventGroups = new OreSetImpl();
			splitEventData(osR45, osEventEntities, osEventGroups);
			d_osEventEntities = osEventEntities;
			d_osEventGroups = osEventGroups;
			d_vEvent = getEventDataFromEventDetailsOreSet(osR45);
			
			// MATCH EVENT GROUPS AGAINST POLICY RULE CONDITIONS
			// retrieve the policy rules
			OreSet osPolicyRules = mining.activateMiner("policy", null, rdb, VArgs);
			// The policy result is used only when it has exactly two elements, and only the first
			// of them is kept.
			if (osPolicyRules != null && osPolicyRules.size() == 2) {
				d_orePolicyRules = osPolicyRules.elementAt(0);
				}
			} // getMoreData
		
		/**
		 * Returns null when osR45 is null. Otherwise it wraps the ore at
		 * ExpertEventDetails.IX_EVENT_INFO_ORE and returns its last record through
		 * ExpertEventDetails.getLastRecord.
		 */
		static final List getEventDataFromEventDetailsOreSet(OreSet osR45) {
			List vReturn = null;
			LocalOre oreR21C00 = getOreAsLocal(osR45, ExpertEventDetails.IX_EVENT_INFO_ORE);
			if (oreR21C00 != null) {
				vReturn = ExpertEventDetails.getLastRecord(oreR21C00);
				}
			return vReturn;
			}
		
		/**
		 * Returns null for a null set. Otherwise it wraps the element at iOreID in a new LocalOre.
		 */
		static final LocalOre getOreAsLocal(OreSet os, int iOreID) {
			LocalOre oreReturn = null;
			Ore oreCheck;
			if (os != null) {
				oreCheck = os.elementAt(iOreID);
				oreReturn = new LocalOre(oreCheck);
				}
			return oreReturn;
			} // getOreAsLocal
		
		/*
		 * Automagically called
		 */
		protected ReportTable createSummary(Arguments VArgs, Arguments VArgsDB) {
			// The summary area only holds the back button built by ExpertEventDetails.
			return ExpertEventDetails.createBackButton2(VArgs, VArgsDB);
			}
			
		/**
		 * Reads the hidden field written by createFilterForm2. Filtering is on when the field is
		 * absent or holds anything other than "0", compared case-insensitively.
		 */
		static final boolean getDoFilterParam(Arguments VArgsDB) {
			boolean bReturn = true; // include summary and only relevant policy rules by default
			String s = VArgsDB.getValue(STR_PARAM_HIDDEN_FILTER);
			if (s != null) {
				s.trim();
				bReturn = !s.equalsIgnoreCase(STR_FILTER_OFF);
				}
			return bReturn;
			}
			
		/**
		 * Joins with " and " every rule that matches in all 7 dimensions, each described by its
		 * explicitly matched conditions; createRuleDescription leaves wildcard conditions out.
		 */
		final ReportElement createNotPolicyTextualExplanation(MatchedPolicyRule[] as) {
			ReportElement eReturn;
			String strLine = null;
			if (as != null) {
				for (int i = 0; i < as.length; i++) {
					MatchedPolicyRule mpr = as[i];
					if (mpr.getMatchCount() == STRARR_DIM_EVENT.length) {
						strLine = ((strLine == null) ? "" : strLine+" and ")+createRuleDescription(mpr,IS_MATCH);
						}
					} // for
				} // if as
			strLine = "This event is NOT a Policy Exception because it matches " + strLine + ".";
			eReturn = ReportFactory.createText(strLine);
			return eReturn;
			} // createNotPolicyTextualExplanation
		
		final String createRuleDescription(MatchedPolicyRule mpr, boolean bIsMatch) {
			String strReturn = null;
			final int iParamCount = STRARR_DIM_POLICY_RULES.length;
			List vRule = null,
			vMatches = null;
			if (mpr != null) {
				vRule = mpr.getRule();
				vMatches = mpr.getMatches();
				}
			// Walks the dimensions in rule order. For each non-wildcard condition whose flag
			// equals bIsMatch, it appends the localized group label and the display text from
			// index i+8, separated by ", ". It returns null when no condition qualifies. For
			// example, a rule whose event type id is 5 and matched, with every other id 0, yields
			// a single event type entry.
			if (vRule != null && vMatches != null) {
				for (int i = 0; i < iParamCount; i++) {
					Number n = (Number) vRule.get(i);
					String strMismatch = (String) vRule.get(i+iParamCount+1);
					Boolean b = (Boolean) vMatches.get(i);
					String strWi = STRARR_DIM_POLICY_RULES[i][1];
					if (n.intValue() != 0) { // 0 is the ANY wildcard
						if (b.booleanValue() == bIsMatch) {
							strReturn = ((strReturn == null) ? "" : strReturn+", ")+getString(strWi+".group")+" '"+strMismatch+"'";
							}
						}
					} // for
				} // if vRule
			return strReturn;
			} // final String createRuleDescription
		
		/**
		 * Builds fixed help text whatever rules are passed in. The empty strings become blank
		 * spacer rows.
		 */
		static final ReportElement createExceptionTextualExplanation(MatchedPolicyRule[] as) {
			ReportElement eReturn = null;
			String[] aszMessage = {"This event does not fulfill all conditions of any one policy rule.",
				"", "",
				"It may however meet some conditions of the policy rules. The rules are shown below, with the \"best matches\" at the top of the list. It is likely that the Policy Rules that are most closely matched can be considered to be the reason why this event is a Policy Exception."};
			
			ReportTable rt = ReportFactory.createTable();
			addStringToReportTable(rt, aszMessage);
			eReturn = rt;
			return eReturn;
			}
		
		protected ReportTable createGraphics(Arguments VArgs, Arguments VArgsDB) {
			ReportTable rtReturn = null;
			
			// Read here and again inside createFilterForm2; both read the same hidden field.
			boolean bDoFilter = getDoFilterParam(VArgsDB);
			
			// convert the matches flags to a ranked output
			boolean bMatchTableCompletelyFiltered = false;
			List vUnfiltered = processPolicyRules(d_orePolicyRules, d_osEventGroups);
			if (vUnfiltered == null) {
				vUnfiltered = new Vector();
				}
			List vProcessed = bDoFilter ? filterMatches(vUnfiltered) : vUnfiltered;
			// If filtering removes every rule, all rules are shown instead. The flag then disables
			// the filter radio buttons, since neither choice would change the table.
			if (bDoFilter && vProcessed.size() == 0) {
				bMatchTableCompletelyFiltered = true;
				// keep all rules for display
				vProcessed = vUnfiltered;
				}
			// Sorted best match first by MatchedPolicyRule.compareTo.
			MatchedPolicyRule[] as = convertMatchedRules(vProcessed);
			
			int iRow = 0;
			
			ReportTable rtPolicyRules = null,
			rtEventEntities = null,
			rtEventGroups = null,
			rtEventTextualExplanation = null;
			rtPolicyRules = ReportFactory.createTable();
			// Without event data the returned table stays empty.
			if (d_vEvent != null) {
				ReportElement eMessage = null;
				
				// A zero in column 12 of the event record means the event is not a policy
				// exception, so the rules it fully matches are listed. Otherwise the filtered view
				// gets general help text and the unfiltered view a one-line statement.
				if ( ((Number) d_vEvent.get(12)).intValue() == 0) {
					eMessage = createNotPolicyTextualExplanation(as);
					}
				else {
					if (bDoFilter) {
						eMessage = createExceptionTextualExplanation(as);
						}
					else {
						eMessage = ReportFactory.createText("This event is a Policy Exception because there is no Policy Rule that matches it.");
						}
					}
				// Column 0 holds row labels and column 1 the content, and iRow advances after each
				// pair. Rows stack as context, event, groups, spacer, explanation, spacer, then
				// legend, rules and filter form placed by the two static switches.
				rtPolicyRules.setElement(iRow, 0, ReportFactory.createText(""));
				rtPolicyRules.setElement(iRow++, 1, createContext());
				rtPolicyRules.setElement(iRow, 0, ReportFactory.createText("event:"));
				rtPolicyRules.setElement(iRow++, 1, createEventEntities(VArgs, d_osEventEntities));
				rtPolicyRules.setElement(iRow, 0, ReportFactory.createText("groups:"));
				rtPolicyRules.setElement(iRow++, 1, createEventGroups(VArgs, d_osEventGroups));
				// Increments iRow without setting an element, which leaves an empty row styled as
				// spacing.
				rtPolicyRules.setDisplayClassForRow(iRow++, STR_STYLE_SPACING);
				if (eMessage != null) {
					ReportTable rtTextualExplanation = ReportFactory.createTable();
					rtTextualExplanation.setDisplayClass(STR_STYLE_HELP);
					rtTextualExplanation.setElement(0, 0, eMessage);
					rtTextualExplanation.setDisplayClassForRow(0, STR_STYLE_HELP);
					rtPolicyRules.setElement(iRow, 0, ReportFactory.createText(""));
					rtPolicyRules.setElement(iRow++, 1, rtTextualExplanation);
					rtPolicyRules.setDisplayClassForRow(iRow++, STR_STYLE_SPACING);
					}
				// Only one of the two legend calls runs, chosen by s_bLegendAboveTable.
				if (s_bLegendAboveTable) {
					rtPolicyRules.setElement(iRow++, 1, createLegend(VArgsDB, bMatchTableCompletelyFiltered));
					}
				rtPolicyRules.setElement(iRow, 0, ReportFactory.createText("policy rules:"));
				rtPolicyRules.setElement(iRow++, 1, createPolicyTable(VArgs, as));
				if (!s_bLegendAboveTable) {
					rtPolicyRules.setElement(iRow++, 1, createLegend(VArgsDB, bMatchTableCompletelyFiltered));
					}
				if (!s_bFilterInLegend) {
					rtPolicyRules.setElement(iRow++, 1, createFilterForm2(VArgsDB, bMatchTableCompletelyFiltered));
					}
				}
			rtReturn = rtPolicyRules;
			return rtReturn;
			} // final ReportElement createGraphics
		
		private static ReportTable createContext() {
			ReportTable rc = ReportFactory.createTable();
			String[] aszMessage = {"A security policy consists of policy rules that describe allowed behavior.", "", "",
				"A policy exception is an event that does not comply with the security policy, because it does not match any of the policy rules.", "", "",
				"Whether an event matches a policy rule, is determined by comparing the attributes of the event (W7) with the conditions specified by the policy rule.",
				"A policy rule can specify conditions for each event attribute.",
				"If all conditions are met, the event matches the rule and it complies with the security policy."};
			// Context: a) What is a security policy?  b) What is a policy exception?  c) How does this relate to this expert?  
			addStringToReportTable(rc, aszMessage);
			// The empty strings in the message act as blank lines between paragraphs.
			return rc;
			} // createContext
		
		/**
		 * Puts each string in its own row of column 0 and styles each row "blank". Does nothing
		 * when either argument is null.
		 */
		static protected final void addStringToReportTable(ReportTable rt, String[] aszMessage) {
			if (rt != null && aszMessage != null) {
				for (int i = 0; i < aszMessage.length; i++) {
					rt.setElement(i, 0, ReportFactory.createText(aszMessage[i]));
					rt.setDisplayClassForRow(i,"blank");
					}
				}
			}
		
		/*
		 * Create a legend for the color coding used in the policy table. When in filter mode, creates a table containing both a legend and the filter radiobuttons.
		 */
		static final ReportElement createLegend(Arguments VArgsDB, boolean bMatchTableCompletelyFiltered) {
			ReportTable rtReturn = ReportFactory.createTable();
			int iRow = 0;
			
			// The color table sits at column 0 of row 0. When the filter form is inside the legend
			// it goes at column 1 of the same row, because iRow advances only after that call.
			rtReturn.setElement(iRow, 0, createColorTable());
			if (s_bFilterInLegend) {
				rtReturn.setElement(iRow++, 1, createFilterForm2(VArgsDB, bMatchTableCompletelyFiltered));
				}
			
			return rtReturn;
			}
		
		/*
		 * Create a table containing a legend describing the color coding used in the policy table.
		 */
		static final ReportTable createColorTable() {
			// j numbers the rows apart from the loop index but advances with it, so row k holds
			// entry k.
			int i = 0, j = 0;
			// Each entry holds a color, a label and an explanation. Only the label cell is
			// painted, so with a null color, as the wildcard color has by default, the _ANY_ label
			// has no background.
			final String aaszColor[][] = { {s_strColorMatch,    "green", "match - the condition for this property is fulfilled by the event"},
				{s_strColorMismatch, "red",   "mismatch - the condition for this property is not fulfilled by the event"},
				{s_strColorAny,      "_ANY_",   "the rule does not have a condition for this property"}
				};
			
			ReportTable rtReturn = ReportFactory.createTable();
			for (i = 0; i < aaszColor.length; i++) {
				addColorToTable(rtReturn, j++, aaszColor[i][0], aaszColor[i][1], aaszColor[i][2]);
				}
			return rtReturn;
			} // createColorTable
		
		/*
		 * Add a line with colored text to a legend table.
		 */
		static final void addColorToTable(ReportTable tabColors, int iRow, String strColor, String strText, String strDescription) {
			int iCol = 0;
			String strCellText = strText;
			// use a space instead of null so the cell is still rendered
			if (strCellText == null) {
				strCellText = " ";
				}
			tabColors.setElement(iRow, iCol, ReportFactory.createText(strCellText));
			// Only the label cell is colored; iCol then moves on so the description lands in
			// column 1.
			setCellColor(tabColors, iRow, iCol++, strColor);
			
			if (strDescription != null) {
				tabColors.setElement(iRow, iCol++, ReportFactory.createText(" : "+strDescription));
				}
			
			tabColors.setDisplayClassForRow(iRow, "text1");
			
			return;
			} // addColorToTable
		
		/*
		 * Create a radio button for the filter selection form.
		 */
		static final ReportRadioBox createFilterRadioButton(boolean bIsChecked, String strIsDefault, boolean bIsEnabled) {
			// Every button gets the same name, so the two options form one group. The value is the
			// filter option "1" or "0", and the click handler passes it to the page function
			// setCheck.
			ReportRadioBox rbReturn = ReportFactory.createRadioBox();
			rbReturn.setName(STR_PARAM_FILTER);
			rbReturn.setChecked(bIsChecked);
			rbReturn.setEnabled(bIsEnabled);
			rbReturn.setOnClick("setCheck("+strIsDefault+");");
			rbReturn.setValue(""+strIsDefault);
			
			return rbReturn;
			}
			
		static final void addFilterLine(ReportTable tab, int iRow, boolean bIsChecked, boolean bIsEnabled, String strValue, String strLabel) {
			tab.setElement(iRow, 0, createFilterRadioButton(bIsChecked, strValue, bIsEnabled));
			tab.setElement(iRow, 1, ReportFactory.createText(strLabel));
			tab.setDisplayClassForRow(iRow, "text1");
			return;
			}
			
		/**
		 * Builds two radio options that reflect the current state and are disabled when filtering
		 * removed every rule. It adds the event index "evtix" copied from the request and a hidden
		 * field carrying the current filter value.
		 */
		static final ReportForm createFilterForm2(Arguments VArgsDB, boolean bMatchTableCompletelyFiltered) {
			ReportForm repform = ReportFactory.createForm();
			boolean bDoFilter = getDoFilterParam(VArgsDB);
			int iRow = 0;
			ReportTable rtForm = ReportFactory.createTable();
			addFilterLine(rtForm, iRow++, bDoFilter, !bMatchTableCompletelyFiltered, STR_FILTER_ON, "Show only relevant Policy Rules");
			addFilterLine(rtForm, iRow++, !bDoFilter, !bMatchTableCompletelyFiltered, STR_FILTER_OFF, "Show all Policy Rules");
			
			repform.setExpertName(STR_EXPERT);
			repform.setName(STR_PARAM_FORM_FILTER);
			repform.setEnableButtons(false);
			repform.addParam("evtix", ""+VArgsDB.getValue("evtix"));
			repform.addReportElement(rtForm);
			
			ReportCustomCode rcc = ReportFactory.createCustomCode();
			StringBuffer sbCustom = new StringBuffer();
			// getDoFilterParam reads this hidden value rather than the radio group. It holds the
			// state used to build the page.
			sbCustom.append(" <INPUT TYPE='hidden' name='"+STR_PARAM_HIDDEN_FILTER+"' value='"+(bDoFilter ? STR_FILTER_ON : "0")+"'>");
			rcc.setCode(sbCustom.toString());
			repform.addReportElement(rcc);
	
			return repform;
			}
			
		/*
		 * Set the background color of a cell.
		 */
		static final void setCellColor(ReportTable rt, int iRow, int iCol, String strColor) {
			// A null color adds no style, so the cell keeps its default background.
			if (strColor != null) {
				rt.setCellParameter(iRow, iCol, "style='background-color: "+strColor+";'");
				}
			return; 
			}
		
		/**
		 * Scans the group records of one dimension and stops at the first record whose first
		 * column equals iMatch. A null ore gives false.
		 */
		static final boolean isGroupInEventGroups(int iMatch, Ore oreEventGroups) {
			boolean bReturn = false;
			if (oreEventGroups != null) {
				Enumeration eMeg = oreEventGroups.elements();
				while (eMeg.hasMoreElements() && !bReturn) {
					Vector vMinerGroupData = (Vector) eMeg.nextElement();
					/*
					 * the minergroup contains (at least) two columns, the first ( [0] ) of which is the id.
					 */
					int iId = ((Number) vMinerGroupData.get(0)).intValue();
					bReturn = (iId == iMatch);
					}
				}
			return bReturn;
			} // final boolean isGroupInEventGroups(int iMatch, Ore oreEventGroups)
		
		/*
		 * Check whether the event matches a policy rule group_id strWi. 0 equals the ANY wildcard.
		 */
		final boolean isGroupInEventGroups(Number n, OreSet osEventGroups, String strWi) {
			int iWiPolicy = -1,
			iMatch = n.intValue();
			boolean bReturn;
			
			// Id 0 is the wildcard and matches without looking at the groups. Any other id is
			// looked up at the event index of strWi, because the event groups are stored in
			// STRARR_DIM_EVENT order while rules use STRARR_DIM_POLICY_RULES order. For example,
			// the rule's first column, event type, is looked up at event index 1.
			iWiPolicy = getDimension(strWi);
			bReturn = (iMatch == 0) ? true : isGroupInEventGroups(iMatch, osEventGroups.elementAt(iWiPolicy));
			
			return bReturn;
			}
		
		/**
		 * Linear search of the event dimensions by key [1]. A null or unknown key returns -1, and
		 * an unknown key is also printed to standard output.
		 */
		static final int getDimension(String strDim) {
			int iDim = -1;
			String[][] aaDims = STRARR_DIM_EVENT;
			if (strDim != null) {
				for (int i = 0; i < aaDims.length && iDim < 0; i++) {
					if (strDim.equals(aaDims[i][1])) {
						iDim = i;
						}
					}
				if (iDim < 0) {
					System.out.println(strDim);
					}
				}
			return iDim;
			} // getDimension
		
		/*
		 * matches is a list of the same size as osPolicyRules, containing booleans indicating whether rule i was matched by the event
		 */
		final List processPolicyRules(Ore orePolicyRules, OreSet osEventGroups) {
			List vrReturn = null;
				
			// Returns null if either input is null. Otherwise it returns one MatchedPolicyRule per
			// rule record, in record order.
			if (orePolicyRules != null && osEventGroups != null) {
				vrReturn = new Vector();
				Enumeration eOre = orePolicyRules.elements();
				// the enumeration iterates over resultrecords
				while (eOre.hasMoreElements()) {
					List vPolicyRule = null,
					vMatches = new Vector();
					// for each resultrecord, collect the data in a vector of Numbers
					vPolicyRule = (List) eOre.nextElement();
					// retrieve the number of weights that have a match
					processPolicyRule(vPolicyRule, osEventGroups, vMatches);
					// store the collected data
					vrReturn.add(new MatchedPolicyRule(vPolicyRule,vMatches));
					}
				}
			return vrReturn;
			} // processPolicyRules
		
		/*
		 * keep 1-weight mismatches and rules that are not filtered by BARR_RULEFILTER_MISMATCH
		 */
		static final List filterMatches(List vProcessed) {
			List vReturn = new Vector();
			if (null == vProcessed) {
				return vReturn;
				}
			for (int i = 0; i < vProcessed.size(); i++) {
				MatchedPolicyRule mpr = (MatchedPolicyRule) vProcessed.get(i);
				if (mpr.getMismatchCount() == 1 || !filterRule(mpr, BARR_RULEFILTER_MISMATCH)) {
					vReturn.add(mpr);
					}
				} // for
			return vReturn;
			} // final static List filterMatches
		
		/*
		 * Check the mpr against the rules defined by abFilterPattern.
		 */
		static final boolean filterRule(MatchedPolicyRule mpr, boolean[] abFilterPattern) {
			boolean bReturn = false;
			List vMatches = mpr.getMatches();
			for (int i = 0; i < abFilterPattern.length && !bReturn; i++) {
				if (abFilterPattern[i]) { // Mismatch defined
					bReturn = !((Boolean) vMatches.get(i)).booleanValue(); // then check if it's a Mismatch for this Wi
					}
				}
			return bReturn;
			} // filterRule
			
		/**
		 * Appends one Boolean per rule dimension to vMatches in rule order and returns how many
		 * are true, with wildcards counting as matches. Null arguments leave vMatches unchanged
		 * and return 0.
		 */
		final int processPolicyRule(List vPolicyRule, OreSet osEventGroups, List vMatches) {
			int iMatches = 0;
			
			if (vPolicyRule != null && vMatches != null) {
				for (int i = 0; i < STRARR_DIM_POLICY_RULES.length; i++) {
					Number n = (Number) vPolicyRule.get(i);
					Boolean bMatch = isGroupInEventGroups(n, osEventGroups, STRARR_DIM_POLICY_RULES[i][1]) ? Boolean.TRUE : Boolean.FALSE;
					vMatches.add(bMatch);
					// The identity test holds because only the Boolean.TRUE and Boolean.FALSE
					// constants are added.
					if (bMatch == Boolean.TRUE) {
						iMatches++;
						}
					} // for
				} // if vPolicyRule
				
			return iMatches;
			} // processPolicyRule
			
		/**
		 * Returns null for a null list, an empty array for an empty list, and a sorted array
		 * otherwise. The one-element seed array only fixes the runtime type: toArray reuses it for
		 * a single rule and allocates a new array for more.
		 */
		static final MatchedPolicyRule[] convertMatchedRules(List vProcessed) {
			MatchedPolicyRule[] aIsEmpty = new MatchedPolicyRule[0],
				// thanks to the old-school API we need to present an array instance
				aInstance = {new MatchedPolicyRule(null, null)},
				aMatches = null;
			if (vProcessed != null) {
				if (vProcessed.size() == 0) {
					aMatches = aIsEmpty;
					}
				else {
					aMatches = (MatchedPolicyRule[]) vProcessed.toArray(aInstance);
					Arrays.sort(aMatches);
					}
				}
			return aMatches;
			} // convertMatchedRules
		
		/**
		 * Headers and cells go to INTARR_RULES_SCREEN positions, so rule columns line up with the
		 * event tables. For example, rule column 0 (event type) is shown in screen column 1, next
		 * to period in column 0. The description fills column 7, after the seven dimensions.
		 */
		final ReportTable createPolicyTable(Arguments VArgs, MatchedPolicyRule[] as) {
			ReportTable rtPolicies = ReportFactory.createTable("columns");
			rtPolicies.setFlatStyle(true);
			
			int i, j;
			// column headers
			for (i=0; i < STRARR_DIM_POLICY_RULES.length; i++) {
				rtPolicies.setHeader(INTARR_RULES_SCREEN[i],ReportFactory.createText(getString(STRARR_DIM_POLICY_RULES[i][0]) + " : " + getString(STRARR_DIM_POLICY_RULES[i][1]+".group")));
				}
			rtPolicies.setHeader(i, ReportFactory.createText("Description"));
			
			// data
			for (i = 0; i < as.length; i++) {
				List vPolicyRule = null,
				vMatches = null;
				vPolicyRule = as[i].getRule();
				vMatches = as[i].getMatches();
				for (j = 0; j < STRARR_DIM_POLICY_RULES.length; j++) {
					int iScreenPos = INTARR_RULES_SCREEN[j];

					Number n = (Number) vPolicyRule.get(j);
					rtPolicies.setElement(i, iScreenPos, ReportFactory.createText((String) vPolicyRule.get(j+1+STRARR_DIM_POLICY_RULES.length)));
					boolean bMatch = ((Boolean) vMatches.get(j)).booleanValue();
					// Mismatches get the mismatch color. Matches get the wildcard color when the
					// rule id is 0 and the match color otherwise.
					setCellColor(rtPolicies, i, iScreenPos, bMatch ? ((n.intValue() == 0) ? s_strColorAny : s_strColorMatch) : s_strColorMismatch);
					} // for each screen pos
				String szDescription = (String) vPolicyRule.get(STRARR_DIM_POLICY_RULES.length);
				if (null == szDescription) {
					szDescription = "";
					}
				rtPolicies.setElement(i, STRARR_DIM_POLICY_RULES.length, ReportFactory.createText(szDescription) );
				}
			
			return rtPolicies;
			} // createPolicyTable
		
		/**
		 * Fills one row. For each event dimension, a locale-bound ExpertEventDetails instance
		 * renders the first record of its entity set at the column given by INTARR_EVENT_SCREEN.
		 */
		protected ReportTable createEventEntities(Arguments VArgs, OreSet osEventEntities) {
			ReportTable rtEntities = ReportFactory.createTable("columns");
			rtEntities.setFlatStyle(true);
			
			ExpertEventDetails exp = ExpertEventDetails.createDummy(getResourceContext());
				
			int iCol = 0, i;
			// column headers
			for (i=0; i< STRARR_DIM_EVENT.length; i++) {
				iCol = INTARR_EVENT_SCREEN[i];
				rtEntities.setHeader(iCol,ReportFactory.createText(getString(STRARR_DIM_EVENT[i][0]) + " : " + getString(STRARR_DIM_EVENT[i][1])));
				int iWi = i;
				Ore oreEvent = osEventEntities.elementAt(iWi);
				LocalOre oreR10 = new LocalOre(oreEvent);
				// data
				ReportElement reMain = exp.makeEntityElement(iWi, VArgs, (Vector) oreR10.get(0));
				rtEntities.setElement(0, iCol, reMain);
				}
				
			return rtEntities;
			} // createEventEntities
		
		/**
		 * Same layout as createEventEntities, except that each cell is a nested table of that
		 * dimension's groups built by ExpertEventDetails.makeGroupsElement.
		 */
		protected ReportTable createEventGroups(Arguments VArgs, OreSet osEventGroups) {
			ReportTable rtGroups = ReportFactory.createTable("columns");
			rtGroups.setFlatStyle(true);
				
			int iCol = 0, i;
			// column headers
			for (i=0; i< STRARR_DIM_EVENT.length; i++) {
				iCol = INTARR_EVENT_SCREEN[i];
				rtGroups.setHeader(iCol,ReportFactory.createText(getString(STRARR_DIM_EVENT[i][0]) + " : " + getString(STRARR_DIM_EVENT[i][1]+".group")));
				// data
				Ore oreRec = osEventGroups.elementAt(i);
				ReportTable rtGroupCell = ReportFactory.createTable();
				ExpertEventDetails.createDummy(getResourceContext()).makeGroupsElement(rtGroupCell, VArgs, i, oreRec, 0);
				rtGroups.setElement(0, iCol, rtGroupCell);
				} // for each event dimension
				
			return rtGroups;
			} // createEventGroups
			
		/**
		 * Pairs a rule record with its per-dimension match flags and orders rules by how well they
		 * fit the event. The counts are computed once in the constructor, so later changes to the
		 * lists are not reflected in them.
		 */
		final static class MatchedPolicyRule implements Comparable {
			List d_vRule = null,
			d_vMatches = null;
			int d_iMatchCount = 0,
			d_iAnyCount = 0;
			
			public MatchedPolicyRule(List vRule, List vMatches) {
				d_vRule = vRule;
				d_vMatches = vMatches;
				// Both counts are 0 for null lists, as for the seed instance made in
				// convertMatchedRules.
				d_iMatchCount = getMatchCount(d_vMatches);
				d_iAnyCount = getAnyCount(d_vRule);
				}
			
			List getRule() { return d_vRule; }
			List getMatches() { return d_vMatches; }
			int getAnyCount() { return d_iAnyCount; }
			/**
			 * Counts wildcard ids (value 0) among the first 7 rule columns.
			 */
			static public int getAnyCount(List vPolicyRule) {
				int iReturn = 0;
				if (vPolicyRule != null) {
					for (int i = 0; i < STRARR_DIM_POLICY_RULES.length; i++) {
						Number n = (Number) vPolicyRule.get(i);
						if (n.intValue() == 0) {
							iReturn++;
							}
						}
					}
				return iReturn;
				}
			int getMatchCount() { return d_iMatchCount; }
			/**
			 * Derived from the 7 rule dimensions rather than from the flag list's size.
			 */
			int getMismatchCount() { return (STRARR_DIM_POLICY_RULES.length - d_iMatchCount); }
			static public int getMatchCount(List vMatches) throws ClassCastException {
				int iReturn = 0;
				if (vMatches != null) {
					for (int i = 0; i < vMatches.size(); i++) {
						Boolean b = (Boolean) vMatches.get(i);
						if (b.booleanValue()) {
							iReturn++;
							}
						}
					}
				return iReturn;
				}
			/**
			 * Counts matches that come from real conditions, since every wildcard also counts as a
			 * match.
			 */
			int getExplicitMatchCount() { return (d_iMatchCount - d_iAnyCount); }
			static public int getExplicitMatchCount(List vPolicy, List vMatches) { return (getMatchCount(vMatches) - getAnyCount(vPolicy)); }
			
			/**
			 * Bit weight per rule dimension in rule order: event type 8, period 2, source 1,
			 * object 4, platform 16, origin 32, target 64. The weights sum to 127, below
			 * INT_MATCH_SHIFT, so the match count dominates and the bits only order rules with
			 * equal counts.
			 */
			final static int[] INT_ARR_RANKING = {1<<3, 1<<1, 1<<0, 1<<2, 1<<4, 1<<5, 1<<6};
			final static int INT_MATCH_SHIFT = 1024;
			
			/**
			 * For example, matches on event type and platform only give 8+16 plus 2*1024, which is
			 * 2072. Distinct powers of two make the rank unique for each match pattern.
			 */
			static int getRanking(List vMatches) throws ClassCastException {
				int iReturn = 0;
				for (int i = 0; i < vMatches.size(); i++) {
					Boolean b = (Boolean) vMatches.get(i);
					if (b.booleanValue()) {
						iReturn = iReturn + INT_ARR_RANKING[i];
						}
					}
				iReturn = iReturn + INT_MATCH_SHIFT * getMatchCount(vMatches);
				return iReturn;
				}
				
			/*
			 * return negative if receiver ranks before obj, positive if after, 0 otherwise
			 */
			public int compareTo(Object obj) throws ClassCastException {
				// Orders by fewer mismatches, then more explicit matches, then higher rank.
				// Remaining ties with exactly one mismatch fall to the display text of that
				// dimension; all other ties return 0.
				final MatchedPolicyRule mpr = (MatchedPolicyRule) obj;
				final List vPolicy = mpr.getRule(),
				vMatches = mpr.getMatches();
				final int iMismatchToCompare = mpr.getMismatchCount(),
				iMismatch = getMismatchCount(),
				iEMatchToCompare = mpr.getExplicitMatchCount(),
				iEMatch = getExplicitMatchCount(),
				iRankToCompare = getRanking(vMatches),
				iRank = getRanking(d_vMatches);
				if (iMismatch > iMismatchToCompare) {
					// fewer mismatches wins
					return 1;
					}
				else if (iMismatch < iMismatchToCompare) {
					return -1;
					}
				else if (iEMatch < iEMatchToCompare) {
					return 1;
					}
				else if (iEMatch > iEMatchToCompare) {
					return -1;
					}
				else if (iRank < iRankToCompare) {
					// higher rank wins
					return 1;
					}
				else if (iRank > iRankToCompare) {
					return -1;
					}

				// in the case of a 1-weight-mismatch, the field values of mismatches are compared
				else if (iMismatch == 1) {
					// Equal ranks mean identical match patterns, so this rule's mismatch index is
					// the same for the other one. Only the texts at index j+8 are compared.
					int j = getMismatchIndex(d_vMatches);
					if (j >= 0) {
						int k = j+STRARR_DIM_POLICY_RULES.length+1;
						String sz = (String) d_vRule.get(k),
						szToCompare = (String) vPolicy.get(k);
						if (sz != null && szToCompare != null) {
							return sz.compareTo(szToCompare);
							}
						}
					}
				return 0;
				} // final int compareTo
				
			/*
			 * return index of first mismatch or -1
			 */
			static int getMismatchIndex(List vMatches) {
				int iReturn = -1;
				for (int i = 0; i < vMatches.size() && iReturn < 0; i++) {
					Boolean b = (Boolean) vMatches.get(i);
					if (!b.booleanValue()) {
						iReturn = i;
						}
					}
				return iReturn;
				}
			
			/**
			 * Shows each dimension as id/text:flag, and returns null when either list is missing.
			 */
			public String toString() {
				String strReturn = null;
				final int N = STRARR_DIM_POLICY_RULES.length;
				if (d_vRule != null && d_vMatches != null) {
					strReturn = "[";
					for (int i = 0; i < N; i++) {
						strReturn = strReturn+" "+d_vRule.get(i)+"/"+d_vRule.get(i+N+1)+":"+d_vMatches.get(i);
						}
					strReturn = strReturn+"]";
					}
				return strReturn;
				}
			}
			
		/*
		 * Create examplar 
		 */
		public static ExpertExplainPolicyException createDummy(ResourceContext ctx) {
			// Built without mining and given only the caller's locale. getMoreData has not run, so
			// the data fields stay null.
			ExpertExplainPolicyException exp = new ExpertExplainPolicyException();
			exp.setLocale(ctx.getLocale());
			return exp;
			}
			
		} // class ExpertExplainPolicyException
