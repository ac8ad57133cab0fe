package nl.cyrofen.cea.gensub.generating.grouping;

import java.util.Iterator;
import java.util.List;

/**
 * One { ... } block of a target: it matches when all of its rules match.
 */
public class RuleSet extends GroupingNode
{
	public RuleSet(List rules)
	{
		d_children.addAll(rules);
	}

	public void accept(GroupingVisitor v)
	{
		v.visit(this);
	}

	/**
	 * @return true when a rule of one of these rule sets refers to another group.
	 */
	static boolean hasDependent(List ruleSets)
	{
		for (Iterator sets = ruleSets.iterator(); sets.hasNext();) {
			for (Iterator rules = ((RuleSet) sets.next()).iterator(); rules.hasNext();) {
				if (((Rule) rules.next()).isDependent()) {
					return true;
				}
			}
		}
		return false;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer("{");
		for (Iterator it = d_children.iterator(); it.hasNext();) {
			sb.append(' ').append(it.next());
		}
		return sb.append(" }").toString();
	}
}
