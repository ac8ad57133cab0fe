package nl.cyrofen.util.xml;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX error handler. Errors and fatal errors stop the parse by throwing, and warnings are only
 * logged.
 */
public class PearlDomValidator extends DefaultHandler {

	protected String location = null;
	
	/**
	 * Static, so one sink is shared by every instance. The null logger discards output until
	 * setLogSink is called.
	 */
	protected static LogSink log = new NullLogger();
	
	public static void setLogSink(LogSink log)
	{
		PearlDomValidator.log = log;
	}
	
	/**
	 * Constructor.
	 * @param location String
	 */
	public PearlDomValidator(String location) {
		this.location = location;
	}
	/**
	 * Whether there has been a validation error.
	 */
	public boolean validationError = false;
	/**
	 * The last error or fatal error exception, if any.
	 */
	public SAXParseException saxParseException = null;
	/**
	 * Handles Errors.
	 * @param exception SAXParseException
	 * @exception SAXException
	 */
	public void error(SAXParseException exception) throws SAXException {
		  // The flags are set before throwing so that whoever holds this handler can still read
		  // them after the parse aborts.
		  validationError = true;
		  saxParseException = exception;
		  log.error("location: " + location + "\nerror exception: " + exception.getMessage());
		  throw new PearlException("location: " + location + "\nerror exception: " + exception.getMessage(), exception);
	}
	/**
	 * Handles Fatal Errors.
	 * @param exception SAXParseException
	 * @exception SAXException
	 */
	public void fatalError(SAXParseException exception) throws SAXException {
		  validationError = true;
		  saxParseException = exception;
		  log.fatal("location: " + location + "\nfatal error exception: " + exception.getMessage());
		  throw new PearlException("location: " + location + "\nfatal error exception: " + exception.getMessage(), exception);
	}
	/**
	 * Handles Warnings.
	 * @param exception SAXParseException
	 * @exception SAXException
	 */
	public void warning(SAXParseException exception) throws SAXException {
		  // Warnings leave validationError false and let parsing continue.
		  log.warning("location: " + location + "\nwarning exception: " + exception.getMessage());
	}

}
