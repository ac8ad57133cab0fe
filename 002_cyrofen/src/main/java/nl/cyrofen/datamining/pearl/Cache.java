package nl.cyrofen.datamining.pearl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * The Cache class handles the caching
 * 
 */
public class Cache {

    /**
     * The relational database facade to use
     */
    Rdbms d_rdbms = null;

    /**
     * The gem db where the cache table is contained
     */
    String d_strGemDb = null;

    /**
     * The found lookup values
     */
    Map d_mFound = null;

    /**
     * The cache is cleared once it holds more than this many queries. With 0, every entry is
     * dropped right after it is stored.
     */
    int      d_iMaxSize     = 0;
    int      d_iCacheHits   = 0;
    int      d_iCacheMiss   = 0;
    int      d_iCacheFlush  = 0;

    /**
     *Creates a Cache
     * 
     * @param rdbms the rdbms facade for database access
     * @param strGemDb the gem db to switch to before querying
     * @param maxCacheSize the number of cached elements above which the cache is flushed
     */
    protected Cache(Rdbms rdbms, String strGemDb, int maxCacheSize) {
        d_rdbms = rdbms;
        d_iMaxSize = maxCacheSize;
        d_mFound = new Hashtable();
        d_strGemDb = strGemDb;
        d_iCacheMiss = d_iCacheHits = d_iCacheFlush = 0;
    }

    /**
     * Returns the lookup table values from the gem database for the given column from the defined table
     * Caches the found values for multiple use.
     * 
     * @param query       the query to get the cache data
     * @param dummyResult if the query results in no values, this list is returned
     *
     * @return the relevant list, or dummy value if nothing found
     */
    public List getData(String query, List dummyResult) {

        // Without a database, the dummy result is returned with no counting and no caching.
        if (null == d_rdbms) {
            return dummyResult;
        }

        List lRc = null;
        // The size of dummyResult sets how many columns are read from the first row. dummyResult
        // must not be null.
        int iSize = dummyResult.size();

        ResultSet rs = null;
        // The query text is the cache key, so queries that differ only in spacing are cached
        // separately.
        List found = (List) d_mFound.get(query);
        if (null == found) {
            d_iCacheMiss++;
            try {
                d_rdbms.changeDatabase(d_strGemDb);
                rs = d_rdbms.getResultSet(query);
                found = getRow(rs, iSize);
                lRc = found;
            } catch (RdbmsException e) {
                lRc = null;
                // A failed query is not cached, so a later call queries the database again.
                releaseResultSet(rs);
                return dummyResult;
            }
            found = null;
            // Runs on both the success and the error path. getRow has already read the only row
            // needed.
            releaseResultSet(rs);
        } else {
            d_iCacheHits++;
            lRc = found;
        }

        if (null == lRc) {
            lRc = dummyResult;
        }

        // The stored list is the one handed to the caller, so any change the caller makes shows up
        // on later hits. A query that returned no row caches the dummy result.
        d_mFound.put(query, lRc);
        // Checked after the put, so the entry just fetched is also dropped. Example: with a
        // maximum of 100, the 101st distinct query empties the cache.
        if (d_mFound.size() > d_iMaxSize) {
            flush();
        }
        return lRc;
    }

    /**
     * Flushes the cache to conserve memory
     */
    protected void flush() {
        d_mFound.clear();
        System.gc();
        d_iCacheFlush++;
    }

    /**
     * Returns elements of the current row of the given resultset and increments the cursor
     * 
     * @param rs   the resultset to use
     * @param iNrElems  the number of elements to get
     * @return The array of objects
     */
    protected static List getRow(ResultSet rs, int iNrElems) {
        // Reads the first row only. Returns null when there is no row or a SQLException occurs.
        // With iNrElems 0 and a row present, it returns an empty list.
        List l = null;

        try {
            if (null != rs) {
                if (rs.next()) {
                    l = new ArrayList();
                    for (int i = 0; i < iNrElems; i++) {
                        l.add(rs.getObject(i + 1));
                    }
                }
            }
        } catch (SQLException e) {
            l = null;
        }

        return l;
    }

    /**
     * Releases the given resultset from the db and signals success
     *
     * @param rs the ResultSet to be released
     * @return if releasing the resultset succeeded
     */
    protected boolean releaseResultSet( ResultSet rs ) {
        // Also returns true when rs is null and nothing had to be released.
        boolean bRc = true;
        try {
            if( null != rs )
                d_rdbms.release(rs);
        } catch (RdbmsException e) {
            bRc = false;
        }
        return bRc;
    }

    /**
     * Return the size of the cache, i.e. the number of elements cached
     * @return the number of cached elements
     */
    protected int getCacheSize() {
        return d_mFound.size();
    }
    
    /**
     * Returns the number of times the cache was flushed
     * @return the number flushes
     */
    protected int getCacheFlush() {
        return d_iCacheFlush;
    }

    /**
     * Returns the number of elements found in the cache
     * @return the number of elements
     */
    protected int getCacheHits() {
        return d_iCacheHits;
    }
    
    /**
     * Returns the number of elements not found in the cache
     * @return the number of elements
     */
    protected int getCacheMisses() {
        return d_iCacheMiss;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("#elements in cache: ")
                                        .append(getCacheSize())
                                        .append(",")
                                        .append(" cache miss: ")
                                        .append(getCacheMisses())
                                        .append(",")
                                        .append(" cache hits: ")
                                        .append(getCacheHits())
                                        .append(",")
                                        .append(" cache flushes: ")
                                        .append(getCacheFlush())
                                        .append("");
        return sb.toString();
    }

    /**
     * Returns the relational database facade
     * @return the rdbms
     */
    protected Rdbms getRdbms() {
        return d_rdbms;
    }
}
