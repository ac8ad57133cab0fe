/*
 * Abstract ResourceBundle that keeps the base name given at construction for subclasses, which
 * supply key enumeration and lookup.
 */
package nl.cyrofen.util.i18n;

import java.util.Enumeration;
import java.util.ResourceBundle;

public abstract class CommonResourceBundle
	extends ResourceBundle
{
	protected String baseName = null;

    protected CommonResourceBundle(String baseName)
	{
		this.baseName = baseName;
	}

    public abstract Enumeration getKeys();
    
    protected abstract Object handleGetObject(String key);
	
}
