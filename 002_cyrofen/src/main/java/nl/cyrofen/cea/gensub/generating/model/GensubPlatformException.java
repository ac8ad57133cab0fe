package nl.cyrofen.cea.gensub.generating.model;

/**
 * Exception Object which is thrown when gensub.ini files
 * are not parsed OK.
 */
public class GensubPlatformException extends RuntimeException {
	/**
	 * Constructor for GensubPlatformException
	 */
	GensubPlatformException() {
	}

	
	/**
	 * Constructor for GensubPlatformException
	 * 
	 * @param p_reason Reason for throwing exception
	 */
	GensubPlatformException( String p_reason ) {
		// Unchecked, so callers need not declare it. The constructors are package-private, so only
		// this package creates it.
		super( p_reason );
	}
}
