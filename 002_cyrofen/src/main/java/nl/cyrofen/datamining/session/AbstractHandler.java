package nl.cyrofen.datamining.session;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.SimpleLogger;

/**
 * In this class defined logger that will log all action that going on in the presentation
 * layer. Base class for the implementations of the RequestHandler interface.
 */

abstract class AbstractHandler implements RequestHandler {

    /** Logger sink */
    protected LogSink d_log = new SimpleLogger(System.out);

    
    /** Request is audited */
    private static final String STR_AUDIT = "AUDIT: ";

    
    /* (non-Javadoc)
    * @see nl.cyrofen.datamining.session.RequestHandler#setLogSink(nl.cyrofen.cea.logging.LogSink)
    */
    public void setLogSink(LogSink log) {
	    if(log != null)	{
	    	 this.d_log = log.getLocalLogSink(CrmCat.getProperties());
	   }
	
	}

	/**
	 * @param aLine 
	 */
	protected final void log(String aLine) {
	   
	    this.d_log.message("" + aLine);
	   
	}

	/**
	 * @param requestId 
	 * @param aLine 
	 */
	protected final void log(String requestId, String aLine) {
	   
	    this.d_log.message((requestId == null ? "" : "@" + requestId + ": ") + STR_AUDIT + aLine);
	   
	}
   
}
