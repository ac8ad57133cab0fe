/*
 * Builds the advanced-options page for custom reports: a title field and five dropdowns (report
 * type, graph type, bar size, colors, legend) with Apply and Cancel buttons that submit back to
 * this same expert. createExecReport first builds the form and then checks the btn command. Apply
 * copies the chosen indexes and title into the session, marks advoptions as true, and returns the
 * main CustomExpert page. Cancel returns that page without touching the session. With no button,
 * or any other label, the options form itself is returned.
 */
package nl.cyrofen.datamining.expert.experts.custom;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.i18n.ResourceContext;

public class CustomExpertAdvOptions extends CustomExpertBase
{
	//class Constructors
	
	public CustomExpertAdvOptions(ResourceContext resourceContext)
	{
		super(resourceContext);
    }
    
    public static final String STR_EXPERT = "CustomExpertAdvOptions";
	
	public CustomExpertAdvOptions()
	{
		// The name-only base constructor sets the name returned by getName but does not call
		// setLocale.
		super(STR_EXPERT);
	}
	
	/**
	 ** creates the form to show the DropDownBox and TextBoxes.
	 **
	 **/
	protected ReportTable createFormPanel(Arguments session)
	{
		ReportTable formPanel = ReportFactory.createTable();
		// Each element goes in column 1 beside its row's leader label; r++ inside setElement
		// advances the row, so the six options fill rows 0 to 5.
		int         c         = 1;
		int         r         = 0; 
		
		ReportTable advOpTable = ReportFactory.createTable();
		ReportTable Buttons =  ReportFactory.createTable();
		
		ReportForm frm = ReportFactory.createForm();
		
		frm.setName(" form1 ");
		// Submitting back to STR_EXPERT is what lets createExecReport see the pressed button in
		// cmds.
		frm.setExpertName(STR_EXPERT);
		frm.setActionText(" go ");
		frm.setEnableButtons(false);
		frm.setButtonAlignment(2);

		advOpTable.setLeader(r,ReportFactory.createText(" Report-Title "));
		// A null default is passed, so the title box is not pre-filled from any stored value.
		ReportField reportTitle = makeInputField(session, "reporttitle", null, 0X14 );
		advOpTable.setElement(r++,c, reportTitle);
		
		advOpTable.setLeader(r,ReportFactory.createText(" Report-Type "));
		// The dropdowns are not pre-selected; each submits its option index, which the Apply
		// branch reads with getIntValue.
		ReportField reportType = makeTableDropDowns(CustomExpertParameters.STRARR_REPORTTYPE, "table_graph");
		advOpTable.setElement(r++,c, reportType);
		
		advOpTable.setLeader(r,ReportFactory.createText(" Graph-Type "));
		ReportField graphType = makeTableDropDowns(CustomExpertParameters.STRARR_GRAPHTYPE, "graphtype");
		advOpTable.setElement(r++,c, graphType);
		
		advOpTable.setLeader(r,ReportFactory.createText(" Bar-Size "));		
		ReportField barSize = makeTableDropDowns(CustomExpertParameters.STRARR_BARSIZE, "barsize");
		advOpTable.setElement(r++,c, barSize);
		
		advOpTable.setLeader(r,ReportFactory.createText(" Colors "));		
		ReportField colors = makeTableDropDowns(CustomExpertParameters.STRARR_COLORS, "colors");
		advOpTable.setElement(r++,c, colors);
		
		advOpTable.setLeader(r,ReportFactory.createText(" Show-Legend "));
		ReportField legend = makeTableDropDowns(CustomExpertParameters.STRARR_LEGEND, "legend");
		advOpTable.setElement(r++,c, legend);
	
		
		c = 1;
		r = 1;
		// The padded labels must match the strings compared in createExecReport exactly; changing
		// one side alone disables that button.
		Buttons.setElement(r,c++,ReportFactory.createFormSubmit("btn","  Apply   ")); 
		Buttons.setElement(r,c++,ReportFactory.createFormSubmit("btn","  Cancel  ")); 

		frm.addReportElement(advOpTable);
		frm.addReportElement(Buttons);
		
		formPanel.setElement (0, 0, frm );
		
		return formPanel; 
	}
	
	/**
	 ** creates the advanced-options form; on Apply the options are stored in the session,
	 ** on Apply or Cancel the custom-report form is returned instead.
	 **
	 ** @return Report the report shown in the browser.
	 **/
	public Report createExecReport(Rdbms rdbms, Arguments session, Arguments cmds)
	{
		
	    // Always null here, so the guarded block always runs; only the catch sets it.
	    String errorMessage = null;
		Report rpt = (Report)ReportFactory.createReportElement("report") ;
		rpt.setElement("title",ReportFactory.createText(addDatabaseToTitle("Custom Reports, Advanced options", session)));

	    if(errorMessage == null)
	    {
    
	        try
	        {
	            ReportTable expTable = null ;
	                
	            // Built from cmds rather than session; makeInputField ignores its Arguments
	            // parameter, so the choice does not change what is shown.
	            expTable = createFormPanel(cmds) ;
										
				if(expTable != null)
					rpt.setElement("navigation", expTable);
					
					//create the right page according to which button is pressed. 
					String chosenBtn = cmds.getValue("btn");
					if(chosenBtn != null) 
					{
						// Exact equals on the padded label: a label with other spacing matches
						// neither branch and falls through to this form.
						if(chosenBtn.equals("  Apply   "))
						{
							System.out.println("something changed and applied");
							// advoptions marks that the values below were set. Each index is
							// stored as its decimal string; for example, the third bar size gives
							// getIntValue 2 and stores "2".
							session.setValue("advoptions", "true"); 
							session.setValue("barsize", cmds.getIntValue("barsize")+"");
							session.setValue("table_graph", cmds.getIntValue("table_graph")+"");
							session.setValue("graphtype", cmds.getIntValue("graphtype")+"");
							session.setValue("colors", cmds.getIntValue("colors")+"");
							session.setValue("legend", cmds.getIntValue("legend")+"");
							//depending on the title-field. 
							if(cmds.getValue("reporttitle") != null)
								session.setValue("reporttitle", cmds.getValue("reporttitle"));
							else
                                session.eatValue("reporttitle"); 
                               
							// Apply and Cancel both hand off to a fresh CustomExpert with the same
							// session and cmds. The caller gets that main page, and this report's
							// message and ID are never applied.
							return (new CustomExpert().createReport(rdbms, session, cmds));
						}
						if(chosenBtn.equals("  Cancel  "))
						{
	                        return (new CustomExpert().createReport(rdbms, session, cmds));
						}
	                } 
	
			}
			catch(Exception ex)
			{
                // Form building and the Apply copying share this catch; a failure leaves a message
                // on this options page.
                errorMessage = new StringBuffer().append(STR_EXPERT + " : Failure To Create The CustomExpertAdvOptions Form :")
                    .append(ex.getMessage()).toString();

                ex.printStackTrace();
    	        System.err.println(errorMessage);
    	    }
    	 }
       
    
		addMessage(rpt,errorMessage);
		
		// Reached only when no button branch returned, including after an exception.
		rpt.setID(STR_EXPERT);
		return rpt; 
	}
}
