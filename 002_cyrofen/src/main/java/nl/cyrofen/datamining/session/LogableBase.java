/*
 * Holds the log sink shared by its subclasses and builds file-backed sinks. setLogSink replaces
 * the shared sink with the local sink derived from the CrmCat properties. openLogFile wraps a
 * BinLogger in a CrmLogger and falls back to a NullLogger when building it throws, so it never
 * returns null.
 */
package nl.cyrofen.datamining.session;

import java.io.File;

import nl.cyrofen.cea.logging.BinLogger;
import nl.cyrofen.cea.logging.CrmLogger;
import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;

/**
 *  manage log session to log file
 */
public class LogableBase {

    /**
     * Starts as a NullLogger, so s_log is non-null even before setLogSink runs.
     */
    protected static LogSink	s_log				= new NullLogger();
    protected static int      	NUM_BIN_FILES		= 10;
    protected static int      	NUM_LINES_PER_BIN	= 1000;
    
	/**
	 * Sets the global log sink to use
	 * @param sink
	 */	
	public static void	setLogSink( LogSink sink ) {
		// A null sink is ignored and the current sink stays in place.
		if( sink != null ) {
			s_log = sink.getLocalLogSink(CrmCat.getProperties());
		}
	}

	protected static LogSink openLogFile( String strFilePathName ) {
		return openLogFile(strFilePathName, NUM_BIN_FILES, NUM_LINES_PER_BIN);
	}
	
	/**
	 * Any Exception while building the file logger is reported on stderr and replaced by a
	 * NullLogger rather than passed to the caller.
	 */
	protected static LogSink openLogFile( String strFilePathName, int numBinFiles, int numLinesPerBinFile ) {
		LogSink result = null;
	    try {
	        File file = new File( strFilePathName );
	        result = new CrmLogger(new BinLogger(file, numLinesPerBinFile, numBinFiles), CrmCat.getProperties());
	    } catch( Exception e ) {
	        System.err.println( "error opening log file '" + strFilePathName + "'" );
	        result = new NullLogger();
	    }
	    return result;
	}
	
}
