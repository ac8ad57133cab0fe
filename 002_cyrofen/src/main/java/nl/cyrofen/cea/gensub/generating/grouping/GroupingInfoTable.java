/*
 * Builds a two-way lookup between originator and logon name from grouping rule sets. While a rule
 * set is visited, its match rules on the fields originator and logonname are noted, and when both
 * were found the pair goes into two maps, one for each direction. The shared instance from
 * getInstance keeps its pairs across visits until cleartable is called.
 */
package nl.cyrofen.cea.gensub.generating.grouping;

import java.util.HashMap;
import java.util.Map;

public class GroupingInfoTable extends GroupingVisitor.Abstract {
	String d_originator;
	String d_logonname;
	static GroupingInfoTable s_instance = null;
	Map toName = new HashMap();
	Map toOriginator = new HashMap();

	/**
	 * Both values are reset before each rule set, so a pair is stored only when one rule set
	 * supplies both; with repeated match rules the last value seen wins.
	 */
	public void visit(RuleSet ruleset) {
		d_originator = null;
		d_logonname = null;
		super.visit(ruleset);
		if (d_originator != null && d_logonname != null) {
			add(d_originator, d_logonname);
		}
	}

	public void visit(Rule rule) {
		if (rule.getFunction().equals("match")) {
			if (rule.getField().name().equals("originator")) {
				d_originator = rule.getValue();
			} else if (rule.getField().name().equals("logonname")) {
				d_logonname = rule.getValue();
			}
		}
		super.visit(rule);
	}

	public void cleartable() {
		toName.clear();
		toOriginator.clear();
	}

	public static GroupingInfoTable getInstance() {
		if (s_instance == null)
			s_instance = new GroupingInfoTable();
		return s_instance;
	}

	public void add(String originator, String logonname) {
		// Each direction is overwritten on its own, so add(A, x) then add(B, x) leaves A and B
		// both mapped to x but x mapped back only to B.
		toName.put(originator, logonname);
		toOriginator.put(logonname, originator);
	}

	public int count() {
		return toName.size();
	}

	public String originatorToLogonName(Object originator) {
		return originatorToLogonName(originator, originator);
	}

	public String originatorToLogonName(Object originator, Object defaultValue) {
		Object result = defaultValue;
		String s = String.valueOf(originator);

		if (toName.containsKey(s)) {
			result = toName.get(s);
		}
		return result == null ? null : String.valueOf(result);
	}

	public String logonNameToOriginator(Object logonname) {
		return logonNameToOriginator(logonname, logonname);
	}

	/**
	 * Lookup order is the exact key, then the upper-cased key, then, for a name with a backslash
	 * before an at sign, the part after the backslash upper-cased: dom\jan@x is tried as JAN@X. A
	 * null logon name is looked up as the string "null".
	 */
	public String logonNameToOriginator(Object logonname, Object defaultValue) {
		Object result = defaultValue;
		String s = String.valueOf(logonname);

		if (toOriginator.containsKey(s)) {
			result = toOriginator.get(s);
		} else if (toOriginator.containsKey(s.toUpperCase())) {
			result = toOriginator.get(s.toUpperCase());
		} else if (s.indexOf('@') != -1 && s.indexOf('\\') != -1
				&& s.indexOf('\\') < s.indexOf('@')) {
			// try to drop preceding domain\
			String s2 = s.substring(s.indexOf('\\') + 1).toUpperCase();
			if (toOriginator.containsKey(s2)) {
				result = toOriginator.get(s2);
			}
		}
		return result == null ? null : String.valueOf(result);
	}

}
