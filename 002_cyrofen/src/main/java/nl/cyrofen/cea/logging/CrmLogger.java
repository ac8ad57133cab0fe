package nl.cyrofen.cea.logging;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * The product's logger: every line carries the time, the message id of the package that logs
 * (P applicationid M id V version, taken from the package's CrmCat properties) and the severity
 * S0 message, S4 warning, S8 error, S16 severe, S32 fatal.
 */
public class CrmLogger implements LogSink
{
	private PrintStream d_out;
	private Properties d_props;

	/**
	 * @param out the destination, System.out or a rotating BinLogger
	 * @param moduleProps the CrmCat properties of the package that logs
	 */
	public CrmLogger(PrintStream out, Properties moduleProps)
	{
		d_out = out;
		d_props = moduleProps;
	}

	private String makePrefix(String severity)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
		buffer.append(" P").append(d_props.getProperty("applicationid"));
		buffer.append("M").append(d_props.getProperty("id"));
		buffer.append("V").append(d_props.getProperty("version"));
		buffer.append(" ").append(severity).append(": ");
		return buffer.toString();
	}

	public void message(String text)
	{
		d_out.println(makePrefix("S0") + text);
	}

	public void warning(String text)
	{
		d_out.println(makePrefix("S4") + text);
	}

	public void error(String text)
	{
		d_out.println(makePrefix("S8") + text);
	}

	public void severe(String text)
	{
		d_out.println(makePrefix("S16") + text);
	}

	public void fatal(String text)
	{
		d_out.println(makePrefix("S32") + text);
	}

	public void printStackTrace(Throwable t)
	{
		synchronized (d_out)
		{
			d_out.print(makePrefix("S8"));
			t.printStackTrace(d_out);
		}
	}

	/**
	 * The same destination, tagged with another package's properties.
	 */
	public LogSink getLocalLogSink(Properties moduleProps)
	{
		return new CrmLogger(d_out, moduleProps);
	}
}
