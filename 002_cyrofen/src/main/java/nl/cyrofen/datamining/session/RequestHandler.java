package nl.cyrofen.datamining.session;

import java.io.OutputStream;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

/**
 * Interface definition for request handlers.
 *
 */
public interface RequestHandler {

    /**
     * Does the handler recognize the the request?
     * If so handleRequest will be called.
     * @param request The request-object
     * @return true if request can be handled
     */
    public boolean canHandleRequest(Request request);
    /**
     * Method to handle the request and generate a response.
     *
     * @param strSessionId The session id
     * @param request The request
     * @param arguments The arguments
     * @param rdbms The datamine connection
     * @param os The outputstream
     * @param hhif The header
     * @param pathInfo part of the url
     * @param realPath part of the url
     *
     * @return Error indicator
     */
    public int handleRequest(String strSessionId, Request request,
                                Arguments arguments, Rdbms rdbms,
                                OutputStream os, HttpHeaderWriterIF hhif,
                                String pathInfo, String realPath );

    /**
     * Lets the owner give the handler the sink to log to, separately from construction and from
     * handleRequest.
     */
    public void setLogSink( LogSink log );
}
