/*
 * Keeps a base directory with a "regulations/" subfolder under it, and resolves files there,
 * checks whether they exist and opens readers on them. It also builds links to that folder that
 * open in an external target. Both one-argument isAvailable and getFile join the current base with
 * s_strDocDir, so any later setRealPath call changes the paths they return. createLink loads the
 * CrmCat class on its first call and stores it in crmCatClass.
 */
package nl.cyrofen.datamining.regulations;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportLinkExt;
import nl.cyrofen.util.IniProperties;

public class External
{
	/**
	 * Starts as a relative path. After a successful setRealPath it becomes an absolute path ending
	 * in the platform separator.
	 */
	static String	s_strVirtDirRealPath	= "../Web/";
	static String	s_strDocDir				= "regulations/";



	/**
	 * Setup directory of virtual directory.
	 * 
	 * Provide real path (full path) to virtual directory.
	 * 
	 * @param strRealPath
	 */
	public static void setRealPath(String strRealPath)
	{
		// A path that does not exist only prints a warning to stderr and leaves the previous base
		// in place.
		File d	= new File(strRealPath + "");
		if (!d.exists())
		{
			System.err
					.println("Path " + strRealPath + " doesn't exist!")
					;
		}
		else
		{
			s_strVirtDirRealPath	= d.getAbsolutePath() + File.separator;
		}
	}



	protected static String getRealPath()
	{
		return s_strVirtDirRealPath;
	}



	protected static boolean isAvailable(String strFilename)
	{
		String strParentPath	= new File(s_strVirtDirRealPath, s_strDocDir)
				.getAbsolutePath();
		return isAvailable(strParentPath, strFilename);
	}



	protected static boolean isAvailable(
			String strParentPath,
			String strFilename)
	{
		// A null name gives false rather than an exception, and so does a null parent, because
		// getFile then returns null.
		boolean bAvailable	= false;
		if (null != strFilename)
		{
			File f	= getFile(strParentPath, strFilename);
			if (null != f)
				bAvailable	= f.exists();
		}
		return bAvailable;
	}



	protected static File getFile(String strFilename)
	{
		String strParentPath	= new File(s_strVirtDirRealPath, s_strDocDir)
				.getAbsolutePath();
		return getFile(strParentPath, strFilename);
	}



	protected static File getFile(String strParentPath, String strFilename)
	{
		if (null == strParentPath || null == strFilename)
			return null;

		return new File(strParentPath, strFilename);
	}



	static Class crmCatClass;



	static ReportLink createLink(String strPageFile, String strLinkAnchor)
	{
		ReportLinkExt ReportLinkExt	= ReportFactory.createLinkExt();
		// The class is loaded once and cached in crmCatClass. If it is missing, the caller gets a
		// NoClassDefFoundError.
		IniProperties ini
				= new IniProperties(	"html"
										, ((crmCatClass != null)
												? crmCatClass
												: (crmCatClass = External
														.loadClass(	"nl.cyrofen.datamining.regulations.CrmCat")))
										);
		// With no "path" property, page "p" and anchor "#a", the result is
		// "/iview/regulations/p/#a". A null page and a null anchor give "/iview/regulations/".
		String strUri	= ini.getProperty("path", "/iview/");
		strUri			+= External.s_strDocDir + (strPageFile == null
				? ""
				: (strPageFile + "/"));
		strUri			+= (strLinkAnchor == null)
				? ""
				: strLinkAnchor;
		ReportLinkExt.setHRef(strUri);
		ReportLinkExt.setExternalTarget();

		return ReportLinkExt;
	}



	public static BufferedReader getReader(File f)
			throws IOException
	{
		BufferedReader reader	= null;
		try
		{
			reader	= new BufferedReader(new FileReader(f));
		}
		catch (FileNotFoundException ex)
		{
			// Only the message of the original exception is kept; it is not attached as the cause.
			throw new IOException(ex + "");
		}
		return reader;
	}



	static Class loadClass(String strName)
	{
		try
		{
			return Class.forName(strName);
		}
		catch (ClassNotFoundException ex)
		{
			throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
	}
}
