package nl.cyrofen.cea.logging;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Writes each message as one line to a PrintStream, with its severity in front, optionally
 * preceded by the time.
 */
public class SimpleLogger implements LogSink
{
	private PrintStream d_out;
	private boolean d_timestamps;

	public SimpleLogger(PrintStream out)
	{
		this(out, false);
	}

	/**
	 * @param timestamps when true, each line starts with the date and time
	 */
	public SimpleLogger(PrintStream out, boolean timestamps)
	{
		d_out = out;
		d_timestamps = timestamps;
	}

	private void println(String severity, String text)
	{
		String line = severity + ": " + text;
		if (d_timestamps)
		{
			line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + line;
		}
		d_out.println(line);
	}

	public void message(String text)
	{
		println("MESSAGE", text);
	}

	public void warning(String text)
	{
		println("WARNING", text);
	}

	public void error(String text)
	{
		println("ERROR", text);
	}

	public void severe(String text)
	{
		println("SEVERE", text);
	}

	public void fatal(String text)
	{
		println("FATAL", text);
	}

	public void printStackTrace(Throwable t)
	{
		synchronized (d_out)
		{
			println("ERROR", String.valueOf(t));
			t.printStackTrace(d_out);
		}
	}

	public LogSink getLocalLogSink(Properties moduleProps)
	{
		return this;
	}
}
