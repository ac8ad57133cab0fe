package nl.cyrofen.webserver.httpheader;

import java.util.List;
import java.util.Vector;

/**
 * Collect headers for later output.
 * This type of header allows all entries to be defined. After
 * which it will be used as input for any HttpHeaderWriterIF.
 */
public class HttpHeaderDelayed extends HttpHeaderBase implements HttpHeaderWriterIF
{
  /** Number of items added. */
  int iCount      = 0;
  /** Elements in this header. */
  List vItems     = null;
  /** Contents of this header. */
  List vContents  = null;


  /** Constructor.
   */
  public HttpHeaderDelayed ()
  {
    iCount      = 0;
    vItems      = new Vector ();
    vContents   = new Vector ();
  }

  /** Add a cookie to the list of headers.
   * @param i_sName    Name of the cookie.
   * @param i_sValue   Value of the cookie.
   * @notthreadsafe Based on addEntry..
   */  
  public void addCookie (String i_sName, String i_sValue)
  {
    addEntry (KEY_COOKIE, i_sName+"="+i_sValue);
  }

  /** Add an entry (name,value pair) to the header.
   * @param i_sName     Entry name.
   * @param i_sValue     Entry value.
   * @notthreadsafe Based on setNoCache and addEntry.
   */  
  public void addEntry (String i_sName, String i_sValue)
  {
    // vItems and vContents are parallel lists. Index i of both is one entry, and iCount always
    // equals their size. Order and duplicates are kept.
    vItems.add (i_sName);
    vContents.add (i_sValue);
    iCount ++;
  }

  /** Close header (end of header list) and pass all collected
   * entries on to the given output, which is closed as well.
   */
  public void close (HttpHeaderWriterIF i_hhOutput)
  {
    // Runs first so the no-cache entries are appended to the lists and replayed with the rest.
    // Calling this again appends them once more.
    super.close ();
    if (i_hhOutput!=null)
    {
      for (int _i=0;_i<iCount;_i++) 
      {
        // The output's own no-cache setting is applied again when it is closed below. Cookies go
        // through addCookie, since an output may keep only the last entry of a name.
        String _sContent = (String)vContents.get(_i);
        if (KEY_COOKIE.equals(vItems.get(_i)))
          i_hhOutput.addCookie (_sContent.substring(0,_sContent.indexOf('=')),_sContent.substring(_sContent.indexOf('=')+1));
        else
          i_hhOutput.addEntry ((String)vItems.get(_i),_sContent);
      }  
      // With a null output nothing is forwarded or closed.
      i_hhOutput.close ();
    }
  }
}
