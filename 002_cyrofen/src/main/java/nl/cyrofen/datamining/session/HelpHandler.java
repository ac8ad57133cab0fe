package nl.cyrofen.datamining.session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Properties;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.SimpleLogger;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.OptionBase;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportLinkExt;
import nl.cyrofen.datamining.report.htmlutil.URLList;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.IniProperties;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

public class HelpHandler extends AbstractHandler implements RequestHandler
{
    public static final String STR_TRIGGER = "help";
    public static final String KEY_LANGUAGE = "lang";

    static final int K = 1024;
    static boolean s_bHelp = false;
    static boolean s_bHelpDynamic = true;
    static String s_strHelpPath = "help";
    static String s_strHelpLang = null;
    static String s_strHelpFilePre = "";
    static String s_strHelpFileExt = ".htm";
    static String s_strVirtDirRealPath = "../Web/";	// relative
    static String s_strVirtDir = "/";
    static String s_strHelpFile404 = "404.htm";
    static Properties s_pExpertMap = new Properties();
    static LogSink s_log = new SimpleLogger(System.out);

    /**
     * Default Constructor
     */

    public HelpHandler()
    {
        init();
    }

    /**
     * Sets log sink
     *
     * @param log log sink
     */

    public void setLogSink(LogSink log)
    {
        if (log != null)
            super.setLogSink(log);

        s_log = d_log;	// make it static
    }


    /**
     * Initialization
     */

    protected void init()
    {
        IniProperties ini = new IniProperties("Help", getClass());

        s_bHelp = OptionBase.getOption(ini, "help", s_bHelp);
        s_strHelpLang = OptionBase.getOption(ini, "language", s_strHelpLang);
        s_bHelpDynamic = OptionBase.getOption(ini, "DynamicLinks", s_bHelpDynamic);
        s_strHelpFilePre = OptionBase.getOption(ini, "HelpFilePre", s_strHelpFilePre);
        s_strHelpFileExt = OptionBase.getOption(ini, "HelpFileExt", s_strHelpFileExt);
        s_strVirtDirRealPath = OptionBase.getOption(ini, "VirtDirRealPath", s_strVirtDirRealPath);
        s_strHelpFile404  = OptionBase.getOption(ini, "File404", s_strHelpFile404);

        s_strVirtDir = URLList.getProperty("path");

        s_pExpertMap = new IniProperties("Help.map", getClass());
    }

    /**
     * Checks whether the request asks for a help page
     *
     * @param request request
     * @return true if the request carries the help trigger parameter
     */
    
    public boolean canHandleRequest(Request request)
    {
        return request == null ? false : request.isParam(STR_TRIGGER);
    }


    /**
	 * Creates help file object associated with given help ID
	 * page does not have to exist
	 *
     * @param page help ID
     * @return help file
     */

    protected static File getHelpFileOnDisk(String page)
    {
        return new File(s_strVirtDirRealPath + getHelpDir(),
                              getHelpFile(page));
    }



    /**
     * Writes the requested help page, the 404 page or a fallback message
     *
     * @param sTrigger trigger
     * @param request request holding the help ID
     * @param props arguments
     * @param rdbms rdbms
     * @param xOS output stream
     * @param hw header writer
     * @param method method
     * @param path path
     * @return handle status
     */

    public int handleRequest(String sTrigger,
                                    Request request,
                                    Arguments props,
                                    Rdbms rdbms,
                                    OutputStream xOS,
                                    HttpHeaderWriterIF hw,
                                    String method,
                                    String path)
    {
        File help =  getHelpFileOnDisk(request.getParam(STR_TRIGGER));

        boolean bShow = help.exists()
                && isInHelpDir(new File(s_strVirtDirRealPath + getHelpDir()), help);
        if ( !bShow )
        {
            help =  new File(s_strVirtDirRealPath + getHelpDir(),
                                  s_strHelpFile404);

            bShow = help.exists();
        }

        if (bShow)
        {
            try
            {
                FileInputStream fis = new FileInputStream(help);
                try
                {
                    byte[] buffer = new byte[K];
                    for (int i=0; (i=fis.read(buffer)) > 0; )
                        xOS.write(buffer, 0, i);
                }
                finally
                {
                    fis.close();
                }
                xOS.flush();
            }
            catch (FileNotFoundException e)
            {
                bShow = false;
                d_log.printStackTrace(e);
            }
            catch (IOException e)
            {
                d_log.printStackTrace(e);
            }
        }

        if ( !bShow )
        {
            String[] sLines = {"<HTML>",
                               "<BODY>",
                               "<H1>Help</H1>",
                               "<br>",
                               "service not available",
                               "</BODY>",
                               "</HTML>"};

            PrintWriter pw = new PrintWriter(xOS);

            for (int i=0; i<sLines.length; i++)
                pw.println(sLines[i]);

            pw.flush();
        }

        return 0;
    }

    /**
     * Checks whether the given file lies within the given directory
     *
     * @param dir directory
     * @param file file
     * @return true if file is located below dir
     */

    private static boolean isInHelpDir(File dir, File file)
    {
        try
        {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = dirPath.endsWith(File.separator)
                    ? dirPath
                    : dirPath + File.separator;
            return filePath.startsWith(prefix);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
	 * Get directory with help files
     * @return directory
     */

    protected static String getHelpDir()
    {
        return    s_strHelpPath
                + (s_strHelpLang == null ? "" : "/"+s_strHelpLang);
    }


    /**
     * Returns the help file name for the given help ID
     *
     * @param page help ID
     * @return help file name
     */

    protected static String getHelpFile(String page)
    {
        return      ""
                + (null == s_strHelpFilePre ? "" : s_strHelpFilePre)
                + page
                + s_strHelpFileExt;
    }

    /**
     * Returns translated help ID by resolving expert mapping
     *
     * @param page help ID
     * @return absolutely final help ID or null if loop detected
     */

    protected static String getTranslation(String page)
    {
        int count = 0;
        String result = page;
        String found = page;
        while (found != null)
        {
            count++;
            result = found;
            found = s_pExpertMap.getProperty(result);

            if (count>K)
            {
                s_log.warning("cycle detected in mapping of help pages");
                return null;
            }
        }

        return result;
    }

    /**
	 * Creates link towards suitable help page
	 *
     * @param page help ID
     * @return link to help page applicably mapped
     */

    protected static ReportLink createHelpLink(String page)
    {
        page = getTranslation(page);

        ReportLink rl = null;
        if (s_bHelp)
        {
            if (s_bHelpDynamic)
            {
                rl = ReportFactory.createLink();
                rl.setParam(STR_TRIGGER, page);
                rl.setParam(KEY_LANGUAGE, s_strHelpLang);
            }
            else
            {
                String helpfile = getHelpFileOnDisk(page).exists()
                        ? getHelpFile(page)
                        : s_strHelpFile404;

                ReportLinkExt rle = ReportFactory.createLinkExt();
                // getHelpDir() already contains the language directory
                rle.setHRef(s_strVirtDir
                            + getHelpDir()
                            + "/"
                            + helpfile );

                rl = rle;
            }

            rl.setText("Help");
            rl.setTooltip("read Help on this page");
        }

        return rl;
    }
}
