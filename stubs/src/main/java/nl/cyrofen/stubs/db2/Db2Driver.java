/*
 * Stands in for the DB2 server and its JDBC driver, which can't be had: a java.sql.Driver for
 * jdbc:db2://host:port/database URLs that hands on to Apache Derby's network server at that host
 * and port (jdbc:derby://host:port/database) and rewrites the SQL it is given into Derby's where
 * Derby lacks DB2's (see Db2Sql). Registered through META-INF/services/java.sql.Driver.
 */
package nl.cyrofen.stubs.db2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class Db2Driver implements Driver
{
	static final String PREFIX = "jdbc:db2:";

	static
	{
		try
		{
			DriverManager.registerDriver(new Db2Driver());
		}
		catch (SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url)
	{
		return url != null && url.startsWith(PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
		{
			return null;
		}
		Connection derby = DriverManager.getConnection("jdbc:derby:" + url.substring(PREFIX.length()), info);
		return (Connection) wrap(derby, Connection.class);
	}

	/**
	 * A proxy that rewrites the SQL text handed to the connection or statement and wraps the
	 * statements it gives out.
	 */
	static Object wrap(final Object target, Class type)
	{
		return Proxy.newProxyInstance(Db2Driver.class.getClassLoader(), new Class[] { type }, new InvocationHandler()
		{
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
			{
				String name = method.getName();
				if (args != null && args.length > 0 && args[0] instanceof String
						&& (name.startsWith("execute") || name.startsWith("prepare") || name.equals("addBatch") || name.equals("nativeSQL")))
				{
					if (name.startsWith("execute") && Db2Sql.isSetPath((String) args[0]))
					{
						// Derby resolves procedures in the current schema, which changes with SET SCHEMA
						return method.getReturnType() == boolean.class ? (Object) Boolean.FALSE : (Object) Integer.valueOf(0);
					}
					args[0] = Db2Sql.rewrite((String) args[0]);
				}
				Object result;
				try
				{
					result = method.invoke(target, args);
				}
				catch (InvocationTargetException e)
				{
					throw e.getCause();
				}
				if (result instanceof CallableStatement)
				{
					return wrap(result, CallableStatement.class);
				}
				if (result instanceof PreparedStatement)
				{
					return wrap(result, PreparedStatement.class);
				}
				if (result instanceof Statement && !(result instanceof PreparedStatement))
				{
					return wrap(result, Statement.class);
				}
				return result;
			}
		});
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()
	{
		return 1;
	}

	public int getMinorVersion()
	{
		return 0;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
