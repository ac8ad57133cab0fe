/*
 * Builds one directed dependency graph per section name from dependent rules. Visiting a grouping
 * keeps its name for warnings. Visiting any section except "Epriseuser" picks or creates that
 * section's Graph. Visiting an AspectTarget or Group adds it as a node and makes it the current
 * target. A dependent rule then adds an edge, so rules must be visited after their section and
 * target.
 */
package nl.cyrofen.cea.gensub.generating.grouping;

import java.util.HashMap;
import java.util.Map;

import nl.cyrofen.cea.logging.MainLogger;
import nl.cyrofen.util.Graph;

class TrackDependencies extends GroupingVisitor.Abstract
{
	private Graph d_graph;
	private Map    d_graphmap;
	private Section d_section;
	private Target d_target;
	private String d_name;
	
	public TrackDependencies()
	{
		d_graph = null;
		d_graphmap = new HashMap();
		d_section = null;
		d_target = null;
		d_name = "";
	}

	public void visit(GroupingImpl grouping)
	{
		d_name = grouping.d_groupingname;
		super.visit(grouping);
	}
	
	public void visit(Section section)
	{
		// don't track dependencies for the epriseuser section
		if(!section.name().equals("Epriseuser"))
		{
			d_section = section;
			d_graph = (Graph)d_graphmap.get(section.name());
			if(d_graph==null)
			{
				d_graph = new Graph();
				d_graphmap.put(section.name(), d_graph);
			}
			super.visit(section);
		}
	}
	
	public void visit(AspectTarget target)
	{
		d_target = target;
		d_graph.addNode(target);
		super.visit(target);
	}
	
	public void visit(Group target)
	{
		d_target = target;
		d_graph.addNode(target);
		super.visit(target);
	}
	
	public void visit(Rule rule)
	{
		if(rule.isDependent())
		{
			// register the dependency on the referenced target
			Target to = d_section.getTarget(rule.getValue());
			if(to!=null)
			{
				d_graph.addNode(to);
				// The edge runs from the referenced target to the rule's owner. For example, a
				// rule in group B that names group A gives A -> B.
				d_graph.addDirectedEdge(to, d_target);
			}
			else
			{
				MainLogger.warning("Grouping:"+d_name+" Rule uses unknown group:["+rule.getValue()+"]");
			}
		}
	}
	
	public Graph getGraph(String attribute)
	{ 
		// Also makes the looked-up graph current, and returns null for an unknown section name.
		d_graph = (Graph)d_graphmap.get(attribute);
		return d_graph; 
	}
}
