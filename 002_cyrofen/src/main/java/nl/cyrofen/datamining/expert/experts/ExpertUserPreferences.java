package nl.cyrofen.datamining.expert.experts;

import java.util.Enumeration;
import java.util.Properties;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerParameters;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;
import nl.cyrofen.util.preferences.Preferences;

/**
 * The "settings" expert: the user's own settings, kept in the Eprise
 * UserPreferences table. At login readAllUserPreferences puts every
 * preference of the user into the session arguments (GEMCatalog,
 * ticksrvc, ...), the overview's node grid being the full one unless stored; the page edits the time zone and the ticketing service.
 */
public class ExpertUserPreferences extends SimpleExpert
{
	public static final String STR_EXPERT = "settings";

	static final String STR_FORM_NAME = "settingsForm";

	/** the ticketing service URL, as the incident tracking reads it */
	static final String STR_PARAM_TICKETSERVICE = "ticksrvc";

	static final String STR_VALUE_SUFFIX = ".value";

	/** the node grid of the overview when the user stored none: the full grid, as NodeGridParametersImpl */
	static final String STR_DEFAULT_NODEGRID = "full";

	public ExpertUserPreferences()
	{
		super(STR_EXPERT, null, null, false);
	}

	/**
	 * Puts the stored preferences of the user into the given arguments.
	 *
	 * @param strUser the login name
	 * @param rdbms the user's open connection
	 * @param args the session arguments
	 * @throws RdbmsException no Eprise database is found
	 */
	public void readAllUserPreferences(String strUser, Rdbms rdbms, Arguments args)
		throws RdbmsException
	{
		Properties props = openPreferences(rdbms).getPreferences(strUser);
		args.setValue(MinerParameters.USERPREFS_SHOW_NODEGRID, STR_DEFAULT_NODEGRID);
		for (Enumeration e = props.propertyNames(); e.hasMoreElements();)
		{
			String strKey = (String) e.nextElement();
			if (strKey.endsWith(STR_VALUE_SUFFIX))
				args.setValue(strKey.substring(0, strKey.length() - STR_VALUE_SUFFIX.length()),
							  props.getProperty(strKey));
		}
	}

	protected static Preferences openPreferences(Rdbms rdbms)
		throws RdbmsException
	{
		if (Preferences.getEpriseDb(rdbms) == null)
			throw new RdbmsException("No eprise database found");
		return new Preferences(rdbms);
	}

	public Report createExecReport(Rdbms rdbms, Arguments session, Arguments arguments)
	{
		String strUser = session.getValue("username");
		String strTicket = arguments.getValue(STR_PARAM_TICKETSERVICE);
		String strMsg = null;
		if (strTicket != null && strUser != null)
		{
			Properties props = new Properties();
			Preferences.setPreference(props, STR_PARAM_TICKETSERVICE, strTicket);
			boolean bSaved = false;
			try
			{
				bSaved = openPreferences(rdbms).setPreferences(strUser, props);
			}
			catch (RdbmsException e)
			{
				s_log.printStackTrace(e);
			}
			if (bSaved)
				session.setValue(STR_PARAM_TICKETSERVICE, strTicket);
			strMsg = bSaved ? "Settings saved." : "Settings could not be saved.";
		}

		Report report = (Report) ReportFactory.createReportElement("report");
		report.setID(STR_EXPERT);
		report.setHint("table");
		report.setElement("title", ReportFactory.createText("Settings of " + strUser));

		ReportTable page = ReportFactory.createTable();
		report.setElement("table0", page);
		if (strMsg != null)
			page.setElement(0, 0, ReportFactory.createText(strMsg));

		ReportTable table = ReportFactory.createTable();
		int row = 0;
		table.setElement(row, 0, ReportFactory.createText("Time zone"));
		table.setElement(row++, 1, createTimeZoneField(session, STR_FORM_NAME));

		ReportField ticket = ReportFactory.createField("textbox");
		ticket.setParamName(STR_PARAM_TICKETSERVICE);
		ticket.setBoxSize(60);
		String strCurrent = session.getValue(STR_PARAM_TICKETSERVICE);
		ticket.addParamDefaultValue("", strCurrent == null ? "" : strCurrent);
		table.setElement(row, 0, ReportFactory.createText("Ticketing service (URL)"));
		table.setElement(row++, 1, ticket);

		ReportForm form = ReportFactory.createForm();
		form.setName(STR_FORM_NAME);
		form.setExpertName(STR_EXPERT);
		form.setActionText("Save");
		form.setResetText(null);
		form.addReportElement(table);
		form.addReportElement(createTimeZoneScript(STR_FORM_NAME));
		form.addParam("browseroffset", "");
		page.setElement(1, 0, form);

		return report;
	}

	/**
	 * For callers outside the settings page.
	 */
	public static class UtilsExternal
	{
		/**
		 * Makes the given time zone ("1001" event zone, "1002" browser zone,
		 * else a TimeZoneGroup index) the one the experts use.
		 */
		public static void applyTimeZone(String timezone, Arguments args)
		{
			if (timezone != null)
				args.setValue("timezone", timezone);
		}
	}
}
