package nl.cyrofen.rdbms;

/**
 * An IN parameter for the parameter lists of Rdbms that holds an array: its elements and the SQL
 * type name of an element, so that Rdbms.handleArrayParam can turn it into a java.sql.Array.
 */
public class InParam
{
	private Object[] d_values;
	private String d_elementType;

	public InParam(Object[] values, String elementType)
	{
		d_values = values;
		d_elementType = elementType;
	}

	public Object[] getValues()
	{
		return d_values;
	}

	public String getElementType()
	{
		return d_elementType;
	}
}
