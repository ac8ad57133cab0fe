/*
 * Reads look-and-feel colors once, at class initialization, and serves them by key alongside
 * shared fonts and button sizes. The static block loads an "lnf.props" resource next to this class
 * and runs each key's value through getOption with a hex default. It converts the value via
 * AppletColors.getColor and caches it in s_htColors, which getColor then reads.
 */
package nl.cyrofen.datamining.gwapplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import nl.cyrofen.datamining.applets.AppletColors;

public class GroupAppletProperties
{
  final static Font FONT_TITLE = new Font("Arial",Font.BOLD,18);
  final static Font FONT_MAIN = new Font("Arial",Font.PLAIN,12);
  final static Font FONT_HEAD = new Font("Arial",Font.BOLD,14);
  final static Font FONT_CONSUL_BUTTON = new Font("Arial",Font.BOLD,11);
  static public final Dimension SIZE_BUTTON_MEDIUM = new Dimension(90, 20);
  static public final Dimension SIZE_BUTTON_LARGE = new Dimension(120, 20);
  static public final String COLOR_PANEL_BG = "Color.Panel.BG";
  static public final String COLOR_BUTTON_FG = "Color.Button.FG";
  static public final String COLOR_BUTTON_BG = "Color.Button.BG";
  static public final String COLOR_BORDER = "Color.Border";
  static public final String COLOR_BG_HEAD = "Color.Head.BG";
  static public final String COLOR_FG_HEAD = "Color.Head.FG";
  static public final String COLOR_BG_TITLE = "Color.Title.BG";
  static public final String COLOR_FG_TITLE = "Color.Title.FG";
  static public final String COLOR_BG_DESCRIPTION = "Color.Description.BG";
  static public final String COLOR_FG_DESCRIPTION = "Color.Description.FG";
  /**
   * Must be declared above the static block: static initializers run in text order, so setColor
   * would otherwise find it null. Hashtable rejects null values, so each converted color must be
   * non-null.
   */
  private static Map s_htColors = new Hashtable();
  
  static 
  {
    // During class initialization appletClass is still null, so this calls classForName and caches
    // the class whose package anchors the resource lookup.
    Properties p_LNF                    = loadProperties("lnf", ((GroupAppletProperties.appletClass==null)?(appletClass = classForName("nl.cyrofen.datamining.gwapplet.GroupAppletProperties")):GroupAppletProperties.appletClass));
    String     strDefaultForeground     = "0xFFFFFF";
    String     strDefaultBackground     = "0x000000";   
    setColor(p_LNF,COLOR_PANEL_BG,        strDefaultForeground);
    setColor(p_LNF,COLOR_BUTTON_FG,       strDefaultBackground);
    setColor(p_LNF,COLOR_BUTTON_BG,       strDefaultForeground);
    setColor(p_LNF,COLOR_BORDER,          strDefaultBackground);
    setColor(p_LNF,COLOR_BG_HEAD,         strDefaultForeground);
    setColor(p_LNF,COLOR_FG_HEAD,         strDefaultBackground);
    setColor(p_LNF,COLOR_BG_TITLE,        strDefaultForeground);
    setColor(p_LNF,COLOR_FG_TITLE,        strDefaultBackground);
    setColor(p_LNF,COLOR_BG_DESCRIPTION,  strDefaultForeground);
    setColor(p_LNF,COLOR_FG_DESCRIPTION,  strDefaultBackground);  
  }
  
  public static Color getColor(String strColorID)
  {
    return (Color) s_htColors.get(strColorID);
  }

  /**
   * The resource name is strKey plus ".props", resolved relative to theClass. A missing resource
   * or read error is only printed; the returned Properties is then empty or partial, and the
   * defaults apply.
   */
  private static Properties loadProperties(String strKey, Class theClass) 
  {
    Properties props = new Properties();
    try (InputStream in = theClass.getResourceAsStream(strKey+".props"))
    {
      props.load(in);
    } 
    catch (Exception e) 
    {
      e.printStackTrace();
    }
    return props;
  }
  
  private static void setColor(Properties p, String strKey, String strDefaultColorValue)
  { 
    Color colorTmp = AppletColors.getColor(getOption(p, strKey, strDefaultColorValue));
    s_htColors.put(strKey, colorTmp);
  }
  
  /**
   * Falls back to def when the Properties or key is null or the key is absent; an empty value read
   * from the file is kept as is.
   */
  private static String getOption(Properties m_config, String xkey, String def) 
  {
    String ret = null;

    if (m_config != null && xkey != null) 
    {
      ret = m_config.getProperty(xkey);
    }
    if (ret == null) 
    {
      ret = def;
    }
    return ret;
  }
  
  static Class appletClass; 
  /**
   * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError, since the static
   * initializer that calls it cannot throw checked exceptions.
   */
  static Class classForName(String strClassname)
  {
    try {
      return Class.forName(strClassname);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
