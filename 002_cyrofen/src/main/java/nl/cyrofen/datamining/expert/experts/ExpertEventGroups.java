/*
 * Shows, for one event, the groups it belongs to in each dimension together with a significance
 * value, as one summary table under a back button. getMoreData must run first, because it fills
 * osData from the eventdetails miner and createSummary reads that field. The base flow's columns,
 * record insertion and subtitle are null or empty here, so the summary carries the whole output.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.Enumeration;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Shows the groups of an event together with their significance.
 */
public class ExpertEventGroups extends SimpleExpert {

	public static final String STR_EXPERT = "groupsofevent";
	public static final String STR_MINER 	= "eventdetails";

	/**
	 * No miner name is passed to the base; the data comes from getMoreData instead.
	 */
	public ExpertEventGroups ()
	{
		super (STR_EXPERT, null, "Groups", true);
		this.setSetupText (null); 
	}

    public ReportTable createColumnDefinition() 
    {
		return null;
    }

	public void insertRecordInTable (ReportTable rpt, List list, int rowx,
    		Arguments getterFormat, Arguments forArguments)
    {	
    } 

    protected void makeSubtitle (ReportKeyed rpt, Arguments myArguments) 
    {
    } 

    protected ReportTable createSummary(Arguments forArguments, Arguments getterFormat)
	{
    	Enumeration enm;
		List list;
		ReportText txt;
		ReportLink lnk;		 
		int n;

		ReportTable table = ReportFactory.createTable ("columns");
		table.setFlatStyle(true); 

		n=0;
		table.setHeader (n, txt=ReportFactory.createText ("Group"));
		n++;
		table.setHeader (n, txt=ReportFactory.createText ("Significance"));   
		n = 0;
		// With no data only the two headers remain. The result holds three sets per dimension in
		// ExpertEventDetails.STRARR order, and the second of each is read, so dimension i uses
		// element i*3+1, e.g. 1, 4, 7. STRARR_LEADERS is offset by one: entry 1+i labels dimension
		// i, on the row where its groups start.
		if( null != osData && 0 != osData.size() )
		for( int i=0; i<ExpertEventDetails.STRARR.length; i++ )
		{
		  String leader = getString(ExpertEventDetails.STRARR_LEADERS[1+i]);
		  if (null != leader && leader.length() > 0)
		  {
			  table.setLeader (n, txt=ReportFactory.createText(leader));
		  }
		  enm = osData.elementAt(i*3+1).elements();
		  while(enm.hasMoreElements())
		  {
			// Each row holds group id, group name and significance; the id and name feed an
			// entities link for the dimension.
			list =  ( List ) enm.nextElement();
			int val=0;
			lnk = ExpertEntities.createDunmmy(getResourceContext()).makeLink(forArguments, 
					ExpertEventDetails.STRARR[i][0], 
					"" + (Number)list.get(val++), (String)list.get(val++));
			txt = ReportFactory.createText ("" + (Number)list.get(val++));
			table.setElement(n, 0, lnk);
			table.setElement(n++, 1, txt);
		  } 
		} 
		
		// The back button goes in row 0 and the group table in row 1, both in column 1.
		ReportTable forReport=ReportFactory.createTable();
		forReport.setElement(0, 1, ExpertEventDetails.createBackButton2(forArguments, getterFormat));
		forReport.setElement(1, 1, table);
		
		return forReport;
	}

    protected void getMoreData (MinerManager manager, Arguments myArgs, Rdbms con) throws Exception
    { 
        osData = manager.activateMiner(STR_MINER, 
        	null, con, myArgs);
    }
    /**
     * Written by getMoreData and read by createSummary; it stays null until getMoreData has run.
     */
    OreSet osData = null;

}
