package nl.cyrofen.webserver.httpheader;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * Write headers directly into a servlet response.
 */
public class HttpHeaderServlet extends HttpHeaderBase implements HttpHeaderWriterIF
{
  /** Servlet output object. */
  HttpServletResponse d_hsrOutput = null;

  /** Constructor.
   * @param i_hsr  Servlet Response instance.
   */
  public HttpHeaderServlet (HttpServletResponse i_hsr)
  {
    // The response is not checked, so a null one fails only at the first add call.
    d_hsrOutput = i_hsr;
  }

  
  /** Add a cookie to the list of headers.
   * @param i_sName    Name of the cookie.
   * @param i_sValue   Value of the cookie.
   */  
  public void addCookie (String i_sName, String i_sValue)
  {
    Cookie c = new Cookie (i_sName,i_sValue);
    // Goes through the servlet cookie API rather than addEntry, because setHeader would replace
    // earlier Set-Cookie values.
    d_hsrOutput.addCookie (c);
  }

  /** Add an entry (name,value pair) to the header.
   * @param i_sName     Entry name.
   * @param i_sValue     Entry value.
   */  
  public void addEntry (String i_sName, String i_sValue)
  {
    // setHeader replaces an earlier value of the same name, so only the last of repeated entries
    // remains.
    d_hsrOutput.setHeader (i_sName,i_sValue);
  }
}
