/*
 * Links an event in a GEM catalog to an incident in a G2b catalog, and renders the incident
 * tracking section of a report. createTracking first requires that the request names a G2bCatalog,
 * that the user holds the CEAADINC role, and that the compliance module is installed.
 * createTracking2 then looks up the event's track ID; if there is none, it tries to store one
 * taken from params. It builds a section showing either the tracked number or the numbered steps
 * and the form for tracking the event. All database work goes through Incident objects built from
 * the catalog, event index and Rdbms, and results are logged through a replaceable static LogSink.
 */
package nl.cyrofen.datamining.expert.experts.tracking;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.SimpleLogger;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.ComplianceDetector;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.report.ReportContainer;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportLinkExt;
import nl.cyrofen.datamining.report.ReportSection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportTextArea;
import nl.cyrofen.datamining.role.CeaRoles;
import nl.cyrofen.datamining.tracking.Incident;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Tracks events into Incident Tracking in a GEM catalog.
 * 
 *  
 */
public class TrackEvent
{
	/**
	 * Request parameter carrying the number typed into the storage form; storeTicket reads it
	 * back.
	 */
	protected static final String STR_PARAM_TICKETNUMBER = "tickno";
	/**
	 * Request parameter holding the link target for the service opened in step 1.
	 */
	public static final String STR_PARAM_TICKETSERVICE = "ticksrvc";

	/**
	 * Expert names used as link targets: tracking for the list of all incidents, settings for the
	 * change link.
	 */
	public static final String STR_EXPERT_INCIDENTS = "tracking";
	public static final String STR_EXPERT_SETTINGS = "settings";

	/**
	 * Shared by every method in this class. It starts on standard output and is replaced by
	 * setLogSink.
	 */
	protected static LogSink s_log =
		new SimpleLogger(System.out);

	/**
	 * Because s_log is static, the replacement applies to every later log call from this class.
	 */
	public static void setLogSink(LogSink log)
	{
		// If log is null, use System.out; otherwise obtain a new local LogSink for this module.
		s_log = log == null ? new SimpleLogger(System.out) : log.getLocalLogSink(CrmCat.getProperties());
	}

	public static LogSink getLogSink()
	{
		return s_log;
	}

	/**
	 * Checks whether 'G2bCatalog' is set in params and the user has the role CEAADINC
	 * @param params Params
	 * @return true if the user can do tracking
	 */
	public static boolean canUserDoTracking(Arguments params)
	{
		// A missing argument set or a missing G2bCatalog fails before the role check is reached.
		if (params == null)
		{
			return false;
		}

		if (null == params.getValue("G2bCatalog"))
		{
			return false;
		}

		return CeaRoles.isRoleInString("CEAADINC",
			params.getValue("roles"));
	}

	/**
	 * Returns null without touching the database when rdbms, gemCat or g2bCat is null. Otherwise
	 * it returns the track ID recorded for the event; the index is passed as text, so 42 becomes
	 * "42". createTracking2 treats null as "not tracked".
	 */
	protected static String getTicketNumber
	(Rdbms rdbms, String gemCat, int evtix, String g2bCat)
	{
		if ((rdbms == null) || (gemCat == null) || (g2bCat == null))
		{
			return null;
		}
		return
			new Incident(gemCat, "" + evtix, rdbms)
			.getTrackId(g2bCat);
	}

	/**
	 * Unlike getTicketNumber, this helper and getEventInfo pass their arguments straight to
	 * Incident with no null checks.
	 */
	protected static String getUniqueEventId
	(Rdbms rdbms, String gemCat, int evtix)
	{
		return
			new Incident(gemCat, "" + evtix, rdbms)
			.getUniqueEventId();
	}

	/**
	 * Returns the event details with newline as the field separator, for the text area the user
	 * copies from.
	 */
	protected static String getEventInfo(Rdbms rdbms, String gemCat, int evtix)
	{
		return
			new Incident(gemCat, "" + evtix, rdbms)
			.toString("\n");
	}

	public static boolean isComplianceModuleInstalled()
	{
		return ComplianceDetector.isModuleInstalled();
	}

	/**
	 * Returns null when tracking is not permitted for the request or the compliance module is
	 * missing, so the caller gets no section at all. params is passed on as the source of a
	 * submitted number.
	 */
	public static ReportElement createTracking(
		Rdbms rdbms,
		String expertName,
		Arguments req,
		Arguments params,
		int evtix)
	{
		// Tracking is not enabled.
		if (!canUserDoTracking(req))
		{
			return null;
		}

		// Compliance module is not installed
		if (!isComplianceModuleInstalled())
		{
			return null;
		}

		return createTracking2(rdbms, expertName, req, params, evtix);
	}

	/**
	 * Runs without the permission checks. It first looks up an existing track ID. If there is
	 * none, it calls storeTicket, and only when that returns null (stored, or nothing submitted)
	 * does it look up the ID again. A found ID replaces any message with the tracked notice, so a
	 * storage error message is shown only when still no ID exists.
	 */
	public static ReportElement createTracking2(
		Rdbms rdbms, String expertName,
		Arguments req, Arguments params, int evtix)
	{
		String gemCat = req.getValue("GEMCatalog");
		String g2bCat = req.getValue("G2bCatalog");

		String ticketNumber = getTicketNumber(rdbms, gemCat, evtix, g2bCat);
		String msg = null;

		if (ticketNumber == null)
		{
			msg = storeTicket(rdbms, gemCat, evtix, g2bCat, params);
			if (msg == null)
			{
				ticketNumber = getTicketNumber(rdbms, gemCat, evtix, g2bCat);
			}
		}
		if (ticketNumber != null)
		{
			msg = "This event tracked as incident: " + ticketNumber;
		}

		return createTracking(rdbms, expertName, req, evtix, ticketNumber, msg);
	}

	/**
	 * Builds the section guarded by the rule expertName plus _IncTrck, for example sql_IncTrck for
	 * expert sql. Rows are filled top-down in column 0, and row is incremented after each element.
	 */
	protected static ReportElement createTracking(
		Rdbms rdbms,
		String expertName,
		Arguments req,
		int evtix,
		String ticketNumber,
		String msg)
	{
		String title = "Incident Tracking";
		String securityRule = expertName + "_" + "IncTrck";

		// Create report section.
		ReportSection section =
			ExpertBase.createSection(title, securityRule);

		ReportTable table = ReportFactory.createTable();
		section.setElement(table);

		int row = 0;
		if (msg != null)
		{
			table.setElement(row ++, 0,
				ReportFactory.createText("" + msg));
		}

		// Only an untracked event gets the unique ID, the three numbered steps, the event text
		// area and the storage form. A tracked event shows just the message and the incidents
		// link.
		if (ticketNumber == null)
		{
			String gemCat = req.getValue("GEMCatalog");
			String uniqueId = getUniqueEventId(rdbms, gemCat, evtix);
			String evtInfo = getEventInfo(rdbms, gemCat, evtix);
			// The service link target is read from the request, not from params.
			String ticketingService = req.getValue(STR_PARAM_TICKETSERVICE);

			table.setElement(row ++, 0,
				ReportFactory.createText(
					"This event is not tracked yet. "
					+ "Its unique event-id is: "
					+ uniqueId));

			table.setElement(row ++, 0,
				createTicketingServiceElement(ticketingService));

			table.setElement(row ++, 0,
				ReportFactory.createText(
					"2) Copy the event information into the ticket."));

			table.setElement(row ++, 0,
				createTicketEventInfo(evtInfo));

			table.setElement(row ++, 0,
				ReportFactory.createText(
					"3) Enter the ticket number and press [submit]."));

			table.setElement(row ++, 0,
				createIncidentStorageForm(expertName, evtix));
		}

		ReportLink incidents = ReportFactory.createLink();
		incidents.setExpertName(STR_EXPERT_INCIDENTS);
		incidents.setText("here");
 		ReportContainer cont =
			ReportFactory.createContainer();
		cont.addReportElement(
			ReportFactory.createText("Click "));

		cont.addReportElement(incidents);

		cont.addReportElement(
			ReportFactory.createText(" to see all incidents."));

		// The link to all incidents always takes the last row, after whatever rows precede it.
		table.setElement(row ++, 0, cont);

		return section;
	}

	/**
	 * Returns null when there is no event info. Otherwise it returns a text area named dummy,
	 * sized 80, 8, holding the info.
	 */
	protected static ReportElement createTicketEventInfo(String evtInfo)
	{
		ReportTextArea element = null;
		if (evtInfo != null)
		{
			element =
				ReportFactory.createTextArea();
			element.setText("" + evtInfo);
			element.setParamName("dummy");
			element.setAreaSize(80, 8);
		}

		return element;
	}

	/**
	 * Step 1: a link that opens href in a new target, followed by the parenthesised change link to
	 * the settings expert.
	 */
	protected static ReportElement createTicketingServiceElement(String href)
	{
		ReportLinkExt here =
			ReportFactory.createLinkExt();
		here.setNewTarget();
		here.setText("here");
		here.setHRef("" + href);
		ReportContainer cont =
			ReportFactory.createContainer();
		cont.addReportElement(
			ReportFactory.createText("1) Click "));
		cont.addReportElement(here);
		cont.addReportElement(
			ReportFactory.createText(" to open the ticketing service. "));
		cont.addReportElement(
			createTicketServiceForm("change", STR_EXPERT_SETTINGS, href));

		return cont;
	}

	/**
	 * Builds a container reading ( change ), where the inner link leads to expertName and has
	 * actionButtonName as its text.
	 */
	protected static ReportElement createTicketServiceForm(
		String actionButtonName, String expertName, String href)
	{
		ReportLink change = ReportFactory.createLink();
		change.setExpertName(expertName);
		change.setText(actionButtonName);
		ReportContainer cont =
			ReportFactory.createContainer();
		cont.addReportElement(
			ReportFactory.createText("  "));
		cont.addReportElement(
			ReportFactory.createText(" ("));
		cont.addReportElement(change);
		cont.addReportElement(
			ReportFactory.createText(")"));

		return cont;
	}

	/**
	 * Step 3: an editable textbox named tickno, with Submit as the action text and the reset text
	 * set to null. The form goes to expertName with the event index as evtix, so the typed value
	 * returns as the tickno parameter that storeTicket reads.
	 */
	protected static ReportElement createIncidentStorageForm(
		String expertName, int evtix)
	{
		ReportField tickno =
			ReportFactory.createField("textbox");
		tickno.setParamName(STR_PARAM_TICKETNUMBER);
		tickno.setReadOnly(false);

		ReportForm form = ReportFactory.createForm();
		form.addReportElement(tickno);
		form.setActionText("Submit");
		form.setResetText(null);
		form.setButtonAlignment(2);
		form.setExpertName(expertName);
		form.addParam("evtix", "" + evtix);

		return form;
	}

	/**
	 * Does nothing and returns null when the request has no tickno. Otherwise it stores the number
	 * and logs the outcome. A null result means either success or nothing to store; a non-null
	 * result is the failure message from Incident.track.
	 */
	public static String storeTicket(
		Rdbms rdbms,
		String gemCat,
		int evtix,
		String g2bCat,
		Arguments req)
	{
		String ticketNumber = null;
		String msg = null;

		ticketNumber = req.getValue(STR_PARAM_TICKETNUMBER);
		if (ticketNumber != null)
		{
			msg = storeTicket(rdbms, gemCat, evtix, g2bCat, ticketNumber);

			logStorageResult(msg,
				"Event:" + gemCat
				+ "/" + evtix,
				"Incident:" + g2bCat
				+ "/" + ticketNumber);
		}
		return msg;
	}

	/**
	 * Logs one line, for example Store:Event/Success from Event:cat/42 into Incident:g2b/INC7. On
	 * failure it logs Failure, followed by details: and the message.
	 */
	protected static void logStorageResult(
		String msg,
		String evtItem,
		String incItem)
	{
		s_log.message(
		"Store:Event/"
		+ (msg == null ? "Success" : "Failure")
		+ " from " + evtItem
		+ " into " + incItem
		+ (msg == null ? "" : " details: " + msg)
		+ "");
	}

	/**
	 * Records ticketNumber against event evtix in g2bCat through Incident.track and returns its
	 * message; callers above treat null as stored.
	 */
	public static String storeTicket(
		Rdbms rdbms,
		String gemCat,
		int evtix,
		String g2bCat,
		String ticketNumber)
	{
		return
			new Incident(gemCat, "" + evtix, rdbms)
			.track(g2bCat, ticketNumber);
	}

}
