/*
 * Keeps all live sessions in a map keyed by session id and routes each incoming request to its
 * session. listen accepts sockets and hands each one to a RequestThread. handleRequest1 reads the
 * request lines and the cookie from the socket. handleRequest2 then prunes stale sessions, finds
 * or creates the SessionState through getSessionState, and calls handleRequest. handleRequest runs
 * an abuse check before passing the request on through tempRerouteRequest and
 * handleSessionRequest, and its return code decides whether the session is removed. Time limits,
 * the cookie name and the upload size limit are static, set by the constructors and by doReload.
 */
package nl.cyrofen.datamining.session;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.CommandDelTempFile;
import nl.cyrofen.datamining.base.OptionBase;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.base.RequestImpl;
import nl.cyrofen.datamining.report.csv.SettingsCSV;
import nl.cyrofen.datamining.report.html.ReportElementToHTML;
import nl.cyrofen.datamining.role.CeaRoles;
import nl.cyrofen.datamining.site2.MenuBar;
import nl.cyrofen.datamining.site2.Site;
import nl.cyrofen.util.IniProperties;
import nl.cyrofen.webserver.httpheader.HttpHeaderDirect;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

/**
 **
 ** Karakteristieken/termen
 **
 ** - sessionmanager, houdt sessies in de gaten
 **
 */
public class SessionManagerImpl implements SessionManager {
	/**
	 * Maps session id to its SessionState. Entries are added in getSessionState and removed in
	 * removeSession; Hashtable makes each single get, put or remove synchronized.
	 */
	Map htSessionState = new Hashtable();
	// sessie-id's moeten onvoorspelbaar zijn
	static Random s_random = new SecureRandom();
	private final static int TIME_CONST = 60; // 60
	private final static int MAX_HOURS_SESSION = 12;
	private final static int MAX_MINUTES = 5;
	private final static int THOUSAND = 1000;
	/**
	 * Default session limit in seconds: 12 * 60 * 60 = 43200. loadProps replaces it when a timeout
	 * setting exists.
	 */
	static long ageLimit = MAX_HOURS_SESSION * TIME_CONST * TIME_CONST; // sec
	/**
	 * Default idle limit, after which a session's connection may be dropped: 5 * 60 = 300 seconds.
	 */
	static long ageLimitConnection = MAX_MINUTES * TIME_CONST; // sec
	/**
	 * Messages are discarded until setLogSink installs another sink.
	 */
	static LogSink s_log = new NullLogger();

	/**
	 * Name of the cookie that carries the session id, read by getSessionIdFromCookie and written
	 * by getSessionState.
	 */
	public static String s_strCookie = "MINERCOOKIE";
	public static boolean s_bAllowReloadIni = true; // reloaden van .ini
													// toegestaan ?

	private final static boolean B_LOG_SESSION_END = false;
	private final static boolean B_LOG_SESSION_START = true;
	private final static boolean B_DEBUG_REQUEST = false;
	private final static int KILO = 1024;
	/**
	 * Holds kilobytes until loadOptions multiplies it by 1024, giving a default of 1024 * 1024 =
	 * 1048576 bytes.
	 */
	public static int s_iMaxFileSize = KILO; // op te geven in K.

	/**
	 * Handlers are registered first, then session settings and options are read, then the
	 * resulting settings are logged.
	 */
	public SessionManagerImpl() {
		// Alle request-handlers aan de sessionmanager toevoegen.
		buildHandler();

		loadProps();
		loadOptions();

		showStartupMessage();
	}

	public SessionManagerImpl(IniProperties iniProps) {
		// gebruikt Properties die al ingelezen zijn.

		// Alle request-handlers aan de sessionmanager toevoegen.
		buildHandler();

		// Only the session settings come from iniProps; loadOptions still reads its own Options
		// section.
		loadProps(iniProps);
		loadOptions();

		showStartupMessage();
	}

	/***************************************************************************************
	 * Alle request-handlers aan de sessionmanager toevoegen.
	 **************************************************************************************/
	public final void buildHandler() {
		// Registration is skipped when Handler.canHandleRequest(null) returns true.
		if (!Handler.canHandleRequest(null)) {
			Handler.setLogSink(s_log);
			Handler.addHandler(new SiteHandler());
			Handler.addHandler(new HelpHandler());
			Handler.addHandler(new ImageHandler());
			Handler.addHandler(new EasterHandler());
			Handler.addHandler(new ExportPcyHandler());
			Handler.addHandler(new GraphHandler());
			Handler.addHandler(new AppletHandler());
			// The reload handler is registered only if reloading is allowed at the moment this
			// runs.
			if (s_bAllowReloadIni)
				Handler.addHandler(new ReloadHandler(this));
			Handler.addHandler(new StatusHandler(this));
			Handler.addHandler(new ExportCrHandler());
			Handler.addHandler(new ExpertHandler());
			Handler.addHandler(new EmptyHandler());
		}
	}

	protected void showStartupMessage() {
		s_log.message("SessionManagerImpl startup");
		s_log.message("  SessionAgeLimit = " + ageLimit + " sec");
		s_log.message("  ConnectionLimit = " + ageLimitConnection + " sec");
		s_log.message("  cookie-string some thing= " + s_strCookie);
		s_log.message("  reload of .ini allowed : " + s_bAllowReloadIni);
	}

	/***************************************************************************************
	 * Loads the properties ...
	 **************************************************************************************/
	protected void loadProps() {
		// Reads the Session section of the ini file, named after the runtime class.
		IniProperties properties = new IniProperties("Session", getClass()
				.getName());
		loadProps(properties);
	}

	protected void loadProps(IniProperties properties) {
		String value;

		// cookie name
		value = properties.getProperty("cookie");
		if (value != null)
			s_strCookie = new String(value);

		// set session age limit
		value = properties.getProperty("timeout");
		// timeout is given in minutes and stored in seconds, so timeout=30 gives 30 * 60 = 1800. A
		// non-numeric value makes Integer.parseInt throw NumberFormatException out of loadProps.
		if (value != null)
			ageLimit = TIME_CONST * Integer.parseInt(value); // minutes

		// set session age limit for connection if no clickings for a while
		value = properties.getProperty("ConnectionTimeout");
		// Same conversion for the idle limit: ConnectionTimeout=10 gives 600 seconds.
		if (value != null)
			ageLimitConnection = TIME_CONST * Integer.parseInt(value); // minutes

	}

	protected void loadOptions() {
		IniProperties iniOptions = new IniProperties("Options", getClass()
				.getName());
		s_iMaxFileSize = OptionBase.getOption(iniOptions, "MaxFileSize",
				s_iMaxFileSize);
		// Converts kilobytes to bytes, so MaxFileSize=2048 gives 2097152.
		s_iMaxFileSize *= KILO;
	}

	/**
	 * Seconds since the epoch, the unit used by SessionState.getLastUse and by both age limits.
	 */
	public static long getCurrentTime() {
		return System.currentTimeMillis() / THOUSAND;
	}

	/**
	 ** Listen to a socket for requests
	 */
	public void listen(int port) throws IOException {
		Socket socket = null;
		boolean bListen = true;
		ServerSocket serverSocket = null;
		// try listening to the port provided
		try {
			// A bind failure is logged and rethrown, so the accept loop is never entered.
			serverSocket = new ServerSocket(port);
			s_log.message("startup; listening to port: "
					+ serverSocket.getLocalPort() + " on "
					+ serverSocket.getInetAddress());
		} catch (IOException e) {
			String strMsg = "startup; could not listen on port: " + port + ", "
					+ e.getMessage();
			s_log.severe(strMsg);
			throw e;
		}

		// accept any connect and start a requestthread to process the request
		while (bListen) {
			socket = null;
			try {
				// An IOException from accept is logged and the loop continues. Any other Exception
				// or Error ends the loop, after which the server socket is closed.
				socket = serverSocket.accept();
			} catch (IOException e) {
				s_log.severe("ServerSocket.accept failed: " + port + ", "
						+ e.getMessage());
			} catch (Exception e) { // standard try-catch-block is
									// not sufficient
				System.err.println("FATAL @ SMI.listen : " + e.getMessage());
				bListen = false;
			} catch (Error e) {
				System.err.println("FATAL @ SMI.listen : " + e.getMessage());
				bListen = false;
			}

			// Each accepted connection is served on its own RequestThread, so the loop returns to
			// accept without waiting for the request.
			if (socket != null)
				(new RequestThread(socket, this)).start(); // separate thread
															// that handles the
															// request
		}

		// at the end: close the server socket
		try {
			s_log.message("closing server socket");
			serverSocket.close();
		} catch (IOException e) {
			String strMsg = "could not close server socket; " + e.getMessage();
			s_log.message(strMsg);
		}
	}

	/**
	 ** verwijder een sessie
	 */
	protected void removeSession(String sSessionId) {
		// audittrail
		if (B_LOG_SESSION_END) {
			// B_LOG_SESSION_END is false, so the Logoff line is the one logged.
			s_log.message("@" + sSessionId + ": AUDIT: Session end");
		} else {
			s_log.message("@" + sSessionId + ": AUDIT: Logoff.");
		}
		// code
		s_log.message("@" + sSessionId + " removing session ");

		// Precondition: sSessionId must be in the map. The session is closed before its entry is
		// removed.
		SessionImpl session = (SessionImpl) ((SessionState) htSessionState
				.get(sSessionId)).getSession();
		session.close();
		htSessionState.remove(sSessionId);
	}

	/**
	 ** Verwijderd sessies waarvoor de lastUse reeds langer dan ageLimit sec.
	 * geleden is
	 */
	public synchronized void removeOldSessions() {
		// An ageLimit of zero or below turns pruning off.
		if (ageLimit > 0) {
			long currentTime = getCurrentTime();

			// Iterates over a copy, so removeSession can delete map entries during the loop.
			List sessions = new ArrayList(htSessionState.values());

			Iterator it = sessions.iterator();
			while (it.hasNext()) {
				SessionState state = (SessionState) it.next();
				synchronized (state) { // sta alleen een update toe als de
										// state niet wordt gebruikt !!
					String sSessionId = state.getSessionId();
					// Idle time in seconds. With the defaults, an idle time of 600 with no request
					// running exceeds 300 but not 43200, so only the connection is removed and the
					// session stays.
					long lastUse = currentTime - state.getLastUse();
					if (lastUse > ageLimit) {
						removeSession(sSessionId);
					} else if (lastUse > ageLimitConnection
							&& state.getCount() == 0) {
						// The connection is dropped only when the count kept by
						// handleSessionRequest is zero, meaning no request is being handled.
						SessionImpl ms = (SessionImpl) state.getSession();
						if (ms != null && ms.removeConnection()) {
							// connectie weggehaald
						}
					}
				}
			}
		}
	}

	public synchronized void showSessions() {
		long currentTime = getCurrentTime();

		// loop door sessie
		Iterator it = new ArrayList(htSessionState.values()).iterator();
		if (!it.hasNext()) {
			s_log.message("no active sessions");
		}
		while (it.hasNext()) {
			SessionState state = (SessionState) it.next();
			String sSessionId = state.getSessionId();
			long lastUse = state.getLastUse();

			SessionImpl ms = (SessionImpl) state.getSession();

			// lastUse and age are both in seconds.
			String s = " session: lastused@" + lastUse + " age="
					+ (currentTime - lastUse) + "(sec)" + " key="
					+ sSessionId + ms.toString();
			s_log.message(s);
		}

	}

	/**
	 * Reads a line-based protocol. Line one is either a request string or MPFD, and line two holds
	 * the cookies. For MPFD, line three is handed to parseContent, and line four is the content
	 * length in bytes.
	 */
	public void handleRequest1(Socket socket) {
		String strSessionId;
		String strMPFD;
		String strCookies;
		int iContLen = 0;

		try {
			// The startup settings are logged again on every request.
			showStartupMessage();

			BufferedReader in = new BufferedReader(new InputStreamReader(socket
					.getInputStream()));
			// Wat wil de user doen ?
			Request req = new RequestImpl();

			// MODEL
			String strFirstToken = in.readLine(); // eerste regel:het gevraagde
			strCookies = in.readLine(); // cookies
			// A missing cookie line becomes an empty string. getSessionIdFromCookie then returns
			// null, and getSessionState later creates a new session.
			if (strCookies == null)
				strCookies = "";
			strSessionId = getSessionIdFromCookie(strCookies);

			OutputStream stream = socket.getOutputStream();
			PrintWriter ps = new PrintWriter(new BufferedOutputStream(stream,
					KILO), true);
			HttpHeaderDirect hhw = new HttpHeaderDirect(ps);

			req.parseCookie(strCookies);

			if (strFirstToken.equals("MPFD")) {
				strMPFD = in.readLine();
				String strContLen = in.readLine();
				try {
					// An unparsable length is printed and leaves iContLen at 0.
					iContLen = Integer.valueOf(strContLen).intValue();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// Upload content is read only for an existing session. Without one, the request
				// stays empty and is still passed on.
				SessionImpl sess = isExistentSession(strSessionId);
				if (sess != null) {
					boolean bAdmin = isAdminRole(sess.getArguments());
					// Content must be strictly below the byte limit. With the default 1048576, a
					// length of exactly 1048576 gets the login page instead and the request ends
					// here.
					if (iContLen < s_iMaxFileSize) {
						req.parseContent(in, iContLen, strMPFD, bAdmin);
						// tijdelijk bestand later opruimen
						sess.addCommand(new CommandDelTempFile(req));
					} else {
						sess.makeLogin(req, stream, hhw, 0, sess
								.getServerName(), null);
						ps.close();
						return;
					}
				}
			} else {
				req.parseString(strFirstToken);
			}

			// stap 2
			handleRequest2(req, getSessionIdFromCookie(strCookies), ps, hhw,
					stream);

		} catch (IOException e) {
			String strMsg = "couldn't handle request : " + e.getMessage();
			s_log.severe(strMsg);
			e.printStackTrace();
		} finally {
			// close socket
			try {
				// The socket is closed in every case, including the early return for an oversized
				// upload.
				socket.close();
			} catch (IOException e) {
				s_log.message("could not close socket; " + e.getMessage());
			}
		}
	} // handleRequest(socket)

	/*
	 * Geef de session id van een cookie string.
	 */
	public static String getSessionIdFromCookie(String cookies) {
		// Splits on semicolons, then on equals signs, and returns the stripped token that follows
		// the first token equal to s_strCookie, or null. Tokens are not trimmed:
		// MINERCOOKIE="abc";x=1 gives abc, while x=1; MINERCOOKIE=abc gives null because that name
		// starts with a space.
		StringTokenizer cookievalues = new StringTokenizer(cookies, ";");
		while (cookievalues.hasMoreTokens()) {
			String cook = cookievalues.nextToken();
			if (cook != null) {
				StringTokenizer tokens = new StringTokenizer(cook, "=");
				while (tokens.hasMoreTokens()) {
					String strToken = tokens.nextToken();
					if (strToken.equals(s_strCookie))
						return tokens.hasMoreTokens() ? stripCookieId(tokens
								.nextToken()) : null;
				}
			}
		}
		return null;
	}

	/*
	 * het cookie zelf zit ook tussen " "s, die gestript moeten worden
	 */
	public static String stripCookieId(String strID) {
		String s = strID;
		if (s != null) {
			// A quote is removed only at the very start and at the very end: "abc" becomes abc,
			// while ab"c is left unchanged.
			int ind = s.indexOf('"');
			if (ind == 0)
				s = s.substring(ind + 1);
			ind = s.lastIndexOf('"');
			// For the input of a single quote, the first strip leaves an empty string. lastIndexOf
			// then gives -1, which equals length - 1, and the ind >= 0 test keeps substring from
			// being called.
			if (ind == (s.length() - 1))
				if (ind >= 0)
					s = s.substring(0, ind);
		}
		return s;
	}

	/**
	 ** haal de sessie van de request uit
	 */
	public void handleRequest2(Request request, String strSessionId,
			PrintWriter toServer, HttpHeaderWriterIF hhw, OutputStream binOut) {
		String tempSessionId = strSessionId;
		// Pruning runs before the lookup, so an expired session is replaced by a new one for this
		// request.
		removeOldSessions();
		hhw.setNoCache(true);

		StringBuffer sb = new StringBuffer();

		// Haal de sessie op
		SessionState sessionState = getSessionState(tempSessionId, hhw, sb,
				request);
		// From here on strSessionId is the id actually used, which differs from the cookie value
		// when a new session was created.
		strSessionId = sb.toString();
		// Stuur de request naar de juiste sessie
		handleRequest(strSessionId, sessionState, request, toServer, hhw,
				binOut);

		// Update de Lastuse.
		if (strSessionId != null) {
			// The entry is looked up again because handleRequest may have removed the session, in
			// which case there is nothing to update.
			SessionState state = (SessionState) htSessionState
					.get(strSessionId);
			if (state != null) { // kan null zijn
				synchronized (state) {
					state.updateLastUse();
				}
			}
		}

		if (toServer != null) {
			toServer.close();
		}

		// A new GarbageThread is started after every request.
		new GarbageThread().start();
	} // handleRequest2

	protected int handleSessionRequest(SessionState state, Session session,
			Request request, OutputStream binOut, HttpHeaderWriterIF hhw) {
		int ret;
		// The count stays above zero while the session handles the request, so removeOldSessions
		// leaves its connection alone.
		state.increaseCount();
		ret = session.handleRequest(request, binOut, hhw);
		state.decreaseCount();
		return ret;
	}

	protected int tempRerouteRequest(SessionState state, Request request,
			OutputStream binOut, HttpHeaderWriterIF hhw) {
		final int ret;
		Session session = state.getSession();
		// A quit parameter closes the session and writes the quit page. Return code 4 then makes
		// handleRequest remove the session.
		if (request.isParam("quit")) {
			// note the synchronize in close() en test op getCount()
			session.close();
			Site.createQuit(hhw, binOut);
			ret = 4; // quit
		} else {
			ret = handleSessionRequest(state, session, request, binOut, hhw);
		}
		return ret;
	}

	public void handleRequest(String sessionId, SessionState sessionState,
			Request request, PrintWriter toClient, HttpHeaderWriterIF hhw,
			OutputStream binOut) {
		final int iExit;

		// The grouping-file detour skips the abuse check. Any other request must pass AbuseCheck,
		// or it gets the canceled page and never reaches the session.
		if (AppletHandler.isRequestGroupingFileDetour(request)
				|| AbuseCheck.checkInputForAbuse(request)) {
			iExit = 0;
		} else {
			iExit = -1;
			s_log.error(" ALERT: possible URL abuse: " + request + " by "
					+ sessionState.getSession());
		}

		// indien abuse gevonden, de request niet verder afhandelen
		int iReturnCode = iExit == -1 ? -1
				: tempRerouteRequest(sessionState, request, binOut, hhw);

		// Return codes 0, 3 and 4 remove the session. Code 1 prints a message and falls through to
		// the same removal. Code -1 only writes the canceled page, and any other value keeps the
		// session.
		switch (iReturnCode) {
		case -1:
			Site.createCanceled(hhw, binOut);
			break;
		case 1:
			System.err.println("unable to handle request: " + request);
		case 0:
		case 3:
		case 4:
			removeSession(sessionId);
			break;
		default:
			break;
		}
	}

	/***************************************************************************************
	 * Reload the Ini-file.
	 **************************************************************************************/
	public boolean doReload(String strStatus, String strUser) {
		// Once a status accepted by OptionBase.isOFF is given, reloading stays off, since nothing
		// in this class sets the static flag back to true.
		if (OptionBase.isOFF(strStatus))
			s_bAllowReloadIni = false;

		s_log.message("reload ini (by " + strUser + ") "
				+ (s_bAllowReloadIni ? "allowed" : "failed"));
		if (s_bAllowReloadIni) {
			// The ini file is reset before the session settings and the other readers load again.
			// The upload limit set by loadOptions is not re-read here.
			IniProperties.resetIniFile();
			loadProps();
			Options.doOptions(getClass());

			SettingsCSV.doSettings();
			ReportElementToHTML.readProperties();

			SessionImpl.forcedIniReload();
			MenuBar.clear();
		}
		return s_bAllowReloadIni;
	}

	/**
	 ** haal de session state op. Als die nog niet bestaat, wordt er een nieuwe
	 * sessionState en een uniek sessie id aangemaakt.
	 *
	 */
	protected SessionState getSessionState(String tempSessionId,
			HttpHeaderWriterIF hhw, StringBuffer sb, Request request) {
		String strSessionId = tempSessionId;
		SessionState sessionState = null;
		if (strSessionId != null) {
			sessionState = (SessionState) htSessionState.get(strSessionId);
		}

		// Geen sessie gevonden, in dat geval een nieuwe sessie aanmaken
		if (sessionState == null) {
			// Each candidate is two random longs in hex without leading zeros, so an id is at most
			// 32 characters long. A candidate already in the map is drawn again.
			for (;;) { // random sessie-id tot er een ongebruikt is
				long rand = s_random.nextLong();
				strSessionId = Long.toHexString(rand)
						+ Long.toHexString(s_random.nextLong());
				if (htSessionState.get(strSessionId) == null)
					break;
			}

			s_log.message("Creating a new session " + strSessionId);

			sessionState = new SessionState(strSessionId, new SessionImpl(
					strSessionId)); // maak een nieuwe sessie aan.
			htSessionState.put(strSessionId, sessionState);
			// stel de sessionid in op de headerwriter
			hhw.addCookie(s_strCookie, "\"" + strSessionId + "\"");
		} else {
			synchronized (sessionState) {
				// An existing session's last use is refreshed under the state's own lock, the same
				// lock removeOldSessions takes.
				sessionState.updateLastUse();
			}
		}
		// The chosen id goes back to the caller through sb, alongside the returned state.
		sb.append(strSessionId);
		return sessionState;
	}

	public static void setLogSink(LogSink log) {
		// A null sink keeps the current one.
		if (log != null)
			s_log = log.getLocalLogSink(CrmCat.getProperties());
	}

	/*
	 * Geef de sessie of null, indien deze niet gevonden kan worden.
	 */
	public SessionImpl isExistentSession(String strSessionId) {
		// A null id or an unknown id yields null.
		SessionImpl session = null;
		if (strSessionId != null) {
			SessionState sessionState = (SessionState) htSessionState
					.get(strSessionId);
			if (sessionState != null)
				session = (SessionImpl) sessionState.getSession();
		}

		return session;
	}

	public boolean isAdminRole(Arguments arguments) {
		boolean bAdmin = false;
		// Admin means the roles argument holds CEAADCRP according to CeaRoles; handleRequest1
		// passes this flag to parseContent for uploads.
		if (CeaRoles.isRoleInString("CEAADCRP", arguments.getValue("roles")))
			bAdmin = true;
		return bAdmin;
	}
} // class SessionManagerImpl
