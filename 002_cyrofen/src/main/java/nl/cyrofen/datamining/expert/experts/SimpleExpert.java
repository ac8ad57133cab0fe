/*
 * Builds a paged report for one expert. createExecReport checks the role and lets the subclass
 * tune the page arguments. It then runs the miner into a data table, adds a title, a message and
 * online help, and returns an error report if any step throws. Subclasses plug in through empty
 * hook methods, which the base calls in a fixed order: argument processing, miner argument
 * preparation, mining, extra data, then the table, summary or editor, graphics and help. Help
 * sections come from resource strings, where a value starting with "/" names a file and PDF files
 * get page references read from a ".CrmCat" ini file. Static helpers build HTML image buttons and
 * look up titles and dimension indexes.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.MinerManagerSingleton;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportContainer;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportHelpTextPdfReference;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportOnlineHelpContainer;
import nl.cyrofen.datamining.report.ReportSection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.report.htmlutil.HTMLUtil;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.IniProperties;
import nl.cyrofen.util.i18n.ResourceContext;

/**
 * Subclasses fix the expert name, miner name, table description key and subtitle mode in the
 * constructor. oreTbl and d_minerArgs are overwritten by each createExecReport call.
 */
public class SimpleExpert
	extends ExpertBase
{

	/**
	 * Text fragment for link tooltips; it begins with a space and dash so it can follow a title
	 * directly.
	 */
	protected final static String STR_TTLINK = " - Click here to see the ";

	/**
	 * Used by getButtonScript when no image tag is given, so mode "save" yields the image name
	 * image.formbutton.save.
	 */
	final static String DEFAULT_IMAGE_TAG_PREFIX = "image.formbutton.";
	/**
	 * Separates per-PDF groups of paragraph keys in addDetailHelpSection; commas separate keys
	 * inside one group.
	 */
	final static String SECTIONS_DELIMITER = ";";

	/**
	 * Returned by getName; it is also set as the expert name on paging links and prefixes the
	 * error report text.
	 */
	protected String d_strExpert = null;
	/**
	 * Null means getMinerData runs no miner, so no data table is built.
	 */
	protected String d_strMiner = null;
	/**
	 * Resource key, resolved through getString before it is handed to createTable as the table
	 * description.
	 */
	protected String d_strTableDescr = null;
	/**
	 * First ore from the latest miner run, or null when there is no miner, setup mode is on, the
	 * set is empty, or mining failed.
	 */
	protected Ore oreTbl = null;
	/**
	 * Checked through checkRole at the very start of every createExecReport, before any argument
	 * processing.
	 */
	private String d_strRole = null;
	/**
	 * Resource key of the label placed on the row above the setup editor.
	 */
	private String d_strSetupText = "ExpertBase.setup";
	/**
	 * Chooses in createReportTitle between the makeSubtitle hook (true) and appending the database
	 * name to the title (false).
	 */
	private boolean d_bUseSubtitle = false;

	/**
	 * Copy of the merged miner arguments, stored only after a report was built without an
	 * exception; a failed call keeps the previous value.
	 */
	protected Arguments d_minerArgs = null;

	final static String[] STR_TEXT = {"type", "TEXT"};

	//-------------------------------------------------------------------------

	protected SimpleExpert(
		String strExpert,
		String strMiner,
		String strTableDescr,
		boolean useSubtitle)
	{
		// Only subclasses create instances; these values stay the same for the life of the object.
		d_strExpert = strExpert;
		d_strMiner = strMiner;
		d_strTableDescr = strTableDescr;
		d_bUseSubtitle = useSubtitle;
	}

	//-------------------------------------------------------------------------
	// Set mandatory consul role required to get access.
	// If not set, no role is required.

	protected void setRequiredRole(String strRole)
	{
		// Enforced on every later createExecReport call, because the role is read from this field
		// each time.
		d_strRole = strRole;
	}

	//-------------------------------------------------------------------------
	// Set the action line name used in setup mode or null for no line.

	protected void setSetupText(String strKey)
	{
		// The key is resolved when the editor is placed; null means no label line.
		d_strSetupText = strKey;
	}

	//-------------------------------------------------------------------------

	@Override
	public String getName()
	{
		return d_strExpert;
	}

	//-------------------------------------------------------------------------

	@Override
	public Report createExecReport(Rdbms oConnection, Arguments session, Arguments arguments)
	{
		// check requested role
		checkRole(session, d_strRole);
		// Passed to the table step, the message and the error report; this method never reassigns
		// it.
		String strCurr = null;

		// process parameters & modify if required
		processPageArguments( arguments );

		// Miner arguments start from a clone of the session; createOre merges the page arguments
		// into this clone rather than into session itself.
		Arguments reportArgs = (Arguments)session.clone();
		Report report = null;

		// Order matters: the table step runs the miner and fills reportArgs before the title step
		// receives them, and help is added last.
		try
		{
			report = createReport();
			addReportTable(oConnection, session, arguments, strCurr, reportArgs, report);
			addReportTitle(session, reportArgs, report);
			addMessage(report, strCurr);
			addOnlineHelp(report);
		}
		catch (Exception ex)
		{
			// Any failure, including the wrapper rethrown by addReportTable, is printed and turned
			// into an error report instead of propagating.
			ex.printStackTrace();
			System.err.println(strCurr);
			return createErrorReport(
				session, 
				arguments, 
				ex, 
				d_strExpert + strCurr);
		}
		// Reached only on success, so subclasses can read the last successful miner arguments
		// here.
		d_minerArgs = (Arguments)reportArgs.clone();
		return report;
	}

	//-------------------------------------------------------------------------

	@Override
	public String buildTitle(Arguments arguments)
	{
		// The default title is the display name; arguments are ignored unless a subclass overrides
		// this method.
		return getDisplayName();
	}

	//-------------------------------------------------------------------------
	// Used to remove from the link those arguments which occur on the editor.
	// Can be overriden in the derived class.

	protected Arguments filterRequiredEditorArguments(Arguments arguments)
	{
		// Returning null builds paging links without extra arguments, and the editor parameters
		// then come from the session values only.
		return null;
	}

	//-------------------------------------------------------------------------
	// Override to create editor in setup mode

	protected ReportForm createEditor(Arguments param, Arguments link)
	{
		// Returning null makes placeEditor do nothing, so no table is created and no label row is
		// added.
		return null;
	}

	//-------------------------------------------------------------------------
	// Override to create summary

	protected ReportTable createSummary(
		Arguments session, 
		Arguments arguments)
	{
		// A non-null summary replaces the editor: createReportTable stores it under "keyvalue" and
		// skips placeEditor.
		return null;
	}

	//-------------------------------------------------------------------------
	// Override to create graphics (as table)

	protected ReportTable createGraphics(
		Arguments session, 
		Arguments arguments)
	{
		// A non-null result is stored under the "graphics" key, after the table and the summary or
		// editor.
		return null;
	}

	//-------------------------------------------------------------------------
	// Override method to process (modify/tune) arguments

	protected void processPageArguments(Arguments arguments)
	{
		// Runs before the session is cloned and before mining, so any changes made here are merged
		// into the miner arguments.
		return;
	}

	//-------------------------------------------------------------------------
	//Override method to get more data.

	protected void getMoreData(
		MinerManager manager,
		Arguments param,
		Rdbms connection)
		throws Exception
	{
		// Called after getMinerData with the same merged arguments, also in setup mode; an
		// exception here aborts the whole report.
		return;
	}

	//-------------------------------------------------------------------------

	protected void prepareMinerArguments(Arguments param)
	{
	}

	//-------------------------------------------------------------------------

	protected void makeSubtitle(ReportKeyed report, Arguments session)
	{
	}

	//-------------------------------------------------------------------------

	protected OreSet getMinerData(
		MinerManager minerManager,
		Arguments param,
		Rdbms connection)
		throws Exception
	{
		// A null result leaves oreTbl null in createOre, so no data table is built.
		OreSet oreTbls = null;
		if (d_strMiner != null)
		{
			oreTbls = minerManager.activateMiner(d_strMiner, null, connection, param);
		}
		return oreTbls;
	}

	//-------------------------------------------------------------------------

	protected Arguments completeEditorParam(
		Arguments param,
		Arguments arguments)
	{
		// Copies each session parameter that has a value from arguments into param. A new
		// ArgumentsImpl is made only when param is null and there is something to copy from. Null
		// arguments returns param unchanged, possibly null.
		Arguments baseParam = param;
		if (arguments != null)
		{
			if (baseParam == null)
			{
				baseParam = new ArgumentsImpl();
			}

			for (int nLoop = 0; nLoop < ExpertBase.STRARR_SESSIONPARAMETERS.length; nLoop++)
			{
				String strName = ExpertBase.STRARR_SESSIONPARAMETERS[nLoop];
				String strValue = arguments.getValue(strName);

				// Missing values are skipped, so entries already in param keep their value;
				// present values overwrite entries with the same name.
				if (strValue != null)
				{
					baseParam.setValue(strName, strValue);
				}
			}
			return baseParam;
		}
		return baseParam;
	}

	//-------------------------------------------------------------------------

	protected void placeEditor(
		Arguments session,
		Arguments param,
		ReportKeyed report,
		ReportTable reportTable,
		Arguments arguments) 
		throws Exception
	{
		// Session parameters are merged in first so that createEditor receives them.
		param = completeEditorParam(param, arguments);

		ReportForm editor = createEditor(session, param);
		if (editor != null)
		{
			// When no data table exists (no ore), a new one is created and registered under
			// "keyvalue" so the editor still appears.
			if (reportTable == null)
			{
				reportTable = ReportFactory.createTable();
				report.setElement("keyvalue", reportTable);
			}

			// The editor goes below the existing rows. With 3 rows, the label lands on row 3 and
			// the editor on row 4; if the label resolves to null, row 3 stays empty.
			int nRow = reportTable.getNumberOfRows();

			String strLabel = getString(d_strSetupText);
			if (strLabel != null)
			{
				reportTable.setElement(nRow,0, ReportFactory.createText(strLabel + ":"));
			}
			reportTable.setElement(nRow+1, 0, editor);
			reportTable.setWidth(50);
		}
	}

	//-------------------------------------------------------------------------

	protected ReportOnlineHelpContainer createReportOnlineHelpContainer()
	{
		// The tooltip holds the show text and the hide text in one string, separated by "|".
		ResourceContext context = getResourceContext();

		ReportText reportText = ReportFactory.createText(
			context.getString("ExpertBase.info_section.title") );

		ReportOnlineHelpContainer reportOnlineHelpContainer = 
			ReportFactory.createReportOnlineHelpContainer(reportText);

		String strTipShow = context.getString("ExpertBase.info_section.show");
		String strTipHide = context.getString("ExpertBase.info_section.hide");
		reportOnlineHelpContainer.setTooltip(strTipShow + "|" + strTipHide);

		return reportOnlineHelpContainer;
	}

	//-------------------------------------------------------------------------

	protected void addOnlineHelp(Report report, ReportOnlineHelpContainer reportOnlineHelpContainer)
	{
		report.setElement("onlineHelpContainer", reportOnlineHelpContainer);
	}

	//-------------------------------------------------------------------------

	protected void addOnlineHelp(Report report)
	{
		// The default adds no help; overrides run last in createExecReport, after the table, title
		// and message are in place.
		return;
	}

	//-------------------------------------------------------------------------

	protected void addHelpSection(
		ReportContainer container,
		String strTitleRefKey,
		String strTextRefKey)
	{
		// A comma in the value routes to addMultiHelpSection, otherwise the single form is used.
		// Both get no paragraph data, so a PDF value yields a null reference element. A missing
		// value adds nothing.
		String strText = getResourceContext().getString(strTextRefKey);
		if (strText != null)
		{
			if (strText.indexOf(",") == -1)
			{
				// Used for non-pdf
				addHelpSection(container, strTitleRefKey, strTextRefKey, null);
			}
			else
			{
				// Used for pdf
				addMultiHelpSection(container, strTitleRefKey, strTextRefKey, null);
			}
		}
	}

	//-------------------------------------------------------------------------

	protected void addHelpSection(ReportContainer container, String strTitleRefKey, String strTextRefKey, String[] strPara)
	{
		// Missing or empty text adds nothing. A "/" prefix marks a file: a ".pdf" file gets
		// paragraph page references and any other file a plain reference. Other values are shown
		// inline.
		ResourceContext context = getResourceContext();
		String strText = context.getString(strTextRefKey);

		if (strText != null && !(strText.length() == 0))
		{
			String strTitle = context.getString(strTitleRefKey);
			ReportElement reportText = null;
			if (strText.startsWith("/")) //a file
			{
				if (strText.endsWith(".pdf"))
				{
					reportText = createPdfReference(strPara, strText);
				}
				else
				{
					reportText = ReportFactory.createReportHelpTextReference(strText);
				}
			}
			else
			{
				reportText = ReportFactory.createReportHelpTextContent(strText);
			}

			// The section id is the text key with dots replaced by underscores, so help.detail
			// becomes help_detail.
			ReportSection reportSection = createSection(strTitle, strTextRefKey.replace('.', '_'));

			reportSection.setElement(reportText);

			reportSection.setTooltip(getToggledTip(strTitle, "ExpertBase.section.show", "ExpertBase.section.hide"));

			container.addReportElement(reportSection);
		}
	}

	//-------------------------------------------------------------------------

	protected void addMultiHelpSection(
		ReportContainer container,
		String strTitleRefKey,
		String strTextRefKey,
		Vector vecPara)
	{
		// Works like addHelpSection, but a file value is split on commas instead of being checked
		// for ".pdf". For example, "/a.pdf,/b.pdf" gives two files whose paragraph groups come
		// from vecPara by position.
		ResourceContext context = getResourceContext();
		String strText = context.getString(strTextRefKey);
		String strTip = null;

		if (strText != null && strText.length() > 0)
		{

			String strTitle = context.getString(strTitleRefKey);
			ReportElement reportText = null;
			if (strText.startsWith("/")) //a file
			{
				if (strText.indexOf(",") != -1) //multiple pdf files
				{
					// File i is paired with group i of vecPara.
					reportText = createPdfReference(vecPara, strText.split(","));
				}
				else
				{
					reportText = ReportFactory.createReportHelpTextReference(strText);
				}
			}
			else
			{
				reportText = ReportFactory.createReportHelpTextContent(strText);
			}

			ReportSection reportSection = createSection(strTitle, strTextRefKey.replace('.', '_'));

			reportSection.setElement(reportText);

			reportSection.setTooltip(getToggledTip(strTitle, "ExpertBase.section.show", "ExpertBase.section.hide"));

			container.addReportElement(reportSection);
		}
	}

	//-------------------------------------------------------------------------

	private ReportHelpTextPdfReference createPdfReference(Vector vecPara, String[] strPdf)
	{
		// Returns null when there are no paragraph groups. Otherwise the reference is created from
		// the first file, and the paragraphs of every file are added to it.
		ReportHelpTextPdfReference pdfRef = null;

		if (vecPara != null && vecPara.size() != 0)
		{
			//Get CrmCat file
			String strMsgFile = getResourceLocation();

			pdfRef = ReportFactory.createReportHelpTextPdfReference(strPdf[0]);

			//Get Paragragh prefix
			String strPrefixPara =
				getResourceContext().getString("paragraph.prefix.helpdetail");
			// The resource prefixes are split on ";", one per file; prefix i labels the paragraphs
			// of file i.
			String[] strDelimited = null;
			if (strPrefixPara != null)
			{
				if (strPrefixPara.indexOf(";") != -1) // for multiple pdf files
				{
					strDelimited = strPrefixPara.split(";");
				}
				else
				{
					strDelimited = new String[1];
					strDelimited[0] = strPrefixPara;
				}
			}

			//for each pdf file
			for (int i = 0; i < strPdf.length; i++)
			{
				// Each group is an array of paragraph keys for this file.
				String[] strParas = (String[])vecPara.elementAt(i);
				//gets the filename without .pdf
				int nProFrom = strPdf[i].lastIndexOf("/") + 1;
				int nProTo = strPdf[i].lastIndexOf(".pdf");
				// The key is the name between the last "/" and ".pdf": "/doc/guide.pdf" gives 5
				// and 10 as bounds and the key "guide".
				String strFileKey = strPdf[i].substring(nProFrom, nProTo);

				//Match file name with ini file entry. The first file uses the PdfPages entry
				if (i == 0)
					strFileKey = "PdfPages";

				//Get Pdf Pages (title)
				IniProperties properties = null;
				// Reads the ini section named by the key from the resource location with its last
				// extension swapped, so "res/x.properties" becomes "res/x.CrmCat".
				properties =
					new IniProperties(
						strFileKey,
						strMsgFile.replaceAll("\\.[^.]+$", ".CrmCat"));

				if (strDelimited != null) // paragraph prefix per pdf file from resources
				{
					for (int j = 0; j < strParas.length; j++)
					{
						// The label is the prefix, a space and the trimmed key, and the page name
						// is read from the ini under that same key.
						String strKey = strParas[j].trim();
						String strPdfPageName = properties.getProperty(strKey);
						pdfRef.addReference(
							strDelimited[i] + " " + strKey,
							strPdf[i],
							strPdfPageName);
					}
				}
				else // default paragraph prefix
				{
					for (int j = 0; j < strParas.length; j++)
					{
						String strKey = strParas[j].trim();
						String strPdfPageName = properties.getProperty(strKey);
						// Without resource prefixes, the label is the literal "Paragraph "
						// followed by the key.
						pdfRef.addReference("Paragraph " + strKey, strPdf[i], strPdfPageName);
					}
				}
			}
		}
		return pdfRef;
	}

	private ReportHelpTextPdfReference createPdfReference(String[] strPara, String strPdf)
	{
		// Single-file form: returns null without paragraphs. Otherwise each trimmed key becomes
		// "Paragraph <key>", mapped to its page from the PdfPages section.
		ReportHelpTextPdfReference pdfRef = null;

		if (strPara != null && strPara.length != 0)
		{
			//Get CrmCat file
			String strMsgFile = getResourceLocation();
			IniProperties properties =
				new IniProperties("PdfPages", strMsgFile.replaceAll("\\.[^.]+$", ".CrmCat"));

			pdfRef = ReportFactory.createReportHelpTextPdfReference(strPdf);

			for (int i = 0; i < strPara.length; i++)
			{
				String strKey = strPara[i].trim();
				String strPdfPageName = properties.getProperty(strKey);
				pdfRef.addReference("Paragraph " + strKey, strPdf, strPdfPageName);
			}

		}
		return pdfRef;
	}

	//-------------------------------------------------------------------------

	protected void addUsageHelpSection(ReportContainer reportOnlineHelpContainer)
	{
		// Takes the two-key route, so PDF values get no paragraph references here.
		addHelpSection(
			reportOnlineHelpContainer,
			"help.section.usage.title",
			"help.usage");
	}

	//-------------------------------------------------------------------------

	protected void addDetailHelpSection(ReportContainer reportOnlineHelpContainer)
	{
		// Passing null means no detail section is added, because the two-argument form returns at
		// once.
		addDetailHelpSection(reportOnlineHelpContainer, null);
	}

	//-------------------------------------------------------------------------

	protected void addDetailHelpSection(
		ReportContainer reportOnlineHelpContainer,
		String paragraph)
	{
		// Format: commas separate paragraph keys for one PDF and semicolons separate groups for
		// several PDFs, so "2,3;4" gives the groups [2,3] and [4].
		if (paragraph == null || paragraph.equals(""))
			return;
		else
		{
			// Printed to standard output on every call with a non-empty paragraph string.
			System.out.println("paragraph = " + paragraph);

			if (paragraph != null && paragraph.indexOf(SECTIONS_DELIMITER) != -1)
			{
				// Groups keep their order from the string, which pairs them by position with the
				// files listed in help.detail.
				String[] strSections = paragraph.split(SECTIONS_DELIMITER);
				Vector vecParas = new Vector();
				for (int nLoop = 0; nLoop < strSections.length; nLoop++)
				{
					String[] strPara = strSections[nLoop].split(",");
					vecParas.addElement(strPara);
				}
				addMultiHelpSection(
					reportOnlineHelpContainer,
					"help.section.detail.title",
					"help.detail",
					vecParas);
			}
			else
			{
				// Without a semicolon, the comma-split keys go to the single-PDF form.
				addHelpSection(
					reportOnlineHelpContainer,
					"help.section.detail.title",
					"help.detail",
					paragraph == null ? null : paragraph.split(","));
			}
		}
	}

	//-------------------------------------------------------------------------

	protected void addTroubleshootingHelpSection( ReportContainer reportOnlineHelpContainer)
	{
		addHelpSection(
			reportOnlineHelpContainer,
			"help.section.troubleshooting.title",
			"help.troubleshooting");
	}

	//-------------------------------------------------------------------------

	protected static int addPolicyToTable(
		ReportTable reportTable,
		int nRow,
		DatabaseStat databaseStat,
		boolean bOldPolicy)
	{
		// Returns the row index produced by the last addToTable call, or nRow unchanged when
		// nothing was added.
		if (databaseStat != null)
		{
			ReportElement policyAuto = databaseStat.getAutoPolicies(bOldPolicy);
			if (policyAuto != null)
			{
				nRow = addToTable(
					reportTable,
					nRow,
					"Automatic policy:",
					policyAuto);
			}

			ReportElement policyUser = databaseStat.getUserPolicies();
			// User policies are left out for the two database type codes checked here.
			if (policyUser != null)
				if ((databaseStat.getDbType() == 3)
					|| (databaseStat.getDbType() == 4))
				{
					// do nothing
				}
				else
				{
					nRow = addToTable(reportTable, nRow, "User policy:", policyUser);
				}
		}
		return nRow;
	}

	//-------------------------------------------------------------------------
	// Checks that the resource matches the expert name
	protected final static String getTitleFromProps(
		Class clazz,
		String strExpert,
		String strResourceName,
		String strDefValue)
	{
		// The title is read from the "name" entry of the class resource.
		String title = null;
		IniProperties ip = new IniProperties(strResourceName, clazz);

		// A null expert skips the check. A mismatch with the "expert" entry is only logged, and
		// the title is still taken from "name".
		if (strExpert != null)
		{
			//compare expert name
			String strExpertCheck = ip.getProperty("expert");
			if (!strExpert.equals(strExpertCheck))
			{
				//WRITE THIS TO THE LOG
				// ResourceBundle mine for Expert named strExpertCheck contains text for Expert stExpert
				String strLogMsg;
				strLogMsg =
					"DEBUG: possible dRtitle mixup: requested: "
						+ strExpert
						+ " found: "
						+ strExpertCheck;
				s_log.message(strLogMsg);
			}
		}

		title = ip.getProperty("name");
		// A missing name falls back to strDefValue and writes a log line.
		if (title == null)
		{
			// WRITE THIS TO THE LOG
			title = strDefValue;
			String strMsg =
				"DEBUG: unable to determine title of dR Expert: " + strExpert;
			s_log.message(strMsg);
		}

		return title;
	}

	//-------------------------------------------------------------------------
	/**
	* A number of utility functions used by dR Experts 
	*/
	protected final static int getDimension(String[][] strDims, Arguments session)
	{
		// Looks up the "dim" value from the session.
		return getDimension(strDims, session.getValue("dim"));
	}

	protected final static int getDimension(String[][] strDims, String strDim)
	{
		// Matches against column 0 of each row, ignoring case. The last matching row wins, and -1
		// means no match or a null name. For rows "Day" and "week", the input "WEEK" returns 1.
		int nDim = -1;
		if (strDim != null)
		{
			for (int nLoop = 0; nLoop < strDims.length; nLoop++)
			{
				if (strDim.equalsIgnoreCase(strDims[nLoop][0]))
				{
					nDim = nLoop;
				}
			}
			return nDim;
		}
		return nDim;
	}

	//-------------------------------------------------------------------------

	private Report createReport()
	{
		// Every report gets the same fixed id.
		Report report = (Report)ReportFactory.createReportElement("report");
		report.setID("userevents");
		return report;
	}

	//-------------------------------------------------------------------------

	private void addReportTable(
		Rdbms oConnection, 
		Arguments session,
		Arguments arguments,
		String strCurr,
		Arguments reportArgs,
		Report report) 
		throws Exception
	{
		// The miner runs before the paging values are read; the start comes from getStartArgument
		// and the requested size from "count".
		Ore oreTbl = createOre(oConnection, arguments, reportArgs, strCurr);
		try
		{
			int nStart = getStartArgument(arguments);
			// A count of zero or less lets createReportTable take the size from the table it
			// builds.
			int nSize = arguments.getIntValue("count");
			createReportTable(session, arguments, report, nStart, nSize, oreTbl);
		}
		catch (Exception ex)
		{
			// Failures are printed and rewrapped; createExecReport catches the wrapper.
			ex.printStackTrace();
			System.err.println(strCurr);
			throw new Exception(ex);
		}
	}

	//-------------------------------------------------------------------------

	private void addReportTitle(
		Arguments session,
		Arguments reportArgs,
		Report report)
	{
		ReportText reportTitle = createReportTitle(session, report, reportArgs);
		report.setElement("title", reportTitle);
	}

	//-------------------------------------------------------------------------

	private Ore createOre(
		Rdbms oConnection, 
		Arguments arguments,
		Arguments reportArgs, 
		String strCurr)
		throws Exception
	{
		try
		{
			OreSet oreTbls = null;
			// Cleared first so that a skipped or failed run leaves no ore from an earlier call.
			oreTbl = null;
			MinerManager minerManager = MinerManagerSingleton.getDefault();
			// Page arguments are merged into the session clone, then the hook may adjust them
			// before the miner sees them.
			reportArgs.mergeValues( arguments );
			prepareMinerArguments( reportArgs );

		//propose only if we are not in setup mode
		if( !ExpertBase.getSetup( arguments ) )
			oreTbls = getMinerData(minerManager, reportArgs, oConnection);

		// Only the first ore of the set is used.
		if( oreTbls != null && oreTbls.size() > 0 )
			oreTbl = oreTbls.elementAt(0);

		// Runs whether or not setup mode skipped the miner.
		getMoreData( minerManager, reportArgs, oConnection );
		}

		catch( Exception ex)
		{
			// On failure the field is reset as well and the exception is rewrapped.
			oreTbl = null;
			ex.printStackTrace();
			throw new Exception(ex);
		}

		return oreTbl;
	}	
	
	//-------------------------------------------------------------------------
	
	private void createReportTable(
		Arguments session,
		Arguments arguments,
		Report report,
		int nStart,
		int nSize,
		Ore oreTbl )
	throws Exception
	{
		// If nSize is zero or less, createTable returns the row total, which becomes the result
		// size. Otherwise the given size is passed on together with true and kept as it is.
		int nResultSize = nSize;
		ReportTable reportTable = null;

		Arguments argsEd = filterRequiredEditorArguments(arguments);
		// Rows per page come from the session, not from the page arguments.
		int nCount = getPageSize( session );

		if( oreTbl != null )
		{
			if (nResultSize <= 0)
				nResultSize = createTable(report, oreTbl, nStart, nCount, "", d_strExpert, session, arguments, getString( d_strTableDescr ) );
			else
				createTable(report, oreTbl, nStart, nCount, "", d_strExpert, session, arguments,getString( d_strTableDescr ), true, nResultSize );

				// The paging link carries the expert name, the filtered editor arguments and the
				// result size as "count", so following it takes the positive-size branch.
				ReportLink link = createLink(session, argsEd);
			link.setParam("count", nResultSize+"");
			reportTable = addTableInfo(report, arguments, link, nStart, nCount, nResultSize);
		}

		// Either a summary or the editor occupies the "keyvalue" slot, never both.
		ReportTable reportSummary=createSummary(session,arguments);
		if (reportSummary!=null)
			report.setElement("keyvalue", reportSummary);
		else
			placeEditor(arguments, argsEd, report, reportTable, session);

		ReportTable reportGraphics=createGraphics(session,arguments);
		if (reportGraphics!=null)
			report.setElement("graphics", reportGraphics);

		// Help for the expert is added last, whether or not data was found.
		addHelp(report, d_strExpert, arguments);
	}

	//-------------------------------------------------------------------------

	protected ReportText createReportTitle(
		Arguments session,
		Report report,
		Arguments reportArgs )
	{
		ReportText reportTitle = null;

		String strTitle = null;
		// The title always starts from buildTitle on the merged miner arguments.
		strTitle = buildTitle( reportArgs );

		// Subtitle mode leaves the title as built and lets the hook add to the report; otherwise
		// the database name is joined into the title text.
		if( d_bUseSubtitle )
			//if the table is displayed at the left of Daytaview, which display database name under each chart
			//we should show up experts without database name in title
			makeSubtitle( report, session );
		else	
			//if we show up table/tables at the right of datavie, concatenate strTitle with database name	
			strTitle = addDatabaseToTitle( strTitle, session );

		reportTitle = ReportFactory.createText( strTitle );

		return reportTitle;
	}

	//-------------------------------------------------------------------------

	private ReportLink createLink(Arguments session, Arguments argsEd)
	{
		// Starts from the session link so that the page keeps its session parameters, then sets
		// this expert as the target.
		ReportLink link = ExpertBase.createLink(session);
		link.setExpertName(d_strExpert);
		if (argsEd != null)
			ExpertBase.addArgumentsToLink(link, argsEd);
		
		return link;
	}

	//-------------------------------------------------------------------------
	/**
	 * get custom code for button image 
	 * @param strMode: button name, also used for the default image name image.formbutton.{strMode}(_{on,down,dis})
	 * @param strImageTag: image name used instead of the default one when not empty
	 * @param strOnClick: script executed on click
	 * @return custom code
	 */
	public static ReportCustomCode getButtonCode(
		String strMode,
		String strImageTag,
		String strOnClick,
		boolean bEnabled)
	{
		// Wraps the HTML from getButtonScript unchanged in a custom-code element.
		String strButton = getButtonScript(strMode, strImageTag, strOnClick, bEnabled);

		ReportCustomCode reportCustomCode = ReportFactory.createCustomCode();
		reportCustomCode.setCode(strButton);
		return reportCustomCode;
	}

	/**
	 * get custom code for enabled button image 
	 * @param strMode: button name, used for the image name image.formbutton.{strMode}
	 * @return custom code
	 */
	public static ReportCustomCode getButtonCode(String strMode)
	{
		// Enabled, default image and no click script, which produces an image input.
		return getButtonCode(strMode, "", "", true);
	}

	/**
	 * get custom code for button image and hidden name
	 * @param strMode: button name, also used for the default image name image.formbutton.{strMode}(_{on,down,dis})
	 * @param strImageTag: image name used instead of the default one when not empty
	 * @param strHiddenName: hidden key name 
	 * @param strHiddenValue: hidden key value, if empty, use strHiddenName
	 * @return custom code
	 */
	public static ReportCustomCode getButtonCode(
		String strMode,
		String strImageTag,
		String strHiddenName,
		String strHiddenValue,
		boolean bEnable)
	{
		// An empty value falls back to the name, so the hidden field then submits its own name as
		// value.
		if (strHiddenValue.equals(""))
			strHiddenValue = strHiddenName;
		// The hidden input comes before the button markup, and its attribute values are written
		// without quotes.
		String strButton =
			"<INPUT type = hidden Name = "
				+ strHiddenName
				+ " Value = "
				+ strHiddenValue
				+ ">"
				+ getButtonScript(strMode, strImageTag, "", bEnable);

		ReportCustomCode reportCustomCode = ReportFactory.createCustomCode();
		reportCustomCode.setCode(strButton);
		return reportCustomCode;
	}

	/**
	 * get html script of customized button
	 * @param strMode: button name and value
	 * @param strImageTag: image name, if empty image.formbutton.{strMode} is used
	 * @param strOnClick: script executed on click of an enabled button
	 * @param bEnable
	 * @return html of the button
	 */
	public static String getButtonScript(
		String strMode,
		String strImageTag,
		String strOnClick,
		boolean bEnable)
	{
		String strScript = "";
		String strNonClick = "";
		String strMouseOver = "";
		String strMouseOut = "";
		String strMouseDown = "";

		// A disabled button drops its click script, which also turns it back into an image input
		// instead of an IMG.
		strOnClick = bEnable ? strOnClick : strNonClick;

		//type 
		String strTypeImage = "<INPUT BORDER=0 TYPE=\"image\"";
		// With a click script the element is a plain IMG, so clicking runs the script without
		// submitting the form; without one, an image input submits the form with its name.
		if (!strOnClick.equals(""))
			strTypeImage = "<IMG";

		//get image file name
		String strImageFile = "";
		// A blank or whitespace-only tag falls back to the default prefix plus the mode.
		if (strImageTag != null && !strImageTag.trim().equals(""))
			strImageFile = strImageTag;
		else
			strImageFile = DEFAULT_IMAGE_TAG_PREFIX + strMode;

		//button image with location, _dis appended for a disabled button
		String strNameURL = HTMLUtil.HTMLUrlByName(strImageFile + (bEnable ? "" : "_dis"));

		//MouseOver mode
		String strMouseOverURL = HTMLUtil.HTMLUrlByName(strImageFile + "_on");

		//MouseOut mode
		String strMouseOutURL = HTMLUtil.HTMLUrlByName(strImageFile);

		//MouseDown mode
		String strMouseDownURL = HTMLUtil.HTMLUrlByName(strImageFile + "_down");

		// Hover, leave and press swap the source to the _on, base and _down images; for mode "ok"
		// these are image.formbutton.ok_on, image.formbutton.ok and image.formbutton.ok_down,
		// while a disabled button starts from ok_dis.
		strMouseOver = " onMouseOver" + "=" + "\"this.src = '" + strMouseOverURL + "'; \"";
		strMouseOut = " onMouseOut" + "=" + "\"this.src = '" + strMouseOutURL + "'; \"";
		strMouseDown = " onMouseDown" + "=" + "\"this.src = '" + strMouseDownURL + "'; \"";

		//assemble button script      
		strScript =
			""
				+ strTypeImage
				+ " NAME="
				+ "\""
				+ strMode
				+ "\""
				+ " value = "
				+ "'"
				+ strMode
				+ "'"
				+ " align = 'absBottom'"
				+ " SRC="
				+ "\""
				+ strNameURL
				+ "\""
				+ strMouseOver
				+ strMouseOut
				+ strMouseDown
				+ ((strOnClick == null || strOnClick.equals("")) ? "" : " OnClick = " + "\"" + strOnClick + "\"")
				+ (bEnable ? "" : " DISABLED")
				+ ">&nbsp;";

		// DISABLED is added only when bEnable is false, and the trailing non-breaking space keeps
		// adjacent buttons apart.
		return strScript;
	}

}
