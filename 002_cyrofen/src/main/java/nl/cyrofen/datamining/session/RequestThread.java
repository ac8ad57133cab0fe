package nl.cyrofen.datamining.session;

import java.net.Socket;

/**
 *  run the next request as a thread
 * @see RequestHandler
 * @see SessionManagerImpl
 */

class RequestThread extends Thread {

    Socket socket = null;
    SessionManagerImpl sessionManager = null;

    RequestThread( Socket socket, SessionManagerImpl sessionManager ) {
        super( "RequestThread" );
        this.socket = socket;
        this.sessionManager = sessionManager;
    }

    /**
     * Each socket is served on its own thread; all request work happens in handleRequest1.
     */
    public void run(){
        sessionManager.handleRequest1(socket);
    } //run

}
