package nl.cyrofen.datamining.pearl.exceptions;

/**
 * Unchecked, so semantic rules can throw it from perform without declaring it.
 */
public class PearlException extends RuntimeException{

	/**
	 * Constructor for PearlException.
	 * @param message
	 */
	public PearlException(String message) {
		super(message);
	}


	/**
	 * Constructor for PearlException.
	 * @param message
	 * @param e
	 */
	public PearlException(String message, Throwable e) {
		super(message, e);
	}

}
