package nl.cyrofen.rdbms;

/**
 * Checked error of the database layer. A failing JDBC call is kept as the cause, so that callers
 * can read its SQLCODE and SQLSTATE.
 */
public class RdbmsException extends Exception
{
	public RdbmsException(String message)
	{
		super(message);
	}

	public RdbmsException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
