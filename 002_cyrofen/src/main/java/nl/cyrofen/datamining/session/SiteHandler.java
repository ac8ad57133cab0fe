/*
 * Answers requests that carry the about parameter by writing the about page through
 * Site.createAbout, passing it the navig and navname arguments.
 */
package nl.cyrofen.datamining.session;

import java.io.OutputStream;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.site2.Site;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

public class SiteHandler extends AbstractHandler implements RequestHandler {
	/**
	 ** inquiry request - handler
	 */
	public boolean canHandleRequest(Request request) {
		// A null request is never claimed.
		return request == null ? false : request.isParam("about");
	}

	public int handleRequest(final String strSessionId, final Request request,
			final Arguments arguments, final Rdbms cn, OutputStream binOut,
			HttpHeaderWriterIF hhw, String uRL_File_AND_Get, String downloadURL) {

		if (request.isParam("about"))
			Site.createAbout(arguments.getValue("navig"), arguments
					.getValue("navname"), hhw, binOut);

		// Returns 0 whether or not the page was written.
		return 0;
	}
} // class SiteHandler
