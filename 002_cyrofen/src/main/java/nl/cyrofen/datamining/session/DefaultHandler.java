/*
 * Acts as the last-resort handler: canHandleRequest accepts every request and logs it as unknown,
 * and handleRequest passes the same arguments unchanged to EmptyHandler, which sets the expert
 * name to dashboard before handing off to ExpertHandler.
 */
package nl.cyrofen.datamining.session;

import java.io.OutputStream;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

/**
 * Class for handling default (unknown) requests.
 */
public class DefaultHandler extends EmptyHandler {
    
    /* (non-Javadoc)
     * @see nl.cyrofen.datamining.session.RequestHandler#canHandleRequest(nl.cyrofen.datamining.base.Request)
     */
    public boolean canHandleRequest(Request aRequest)
    {
        // Default implementation: return true
        this.log("Unknown request \"" + createRequestContent(aRequest) + "\" the Dashbouard page was generated.");
        // Returning true unconditionally means any request reaching this handler gets answered; a
        // null request still produces a log line, because createRequestContent substitutes fixed
        // text for null.
        return true;
    }

    
    /* (non-Javadoc)
     * @see nl.cyrofen.datamining.session.RequestHandler#handleRequest(java.lang.String,nl.cyrofen.datamining.base.Request,nl.cyrofen.datamining.base.Arguments,nl.cyrofen.rdbms.Rdbms,java.io.OutputStream,nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF,java.lang.String,java.lang.String)
     */
    public int handleRequest(String aExpertName, 
                              Request aRequest, 
                              Arguments aHttpArgs, 
                              Rdbms aRdbms,
                              OutputStream anOutputStream,
                              HttpHeaderWriterIF aHeaderResponse,
                              String aCharset,
                              String aPathInfo) 

    {

        // Delegating keeps EmptyHandler's argument checks, so a null expert name, request,
        // arguments, database or output stream yields -1 instead of a rendered page.
        return super.handleRequest
            (aExpertName
             , aRequest
             , aHttpArgs
             , aRdbms
             , anOutputStream
             , aHeaderResponse
             , aCharset
             , aPathInfo);
    }

}
