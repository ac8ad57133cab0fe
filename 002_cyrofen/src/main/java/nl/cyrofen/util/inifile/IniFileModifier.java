package nl.cyrofen.util.inifile;

import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Reads an ini file, changes it and saves it back. Comment and blank lines are kept as they are;
 * a missing file gives an empty object whose save() creates the file. Section names are matched on
 * the whole header text ("user:bob" is one name here). Each caller makes its own instance, so
 * concurrent changes to one file are not merged.
 */
public class IniFileModifier
{
	private String d_strFilename;
	private Vector d_sections = new Vector();
	private boolean d_bLoaded = false;

	public IniFileModifier(String filename)
	{
		d_strFilename = filename;
		try
		{
			Reader reader = new FileReader(filename);
			try
			{
				load(reader);
			}
			finally
			{
				reader.close();
			}
		}
		catch (IOException e)
		{
			// a missing or unreadable file leaves the object empty
		}
	}

	/** Reads from the stream; save() is not possible on this object. */
	public IniFileModifier(InputStream in)
	{
		load(new InputStreamReader(in));
	}

	private void load(Reader reader)
	{
		try
		{
			d_sections = IniFile.parse(reader, true);
			d_bLoaded = true;
		}
		catch (IniException e)
		{
			d_sections = new Vector();
		}
	}

	public boolean isLoaded()
	{
		return d_bLoaded;
	}

	/** The section names in file order. */
	public String[] getNameSections()
	{
		Vector names = new Vector();
		for (Iterator it = d_sections.iterator(); it.hasNext(); )
		{
			String header = ((IniSection)it.next()).header();
			if (header.length() > 0)
			{
				names.add(header);
			}
		}
		return (String[])names.toArray(new String[names.size()]);
	}

	public String get(String section, String key)
	{
		IniSection s = IniFile.find(d_sections, section);
		return (s == null) ? null : s.getValue(key);
	}

	public String get(String section, String key, String def)
	{
		String value = get(section, key);
		return (value == null) ? def : value;
	}

	/** The whole section as a table of key to value, or null when it is missing. */
	public Hashtable get(String section)
	{
		IniSection s = IniFile.find(d_sections, section);
		if (s == null)
		{
			return null;
		}
		Hashtable table = new Hashtable();
		for (Iterator it = s.lines(); it.hasNext(); )
		{
			IniLine line = (IniLine)it.next();
			if (line.name() != null && !table.containsKey(line.name()))
			{
				table.put(line.name(), line.value());
			}
		}
		return table;
	}

	/** [i][0] is the key and [i][1] the value of each line; empty when the section is missing. */
	public String[][] getSection2String(String section)
	{
		Vector rows = new Vector();
		IniSection s = IniFile.find(d_sections, section);
		for (Iterator it = (s == null) ? new Vector().iterator() : s.lines(); it.hasNext(); )
		{
			IniLine line = (IniLine)it.next();
			if (line.name() != null)
			{
				rows.add(new String[] { line.name(), line.value() });
			}
		}
		return (String[][])rows.toArray(new String[rows.size()][]);
	}

	/** Sets the key, creating the section if needed; a null value removes the key. */
	public void put(String section, String key, String value)
	{
		if (value == null)
		{
			remove(section, key);
			return;
		}
		put(section);
		IniFile.find(d_sections, section).set(key, value);
	}

	/** Makes sure the section exists. */
	public void put(String section)
	{
		if (IniFile.find(d_sections, section) == null)
		{
			d_sections.add(new IniSection(section));
		}
	}

	public void remove(String section, String key)
	{
		IniSection s = IniFile.find(d_sections, section);
		if (s != null)
		{
			s.remove(key);
		}
	}

	/** Removes the section with all its lines. */
	public void remove(String section)
	{
		for (IniSection s; (s = IniFile.find(d_sections, section)) != null; )
		{
			d_sections.remove(s);
		}
	}

	/** Writes the file back to the name given to the constructor; false on failure. */
	public boolean save()
	{
		if (d_strFilename == null)
		{
			return false;
		}
		try
		{
			BufferedWriter writer = new BufferedWriter(new FileWriter(d_strFilename));
			try
			{
				for (Iterator it = d_sections.iterator(); it.hasNext(); )
				{
					IniSection s = (IniSection)it.next();
					if (s.header().length() > 0)
					{
						writer.write(s.toString());
						writer.newLine();
					}
					for (Iterator lines = s.lines(); lines.hasNext(); )
					{
						IniLine line = (IniLine)lines.next();
						writer.write(line.name() == null ? line.value() : line.name() + "=" + line.value());
						writer.newLine();
					}
				}
			}
			finally
			{
				writer.close();
			}
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
