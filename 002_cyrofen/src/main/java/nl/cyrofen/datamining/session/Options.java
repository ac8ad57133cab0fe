/*
 * Copies settings from an ini section or a Properties object into static fields and setters across
 * the expert, miner, report, site and session classes. It then configures PDF rendering and the
 * image and resource paths. The server type recorded by setRunUnder decides which images-path key
 * is read, so it has to be set before doOptions to get anything but an empty images path. Each
 * option is read with the current value as its default, so keys absent from the properties leave
 * that setting unchanged.
 */
package nl.cyrofen.datamining.session;

import java.util.Properties;

import nl.cyrofen.datamining.base.OptionBase;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.expert.aggregate.Aggr2Expert;
import nl.cyrofen.datamining.expert.experts.ExpertOverview;
import nl.cyrofen.datamining.expert.experts.ExpertReports;
import nl.cyrofen.datamining.expert.experts.ExpertSetup;
import nl.cyrofen.datamining.mine.MinerManagerImpl;
import nl.cyrofen.datamining.mine.miners.MinerInspect;
import nl.cyrofen.datamining.regulations.External;
import nl.cyrofen.datamining.report.html.ReportBuilderHTML;
import nl.cyrofen.datamining.report.html.ReportElementToHTML;
import nl.cyrofen.datamining.report.htmlutil.ImageCacher;
import nl.cyrofen.datamining.report.pdf.ReportBuilderPDF;
import nl.cyrofen.datamining.site2.Site;
import nl.cyrofen.datamining.view.viewers.ViewGeneralTable;
import nl.cyrofen.util.IniProperties;

/**
 * handle datamine 'options'
 */
public class Options extends LogableBase {

  
  /**
   * Ini keys for the images path; getImagesPath reads one of them from IViewBase.iniprops
   * depending on runUnder.
   */
  static final String IIS_IMAGES_PATH_KEY = "IIS_images_path";
  static final String TOMCAT_IMAGES_PATH_KEY = "Tomcat_images_path";
  protected static final String MODULES_RESOURCES_PATH_KEY = "Modules_resources_path";

  static final int RUN_UNDER_UNKNOWN= 0;
  static final int RUN_UNDER_IIS    = 1;
  static final int RUN_UNDER_TOMCAT = 2;

  /**
   * Starts as UNKNOWN and is changed at most once, by setRunUnder, to IIS or TOMCAT.
   */
  private static int runUnder;

  static {
    runUnder = RUN_UNDER_UNKNOWN;
  }

  public static void setRunUnder( int newRunUnder ) {
    // Only the first valid call takes effect: once runUnder is IIS or TOMCAT this guard fails.
    // Values other than 1 or 2 match no case and leave it UNKNOWN, so a later valid call can still
    // set it.
    if( runUnder == RUN_UNDER_UNKNOWN ) {
      switch( newRunUnder ) {
      case RUN_UNDER_TOMCAT:
      case RUN_UNDER_IIS   :
        runUnder = newRunUnder;
        break;
      } //switch
    } //if
  }

	protected final static String STR_SECTION = "Options";

  /**
   * Cached on first use by initImagesPath; its class name selects the entry read from the Session
   * section.
   */
  static Class sessionManagerImplClass;

    /**
     * Passes the images path and the current row-coloring flag to the PDF builder. Any Throwable
     * is caught and turned into a false return, so a PDF setup failure does not stop doOptions.
     */
    protected static boolean setPdf() {
        boolean result = false;

        try {
            ReportBuilderPDF.setImagesPath(getImagesPath());
            ReportBuilderPDF.setRowColoring( ReportElementToHTML.bDoRowColoring );
            result = true;
        }
        catch( Throwable e ) {
            result = false;
        } //try
        return result;
    }

  /**
   * Returns the empty string while runUnder is UNKNOWN; for IIS or TOMCAT it returns whatever the
   * ini holds under the matching key.
   */
  private static String getImagesPath() {
    String strImagesPath = "";

    switch( runUnder ) {
    case RUN_UNDER_IIS:
      strImagesPath = IViewBase.iniprops.getProperty(IIS_IMAGES_PATH_KEY);
      break;
    case RUN_UNDER_TOMCAT:
      strImagesPath = IViewBase.iniprops.getProperty(TOMCAT_IMAGES_PATH_KEY);
      break;
    case RUN_UNDER_UNKNOWN:
    default:
      strImagesPath = "";
    }
    return strImagesPath;
  }


	/**
	 * inits the image path from the ini file
	 */
	protected static void initImagesPath() {
    final String strImagesPath = getImagesPath();
    ImageCacher.setImagesPath( strImagesPath );

    // Loads SessionManagerImpl once, caching it in sessionManagerImplClass, and reads the modules
    // resources path from the Session section under that class name. loadClass turns a missing
    // class into a NoClassDefFoundError.
    String strResourcesPath = new IniProperties("Session", (sessionManagerImplClass == null
    		? (sessionManagerImplClass = loadClass("nl.cyrofen.datamining.session.SessionManagerImpl")) : sessionManagerImplClass).getName()).getProperty(MODULES_RESOURCES_PATH_KEY);

    // Without a configured resources path, the images path plus a slash is used; for example,
    // images path /img gives /img/.
    if( strResourcesPath == null ) {
      strResourcesPath = strImagesPath + "/";
    }
    External.setRealPath( strResourcesPath );
	}

	/**
	 * loads options for a given class
	 * @param cls
	 */
	public static void doOptions( Class cls ) {
		doOptions(new IniProperties(STR_SECTION, cls));
	}

	/**
	 * loads options for a given class
	 * @param strClassName
	 */
	public static void doOptions( String strClassName ) {
		doOptions(new IniProperties(STR_SECTION, strClassName));
	}

	/**
	 * sets options using a properties object
	 * @param props
	 */
	public static void doOptions(Properties props) {
		// Each read falls back to the field's present value, so calling doOptions again with fewer
		// keys keeps earlier settings.
		MinerInspect.s_bOnlyCorrect = OptionBase.getOption(props, "OnlyCorrectDatabases", MinerInspect.s_bOnlyCorrect);
		ExpertOverview.s_iRefreshSeconds = OptionBase.getOption(props, "RealtimeRefresh", ExpertOverview.s_iRefreshSeconds);
    // Give user feedback about number of rules on the individual rule setup screen.
    ExpertSetup.s_bDoRuleCounts = OptionBase.getOption(props, "ShowCountsOnAuditSetup", ExpertSetup.s_bDoRuleCounts);
		ExpertBase.s_bShowPageEnumeration = OptionBase.getOption(props, "ShowPages", ExpertBase.s_bShowPageEnumeration);
		ExpertBase.s_bShowPageItems = OptionBase.getOption(props, "ShowPageItems", ExpertBase.s_bShowPageItems);
		ExpertBase.s_bShowPageButtons = OptionBase.getOption(props, "ShowPageButtons", ExpertBase.s_bShowPageButtons);
		ExpertBase.s_bShowTableDescription = OptionBase.getOption(props, "ShowTableDescription", ExpertBase.s_bShowTableDescription);
		ExpertBase.s_bLocalTimes = OptionBase.getOption(props, "LocalTimes", ExpertBase.s_bLocalTimes);
		Site.setLoginAfterFailures(OptionBase.getOption(props, "LoginAfterFailures", Site.getLoginAfterFailures()));
		MinerManagerImpl.s_bLogPerformance = OptionBase.getOption(props, "LogPerformance", MinerManagerImpl.s_bLogPerformance);
		// Query and performance logging in ExpertHandler follow the LogPerformance option; they
		// have no keys of their own here.
		ExpertHandler.s_bLogQueries = MinerManagerImpl.s_bLogPerformance;
		ExpertHandler.s_bLogPerformance = MinerManagerImpl.s_bLogPerformance;
		SessionManagerImpl.s_bAllowReloadIni = OptionBase.getOption(props, "AllowReloadIni", SessionManagerImpl.s_bAllowReloadIni);
		ViewGeneralTable.setPageSelectorAtBottom(OptionBase.getOption(props, "PageSelectionAtBottom", ViewGeneralTable.getPageSelectorAtBottom()));
		ReportElementToHTML.iFieldMaximumColumns = OptionBase.getOption(props, "FieldMaximumColumns", ReportElementToHTML.iFieldMaximumColumns);
		ReportElementToHTML.iFieldIdealColumnLength = OptionBase.getOption(props, "FieldIdealColumnLength", ReportElementToHTML.iFieldIdealColumnLength);
		ReportElementToHTML.bEmptyTableCorner = OptionBase.getOption(props, "EmptyTableCorner", ReportElementToHTML.bEmptyTableCorner);
		ReportElementToHTML.bDoRowColoring = OptionBase.getOption(props, "RowColoring", ReportElementToHTML.bDoRowColoring);
		SessionState.s_bSingleAction = OptionBase.getOption(props, "SingleActionPerUser", SessionState.s_bSingleAction);
		// BufferedExport uses ExpertHandler's current field as its default but is applied through
		// the setter.
		ExpertHandler.setBufferedExport(OptionBase.getOption(props, "BufferedExport", ExpertHandler.s_BufferedExport));
		ReportBuilderHTML.s_strExportTitle = OptionBase.getOption(props, "ExportTitle", ReportBuilderHTML.s_strExportTitle);
		ReportBuilderHTML.s_bBackgroundImage = OptionBase.getOption(props, "BackgroundImage", ReportBuilderHTML.s_bBackgroundImage);

        boolean bDisableBrowserCaching = OptionBase.getOption(props, "DisableBrowserCaching", ReportBuilderHTML.isBrowserCachingEnabled());
        Site.setDisableBrowserCaching( bDisableBrowserCaching );
        ReportBuilderHTML.setBrowserCachingEnabled( bDisableBrowserCaching );

        ExpertBase.s_bColoringSevere = OptionBase.getOption(props, "SeverityColoring", ExpertBase.s_bColoringSevere);
        ExpertBase.iSeverityLevel1 = OptionBase.getOption(props, "SeverityLevelLow", ExpertBase.iSeverityLevel1 );
        ExpertBase.iSeverityLevel2 = OptionBase.getOption(props, "SeverityLevelHigh", ExpertBase.iSeverityLevel2 );

        Aggr2Expert.s_strSelectionText = OptionBase.getOption(props, "AggregationSelectionButtonText", Aggr2Expert.s_strSelectionText );
        ExpertBase.s_strSetupSubmitButtonText = OptionBase.getOption(props, "SetupButtonText", ExpertBase.s_strSetupSubmitButtonText );

        ExpertReports.s_strCustomizable         = OptionBase.getOption(props, "ReportCustomHeader", ExpertReports.s_strCustomizable );

        // A single CharacterEncoding value is copied to the applet handler, both HTML report
        // classes and IViewServlet, so these all share one encoding.
        AppletHandler.s_strEncoding              =  OptionBase.getOption(props, "CharacterEncoding", AppletHandler.s_strEncoding );
        ReportBuilderHTML.s_strEncoding          =  AppletHandler.s_strEncoding;
        ReportElementToHTML.s_strEncoding        =  AppletHandler.s_strEncoding;
        // Touching IViewServlet throws NoClassDefFoundError when that class cannot be loaded; the
        // error is ignored so the remaining setup still runs.
        try {
            IViewServlet.s_strEncoding           =  AppletHandler.s_strEncoding;
        }
        catch( NoClassDefFoundError e ) {
            //-- IViewServlet may not be available on the classpath
        } //try

        // Runs after the option reads, so PDF setup sees the RowColoring value just loaded. Both
        // this call and initImagesPath depend on runUnder and IViewBase.iniprops already being
        // set.
        setPdf();
        initImagesPath();
	}

  /**
   * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError, so callers can
   * use it inside expressions and field initialisers.
   */
  static Class loadClass(final String className) {
    try {
    	return Class.forName(className);
    } catch (ClassNotFoundException cnfe) {
    	throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

    
}
