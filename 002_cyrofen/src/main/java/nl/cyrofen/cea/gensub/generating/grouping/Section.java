package nl.cyrofen.cea.gensub.generating.grouping;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.cyrofen.cea.gensub.generating.model.GemDimension;
import nl.cyrofen.cea.gensub.generating.model.GemItem;
import nl.cyrofen.util.Graph;

/**
 * One [name] block of a grouping file. Its children are the Targets in it.
 */
public class Section extends GroupingNode
{
	private final String d_name;

	public Section(String name)
	{
		d_name = name;
	}

	public String name()
	{
		return d_name;
	}

	public void accept(GroupingVisitor v)
	{
		v.visit(this);
	}

	/**
	 * @return the target of that name, or null.
	 */
	public Target getTarget(String name)
	{
		for (Iterator it = d_children.iterator(); it.hasNext();) {
			Target target = (Target) it.next();
			if (target.name().equals(name)) {
				return target;
			}
		}
		return null;
	}

	/**
	 * Adds every group that the item matches to result, in order, so a later rule can ask for a
	 * group matched before it. An aspect target that matches sets its aspect on the item instead.
	 */
	public void match(GemItem item, List result)
	{
		for (int i = 0; i < d_children.size(); i++) {
			Target target = (Target) d_children.get(i);
			if (target.match(item, result)) {
				if (target instanceof AspectTarget) {
					((GemDimension) item).getAspects().put(target.name(), ((AspectTarget) target).getValue());
				} else {
					result.add(target);
				}
			}
		}
	}

	/**
	 * Adds the targets that the item matches to result.
	 */
	public void find(List result, GemItem item)
	{
		for (int i = 0; i < d_children.size(); i++) {
			Target target = (Target) d_children.get(i);
			if (target.match(item, result)) {
				result.add(target);
			}
		}
	}

	/**
	 * Orders the targets as the graph sorts them, referenced groups first; targets the graph does
	 * not hold keep their place after them.
	 */
	public void sortChildren(Graph graph)
	{
		List sorted = new ArrayList(graph.topologicalSort());
		for (Iterator it = d_children.iterator(); it.hasNext();) {
			Object child = it.next();
			if (!sorted.contains(child)) {
				sorted.add(child);
			}
		}
		d_children.clear();
		d_children.addAll(sorted);
	}

	public String toString()
	{
		return d_name;
	}
}
