package nl.cyrofen.datamining.excerptcore;

/**
 * A failure of the excerpt core (store, files or database).
 */
public class ExcerptCoreException extends Exception
{
	public ExcerptCoreException(String message)
	{
		super(message);
	}

	public ExcerptCoreException(Throwable cause)
	{
		super(cause);
	}
}
