/*
 * Wraps a name and a map of string settings; the map is stored by reference, so setValue changes
 * the caller's map too.
 */
package nl.cyrofen.datamining.convert;

import java.util.Map;

/**
 * A named section of key/value settings.
 * 
 */
public class Section {
	@SuppressWarnings("unchecked")
	Map map;
	String name;

	@SuppressWarnings("unchecked")
	public Section(final String name, final Map map) {
		this.name = name;
		this.map = map;
	}

	public String name() {
		return name;
	}

	/**
	 * Returns null for an absent key; a non-String value fails the cast.
	 */
	public String getValue(final String paramName) {
		return (String) map.get(paramName);
	}

	@SuppressWarnings("unchecked")
	public void setValue(final String paramName, final String paramValue) {
		map.put(paramName, paramValue);
	}

}
