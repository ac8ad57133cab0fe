/*
 * Parses a text policy file into a map from section name to a set of rules, where each rule is a
 * map of key to value. The constructor opens the file, runs read and keeps the result for
 * getSections. read walks the lines, using getTrimmed to drop blanks and "#" comments. It tracks
 * the open section and the open rule, and hands each body line to addRuleEntry, which splits the
 * line and normalizes its key through the static alias table built by putTranslations.
 */
package nl.cyrofen.datamining.regulations;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * Reads a sectioned rule file: "[section]" headers followed by rules
 * enclosed in "{" and "}", one "key value" entry per line.
 */
public class PolicyReader {

	/**
	 * Section name to a Set of rule maps, as built by read in the constructor.
	 */
	Map d_mSections = null;

	//SECTION PREFS_AUDIT
	public final static String STR_SECTION_POLICY = "Audit Policy";
	public final static String STR_SECTION_ATTENTION = "Audit Attention";
	public static final String[] STRARR_SECTIONS = {
		STR_SECTION_POLICY,
		STR_SECTION_ATTENTION,
	};

	//COMMON STRINGS
	final static String STR_GRP =            "_group";
	final static String STR_GRP_SRC =        "source"   + STR_GRP;
	final static String STR_GRP_TGT =        "target"   + STR_GRP;
	final static String STR_GRP_ORG =        "origin"   + STR_GRP;
	final static String STR_GRP_PER =        "period"   + STR_GRP;
	final static String STR_GRP_OBJ =        "object"   + STR_GRP;
	final static String STR_GRP_PLF =        "platform" + STR_GRP;
	final static String STR_GRP_EVT =        "event"    + STR_GRP;

	// CLASS FIELDS

	/**
	 * Maps key aliases to their canonical group key.
	 */
	protected static Map s_mTranslation = new Hashtable();
	static {
		// SECTION COMMON
		putTranslations(s_mTranslation, STR_GRP_SRC, new String [] { "src" });
		putTranslations(s_mTranslation, STR_GRP_TGT, new String [] { "tgt" });
		putTranslations(s_mTranslation, STR_GRP_ORG, new String [] { "org" });
		putTranslations(s_mTranslation, STR_GRP_PER, new String [] { "per" });
		putTranslations(s_mTranslation, STR_GRP_OBJ, new String [] { "obj" });
		putTranslations(s_mTranslation, STR_GRP_PLF, new String [] { "plf", "" });
		putTranslations(s_mTranslation, STR_GRP_EVT, new String [] { "eventtype", "evt" });
	}

	/**
	 * Registers the canonical key and each alias (with the group suffix) as its translation.
	 * @param m_translation
	 * @param p_trans
	 * @param p_key_trans
	 */
	static void putTranslations(
		Map  m_translation,
		String p_trans,
		String [] p_key_trans)
	{
		// The canonical key maps to itself, so getTranslation leaves an already canonical key
		// unchanged. Aliases are stored with the suffix, so "src_group" translates to
		// "source_group", while a bare "src" is returned as given.
		m_translation.put(p_trans, p_trans);
		for (int nI = 0; nI < p_key_trans.length; nI++)
		{
			m_translation.put(p_key_trans[nI] + STR_GRP, p_trans);
		}
	}

	/**
	 * Constructor for PolicyReader.
	 * @param file File to read policy from.
	 * @throws IOException
	 */
	protected PolicyReader(File file) throws IOException
	{
		BufferedReader reader = External.getReader(file);
		try
		{
			d_mSections = read(reader);
		}
		finally
		{
			// Closed in finally, so the reader is released even when read throws.
			reader.close();
		}
	}

	/**
	 *
	 * @return  Map
	 */
	public Map getSections()
	{
		return d_mSections;
	}

	public static String getTrimmed(String p_strIn)
	{
		String cur = p_strIn;
		if (cur != null) p_strIn = cur.trim();
		// Blank lines and lines whose trimmed text starts with "#" both become null, which read
		// treats as nothing to do.
		if (p_strIn != null && p_strIn.length() == 0) p_strIn = null;
		if (p_strIn != null && p_strIn.startsWith("#")) p_strIn = null;
		return p_strIn;
	}


	public static Map read(BufferedReader reader)
	throws IOException
	{
		Map mapOut = new Hashtable();

		Set set = null;
		Map hash = null;

		while(reader.ready())
		{
			String cur = reader.readLine();
			cur = getTrimmed(cur);

			// A section is opened
			if (cur != null && cur.startsWith("[") && cur.endsWith("]"))
			{
				String strSection = cur.substring(1, cur.length() - 1).trim();
				set = new HashSet();
				// A repeated section name replaces the earlier set, so rules read under the first
				// header are dropped from the result.
				mapOut.put(strSection, set);
				cur = null;
			}
			// Each branch sets cur to null once it has handled the line, so later branches skip it
			// and a line is handled at most once.
			if (cur != null && cur.equals("{"))
			{
				String strError = "illegal format";

				if (set == null)
					throw new IOException(strError + " (no section open)");

				if (hash != null)
					throw new IOException(strError + " (opening rule twice)");

				//Started a rule
				hash = new Hashtable();
				cur = null;
			}
			if (cur != null && cur.equals("}"))
			{
				String strError = "illegal format on '}'";

				if (set == null)
					throw new IOException(strError + " (no section open) ");

				if (hash == null)
					throw new IOException(strError + " (no rule started yet) ");

				//Finished a rule
				set.add(hash);
				// The rule was added as a Hashtable in a HashSet, so two rules with identical
				// entries collapse into one.
				hash = null;
				cur = null;
			}
			if (cur != null)
			{
				//read a rule
				addRuleEntry(hash, cur);
				cur = null;
			}
			if (cur != null)
				throw new IOException("illegal format at \"" + cur + "\"");
		}
		// A rule still open at end of input is an error, but a section with no rules is kept as an
		// empty set.
		if (hash != null)
			throw new IOException("unclosed rule");
		return mapOut;
	}
	static void addRuleEntry(Map p_map, String p_strIn)
	throws IOException
	{
		String rest = p_strIn;
		if (p_map == null)
			throw new IOException("illegal format (no rule started yet) ");

		// Prerequisite

		if (rest.toLowerCase().startsWith("in"))
		{
			// A leading "in" in any case is cut off before the key is read, so "IN src_group lab"
			// is parsed as "src_group lab".
			rest = rest.substring(2).trim();
		}


		// Get the tag-name

		int i = rest.indexOf(" ");
		// No space means no value, so a lone word such as "evt" throws here.
		if (i <= 0)
			throw new IOException("illegal format at \"" + rest + "\"");
		String key = rest.substring(0, i).trim().toLowerCase();
		String val = rest.substring(i).trim();

		// Strip quotes
		if (val.startsWith("\"") && val.endsWith("\""))
			val = val.substring(1, val.length() - 1).trim();

		String keyNew = getTranslation(key);

		// A later line with the same translated key overwrites the earlier value in this rule.
		p_map.put(keyNew, val);

	}


	/**
	 *
	 * @param   p_strIn
	 * @return  String
	 */
	protected static String getTranslation(String p_strIn)
	{
		String strRet = (String) s_mTranslation.get(p_strIn);
		if (strRet == null) strRet = p_strIn;
		return strRet;
	}

}
