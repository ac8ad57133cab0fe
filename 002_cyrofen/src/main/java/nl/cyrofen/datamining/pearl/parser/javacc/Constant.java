package nl.cyrofen.datamining.pearl.parser.javacc;

/**
 * The Constant class represents one value of a condition, negated when written with a leading '!'
 */
public class Constant
{
	protected Token d_value;
	protected boolean d_negation;

	/**
	 * Constructor
	 */
	public Constant(Token value, boolean negation)
	{
		d_value = value;
		d_negation = negation;
	}

	/**
	 * return the value as written (quoted characters still quoted)
	 */
	public String getValue()
	{
		return d_value.image;
	}

	public boolean isNegation()
	{
		return d_negation;
	}
}
