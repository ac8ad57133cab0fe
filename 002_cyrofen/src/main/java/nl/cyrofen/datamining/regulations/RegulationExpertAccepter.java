package nl.cyrofen.datamining.regulations;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import nl.cyrofen.datamining.expert.experts.pearl.Translator;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.reportprovider.PlugScanner;
import nl.cyrofen.util.i18n.ResourceContext;

/**
 * Accepter that searches for experts contained in pearlfiles.
 */
public class RegulationExpertAccepter
	extends AbstractExpertPearlReportAccepter
{
	public static final String STR_NAVNAME = "Gem.Regulations";
	/**
	 * Constructor for RegulationExpertAccepter.
	 * 
	 * @param regulationID
	 * @param localeWant
	 */
	protected RegulationExpertAccepter(String regulationID, ResourceContext localeWant)
	{
		super(regulationID, localeWant);
	}

	/**
	 * Returns the reportTypeName for this source
	 * 
	 * @param pearl
	 *            PearlObject
	 * @return String always null
	 */
	protected String getReportType(RegulationPearlObject pearl)
	{
		// Always null, so pearls from this accepter carry no report type of their own.
		return null;
	}

	protected void handlePearl(String p_strPathIn, ResourceContext actIntl)
	{
		// Without a regulation ID, no pearl is collected.
		if (d_strRegID == null) return;

		RegulationPearlObject pearl = (RegulationPearlObject) RegulationPearlObject.createPearlObject();

		String pearlFullPath = PlugScanner.getFullPath(p_strPathIn);

		RegulationPearlObject.read(PlugScanner.getFullPath(p_strPathIn), actIntl, pearl);

		String strReg = null;
		
		// Arrays.binarySearch below requires this array to be sorted. On an unsorted array its
		// result is undefined.
		String[] reges = PearlReportPathResolver.getRegulations();

		if (pearl != null) strReg = pearl.getRegulation();
		if (strReg != null)
		{
			strReg = strReg.trim();
			// True when the pearl's regulation is part of this ID, or is not one of the known
			// regulations.
			boolean validSystem = (d_strRegID.indexOf(strReg) >= 0) || Arrays.binarySearch(reges, strReg) < 0;
			// keep the pearl if it belongs to this regulation, or is an ncr pearl of it
			if( ! 
			        ( 
			         			(validSystem && pearl.getID().indexOf(d_strRegID)>=0)
			         			|| 
			         			( strReg.equals(d_strRegID) && "ncr".equals( Translator.getCenterByID(pearl.getID()) ) )
			        )
			  )
				pearl = null;
			else if ( 
			        "".equals(strReg) || (pearl.isValid() && (Arrays.binarySearch(reges, strReg) < 0 )) 			        
			)
			{
				File pearlDir = new File(pearlFullPath).getParentFile(); 
				if (pearlDir != null && d_strRegID.equalsIgnoreCase(pearlDir.getName()))
					pearl.setRegulation(d_strRegID);
			}
		}
		if (pearl != null) addPearl(p_strPathIn, pearl);
	}

	/**
	 * The center type of the report as it will occur in feedback to the user.
	 * 
	 */
	protected String getCenterType()
	{
		return "regulations";
	}

	/**
	 * Scans for the reports of a regulation.
	 * 
	 * @param regulationID
	 * @param locale
	 * @return Map
	 */
	public static Map getRegulationReports(String regulationID, ResourceContext locale)
	{
 
		// Each call builds a new accepter and scans again.
		RegulationExpertAccepter accept = new RegulationExpertAccepter(regulationID, locale);
		accept.scan();
		return accept.getFound();
	}

	/**
	 * Returns the navname defined as a static identifier during design
	 * @return String
	 */
	protected String getNavname()
	{
		return STR_NAVNAME;
	}

	/**
	 * @param strEnc
	 * @param strShort
	 * @param strLong
	 * @param strListcolumn
	 * @return nl.cyrofen.datamining.report.ReportElement
	 */
	protected ReportElement createLink(String strEnc, String strShort, String strLong, String strListcolumn, boolean isdir)
	{
		return super.createLink(strEnc, strShort, strLong, strListcolumn, isdir);
	}

	/**
	 * Method getSectionName.
	 * 
	 * @param pearl
	 * @return String
	 */
	protected String getSectionName(RegulationPearlObject pearl)
	{
		// The first lookup of an ID may trigger a full regulation scan.
		return RegulationAccepter.getRegulationName(pearl.getRegulation());
	}
}
