package nl.cyrofen.j2ee.logging;

import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Application logger.
 */
public class AppLogger implements Loggable {

	/** Commons logger */
	protected Log logger = null;

	/** properties */
	private Properties props = null;

	private static final String M_SEVERITY_VAL = "S0: ";

	private static final String W_SEVERITY_VAL = "S4: ";

	private static final String E_SEVERITY_VAL = "S8: ";

	private static final String S_SEVERITY_VAL = "S16: ";

	private static final String F_SEVERITY_VAL = "S32: ";

	/**
	 * Stack index of the code that called a public logging method: 0 getLineNumber, 1 getPrefix, 2
	 * debug/error/etc., 3 their caller. Adding a wrapper layer shifts this by one.
	 */
	private static final int CS_DEPTH = 3;

	/**
	 * Custom Logger constructor.
	 * @param clazz
	 * @param props
	 */
	public AppLogger(Class clazz, Properties props) {
		this.logger = LogFactory.getLog(clazz);
		this.props = props;
	}

	/**
	 * Return line number of the caller. Line number is fetched from current
	 * stack trace, stack trace element, specified by <code>depth</code>
	 * 
	 * @param 		depth stack element depth
	 * @return 		line number
	 */
	protected int getLineNumber(int depth) {

		int lineNumber = 0;

		// Negative depth yields 0; a depth beyond the stack length throws
		// ArrayIndexOutOfBoundsException.
		if (depth < 0) {
			return lineNumber;
		}

		Throwable t = new Throwable();
		t = t.fillInStackTrace();
		StackTraceElement[] els = t.getStackTrace();
		// StackTraceElement reports a negative number when line information is unavailable.
		lineNumber = els[depth].getLineNumber();
		return lineNumber;
	}

	protected String makePrefix(int lineNumber) {

		Object obj = null;

		StringBuffer buffer = new StringBuffer();

		buffer.append("P").append(props.getProperty("applicationid"));
		buffer.append("M").append(props.getProperty("id"));
		buffer.append("V").append(props.getProperty("version"));
		buffer.append("L").append(lineNumber);
		buffer.append("A").append("7");
		return buffer.toString();

	}

	/**
	 * Debug print request processing 
	 * @param message
	 */
	public void debug(String message) {
		logger.debug(this.getPrefix() + M_SEVERITY_VAL + message);
	}

	/**
	 * Logging simple message 
	 * @param message
	 */
	public void message(String message) {
		logger.info(this.getPrefix() + M_SEVERITY_VAL + message);
	}

	/**
	 * Warn print request processing 
	 * @param message
	 */
	public void warning(String message) {
		logger.warn(this.getPrefix() + W_SEVERITY_VAL + message);
	}

	/**
	 * Error print request processing 
	 * @param message
	 */
	public void error(String message) {
		logger.error(this.getPrefix() + E_SEVERITY_VAL + message);
	}

	/**
	 * Error print request processing 
	 * @param message Text message for the logger.
	 * @param t Throwable.
	 */
	public void error(String message, Throwable t) {
		logger.error(this.getPrefix() + E_SEVERITY_VAL + message, t);
	}

	/**
	 * Severe print request processing 
	 * @param message Text message for the logger.
	 */
	public void severe(String message) {
		// Commons logging has no severe level, so this goes out at error and only the S16 tag
		// tells it apart.
		logger.error(this.getPrefix() + S_SEVERITY_VAL + message);
	}

	/**
	 * Fatal print request processing 
	 * @param message Text message for the logger.
	 */
	public void fatal(String message) {
		logger.fatal(this.getPrefix() + F_SEVERITY_VAL + message);
	}

	/**
	 * Get an identifier prefix with the current line number.
	 * @return  String with the prefix.
	 */
	private String getPrefix() {
		return makePrefix(this.getLineNumber(CS_DEPTH));
	}

	//--------------------------------------------------------------------------

	/**
	 * Check whether a debug request is to be processed.
	 * @return  true if a debugging request should be processed, else false
	 */
	public boolean isDebugEnabled() {
		return this.logger.isDebugEnabled();
	}

	/**
	 * Check whether a message request is to be processed.
	 * @return  true if a message request should be processed, else false
	 */
	public boolean isMessageEnabled() {
		return this.logger.isInfoEnabled();
	}

	/**
	 * Check whether a warning request is to be processed.
	 * @return  true if a warning request should be processed, else false
	 */
	public boolean isWarningEnabled() {
		return this.logger.isWarnEnabled();
	}

	/**
	 * Check whether an error request is to be processed.
	 * @return  true if an error request should be processed, else false
	 */
	public boolean isErrorEnabled() {
		return this.logger.isErrorEnabled();
	}

	/**
	 * Check whether a severe request is to be processed.
	 * @return  true if a severe request should be processed, else false
	 */
	public boolean isSevereEnabled() {
		return this.logger.isErrorEnabled();
	}

	/**
	 * Check whether a fatal request is to be processed.
	 * @return  true if a fatal request should be processed, else false
	 */
	public boolean isFatalEnabled() {
		return this.logger.isFatalEnabled();
	}

}
