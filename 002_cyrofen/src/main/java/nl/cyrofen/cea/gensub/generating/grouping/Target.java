package nl.cyrofen.cea.gensub.generating.grouping;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nl.cyrofen.cea.gensub.generating.model.GemItem;

/**
 * A Target is either a {@link AspectTarget } (terminating in an event aspect) or a {@link Group }
 * (terminating in a group being part of a group hierarchy. 
 * The children of a Target are {@link RuleSet RuleSets }.<br>
 * Inherited from {@link GroupingNode }.<br>
 * Implements {@link Comparable}.
 */

public abstract class Target extends GroupingNode implements Comparable
{
	String d_name;
	Map    d_properties = new HashMap();
	
	protected Target()
	{
		
	}
	
	/**
	 * Takes the name from the "name" entry and keeps every entry of the map, the name included, as
	 * properties.
	 */
	public Target(Map ht, List ruleSets)
	{
		d_name = (String)ht.get("name");
		d_properties.putAll(ht);
		d_children.addAll(ruleSets);
	}
	
	public Target(String name, List ruleSets)
	{
		d_name = name;
		d_children.addAll(ruleSets);
	}
	public abstract boolean hasDependent();
	
	public void accept(GroupingVisitor gv)
	{ gv.visit(this); }
	
	/**
	 * Falls back to "Unknown" when the name is null or empty.
	 */
	public String name()
	{
		if(d_name==null || d_name.length()<1)
			return "Unknown";
		else
			return d_name;
	}
	
	public Map getProperties()
	{ return d_properties; }
	
	public Collection getRuleSets()
	{ return d_children; }
	
	/**
	 * Each element must be a RuleSet, otherwise a ClassCastException is thrown.
	 */
	public void addRuleSets(Collection ruleSets)
	{ for(Iterator it=ruleSets.iterator(); it.hasNext();) add((RuleSet)it.next()); }
	/**
	 * Tries to match the item passed to any of the RuleSet assigned to this Target.
	 * @param item  the item to try matching on.
	 * @return true if the RuleSet agree the item.
	 */
	public boolean match(GemItem item, Collection forResolving)
	{
		// The item matches when every rule of at least one ruleset passes. A ruleset without rules
		// matches anything, and a target without rulesets matches nothing.
		boolean matches = false;
		int pos = 0;
		
		// try to match with each of the rulesets
		for(int len=d_children.size(); pos<len && !matches; pos++)
		{
			RuleSet ruleset = (RuleSet)d_children.get(pos);
            int pos2 = 0;
           
            // try to match a ruleset using all of the rules
            matches = true;
            for(int len2 = ruleset.d_children.size(); pos2<len2 && matches; pos2++)
            {
                Rule rule = (Rule)ruleset.d_children.get(pos2);
                if (!rule.match(item, forResolving)) 
                { 
                    // the item didn't pass a rule
                	matches = false;
                	// Only the first failing rule is promoted; the rest of that ruleset is not
                	// evaluated.
                	ruleset.promoteChild(pos2);
                }
            }
            // Reached at most once, since the outer loop stops after the first matching ruleset.
            if (matches) promoteChild(pos);
        }
        return matches;
	}
	
	/**
	 * This side compares its raw d_name, so a null name here throws, while the other side falls
	 * back to "Unknown" through name().
	 */
	public int compareTo(Object obj)
	{ return d_name.compareTo(((Target)obj).name()); }
	
	public String toString()
	{ return name(); }
					 			
}
