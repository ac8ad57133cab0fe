/*
 * Exchanges Java-serialized objects with a servlet over a URL connection. setConnection stores a
 * connection for the URL and sets the connected flag, and getData and getObject return null until
 * that has succeeded. After that, each exchange reopens a fresh connection from the stored URL,
 * because a URLConnection serves a single request. getData writes the request and reads one reply.
 * The methods are synchronized because they share the one conn field.
 */
package nl.cyrofen.datamining.gwapplet;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JApplet;

public class ConnectionApplet extends JApplet {

	private URLConnection conn = null;

	private boolean connected = false;

	protected static final boolean B_SHOW_COMMUNICATION = true;

	public synchronized boolean setConnection(String servletPath) {
		if (B_SHOW_COMMUNICATION)
			log(servletPath);

		try {
			URL url = new URL(servletPath);
			conn = url.openConnection();
			connected = true;
			return true;
		} catch (MalformedURLException mue) {
			log("ConnectionApplet::setConnection::" + mue);
			mue.printStackTrace();
		} catch (IOException ie) {
			log("ConnectionApplet::setConnection::" + ie);
			ie.printStackTrace();
		}

		return false;
	}

	public synchronized String getData(String request) {
		// reconnect is reached only when connected is true, which also means conn is non-null.
		if (!connected || !reconnect()) {
			return null;
		}

		sendObject(conn, request);

		String data = (String) getObject(conn);

		if (B_SHOW_COMMUNICATION) {
			// Only replies shorter than 100 characters are echoed, which keeps large payloads off
			// the console.
			if (data != null && data.length() < 100) {
				log(data);
			}
		}

		return data;
	}

	public synchronized Object getObject(Object request) {
		if (!connected || !reconnect()) {
			return null;
		}

		Object data = getObject(conn);

		if (B_SHOW_COMMUNICATION) {
			log("getObject from servlet -- OK !");
		}

		return data;
	}

	private synchronized void sendObject(URLConnection conn, Object request) {
		try (ObjectOutputStream oos = new ObjectOutputStream(conn.getOutputStream())) {
			oos.writeObject(request);
			oos.flush();
		} catch (IOException ie) {
			log("ConnectionApplet::sendObject::" + ie);
			ie.printStackTrace();
		}
	}

	private synchronized Object getObject(URLConnection conn) {
		Object o = null;

		// Try-with-resources closes the stream after the single read.
		try (ObjectInputStream ois = new ObjectInputStream(conn.getInputStream())) {
			o = ois.readObject();
		} catch (IOException ie) {
			log("ConnectionApplet::getObject" + ie);
			ie.printStackTrace();
		} catch (ClassNotFoundException cnfe) {
			log("ConnectionApplet::getObject" + cnfe);
			cnfe.printStackTrace();
		}

		// A null result, whether from a failed read or a null reply, sends the browser to the
		// applet's code base; the catch keeps a missing applet context from failing the call.
		try {
			if (null == o) {
				getAppletContext().showDocument(getCodeBase());
			}
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}

		return o;
	}

	private boolean reconnect() {
		try {
			conn = conn.getURL().openConnection();
			return true;
		} catch (IOException ie) {
			log("ConnectionApplet::reconnect::" + ie);
			ie.printStackTrace();
		}
		return false;
	}

	protected void log(String message) {
		System.out.println(message);
	}

}
