/*
 * Builds the main custom-report page. It is a form where the user composes a query from an X-axis,
 * a summary choice, a Y-axis and a table, plus WHERE, GROUP BY and ORDER BY text, with Preview,
 * Save, Advanced Options and List submit buttons. createExecReport makes the report and titles it
 * through addDatabaseToTitle. It then places the form from createFormPanel under "navigation" and
 * clears the query keys from the session with cleanSession. The fields read the session before it
 * is cleared, so they show the last entered values once, and any exception becomes a message on
 * the report.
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



public class CustomExpert extends CustomExpertBase
{
	
	// Constructors :	
	public CustomExpert(ResourceContext resourceContext)
	{
		// The context constructor of the base only sets the locale, so an expert made this way has
		// a null name from getName.
		super(resourceContext);
	}
	
	public static final String STR_EXPERT = "Custom_reports";
	
	public CustomExpert()
	{
		// The name-only base constructor stores STR_EXPERT as the name but does not call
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
		int         r         = 0;
		int         c         = 0;
		
		// selectTable holds the one-row SELECT line, whereTable stacks it with the clause areas,
		// and Buttons holds the submit buttons.
		ReportTable selectTable = ReportFactory.createTable();
		ReportTable whereTable  = ReportFactory.createTable();
		ReportTable Buttons = ReportFactory.createTable();
		
		
		ReportForm frm = ReportFactory.createForm();
		
		frm.setName(" form1 ");
		// Submits go to the expert named CustomSelector, not to this class's STR_EXPERT.
		frm.setExpertName("CustomSelector");
		frm.setActionText(" go ");
		frm.setEnableButtons(false);
		frm.setButtonAlignment(2);
		
		
		// fill X- Y-axis textboxes and instantiate the dropdowns
		c = 0 ; 
		selectTable.setHeader(c, ReportFactory.createText("X-Axis"));
		c = 2 ;
		selectTable.setHeader(c, ReportFactory.createText("Y-Axis"));
		c = 4 ;
		selectTable.setHeader(c, ReportFactory.createText("Table "));
		
		
		// Row 0 is filled in columns 0 to 5 as: X-axis field, a comma, summary dropdown, Y-axis
		// field, FROM, table field.
		c = 0  ; 
		// Each text field is pre-filled with the session value of its own key; 0X14 is passed as
		// box size 20.
		ReportField     textXAxis = makeInputField(session, "Xaxis",      session.getValue("Xaxis"),    0X14 );
		selectTable.setElement(r,c, textXAxis);
		c++;
        selectTable.setElement(r,c,ReportFactory.createText(" ,") );
		c++;
		// The dropdown is not pre-selected from the session, and makeTableDropDowns values each
		// option by its index, so the submitted summary is a position in STRARR_SUMMARY.
		ReportField summaryDropDown = makeTableDropDowns(CustomExpertParameters.STRARR_SUMMARY,"summary");
		selectTable.setElement(r,c,summaryDropDown);
		c++;
		
		ReportField textYAxis = makeInputField(session,"Yaxis",session.getValue("Yaxis"),0X14);
		selectTable.setElement(r,c, textYAxis);
		c++;
        selectTable.setElement(r,c,ReportFactory.createText(" FROM " ) ); 
		c++;
		
		ReportField tableTxt = makeInputField(session,"table",session.getValue("table"),0X14);
		selectTable.setElement(r,c, tableTxt );
		c++;
		
        
		/**
		 **	creates the where-growing box
		 **/
		r = 0 ;
        // Row 0 nests the whole selectTable beside the SELECT leader; rows 1 to 3 hold 70 by 3
        // text areas for the where, group and order keys, each showing its session text.
        whereTable.setLeader(r,ReportFactory.createText(" SELECT : "));
        whereTable.setElement(r,1,selectTable);
		
		r++;
		whereTable.setLeader(r,ReportFactory.createText(" WHERE  : "));
        whereTable.setElement(r, 1,makeTextArea(session, "where", session.getValue("where"), 70, 3) );
        
		r++;
		whereTable.setLeader(r,ReportFactory.createText(" GROUP BY : "));
        whereTable.setElement(r,1,makeTextArea(session,"group",session.getValue("group"), 70, 3) );
        
		r++;
		whereTable.setLeader(r,ReportFactory.createText(" ORDER BY : "));
        whereTable.setElement(r,1,makeTextArea(session,"order",session.getValue("order"), 70, 3) );
		
        
		/**
		 **	creates the buttons
		 **/
		r = 0;
		c = 0;
		// All four buttons share the parameter name btn, so a receiver can tell them apart only by
		// the label, padding spaces included.
		Buttons.setElement(r,c++,ReportFactory.createFormSubmit("btn","  Preview "));
		Buttons.setElement(r,c++,ReportFactory.createFormSubmit("btn","   Save   "));
		Buttons.setElement(r,c++,ReportFactory.createFormSubmit("btn"," Advanced Options ") );
		Buttons.setElement(r,c++,ReportFactory.createFormSubmit("btn","   List   "));

		
		/**
		 **	pick the things up in the form
		 **/
		frm.addReportElement(whereTable);
		frm.addReportElement(Buttons);
		
		// Only whereTable and Buttons are added to the form, with selectTable reaching it nested
		// inside whereTable; the form is the single cell (0,0) of the panel.
		formPanel.setElement (0, 0, frm );
		
		return formPanel; 
	}
	
	
    /**
     ** creates the report with the query-form shown in the browser
     ** and removes the query-values from the session.
     **
     ** @return Report the report shown in the browser. 
     **/
    public Report createExecReport(Rdbms rdbms, Arguments session, Arguments cmds)
    {

	// errorMessage starts null, so the guarded block always runs; only the catch sets it, and
	// addMessage then shows it.
	String errorMessage = null;
        Report rpt = (Report)ReportFactory.createReportElement("report") ;
        
        rpt.setElement("title",ReportFactory.createText(addDatabaseToTitle("Custom Reports", session)));


		if(errorMessage == null)
		{
	
			try
			{
				ReportTable expTable = null ;
				
			// The form is built from session, not cmds, so its fields show stored values.
			expTable = createFormPanel(session) ;
				
				if(expTable != null)
					rpt.setElement("navigation", expTable);
			
				// Must follow createFormPanel, since the fields read these same keys; clearing
				// first would drop the previous entries.
				cleanSession(session);
			}			
			catch(Exception ex)
			{
				
				// An exception from form building or cleanSession becomes a message carrying only
				// getMessage text, and the page is still returned.
				errorMessage = new StringBuffer().append(STR_EXPERT + " : Failure To Create The CustomExpert Form (input-Expert):")
				.append(ex.getMessage()).toString();
						ex.printStackTrace();                        
						System.err.println(errorMessage);
			}
			
		}
        addMessage(rpt,errorMessage);

        rpt.setID("CustomReport"); 

		// The whole report is printed to standard output on every call.
		System.out.println(rpt);
		
		return rpt; 
   }

}
