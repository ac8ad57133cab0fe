/*
 * Stands in for the DB2 server and its JDBC driver, which can't be had: a java.sql.Driver for
 * jdbc:db2://host:port/database URLs that hands on to Apache Derby's network server at that host
 * and port (jdbc:derby://host:port/database) and rewrites the SQL it is given into Derby's where
 * Derby lacks DB2's (see Db2Sql); isAfterLast on a forward-only result set fails with DB2's
 * message. Registered through META-INF/services/java.sql.Driver.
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
import java.sql.ResultSet;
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
	 * statements and result sets it gives out.
	 */
	static Object wrap(final Object target, Class type)
	{
		return Proxy.newProxyInstance(Db2Driver.class.getClassLoader(), new Class[] { type }, new InvocationHandler()
		{
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
			{
				String name = method.getName();
				String sql = null;
				if (args != null && args.length > 0 && args[0] instanceof String
						&& (name.startsWith("execute") || name.startsWith("prepare") || name.equals("addBatch") || name.equals("nativeSQL")))
				{
					if (name.startsWith("execute") && Db2Sql.isSetPath((String) args[0]))
					{
						// Derby resolves procedures in the current schema, which changes with SET SCHEMA
						return method.getReturnType() == boolean.class ? (Object) Boolean.FALSE : (Object) Integer.valueOf(0);
					}
					sql = (String) args[0];
					args[0] = Db2Sql.rewrite(sql);
				}
				Object result;
				try
				{
					result = method.invoke(target, args);
				}
				catch (InvocationTargetException e)
				{
					String state = e.getCause() instanceof SQLException ? ((SQLException) e.getCause()).getSQLState() : null;
					if (name.equals("isAfterLast") && "XJ125".equals(state))
					{
						// as DB2's driver refuses isAfterLast on a forward-only result set
						throw new SQLException("[10120][10898] Invalid operation: isAfterLast on a forward-only result set");
					}
					if (sql == null || !"42846".equals(state))
					{
						throw e.getCause();
					}
					// Derby refuses a number operand of ||, which DB2 casts to a string
					args[0] = Db2Sql.rewrite(sql, true);
					try
					{
						result = method.invoke(target, args);
					}
					catch (InvocationTargetException again)
					{
						throw e.getCause();
					}
				}
				if (result instanceof ResultSet)
				{
					return wrap(result, ResultSet.class);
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
