package nl.cyrofen.datamining.pearl;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.util.DocumentFacade;

/**
 * Base class for grain factories
 */
abstract public class GrainFactory {
	/**
	 * We put grains in a Map for quick access, key =
	 * {grain.toDesc()} in lower case
	 */
	Map d_mGrain = new Hashtable();

	/**
	 * These prefixes end in "_" because getColumnGrain builds lookup keys as type, "_", value,
	 * e.g. "count" and "events" give "count_events".
	 */
	final static String STR_GRAIN_SUBSET = "subset_";
	final static String STR_GRAIN_DETAIL = "detail_";
	final static String STR_GRAIN_GROUP = "group_";
	final static String STR_GRAIN_FIELD = "field_";
	final static String STR_GRAIN_COUNT = "count_";
	final static String STR_GRAIN_PERCENTAGE = "percentage_";
	final static String SUBSET_EVNT = "events";
	final static String SUBSET_ATTN = "attentions";
	final static String SUBSET_EXCP = "exceptions";
	final static String SUBSET_FLRS = "failures";
	final static String SUBSET_SUCS = "successes";
	final static String DUMMY = "dummy";
	final static String DIM_WHO = "who";
	final static String DIM_ONWHAT = "onwhat";
	final static String DIM_WHAT = "what";
	final static String DIM_WHERE = "where";
	final static String DIM_WHEREFROM = "wherefrom";
	final static String DIM_WHERETO = "whereto";
	final static String DIM_WHEN = "when";
	
	// Threshold description: "name > limit : period"
	static Pattern thresholdPattern = Pattern.compile("(.+?)\\s*>\\s*(\\d{1,})\\s*:\\s*(\\d{1,})");

	// Log sink
	protected static LogSink log = new NullLogger();
	// Get log
	public static LogSink getLogSink() { return log; }
	// Set log
	public static void setLogSink(LogSink log) { GrainFactory.log = log; }

	GrainFactory() {
	}

	protected void add(Grain d_grain) {
		// Keys are lower-cased here. getGrain lower-cases its lookup too, but getColumnGrain does
		// not, so its attributes must already be lower case. A grain with the same description
		// replaces the earlier one.
		d_mGrain.put(d_grain.toDesc().toLowerCase(), d_grain);
	}


	// Used to create parameters for topX
	static final String STR_SEP_PARAM = ",";
	static final String STR_PARAM_ORDER = "^";
	static final String STR_PARAM_OTHER = "+";
	/**
	 * Returns "(top,...)" string in function description.
	 * @param d_iTop int
	 * @param d_bOtherLinkIsNeeded boolean
	 * @param d_bSortOrder boolean
	 * @return String
	 */
	static final String getTopParams(int d_iTop, boolean d_bOtherLinkIsNeeded, boolean d_bSortOrder) {
		String strParams = "";

		// Nothing is emitted unless top is positive. Example: top 5 with other link and sort flag
		// gives "(5,+,^)"; top 0 gives "".
		strParams += (d_iTop > 0) ?
				"(" + d_iTop + (d_bOtherLinkIsNeeded ? STR_SEP_PARAM + STR_PARAM_OTHER : "") + (d_bSortOrder ? STR_SEP_PARAM + STR_PARAM_ORDER : "") + ")" :
				"";
		strParams += "";
		return strParams;
	}

	/**
	 * Returns "(top,...)" string in function description.
	 * @param grain Grain.TopX
	 * @return String
	 */
	static final String getTopParams(Grain.TopX grain) {
		return getTopParams(grain.getTop(), grain.otherLinkIsNeeded(), grain.getSortOrder());
	}

	/**
	 * Returns grain of given class
	 *
	 * @param desc Grain Description
	 * @return Grain
	 */
	Grain getGrain(String desc) {
		Grain result = null;
		Grain d_grain;
		String d_strDescr = desc;
		String string = null;
		boolean d_bOtherLinkIsNeeded = false;
		int d_iThresLimit = -1;
		int d_iThresPeriod = -1;
		boolean d_bSortOrder = true;
		int n;
		// A null description, or a name with no registered grain, returns null.
		if (d_strDescr != null) {
			// A parenthesis at position 0 is not taken as a parameter list, so such a description
			// goes to the threshold check instead.
			int i = desc.indexOf("(");
			if (i > 0) {
				d_strDescr = desc.substring(0, i);
			}
			else {
				// Check if Threshold
				Matcher thresholdMatcher = thresholdPattern.matcher(desc);
				// Example: "failures > 10 : 60" gives name "failures", limit 10 and period 60. A
				// digit run beyond int range makes parseInt throw.
				if (thresholdMatcher.find()) {
					d_strDescr = thresholdMatcher.group(1);
					d_iThresLimit = Integer.parseInt(thresholdMatcher.group(2));
					d_iThresPeriod = Integer.parseInt(thresholdMatcher.group(3));
				}
			}
			// This is the shared registered instance, so the settings applied below stay on it for
			// later lookups of the same description.
			d_grain = (Grain)d_mGrain.get(d_strDescr.trim().toLowerCase());
			if (d_grain instanceof Grain.TopX && i > 0) {
				// Without a closing parenthesis after the opening one, no parameters are applied
				// and the grain keeps whatever top settings it already had.
				int j = desc.indexOf(")");
				if (j > i) {
					string = desc.substring(i + 1, j);
				}
				if (string != null) {
					n = 0;
					if (string.indexOf(STR_SEP_PARAM) == (-1)) {
						n = Util.getInt(string);
					}
					else {
						String d_strParam[] = string.split(STR_SEP_PARAM);
						for (int k = 0; k < d_strParam.length; k++) {
							String d_strParamValue = d_strParam[k].trim();
							// Check if other is needed
							if (d_strParamValue.equalsIgnoreCase(STR_PARAM_OTHER)) {
								d_bOtherLinkIsNeeded = true;
							}
							else if (d_strParamValue.equalsIgnoreCase(STR_PARAM_ORDER)) {
								d_bSortOrder = false;
							}
							else {
								// Only the first number that parses to non-zero is kept. Example:
								// "(5,+,^)" gives top 5, other link on and the order flag cleared.
								if (n == 0) {
									n = Util.getInt(d_strParamValue);
								}
							}
						}
					}
					((Grain.TopX)d_grain).setTop(n);
					((Grain.TopX)d_grain).setOtherLinkIsNeeded(d_bOtherLinkIsNeeded);
					((Grain.TopX)d_grain).setSortOrder(!d_bSortOrder);
				}
			}
			if (d_grain instanceof Grain.Threshold) {
				// Threshold grains looked up without a "name > limit : period" text are reset to
				// -1, so earlier limits do not carry over.
				if (d_iThresLimit == -1 || d_iThresPeriod == -1) {
					((Grain.Threshold)d_grain).setLimit(-1);
					((Grain.Threshold)d_grain).setPeriod(-1);
				}
				else {
					((Grain.Threshold)d_grain).setLimit(d_iThresLimit);
					((Grain.Threshold)d_grain).setPeriod(d_iThresPeriod);
				}
			}
			result = d_grain;
		}
		return result;
	}

    /**
	 * Returns GrainCount, GrainPercentage,
	 * GrainGroup
	 *
	 * @param pearl Pearl
	 * @param type DocumentFacade
	 */
	public Grain getColumnGrain(Pearl pearl, DocumentFacade type) {
		// In any case, this is one of the base grains
		Grain base = (Grain)d_mGrain.get(type.getAttribute("type") + "_" + type.getAttribute("value"));
		// The alternative type decides how the base grain is refined.
		String complexType = type.getAttribute("alttype");
		// The base grain is the stored instance and is modified below. An unknown key returns null
		// for topn and threshold, and is returned as null otherwise.
		if("topn".equalsIgnoreCase(complexType)) {
			try {

				if (base == null) {
					return null;
				}
				// Refine base with information from grain, such as count, sort order or 'otherlink'.
				int n = Integer.parseInt(type.getAttribute("count"));
				String s = type.getAttribute("sort");
				String s1 = type.getAttribute("otherlink");
				// Any sort value other than "ascending" means descending; otherlink must read
				// "true" in any case.
				boolean sortorder = "ascending".equalsIgnoreCase(s);
				boolean otherlink = String.valueOf(true).equalsIgnoreCase(s1);
				((Grain.TopX)base).setTop(n);
				((Grain.TopX)base).setSortOrder(sortorder);
				((Grain.TopX)base).setOtherLinkIsNeeded(otherlink);
			}
			catch (NumberFormatException nfe) {
				log.error("Wrong topN parameters");
				log.printStackTrace(nfe);
				((Grain.TopX)base).setTop(0);
				((Grain.TopX)base).setSortOrder(false);
				((Grain.TopX)base).setOtherLinkIsNeeded(false);
			}
		}
		// if column was threshold type, get threshold limit and period
		else if(complexType != null && complexType.compareTo("threshold") == 0) {
			try {
				if (base == null) {
					return null;
				}
				// count and time must both parse; otherwise the grain is reset to -1/-1 and still
				// returned.
				int d_iLimit = Integer.parseInt(type.getAttribute("count"));
				int d_iPeriod = Integer.parseInt(type.getAttribute("time"));
				((Grain.Threshold)base).setLimit(d_iLimit);
				((Grain.Threshold)base).setPeriod(d_iPeriod);
			} catch (NumberFormatException nfe) {
				log.error("Wrong Threshold parameters");
				log.printStackTrace(nfe);
				((Grain.Threshold)base).setLimit(-1);
				((Grain.Threshold)base).setPeriod(-1);			
			}
		}
		else if (complexType != null && complexType.compareTo("aspect") == 0) {
			// Grain to lookup table/column for aspect values.
			Grain result;
			String category = type.getAttribute("value");
			String categorykey = type.getAttribute("key");
			// Event and old event both use the event detail lookup; only old events switch to an
			// inner join.
			if ("event".equals(category)){
				// Event detail
				result = getGrainEventdetail(categorykey);
			} else if ("oldevent".equals(category)){
				// Old event detail
				result = getGrainEventdetail(categorykey);
				// Old event details need an inner join.
				if (result instanceof GrainGemEventdetail) {
					((GrainGemEventdetail)result).setInnerJoin();
				}
			} else {
				// Other aspects.
				result = getGrainAspect(category, categorykey);
			}
			return result;
		}
		return base;
	}

	public Grain getConditionGrain(Pearl pearl, DocumentFacade condition) {
		Grain result = null;
		String type = condition.getAttribute("type");
		String operation = condition.getAttribute("operation");

		// Any operation other than "equal" turns matching on. A constant with negation "true" gets
		// a leading "!", so "x" becomes "!x". With several field children, the last one sets the
		// topic.
		if (type.compareTo("field to constant") == 0) {
			// For all variants if field to constant
			Parameters parameters = new Parameters();
			parameters.setMatching(operation.compareTo("equal") == 0 ? false : true);
			Iterator iter = condition.getChilds().iterator();
			DocumentFacade arg;
			List args = new ArrayList();
			while (iter.hasNext()) {
				arg = (DocumentFacade)iter.next();
				String argumenttype = arg.getAttribute("argtype");
				if (argumenttype.compareTo("field") == 0) {
					// Field
					String key = arg.getAttribute("value");
					String d_strType = arg.getAttribute("type");
					if(arg.getAttribute("type").compareTo("aspect") == 0) {
						// An aspect topic also needs its key.
						parameters.setD_strKey(arg.getAttribute("key"));
					}
					parameters.setTopic(key);
					parameters.setD_strType(d_strType);
				} else if (argumenttype.compareTo("constant") == 0) {
					// Values
					// Negated
					boolean negation = arg.getAttribute("negation").compareTo("true") == 0 ? true : false;
					String value = arg.getAttribute("value");
					if (negation) {
						value = "!" + value;
					}
					args.add(value);
				}
				parameters.setValues(args);
			}
			result = getGrainCondition(parameters);
		}

		else if (type.compareTo("field to field") == 0) {
			List childs = condition.getChilds();
			// The first child becomes the left expression and the second the right.
			if (childs.size() != 2) {
				// We have no two children, so we can not create this condition.
				return null;
			}

			DocumentFacade leftre = (DocumentFacade) childs.get(0);
			DocumentFacade rightre = (DocumentFacade) childs.get(1);

			String leftregex = leftre.getAttribute("regexp");
			String rightregex = rightre.getAttribute("regexp");

			// getAtom throws PearlException when a child does not resolve to an Atom.
			Atom leftatom = this.getAtom(pearl, leftre);
			Atom rightatom = this.getAtom(pearl, rightre);

			GrainCompare result0 = new GrainCompare();
			GrainCompare.Expression leftexp = result0.createExpression(leftatom, leftregex);
			GrainCompare.Expression rightexp = result0.createExpression(rightatom, rightregex);

			result0.setOperation(operation);		
			result0.setLeftExpression(leftexp);
			result0.setRightExpression(rightexp);

			result = result0;
		}

		// Any other condition type yields null.
		return result;
	}

	/**
	 * Get a grain that can be used to filter overall data into a subset of interest.
	 *
	 * @param pearl Pearl, not used.
	 * @param subset Grain to produce subset.
	 * @return Grain
	 */
	public Grain getSubsetGrain(Pearl pearl, DocumentFacade subset) {
		// Subset fields can be any of base grains, with or without topx.
		return getColumnGrain(pearl, subset);
	}

	/**
	 * @param pearl Pearl
	 * @param field Aspect, whatever can point to aspect value.
	 * @return Atom, Lookup out of table/view of reporting model.
	 */
	public Atom getAtom(Pearl pearl, DocumentFacade field) {
		Grain base = getColumnGrain(pearl, field);
		// Throws rather than returning null, so a field that is missing or not an atom stops
		// condition building.
		if (base != null && base instanceof Atom) {
			return (Atom) base;
		}
		else {
			throw new PearlException("atom is not correct");
		}
	}

	/**
	 * @return Set
	 */
	protected Set getKeySet() {
		// This is the map's own key view, not a copy.
		return d_mGrain.keySet();
	}

	/**
	 * @param type String
	 * @param key String
	 * @return Grain
	 */
	abstract Grain getGrainAspect(String type, String key);
	/**
	 * @param key String
	 * @return Grain
	 */
	abstract Grain getGrainEventdetail(String key);

	/**
	 * Helper to parse a description via Parameters to a grain-condition
	 *
	 * @param topic String
	 * @return Grain
	 */
	final Grain getGrainCondition(String topic) {
		// Base everything on Pearl's parameter parser.
		return getGrainCondition(Parameters.parse(topic));
	}
	/**
	 * @param parameters Parameter
	 * @return Grain
	 */
	abstract Grain getGrainCondition(Parameters parameters);
	/**
	 * @param open Date
	 * @param close Date
	 * @return Grain
	 */
	abstract Grain getGrainTimeframeCondition(Date open, Date close);
}
