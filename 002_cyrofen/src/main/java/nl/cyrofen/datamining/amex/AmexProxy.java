package nl.cyrofen.datamining.amex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

public class AmexProxy {
  /**
   * A null or empty value gives the default. A non-numeric value throws NumberFormatException,
   * which main catches and prints.
   */
  static int getInt(String p_value, int p_default) {
    int result = p_default;
    if (null != p_value && 0 < p_value.length()) {
      result = Integer.parseInt(p_value);
    }
    return result;
  }

  public static void main(String[] p_args) throws java.io.IOException {
    System.out.println("Proxy - (c) 2007 Sample Co, a Demo Group company ");
    System.out.println();
    if (4 != p_args.length) {
      System.out.println(" <listen port> <target address> <target port> <http header>");
    } else {
      try {
        String strHost = p_args[1];
        int iPort = AmexProxy.getInt(p_args[2], 80);
        // The listen port comes from the first argument and defaults to 88. The target port comes
        // from the third and defaults to 80.
        int iListen = AmexProxy.getInt(p_args[0], 88);
        System.out.println("Starting proxy for " + strHost + ":" + iPort + " on port " + iListen);
        runServer(strHost, iPort, iListen, p_args[3]);
      } catch (Exception e) {
        System.err.println(e);
      }
    }
  }

  /** runs a single-threaded proxy server on 
    * the specified local port. It never returns. 
    */
  public static void runServer(String host, int remoteport,
     int localport, final String header) throws IOException {
    if (null != header
    &&  0 < header.length()) {
      System.out.println("http header to insert: " + header);
    }
    // Create a ServerSocket to listen for connections with
    ServerSocket ss = new ServerSocket(localport);
    // Both buffers are allocated once and reused for every accepted connection.
    final byte[] request = new byte[4096];
    byte[] reply = new byte[4096];
    
    while(true) {
      Socket client = null, server = null;
      try {
        // Wait for a connection on the local port
        client = ss.accept();
        final InputStream inFromClient =
            client.getInputStream();
        final OutputStream outToClient =
            client.getOutputStream();
        
        // Make a connection to the real server.
        // If we cannot connect to the server, send an error to the
        // client, disconnect, and continue waiting for connections.
        try {
          server = new Socket(host, remoteport);
        } catch (IOException e) {
          PrintWriter out = new PrintWriter(outToClient);
          out.print("Proxy server cannot connect to " + host + ":"+ remoteport + ":\n" + e + "\n");
          out.flush();
          client.close();
          // The finally block below still runs on continue and closes the client socket.
          continue;
        }
        
        // Get server streams.
        final InputStream inFromServer =
        server.getInputStream();
        final OutputStream outToServer =
        server.getOutputStream();
        
        // a thread to read the client's requests and pass them
        // to the server
        Thread t1 = new Thread() {
            public void run() {
              try {
            	PrintWriter outPrinter =
                  new PrintWriter(outToServer);
            	
            	// Only the first line is read through this helper. Everything after it is copied
            	// as raw bytes below.
            	String strFirstLine = getOnlyOneLine(inFromClient);
                // interpret (and adjust) request
            	// add '\n' to allow 'telnet 80' debugging
            	System.out.println("Request: ");
            	System.out.println("1st Line: ");
            	System.out.println("> " + strFirstLine);
            	outPrinter.print(strFirstLine + "\r\n");
            	// The header goes right after the first line, so it becomes the first header field
            	// the server sees.
            	if (null != header
               &&  0 < header.length()) {
            	  outPrinter.print(header + "\r\n");
            	  System.out.println("+ " + header);
            	}
            	outPrinter.flush();
            	// Read the (remaining part of) request from the client and pass it on to the server.
            	int bytes_read;
            	// Each chunk goes to the server and is also echoed to standard output.
            	while ((bytes_read = inFromClient.read(request)) != -1) {
                  outToServer.write(request, 0, bytes_read);
                  System.out.write(request, 0, bytes_read);
                  outToServer.flush();
                }
              	System.out.println("outside read request loop");
              }
              catch (IOException e) { /* SocketException expected */ }
              // The client closed the connection to us, so close our
              // connection to the server. 
              try{ outToServer.close(); } catch (IOException e) {}
            }
        };
        
        // Start the client-to-server request thread running
        t1.start();
        
        // Read the server's responses and pass them back to the client.
        try {
          int bytes_read;
          // This copy runs on the accepting thread, so no new connection is accepted until the
          // server closes or fails.
          while ((bytes_read = inFromServer.read(reply)) != -1) {
            outToClient.write(reply, 0, bytes_read);
            outToClient.flush();
    		System.out.println("Response: #bytes="+bytes_read);
          }
        } catch (IOException e) { /* SocketException expected */ }
        
        System.out.println("outside Response loop");
        // The server closed its connection to us, so we close our 
        // connection to our client.
        outToClient.close();
      }catch (IOException e) { System.err.println(e); }
      finally {
        // Both sockets are closed here whatever path ended the connection.
        try {
          if (server != null) server.close();
          if (client != null) client.close();
        }catch (IOException e) {}
      }
    }
  }

  /**
   * Returns the first line without its terminator, or an empty string if the stream ends first.
   */
  static String getOnlyOneLine(InputStream p_is) throws IOException {
	String result = "";
	int iChar = 1;
	// Reads one byte at a time until '\n', end of stream (-1) or a NUL byte (0), so a NUL ends the
	// line early.
	while (0 < iChar) {
	  iChar = p_is.read();
	  // Bytes with codes up to 13 are dropped, which removes CR, LF and tabs. "GET / HTTP/1.0\r\n"
	  // yields "GET / HTTP/1.0".
	  if (13 < iChar) result = result + (char)iChar;
	  if (10 == iChar) iChar = -1;
	}
	return result;
  }
}
