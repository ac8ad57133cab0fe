package nl.cyrofen.webserver.httpheader;

/**
 * Base class for manipulating HTTP headers.
 */
public abstract class HttpHeaderBase implements HttpHeaderWriterIF
{
  /** Cookie key */
  protected static final String KEY_COOKIE = "Set-Cookie";
  
  /**
   * Switch on/off adding no-cache options to page.
   */
  protected boolean d_bNoCache = false;

  /**
   * Force an item not to be cached.
   * @param i_bNoCache  True to set no-cache statements.
   * @notthreadsafe Sets class variable. 
   */
  public void setNoCache (boolean i_bNoCache)
  {  
    d_bNoCache = i_bNoCache;
  }
  
  /**
   * Add no-cache information if not supressed.
   * @notthreadsafe Based on setNoCache and addEntry.
   */
  protected void addNoCache ()
  {
    // Nothing is added unless setNoCache(true) was called before close. Each of the three entries
    // covers a different kind of cache.
    if (d_bNoCache)
    {
      addEntry ("Pragma","no-cache");
      addEntry ("Cache-Control", "no-cache");
      addEntry ("Expires","-1");
    }    
  }
  
  /**
   * Close header (end of header list).
   */
  public void close ()
  {
    // Subclasses overriding close must call this first, so the no-cache entries come before the
    // header is ended.
    addNoCache ();
  }  



}
