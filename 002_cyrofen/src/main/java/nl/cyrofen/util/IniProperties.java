package nl.cyrofen.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

import nl.cyrofen.util.inifile.IniFileModifier;

/**
 * The keys and values of one section of the settings, as a Properties.
 * <p>
 * Where a section is looked up, in this order (the first place that has it wins, nothing is
 * merged):
 * <ol>
 * <li>The settings file: the file given to the three-argument constructor, otherwise the
 * process-wide file set by {@link #setFilename} (iView.ini). The section is used when its "[section]" header is present, even with no keys. The
 * process-wide file is read once and kept until {@link #resetIniFile} or setFilename.</li>
 * <li>A class-path resource beside the anchor: "&lt;section&gt;.properties" in the package of the
 * anchor class, e.g. section "ExpertPoolList" with anchor nl.cyrofen.datamining.expert.CrmCat
 * gives nl/cyrofen/datamining/expert/ExpertPoolList.properties, and a pool list "x" anchored at
 * a.b.PoolHandle gives a/b/x.properties. An anchor given by name is a class name (its package is
 * used; the class is not loaded) or, when no such class exists, a package name. The resource
 * holds "key=value" lines without a header, or with a "[section]" header.</li>
 * </ol>
 * Both are read with the ini rules of nl.cyrofen.util.inifile: the key ends at the first '=', key
 * and value are trimmed, quotes are kept, lines starting with ';' or '#' are comments. A missing
 * file, resource or section gives an empty object, never an exception, since instances are built
 * in static initialisers.
 */
public class IniProperties extends Properties
{
	private static String s_filename = null;
	private static IniFileModifier s_iniFile = null;

	public IniProperties(String section, Class anchor)
	{
		this(section, anchor, null);
	}

	public IniProperties(String section, String anchorName)
	{
		if (!readFile(section, null) && anchorName != null)
		{
			ClassLoader loader = IniProperties.class.getClassLoader();
			String path = anchorName.replace('.', '/');
			if (loader.getResource(path + ".class") != null)
			{
				path = path.substring(0, Math.max(0, path.lastIndexOf('/')));
			}
			readResource(section, loader.getResourceAsStream(path + "/" + section + ".properties"));
		}
	}

	/** Reads the section from the given file instead of the process-wide one (null: that one). */
	public IniProperties(String section, Class anchor, String filename)
	{
		if (!readFile(section, filename) && anchor != null)
		{
			readResource(section, anchor.getResourceAsStream(section + ".properties"));
		}
	}

	private boolean readFile(String section, String filename)
	{
		IniFileModifier file = (filename == null) ? getIniFile() : new IniFileModifier(filename);
		Hashtable table = (file == null) ? null : file.get(section);
		if (table != null)
		{
			putAll(table);
		}
		return table != null;
	}

	private void readResource(String section, InputStream in)
	{
		if (in == null)
		{
			return;
		}
		try
		{
			IniFileModifier file = new IniFileModifier(in);
			Hashtable table = file.get(section);
			if (table == null)
			{
				table = file.get("");
			}
			if (table != null)
			{
				putAll(table);
			}
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (IOException e)
			{
				// nothing was lost
			}
		}
	}

	private static synchronized IniFileModifier getIniFile()
	{
		if (s_iniFile == null && s_filename != null)
		{
			s_iniFile = new IniFileModifier(s_filename);
		}
		return s_iniFile;
	}

	/** Sets the process-wide settings file and drops the one read before. */
	public static synchronized void setFilename(String filename)
	{
		s_filename = filename;
		s_iniFile = null;
	}

	public static synchronized String getFilename()
	{
		return s_filename;
	}

	/** Drops the process-wide settings read so far; the next instance reads the file again. */
	public static synchronized void resetIniFile()
	{
		s_iniFile = null;
	}
}
