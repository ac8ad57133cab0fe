/*
 * Registers miner classes under logical names in the inherited pool and runs them. activateMiner
 * checks its inputs, gets a miner from the pool, gives it this manager, calls dig and returns the
 * resulting OreSet, timing the call when s_bLogPerformance is set. All instances share one static
 * log sink. Static helpers open a connection, read required catalog names from the request
 * arguments, unquote a column name in SQL text and read an int from a number.
 */
package nl.cyrofen.datamining.mine;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.pool.Pool;
import nl.cyrofen.datamining.pool.PoolException;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;
import nl.cyrofen.rdbms.RdbmsFactory;

public class MinerManagerImpl extends Pool implements MinerManager
{

    /** determines whether we need to log performance data for the miners or not */
    public static boolean s_bLogPerformance = false;
    /**
     * Because the field is static, setLogSink changes the logging of every instance at once.
     */
    private static LogSink    s_log 		  = new NullLogger(); // default NullLogger!

	protected static String  s_strComponentName    = null;
	protected static String  s_strComponentVersion = null;

    public final static String MSG_NO_RDBMS = "no connection (rdbms=0)";
    public final static String MSG_NO_MINER = "no miner specified";

    public void registerMiner( String strMiner, String strClass ) throws PoolException
    {
        addToPool( strMiner, strClass );
    }

    /**
     * logs the message into our LogSink
     */
    protected static void log( String str )
    {
        // Appending an empty string makes a null argument reach the sink as the text "null"
        // instead of null.
        s_log.message( str + "" );
    }

    /**
     * allows you to set a logger; null is ignored
     */
    public static void setLogSink( LogSink log )
    {
        // The shared sink is replaced by a local sink derived with the properties from CrmCat, not
        // by the passed sink itself.
        if ( log != null )
            s_log = log.getLocalLogSink( CrmCat.getProperties() );
    }

	public MinerManagerImpl() throws MinerException, PoolException
	{
	     super( "MinerPoolList", CrmCat.class );
	     log( "MinerManagerImpl startup complete" );
	}
			

    public static Rdbms getOpenRdbms( String strDbms, String strUser, String strCredentials) throws MinerException
    {
      Rdbms rdbms = null;
      try
      {
        rdbms = RdbmsFactory.getRdbms(strDbms);
        rdbms.openConnection(strUser, strCredentials);
        rdbms.setResultSetHoldability(true);
        return rdbms;
      }
      catch(RdbmsException exception)
      {
          // Only the RdbmsException message is kept; this applies whether the lookup, the open or
          // the holdability call failed.
          throw new MinerException( exception.getMessage() );
      }
     
    }

    public OreSet activateMiner( String strMiner, OreSet set, Rdbms rdbms, Arguments request ) throws MinerException
    {
        // These checks run before the pool is used, so a missing connection or name fails with the
        // fixed messages above.
        if ( rdbms == null ) throw new MinerException( MSG_NO_RDBMS );
        if ( strMiner == null ) throw new MinerException( MSG_NO_MINER );

       	Miner miner = null;
       	try
       	{
            miner = (Miner)super.create( strMiner );
            // While dig runs, the miner can reach this manager.
            miner.setMinerManager( this );

            long dStartTime = 0L; // only to avoid unnecessary call
            if ( s_bLogPerformance )
            {
                log( " PERF - " + strMiner + " : start" );
                dStartTime = System.currentTimeMillis();
            }

           OreSet oreSetResult     = miner.dig( set, rdbms, request );

            if ( s_bLogPerformance )
            {
                long dEndTime = System.currentTimeMillis();
                // The time is wall-clock milliseconds around dig only; if dig throws, only the
                // start line is logged.
                log( " PERF - " + strMiner  + " : " + (dEndTime - dStartTime) + " ms" );
            }

  	       return oreSetResult;
      	}
       	catch (MinerException exc)
    	{
    		// Rethrown unchanged so the SQL details are kept; any other exception, such as a
    		// ClassCastException for a pooled class that is not a Miner, is wrapped below.
    		throw exc;
    	}
		catch (Exception e)
		{
			throw new MinerException( e );
		}
    }

	
	protected final static String getDatabase(Arguments aArgs, String strSeek ) throws MinerException
	{
		// A null Arguments is treated like a missing key, so both throw
		// MinerMissingParameterException naming the key.
		String strKey = aArgs == null? null : aArgs.getValue(strSeek);
		if (strKey == null) throw new MinerMissingParameterException( strSeek );
		return strKey;
	}
	

	public final String getDatabaseGem(Arguments aArgs) throws MinerException
	{
		return getDatabase(aArgs, "GEMCatalog");
	}

	public final String getDatabaseG2b(Arguments aArgs) throws MinerException
	{
		return getDatabase(aArgs, "G2bCatalog");
	}
	public final String getDatabaseEpr(Arguments aArgs) throws MinerException
	{
		return getDatabase(aArgs, "EPRISECatalog");
	}
	
	
    public Enumeration getMiners()
    {
        return super.getNames();
    }

    public Miner createMiner( String strName ) throws PoolException
    {
        // Unlike activateMiner, this does not give the miner this manager, and it lets
        // PoolException through.
        return (Miner)super.create( strName );
    }

    /**
     * replaces a quoted column name (optionally padded with whitespace) by the bare column name
     */
    public static String getSqlToColumn(String strSqlMiner, String strColumn)
    {
        // A null column returns the SQL unchanged, not even trimmed.
        if ( strSqlMiner == null ) return null;
        if ( strColumn == null ) return strSqlMiner;
        // strColumn is matched and inserted literally, so regex characters in it have no special
        // meaning. Example: "select ' COL ' from t" with "COL" gives "select COL from t". The
        // input is trimmed first.
        Pattern p = Pattern.compile( "'\\s*" + Pattern.quote( strColumn ) + "\\s*" + "'" );
        Matcher m = p.matcher( strSqlMiner.trim() );
        return new String( m.replaceAll( Matcher.quoteReplacement( strColumn ) ) );
    }

    /**
     * returns a primitive type value
     */
    public static int getNumberOfType( Object oValue )
    // ------------------------------------------------------------------------
    {
    	try
    	{
	        // Only Integer and BigDecimal are read, and intValue drops any fraction (3.9 gives 3);
	        // any other type, including null, gives Integer.MIN_VALUE.
	        if ( oValue instanceof Integer ) return ((Integer)oValue).intValue();
	        if ( oValue instanceof BigDecimal ) return ((BigDecimal)oValue).intValue();
	        return Integer.MIN_VALUE;

    	}
    	catch(NumberFormatException x)
    	{
    		x.printStackTrace();
    		return Integer.MIN_VALUE;
		}
	}
}
