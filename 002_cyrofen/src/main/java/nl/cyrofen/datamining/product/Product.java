package nl.cyrofen.datamining.product;

import java.io.File;
import java.text.MessageFormat;
import java.util.Properties;

import nl.cyrofen.util.IniProperties;

/**
 * Represents general definitions of the product.
 * 
 * Definitions regard representation on the screen.
 */

public class Product
{

  /** The Product class is self instantiated. */
  protected static Product s_instance = null;
  /**
   * Product data.
   */
  protected Properties d_props = null;
  /** Section of the ini file holding the naming properties. */
  public static final String STR_SECTION = "Naming";
  /** Filename */
  protected static final String INI_FILENAME = "prcdef.dat";
  /** Short representation of the product. */
  protected static final String ID_SHORTNAME = "shortname";
  /** Full name of the product. */
  protected static final String ID_FULLNAME = "fullname";
  /** Component (if applicable). E.g. 'Modeler' */
  protected static final String ID_COMPONENT = "component";
  /** Trademark statement. */
  protected static final String ID_TRADEMARK = "trademark";
  /** Short name of the company. */
  protected static final String ID_COMPANY = "company";
  /** Full name of the company. */
  protected static final String ID_COMPANY_FULL = "company_full";
  /** Internet address of the company. */
  protected static final String ID_HTTP_ADDRESS = "http_adress";
  /** Default mail address. */
  protected static final String ID_MAIL_ADDRESS = "mail_adress";
  /** File name of the logo. E.g. 'LOGO.GIF' */
  protected static final String ID_IMG_LOGO = "image.logo";
  /** File name of the bottom logo at login */
  protected static final String ID_IMG_LOGINBOTTOM = "image.naming";
  /** File name of the about logo. */
  protected static final String ID_IMG_ABOUT = "image.about";
  /** Property identification of the copyright. */
  protected static final String ID_IMG_COPYRIGHT = "copyright";
  /**
   * Property key of the warning text shown in the about box.
   */
  protected static final String ID_IMG_ABOUTWARNING = "about.warning";
  /** Property identification for the license notice.*/
  protected static final String ID_LICENSE_NOTICE = "license.notice";  
  /**
   * Property identification of the concatenation of the program identification and version. Uses the MessageFormat
   * format.
   */
  protected static final String ID_PROGRAM_IDVERSION = "program.id_version";
  /**
   * Loaded on first construction and reused after that; the built-in naming data is found relative
   * to this class.
   */
  static Class crmCatClass;

  /**
   * Constructor. The Product class is a singleton. Reads the naming section from the ini file in the
   * current directory if present, otherwise from the CrmCat class.
   */
  protected Product()
  {
    String filename = INI_FILENAME;
    // A file of this name in the working directory takes precedence over the built-in naming
    // section.
    if (new File(filename).exists())
      d_props = new IniProperties(STR_SECTION, crmCatClass==null?(crmCatClass=classForName("nl.cyrofen.datamining.product.CrmCat")):crmCatClass, filename);
    // d_props is null here only when the file was absent, because a constructor call never returns
    // null.
    if (d_props == null)
      d_props = new IniProperties(STR_SECTION, crmCatClass==null?(crmCatClass=classForName("nl.cyrofen.datamining.product.CrmCat")):crmCatClass);
  }// <init>

  public static Product getInstance()
  {
    // Created on first call and returned again on every later call.
    if (s_instance == null)
      s_instance = new Product();
    return s_instance;
  }// getInstance()

  /**
   * Get a String instance with the given argument inside the arguments of the format where '{idx}' where idx is a
   * number is used to indicate the position in its '' or "" field of the formatter.
   *
   * @param fmt
   *          String, format.
   * @param as
   *          String[], arguments to fill in the format.
   *          @return String, string with formatted arguments.
   */
  protected static String getFormattedString( String fmt, String as[] )
  {
    String strResult;
            try
            {
                // Only IllegalArgumentException is caught; on a malformed pattern the raw pattern
                // is returned unformatted.
                strResult = MessageFormat.format( fmt, as );
            }
    catch ( IllegalArgumentException e )
    {
      e.printStackTrace();
      strResult = fmt;
    }
    return strResult;
  }// getFormattedString( String, String[] )

  /**
   * Get formatted String.
   * @param fmt String
   * @param arg String
   * @return String
   */
  protected static String getFormattedString( String fmt, String arg ) {
        String as[] = new String[1];
        // A null argument becomes "", so "{0}" renders empty instead of as "null".
        as[0] = ( arg != null ? arg : "" );
        String strResult;
        try {
            strResult = MessageFormat.format( fmt, as );
        }catch ( IllegalArgumentException e ) {
            e.printStackTrace();
            strResult = fmt;
        }
        return strResult;
    }// getFormattedString( String, String )

  /**
   * Get Full name index.
   *
   * @return String, fullname of the product.
   */
  public String getFullName() {
        // {0} is filled with "", so the full name comes out without the trademark statement.
        return getFormattedString( d_props.getProperty( ID_FULLNAME ), new String[]{
                ""
            } );
    }// getFullName()

  /** Get the full name of the product including the trademark statement. */
  public String getFullNameTM()
  {
    // Same pattern as getFullName, but {0} takes the trademark statement.
    return getFormattedString( d_props.getProperty( ID_FULLNAME ), new String[] { d_props.getProperty( ID_TRADEMARK ) } );
  }// getFullNameTM()

  /**
   * Get Short name index.
   *
   * @return String, short name of the product.
   */
  public String getShortName()
  {
    return d_props.getProperty( ID_SHORTNAME );
  }// getShortName()

  /**
   * Get Component index.
   *
   * @return String, name of component of the product.
   */
  public String getComponent()
  {
    return d_props.getProperty( ID_COMPONENT );
  }// getComponent()

  /**
   * Get http address index.
   *
   * @return String, default address of the company owning the product.
   */
  public String getHttpAddress()
  {
    return d_props.getProperty( ID_HTTP_ADDRESS );
  }// getHttpAddress()

  /**
   * Get short company name.
   *
   * @return String, short name of the company.
   */
  public String getCompany()
  {
    return d_props.getProperty( ID_COMPANY );
  }// getCompany()

  public String getCompanyFull()
  {
    return d_props.getProperty( ID_COMPANY_FULL );
  }// getCompanyFull()

  /**
   * Get default mail address index.
   *
   * @return String, mail address of the company.
   */
  public String getMailAddress()
  {
    return d_props.getProperty( ID_MAIL_ADDRESS );
  }// getMailAddress()

  /**
   * Get Login image filename index.
   *
   * @return String, filename of the image at login.
   */
  public String getImageLoginBottom()
  {
    return d_props.getProperty( ID_IMG_LOGINBOTTOM );
  }// getImageLoginBottom()

  /**
   * Get image filename of the logo index.
   *
   * @return String, filename of the image used for the logo.
   */
  public String getImageLogo()
  {
    return d_props.getProperty( ID_IMG_LOGO );
  }// getImageLogo()

  /**
   * Get image filename used in the about box.
   *
   * @return String, filename of the image used for the about box.
   */
  public String getImageAbout()
  {
    return d_props.getProperty( ID_IMG_ABOUT );
  }// getImageAbout()

  protected String getProperty( String strKey )
  {
    return d_props.getProperty( strKey );
  }// getProperty()

  /**
   * Get version of the product.
   *
   * @return String, product version.
   */
  public static String getVersion()
  {
    // Taken from the CrmCat table, not from the naming section, so an external ini file cannot
    // change it.
    return CrmCat.getProperties().getProperty( "applicationversion" );
  }// getVersion()

  /**
   * Get build date.
   *
   * @return String, building date of the product, starting with the year.
   */
  public static String getBuildDate()
  {
    return CrmCat.getProperties().getProperty( "builddate" );
  }// getBuildDate()

  /**
   * Get Year index.
   *
   * @return String, year of the product.
   */
  public static String getBuildYear()
  {
    // Keeps the first four characters of builddate, which begins with the year; the literal only
    // gives the length 4.
    return getBuildDate().substring( 0 , "2004".length() );
  }// getBuildYear()

  /**
   * Get Copyright index.
   *
   * @return String, copyright statement of the product.
   */
  public String getCopyright()
  {
    return d_props.getProperty( ID_IMG_COPYRIGHT );
  }// getCopyright()

  /**
   * Get the about warning text.
   */
  public String getAboutWarning()
  {
    return d_props.getProperty( ID_IMG_ABOUTWARNING );
  }// getAboutWarning()

  /**
   * Get identification of the product.
   */
  public static String getProgamIdentification() {
      return CrmCat.getProperties().getProperty("programid");
  }// getProgamIdentification()

  /**
   * Get the license notice of the product.
   * @return Localized license notice.
   */
  public String getLicenseNotice()
  {
    return d_props.getProperty( ID_LICENSE_NOTICE );
  }// getLicenseNotice()

  /**
   * Get program identification and if available the corresponding version identification.
   * @return formatted program identification.
   */
  public String getProgramIDVersion()
  {
    // {0} is the program id and {1} the application version, both from CrmCat; the pattern itself
    // comes from the naming section.
    return getFormattedString( d_props.getProperty( ID_PROGRAM_IDVERSION ), new String[] { getProgamIdentification(), getVersion() } );
  }

  /**
   * Convert ClassNotFoundException into a NoClassDefFoundError.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
