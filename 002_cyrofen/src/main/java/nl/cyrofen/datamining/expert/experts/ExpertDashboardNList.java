package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportOnlineHelpContainer;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * Event list of ExpertAllEvents, restricted to the dashboard's date range.
 */
public class ExpertDashboardNList extends ExpertAllEvents 
{

	/**
	 * Also used as the link target name by other experts; changing it breaks links to this list.
	 */
	public static final String STR_EXPERT = "nodelist";
	public static final String STR_TITLE = "Event list"; 

	/**
	 * Set for GEM catalogs; suppresses the standard online help.
	 */
	private boolean d_bIsGemDB = (false); 

	public ExpertDashboardNList(String nsi) 
	{
		super (nsi, ExpertDashboardNList.STR_EXPERT, null, true);
	}

	public ExpertDashboardNList ()
	{
		this (STR_EXPERT);
	}

	/**
	 * Adds the dashboard's date range to the miner arguments,
	 * see NodeGridMaster.prepareMinerArgumentsDaterange().
	 */
	protected void prepareMinerArguments(Arguments args)
	{
		super.prepareMinerArguments (args);

		// Runs after the superclass so the date range is added to the arguments it has already
		// prepared.
		NodeGridMaster.prepareMinerArgumentsDaterange(args, "");
	}

	public String buildTitle(Arguments args) {
		// No separator is inserted, so any spacing must come from the range description itself.
		return STR_TITLE + args.getValue("DASHBOARD_range_description");
	}

	/**
	 * Builds the subtitle from the catalog, the server and the selected groups.
	 */
	protected void makeSubtitle (ReportKeyed report, Arguments myArguments)
	{
		String sGemCat 	= myArguments.getValue ("GEMCatalog");
		String sServer 	= myArguments.getValue ("server");
		String sGroups  = null;
		
		/*
		 * group arguments that are listed in the subtitle
		 */
		String[] sGrpKeys = { "srcgrp",
								"objgrp", "pergrp", 
								"plfgrp", "orggrp", 
								"tgtgrp", "ettgrp" };

		for (int i=0; i< sGrpKeys.length; i++)
		{
			String pxStr = sGrpKeys[i];
			
			String s = myArguments.getValue (pxStr);
			if (s != null)
			{
				// The first group has no prefix and later ones are joined with " and ", e.g.
				// srcgrp=A, objgrp=B gives "A" and "B" with quotes.
				sGroups = ((sGroups==null) ? "" : sGroups + " and ")
						+ "\"" + s + "\"";
			}
		}

		String subTitle;

		// " on " appears only when both catalog and server are set, e.g. catalog X, server Y gives
		// "<database> X on <server> Y".
		subTitle = ((sGemCat==null) ? "" : getString("ExpertBase.database")+" "+sGemCat) 
							+ ((sServer==null) ? "" : ((sGemCat==null) ? "" : " on ") 
							+ getString("ExpertBase.server")+" "+sServer) 
							+ ((sGroups==null) ? "" : ", groups: "+sGroups);

		report.setElement("subtitle",	ReportFactory.createText (subTitle));
	}

	/**
	 * Marks GEM catalogs before the superclass builds the report and
	 * replaces the subtitle afterwards.
	 */
	public Report createExecReport(Rdbms con, Arguments myArguments, Arguments localArguments)
	{
		try	{
			// A RdbmsException is only printed; the report is still built, without the GEM
			// marking.
			if (	con.isGemDatabase (myArguments.getValue("GEMCatalog"))
				||	"Gem.GemSummary".equals(myArguments.getValue("navname")) 
				){
				localArguments.setValue("IsGEMCatalog","true");
				// Never reset to false, so once set it stays set for later reports from this
				// instance.
				d_bIsGemDB = true;
			}
		} catch (RdbmsException rxc) 
		{
			rxc.printStackTrace();
		}

		// The subtitle is built after the superclass and overwrites any subtitle it set.
		Report rpt = super.createExecReport(con,myArguments,localArguments);	

		// Local values are merged into the clone, not into myArguments.
		Arguments totalArguments = (Arguments)myArguments.clone();
		totalArguments. mergeValues(localArguments);

		makeSubtitle (rpt, totalArguments);

		return (rpt);
	}

	/**
	 * Adds the usage help, except for GEM catalogs.
	 */
	protected void addOnlineHelp(Report rpt)
	{
		if (d_bIsGemDB)
		{
			return;
		}
		ReportOnlineHelpContainer container = createReportOnlineHelpContainer();
		addUsageHelpSection(container);
		addOnlineHelp(rpt, container);
	}
}
