package nl.cyrofen.webserver.httpheader;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Write headers directly into a PrintWriter.
 */
public class HttpHeaderDirect extends HttpHeaderBase implements HttpHeaderWriterIF
{
  /** PrintWriter */
  PrintWriter d_pw = null;

  /** Line feed sequence */
  public static final String CRLF = "\r\n";

  /** Constructor.
   * @param i_os Output system, reserved to open a new writer.
   */
  public HttpHeaderDirect (OutputStream i_os)
  {
    // A null stream leaves no writer, so every later call writes nothing.
    if (i_os!=null)
      d_pw = new PrintWriter (i_os);
  }

  /** Constructor.
   * @param i_pw PrintWriter to be used to write MIME header.
   */
  public HttpHeaderDirect (PrintWriter i_pw)
  {
    d_pw = i_pw;
  }

  
  /** Add a cookie to the list of headers.
   * @param i_sName    Name of the cookie.
   * @param i_sValue   Value of the cookie.
   * @notthreadsafe Based on addEntry.
   */  
  public void addCookie (String i_sName, String i_sValue)
  {
    addEntry (KEY_COOKIE, i_sName+"="+i_sValue);
  }

  /** Add an entry (name,value pair) to the header.
   * @param i_sName     Entry name.
   * @param i_sValue    Entry value.
   * @notthreadsafe Based on setNoCache and addEntry.
   */  
  public void addEntry (String i_sName, String i_sValue)
  {
    if (d_pw!=null)
    {
      d_pw.print (i_sName+": "+i_sValue+CRLF);
    }
  }

  /** Close header (end of header list). */
  public void close ()
  {
    // Must run before the empty line so that the no-cache entries are still part of the header.
    super.close ();
    // A second close finds no writer and writes nothing. The writer itself is flushed but not
    // closed.
    if (d_pw!=null)
    {
      // Adding an empty line to close headers. 
      d_pw.print (CRLF);
      // Pushes the header out before any body written to the same stream.
      d_pw.flush ();
    }
    // Forget the writer.
    d_pw = null;
  }



}
