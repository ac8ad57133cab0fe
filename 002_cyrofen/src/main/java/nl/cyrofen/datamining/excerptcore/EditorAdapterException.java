package nl.cyrofen.datamining.excerptcore;

/**
 * A failure of the distribution editor's adapter.
 */
public class EditorAdapterException extends Exception
{
	public EditorAdapterException()
	{
		super();
	}

	public EditorAdapterException(String message)
	{
		super(message);
	}

	public EditorAdapterException(Throwable cause)
	{
		super(cause);
	}
}
