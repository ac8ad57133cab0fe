package nl.cyrofen.cea.gensub.generating.grouping;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A target of an ...Aspects section, written "aspect" "value": an item that matches it gets that
 * aspect with that value.
 */
public class AspectTarget extends Target
{
	public AspectTarget(String aspect, String value, List ruleSets)
	{
		super(properties(aspect, value), ruleSets);
	}

	private static Map properties(String aspect, String value)
	{
		Map map = new HashMap();
		map.put("name", aspect);
		map.put("value", value);
		return map;
	}

	public String getValue()
	{
		return (String) d_properties.get("value");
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
