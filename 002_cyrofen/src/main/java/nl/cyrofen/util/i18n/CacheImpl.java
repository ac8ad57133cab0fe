/*
 * Stores cache entries in one HashMap guarded by the instance lock, so calls from several threads
 * share one consistent map.
 */
package nl.cyrofen.util.i18n;

import java.util.HashMap;
import java.util.Map;

/**
 * Synchronized map-backed cache; a null key is allowed.
 */
class CacheImpl implements Cache
{
	private Map d_map = new HashMap();

	public synchronized void put(Object key, Object obj)
	{
		d_map.put(key, obj);
	}

	public synchronized Object get(Object key)
	{
		// Null means either no entry or an entry stored as null; the two cases look the same here.
		return d_map.get(key);
	}

	public synchronized void remove(Object key)
	{
		d_map.remove(key);
	}

	public synchronized void clear()
	{
		d_map.clear();
	}

	public synchronized int size()
	{
		return d_map.size();
	}
}
