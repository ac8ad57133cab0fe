/*
 * Declares a request holding an expert name, string parameters, cookies and uploaded attachment
 * file names, filled from query strings, cookie headers and multipart bodies.
 */
package nl.cyrofen.datamining.base;

import java.io.BufferedReader;
import java.util.Enumeration;

public interface Request {  

  /**
   * RequestImpl compares parameter names with this key ignoring case and stores such values as the
   * expert name instead of as a parameter.
   */
  public static final String STR_KEY_EXPERT = "expert";

  /** returns requested expert id */
  String getExpertName();

  void setExpertName( String strExpertName );
  
  boolean isParam( String strParam );

  String getParam( String strParam );

  String eatParam( String strParam );

  void setParam( String strParam, String strValue ); 

  Enumeration getKeys();

  Arguments getAllParams();

  Arguments getAllCookie();

  void parseString( String strarg );

  void parseCookie( String strCookie ); 

  boolean isEmpty();
    
  String[] getAttachments();
  
  /**
   * In RequestImpl the third argument is the whole content type, from which the part delimiter is
   * taken.
   */
  public void parseContent( BufferedReader in, int iMaximum, String strBoundary, boolean isFullRequest );

}
