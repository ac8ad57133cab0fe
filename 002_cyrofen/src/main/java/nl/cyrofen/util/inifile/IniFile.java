package nl.cyrofen.util.inifile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Iterator;
import java.util.Vector;

/**
 * A read-only ini file: "[section]" headers and "key=value" lines. The key ends at the first '=',
 * key and value are trimmed, quotes are kept. Lines starting with ';' or '#' and blank lines are
 * comments. A section that appears more than once (concatenated files) is kept once per
 * occurrence, in file order. The stream is read to its end and not closed.
 */
public class IniFile
{
	private Vector d_sections;

	/** Parses the stream in the platform's default encoding. */
	public IniFile(InputStream in) throws IniException
	{
		this(new InputStreamReader(in));
	}

	/** Parses the reader; a line that is no header, comment or "key=value" is a syntax error. */
	public IniFile(Reader in) throws IniException
	{
		d_sections = parse(in, false);
	}

	/** The IniSection objects in file order; the first one holds the lines before any header. */
	public Iterator iterator()
	{
		return d_sections.iterator();
	}

	/**
	 * The first section whose header (arguments included, e.g. "server.db2") is the given name.
	 * @exception IniException if there is no such section
	 */
	public IniSection getSection(String name) throws IniException
	{
		IniSection section = find(d_sections, name);
		if (section == null)
		{
			throw new IniException("Section [" + name + "] not found");
		}
		return section;
	}

	static IniSection find(Vector sections, String header)
	{
		for (int i = 0; i < sections.size(); i++)
		{
			if (((IniSection)sections.get(i)).header().equals(header))
			{
				return (IniSection)sections.get(i);
			}
		}
		return null;
	}

	/**
	 * Parses ini text into IniSection objects. With bKeepAll, comment, blank and unparsable lines
	 * are kept as IniLine objects with a null name instead of being dropped or rejected.
	 */
	static Vector parse(Reader in, boolean bKeepAll) throws IniException
	{
		Vector sections = new Vector();
		IniSection section = new IniSection("");
		sections.add(section);
		BufferedReader reader = new BufferedReader(in);
		try
		{
			int iLine = 0;
			for (String strLine; (strLine = reader.readLine()) != null; )
			{
				iLine++;
				String str = strLine.trim();
				int iEq = str.indexOf('=');
				boolean bComment = str.length() == 0 || str.charAt(0) == ';' || str.charAt(0) == '#';
				if (str.startsWith("[") && str.endsWith("]"))
				{
					section = new IniSection(str.substring(1, str.length() - 1).trim());
					sections.add(section);
				}
				else if (!bComment && iEq > 0)
				{
					section.add(new IniLine(str.substring(0, iEq).trim(), str.substring(iEq + 1).trim()));
				}
				else if (bKeepAll)
				{
					section.add(new IniLine(null, strLine));
				}
				else if (!bComment)
				{
					throw new IniException("Syntax error in line " + iLine + ": " + strLine);
				}
			}
		}
		catch (IOException e)
		{
			throw new IniException("Cannot read ini file: " + e, e);
		}
		return sections;
	}
}
