package nl.cyrofen.datamining.expert.experts.pluggable;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.PluggableExpert;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.reportprovider.AbstractReportProvider;
import nl.cyrofen.datamining.reportprovider.PlugScanner;
import nl.cyrofen.datamining.reportprovider.ReportEntry;
import nl.cyrofen.datamining.reportprovider.ReportListSection;

/**
 * 
 * Collects classes implementing PluggableExpert and lists
 * them for the user to select.
 *
 */
public class PluggableReportProvider extends AbstractReportProvider {
	protected final static String STR_REPORTPROVIDER_NAME = "Pluggable";		

	private static Class pluggableExpertClass;
	/**
	 * pluggableExpertClass is still null here, so the lookup always runs during class
	 * initialization. A missing interface class makes initialization fail.
	 */
	private static final Class PLUGGABLE_INTERFACE = (pluggableExpertClass == null? pluggableExpertClass = classForName("nl.cyrofen.datamining.expert.PluggableExpert"): pluggableExpertClass);

	
	/**
	 * Constructor, calls super to create reportprovider object with name "Pluggable"
	 */
	public PluggableReportProvider() {
		super(STR_REPORTPROVIDER_NAME);
	}
	
	/**
	 * Adds the plug to the internal list if it implements PluggableExpert.
	 * @param pHandle	: e.g. FQDN (fully qualified class name) of pluggable expert.
	 */
	public void handlePlug (String pType, String pHandle){
		// Only handles whose class implements PluggableExpert are kept. Null handles are ignored.
		if(pHandle!=null){
			if (PlugScanner.implementInterface(pHandle,PLUGGABLE_INTERFACE)) add(pHandle);
		}
	}
	
	/**
	 * Provides reportsections, reportentries. 
	 * @param pPlugs	: list with fully qualified class names (e.g. "nl.cyrofen.datamining.Expert_AllAgents")
	 * @param pArguments
	 * @return report sections by section name
	 */
	protected Map processPlugs (List pPlugs, Arguments pArguments) {
		PluggableExpert pe;
		ReportListSection rs;
		ReportEntry re;
		ReportTable rt;

		Hashtable result = new Hashtable();

	
		for (Iterator i = pPlugs.iterator(); i.hasNext(); ) {
			// A new expert object is created from each class name on every call.
			pe = (PluggableExpert)(PlugScanner.createObject((String) i.next()));
			// The result is keyed by section name, so experts naming the same section are gathered
			// in one section.
			rs = getReportSection(result, pe.getReportSection());
			rt = createAdditional(pe);
			re = new ReportEntry(pe.getReportType(),pe.getName(),pe.getReportText(),pe.getReportDescription(), null, rt, null);
			rs.addReportEntry(re);
		}
		
		return result;
	}

	/**
	 * One row: report time in column 0 and custom text in column 1, with column 1 set to half the
	 * width.
	 */
	protected static ReportTable createAdditional(PluggableExpert pExpert) {
		ReportTable rt = ReportFactory.createTable("width");
		rt.setCellWidth(0, 1, "50%");
		rt.setElement(0, 0, ReportFactory.createText(pExpert.getReportTime()));
		rt.setElement(0, 1, ReportFactory.createText(pExpert.getReportCustom()));
		return rt;
	}

	/**
	* Sets the path of where plugs can be found.
	*
	* @param pLocation where to find plugins (e.g. "com.consul;com.consulting;com.myclass;")
	*/
	public static void setPath(String pLocation) {
		PlugScanner.setPath(pLocation);	
	}
	
	/**
	 * Possibility to search for plugins at startup of application (instead to find plugins at first use).
	 */
	public static void runOnStartup(){
		// Scans for plugs right away, so the cost is paid at startup instead of on first use.
		PlugScanner.findPlugs(null);
	}

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			// Turns the checked exception into an Error, because a static field initializer cannot
			// throw checked exceptions.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
