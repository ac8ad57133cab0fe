/*
 * Builds the "Custom_reports" form for writing a query by hand. One row holds the X axis, a
 * summary dropdown, the Y axis and a table, followed by WHERE, GROUP BY and ORDER BY text areas
 * and four submit buttons; the form posts to the CustomSelector expert. createExecReport titles
 * the report with the database description from input, builds this panel from input, and only
 * afterwards calls cleanSession on input. The finished report is printed to standard output on
 * every call.
 */
package nl.cyrofen.datamining.expert.experts.custom;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 *  This class creates reports on custom tables
 */

public class CustomTableExpert extends CustomExpertBase
{
    /**
     * Passed to the base constructor and set as the report ID.
     */
    public static final String STR_EXPERT    = "Custom_reports" ;

    public CustomTableExpert()
    {

	super(STR_EXPERT) ;
    }


    /**
     * Each field is prefilled from the input value of the same name, so a resubmitted form shows
     * what the user last entered.
     */
    protected  ReportTable createFormPanel( Arguments rInput )
    {
	ReportTable         rt          = ReportFactory.createTable() ;
	int                  iCol        = 0 ;
	ReportTable         rtAxis      = ReportFactory.createTable() ;
	ReportTable         rtData      = ReportFactory.createTable() ;
	ReportTable         rtButt      = ReportFactory.createTable() ;
	ReportForm          rForm       = ReportFactory.createForm() ;
	ReportField         rtXAxis   = null ;
	ReportField         rtYAxis   = null ;
	ReportField         rtTable   = null ;

	rForm.setName(" form1 ") ;
	rForm.setExpertName("CustomSelector") ;
	rForm.setActionText(" go ") ;
	rForm.setEnableButtons(false) ;
	rForm.setButtonAlignment(2) ;

	// Header columns line up with the field columns that iCol yields below: Xaxis at 0, " ," at 1,
	// summary at 2, Yaxis at 3, " FROM " at 4 and table at 5.
	rtAxis.setHeader(0, ReportFactory.createText("X-Axis"));
	rtAxis.setHeader(3, ReportFactory.createText("Y-Axis"));
	rtAxis.setHeader(5, ReportFactory.createText("Table "));

	rtData.setLeader(0, ReportFactory.createText(" SELECT : ")) ;
	// The axis row is nested as one cell in row 0, column 1; row 1 stays empty and the clause text
	// areas use rows 2 to 4.
	rtData.setElement(0, 1, rtAxis)  ;

	rtXAxis   = makeInputField(rInput, "Xaxis", rInput.getValue("Xaxis"), 20) ;

	rtAxis.setElement(0, iCol++, rtXAxis);
	rtAxis.setElement(0, iCol++, ReportFactory.createText(" ,"));

	ReportField       rfSummary = makeTableDropDowns(CustomExpertParameters.STRARR_SUMMARY, "summary") ;

	rtAxis.setElement(0, iCol++, rfSummary);

	rtYAxis   = makeInputField(rInput, "Yaxis", rInput.getValue("Yaxis"), 20) ;

	rtAxis.setElement(0, iCol++, rtYAxis);
	rtAxis.setElement(0, iCol++, ReportFactory.createText(" FROM "));

	//
	// Tables
	//
	rtTable   = makeInputField(rInput, "table", rInput.getValue("table"), 20) ;
	rtAxis.setElement(0, iCol++, rtTable);

	rtData.setLeader(2, ReportFactory.createText(" WHERE  : ")) ;
	rtData.setElement(2, 1, makeTextArea(rInput, "where", rInput.getValue("where"), 70, 3)) ;
	rtData.setLeader(3, ReportFactory.createText(" GROUP BY : ")) ;
	rtData.setElement(3, 1, makeTextArea(rInput, "group", rInput.getValue("group"), 70, 3)) ;
	rtData.setLeader(4, ReportFactory.createText(" ORDER BY : ")) ;
	rtData.setElement(4, 1, makeTextArea(rInput, "order", rInput.getValue("order"), 70, 3)) ;

	// Buttons go in row 1, columns 1 to 4; all share the name "btn" and differ only in label.
	iCol = 1 ;
	rtButt.setElement(1, iCol++, ReportFactory.createFormSubmit("btn", "  Preview ")) ;
	rtButt.setElement(1, iCol++, ReportFactory.createFormSubmit("btn", "   Save   ")) ;
	rtButt.setElement(1, iCol++, ReportFactory.createFormSubmit("btn", " Advanced Options ")) ;
	rtButt.setElement(1, iCol++, ReportFactory.createFormSubmit("btn", "   List   ")) ;

	rForm.addReportElement(rtData);
	rForm.addReportElement(rtButt);

	rt.setElement(0, 0, rForm);

	return rt ;
    }

    public Report createExecReport(Rdbms rdbms, Arguments input, Arguments output)
    {

	String                  strError = null;
	Report                  r = (Report) ReportFactory.createReportElement("report");
	ReportTable             rt = null;

	String strDbDescription = addDatabaseToTitle("Custom Reports", input) ;
	r.setElement("title", ReportFactory.createText(strDbDescription));

	if( strError == null )
        {
	    try
            {

		// The panel is built before cleanSession so the fields read input values as they were on
		// arrival.
		rt = createFormPanel(input) ;
		if( rt != null )
                {
		    r.setElement("navigation", rt) ;
                }
		cleanSession(input) ;
            }
	    catch( Exception e)
            {
		// Any failure in building the panel or in cleanSession ends up here; without one strError
		// stays null.
		strError = "Custom_reports : Failure To Create The CustomExpert Form (input-Expert):" + e.getMessage() ;
		e.printStackTrace() ;
		System.err.println(strError) ;
            }
        }

	addMessage(r, strError) ;
	r.setID(STR_EXPERT) ;
	// Prints the whole report to standard output on every call.
	System.out.println(r) ;
	return r ;
    }
}
