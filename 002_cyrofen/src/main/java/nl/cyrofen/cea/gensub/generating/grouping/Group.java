package nl.cyrofen.cea.gensub.generating.grouping;

import java.util.List;

/**
 * A named group of a section: an item belongs to it when one of its rule sets matches.
 */
public class Group extends Target
{
	public Group(String name, List ruleSets)
	{
		super(name, ruleSets);
	}

	public boolean hasDependent()
	{
		return RuleSet.hasDependent(d_children);
	}

	public void accept(GroupingVisitor gv)
	{
		gv.visit(this);
	}
}
