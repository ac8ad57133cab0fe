package nl.cyrofen.datamining.expert.experts.pearl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class classed used to map path in source tree (ID) to package and vice versa.
 * Some example below for GM (suppose map path as below):
 * <PRE><CODE>add("gm",			-> key ("key" will key of Map and first part of package name)
 *     "com.tivoli.ftw.std/src",-> this string within path within "class" (in source path) -> second part of package name
 *     "db_obj_ext/src/");		-> base
 * </CODE></PRE>
 */

public class Translator {
	protected Map patterns = new HashMap();

	/**
	 * Adds another mapping to the translator.
	 * @param pSrcPrefix = key or package
	 * @param pParamPrefix = path within "class" (in source path)
	 * @param base = base path
	 */
	public void add(String pSrcPrefix, String pParamPrefix, String base) {
		// Appends a slash when missing so that base + prefix in trim forms a path, e.g.
		// "db_obj_ext/src" becomes "db_obj_ext/src/".
		if (!(base.endsWith("\\") || base.endsWith("/"))) base = base + "/";
		patterns.put(pSrcPrefix, new String[] { pParamPrefix, base });
	}

	//trim prefix from full path 

	protected static String trim(String path, String prefix, String base) {
		//normalize backslashes to forward slashes
		String pathF = path.replaceAll("\\\\", "/");
		// An empty prefix is skipped here because every string starts with "", so it would match
		// any path.
		if (!"".equals(prefix) && pathF.startsWith(prefix))
			return removePearlExt(pathF.substring(prefix.length()));

		// Second try: the prefix preceded by base, e.g.
		// "db_obj_ext/src/com.tivoli.ftw.std/src/a/B.pearl" also gives "/a/B".
		if (pathF.startsWith(base + prefix))
			return removePearlExt(pathF.substring((base + prefix).length()));

		// Null means this mapping does not apply, and the callers move on to the next key.
		return null;
	}

	protected static String removePearlExt(String name) {
		if (name.endsWith(".pearl"))
			return name.replaceAll("\\.pearl$", "");
		return name;
	}

	protected Iterator keysIt() {
		return patterns.keySet().iterator();
	}

	protected static String pack(String name) {
		return name.replaceAll("\\/", ".");
	}

	protected static String upack(String name) {
		return name.replaceAll("\\.", "/");
	}

	/**
	* Translates a source path to a package name. 
	* @param path = the source path
	*/
	public String code(String path) {
		if (path == null)
			return null;
		// HashMap order is unspecified, so when several mappings match, which key wins is not
		// fixed.
		for (Iterator it = keysIt(); it.hasNext();) {
			String key = (String) it.next();

			String target[] = (String[]) patterns.get(key);
			// With the class example, "com.tivoli.ftw.std/src/a/B.pearl" trims to "/a/B", and pack
			// turns "gm/a/B" into "gm.a.B".
			String data = trim(path, target[0], target[1]);
			if (data != null) {
				return pack(key + data);
			}
		}
		// An unmatched path is returned unchanged rather than null.
		return path;
	}

	/**
	* Translates a package name to the path to its source file.
	* @param pPkgName = the package name
	*/
	public String decode(String pPkgName) {
		if (pPkgName == null)
			return null;
		for (Iterator it = keysIt(); it.hasNext();) {
			String key = (String) it.next();

			String[] target = (String[]) patterns.get(key);
			// Here the key is the prefix, so "gm.a.B" gives ".a.B" and upack turns the result into
			// "com/tivoli/ftw/std/src/a/B".
			String data = trim(pPkgName, key, target[0]);
			if (data != null) {
				return upack(target[0] + data);
			}
		}

		return pPkgName;
	}

	/**
	* Translates a package name to the path to its source file.
	* @param pPkgName = the package name
	* This method also adds base (for transalations using "Translator.add()")
	*/
	public String extDecode(String pPkgName) {
		if (pPkgName == null)
			return null;
		for (Iterator it = keysIt(); it.hasNext();) {
			String key = (String) it.next();

			String target = ((String[]) patterns.get(key))[0];
			String base = ((String[]) patterns.get(key))[1];
			String data = trim(pPkgName, key, target);
			if (data != null) {
				return base + upack(target + data);
			}
		}
		return pPkgName;
	}

	//The two methods below do mapping for ID for policy/rule
	// (e.g. gm.git.Ownership.v1)

	public static String getTypeByID(String ID) {
		if (ID == null)
			return null;

		// Returns the text between the first and the last dot, e.g. "gm.git.Ownership.v1" gives
		// "git.Ownership". Fewer than two dots gives null.
		Matcher m = Pattern.compile("[^\\.]+\\.(.*)\\.[^\\.]+").matcher(ID);
		if (m.matches()) {
			return m.group(1);
		}
		return null;
	}

	public static String getCenterByID(String ID) {
		if (ID == null)
			return null;
		// Returns the text before the first dot, e.g. "gm". An ID without a dot gives null.
		Matcher m = Pattern.compile("([^\\.]+)\\..*").matcher(ID);
		if (m.matches()) {
			return m.group(1);
		}

		return null;
	}
}
