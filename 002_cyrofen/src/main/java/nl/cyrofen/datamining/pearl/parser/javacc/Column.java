package nl.cyrofen.datamining.pearl.parser.javacc;

/**
 * The Column class represents a field written as type_value: the type token is the part before
 * the '_', the value token the part after it (null when the field has no '_').
 * The IDs start as the token images; a field processor may replace them.
 */
public class Column
{
	protected Token d_type;
	protected Token d_value;
	protected String d_typeID;
	protected String d_valueID;

	/**
	 * Constructor
	 */
	public Column(Token type, Token value)
	{
		d_type = type;
		d_value = value;
		d_typeID = type == null ? null : type.image;
		d_valueID = value == null ? null : value.image;
	}

	/**
	 * return the type token as parsed
	 */
	public Token getType()
	{
		return d_type;
	}

	/**
	 * return the value token as parsed
	 */
	public Token getValue()
	{
		return d_value;
	}

	/**
	 * return the (possibly replaced) type name
	 */
	public String getTypeID()
	{
		return d_typeID;
	}

	/**
	 * return the (possibly replaced) value name
	 */
	public String getValueID()
	{
		return d_valueID;
	}

	public void setTypeID(String typeID)
	{
		d_typeID = typeID;
	}

	public void setValueID(String valueID)
	{
		d_valueID = valueID;
	}
}
