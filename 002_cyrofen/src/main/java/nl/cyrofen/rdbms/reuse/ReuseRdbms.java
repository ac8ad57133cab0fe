package nl.cyrofen.rdbms.reuse;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * Decorator for Rdbms that reuses ResultSet objects.
 * When a (reuseable) ResultSet is returned through 'release', it is cached, so that it can
 * be returned through a second call to 'getResultSet'.
 * The maximum number of resultsets cached is limited. If a new resultset has to be cached
 * after the limitation is reached, an older one will be dropped (and closed). Older
 * resultsets are identified with respect to their time since last use.
 * <br/>
 * You can limit the cache size:
 * <ul>
 *   <li> with {@link #getMaxCacheSize getMaxCacheSize} and {@link #setMaxCacheSize setMaxCacheSize()}:
 * the maxcache variable for this only</li>
 *   <li> with {@link #getGlobalCacheSize getGlobalCacheSize} and {@link #setGlobalCacheSize setGlobalCacheSize()}:
 * this one is used as the initial maxcache value of newly created objects.</li>
 * </ul>
 *
 * <p/>Title:       Rdbms: reuse decorator
 * <br/>Description: Rdbms decorator that realises that 'releasing' a (reuseable) ResultSet
 * may cause it to be cached: in future calls to getResultSet() if a cached resultset equal code
 * can be returned.
 */
public class ReuseRdbms extends RdbmsWrapper {

  //------------------------------------------------------------------ initialization
  /**
   * Build instance that wraps another Rdbms.
   */
  public ReuseRdbms(Rdbms pRdbms) {
    // The cache is a Hashtable, so single get, put and remove calls are synchronized on the map
    // itself. The methods below also lock on that same map to make multi-step find-and-replace
    // sequences atomic.
    super(pRdbms);
    // init cache:
    d_mResultSets = new Hashtable();
  }

  //--------------------------------------------------------------------- core methods
  /**
   * {@inheritDoc}
   */
  public void setRdbms(Rdbms pRdbms) {
    // Identity comparison: passing the Rdbms already wrapped keeps the cache, while any other
    // instance empties it.
    if (super.getRdbms()!=pRdbms){
      d_log.message("shift of rdbms");
      // Clearing must come before the switch. dispose releases through super.release, so cached
      // resultsets go back to the Rdbms that produced them; swapping first would release them
      // through the new one.
      clear();
      super.setRdbms(pRdbms);
    }
    else {
      d_log.message("rdbms still current");
    }
  }

  /**
   * Remove & close all cached resultsets.
   */
  protected void clear(){
    d_log.message("clearing cache");
    // Each resultset is disposed while the lock is held, so a concurrent getResultSet cannot take
    // one that is being closed. A failing dispose is only logged, so the map is always emptied.
    synchronized(d_mResultSets){
      // get resultsets and close:
      Iterator itResult = d_mResultSets.values().iterator();
      while (itResult.hasNext()){
        dispose(((Storage)itResult.next()).getResultSet());
      }
      // remove from cache:
      d_mResultSets.clear();
    }
    d_log.message("clearing cache - finished");
  }

  /**
   * @return The number of cached resultsets at the time of the call.
   */
  public int size(){
    // Read without locking; the value may be outdated as soon as it is returned.
    return d_mResultSets.size();
  }

  //-------------------------------------------------------- init methods (static calls)
  /**
   * Set the global MaxCacheSize used as initial value by ReuseRdbms instances created afterwards
   * ({@link #setMaxCacheSize setMaxCacheSize()} sets an object specific one).
   * A negative number is ignored.
   * @param pSize The maximum number of cached resultssets that ReuseRdbms objects should cache.
   */
  public static void setGlobalCacheSize(int pSize){
    // Zero is accepted and means that instances created afterwards cache nothing. The value only
    // seeds d_iMaxCached at construction, so existing instances keep their limit.
    if (pSize>=0){
      s_iMaxCached = pSize;
    }
  }

  /**
   * Get current global MaxCacheSize for ReuseRdbms instances.
   * @return  The value set for the maximum number of cached resultsets in the
   * global default situation.
   * @see ReuseRdbms#setGlobalCacheSize
   */
  public static int getGlobalCacheSize(){
    return s_iMaxCached;
  }

  //-------------------------------------------- init methods (object variant of static)
  /**
   * Get the current maximum number of CachedResultSets to be kept at any time.
   * @return  The value set for the maximum number of cached resultsets for the current
   * ReuseRdbms instance in under all circumstances.
   * @see ReuseRdbms#setMaxCacheSize
   */
  public int getMaxCacheSize(){
    return d_iMaxCached;
  }

  /**
   * Set a new MaxCacheSize for this ReuseRdbms instance only; overrules any global setting.
   * A negative number is ignored; the cache is trimmed to the current maximum in any case.
   * @param pSize The maximum number of cached resultssets that ReuseRdbms objects should cache.
   * @see ReuseRdbms#getGlobalCacheSize
   * @see ReuseRdbms#setGlobalCacheSize
   */
  public void setMaxCacheSize(int pSize){
    // Zero is allowed: every resultset passed to release is then cached and at once evicted and
    // disposed by limitSize. Example: with three entries cached and the limit lowered to 1, the
    // two oldest are disposed right here.
    if (pSize>=0){
      d_log.message("cache size now set to: "+pSize);
      d_iMaxCached = pSize;
    }
    // as a result of this change the maximum cache size may have been breached?
    // then curb size:
    limitSize();
  }

  /**
   * Limit the number of cached element: never more than allowed.
   */
  protected void limitSize(){
    // fast check first to prevent calculation & messages:
    if (d_mResultSets.size()<=d_iMaxCached){
      // Unlocked size check, so the common under-limit case costs no lock and no log message. The
      // condition is checked again under the lock in the loop.
      return; // no message
    }

    // assure that we're out of the loop:
    boolean bNeedsTrimming = true;

    // log only if still needed:
    d_log.message("cache is full; cleaning up");

    synchronized(d_mResultSets){
      /*
       * Trim, or empty, depending on cache capacity setting.
       */
      while (d_mResultSets.size()>d_iMaxCached && bNeedsTrimming){
        // Inside the loop the size exceeds d_iMaxCached, which is never negative, so the map holds
        // at least one entry and getLruEntry never sees an empty map. getLruEntry sorts with
        // StorageLRU in a TreeSet, so entries with the same millisecond collapse into one, but
        // first() still yields one of the oldest. bNeedsTrimming ends the loop if removeCacheEntry
        // reports failure; as written it always returns true.
        bNeedsTrimming = removeCacheEntry();
      }
    }
  }

  /**
   * Get rid of the ResultSet that was last used longest ago.
   * @return  Whether the operation succeeded. If it failed, trimming may be needed deferred at a more
   * appropriate time.
   */
  protected boolean removeCacheEntry(){
    // find resultset that's been used longest back:
   Storage storeLRU     = getLruEntry(d_mResultSets);
    // clear out the resultset
   ResultSet resultSet = storeLRU.getResultSet();
    // remove from cache:
   remove(storeLRU);
    // close it:
   dispose(resultSet);
    // always return success; if there'd ever be an exception it will be thrown
    return true;
  }

  //---------------------------------------------------------- static helper methods
  /**
   * Search for the ResultSet that was last used longest ago.
   * @param pmCachedResults  The Map to retrieve the object from; must not be empty.
   * @return  The least-recently-used Storage object.
   */
  protected static Storage getLruEntry(Map pmCachedResults){
    // current cache entries:
    Collection cCache = pmCachedResults.values();
    // put in tree sorted on 'LRU':
    SortedSet setLRU = new TreeSet(new StorageLRU());
    // init setLRU with elements of current cache:
    setLRU.addAll(cCache);

    // first is most adequate:
   return (Storage)setLRU.first();
  }

  /**
   * Remove an object from the cache.
   * @param pCached Object to be removed from the cache.
   * @return  Whether the operation removed anything from the cache.
   */
  protected boolean remove(Storage pCached){
    // assume success:
    boolean bSuccess = true;

    // log:
    d_log.message("removing resultset");

    // remove:
    synchronized(d_mResultSets){
      // The containsValue check and the key scan run under the same lock, so getResultSet cannot
      // take the entry between the check and the removal.
      if (d_mResultSets.containsValue(pCached)) {
        bSuccess = remove(d_mResultSets, pCached);
      }
    }

    // log result:
    d_log.message("removing resultset, success="+bSuccess);

    // result:
    return bSuccess;
  }

  /**
   * Remove an object from the given cache.
   * @param pmCache The cache collection to remove from.
   * @param pCached The object reference to remove.
   * @return Whether the object was found and removed.
   */
  protected static boolean remove(Map pmCache, Storage pCached){
    // assume failure, not found:
    boolean bWasRemoved = false;

    // look for the first key that maps to this storage object:
    Iterator itKeys = pmCache.keySet().iterator();
    // Stops at the first key whose value matches. Storage does not override equals, so matching is
    // by identity.
    while (itKeys.hasNext() && !bWasRemoved){
      String sKey = (String)(itKeys.next());
      if (pCached.equals((Storage)pmCache.get(sKey))){
        pmCache.remove(sKey);
        bWasRemoved = true;
      }
    }

    return bWasRemoved;
  }

  //------------------------------------------------------------------------ Rdbms core
  /**
   * {@inheritDoc}
   * <br/> If the ResultSet offered can be 'reused', the object is cached for future re-use.
   */
  public void release(ResultSet pResultSet) throws RdbmsException {
    /**
     * Not recognised if it's the wrong type of ResultSet.
     */
    if (!(pResultSet instanceof ReuseResultSet)){
      // log it:
      d_log.message("unreusable resultset: can't cache");
      // then do as in superclass:
      super.release(pResultSet);
      // Resultsets not wrapped by ReuseResultSet are released at once and never cached.
      return;
    }
    /**
     * Problem:
     * Can't cache 'exhausted' resultsets, e.g. resultsets that has isAfterLast true.
     */
    ReuseResultSet reuseResultSet = (ReuseResultSet)pResultSet;
    // The unwrapped resultset is what gets cached, under the database and query recorded in the
    // wrapper. getResultSet wraps it in a new ReuseResultSet each time it is handed out.
    ResultSet      resultSet      = reuseResultSet.getRealResultSet();

    // log it:
    if (isNotExhausted(resultSet)){
      // If an entry already sits under the same key, only the one at the lower real row is kept
      // and the other is disposed. Ties keep the one just released. The size limit is then
      // enforced, evicting the entries cached longest ago.
      d_log.message("release of reusable resultset: cache");
      // cacheable; cache (re-use):
      setResultSet(reuseResultSet.getDatabase(), reuseResultSet.getQuery(), resultSet);
    }
    else {
      // A resultset positioned after its last row has nothing left to read, so it is released
      // rather than cached.
      d_log.message("exhausted resultset: don't cache, clean-up");
      // not cacheable; clean-up:
      super.release(resultSet);
    }
  }

  /**
   * @param pResultSet Resultset to check.
   * @return True only if not exhausted
   */
  protected boolean isNotExhausted(ResultSet pResultSet){
    // assume recycleable:
    boolean bIsNotExhausted = true;
    // Only isAfterLast rules a resultset out. A cursor before the first row or on any row counts
    // as reusable.
    try { if (pResultSet.isAfterLast()){
      bIsNotExhausted = false;
    }}
    catch (SQLException ex){
      // errors mentioning "[10120][10898]" are expected and not logged:
      if (ex.getMessage().indexOf("[10120][10898]") < 0){
        // Messages containing this marker are only kept out of the log; the outcome is the same as
        // for any other SQLException.
        d_log.printStackTrace(ex);
      }
      // Any SQLException makes the resultset count as exhausted, so it is released instead of
      // cached.
      bIsNotExhausted = false;
    }
    return bIsNotExhausted;
  }

  /**
   * {@inheritDoc}
   */
  public void release(String pQuery) throws RdbmsException {
    // A query string gives no resultset object to cache, so this goes straight to the wrapped
    // Rdbms.
    d_log.message("release(str) : can't cache");
    super.release(pQuery);
  }

  /**
   * Construct key for use in caches.
   * @param pDatabase Database on which the statement was created, or is used.
   * @param pQuery    Query to use to find corresponding resultsets/staements in the cache.
   * @return The concatenation of the parameters given.
   */
  protected static String getKey(String pDatabase, String pQuery){
    // Example: database "sales" and query "SELECT 1" give "sales$SELECT 1". A null database gives
    // "null$SELECT 1", because string concatenation renders null as "null".
    return ""+pDatabase+"$"+pQuery;
  }

  /**
   * Retrieve the resultset from the cache.
   * @param pDatabase Database on which the statement was created, or is used (for finding out
   *        whether statement is still valid).
   * @param pQuery    Query to use to find corresponding resultsets in the cache.
   */
  protected ResultSet getResultSet(String pDatabase, String pQuery){
    // found none (yet):
    ResultSet resultSet = null;
    // what's the key to use:
    String sKey = getKey(pDatabase, pQuery);
    // (the find OR add action must lock out any competition)
    synchronized(d_mResultSets){
      // look for storage for this key:
      Storage store = (Storage)d_mResultSets.get(sKey);
      // found?
     if (store != null){
       // that's our result:
       resultSet = store.getResultSet();
       // remove resultset from resultset cache:
       d_mResultSets.remove(sKey);    // ... put back after use (if any)
     }
    }
    // return found, or null:
    return resultSet;
  }

  /**
   * Add a resultset to the cache.
   * @param pDatabase Database on which the statement was created, or is used (for cache invalidation
   *        after changeDatabase()
   * @param pQuery    Query to use as caching key.
   * @param pResultSet ResultSet to cache.
   */
  protected void setResultSet(String pDatabase, String pQuery, ResultSet pResultSet){
    // what's the key to use:
    String sKey = getKey(pDatabase, pQuery);
    // (the find OR add action must lock out any competition)
    synchronized(d_mResultSets){
      // look for storage for this key:
      ResultSet resultSet = getResultSet(pDatabase, pQuery);
      // any at all?
      if (resultSet==null){
        // put in cache:
        d_mResultSets.put(sKey, new Storage(pResultSet));
      }
      else {
        // find out which is most fresh?
        setFreshestResultSet(sKey, pResultSet, resultSet);
      }
    }
    // list too long?
    limitSize();
  }

  /**
   * Realise that we're giving back only one resultset for one cache location.
   * @param   pKey        The cache key to store the kept resultset under.
   * @param   pResultSet1 The first of two alternatives of ResultSets.
   * @param   pResultSet2 The second of two alternatives of ResultSets.
   */
  protected void setFreshestResultSet(String pKey, ResultSet pResultSet1, ResultSet pResultSet2){
    // get the freshest:
    ResultSet resultSetMoved = getFreshest(pResultSet1, pResultSet2);
    // get the other one:
    ResultSet resultSetOther = getAlternative(resultSetMoved, pResultSet1, pResultSet2);

    // only cache freshest:
    if (resultSetMoved != null){
      // add to cache:
      d_mResultSets.put(pKey, new Storage(resultSetMoved));
    }

    // old resultsets no longer of use; kick:
    if (resultSetOther != null){
      // out they go :-((
      dispose(resultSetOther);
    }
  }

  /**
   * Assure that this resultset doesn't have clutter (status info) left behind.
   * @param pResultSet The resultset to 'cleanup?
   */
  protected void dispose(ResultSet pResultSet){
    try {
      d_log.message("disposing ResultSet");
      super.release(pResultSet);
    }
    catch (RdbmsException ex){
      // Release failures are logged and swallowed, so eviction, replacement and clear carry on
      // past a resultset that fails to close.
      d_log.message("disposing ResultSet failed ("+ex+") - ignored");
    }
  }

  /**
   * Get whichever is freshest out of two resultsets.
   * @param pResultSet1 The first of two alternatives of ResultSets.
   * @param pResultSet2 The second of two alternatives of ResultSets.
   * @return The one at the lower real row (least advanced); if the rows are equal: pResultSet1.
   */
  protected static ResultSet getFreshest(ResultSet pResultSet1, ResultSet pResultSet2){
    // previous row number:
    int iRow1     = ReuseResultSet.getRealRow(pResultSet1, Integer.MAX_VALUE);
    // Example: real rows 4 and 2 keep pResultSet2; rows 3 and 3 keep pResultSet1. In setResultSet,
    // pResultSet1 is the resultset being released and pResultSet2 the one taken from the cache.
    int iRow2     = ReuseResultSet.getRealRow(pResultSet2, Integer.MAX_VALUE);
    // get Result to save:
    return (iRow2<iRow1)?pResultSet2:pResultSet1;
  }

  /**
   * Get whichever is not the freshest (out of two resultsets).
   * @param pFreshest   The resultset chosen as freshest.
   * @param pResultSet1 The first of two alternatives of ResultSets.
   * @param pResultSet2 The second of two alternatives of ResultSets.
   * @return pResultSet2 if pFreshest is pResultSet1, else pResultSet1.
   */
  protected static ResultSet getAlternative(ResultSet pFreshest, ResultSet pResultSet1, ResultSet pResultSet2){
    // standard case:
    // Identity comparison; pFreshest comes from getFreshest, which always returns one of the two
    // arguments.
    return (pFreshest==pResultSet1)?pResultSet2:pResultSet1;
  }

  /**
   * Create new ResultSet, therefore create new Statement.
   * @param pDatabase Database to switch to first, if not null.
   * @param pQuery Query to use to find/keep corresponding statements and resultsets in the cache.
   */
  protected ResultSet getNewResultSet(String pDatabase, String pQuery) throws RdbmsException {
    // on which database?
    if (pDatabase != null){
      // The database is switched before the query runs, so the new resultset belongs to the
      // database used in its cache key.
      super.changeDatabase(pDatabase);
    }
    // work:
    d_log.message("creating new ResultSet");
    return super.getResultSet(pQuery);
  }

  /**
   * Create new ResultSet, therefore create new Statement.
   * @param pQuery Query to use to find/keep corresponding statements and resultsets in the cache.
   */
  protected ResultSet getNewResultSet(String pQuery) throws RdbmsException {
    // Passes the current database, so the overload calls changeDatabase with it whenever it is not
    // null.
    return getNewResultSet(super.getCurrentDatabase(), pQuery);
  }

  /**
   * {@inheritDoc}
   * <br/> Basically this method behaves as its ancestor, but looks in a cache first.
   * The cached or new ResultSet is returned wrapped in a reusable ResultSet.
   */
  public ResultSet getResultSet(String pQuery) throws RdbmsException {
    // how does cache relate to current state?
    String sDbCurrent  = super.getCurrentDatabase();
    // look for cached:
    ResultSet oResultSet = getResultSet(sDbCurrent, pQuery);
    // found none?
    if (oResultSet == null){
      d_log.message("un-cached resultset");
      // The current database name is passed on, so a miss also triggers a changeDatabase call to
      // that same database whenever it is not null.
      oResultSet = getNewResultSet(sDbCurrent, pQuery);
    }
    else {
      // A cache hit has already removed the entry. One cached resultset therefore goes to at most
      // one caller, and it returns to the cache only through release.
      d_log.message("using cached ResultSet");
    }
    // return reusable ResultSet wrapper around real ResultSet
    ReuseResultSet reuseResultSet = new ReuseResultSet(this, oResultSet, sDbCurrent, pQuery);
    // The wrapper logs to the same sink as this Rdbms.
    reuseResultSet.setLogSink(d_log);
    // result:
    return reuseResultSet;
  }

  //************************************************************ storage / inner classes
  //************************************************************ (cached) entries

  protected static class Storage {
    /**
     * Create new storage element.
     * @param pResultSet              Resultset to store
     * @param pLastUse                Reference to the last time this object was used.
     */
    protected Storage(ResultSet pResultSet, long pLastUse){
      // The given time is used as is. StorageLRU orders by it, so a smaller value gets the entry
      // evicted sooner.
      d_lLastUse = pLastUse;
      d_resultset = pResultSet;
    }

    /**
     * Create new storage element.
     * @param pResultSet              ResultSet to store
     * <br/> Reference for LRU algorithm is initalised at creation time
     * (by getting {@link System#currentTimeMillis currentTimeMillis()}).
     */
    protected Storage(ResultSet pResultSet){
      // The time stamp is taken when the entry is put in the cache. A resultset handed out and
      // released again gets a new Storage, so LRU order follows the time of the last release.
      d_lLastUse = System.currentTimeMillis();
      d_resultset = pResultSet;
    }

    /**
     * Retrieve point in time where resultset or Statement was last used.
     * @return number of milliseconds since 1 January 1970, 00:00:00 UTC
     */
    protected long getLastUse(){
      return d_lLastUse;
    }

    /** number of milliseconds since 1 January 1970, 00:00:00 UTC */
    long d_lLastUse = 0L;

    /**
     * Retrieve reference to ResultSet.
     * @return Resultset as was passed by constructor.
     */
    protected ResultSet getResultSet(){
      return d_resultset;
    }

    ResultSet d_resultset = null;
  }

  //************************************************************ $compare implementation

  /**
   * Compares two Storage objects with respect to use time.
   * LRU by least time since use.
   */
  protected static class StorageLRU implements Comparator {
    /**
     * Implementation for comparing.
     * @param pFirst The Storage of the first ResultSet to compare
     * @param pSecond The Storage of the second ResultSet to compare.
     * @return <li>first is less recent than second:  -1</li>
     *         <li>first is more recent than second:   1</li>
     *         <li>equally old:                        0</li>
     */
    public int compare(Object pFirst, Object pSecond) {
      // get out objects and cast:
      Storage storageFirst  = (Storage)pFirst;
      // A smaller last-use time sorts first, so TreeSet.first() in getLruEntry yields the entry
      // cached longest ago. Example: last uses 1000 and 2500 give -1. Only Storage objects are
      // accepted; anything else throws ClassCastException.
      Storage storageSecond = (Storage)pSecond;
      // compare on use time stamps:
      return compare(storageFirst.getLastUse(), storageSecond.getLastUse());
    }

    /**
     * Compares these numbers.
     * @param   pFirst  The number of the first element to compare.
     * @param   pSecond The number of the second lement to compare.
     * @return  <li>first is less than second:    -1</li>
     *          <li>first is greater than second:  1</li>
     *          <li>else:                          0</li>
     */
    static int compare(long pFirst, long pSecond){
      // compare on use time stamps:
      if      (pFirst <pSecond){ return -1; }
      else if (pFirst >pSecond){ return 1;  }
      else                     { return 0;  }
    }
  }

  //***************************************************************************************************
  //***************************************************************************************************
  //****************************************** arguments / private
  //***************************************************************************************************
  //***************************************************************************************************

  /**
   * Cached resultsets, that one may try to reuse through {@link #getResultSet getResultSet()}.
   * <br/> Each entry has a unique key (see {@link #getKey getKey()}) and a Storage reference.
   * Entries in the output are Storage objects.
   * <br/> The map has NO order. To give an acceptable performance, the cache & all its elements are
   * enveloped in one synchronized block for retrieving {@link #getResultSet getResultSet()},
   * adding {@link #setResultSet setResultSet()} and removal {@link #remove remove()}.
   */
  Map d_mResultSets;

  /**
   * Default value for the maximum number of cached element to use whenever no global or object specific
   * values have been set.
   */
  static final int DEFAULT_MAXCACHED = 3;

  /**
   * GLOBAL limitation variable: this number determines the maximum number of cached resultsets at any given
   * time.
   * @see ReuseRdbms#setGlobalCacheSize
   * <br/> If the global maximum is not set (no global maximum, object specific limitation not set) this
   * value is initialised with DEFAULT_MAXCACHED.
   */
  static int s_iMaxCached = DEFAULT_MAXCACHED;

  /**
   * SINGLE INSTANCE limitation variable: this number determines the maximum number of cached resultsets
   * at any given time.
   * This value need only to be different when that is really wanted; otherwise it's better to have the
   * default global value.
   * <br/> This value is initialised with the global value, but can be resetted using
   * {@link #setMaxCacheSize setMaxCacheSize}.
   * @see ReuseRdbms#setMaxCacheSize
   */
  int d_iMaxCached = s_iMaxCached;
}
