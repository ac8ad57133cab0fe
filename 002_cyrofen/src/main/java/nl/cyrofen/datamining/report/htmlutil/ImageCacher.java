package nl.cyrofen.datamining.report.htmlutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;

import nl.cyrofen.util.IniProperties;

/**
 * An image cache for image icons.
 */

public class ImageCacher {

  /**
   * Decoded images are kept per key for the life of the process and shared by all callers. Nothing
   * is ever removed.
   */
  private static Map m_htObjects = new Hashtable();

  private static boolean bDebugMode = false;
  private static PrintStream ps = System.out;
  private static String s_strLocalHost;
  private static String imagesPath;

  static {
    // This default is kept when the host lookup fails.
    s_strLocalHost = "localhost";
    try {
      s_strLocalHost = InetAddress.getLocalHost().getCanonicalHostName();
    } catch (UnknownHostException e) {
      e.printStackTrace();
    }
  }

  /**
   * A null stream resets output to System.out but still sets the flag. The mode message is logged
   * only when a stream is given.
   */
  public static void setDebugMode(boolean debugMode, OutputStream os) {
    bDebugMode = debugMode;
    if (os != null) {
      ps = new PrintStream(os);
      log("debug-mode: " + bDebugMode);
    } else
      ps = System.out;
  }

  private static void log(String s) {
    if (bDebugMode)
      ps.println(s);
  }

  /**
   * Get data from a stream in an unchaced fashion.
   * @param is inputt stream containing the data
   * @return object to be cached
   * @throws IOException on error
   */
  private static Object getObjectFromStream(InputStream is) throws IOException {
    if (is == null)
      return (null);
    log("Reading object without cache");
    // ImageIO.read returns null when no reader recognises the data.
    return (javax.imageio.ImageIO.read(is));
  }
  /**
   * Get image data from file specified as path, cached under the given key.
   * @param key cache key
   * @param path path to the data
   * @return the object
   * @throws IOException on I/O error
   */
  public static Object getImageByPath(String key, String path) throws IOException {
    if (path == null)
      return (null);
    // The lookup uses the key only. Once a key is cached, later calls return that image whatever
    // path they pass.
    Object o = m_htObjects.get(key);
    if (o != null)
      return (o);
    // A missing file throws FileNotFoundException, which is an IOException.
    InputStream is = new FileInputStream(new File(path));
    try {
      o = getObjectFromStream(is);
    } finally {
      is.close();
    }
    // Null results are not cached, so an unreadable file is read again on every call.
    if (o != null)
      m_htObjects.put(key, o);
    return (o);
  }

  /**
   * Get image data from URL, cached under the given key.
   * @param key cache key
   * @param url location of the data
   * @return the object
   * @throws IOException on I/O error
   */
  public static Object getImageByURL(String key, String url) throws IOException {
    if (url == null)
      return (null);
    Object o = m_htObjects.get(key);
    if (o != null)
      return (o);
    // A malformed url throws MalformedURLException, which is an IOException.
    o = getImageByURL(new java.net.URL(url));
    if (o != null)
      m_htObjects.put(key, o);
    return (o);
  }

  /**
   * Get image data from URL specified as path in an unchached fashion.
   * @param url location of the data
   * @return the object
   * @throws IOException on I/O error
   */
  public static Object getImageByURL(java.net.URL url) throws IOException {
    if (url == null)
      return (null);
    InputStream is = url.openStream();
    try {
      return (getObjectFromStream(is));
    } finally {
      is.close();
    }
  }

  /**
   *
   * @param strImageCode code for the according icon
   * @return the Image
   */
  public static java.awt.Image getImageFromHttp(String strImageCode) {
    if (strImageCode == null)
      return (null);

    String strPath = URLList.getProperty("path");
    String url = "http://" + s_strLocalHost + strPath + URLList.getURL(strImageCode);
    java.awt.Image img = null;

    try {
      // The image code is also the cache key, so this method and getImageFromPath share cache
      // entries.
      img = (java.awt.Image)getImageByURL(strImageCode, url);
    } catch (IOException e) {
      // Any I/O failure gives null, the same result as a null code.
      img = null;
    }

    return (img);
  }

  /**
   *
   * @param strImageCode code for the according icon
   * @return the Image
   */
  public static java.awt.Image getImageFromPath(String strImageCode) {
    if (strImageCode == null)
      return (null);

    // The ini setting wins over setImagesPath, which wins over the "../Web" default.
    String pathToVirtualDir = (new IniProperties("html", (classImageCacher == null ? (classImageCacher = classForName("nl.cyrofen.datamining.report.htmlutil.ImageCacher")) : classImageCacher))).getProperty("pathToVirtualDir");
    if (pathToVirtualDir == null)
      pathToVirtualDir = imagesPath;
    if (pathToVirtualDir == null)
    	pathToVirtualDir = "../Web";
    // The slash lets the relative URL be appended directly.
    if (!pathToVirtualDir.endsWith("/") )
    	pathToVirtualDir +="/";
    java.awt.Image img = null;
    try {
      img = (java.awt.Image)getImageByPath(strImageCode, pathToVirtualDir + URLList.getURL(strImageCode));
    } catch (IOException e) {
      img = null;
    }

    return (img);
  }

  /**
   * @param imagesPath The imagesPath to set.
   */
  public static void setImagesPath(String imagesPath) {
    ImageCacher.imagesPath = imagesPath;
  }

  static Class classImageCacher;
	/**
	 * A missing class is rethrown as NoClassDefFoundError, an unchecked Error.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
