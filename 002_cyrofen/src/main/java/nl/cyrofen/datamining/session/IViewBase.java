package nl.cyrofen.datamining.session;

import java.io.File;
import java.io.FilenameFilter;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.datamining.convert.Converter;
import nl.cyrofen.datamining.expert.ExpertManagerImpl;
import nl.cyrofen.datamining.expert.ExpertManagerSingleton;
import nl.cyrofen.datamining.expert.experts.pearl.PearlHandler;
import nl.cyrofen.datamining.expert.experts.pluggable.PluggableReportProvider;
import nl.cyrofen.datamining.imaging.ImageBase;
import nl.cyrofen.datamining.imaging.Imaging;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManagerImpl;
import nl.cyrofen.datamining.mine.MinerManagerSingleton;
import nl.cyrofen.datamining.mine.SQLOreImplEnum;
import nl.cyrofen.datamining.mine.miners.MinerBase;
import nl.cyrofen.datamining.pearl.GrainCore;
import nl.cyrofen.datamining.pearl.GrainFactory;
import nl.cyrofen.datamining.pearl.parser.LoggerFieldProcessor;
import nl.cyrofen.datamining.pool.PoolException;
import nl.cyrofen.datamining.regulations.DetectCompliance;
import nl.cyrofen.datamining.regulations.XmlRegulation;
import nl.cyrofen.datamining.report.csv.SettingsCSV;
import nl.cyrofen.datamining.report.htmlutil.URLList;
import nl.cyrofen.datamining.reportprovider.PlugScanner;
import nl.cyrofen.datamining.view.ViewManagerImpl;
import nl.cyrofen.datamining.view.ViewManagerSingleton;
import nl.cyrofen.rdbms.RdbmsFactory;
import nl.cyrofen.util.DeletingReportMarkerManager;
import nl.cyrofen.util.IniProperties;
import nl.cyrofen.util.xml.XmlProperties;

/**
 * Shared initialisation of iView
 */

public class IViewBase extends LogableBase
{
    /** IniProperties iView.ini
     */

    public static IniProperties iniprops = null;

    /** name of the session class used for the options
     */
    private static final String STR_CLASSNAME = SessionImpl.class.getName();

    protected static String s_strPath = "./";

    protected static String s_strCustomPath = "./";

    protected static char FORWARD_FILE_SEPARATOR	= '/';
    protected static char BACKWARD_FILE_SEPARATOR	= '\\';

    private static final String STR_FILE_EXT = ".tmp";

    static final String STR_INIFILE = "iView.ini";

    /** log message written when initialisation is done
     */

    static final String LOGMSG_INI_COMPLETE = "iView initialisation complete";

    /**
     * Gets path
     *
     * @return path
     */

    public static String getPath()
    {
        return s_strPath;
    }


    /**
     * Gets Custom path path
     *
     * @return custom path
     */

    public static String getCustomPath()
    {
        return s_strCustomPath;
    }

    /**
     * checks the separators used in the path
     * @param path path
     * @return true if the path does not mix forward and backward separators
     */

    public static boolean isMixBad(String path)
    {
        boolean bad = false;
        if (path != null)
        {
            path = path.trim();
            boolean forward = path.indexOf(FORWARD_FILE_SEPARATOR) >= 0;
            boolean backward = path.indexOf(BACKWARD_FILE_SEPARATOR) >= 0;

            bad = ! (forward && backward);
        }

        return bad;
    }

    /**
     * gets trail, to append when setting path
     * @param path path
     * @return separator to append, or null for a null path
     */

    public static String getTrail(String path)
    {
        String result = null;
        if (path != null)
        {
            path = path.trim();
            boolean backward = path.indexOf(BACKWARD_FILE_SEPARATOR) >= 0;

            result = String.valueOf(FORWARD_FILE_SEPARATOR);
            if (backward)
                result = String.valueOf(BACKWARD_FILE_SEPARATOR);
        }

        return result;
    }

    /**
     * Sets path (the path given will be added with a trailing slash)
     *
     * @param path path to the java-classes/compiled files/etc
     * @return mix was not bad
     */

    public static boolean setPath(String path)
    {
        if (path != null)
        {
            path = path.trim();
            if (isMixBad(path))
                s_strPath = path + getTrail(path);
        }

        PluggableReportProvider.setPath(s_strPath);
        return isMixBad(path);
    }

    /**
     * Sets Custom path (the path given will be added with a trailing slash)
     *
     * @param path Custom path
     * @return mix was not bad
     */

    public static boolean setCustomPath(String path)
    {
        if (path != null)
        {
            path = path.trim();
            if (isMixBad(path))
               s_strCustomPath = path + getTrail(path);
        }

        PlugScanner.setCustomPath(s_strCustomPath);
        return isMixBad(path);
    }

    /**
     * Sets the name of the ini file being used
     *
     */
    
    public static final void setInifile()
    {
        IniProperties.setFilename(getPath() + STR_INIFILE);
    }



    /**
     * writes initial part of logfile
     *
     * @param xLS log sink
     */

    static void writeInitLog(LogSink xLS)
    {
        String java = System.getProperty("java.version");
        String vendor = System.getProperty("java.vendor");
        String os =    System.getProperty("os.name")
                     + " "
                     + System.getProperty("os.version");
        String arch = System.getProperty("os.arch");

        String base =  "running with Java " 
                       + java
                       + " by "
                       + vendor
                       + " on "
                       + os;

        String arch1 = " (" + arch + ")";
        xLS.message(base + arch1);

        String classpath =    "classpath = "
                            + System.getProperty("java.class.path")
                            + " (v"
                            + System.getProperty("java.class.version")
                            + ")";
        xLS.message(classpath);

        String user =    "running as: "
                       + System.getProperty("user.name");

        xLS.message(user);
    }


    /**
     * sets log sink in all defaultly known subclasses
     * 
     * @param xLS log sink
     */

    static void setLog(LogSink xLS)
    {
        SQLOreImplEnum.setLogSink(xLS);
        SessionImpl.setLogSink(xLS);
        SessionManagerImpl.setLogSink(xLS);
        RdbmsFactory.setLogSink(xLS);
        MinerManagerImpl.setLogSink(xLS);
        MinerBase.setLogSink(xLS);
        Imaging.setLogSink(xLS);
        ImageBase.setLogSink(xLS);
        XmlProperties.setLogSink(xLS);
        GrainCore.setLog(xLS);
        PearlHandler.setLogSink(xLS);
        XmlRegulation.setLogSink(xLS);
        PearlHandler.setLogSink(xLS);
        GrainFactory.setLogSink(xLS);
        Converter.setLogSink(xLS);
        LoggerFieldProcessor.setLogSink(xLS);
    }

    /**
     * creates mangements like MinerManager
     * @param xLS log sink
     * @throws PoolException
     * @throws MinerException
     */

    static void createManagers(LogSink xLS)
        throws PoolException,
               MinerException
    {
        ViewManagerImpl vmi = new ViewManagerImpl();
        ExpertManagerImpl emi = new ExpertManagerImpl();
        MinerManagerImpl.setLogSink(xLS);
        MinerManagerImpl mmi = new MinerManagerImpl();

        ViewManagerSingleton.setDefault(vmi);
        ExpertManagerSingleton.setDefault(emi);
        MinerManagerSingleton.setDefault(mmi);
    }


    /**
     * Runs the start-up tasks
     *
     */

    static void onStartUp()
    {
        IViewBase.removeOldTempFiles();
        PluggableReportProvider.runOnStartup();
        DetectCompliance.onStartUp();
    }

    /**
     * initializes iViewServlet as a whole
     *
     * @param path path (only used in IViewServlet)
     * @exception Exception something went wrong
     */

    public static void init(String path) throws Exception
    {
        LogSink xLS = openLogFile(s_strPath + "iView.log", NUM_BIN_FILES, NUM_LINES_PER_BIN);
        setPath(path);				// does not log
        DeletingReportMarkerManager.setBase(path);
        setCustomPath(path);
        setLogSink(xLS);
        writeInitLog(xLS);	// basic properties into log
        setInifile();				// use iView.ini

        String html="[html]";
        String key="path";
        xLS.message(html+key+" = '"+URLList.getProperty(key)+"'");

        iniprops = new IniProperties("Session", STR_CLASSNAME);

        Options.setLogSink(xLS);
        Options.doOptions(STR_CLASSNAME);

        SettingsCSV.doSettings();

        setLog(xLS);

        createManagers(xLS); // exceptions may occur.
        onStartUp();
        xLS.message(LOGMSG_INI_COMPLETE);

    }

    /**
     * Removes temporary created files
     */
    public static void removeOldTempFiles()
    {
        File tmpdir = new File(".");
        File[] tmpfiles = tmpdir.listFiles(new FilenameFilter()
        {
            public boolean accept(File dir, String name)
            {
                String filename = dir.getAbsolutePath() + File.separator + name;
                File rememberme = new File(filename);
                filename = rememberme.getName();
                if (filename.endsWith(STR_FILE_EXT))
                    return true;
                return false;
            }
        });

        for (int i = 0; i < tmpfiles.length; i++)
            tmpfiles[i].delete();
    }
}
