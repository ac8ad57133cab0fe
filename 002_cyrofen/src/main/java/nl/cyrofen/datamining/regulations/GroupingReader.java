/*
 * Reads a bracketed-section text file into a Hashtable that maps each section name to a HashSet of
 * its quoted values. The constructor opens the file with External.getReader, parses it with read,
 * and closes the reader in finally even when parsing fails. Lines that are neither a "[name]"
 * header nor a "\"value\"" are skipped.
 */
package nl.cyrofen.datamining.regulations;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class GroupingReader
{
	Map d_mSections	= null;



	protected GroupingReader(File f)
			throws IOException
	{
		BufferedReader reader	= External.getReader(f);
		try
		{
			d_mSections	= read(reader);
		}
		finally
		{
			reader.close();
		}
	}



	public Map getSections()
	{
		return d_mSections;
	}

	public final static String[][] STRARR_SECTIONS	= new String[][]
		{
		{"SourceGroup", "Who"}
		, {"EventGroup", "What"}
		, {"ObjectGroup", "onWhat"}
		, {"PeriodGroup", "When"}
		, {"PlatformGroup", "Where"}
	};



	public static String getTrimmed(String str)
	{
		return PolicyReader.getTrimmed(str);
	}



	public static Map read(BufferedReader reader)
			throws IOException
	{
		Map m		= new Hashtable();
		Set section	= null;
		while (reader.ready())
		{
			String strLine	= reader.readLine();
			strLine			= getTrimmed(strLine);
			if (strLine != null && strLine.startsWith("[")
					&& strLine.endsWith("]"))
			{
				// If a header appears twice, its new empty set replaces the earlier one under the
				// same key, and the earlier values are lost.
				section		= new HashSet();
				String strKey	= strLine.substring(1, strLine.length() - 1);
				strKey			= strKey.trim();
				m.put(strKey, section);
				// Clearing the line stops a header from also being tested as a quoted value.
				strLine			= null;
			}

			if (strLine != null && strLine.startsWith("\"")
					&& strLine.endsWith("\""))
			{
				// A quoted value that comes before any header makes the whole read fail.
				if (section == null)
					throw new IOException("illegal format");

				String t	= strLine.substring(1, strLine.length() - 1);
				t			= t.trim();
				section.add(t);
				t			= null;
			}
		}

		return m;
	}
}
