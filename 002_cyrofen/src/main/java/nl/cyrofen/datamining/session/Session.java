package nl.cyrofen.datamining.session;

import java.io.OutputStream;

import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

/*
    A session is a (long-lived) class that handles request related to a specific user.
    The session should recognize these requests from the cookies or parameters in the request.
*/

interface Session {
    /**
     * Result codes of handleRequest; CANCELED is the only negative value and UNKNOWN is zero.
     */
    public static final int CANCELED = -1;
    public static final int UNKNOWN = 0;
    public static final int NOTHANDLED = 1;
    public static final int HANDLED = 2;
    public static final int CLOSEINERROR = 3;
    public static final int CLOSESESSION = 4;

    public int handleRequest( Request request, OutputStream os, HttpHeaderWriterIF hhif );
    public void close();
    public void setPrincipal( String serverName, String userName, String passWord );
    public boolean isPrincipalSet();
    public String getUserName();
}
