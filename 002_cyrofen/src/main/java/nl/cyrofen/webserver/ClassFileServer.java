package nl.cyrofen.webserver;

import java.io.IOException;
import java.net.ServerSocket;

import nl.cyrofen.webserver.http.HTTPResponse;

/**
 * A ClassFileServer is a ClassServer that serves files from the local
 * filesystem.
 */
public class ClassFileServer extends ClassServer
{
    private final static int I_PORT_SECURE = 443;
    /**
     * Used when no port argument is given.
     */
    private static int iDefaultServerPort = I_PORT_SECURE;
    
    /**
     * Constructs a ClassFileServer that accepts connections on the given
     * server socket.
     * @throws IOException
     */
    public ClassFileServer(ServerSocket ss) throws IOException
    {
	    super(ss);
        // Every response from this server reports HTTP/1.0.
        HTTPResponse.setGlobalVersion("HTTP/1.0");
    }
	
    /**
     * The "main" method of the ClassFileServer
     * @param args[0] the iPort<code>port</code> on which to bind
     */
    public static void main(String[] args)
    {
	System.out.println("CONSUL/Webserver 0.1");
	System.out.println("usage is restricted to testing and demonstration only");
	System.out.println("running with Java " + System.getProperty("java.version")
			  + " by " + System.getProperty("java.vendor")
			  + " on " + System.getProperty("os.name")
			  + " " + System.getProperty("os.version")
			  + " (" + System.getProperty("os.arch") + ")"
			  + "");
	System.out.println();
	// With no arguments, only the usage text is printed and the server still starts on the default
	// port.
	if (args.length == 0)
	    System.out.println("USAGE: java ClassFileServer <port> [dir]");
	
	ServerSocket ss = null;
	int iPort = iDefaultServerPort;
	// A non-numeric port throws NumberFormatException out of main.
	if (args.length >= 1)
	    iPort = Integer.parseInt(args[0]);

      try
      {
        ss = new ServerSocket(iPort);
        System.out.println("listening on port " + iPort);
        // The constructor starts the listener thread, which keeps the JVM alive after main
        // returns.
        new ClassFileServer(ss);
      } catch (IOException e)
        {
          System.out.println("Unable to start ClassServer on port " +
            iPort + ": " + e.getMessage());
          e.printStackTrace();
          return;
        }
    }
}
