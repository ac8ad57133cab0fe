package nl.cyrofen.util.inifile;

/**
 * Signals that an ini file could not be read or parsed, or that a section asked for is missing.
 */
public class IniException extends Exception
{
	public IniException(String msg)
	{
		super(msg);
	}

	public IniException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
