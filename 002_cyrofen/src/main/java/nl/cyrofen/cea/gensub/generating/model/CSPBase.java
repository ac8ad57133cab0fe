/*
 * Reads event-source metadata from a database once, at construction, and answers later lookups
 * from memory. The constructor opens a connection and runs the loadPropertiesData hook and then
 * loadEventSourceData. It closes the connection in a finally block and wraps any failure in the
 * unchecked CSPException. Rows are stored under keys built as serverid:eventsourceix:machine and
 * serverid:eventsourceix:estype. The synchronized getters read that map and fall back to returning
 * the key itself when no row matched.
 */
package nl.cyrofen.cea.gensub.generating.model;

import java.sql.ResultSet;
import java.util.HashMap;

import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsFactory;

public abstract class CSPBase implements ConfigurationStoreProxy
{
	protected HashMap d_ESproperties= new HashMap();
	
	/**
	 * Loads nothing, so every lookup returns its composed key.
	 */
	public CSPBase()
	{
		
	}
	public CSPBase(String dbname, String dbuser, String dbpw)
	{
		this(dbname, dbuser, dbpw, "");
	}
	public CSPBase(String dbname, String dbuser, String dbpw, String property)
	{
		try
		{
			Rdbms dbdriver = RdbmsFactory.getRdbms(dbname);
			dbdriver.openConnection( dbuser, dbpw); 
			try
			{
				loadPropertiesData(dbdriver, property);
				loadEventSourceData(dbdriver);
			}
			finally
			{ dbdriver.closeConnection(); }
		}
		catch(Exception e)
		{ throw new CSPException(e); }
	}
	
	/**
	 * Does nothing here; it is a hook for subclasses and runs before event-source data is loaded,
	 * while the connection is open.
	 */
	protected void loadPropertiesData(Rdbms rdbms, String property)
		throws Exception
	{ }
	
	protected void loadEventSourceData(Rdbms rdbms)
		throws Exception
	{
		String sql = "SELECT auditedmachine,"
				+ "        eventsourcetype," 
				+ "       serverid," 
				+ "        eventsourceix from CLMDB.REP_V_SOURCE";

		
		ResultSet rs = rdbms.getResultSet(sql);
		
		// A null result set is treated as no rows.
		while(rs!=null && rs.next())
		{
			// register the machine name and event source type
			d_ESproperties.put(rs.getString(3)+":"+rs.getString(4)+":machine", rs.getString(1));
			d_ESproperties.put(rs.getString(3)+":"+rs.getString(4)+":estype", rs.getString(2));
		}
	}
	
	public synchronized String getMachineName(String serverid, int eventsourceid)
	{
		String key = serverid+":"+eventsourceid+":machine";
		String result = (String)d_ESproperties.get(key);
		
		// A missing entry returns the key rather than null. For example, server "S1" with source 7
		// and no row gives "S1:7:machine".
		return result==null ? key : result;
	}
	
	public synchronized String getEventSourceType(String serverid, int eventsourceid)
	{
		String key = serverid+":"+eventsourceid+":estype";
		String result = (String)d_ESproperties.get(key);
		
		return result==null ? key : result;
	}
	
}
