package nl.cyrofen.datamining.expert.experts.sql;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.regulations.AbstractExpertPearlReportAccepter;
import nl.cyrofen.datamining.regulations.CustomExpertAccepter;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.reportprovider.AbstractReportProvider;
import nl.cyrofen.datamining.reportprovider.ReportEntry;
import nl.cyrofen.datamining.reportprovider.ReportListSection;
import nl.cyrofen.datamining.reportprovider.ReportProvider;
import nl.cyrofen.util.i18n.ResourceContext;
import nl.cyrofen.util.inifile.IniFileModifier;

/**
 * <p>This class generates the report menu for Custom Reports.</p>
 */
public class CustomReportProvider extends ReportProvider implements ExpertConstants {

	/** The title of the report provider */
	public static final String STR_TITLE = "Custom";
	/** The name of the report provider */
	public static final String STR_REPORTPROVIDER = "Custom";
    /** The expert name that will execute this report. */
    public static final String EXPERT_HANDLER_NAME = "reports";

	/** Modify images tooltip*/
	static final String STR_TOOLTIP_MODIFY = "Modify";
	/** Remove images tooltip*/
	static final String STR_TOOLTIP_REMOVE = "Remove";

	/** The sorted set of sections*/
	protected Set d_tsSections = new TreeSet();

	/**
	 * Get the name of the report provider.
	 */
	public String getName() {
		return STR_REPORTPROVIDER;
	}

	/**
	 * Get the custom report sections that this report provider offers.
	 * 
	 * @param thePage contains information about the page in which the menu will be displayed.
	 * @param theSession contains information about the session from which this function is called.
	 */
	public Iterator getReportSections(Arguments thePage, Arguments theSession) {
		// Both setters are static and must run before getCustomReports, so the fetch sees this
		// call's session and page; the lock keeps another request from setting them in between.
		Map sections;
		synchronized (AbstractExpertPearlReportAccepter.class) {
			CustomExpertAccepter.setSession(theSession);
			CustomExpertAccepter.setPage(thePage);
			// A new ResourceContext is made on each call; the iterator walks the values of the
			// returned map of custom reports, to which the reports of myreports.ini are added.
			sections = CustomExpertAccepter.getCustomReports(new ResourceContext());
		}
		addMyReports(sections);
		return sections.values().iterator();
	}

	/**
	 * Adds the reports the sql wizard saved in myreports.ini, each in the section it names; a link
	 * shows the report (action show, its code and its type).
	 */
	void addMyReports(Map theSections) {
		IniFileModifier reports = ExpertTools.getIniFileModifier("path", "myreports.ini");
		if (reports == null) {
			return;
		}
		String[] codes = reports.getNameSections();
		for (int i = 0; i < codes.length; i++) {
			String section = reports.get(codes[i], "sectionName");
			String type = reports.get(codes[i], "type");
			if (section != null) {
				d_tsSections.add(section);
			}
			Arguments page = new ArgumentsImpl();
			page.setValue(STR_ACTION, STR_ACTION_SHOW);
			page.setValue("code", codes[i]);
			setReportType(page, null, type);
			addReportToSection(AbstractReportProvider.getReportSection(theSections, section),
					"EventCounts".equals(type) ? "image.eventcounts" : "image.eventlists",
					reports.get(codes[i], "name"), reports.get(codes[i], "description"), page, ReportFactory.createTable());
		}
	}

	/**
	 * Add one more report to the section
	 */
	static void addReportToSection(ReportListSection theSection, String theTitle, String theName, String theDescription, Arguments thePage, ReportTable theTable) {
		
		// The table has one row, so exactly one entry is added, always bound to the sql expert.
		// Its empty prefix leaves the name as given: "" + "Sales" gives "Sales".
		final String[][] arrStatic =   { { ExpertConstants.STR_EXPERT, "" } };
		for (int i = 0; i < arrStatic.length; ++i) {
			theSection.addReportEntry(createReportEntry(theTitle, arrStatic[i][1]+theName, theDescription, thePage, theTable, arrStatic[i][0]));			
		}
	}
	
	static ReportEntry createReportEntry(String theTitle, String theName, String theDescription, Arguments thePage, ReportTable theTable, String theExpertName) {
		// The argument order differs from this method's: the expert name goes second and the
		// report name third. Every entry gets the same fixed last argument.
		return new ReportEntry(theTitle, theExpertName, theName, theDescription, thePage, theTable, "CEAUSCRP");	
	}

	/**
	 * Helper function to set new reportType. It changes both args object to make
	 * children see change.
	 * 
	 * @param thePage1 The page object
	 * @param thePage2 The session object
	 * @param theReportType The new report type to set.
	 */
	final static void setReportType(Arguments thePage1, Arguments thePage2, String theReportType) {
		// Either argument may be null; the other one is still updated.
		if (thePage1 != null) {
			thePage1.setValue("reportType", theReportType);
		}
		if (thePage2 != null) {
			thePage2.setValue("reportType", theReportType);
		}
	}

	/**
	 * Returns a copy of the sections as a list.
	 *  
	 * @see nl.cyrofen.datamining.reportprovider.ReportProvider#getSections(nl.cyrofen.datamining.base.Arguments)
	 */
	public List getSections(Arguments theArgs) {
		// Callers get a new list, so changing it leaves d_tsSections as it was. The list keeps the
		// TreeSet's sorted order. The argument is not used.
		List l = new ArrayList();
		l.addAll(d_tsSections);
		return l;
	}

}
