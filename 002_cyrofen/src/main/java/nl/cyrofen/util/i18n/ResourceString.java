package nl.cyrofen.util.i18n;

/**
 * ResourceString handles retrieval of strings from a specified bundle. 
 */
public interface ResourceString {

	public String getString(String key);

}
