/*
 * Handles requests that carry the reloadini parameter. It asks the session manager to reload the
 * ini settings using that parameter's value and the session id, then writes a ReloadIni message
 * reading succeeded or failed.
 */
package nl.cyrofen.datamining.session;

import java.io.OutputStream;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.site2.Site;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

/**
 * handle request: reload the ini settings
 *
 */
public class ReloadHandler extends AbstractHandler implements RequestHandler {
    public final static String STR_TRIGGER= "reloadini";

    private SessionManagerImpl sessionManager = null;

    public ReloadHandler(SessionManagerImpl sessionManager) {
        this.sessionManager = sessionManager;
    }

    public boolean canHandleRequest(Request request) {
        // A null request is declined rather than dereferenced.
        if (request == null) {
            return false;
        }else {
            return request.isParam(STR_TRIGGER);
        }
    }

    public int handleRequest(String strSessionId, Request request,
            Arguments arguments, Rdbms rdbms, OutputStream os,
            HttpHeaderWriterIF hhif, String pathInfo, String realPath) {

        String complete = "succeeded";
        // doReload decides the outcome; a false return changes the reported text to failed.
        if( !sessionManager.doReload(request.getParam(STR_TRIGGER),strSessionId) ) {
            complete = "failed";
        } //if

        Site.createMessage( hhif, os, "ReloadIni", ReportFactory.createText( complete ), null, null );

        // Returns 0 whatever the reload outcome; the result appears only in the message written to
        // the output.
        return 0;
    }

}
