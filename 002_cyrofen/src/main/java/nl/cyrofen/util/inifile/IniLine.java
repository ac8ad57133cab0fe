package nl.cyrofen.util.inifile;

/**
 * One "key=value" line of an ini section; key and value are trimmed, the key ends at the first '='.
 * A line with a null name is a comment, blank or otherwise unparsed line that IniFileModifier keeps
 * verbatim (its text is the value).
 */
public class IniLine
{
	private String d_name;
	private String d_value;

	IniLine(String name, String value)
	{
		d_name = name;
		d_value = value;
	}

	public String name()
	{
		return d_name;
	}

	public String value()
	{
		return d_value;
	}
}
