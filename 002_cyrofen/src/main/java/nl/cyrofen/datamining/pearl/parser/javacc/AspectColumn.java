package nl.cyrofen.datamining.pearl.parser.javacc;

/**
 * The AspectColumn class represents a Column aspect_category(key) with its Key
 */
public class AspectColumn extends Column
{
	protected Token d_key;

	/**
	 * Constructor
	 */
	public AspectColumn(Token type, Token value, Token key)
	{
		super(type, value);
		d_key = key;
	}

	/**
	 * return the Key
	 */
	public Token getKey()
	{
		return d_key;
	}
}
