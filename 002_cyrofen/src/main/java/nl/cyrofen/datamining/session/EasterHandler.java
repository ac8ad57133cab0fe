/*
 * Serves the responses selected by the easter request parameter: canHandleRequest claims any
 * request carrying that parameter, and handleRequest picks one of two Site writers by its exact
 * value.
 */
package nl.cyrofen.datamining.session;

import java.io.OutputStream;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.site2.Site;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

/**
 * Class which handles the "easter" request from browser.
 * 
 *
 */
public class EasterHandler extends AbstractHandler implements RequestHandler {

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.session.RequestHandler#canHandleRequest(nl.cyrofen.datamining.base.Request)
	 */
	public boolean canHandleRequest(Request aRequest)
	{
		// A null request is rejected here, so handleRequest can call aRequest.getParam without its
		// own null check when dispatch goes through this method first.
		return (aRequest == null) ? false : 
			                                aRequest.isParam("easter");

	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.session.RequestHandler#handleRequest(java.lang.String, nl.cyrofen.datamining.base.Request, nl.cyrofen.datamining.base.Arguments, nl.cyrofen.rdbms.Rdbms, java.io.OutputStream, nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF, java.lang.String, java.lang.String)
	 */
	public int handleRequest(String expertName, Request aRequest, Arguments aFormArgs, Rdbms aRdbms, OutputStream anOutputStream, HttpHeaderWriterIF aHeaderResponse, String aCharset, String aPathInfo) {

		String easter = aRequest.getParam("easter");		
		if(easter != null){
			// Values are compared case-sensitively; any value other than the two listed writes
			// nothing to the header or the stream.
			if("consul".equals(easter))
				Site.createEaster(aHeaderResponse, anOutputStream);
			else if ("collective".equals(easter)){
				Site.createEasterImage(aHeaderResponse, anOutputStream);				
			}
		}
		// The result is 0 whether or not anything was written.
		return 0;
	}    
}
