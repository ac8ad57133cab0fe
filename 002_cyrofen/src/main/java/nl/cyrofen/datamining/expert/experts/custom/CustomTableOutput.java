/*
 * Builds the "OutputCustomReports" report: a navigation form of New, Edit, Save and List buttons
 * posting to CustomSelector, and a graphics panel holding a custom graph keyed by the inherited
 * d_strImageKey. When output carries a Report-Name, createExecReport first asks FileManager to
 * load that saved report into input and only then builds both panels. creatCustomTable turns a
 * list of rows into a two-header text table.
 */
package nl.cyrofen.datamining.expert.experts.custom;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportCustomGraph;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 *  This class creates reports on custom tables
 */

public class CustomTableOutput extends CustomExpertBase
{
    /**
     * Passed to the base constructor as this expert's name.
     */
    public static final String STR_EXPERT    = "OutputTable" ;

    public CustomTableOutput()
    {
	super(STR_EXPERT) ;
    }

    /**
     * rInput is not read; the form holds only the button row, placed in row 1, columns 0 to 3.
     */
    protected  ReportTable createFormPanel( Arguments rInput )
    {
	ReportTable         rt          = ReportFactory.createTable() ;
	int                  iRow        = 1 ;
	int                  iButt       = 0 ;
	ReportTable         rtButt      = ReportFactory.createTable() ;
	ReportForm          rForm       = ReportFactory.createForm() ;


	rForm.setName(" form1 ") ;
	rForm.setExpertName("CustomSelector") ;
	rForm.setActionText(" go ") ;
	rForm.setEnableButtons(false) ;
	rForm.setButtonAlignment(2) ;

	rtButt.setElement(iRow, iButt++, ReportFactory.createFormSubmit("btn", "   New    "));

	rtButt.setElement(iRow, iButt++, ReportFactory.createFormSubmit("btn", "   Edit   "));
	rtButt.setElement(iRow, iButt++, ReportFactory.createFormSubmit("btn", "   Save   "));
	rtButt.setElement(iRow, iButt++, ReportFactory.createFormSubmit("btn", "   List   "));

	rForm.addReportElement(rtButt) ;

	rt.setElement(0, 0, rForm) ;

	return rt ;
    }

///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//
//  Graphics

    protected   ReportTable     createCrystalGraph()
    {
	ReportTable         rt = ReportFactory.createTable() ;
	ReportCustomGraph   rg = ReportFactory.createCustomGraph() ;

	// No image is drawn here; the graph only carries the key from the base class, and it sits in
	// row 1, column 0.
	rg.setImageKey(d_strImageKey) ;

	rt.setElement(1, 0, rg) ;

	return rt ;
    }

/**
 *  creates the graphics panel
 *
 */

    protected  ReportTable createGraphicsPanel()
    {
	return  createCrystalGraph() ;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    protected   ReportTable     creatCustomTable(List v)
    {
	// v must hold Lists of Strings; cell (i,j) gets row i's j-th string, so [["a","1"],["b","2"]]
	// gives rows a|1 and b|2. Headers cover two columns, and a non-String cell throws
	// ClassCastException.
	ReportTable         rt = ReportFactory.createTable() ;

	rt.setHeader(0, ReportFactory.createText("X-Axis"));
	rt.setHeader(1, ReportFactory.createText("Y-Axis"));

	for( int i = 0 ; i < v.size() ; ++i )
        {
	    List vRow = (List) v.get(i) ;

	    for( int j = 0 ; j < vRow.size() ; ++j )
            {
		rt.setElement(i, j, ReportFactory.createText( (String)vRow.get(j))) ;
            }
        }

	return rt ;
    }


    /**
     * When output names a report, its stored values are loaded into input before the panels are
     * built. A failed load leaves query, Xaxis, Yaxis and table cleared in input and adds an
     * error message to the report.
     */
    public Report createExecReport(Rdbms rdbms, Arguments input, Arguments output)
    {

	String      strError = null;
	Report      r = ReportFactory.createReport("OutputCustomReports", "default") ;

	r.setElement("title", ReportFactory.createText(addDatabaseToTitle("Custom Reports", input)));

	try
        {

	    // A null name skips loading and the panels are built from input unchanged.
	    String      strReportName = output.getValue("Report-Name");
	    if( strReportName != null )
            {

		// A failed load still lets both panels be built; an exception later would replace this
		// message.
		if( !FileManager.readFromFile(input, strReportName) ) strError = "OutputTable : Failure reading report " + strReportName ;
            }

	    ReportTable rt = createFormPanel(input) ;
	    if( rt != null )
            {
		r.setElement("navigation", rt) ;
            }
	    ReportTable rg = createGraphicsPanel() ;
	    if( rg != null )
            {
		r.setElement("graphics", rg) ;
            }
        }
	catch( Exception e)
        {
	    // Uses the exception's toString, so its class name appears alongside the message.
	    strError = "OutputTable : Failure creating report, CustomOutputExpert : " + e ;
	    e.printStackTrace() ;
	    System.err.println(strError) ;
        }

	addMessage(r, strError) ;

	return r ;
    }
}
