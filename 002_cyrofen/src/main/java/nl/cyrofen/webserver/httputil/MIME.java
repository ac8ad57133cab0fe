package nl.cyrofen.webserver.httputil;

/**
 * Class containing MIME types (also used for header).
 */
public class MIME
{
  //--- Header definitions
  public static final String STR_CONTENT_TYPE = "Content-Type";
  public static final String STR_CONTENT_DISP = "Content-Disposition";

  //--- Content definitions
  public static final String CSS      = "text/css";
  public static final String HTM      = "text/html";
  /**
   * Aliases refer to the same string as the name they copy.
   */
  public static final String HTML     = HTM;

  public static final String JPEG     = "image/jpeg";
  public static final String JPG      = JPEG;

  public static final String GIF      = "image/gif";
  public static final String PPM      = "image/ppm";
  public static final String PNG      = "image/png";

  public static final String TEXT     = "text/plain";
  public static final String TXT      = TEXT;

  public static final String FORM     = "application/x-www-form-urlencoded";
  public static final String PDF      = "application/pdf";
  public static final String XLS      = "application/vnd.ms-excel";
  /**
   * Same value as TEXT, so comparing types cannot tell CSV from plain text.
   */
  public static final String CSV      = "text/plain";

  /**
   * Returned by getMIME when no extension list matches.
   */
  public static final String ALL      = "*/*";

  // Default file extension lists.
  public static final String FEXT_PDF[] = { ".pdf" };
  public static final String FEXT_XLS[] = { ".xls" };
  public static final String FEXT_CSV[] = { ".csv" };
  public static final String FEXT_PPM[] = { ".ppm" };
  public static final String FEXT_PNG[] = { ".png" };
  public static final String FEXT_CSS[] = { ".css" };
  public static final String FEXT_HTML[]= { ".htm", ".html" };
  public static final String FEXT_JPEG[]= { ".jpg", ".jpeg" };
  public static final String FEXT_GIF []= { ".gif" };
  public static final String FEXT_TEXT[]= { ".txt" };

  /** Check if a file name ends with one of the given extensions (case insensitive).
   * @param i_sFilename     Filename (will be converted to upper case).
   * @param i_sExtensions   Array of acceptable extensions.
   * @return String matching extension or null.
   */
  protected static final String isMIME (String i_sFilename, String[] i_sExtensions)
  {
    // A null file name gives null. A null extension array throws NullPointerException.
    if (i_sFilename == null) return null;
    String __sFilename = i_sFilename.toUpperCase ();
    for (int _i=0;_i<i_sExtensions.length;_i++)
    {
      // Both sides are upper-cased, so "Report.PDF" matched against FEXT_PDF returns ".pdf". Only
      // the ending is compared, so "pdf" without a dot does not match.
      if (__sFilename.endsWith (i_sExtensions[_i].toUpperCase()))
        return i_sExtensions[_i];
    }
    return null;
  }

  /** Check if suffix matches one of the HTML file types.
   * @param i_sFilename    Filename including MIME extension.
   * @return  True if file is a HTML readable file.
   * @threadsafe
   */
  public static final boolean isHTML(String i_sFilename)
  {
    return null != isMIME (i_sFilename, FEXT_HTML);
  }

  /** Check if suffix matches one of the JPEG file types.
   * @param i_sFilename    Filename including MIME extension.
   * @return  True if file is a JPEG readable file.
   * @threadsafe
   */
  public static final boolean isJPEG(String i_sFilename)
  {
    return null != isMIME (i_sFilename, FEXT_JPEG);
  }

  /** Check if suffix matches one of the CSS file types.
   * @param i_sFilename    Filename including MIME extension.
   * @return  True if file is a CSS readable file.
   * @threadsafe
   */
  public static final boolean isCSS (String i_sFilename)
  {
    return null != isMIME (i_sFilename, FEXT_CSS);
  }

  /** Check if suffix matches one of the GIF file types.
   * @param i_sFilename    Filename including MIME extension.
   * @return  True if file is a GIF readable file.
   * @threadsafe
   */
  public static final boolean isGIF (String i_sFilename)
  {
    return null != isMIME (i_sFilename, FEXT_GIF);
  }

  /** Check if suffix matches one of the PDF file types.
   * @param i_sFilename    Filename including MIME extension.
   * @return  True if file is a PDF readable file.
   * @threadsafe
   */
  public static final boolean isPDF (String i_sFilename)
  {
    return null != isMIME (i_sFilename, FEXT_PDF);
  }

  /** Check if suffix matches one of the TEXT file types.
   * @param i_sFilename    Filename including MIME extension.
   * @return  True if file is a TEXT readable file.
   * @threadsafe
   */
  public static final boolean isTEXT (String i_sFilename)
  {
    return null != isMIME (i_sFilename, FEXT_TEXT);
  }

  /** Check if suffix matches one of the XLS file types.
   * @param i_sFilename    Filename including MIME extension.
   * @return  True if file is a XLS readable file.
   * @threadsafe
   */
  public static final boolean isXLS (String i_sFilename)
  {
    return null != isMIME (i_sFilename, FEXT_XLS);
  }

  /** Find the first known extension the file name ends with.
   * @param i_sFilename Filename including extension.
   * @return  String with the matching extension (and if unknown "*"('/''*')).
   * @threadsafe
   */
  public static final String getMIME (String i_sFilename)
  {
    // The result is the matching extension, such as ".html", not the MIME type. Unknown names give
    // ALL, so the result is never null.
    String _s = null;
    // Lists are tried in this order and the first match wins. The order matters only if two lists
    // share an ending.
    _s = getMIME (i_sFilename, FEXT_CSS, _s);
    _s = getMIME (i_sFilename, FEXT_HTML, _s);
    _s = getMIME (i_sFilename, FEXT_JPEG, _s);
    _s = getMIME (i_sFilename, FEXT_GIF, _s);
    _s = getMIME (i_sFilename, FEXT_PDF, _s);
    _s = getMIME (i_sFilename, FEXT_XLS, _s);
    _s = getMIME (i_sFilename, FEXT_CSV, _s);
    _s = getMIME (i_sFilename, FEXT_TEXT, _s);
    _s = getMIME (i_sFilename, FEXT_PPM, _s);
    _s = getMIME (i_sFilename, FEXT_PNG, _s);
    // If not found accept all.
    if (_s==null)
      return ALL;
    else
      return _s;
  }


  /** Match a file name against a set of extensions unless a match was already found.
   * @param i_sFilename     Filename including extension.
   * @param i_sExtensions   Set of valid extensions.
   * @param i_sPrevious     Previous value found (null if none).
   * @return  The previous value if set, otherwise the matching extension or null.
   * @threadsafe
   */
  private static String getMIME (String i_sFilename, String[] i_sExtensions, String i_sPrevious)
  {
    // Once a match is found, the later lists are skipped.
    if (i_sPrevious!=null) return i_sPrevious; 
    return isMIME (i_sFilename, i_sExtensions);
  }


}
