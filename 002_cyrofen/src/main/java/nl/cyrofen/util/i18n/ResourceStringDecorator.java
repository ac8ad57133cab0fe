/*
 * Forwards string lookups to a wrapped ResourceString, returning null instead whenever the key or
 * the wrapped instance is null.
 */
package nl.cyrofen.util.i18n;

public class ResourceStringDecorator implements ResourceString {

	protected ResourceString rs = null;

	public ResourceStringDecorator(ResourceString rs) {
		this.rs = rs;
	}

	/**
	 * @see nl.cyrofen.util.i18n.ResourceString#getString(java.lang.String)
	 */
	public String getString(String key) {
		// A null key never reaches the wrapped instance's getString.
		return key != null && rs != null ? rs.getString(key) : null; 
	}

}
