package nl.cyrofen.cea.logging;

/**
 * Static log calls of the generation subsystem; they go to System.err.
 */
public class MainLogger
{
	private static LogSink s_log = new SimpleLogger(System.err);

	public static void warning(String text)
	{
		s_log.warning(text);
	}

	public static void printStackTrace(Throwable t)
	{
		s_log.printStackTrace(t);
	}
}
