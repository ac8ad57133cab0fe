/*
 * Saves and loads report definitions as Java properties files named "<report>.crr" under
 * STR_FILES_ROOT + "ice/". saveToFile copies a fixed set of keys from Arguments into a new file,
 * removing each from the Arguments, and refuses to overwrite. readFromFile clears four query keys
 * and copies query, Xaxis, Yaxis, table, summary and Report-Name back from the file. getAllReports
 * lists the directory as name, last-modified time and Description. Every file name passes through
 * getReportFile, which rejects names that resolve outside the base directory.
 */
package nl.cyrofen.datamining.expert.experts.custom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.util.inifile.IniFile;

/**
 *  Manage reports stored in files
 */

public class  FileManager
{

    static IniFile s_inifile = null ;

    /**
     * Property keys shared by saved files and Arguments; Description is what getAllReports shows.
     */
    protected static  final String STR_REPORTNAME     = "Report-Name" ;
    protected static  final String STR_DESCRIPTION    = "Description" ;
    protected static  final String STR_GRAPHTITLE    = "GraphTitle" ;
    protected static  final String STR_XAXISNAME      = "XAxisName" ;
    protected static  final String STR_YAXISNAME      = "YaxisName" ;

    /**
     * Public and not final, so reassigning it moves every read, write and listing; paths are
     * joined by plain concatenation, so it must end with a separator ("./" + "ice/" gives
     * "./ice/").
     */
    public static  String STR_FILES_ROOT    = "./";
    public static final String STR_FILES_SUBDIROOT = "ice/" ;
    public static final String STR_FILES_EXT        = ".crr" ;

    /**
     * Appends ".crr" and compares canonical paths, so a name like "../x" resolving outside the
     * base directory raises IOException; a null name becomes "null.crr" by string concatenation.
     */
    private static File getReportFile(String strReportname) throws IOException
    {
	File    flBase  = new File(STR_FILES_ROOT + STR_FILES_SUBDIROOT) ;
	File    fl      = new File(flBase, strReportname + STR_FILES_EXT) ;
	// The trailing separator stops a sibling directory whose name merely starts with the base name
	// from passing the prefix test.
	String  strBase = flBase.getCanonicalPath() + File.separator ;
	if( !fl.getCanonicalPath().startsWith(strBase) )
        {
	    throw new IOException("invalid report name '" + strReportname + "'") ;
        }
	return fl ;
    }

    /**
     * Copies the property into arg even when it is missing, so arg receives a null value for
     * absent keys.
     */
    protected  final static void duplProp2Arg( Properties prop, String strName, Arguments arg)
    {
	arg.setValue(strName, prop.getProperty(strName)) ;
    }

    /**
     * Returns true only after the file loads and all six keys are copied; any failure is printed
     * and yields false.
     */
    public    static  boolean   readFromFile(Arguments arg,  String strReportname)
    {

	boolean                 rc          = false ;

	try
        {

	    // Cleared first so a failed load leaves no stale query, axes or table behind; summary and
	    // Report-Name are not cleared.
	    arg.eatValue("query") ;
	    arg.eatValue("Xaxis");
	    arg.eatValue("Yaxis");
	    arg.eatValue("table") ;

	    File                  fl  = getReportFile(strReportname) ;
	    Properties    prop = new Properties() ;
	    FileInputStream       fin  = new FileInputStream(fl) ;
	    try
            {
		prop.load(fin)  ;
            }
	    finally
            {
		// Closed in finally so the stream is released even when load throws.
		fin.close() ;
            }

	    duplProp2Arg( prop, "query", arg)  ;
	    duplProp2Arg( prop, "Xaxis", arg)  ;
	    duplProp2Arg( prop, "Yaxis", arg)  ;
	    duplProp2Arg( prop, "table", arg)  ;
	    duplProp2Arg( prop, "summary", arg) ;

	    duplProp2Arg( prop, STR_REPORTNAME, arg)  ;

	    rc = true ;
        }
	catch( Exception e)
        {

	    System.err.println(""+ e);
        }

	return rc ;
    }

/*
 *  get names and descriptions of all available
 *  reports
 */

    public static String[][]    getAllReports()
    {

	// Returns null when the directory cannot be listed; otherwise one row per entry as [name,
	// last-modified text, Description].
	File          flAll         = new File(STR_FILES_ROOT + STR_FILES_SUBDIROOT) ;
	String        astrFiles[]   = flAll.list() ;
	String        aastrOut[][]  = null ;

	if( astrFiles == null )
        {

	    System.err.println("UNABLE to list files in " + flAll.getAbsolutePath()) ;
        }
	else
        {

	    aastrOut  = new String[astrFiles.length][3] ;

	    for( int i = 0 ; i < astrFiles.length ; ++i )
            {

		File    flReport = new File(STR_FILES_ROOT + STR_FILES_SUBDIROOT + astrFiles[i]) ;

		String  strName  = astrFiles[i] ;
		// Non-".crr" entries are still listed, under their full name; "sales.crr" becomes "sales".
		if( strName.endsWith(STR_FILES_EXT) )
                {
		    strName = strName.substring(0, strName.length() - STR_FILES_EXT.length())  ;
                }
		else
			{

			    System.err.println("incorrect report-file '" + strName + "'")  ;
			}

		aastrOut[i][0] = strName ;

		// File.lastModified returns 0 when the time cannot be read, which shows as the epoch date.
		Date  dtLast =  new Date( flReport.lastModified()) ;
		aastrOut[i][1] = dtLast.toString() ;

		try
                {

		    Properties prop = new Properties() ;
		    FileInputStream fin = new FileInputStream(flReport) ;
		    try
                    {
			prop.load(fin) ;
                    }
		    finally
                    {
			fin.close() ;
                    }
		    // Null when the file has no Description key.
		    aastrOut[i][2] = prop.getProperty(STR_DESCRIPTION) ;
                }
		catch(Exception e)
                {

		    System.err.println(""+e) ;
		    // An unreadable entry keeps its name and date but gets an empty description.
		    aastrOut[i][2] = "" ;
                }
            }
        }
	return aastrOut ;
    }


    /**
     * The null check is needed because Properties, as a Hashtable, throws on null values; the key
     * is then removed from arg whether or not it was copied.
     */
    protected final static void duplArg2Prop(Arguments arg, String strName, Properties prop)
    {
	String  strValue = arg.getValue(strName) ;
	if( strValue != null )
        {
	    prop.put(strName, strValue) ;
        }
	arg.eatValue(strName) ;
    }


    /**
     * The file name comes from Report-Name; if that file exists a message is printed, false is
     * returned and output keeps all its values.
     */
    public static boolean saveToFile(Arguments output)
    {

    	boolean rc  = false ;
    	try
        {
    	    Properties  prop = null ;
    	    String      strName = output.getValue(STR_REPORTNAME) ;

    	    prop = new Properties() ;

    	    FileOutputStream  fout  = null ;
    	    File    fl = getReportFile(strName) ;
    	    if( fl.exists() )
            {
    		System.out.println("file '" + strName  + "' already exists") ;
            }
    	    else
            {

    		// The where, group and order keys and the graph labels are saved too, though
    		// readFromFile does not copy them back.
    		duplArg2Prop(output, STR_REPORTNAME, prop) ;
    		duplArg2Prop(output, STR_DESCRIPTION, prop) ;
    		duplArg2Prop(output, STR_GRAPHTITLE, prop) ;
    		duplArg2Prop(output, STR_XAXISNAME, prop) ;
    		duplArg2Prop(output, STR_YAXISNAME, prop) ;

    		duplArg2Prop(output, "where", prop) ;
    		duplArg2Prop(output, "group", prop) ;
    		duplArg2Prop(output, "order", prop) ;

    		duplArg2Prop(output, "query", prop) ;
    		duplArg2Prop(output, "Xaxis", prop) ;
    		duplArg2Prop(output, "Yaxis", prop) ;
    		duplArg2Prop(output, "table", prop) ;
    		duplArg2Prop(output, "summary", prop) ;

    		fout = new FileOutputStream(fl) ;
    		// Writes the properties with "[values]" as the header comment line.
    		prop.store(fout, "[values]")  ;
    		fout.close() ;

    		rc = true ;
            }
        }
        catch(Exception e)
        {
        	String strError = e.toString() ;
        	System.out.println( strError) ;
        }

    	return rc ;
        }
    }
