package nl.cyrofen.cea.logging;

import java.util.Properties;

/**
 * A destination for log lines. Severities rise from message over warning, error and severe to fatal.
 * A package gets its own sink by getLocalLogSink(CrmCat.getProperties()): the same destination, tagged
 * with the package's properties.
 */
public interface LogSink
{
	void message(String text);

	void warning(String text);

	void error(String text);

	void severe(String text);

	void fatal(String text);

	void printStackTrace(Throwable t);

	LogSink getLocalLogSink(Properties moduleProps);
}
