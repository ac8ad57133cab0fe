/*
 * Handles status and showusers requests by writing every session and the manager's settings to the
 * log through the SessionManagerImpl given at construction. It then answers the client with a
 * short Status page saying so.
 */
package nl.cyrofen.datamining.session;

import java.io.OutputStream;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.site2.Site;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

public class StatusHandler extends AbstractHandler implements RequestHandler {
	// constanten
	public static final String STR_TRIGGER = "status"; // status, het hartslagje
	public static final String STR_TRIGGER2 = "showusers"; // geef gebruikers
															// weer.
	private SessionManagerImpl d_smi = null;

	// constructors

	/***************************************************************************************
	 * Creates a new instance of [StatusHandler].
	 **************************************************************************************/
	public StatusHandler(final SessionManagerImpl smi) {
		super();

		d_smi = smi;
	}

	/**
	 ** heartbeat trigger handler
	 */
	public boolean canHandleRequest(Request request) {
		// Either trigger parameter is enough; a null request gives false.
		return request == null ? false
				: request.isParam(STR_TRIGGER) || request.isParam(STR_TRIGGER2);
	}

	/**
	 ** schrijft de sessies en de instellingen naar de log
	 */
	public int handleRequest(final String strSessionId, final Request request,
			final Arguments arguments, final Rdbms cn, OutputStream binOut,
			HttpHeaderWriterIF hhw, String uRL_File_AND_Get, String downloadURL) {
		// The sessions are logged first, then the limits, cookie name and reload flag.
		d_smi.showSessions();
		d_smi.showStartupMessage();

		// The page only confirms the logging; no session data is sent to the client.
		Site.createMessage(hhw, binOut, "Status", ReportFactory
				.createText("Status is written to the log file."), null, null);

		return 0;

	}
}
