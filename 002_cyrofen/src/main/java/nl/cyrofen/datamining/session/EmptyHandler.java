/*
 * Renders the dashboard for requests without content: canHandleRequest accepts a non-null request
 * whose isEmpty is true and logs it, and handleRequest checks its arguments, sets the expert name
 * to dashboard on the request and hands the call to ExpertHandler.
 */
package nl.cyrofen.datamining.session;

import java.io.OutputStream;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

/**
 * Class for handling empty requests
 */
public class EmptyHandler extends ExpertHandler implements RequestHandler {
    
    /* (non-Javadoc)
     * @see nl.cyrofen.datamining.session.RequestHandler#canHandleRequest(nl.cyrofen.datamining.base.Request)
     */
    public boolean canHandleRequest(Request aRequest)
    {
        // A null request counts as not empty, so it is never claimed here.
        boolean bIsEmpty = (aRequest == null) ? false : aRequest.isEmpty();

        if(bIsEmpty) {
           this.log("Request \"" + createRequestContent(aRequest) + "\" is empty: the Dashboard page was generated.");
        }

        return bIsEmpty;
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
        // Only five arguments are checked; the header writer, charset and path info may still be
        // null here.
        int rc = (aExpertName == null || aRequest == null || aHttpArgs == null || aRdbms == null || anOutputStream == null) ? 1 : 0;
        
        if(rc == 0) {
            // We want to display the dashboard here
            aRequest.setExpertName("dashboard");
            // The expert name is set on the request before this call, so the parent handles it as
            // a dashboard request whatever expert it named before.
            rc = super.handleRequest
                (aExpertName
                 , aRequest
                 , aHttpArgs
                 , aRdbms
                 , anOutputStream
                 , aHeaderResponse
                 , aCharset
                 , aPathInfo);
        }
        else {
            // The 1 from the argument check is replaced by -1, so callers see -1 for missing
            // arguments.
            rc = -1;
        }

        return rc;
    }

    /**
     * Creates content for this request
     * @param aRequest
     * @return String with the content
     */
    protected String createRequestContent(Request aRequest)
    {
        // Fallback text for the log line when the request is null.
        String sContent = "there are not data";
        
        if(aRequest != null) {
            sContent = aRequest.getAllParams().toString();
        }

        return sContent;
    }
}
