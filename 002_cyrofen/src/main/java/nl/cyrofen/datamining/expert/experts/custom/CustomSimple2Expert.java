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
 * <H2>The Expert for the Simple Selection of the data for the custom reports</H2>
 * The GEM-user must choose in the second screen of the simple selction of the
 * data which X-as and Y-as contain the values that the user wants to use.
 */

public class CustomSimple2Expert extends CustomExpertBase {

    /**
     * The expert's unique identifier to be used in the factory register.
     */
    public static final String STR_EXPERT = "CustomSimple2Expert";

    // List containing all the columnnames
    List vColumns = null;

    /**
     * Constructor
     *
     * @param resourceContext The id of the resource.
     */
    public CustomSimple2Expert(ResourceContext resourceContext) {
        super(resourceContext);
    }

    /**
     * Constructor
     */
    public CustomSimple2Expert() {
        super(STR_EXPERT);
    }

    /**
     * This method returns a form to fill in the values for the query.
     *
     * @param parms The parameters that are going to be used.
     *
     * @return The form to be filled in.
     */
    protected ReportTable createFormPanel(Arguments parms)
    {
        // Build the table.
        ReportTable formTable = ReportFactory.createTable();

        // Build the table for everything and the table with the
        // fields for the input.
        ReportTable totalTable = ReportFactory.createTable();
        ReportTable tableForm = ReportFactory.createTable();

        // Set the form on the page.
        ReportForm formSkin = ReportFactory.createForm();
        formSkin.setName(" form1 ");
        formSkin.setExpertName(CustomSelector.STR_EXPERT);
        formSkin.setActionText(CustomExpertParameters.STR_SIMPLE2);
        formSkin.setEnableButtons(false);
        formSkin.setButtonAlignment(2);

        int countY = 0;
        // Add the X-as name.
        tableForm.setLeader(countY , ReportFactory.createText(" X-Axis           : "));

        // Add the Y-as.
        tableForm.setLeader(countY + 1, ReportFactory.createText(" Y-Axis           : "));

        // Add the Y-as with on which function is wanted.
        tableForm.setLeader(countY + 2, ReportFactory.createText(" Y-Axis Function  : "));

        // Test if the top N selected items must be used.
        tableForm.setLeader(countY + 3, ReportFactory.createText(" Only The Top N   : "));

        ReportField selection = ReportFactory.createField("pulldown");
        if(vColumns != null) {
            for (int counter=0; counter < vColumns.size(); counter++) {
                String pulldownitem = vColumns.get(counter).toString();
                selection.addParamPossibleValue(pulldownitem,pulldownitem);
            }
        }
        selection.setParamName(CustomExpertParameters.STR_XAXIS);
        tableForm.setElement(countY++, 1, selection);

        selection = ReportFactory.createField("pulldown");
        if(vColumns != null) {
            for (int counter=0; counter < vColumns.size(); counter++) {
                String pulldownitem = vColumns.get(counter).toString();
                selection.addParamPossibleValue(pulldownitem,pulldownitem);
            }
        }
        selection.setParamName(CustomExpertParameters.STR_YAXIS);
        tableForm.setElement(countY++, 1, selection);

        // Set the summary and or count on the Y-as function.
        tableForm.setElement(countY++, 1, makeTableDropDowns(CustomExpertParameters.STRARR_SUMMARY, CustomExpertParameters.STR_SUMMARY));

        // Set the selected values for the number of entries on the Y-as.
        tableForm.setElement(countY++, 1, makeTableDropDowns(CustomExpertParameters.STRARR_TOPN, CustomExpertParameters.STR_TOPN));

        int countX = 0;
        // Add the previous-button.
        totalTable.setElement(0, countX++, ReportFactory.createFormSubmit(CustomExpertParameters.STR_FUNCTIONBTN, CustomExpertParameters.STR_SIMPLE1));

        // Add the preview-button.
        totalTable.setElement(0, countX++, ReportFactory.createFormSubmit(CustomExpertParameters.STR_FUNCTIONBTN, CustomExpertParameters.STR_PREVIEWBTN));

        // Add the advanced mode-button.
        totalTable.setElement(0, countX++, ReportFactory.createFormSubmit(CustomExpertParameters.STR_FUNCTIONBTN, CustomExpertParameters.STR_ADVMODE));

        // Add the list-button.
        totalTable.setElement(0, countX++, ReportFactory.createFormSubmit(CustomExpertParameters.STR_FUNCTIONBTN, CustomExpertParameters.STR_LISTBTN));

        // Add the elements to the form table.
        formSkin.addReportElement(tableForm);
        formSkin.addReportElement(totalTable);

        formTable.setElement(0, 0, formSkin);
        return formTable;
    }

    /**
       * This method retrieves the column names of a table, each prefixed with
       * the table name.
       *
       * @param objMetaData The MetaData.
       * @param catalog The catalog where the table is stored.
       * @param table The table of which the columns are retrieved.
       *
       * @return The list of column names, or null when retrieving them failed.
       */
    private static List getColumns(DatabaseMetaData objMetaData, String catalog, String table) {
	List columns = new Vector();
	ResultSet set = null;
	try {
	    set = objMetaData.getColumns(catalog, "%", table, "%");
	    while (set.next()) {
		columns.add(table+"."+set.getObject(4));
	    }
	} catch(Exception exc) {
	    columns = null;
	} finally {
	    if (set != null) {
		try {
		    set.close();
		} catch (Exception exc) {
		    // Nothing to do when closing the result set fails.
		}
	    }
	}
	return columns;
    }

    /**
     * This method returns the form where the axes, the Y-as function and
     * the top N of the custom-report are chosen.
     *
     * @param conn The connection to the database.
     * @param parms The parameters that are going to be used.
     * @param request The request that came from the top.
     *
     * @return The report which represents the form.
     */
    public Report createExecReport(Rdbms conn, Arguments parms, Arguments request)
    {
        String error = null;

        Report theReport = (Report) ReportFactory.createReportElement("report");

        // The gem-catalog that holds the selected table.
        String gemDatabase = parms.getValue("GEMCatalog");

	theReport.setElement("title", ReportFactory.createText(
	                     addDatabaseToTitle("Custom Reports",parms)));

        if (error == null) {
            try {
		// Set the parameter that this report is retrieved by the simple window.
		parms.setValue(CustomExpertParameters.STR_MODE, CustomExpertParameters.STR_SIMPLEMD);

                // Retrieve all the columns from the selected database.
                DatabaseMetaData objMetaData = null;

		// The columns are only retrieved when meta data is available.
		String table = parms.getValue(CustomExpertParameters.STR_TABLE);
		if(objMetaData != null) {
		    vColumns = getColumns(objMetaData, gemDatabase, table);
		}

		// Ask for the second option in the simple mode.
		ReportTable theForm = createFormPanel(parms);
		if (theForm != null) {
		    theReport.setElement("navigation", theForm);
		}

            } catch (Exception exc) {
                error = "CustomSimple2Expert : Failure To Create The CustomSimple2Expert Form:"+exc.getMessage();

                // Add the exception to the log.
                exc.printStackTrace();
                System.err.println(error);
            }
        }

        addMessage(theReport, error);
        theReport.setID(STR_EXPERT);
        return theReport;
    }

}
