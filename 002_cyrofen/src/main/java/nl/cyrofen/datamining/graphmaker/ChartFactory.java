/*
 * Finds the chart engine and handles the image files it writes. Settings come from the "custom"
 * IniProperties section, which is loaded once and kept in s_customProp. getChartEngine creates the
 * engine class named there by reflection, unless a class name is passed in. getFullPath turns a
 * bare file name into image directory + name + PNG extension and rejects any result outside that
 * directory. Both loadImage methods and deleteImage use it. One loadImage streams raw bytes after
 * writing a Content-Type header; the other decodes the file into a BufferedImage.
 */
package nl.cyrofen.datamining.graphmaker;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.util.IniProperties;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;
import nl.cyrofen.webserver.httputil.MIME;

public class ChartFactory {
	//
	//-------------------------------------------------- Constants
	//
    public static final String STR_FILE_EXT = MIME.FEXT_PNG[0];
    public static final String STR_MIME = "image/png";

	//
	//-------------------------------------------------- Member-Variablen
	//
    static IniProperties s_customProp = null;
    static String strIniSection = "custom";
    static String strParamChartClass = "chartEngineClassName";
    static final String STR_IMAGE_DIR = "OutputPath";
    protected static LogSink s_log = new NullLogger();
	//
	//-------------------------------------------------- Methoden
	//
    static final IniProperties getCustomProps(){
		// Built on first use and reused after that; the CrmCat class object is also cached, in
		// crmCatClass.
		if (s_customProp == null){
            s_customProp = new IniProperties(strIniSection, ((crmCatClass != null)? crmCatClass : (crmCatClass = classForName("nl.cyrofen.datamining.graphmaker.CrmCat"))));
		}
		return s_customProp;
	}

	public static ChartEngine getChartEngine(){
		return getChartEngine(null);
	}


	public static ChartEngine getChartEngine(String strClass){
		String strT = strClass;
			if (strT == null){
			// no class given: take the engine class defined in the properties
			strT = ChartFactory.getCustomProps().getProperty(strParamChartClass);
		}

		ChartEngine ret = null;
		try{
			// The class needs an accessible no-argument constructor. On the three caught
			// reflection failures the trace is printed and null is returned, so callers must check
			// for null. A class that is not a ChartEngine throws ClassCastException instead, and
			// so does a missing property, through Class.forName(null).
			ret = (ChartEngine)Class.forName(strT).newInstance();
			} catch (ClassNotFoundException e){
			e.printStackTrace();
			} catch (InstantiationException e){
			e.printStackTrace();
			} catch (IllegalAccessException e){
			e.printStackTrace();
			}
		return ret;
	}

	public static void loadImage(OutputStream os, HttpHeaderWriterIF header, String strFN){
		File f = new File(getFullPath(strFN));
		// File.length() is 0 for a missing file; the open in putImageInStream then fails and is
		// only logged.
		final int I_TOT_SIZE = (int)f.length();

        header.addEntry("Content-Type", STR_MIME);

        // The header gets only the Content-Type entry and is closed before any image bytes are
        // written to os.
        header.close();

        putImageInStream(f, os, I_TOT_SIZE);
	}
	
	public static String getFullPath(String strFN){
        String strImgDir = getImageDir();
        // With no OutputPath property, names resolve against the working directory. For example,
        // "charts" (made "charts" + separator by getDir) and name "s1" give "charts/s1" plus the
        // PNG extension.
        if (strImgDir == null){
            strImgDir = "";
        }
        String strFullPath = strImgDir + strFN + STR_FILE_EXT;
        checkInsideDir(strImgDir, strFullPath);
        return strFullPath;
	}

	private static void checkInsideDir(String strDir, String strPath){
		try{
			// An empty directory means the current directory. The trailing separator stops a
			// sibling such as "charts2" from passing as inside "charts".
			String strBase = new File(strDir.length() == 0 ? "." : strDir).getCanonicalPath();
			if (!strBase.endsWith(File.separator)){
				strBase = strBase + File.separator;
			}
			String strFile = new File(strPath).getCanonicalPath();
			// A name like "../x" canonicalises outside the base and is rejected. An IOException
			// during canonicalisation is turned into the same IllegalArgumentException.
			if (!strFile.startsWith(strBase)){
				throw new IllegalArgumentException("Invalid image file name: " + strPath);
			}
		} catch (IOException io){
			throw new IllegalArgumentException("Invalid image file name: " + strPath);
		}
	}

    public static String getImageDir(){
        return getDir(getCustomProps().getProperty(STR_IMAGE_DIR));
    }

    static final String getDir(String strImgDir){
        String ret = strImgDir;
        if (ret != null){
            // Both slash kinds become the platform separator and a trailing one is ensured, so
            // "a\b" on Unix gives "a/b/". A null value stays null.
            ret = ret.replace('/', File.separatorChar).replace('\\', File.separatorChar);
            if (!ret.endsWith(File.separator)){
                ret = (ret + File.separator);
            }
        }
        return ret;
    }

	// Load the image from a local file
	public static Image loadImage(String strFN){
		// Read failures also give null after printing the trace, as does ImageIO.read when no
		// reader recognises the file. A rejected name throws from getFullPath, since only
		// IOException is caught.
		if (strFN == null){
			return null;
		}
		BufferedImage img = null;
		try{
			String strFullPath = getFullPath(strFN);
			File f = new File(strFullPath);
			// Create a stream to the image
			FileInputStream fis = new FileInputStream(f);
			try{
				img = ImageIO.read(fis);
			} finally {
				fis.close();
			}
		} catch (IOException io){
			io.printStackTrace();
		}
		return img;
	}

	static final void putImageInStream(File f, OutputStream os, int iTotalSize){
		try{	
			// Create a stream to the image
			FileInputStream fis = new FileInputStream(f);
			DataInputStream dis = new DataInputStream(fis);
			try{
			// Store entire image in buffer
			// (Guaranteed to read the entire file)
			byte buf[] = new byte[iTotalSize];
			// The buffer size comes from the caller. A shorter file makes readFully throw
			// EOFException, which is logged and nothing is written. A longer file sends only its
			// first iTotalSize bytes.
			dis.readFully(buf);
			// Write buffer to stream
			os.write(buf);
			} finally {
				dis.close();
			}
		} catch (IOException io){
			s_log.printStackTrace(io);
		}
	}

     // Delete an existing image
	public static boolean deleteImage(String strFN){
		File f = new File(getFullPath(strFN));
		// Returns false when the file is missing or cannot be removed; names outside the image
		// directory throw before any delete.
		return f.delete();
    }

	public static final void setLogSink(LogSink log){
		if (log != null){
			// The default NullLogger is replaced by a sink derived with CrmCat's properties; a
			// null argument keeps the current sink.
			s_log = log.getLocalLogSink(CrmCat.getProperties());
		}
	}

	static final LogSink getLogSink(){
		return s_log;
	}
    
	static Class crmCatClass;
	
	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the call fits inside
	 * field-initialising expressions here and in KavaChartEngine.
	 */
	static Class classForName(String strClassName){
		try{
			return Class.forName(strClassName);
		} catch (ClassNotFoundException cnfe){
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
