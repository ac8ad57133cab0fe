package nl.cyrofen.util.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.SimpleLogger;

public class ResourceManager
{
	/**
	 * The resource cache.
	 */
	private static Cache resourceMap = new CacheImpl();

	/**
	 * The error log.
	 */
	private static LogSink s_log = new SimpleLogger(System.out);

	/**
	 * Set the log sink that will be used to log errors.
	 * @param log A LogSink.
	 */
	public static final void setLogSink(LogSink log)
	{
		if (log != null)
			s_log = log.getLocalLogSink(CrmCat.getProperties());
	}

	/**
	 * Return the log sink that will be used to log errors.
	 * @return log LogSink.
	 */
	public static final LogSink getLogSink()
	{
		return s_log;
	}

	/**
	 * Get the resource bundle for a resource name and locale
	 * @param resourceName The name of the resource bundle
	 * @param locale The locale of the resource bundle
	 * @param resourceCacheType the type of the map in which the resource bundle will be stored
	 * @return The resource bundle
	 */
	public static ResourceBundle getResourceBundle(	String				resourceName,
													Locale				locale,
													String				resourceCacheType)
		throws MissingResourceException
	{
		Cache resourceCache = getResourceCache(resourceCacheType);

		Cache cache = (Cache) resourceCache.get(resourceName);

		if (cache == null)
		{
			cache = new CacheImpl();
			resourceCache.put(resourceName, cache);
		}

		ResourceBundle resourceBundle = (ResourceBundle) cache.get(locale.toString());

		if (resourceBundle == null)
		{
			resourceBundle = ResourceBundle.getBundle(resourceName, locale);
			cache.put(locale.toString(), resourceBundle);
		}

		return resourceBundle;
	}
	/**
	 * Adds ResourceBundle to the internal Cache of this
	 */
	public static void addResourceBundle(ResourceBundle bundle, String bundleName, Locale locale)
	{
		addBundleToCache(bundle, bundleName, locale, getResourceCache(null));
	}

	public static void addResourceBundle(DbResourceBundle bundle, String bundleName, Locale locale, String resourceCacheType)
	{
		addBundleToCache(bundle, bundleName, locale, getResourceCache(resourceCacheType));
	}

	private static void addBundleToCache(ResourceBundle bundle, String bundleName, Locale locale, Cache cache){
		Cache localCache = (Cache) cache.get(bundleName);

		if (localCache == null){
			localCache = new CacheImpl();
		}
		
		ResourceBundle resourceBundle = (ResourceBundle) localCache.get(locale.toString());
		
		if (resourceBundle == null){
			localCache.put(locale.toString(), bundle);
			cache.put(bundleName, localCache);
		}
	}	

	/**
	 * Get a string from a resource bundle
	 * @param resourceName The name of the resource bundle
	 * @param locale The locale of the resource bundle
	 * @param key The key of the resource string
	 * @param resourceCacheType the type of the map in which the resource bundle will be stored
	 * @return The string from the resource bundle
	 */
	public static String getString(String resourceName, Locale locale, String key, String resourceCacheType)
	{
		try
		{
			if ((locale == null) || (resourceName == null))
			{
				throw new ResourceException();
			}
			else
			{
				ResourceBundle resourceBundle = getResourceBundle(resourceName, locale, resourceCacheType);
				return resourceBundle.getString(key);
			}
		}
		catch (ResourceException cannotLoadResourceBundleException )
		{
			return null;
		}
		catch (MissingResourceException missingResourceBundle)
		{
			return null;
		}
	}

	/**
	 * Get a string, including parameterized message format arguments, from a resource bundle
	 * @param resourceName The name of the resource bundle
	 * @param locale The locale of the resource bundle
	 * @param key The key of the resource string
	 * @param resourceCacheType the type of the map in which the resource bundle will be stored
	 * @param msgFormatArgs The value arguments of the {nr} place holders in the message format
	 * @return The string from the resource bundle
	 */
	public static String getString(String resourceName, Locale locale, String key, String resourceCacheType, String[] msgFormatArgs)
	{
			String message = getString(resourceName, locale, key, resourceCacheType);

			if (message == null)
			{
				return null;
			}
			if (msgFormatArgs == null)
			{
				return message;
			}
			try
			{
				message = MessageFormat.format( message, (Object[]) msgFormatArgs );
			}
			catch (IllegalArgumentException e)
			{
				s_log.printStackTrace(e);
			}
			return message;
	}

	/**
	 * Get the resource bundle cache
	 * @param resourceCacheType the type of the map in which the resource bundle will be stored
	 * @return The resource cache
	 */
	private static Cache getResourceCache(String resourceCacheType)
	{
		Cache cache = (Cache) resourceMap.get(resourceCacheType);

		if (cache == null)
		{
			cache = new CacheImpl();
			resourceMap.put(resourceCacheType, cache);
		}

		return cache;
	}
        
	public static void remove(String resourceCacheType)
	{
          resourceMap.remove(resourceCacheType);
	}

}
