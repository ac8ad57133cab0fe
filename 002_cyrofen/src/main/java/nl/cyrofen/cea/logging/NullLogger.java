/*
 * A LogSink that discards every call; getLocalLogSink hands back this same instance, so a
 * package's local sink stays silent as well.
 */
package nl.cyrofen.cea.logging;

import java.util.Properties;

/**
 * A sink that discards everything.
 */
public class NullLogger implements LogSink
{
	public NullLogger()
	{
	}

	public void message(String text)
	{
	}

	public void warning(String text)
	{
	}

	public void error(String text)
	{
	}

	public void severe(String text)
	{
	}

	public void fatal(String text)
	{
	}

	public void printStackTrace(Throwable t)
	{
	}

	public LogSink getLocalLogSink(Properties moduleProps)
	{
		return this;
	}
}
