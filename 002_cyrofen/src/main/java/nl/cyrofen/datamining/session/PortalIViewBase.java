/*
 * Starts up the portal from an ini file. It points IniProperties at the file, reads the Session
 * section, and sets the work and custom paths. It then opens or adopts a log sink, loads options
 * and CSV settings, creates the managers and runs the start-up hooks. The order matters: iniprops
 * is assigned before Options.doOptions reads image paths from it, and the sink is set before
 * managers are created with it.
 */
package nl.cyrofen.datamining.session;

import java.io.File;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.datamining.report.csv.SettingsCSV;
import nl.cyrofen.datamining.report.htmlutil.URLList;
import nl.cyrofen.util.DeletingReportMarkerManager;
import nl.cyrofen.util.IniProperties;

public class PortalIViewBase extends IViewBase {
	
	/**
	 * Class name of SessionImpl, loaded once and cached; it selects the Session and Options
	 * entries read during init.
	 */
	private static final String STR_CLASSNAME = (PortalIViewBase.sessionImplClass == null
			? (PortalIViewBase.sessionImplClass = loadClass("nl.cyrofen.datamining.session.SessionImpl")) : PortalIViewBase.sessionImplClass).getName();
	
	protected final static String LOGS_PATH_KEY = "LogsPath";
	protected final static String WORK_PATH_KEY = "WorkPath";
	protected final static String CUSTOM_PATH_KEY = "path";
	
	protected final static String SESSION_SECTION_KEY	= "Session";
	protected final static String REPORT_FILE_SECTION_KEY	= "ReportFile";

	protected static String IVIEW_INI_PATH_NAME;
	
	public static void init( String strIniPathName ) throws Exception {
		init(strIniPathName, null);
	}

	public static void init( String strIniPathName, LogSink logsink ) throws Exception {
		// The ini path is stored and registered with IniProperties before any IniProperties object
		// is built, since those objects read from that file.
		IVIEW_INI_PATH_NAME = strIniPathName;
		IniProperties.setFilename(IVIEW_INI_PATH_NAME);
		iniprops = new IniProperties(SESSION_SECTION_KEY, STR_CLASSNAME); // Use section Session

		String strLogsPathName = iniprops.getProperty(LOGS_PATH_KEY);
		
		String strWorkPathName = iniprops.getProperty(WORK_PATH_KEY);
		// WorkPath drives three settings: the base path, the report-marker base and the custom
		// path.
		setPath( strWorkPathName );
		DeletingReportMarkerManager.setBase( strWorkPathName );
		setCustomPath( strWorkPathName );

		LogSink basesink = logsink;
		// Without a caller-supplied sink, logs go to iView.log under LogsPath, using the default
		// bin-file and lines-per-bin counts; for example, LogsPath /var/log gives
		// /var/log/iView.log on Unix.
		if( null == basesink )
			basesink = openLogFile( strLogsPathName + File.separator + "iView.log", NUM_BIN_FILES, NUM_LINES_PER_BIN );
		setLogSink( basesink );
		IViewBase.writeInitLog(basesink);
	    basesink.message("[html]path = '" + URLList.getProperty(CUSTOM_PATH_KEY) + "'");

		Options.setLogSink(basesink);
		Options.doOptions(STR_CLASSNAME);
		SettingsCSV.doSettings();

		IViewBase.setLog(basesink);

		IViewBase.createManagers(basesink);
		
		IViewBase.onStartUp();

		basesink.message( "iView initialisation complete" );
	}

	public static String getIniPathName() { return IVIEW_INI_PATH_NAME; }
	
	static Class sessionImplClass;

	static Class loadClass(final String className) {
		try { 
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) { 
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

}
