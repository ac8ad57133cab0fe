/*
 * Builds the "CustomSimple" report: a title naming the database plus a navigation panel whose form
 * posts to the CustomSelector expert. createExecReport makes the Report, calls cleanSession on its
 * Arguments and then createFormPanel, which lays out a table pulldown, a title input, a graph-type
 * dropdown and three submit buttons. The pulldown's choices come from the vTables field. getTables
 * can read table names from JDBC metadata into a list. Any exception while building the form
 * becomes an error string that addMessage attaches to the report.
 */
package nl.cyrofen.datamining.expert.experts.custom;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.i18n.ResourceContext;

/**
 *  This class creates reports on custom tables
 */

public class CustomSimpleExpert extends CustomExpertBase
{
    /**
     * Passed to the base constructor and also set as the report ID in createExecReport, so the
     * expert and its report share this name.
     */
    public static final String STR_EXPERT    = "CustomSimple" ;

    public CustomSimpleExpert(ResourceContext rc)
    {

	super(rc) ;

    }

    public CustomSimpleExpert()
    {
	super(STR_EXPERT) ;
    }

    /**
     * Each element's toString becomes both label and value of a pulldown entry; while this stays
     * null the pulldown gets no choices.
     */
    List vTables       = null ;

    protected   static final String STR_PARAM_TABLE  = "table" ;

    /**
     * Returns a table with the form in cell (0,0); the form holds rtData (labels in column 0,
     * fields in column 1 of rows 0 to 2) and then rtButt (one row of buttons).
     */
    protected  ReportTable createFormPanel( Arguments rInput )
    {
	ReportTable    rt     = ReportFactory.createTable() ;
	ReportTable    rtData = ReportFactory.createTable() ;
	ReportTable    rtButt = ReportFactory.createTable() ;
	ReportField    rfListTableName   = null ;
	ReportForm     rForm  = ReportFactory.createForm() ;

	rForm.setName(" form1 ") ;
	rForm.setExpertName("CustomSelector") ;
	rForm.setActionText("  NEXT  >> ") ;
	rForm.setEnableButtons(false) ;
	rForm.setButtonAlignment(2) ;

	rtData.setLeader(0, ReportFactory.createText(" Table     : ")) ;
	rtData.setLeader(1, ReportFactory.createText(" Title     : ")) ;
	rtData.setLeader(2, ReportFactory.createText(" GraphType : ")) ;


	rfListTableName = ReportFactory.createField("pulldown") ;
	rfListTableName.setParamName(STR_PARAM_TABLE) ;
	if( vTables != null )
        {

	    for( int i = 0 ; i < vTables.size() ; ++i )
	    {

		String strValue = vTables.get(i).toString() ;
		rfListTableName.addParamPossibleValue(strValue,   strValue) ;
	    }
        }

	// A table value already present in the input is offered as the pulldown default, so a
	// redisplayed form keeps the earlier choice.
	String strTableName = rInput.getValue(STR_PARAM_TABLE) ;
	if( strTableName != null )
        {
	    rfListTableName.addParamDefaultValue(strTableName,    strTableName) ;
	    rfListTableName.setParamName(STR_PARAM_TABLE) ;
        }

	rtData.setElement(0, 1, rfListTableName) ;

	rtData.setElement(1, 1, makeInputField(rInput, "Title", null, 27));
	rtData.setElement(2, 1, makeTableDropDowns(CustomExpertParameters.STRARR_GRAPHTYPE, "graphtype"));

	int iCol = 0 ;
	// All three buttons submit under the same name "btn", so the pressed one can only be told
	// apart by its label; iCol places them in columns 0, 1 and 2.
	rtButt.setElement(0, iCol++, ReportFactory.createFormSubmit("btn", "   List   "));
	rtButt.setElement(0, iCol++, ReportFactory.createFormSubmit("btn", " Adv. Mode "));
	rtButt.setElement(0, iCol++, ReportFactory.createFormSubmit("btn", "  NEXT  >> "));


	rForm.addReportElement(rtData) ;
	rForm.addReportElement(rtButt) ;

	rt.setElement(0, 0, rForm) ;

	return rt ;
    }

    /**
     * Collects the third column of every row from DatabaseMetaData.getTables, which JDBC defines
     * as TABLE_NAME, passing strSchema as the catalog with "%" patterns and no type filter.
     */
    private static List getTables(DatabaseMetaData dbmd, String strSchema)
    {
	List v = new Vector() ;
	ResultSet rs = null ;
	try
        {

	    rs = dbmd.getTables(strSchema, "%", "%", null);
	    while( rs.next() )
	    {
		v.add(rs.getObject(3)) ;
	    }
        }
	catch( Exception e)
        {
	    // Any failure discards names gathered so far and returns null instead of a partial list.
	    v = null ;
        }
	finally
        {
	    if( rs != null )
            {
		// Close errors are swallowed so they cannot replace the list already built.
		try
                {
		    rs.close() ;
                }
		catch( Exception e)
                {
                }
            }
        }
	return v ;
    }

    public Report createExecReport(Rdbms rdbms, Arguments output, Arguments input)
    {

	String      strError = null;
	ReportTable rt = null;
	Report      r = (Report) ReportFactory.createReportElement("report");
	String strDbName = output.getValue("GEMCatalog");
	String strDbDescription = addDatabaseToTitle("Custom Reports", output) ;
	r.setElement("title", ReportFactory.createText(strDbDescription));

	if( strError == null )
        {
	    try
            {
		// Runs before createFormPanel, so the form is built from the Arguments as they stand after
		// cleanSession.
		cleanSession(output) ;

		DatabaseMetaData dmd = null;
		if( dmd != null )
                {

		    vTables      = getTables(dmd, strDbName);
                }
		rt = createFormPanel(output);
		if( rt != null )
			{
			    r.setElement("navigation", rt);
			}

            }
	    catch( Exception e)
            {
		// The exception text is appended to the message; when nothing fails strError stays null
		// for addMessage below.
		strError = "CustomSimple : Failure To Create The CustomSimpleExpert Form :" + e.getMessage() ;
		e.printStackTrace() ;
		System.err.println(strError) ;
            }
        }

	addMessage(r, strError);

	r.setID(STR_EXPERT);
	return r;
    }

}
