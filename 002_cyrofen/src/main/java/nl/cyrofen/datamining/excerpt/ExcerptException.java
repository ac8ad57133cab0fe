/*
 * Checked exception carrying only a message string, no cause.
 */
package nl.cyrofen.datamining.excerpt;

public class ExcerptException extends Exception
{
	/**
	 * Method ExcerptException.
	 * @param a_strMessage
	 */
	public ExcerptException(String a_strMessage){
		super(a_strMessage);
	}
}
