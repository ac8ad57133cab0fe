/*
 * Runs a small HTTP server that handles each connection on its own thread; a thread blocks in
 * accept and starts the next listener as soon as it has a client. A request goes first to the
 * server extensions built from the serverextensions settings. If none claims its query, the query
 * is read as a file path under the configured start directory and served with a content type
 * chosen from the file name. Extensions and settings are static and are set up by the first
 * instance, and the constructor starts the first listener before any subclass constructor code
 * runs.
 */
package nl.cyrofen.webserver;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import nl.cyrofen.util.IniProperties;
import nl.cyrofen.webserver.http.HTTPContentFactory;
import nl.cyrofen.webserver.http.HTTPRequest;
import nl.cyrofen.webserver.http.HTTPResponse;
import nl.cyrofen.webserver.http.HTTPStatus;
import nl.cyrofen.webserver.httputil.MIME;

abstract public class ClassServer implements Runnable
{
  /**
   * Holds the start directory with trailing slashes removed; null or empty means paths resolve
   * against the working directory.
   */
  public String d_strStartDir = null;
  private ServerSocket d_server = null;
  private static IniProperties s_props = null; 
  protected static final boolean B_SHOW_COMMUNICATION=false;
  private static Map s_mapExtensions = null;
  protected ClassServer(ServerSocket ss)
  {
    if (s_mapExtensions == null)
    {
      buildExtensions();
      // An extension registered under the key ServletRunner is also handed to StatusExtension.
      Object obj = s_mapExtensions.get("ServletRunner");
      if (obj != null)
      {
        StatusExtension.setServletRunner((ServletRunner) obj);
      }
    }
    // The start directory is read only while s_props is still null, so only the first instance
    // ever gets one; later instances keep d_strStartDir null.
    if (s_props == null)
    {
      s_props = new IniProperties("webserver", getClass().getName());
      if (d_strStartDir == null)
      {
        d_strStartDir = s_props.getProperty("startdir");
        if (d_strStartDir != null)
        {
          // For example, www// becomes www, so the later join with "/" produces a single
          // separator.
          while (d_strStartDir.endsWith("/") || d_strStartDir.endsWith("\\"))
          {
            d_strStartDir = d_strStartDir.substring(
              0, d_strStartDir.length() - 1);
          }
        }
      }
    }
    d_server = ss;
    newListener();
  }
  
  protected void buildExtensions()
  {
    if (s_mapExtensions == null)
    {
      s_mapExtensions = new Hashtable();
      IniProperties props = 
        new IniProperties("serverextensions", getClass().getName());
      Enumeration e = props.propertyNames();
      while (e.hasMoreElements())
      {
        Object obj = null;
        String strExt = (String) e.nextElement();
        String strClassName = props.getProperty(strExt);
        // Each setting name becomes the extension key and its value names the class to
        // instantiate. A class that fails to load, or is not a ServerExtension, is printed and
        // skipped, because the cast comes before the put.
        if (strClassName != null)
        {
          try
          {
            obj = Class.forName(strClassName).newInstance();
            ServerExtension se = (ServerExtension) obj;
            if (obj != null)
            {
              s_mapExtensions.put(strExt, obj);
            }
            se.setInstance(se);
            System.out.println("instantiation of " + strExt);
          }
          catch (Exception exc)
          {
            exc.printStackTrace();
          }
        }
      }
    }
  }
  
  /**
   * Offers the query to the extensions one by one and stops at the first that claims it. Hashtable
   * key order is unspecified, so when several extensions claim the same query, which one wins is
   * not fixed.
   */
  public boolean doExtension(HTTPRequest httpRequest, HTTPResponse httpResponse)
  {
    boolean b_done = false;
    if (s_mapExtensions != null)
    {
      String str = httpRequest.getQuery();
      Iterator iter = s_mapExtensions.keySet().iterator();
      while (iter.hasNext() && ! b_done)
      {
        Object o = null;
        String str_key = (String) iter.next();
        o = s_mapExtensions.get(str_key);
        ServerExtension se = (ServerExtension) o;
        if (se.isExtensionReference(str))
        {
          se.doExtension(httpRequest, httpResponse);
          b_done = true;
        }
      }
    }
    return b_done;
  }

  /**
   * Anything not recognised as CSS, GIF, JPEG or PDF, HTML included, is sent as text/html.
   */
  static void setContentType(HTTPResponse hresponse, String strFileName)
  {
    if (MIME.isCSS(strFileName))
    {
      hresponse.setContentType("text/css");
    }
    else if (MIME.isGIF(strFileName))
    {
      hresponse.setContentType("image/gif");
    }
    else if (MIME.isJPEG(strFileName))
    {
      hresponse.setContentType("image/jpeg");
    }
    else if (MIME.isPDF(strFileName))
    {
      hresponse.setContentType("application/pdf");
    }
    else if (MIME.isHTML(strFileName))
    {
      hresponse.setContentType("text/html");
    }
    else hresponse.setContentType("text/html");
  }
  
  static final int K = 1024;
  
  public void run()
  {
    Socket client = null;
    DataOutputStream d_out = null;
    try
    {
      // If accept fails, this thread ends and, unless the server socket is closed, a new listener
      // takes over.
      client = d_server.accept();
    }
    catch (IOException e){
      System.err.println("Class Server died: " + e.getMessage());
      e.printStackTrace();
      if (!d_server.isClosed())
      {
        newListener();
      }
      return;
    }
    // Starting the next listener before handling this client lets new connections be accepted
    // while this one is being served.
    newListener();
    try
    {
      d_out = new DataOutputStream(client.getOutputStream());
      HTTPResponse httpResponse = new HTTPResponse();
      int i_status = HTTPStatus.OK;
      httpResponse.setStatus(i_status, "OK");
      try
      {
        BufferedReader in = 
          new BufferedReader(new InputStreamReader(client.getInputStream()));
        HTTPRequest httpRequest = new HTTPRequest();
        httpRequest.setInfoFromSocket(client);
        try
        {
          // Parse failures are swallowed here; the request still goes to the extensions, and file
          // serving below runs only if isParsed reports success.
          httpRequest.parse(in);
        }
        catch (Exception e){}
        boolean b_done = doExtension(httpRequest, httpResponse);
        if (! b_done)
        {
          // For example, the query /docs/a.html with start directory www becomes www/docs/a.html.
          String str_file_name = httpRequest.getQuery();
          if (str_file_name.startsWith("/"))
          {
            str_file_name = str_file_name.substring(1);
          }
          if (d_strStartDir != null)
          {
            if (d_strStartDir.length() > 0)
            {
              str_file_name = d_strStartDir + "/" + 
                str_file_name;
            }
          }
          if (httpRequest.isParsed())
          {
            // Everything from the first ? onward is cut off before the file check. If the bare
            // path is not a readable regular file, the reply is a 200 OK text body that echoes the
            // full request.
            int i_question_mark = str_file_name.indexOf("?");
            if (i_question_mark >= 0)
            {
              String str_file = str_file_name.substring(0, i_question_mark);
              if (isFile(str_file))
              {
                setFile(httpResponse, str_file);
              }
              else {
                httpResponse.setStatus(HTTPStatus.OK, "OK");
                StringBuffer sb = new StringBuffer();
                sb.append("\n\nunable to reply: \n\nrequest: '")
                  .append(str_file_name)
                  .append("'")
                  .append("\n\n");
                httpResponse.setContent(HTTPContentFactory.make(sb.toString()));
              }
            }
            else setFile(httpResponse, str_file_name);
          }
        } // not b_done
      }
      catch (Exception e)
      {
        e.printStackTrace();
        httpResponse.setMessage(HTTPStatus.ERROR, e.getMessage());
      }

      // K * 32 gives a 32768-byte send buffer.
      client.setSendBufferSize(K * 32);
      httpResponse.write(d_out);
      d_out.flush();
    }
    catch (SocketException sockExc){
      // transmission probably is broken.
    }
    catch (Exception e){
      System.err.println("error writing response: " + e.getMessage());
      e.printStackTrace();
    }
    finally
    {
      // This runs on every path after accept succeeded, so the socket is closed even when writing
      // fails.
      try {
        client.close();
      } catch (IOException e){}
    }
  }
  
  /**
   * True only for an existing, readable regular file; any exception thrown by the checks counts as
   * false.
   */
  private static boolean isFile(String strFileName)
  {
    boolean b = false;
    try
    {
      File file = new File(strFileName);
      b = file.exists() && file.canRead() && file.isFile();
    }
    catch (Exception e)
    {
    }
    return b;
  }

  /**
   * Compares canonical paths, so .. segments are resolved first. With base /srv/www,
   * /srv/www/a.html passes but /srv/www2/a.html fails, because the prefix includes the trailing
   * separator; an IOException gives false.
   */
  private boolean isInStartDir(String strFileName)
  {
    try
    {
      String strDir = (d_strStartDir == null || d_strStartDir.length() == 0)
        ? "." : d_strStartDir;
      String strBase = new File(strDir).getCanonicalPath();
      String strFile = new File(strFileName).getCanonicalPath();
      String strPrefix = strBase.endsWith(File.separator)
        ? strBase : strBase + File.separator;
      return strFile.equals(strBase) || strFile.startsWith(strPrefix);
    }
    catch (IOException e)
    {
      return false;
    }
  }

  /**
   * Files outside the start directory get 404 Not Found. Otherwise status, content type and
   * content are set, and a failure while reading the file becomes an error status carrying its
   * message.
   */
  private void setFile(HTTPResponse httpResponse, String strFileName)
  {
    if (!isInStartDir(strFileName))
    {
      httpResponse.setMessage(HTTPResponse.SC_NOT_FOUND, "Not Found");
      return;
    }
    int i_status = HTTPStatus.OK;
    httpResponse.setStatus(i_status, "OK");
    setContentType(httpResponse, strFileName);
    try
    {
      httpResponse.setContent(HTTPContentFactory.make(new File(strFileName)));
    }
    catch (Exception e)
    {
      i_status = HTTPStatus.ERROR;
      httpResponse.setMessage(i_status, e.getMessage());
    }
  }
  
  /**
   * Each listener thread runs this same object's run method, so all the threads share d_server and
   * d_strStartDir.
   */
  private void newListener()
  {
    (new Thread(this, "WebServerThread")).start();
  }
}
