package nl.cyrofen.webserver.httpheader;

/**
 * Interface for manipulating HTTP headers.
 */
public interface HttpHeaderWriterIF
{
  /** Add a cookie to the list of headers.
   * @param i_sName    Name of the cookie.
   * @param i_sValue   Value of the cookie.
   */  
  public void addCookie (String i_sName, String i_sValue);

  /** Add an entry (name,value pair) to the header.
   * @param i_sName     Entry name.
   * @param i_sValue     Entry value.
   */  
  public void addEntry (String i_sName, String i_sValue);

  /**
   * Force an item not to be cached.
   * @param i_bNoCache  True to set no-cache statements.
   */
  public void setNoCache (boolean i_bNoCache);
  
  /**
   * Close the header with an empty line (otherwise the browser
   * will not know when to allow for content).
   */
  public void close ();
}
