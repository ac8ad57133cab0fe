package nl.cyrofen.j2ee.logging;

/**
 * Seven logging calls, each paired with an is...Enabled check. Callers test the check first when
 * building the message is costly, as the portal redirect servlet does before dumping a request. In
 * AppLogger, message maps to info and severe shares error's level, so isSevereEnabled and
 * isErrorEnabled always agree there.
 */
public interface Loggable {

	/**
	 * Debug logging
	 * @param message Message for logging.
	 */
	public void debug(String message);

	/**
	 * Simple text message logging
	 * @param message Message for logging.
	 */
	public void message(String message);

	/**
	 * Warning message logging
	 * @param message Message for logging.
	 */
	public void warning(String message);

	/**
	 * Error message logging
	 * @param message Message for logging.
	 */
	public void error(String message);

	/**
	 * Error message logging
	 * @param message Message for logging.
	 * @param t Throwable
	 */
	public void error(String message, Throwable t);
	
	/**
	 * Severe message logging
	 * @param message Message for logging.
	 */
	public void severe(String message);

	/**
	 * Fatal message logging
	 * @param message Message for logging.
	 */
	public void fatal(String message);

	//-------------------------------------------------------------------------

	/**
	 * Check whether a debug request is to be processed.
	 * @return  true if a debugging request should be processed, else false
	 */
	boolean isDebugEnabled();

	/**
	 * Check whether a message request is to be processed.
	 * @return  true if 'Message' level logging is enabled.
	 */
	boolean isMessageEnabled();

	/**
	 * Check whether a warning request is to be processed.
	 * @return  true if warning request should be processed.
	 */
	boolean isWarningEnabled();

	/**
	 * Check whether an error request is to be processed.
	 * @return  true if an error request should be processed, else false.
	 */
	boolean isErrorEnabled();

	/**
	 * Check whether a severe request is to be processed.
	 * @return  true if a severe request should be processed, else false.
	 */
	boolean isSevereEnabled();

	/**
	 * Check whether a fatal request is to be processed.
	 * @return  true if a fatal request should be processed, else false.
	 */
	boolean isFatalEnabled();

}
