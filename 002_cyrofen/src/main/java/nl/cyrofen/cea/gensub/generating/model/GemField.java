/*
 * Holds one named column value as text, tagged NUMBER or STRING. String values pass through one
 * process-wide StringFixer, which setStringFixer replaces for every field. The default fixer
 * returns its input unchanged.
 */
package nl.cyrofen.cea.gensub.generating.model;

public class GemField
{
	public static final int NUMBER = 0;
	public static final int STRING = 1;

	public static void setStringFixer(StringFixer fixer)
	{
		GemField.s_fixer = fixer;
	}

	public static StringFixer getStringFixer()
	{
		return GemField.s_fixer;
	}

	public GemField setNoNull(boolean inonull)
	{
		d_nonull = inonull;
		return this;
	}

	public GemField(String name)
	{
		d_name = name;
	}

	public String value()
	{
		return d_value;
	}

	public String name()
	{
		return d_name;
	}

	public int type()
	{
		return d_type;
	}

	/**
	 * Calls the fixer with this field's nonull flag, the wildcard "*", its table name and its own
	 * name. So tablename() and setNoNull() must be chained before string() to have any effect.
	 */
	public GemField string(String string)
	{
		d_value = s_fixer.fix(string, d_nonull, "*", d_tablename, d_name);

		d_type = STRING;

		return this;
	}

	public GemField number(long number)
	{
		// For example, number(10) stores "10" and sets the type to NUMBER.
		d_value = Long.toString(number);

		d_type = NUMBER;

		return this;
	}

	GemField tablename(String tablename)
	{
		d_tablename = tablename;

		return this;
	}

	private String d_name = null;
	private boolean d_nonull = true;
	private String d_tablename = null;
	protected String d_value = null;
	/**
	 * Stays -1 until string() or number() is called.
	 */
	protected int d_type = -1;
	// Default fixer leaves values unchanged
	private static StringFixer s_fixer = new StringFixer()
		{
			public String fix(String value, boolean nonull, String wildcard, String tablename, String fieldname)
			{
				return value;
			}
		};
}
