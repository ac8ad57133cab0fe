/*
 * Carries the state one caller uses to look up localized strings: a locale, a primary and a global
 * resource location, a session id and free-form parameters. A lookup tries the primary location,
 * then the global one. Within each location, ResourceManager is asked first without a session and
 * then with this context's session id. Misses are logged as warnings until a count shared by all
 * instances reaches its limit.
 */
package nl.cyrofen.util.i18n;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import nl.cyrofen.cea.logging.LogSink;

public class ResourceContext
  implements ResourceString
{
	/**
	 * Set from the JVM default locale when the object is made, not when it is read.
	 */
	private Locale
	    			      d_locale                   = Locale.getDefault ();
	private String        d_resourceLocation         = null;
	private String        d_globalResourceLocation   = null;
	private String        d_sessionId                = null;
	
	/**
	 * Counts logged misses across every instance; nothing shown resets it.
	 */
	private static int     s_resourceErrWritten      = 0;
	private static final int s_resourceErrorsLimit   = 50000;

	public
	ResourceContext()
	{
	}
	
	public
	ResourceContext(
	Locale _locale)
	{
		d_locale = _locale;
	}
	
	public
	ResourceContext(String _resourceLocation,
					String _globalResourceLocation)
	{
		// The session id becomes an empty string, not null, here and in the three-argument
		// constructor.
		this (_resourceLocation, Locale.getDefault (), _globalResourceLocation, "");
	}
	
	public
	ResourceContext(ResourceContext	_context)
	{
		// Copies the four settings but not the parameters, so the copy starts with an empty map.
		this (_context.getResourceLocation (), _context.getLocale (), _context.getGlobalResourceLocation (), _context.getSessionID ());
	}
	
	public
	ResourceContext(String _resourceLocation,
					Locale _locale,
					String _globalResourceLocation)
	{
		this (_resourceLocation, _locale, _globalResourceLocation, "");
	}
	
	public
	ResourceContext(String _resourceLocation,
					Locale _locale,
					String _globalResourceLocation,
					String _sessionID)
	{
		d_resourceLocation = _resourceLocation;
		d_locale           = _locale;
		d_globalResourceLocation = _globalResourceLocation;
		d_sessionId        = _sessionID;
	}
	
	public
	Locale
		getLocale()
	{
		return d_locale;
	}
	
	public void
		setSessionID(String _sessionID)
	{
		d_sessionId = _sessionID;
	}
	
	public String
		getSessionID()
	{
		return d_sessionId;
	}
	
	public String
		getResourceLocation()
	{
		return d_resourceLocation;
	}
	
	public void
		setLocale(Locale _locale)
	{
		d_locale = _locale;
	}
	
	public void
		setLocale(String _lang)
	{
		// The string is taken as a language only, with no country.
		setLocale (new Locale (_lang));
	}
	
	public void
		setResourceLocation(String _resourceLocation)
	{
		d_resourceLocation = _resourceLocation;
	}
	
	public String
		getGlobalResourceLocation()
	{
		return d_globalResourceLocation;
	}
	
	public void
		setGlobalResourceLocation(String _globalResourceLocation)
	{
		d_globalResourceLocation = _globalResourceLocation;
	}

	public String
		getString(String _key)
	{
		return getString (d_resourceLocation, _key);
	}
	
	public String
		getString(String _resourceLocation,
		          String _key)
	{
				return getString (_resourceLocation, _key, (String[])null);
	}

	private String
		getString(String   _resourceLoc,
			  String   _key,
			  String[] _partstr)
	{
		String      strValue = null;
		String      strSessionID = d_sessionId;
		
		strValue = getString (_resourceLoc, _key, strSessionID, _partstr);
		if (strValue == null)
			strValue = getString (d_globalResourceLocation, _key, strSessionID, _partstr);
		
		// Each miss writes three warning lines. Once 50000 misses have been logged, the lookup
		// still returns null but logs nothing.
		if (strValue == null && (s_resourceErrWritten < s_resourceErrorsLimit))
		{
			++s_resourceErrWritten;
			
			LogSink logger = ResourceManager.getLogSink();
			logger.warning ("Missing resource for key: " + _key);
			logger.warning ("  location        = " + _resourceLoc);
			logger.warning ("  global location = " + d_globalResourceLocation);
		}
		return strValue;
	}
	
	public String
		getString(String   _key,
		          String[] _partstr)
	{
		return getString (d_resourceLocation, _key, _partstr);
	}

	private String
		getString(String    _resourceLocation,
		          String    _key,
		          String    _sessionID,
		          String[]  _partstr)
	{
		String      strValue                   = null;
		
		// The session-free lookup runs first, so a session-specific value is used only when no
		// shared one exists.
		strValue = ResourceManager.getString (_resourceLocation, d_locale, _key, null, _partstr);
		if (strValue == null)
		{
			strValue = ResourceManager.getString (_resourceLocation, d_locale, _key, _sessionID, _partstr);
		}
		
		return strValue;
	}

	/**
	 * Name/value pairs kept for callers; the string lookups here do not read them.
	 */
	protected
		Map params = new HashMap();
	
	public void
		addParam(String name, String value)
	{
		params.put(name,value);
	}
	
	public String
		getParam(String name)
	{
		return (String) params.get(name);
	}

	/**
	* For debugging purposes.
	*/
	public String
	toString()
	{
		return "resource location: "
			+ d_resourceLocation
			+ ", global resource location: "
			+ d_globalResourceLocation
			+ ", locale: "
			+ d_locale
			+ ", sesson ID: "
			+ d_sessionId;
	}
	
}
