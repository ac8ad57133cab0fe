package nl.cyrofen.util.inifile;

import java.util.Iterator;
import java.util.Vector;

/**
 * One section of an ini file: the header "[name:arg0:arg1]" split at ':' into the name and its
 * arguments, and its lines in file order. The lines before the first header form a section with
 * the empty header "".
 */
public class IniSection
{
	private String d_header;
	private String d_name;
	private String[] d_args;
	private Vector d_lines = new Vector();

	IniSection(String header)
	{
		d_header = header;
		String[] parts = header.split(":", -1);
		d_name = parts[0].trim();
		d_args = new String[parts.length - 1];
		for (int i = 0; i < d_args.length; i++)
		{
			d_args[i] = parts[i + 1].trim();
		}
	}

	/** The section name without its arguments: "[platform:atc]" gives "platform". */
	public String name()
	{
		return d_name;
	}

	public int sizeArgs()
	{
		return d_args.length;
	}

	public String getArgName(int i)
	{
		return d_args[i];
	}

	/** The IniLine objects in file order. */
	public Iterator lines()
	{
		return d_lines.iterator();
	}

	/** The value of the first line with this key, or null. */
	public String getValue(String key)
	{
		int i = indexOf(key);
		return (i < 0) ? null : ((IniLine)d_lines.get(i)).value();
	}

	public String toString()
	{
		return "[" + d_header + "]";
	}

	/** The header as written between the brackets, arguments included. */
	String header()
	{
		return d_header;
	}

	void add(IniLine line)
	{
		d_lines.add(line);
	}

	/** Replaces the value of the key, or adds the key after the last key line of the section. */
	void set(String key, String value)
	{
		int i = indexOf(key);
		if (i >= 0)
		{
			d_lines.set(i, new IniLine(key, value));
			return;
		}
		int last = d_lines.size();
		while (last > 0 && ((IniLine)d_lines.get(last - 1)).name() == null)
		{
			last--;
		}
		d_lines.add(last, new IniLine(key, value));
	}

	void remove(String key)
	{
		for (int i; (i = indexOf(key)) >= 0; )
		{
			d_lines.remove(i);
		}
	}

	private int indexOf(String key)
	{
		for (int i = 0; i < d_lines.size(); i++)
		{
			if (key.equals(((IniLine)d_lines.get(i)).name()))
			{
				return i;
			}
		}
		return -1;
	}
}
