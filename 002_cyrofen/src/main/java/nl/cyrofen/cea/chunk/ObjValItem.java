package nl.cyrofen.cea.chunk;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of an object/value tree: an optional value and an ordered list of child items.
 */
public class ObjValItem
{
	private Object d_value;
	private List d_children = new ArrayList();

	public ObjValItem()
	{
		this(null);
	}

	public ObjValItem(String value)
	{
		d_value = value;
	}

	public void add(ObjValItem child)
	{
		d_children.add(child);
	}

	/**
	 * @return the child at that index, or null when there is none.
	 */
	public ObjValItem get(int index)
	{
		if (index < 0 || index >= d_children.size())
			return null;
		return (ObjValItem) d_children.get(index);
	}

	public Object getValue()
	{
		return d_value;
	}
}
