/*
 * Base for nodes of the grouping tree: it keeps an ordered child list, lets subclasses remove or
 * move children, and hands visitors each child in list order.
 */
package nl.cyrofen.cea.gensub.generating.grouping;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.cyrofen.cea.gensub.generating.model.AbstractGemItemService;

public abstract class GroupingNode extends AbstractGemItemService {
	protected List d_children = new ArrayList(1);

	/**
	 * removechild inside group
	 */
	protected int removeChild(GroupingNode node) {
		// Gives the index the node had before removal, or -1 if it was absent; only the first
		// equal child is removed.
		int index = d_children.indexOf(node);
		d_children.remove(node);
		return index;
	}

	/**
	 * promote child inside group
	 */
	protected void promoteChild(int childIndex) {
		// Swaps a child with its predecessor, moving it one place forward; index 0 or an index
		// past the end does nothing. With [a, b, c], promoteChild(2) gives [a, c, b].
		if (childIndex > 0 && childIndex < d_children.size()) {
			Object o = d_children.get(childIndex - 1); // less
			Object i = d_children.get(childIndex); // more
			d_children.set(childIndex - 1, i);
			d_children.set(childIndex, o);
		}
	}

	public void add(int index, GroupingNode section) {
		d_children.add(index, section);
	}

	public void add(GroupingNode section) {
		d_children.add(section);
	}

	public Iterator iterator() {
		return d_children.iterator();
	}

	public void visitChildren(GroupingVisitor v) {
		for (int i = 0; i < this.getChildCount(); i++) {
			getChildAt(i).accept(v);
		}
	}

	public GroupingNode getChildAt(int i) {
		return (GroupingNode) d_children.get(i);
	}

	public int getChildCount() {
		return d_children.size();
	}

	public int getIndex(GroupingNode in) {
		return d_children.indexOf(in);
	}

	public abstract void accept(GroupingVisitor groupingVisitor);
}
