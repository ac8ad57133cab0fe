package nl.cyrofen.datamining.imaging;

import Acme.JPM.Encoders.GifEncoder;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.util.IniProperties;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

/**
 * This is the entry point to all kinds of image creation processes that are needed
 * throughout the project.
 * Basically we have 2 types of images/graphs:
 * <ol>
 * <li>A module creates an image (graphic) using some Java drawing method (e.g. Rectangle, Color fill, etc.)</li>
 * <li>A module creates an image 'on the fly' from native image data.</li>
 * </ol>
 */
public class Imaging {  
   
	/** The package that holds the creator classes. */
    static final String STR_CLASSBASE = "nl.cyrofen.datamining.imaging";
	
	/** The class ID that we dedicate our strings to. */ 
	static final String STR_CLASS = "Imaging";
    
	/** Maps image types to creator class names. */
	static Properties pool = null;
	
	/** The Log service of the CEA. */ 
	protected static LogSink s_log = new NullLogger();
    
	/**
	 * For using a custom log sink.
	 * @param ls The CEA logger to use
	 */
	public final static void setLogSink(LogSink ls) {
		// A null argument keeps the current log sink.
		if (ls != null) {
			s_log = ls;
		}
	}
    
	/**
	 * Obtains the log sink.
	 * @return The log sink for logging messages
	 */
	public static final LogSink getLogSink() {
		return s_log;
	}
	
	/**
	 * Gets the creator that matches this image type.
	 * @param i_sMime the image type to look up
	 * @return the matching creator, or an empty image creator if none could be made
	 */
	protected static GraphicsCreator getCreator(String i_sMime) {
		// Obtain the class identification information to start the imaging
		GraphicsCreator creator = null;
		if (pool == null) {
			// The mapping is loaded on first use and kept for all later calls.
			pool = new IniProperties("imagers", STR_CLASSBASE + "." + STR_CLASS);
		}
		String classname = null;
		try {
			if (i_sMime != null) {
				classname = pool.getProperty(i_sMime); 
			}
			if (classname != null) {
				// The property value is a class name relative to this package. It needs a public
				// no-argument constructor and must implement GraphicsCreator; any failure is
				// logged and falls back below.
				Class clazz = Class.forName(STR_CLASSBASE + "." + classname);
				creator = (GraphicsCreator) clazz.newInstance();
			}
		} catch (Throwable e) { // e.g. if property was not found
			e.printStackTrace();
			s_log.printStackTrace(e);
			s_log.message("  " + i_sMime + " -> " + STR_CLASSBASE + "." + classname);
		}
		// Never returns null, so the caller always gets a creator.
		if (creator == null) { // give out an empty GIF image in stead
			creator = new ImageEmpty();
		}
		return creator;
	}
	
    /**
	 * Returns the base image  with this mime-type (like image/gif).
	 * @param i_sMime The MIME types that identifies which creator to run
	 * @param i_destination The destination arguments where this routine will write the results to
	 * @param i_source The execution arguments wih newly arrived information for this image
	 * @param i_OutputStream The OutputStream to write the graphic to
	 * @param i_headerWriter Routine to format the status headers
	 */
    public static void createImage(String i_sMime, Arguments i_destination, Arguments i_source, OutputStream i_OutputStream, HttpHeaderWriterIF i_headerWriter) throws IOException {
        try {
			// Obtain the class identification information to start the imaging
			GraphicsCreator creator = getCreator(i_sMime);
			BufferedImage aImage = null;
			if (creator != null) {
			    creator.obtainData(i_destination, i_source);
				aImage = creator.createGraphics();
			}
			
			// Now write the image (if no image could be obtained, write an empty response)
			if (aImage == null) { // no image
				// Send the header
				i_headerWriter.addEntry("Content-length", "0");
				i_headerWriter.close();				
			} else {
				// Get the graphic data in GIF format
				// Send the header
				i_headerWriter.addEntry("Content-type", "image/gif");
				// The headers are closed before encoding so they precede the image bytes. The
				// output is always GIF, whatever i_sMime was.
				i_headerWriter.close();				
				GifEncoder ge = new GifEncoder(aImage, i_OutputStream);
	            ge.encode();
			}
        } catch (Throwable e) {
            // Every failure, including I/O errors, is only logged here; once the headers are
            // closed, an encoding failure leaves a partial response.
            s_log.printStackTrace(e); // create only stack trace
        }
    }
	
}
