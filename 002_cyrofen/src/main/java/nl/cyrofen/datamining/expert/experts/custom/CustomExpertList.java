/*
 * Lists the saved custom reports as a table of name, last modification and description. Each name
 * is a link to the OutputReport expert that carries the name as the reportname parameter.
 * createExecReport fetches the rows from FileManager.getAllReports, turns them into a panel with
 * createListPanel, and puts it under navigation. With a null list, only a note goes to standard
 * error and the page has just its title; exceptions become a message on the report.
 */
package nl.cyrofen.datamining.expert.experts.custom;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.i18n.ResourceContext;

/**
 ** returns the List of the saved custom reports.
 ** 
 **/

public class CustomExpertList extends CustomExpertBase
{
	/**
	 ** Constructor class.
	 **
	 **/
	public CustomExpertList(ResourceContext resourceContext){
		super(resourceContext);
	}
	
	public static final String STR_EXPERT = "CustomList";
	
	public CustomExpertList(){
		// The name-only base constructor sets the name from getName but does not call setLocale.
		super(STR_EXPERT);
	}
	
	
	/**
	 ** creates the table with all saved reports: name (as link), last modification and description.
	 **
	 **/
	protected ReportTable createListPanel(Arguments session ,Arguments cmds, String reportList[][])
	{
		// listTable is placed at cell (1,0) of listPanel, leaving row 0 of the panel empty.
		ReportTable listPanel  = ReportFactory.createTable();
		ReportTable listTable  = ReportFactory.createTable();
			
		/**
		 *	create the Table for the List-Report. 
		 **/
		listTable.setHeader(0, ReportFactory.createText("  Report Name  "));
		listTable.setHeader(1, ReportFactory.createText("  Last Time modified  "));
		listTable.setHeader(2, ReportFactory.createText("  Description  "));


		
		/**
		 *	fill the Table from the two-dimensional-array listReportArray.
		 ** 
		 *	.. here is the link made, with the linkname and one parameter named reportname. 
		 **/
		for(int i = 1,ii = 0;i<=reportList.length;i++)
		{
			
            // i only counts from 1 to length; ii is the real index from 0, used for both the array
            // row and the table row. Each row needs entries 0 to 2, and a shorter row throws,
            // turning the whole list into an error message.
            ReportLink reportLink = createLink(session);
			// OutputReport is CustomExpertOutput.STR_EXPERT, which loads the named report only if
			// it is still listed.
			reportLink.setExpertName("OutputReport");
			reportLink.setText(reportList[ii][0]);
			reportLink.setParam("reportname", reportList[ii][0]);

			listTable.setElement(ii,0,reportLink);
			listTable.setElement(ii,1,ReportFactory.createText(reportList[ii][1]));
			listTable.setElement(ii,2,ReportFactory.createText(reportList[ii][2]));
			ii++;
			
		}

		
		/**
		 *	pick the things up in the panel
		 **/
		listPanel.setElement(1,0,listTable);
		
		return listPanel;
	}
	
	
	
	public Report createExecReport(Rdbms rdbms, Arguments session, Arguments cmds)
	{

        String errorMessage = null;
        Report rpt = (Report)ReportFactory.createReportElement("report") ;
        rpt.setElement("title",ReportFactory.createText(addDatabaseToTitle("Custom Reports List", session)));
	
        
		if(errorMessage == null){
		
    		try
    		{		      
    			// A null result means there is nothing to list and is not treated as an error.
    			String listReportArray[][] = FileManager.getAllReports();
    			ReportTable listNav = null ;
    			if(listReportArray != null){
	                listNav = createListPanel(session, cmds,listReportArray); 
    			}            
    			if(listNav != null)
    				rpt.setElement("navigation", listNav);
    			else
    				System.err.println("TODO: unable to list files..");
    		}			
    		catch(Exception ex)
    		{
                // Exceptions from fetching or from a short row in createListPanel end here, and
                // the message is shown on the report.
                errorMessage = new StringBuffer().append(STR_EXPERT + " : Failure To Create The Custom-Reports-List :")
                .append(ex.getMessage()).toString();
            	ex.printStackTrace();                        
            	System.err.println(errorMessage);
    		}
		}
        
        addMessage(rpt,errorMessage);
        
        rpt.setID("CustomReportsList");
        return rpt; 
        
   }
}
