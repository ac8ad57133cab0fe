/*
 * Exposes one regulation as an expert whose report fields come from four strings: the regulation
 * ID, the paragraph, the title and the description. The constructor passes the name and group to
 * SimpleExpert along with a null string and true. It then stores the four strings and records the
 * resource location from the resource context. buildTitle and getDisplayName both treat the title
 * as a key for the localized resource lookup. getReportText uses the raw title field instead.
 * addOnlineHelp builds a help container in a fixed order of sections and attaches it to the given
 * report.
 */
package nl.cyrofen.datamining.regulations;

import java.io.IOException;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.experts.SimpleExpert;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.datamining.properties.parser.javacc.ParseException;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportOnlineHelpContainer;
import nl.cyrofen.datamining.reportprovider.PlugScanner;
import nl.cyrofen.util.i18n.ResourceContext;
import nl.cyrofen.util.i18n.ResourceString;
import nl.cyrofen.util.i18n.ResourceStringDecorator;
import nl.cyrofen.util.i18n.ResourceStringImpl;

public class SimpleRegulationExpert extends SimpleExpert implements RegulationExpert
{
	String d_strRegulationID = null;
	String d_strRegulationParagraph = null;
	String d_strTitle = null;
	String d_strDescription = null;
	
	/**
	 * Filename of the resource string file
	 */
	protected String resourceLocation = null;
	
	public SimpleRegulationExpert(String strName, 
									String strGroup,
									String strRegulationID, 
									String strRegulationParagraph, 
									String strTitle,
									String strDescription)
	 {
	 	super(	strName, 
		 			strGroup, 
					(String)null,
					true
		 			);
		 d_strRegulationID = strRegulationID;
		 d_strRegulationParagraph = strRegulationParagraph;
		 d_strTitle = strTitle;
		 d_strDescription = strDescription;
		 // Captured once at construction, so every later getResourceString call loads the same
		 // file even though it reads the locale afresh each time.
		 resourceLocation = getResourceContext().getResourceLocation();
	 }
	 
	/**
	 * @see RegulationExpert#getRegulationID()
	 */
	 public final String getRegulationID()
	 {
	 	return d_strRegulationID;
	 }

	/**
	 * @see RegulationExpert#getRegulationParagraph()
	 */
	 public final String getRegulationParagraph()
	 {
	 	return d_strRegulationParagraph;
	 }
		
	 /**
		* @see RegulationExpert#buildTitle(Arguments)
		*/
     public String buildTitle(Arguments arguments) {
    
		 // The title field is used as a lookup key, so a key missing from the resource file
		 // depends on what the ResourceString implementation returns.
		 return getResourceString().getString(d_strTitle);
	 
     }
	 

	 

	public final String getReportText()
	{	

		// Each null part is dropped together with its separator, e.g. ID "R1", paragraph "4.2",
		// title "T" gives "R1 (4.2) T", and a null paragraph gives "R1 T".
		return	"" +
			(d_strRegulationID == null ? "" : d_strRegulationID + " ") +
			(d_strRegulationParagraph == null ? "" : "(" + d_strRegulationParagraph + ") ") +
			(d_strTitle == null ? "" : d_strTitle ) +
			"";
	}
	
	public final String getReportDescription()
	{	
		return d_strDescription;
	}
	
	public final String getReportTime()
	{
		return "";
	}
	
	public final String getReportCustom()
	{
		return "";
	}

	public final String getReportSection()
	{
		// Sections are keyed by the regulation ID, so this is null when the constructor received a
		// null ID.
		return d_strRegulationID;
	}


	public final String getReportType()
	{
		return "image.eventlists"; 
		
	}
	/**
	* adds online help to the report element
	* @param report the report to add the help to
	*/
	protected void addOnlineHelp(Report report) {
			
		// The sections are added in this order (usage, detail, troubleshooting), and the container
		// is attached to the report only once it is complete; the detail section is keyed by the
		// regulation paragraph.
		ReportOnlineHelpContainer onlineHelpContainer	= createReportOnlineHelpContainer();
		addUsageHelpSection(onlineHelpContainer);
		addDetailHelpSection(onlineHelpContainer, d_strRegulationParagraph);
		addTroubleshootingHelpSection(onlineHelpContainer);
		addOnlineHelp(report, onlineHelpContainer);
		
	}

	/**
		* @see nl.cyrofen.datamining.expert.experts.SimpleExpert#getDisplayName()
		*/
	 public String getDisplayName() {

		 return getResourceString().getString(d_strTitle);

	 }

		/**
	 * Provides an i18n ResourceString based on the ResourceContext.
	 * Falls back to a ResourceStringDecorator when the resource file
	 * cannot be loaded.
	 *
	 * @return ResourceString
	 */
	protected ResourceString getResourceString() {

		final ResourceContext resourceContext = getResourceContext();
		ResourceString resourceString = null;

		try {
			// A new ResourceStringImpl is built and the file re-read on every call, since nothing
			// here caches the result.
			resourceString = new ResourceStringImpl(resourceContext, PlugScanner.getCustomPath(), resourceLocation, resourceContext.getLocale());
		}
		catch(ParseException px) {
			px.printStackTrace();
			// For each of the three caught exceptions the stack trace is printed and a decorator
			// over the same context is returned, so callers never see these failures as
			// exceptions.
			resourceString = new ResourceStringDecorator(resourceContext);
		}
		catch(IOException iox) {
			iox.printStackTrace();
			resourceString = new ResourceStringDecorator(resourceContext);
		}
		catch(PearlException pex) {
			pex.printStackTrace();
			resourceString = new ResourceStringDecorator(resourceContext);
		}

		return resourceString;

	}


}
