/*
 * Sorts the children of each visited section by the dependency graph the tracker built for that
 * section's name, collecting a message instead for a cyclic graph; getError gives null when
 * nothing was collected.
 */
package nl.cyrofen.cea.gensub.generating.grouping;

import nl.cyrofen.util.Graph;

class GroupSorter extends GroupingVisitor.Abstract {

	private Graph d_graph = null;
	private TrackDependencies d_tracker;

	private String d_error = "";

	public GroupSorter(TrackDependencies deps) {
		super();
		d_tracker = deps;
	}

	public void visit(Section section) {
		// Sections named Epriseuser, or with Aspects anywhere in their name, are left in their
		// parsed order.
		if (!(section.name().equals("Epriseuser") || section.name().indexOf(
				"Aspects") != -1)) {
			d_graph = d_tracker.getGraph(section.name());
			if (!d_graph.isCyclic())
				section.sortChildren(d_graph);
			else
				d_error += "Cycle detected in section " + section.name() + " in graph "
						+ d_graph;

		}
	}

	public String getError() {
		return d_error.equals("") ? null : d_error;
	}

}
