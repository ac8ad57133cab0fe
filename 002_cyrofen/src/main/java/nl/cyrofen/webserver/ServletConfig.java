/*
 * Implements the servlet configuration interface with a servlet name, an optional context, and
 * init parameters parsed from a comma-separated key=value string.
 */
package nl.cyrofen.webserver;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;

public class ServletConfig implements javax.servlet.ServletConfig
{
  Properties d_props = null;
  
  ServletContext d_contextServlet = null;
  
  /**
   * Starts with an empty parameter table, so getInitParameter returns null instead of failing.
   */
  public ServletConfig()
  {
    d_props = new Properties();
  } // ServletConfig

  public ServletConfig(String strName, String strConfig)
  {
    setServletName(strName);
    setConfig(strConfig);
  } // ServletConfig

  /**
   * Replaces any earlier parameters. For a=1,b=2,c the table gets a as 1 and b as 2, while c has
   * no value and is dropped; empty pieces between commas are skipped, and x=1=2 stores only x as
   * 1.
   */
  public void setConfig(String strConfig)
  {
    d_props = new Properties();
    if (strConfig != null)
    {
      StringTokenizer st = new StringTokenizer(strConfig, ",");
      while (st.hasMoreTokens())
      {
        String str = st.nextToken();
        StringTokenizer st1 = new StringTokenizer(str, "=");
        String strKey = null;
        String strValue = null;
        if (st1.hasMoreTokens())    
        {
          strKey = st1.nextToken();
          if (st1.hasMoreTokens())    
          {
          strValue = st1.nextToken();
            d_props.setProperty(strKey, strValue);
          }
        }
      }
    }
  } // setConfig
  
  public ServletContext getServletContext() {return d_contextServlet;}
  
  /**
   * A null context is ignored, and the one set earlier is kept.
   */
  public void setServletContext(ServletContext context) {
    if (context != null) {
      d_contextServlet = context;
    }
  }
  public void setContext(ServletContext context)        {setServletContext(context);}
  
  public String getInitParameter(String strName)
  {
    return d_props.getProperty(strName);
  } // getInitParameter

  
  public Enumeration getInitParameterNames()
  {
    return d_props.propertyNames();
  } // getInitParameterNames

  private String d_strServletName = null;
  public String getServletName()                        {return d_strServletName;}
  public void setServletName(String strName)            {d_strServletName = strName;}


}  // class ServletConfig
