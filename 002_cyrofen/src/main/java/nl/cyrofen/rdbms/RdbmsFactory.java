package nl.cyrofen.rdbms;

import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.util.IniProperties;

/**
 * The database servers of the settings, section [server.db2]: one line NAME=host,port,database
 * per server, such as EPRORADB. Hands out Rdbms instances that are not yet opened.
 */
public class RdbmsFactory
{
	static final String STR_SECTION = "server.db2";
	private static LogSink s_log = new NullLogger();

	public static void setLogSink(LogSink sink)
	{
		if (sink != null)
		{
			s_log = sink.getLocalLogSink(CrmCat.getProperties());
		}
	}

	/**
	 * Server name to "host,port,database".
	 */
	public static Properties getServersProperties() throws RdbmsException
	{
		return new IniProperties(STR_SECTION, CrmCat.class);
	}

	/**
	 * The server names, sorted.
	 */
	public static Set getServerNames() throws RdbmsException
	{
		return new TreeSet(getServersProperties().keySet());
	}

	public static Rdbms getRdbms(String serverName) throws RdbmsException
	{
		String value = getServersProperties().getProperty(serverName);
		if (value == null)
		{
			throw new RdbmsException("No server " + serverName + " in [" + STR_SECTION + "]");
		}
		String[] parts = value.split(",");
		if (parts.length != 3)
		{
			throw new RdbmsException("Server " + serverName + " is not host,port,database: " + value);
		}
		Rdbms rdbms = new Db2Rdbms("jdbc:db2://" + parts[0].trim() + ":" + parts[1].trim() + "/" + parts[2].trim());
		rdbms.setLogSink(s_log);
		return rdbms;
	}
}
