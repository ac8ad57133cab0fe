package nl.cyrofen.datamining.pearl.parser;

import java.lang.reflect.Field;

import nl.cyrofen.util.IniProperties;

/**
 * Resolves a name used in the ini mapping files: the name of a token constant gives that token's
 * literal (without its quotes), any other name is looked up in the bundle.
 */
public class TokenProvider
{
	protected Class d_constants;
	protected IniProperties d_bundle;

	public TokenProvider(Class constants, IniProperties bundle)
	{
		d_constants = constants;
		d_bundle = bundle;
	}

	/**
	 * @return the text for the key, or null when the key is null or resolves to nothing
	 */
	public String get(String key)
	{
		if (key == null)
			return null;
		try
		{
			Field field = d_constants.getField(key);
			String[] images = (String[])d_constants.getField("tokenImage").get(null);
			String image = images[field.getInt(null)];
			if (image.length() > 1 && image.startsWith("\"") && image.endsWith("\""))
				return image.substring(1, image.length() - 1);
		}
		catch (Exception e)
		{
			// not a token constant: fall through to the bundle
		}
		return d_bundle == null ? null : d_bundle.getProperty(key);
	}
}
