/*
 * Resolves bundle keys of the form grouptype:groupname to description text stored in a database,
 * taking the Rdbms from the session provider on every lookup. Each lookup tries the context
 * locale's language, then English. It joins the group description and group type tables and
 * returns the first column of the first row. Database errors are logged as warnings and treated as
 * not found.
 */
package nl.cyrofen.util.i18n;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public class DbResourceBundle
	extends CommonResourceBundle
{
	private ResourceContext	d_resourceContext;
	private RdbmsProvider	d_session;
	private String			   d_epriseDbName;
	
	protected static final String DEFAULT_LANGUAGE = "en";
	
	public DbResourceBundle(String 		      _resourceLoc,
	                        ResourceContext   _resourceContext,
	                        RdbmsProvider	     _session,
	                        String			_epriseDbName)
	{
		super (_resourceLoc);
		d_resourceContext = _resourceContext;
		d_session = _session;
		d_epriseDbName = _epriseDbName;
	}

    // keys are not enumerated; always returns null
    public Enumeration
	getKeys()
	{
		return null;
	}

	protected Object
	handleGetObject(String key)
	{
		Object    obj = null;
		
		obj = handleGetObject (key, d_resourceContext.getLocale ().getLanguage ());
		// Null from both languages reaches ResourceBundle as not found, so its getObject throws
		// MissingResourceException unless a parent bundle has the key.
		if (obj == null)
		{
			obj = handleGetObject (key, DEFAULT_LANGUAGE);
		}
		
		return obj;
	}
	
	private Object
	handleGetObject(String key,
	                String strLanguage)
	{            
		ResultSet rs        = null;
		String strSql       = null;
		String strText      = null;
		Rdbms         rdbms          = getRdbms ();
		
		try
		{
			strSql = createSqlQuery (key, strLanguage);
			// A null key yields no query and so no text.
			if (strSql != null)
				rs = rdbms.getResultSet (strSql);
			if (rs != null)
			{
				try
				{
					// Only the first matching row is used; any further rows are ignored.
					if (rs.next ())
					{
						strText = rs.getString (1);
					}
				}
				finally
				{
					rdbms.release (rs);
				}
			}
		}
		catch (RdbmsException ex)
		{
			LogSink logger = ResourceManager.getLogSink();
        	logger.printStackTrace (ex);
        	logger.warning ("Group description sql failed: " + ex);
		}
		catch (SQLException e)
		{
			LogSink logger = ResourceManager.getLogSink();
        	logger.printStackTrace (e);
        	logger.warning ("Group description sql failed: " + e);
		}
		return strText;
	}
	
	private String
	createSqlQuery(String key,
	               String strLanguage)
	{
		StringTokenizer tok    = null;
		String     grouptype   = null;
		String     groupname   = null;
		String     lang        = null;
		StringBuffer q  = null;
	  String     gt          = null;
		
		if (key == null)
		{
			return null;
		}
		
		tok		  = new StringTokenizer (key, ":");
		// The key needs at least two colon-separated parts or nextToken throws, and parts after
		// the second are ignored. Example: key Who:Sales gives grouptype who, translated below to
		// source, and groupname sales.
		grouptype = tok.nextToken ().toLowerCase ();
		groupname = tok.nextToken ().toLowerCase ();
		// Only the first two letters of the language are used, so a shorter language string makes
		// substring throw.
		lang	  = strLanguage.substring (0,2).toLowerCase();
		
		gt = getGrouptypeTranslation (grouptype).toLowerCase();
		
		// escape quotes in values embedded in the SQL literals
		gt = gt.replace ("'", "''");
		groupname = groupname.replace ("'", "''");
		lang = lang.replace ("'", "''");
		
		q = new StringBuffer (512);
		q.append ("select ");
		q.append ("    gd.description ");
		q.append ("from ");
		q.append (d_epriseDbName + ".groupdescription gd, ");
		q.append (d_epriseDbName + ".grouptype gt ");
		q.append ("where ");
		q.append ("    gt.grouptypeix = gd.grouptypeix and");
		q.append ("    lower(gt.grouptypename) = '" + gt + "' and");
		q.append ("    lower(gd.groupname) = '" + groupname + "' and");
		// Type and group name are matched case-insensitively, while the stored language must equal
		// the lower-cased two letters exactly.
		q.append ("    gd.language = '" + lang + "'");
		
		return q.toString ();
	}
	
	/**
	 * Maps question-style type names to stored type names; fromwhere and wherefrom both map to
	 * origin.
	 */
	static final String [][] STRARR_GROUPTYPES =
	{
		{ "who",        "source" },
		{ "what",       "event"  },
		{ "where",      "platform" },
		{ "onwhat",     "object" },
		{ "when",       "period" },
		{ "fromwhere",  "origin" },
		{ "wherefrom",  "origin" },
		{ "whereto",    "target" }
	};
	static Map      s_mGroupTypes = new Hashtable ();
	
	static
	{
		for (int i=0; i<STRARR_GROUPTYPES.length; i++)
		{
			s_mGroupTypes.put (STRARR_GROUPTYPES [i][0].toLowerCase (), STRARR_GROUPTYPES [i][1].toLowerCase ());
		}
	}

	/**
	 * Returns the lower-cased stored name for a known type, else the input unchanged. Unknown
	 * types are therefore looked up by their own name, and null stays null.
	 */
	static String
	getGrouptypeTranslation(String _grouptype)
	{
		String _strOut = null;
		
		if (_grouptype != null)
		{
			_strOut = (String) s_mGroupTypes.get (_grouptype.toLowerCase ());
		}
		
		if (_strOut == null)
		{
			_strOut = _grouptype;
		}
		
		return _strOut;
	}

	public String
	getSessionID()
	{
		return d_session.getSessionID ();
	}

	public Rdbms
	getRdbms()
	{
		return d_session.getRdbms ();
	}
        
}
