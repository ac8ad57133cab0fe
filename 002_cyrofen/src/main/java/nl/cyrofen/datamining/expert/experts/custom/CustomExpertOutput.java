/*
 * Shows one custom report and its chart. createExecReport first loads the report named by the
 * reportname command into the session, but only when isListedReport finds it among
 * FileManager.getAllReports; other names are ignored. It then adds a form with New, Edit, Save and
 * List buttons. If the session holds a query, that query runs through the miner registered as
 * "sql", and the result rows become label and value arrays. The chart engine renders those arrays
 * as an image under the session's SessionId key. A custom graph keyed by d_strImageKey is always
 * placed in the graphics area, and any exception becomes a message on the report.
 */
package nl.cyrofen.datamining.expert.experts.custom;

import java.util.Collections;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.graphmaker.ChartEngine;
import nl.cyrofen.datamining.graphmaker.ChartFactory;
import nl.cyrofen.datamining.mine.MinerManagerSingleton;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportCustomGraph;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.i18n.ResourceContext;

/**
 ** shows a CustomExpertOutput-report and properties..
 **/

public class CustomExpertOutput extends CustomExpertBase
{
	/*
	**	Constructor class.
	*/
	
	public CustomExpertOutput(ResourceContext resourceContext){
		super(resourceContext);
	}
	
	public static final String STR_EXPERT ="OutputReport";
	
	public CustomExpertOutput()
	{
		super(STR_EXPERT);
	}
	
	/**
	 ** creates the form with the New-, Edit-, Save- and List-buttons.
	 **
	 **/
	protected ReportTable createFormPanel(Arguments session)
	{
		ReportTable formPanel = ReportFactory.createTable();
		int         r         = 0;
		int         c         = 1;


		
		ReportTable Buttons = ReportFactory.createTable();

		
		ReportForm frm = ReportFactory.createForm();

		frm.setName(" form1 ");
		// Submits to CustomSelector; btn carries the padded label of the pressed button.
		frm.setExpertName("CustomSelector");
		frm.setActionText(" go ");
		frm.setEnableButtons(false);
		frm.setButtonAlignment(2);
		
		c  = 1;
		r  = 1; 

		// Buttons sit in row 1, columns 1 to 4, as c++ advances after each one.
		Buttons.setElement(r,c++,ReportFactory.createFormSubmit("btn","   New    ")); 
		Buttons.setElement(r,c++,ReportFactory.createFormSubmit("btn","   Edit   "));
		Buttons.setElement(r,c++,ReportFactory.createFormSubmit("btn","   Save   "));
		Buttons.setElement(r,c++,ReportFactory.createFormSubmit("btn","   List   "));

		frm.addReportElement(Buttons);
		
		formPanel.setElement(0,0,frm);
		return formPanel; 
	}
    
    protected ReportTable createCrystalGraph()
    {
        ReportTable _panel = ReportFactory.createTable(); 
        ReportCustomGraph crystalGraph ;
        
        crystalGraph = ReportFactory.createCustomGraph();
        
        crystalGraph.setImageKey(d_strImageKey);
        
        // The panel holds only this graph, at cell (1,0).
        _panel.setElement(1,0,crystalGraph);
        
        return _panel;
    }
	
	protected ReportTable createGraphicsPanel(){
		// Called on every request, so the graph element is added whether or not a chart was
		// rendered in this call.
		return createCrystalGraph();
	}
	
	/*
	**	creates a listviewtable with the List of the ArrayList xAxis-values and yAxis-Values attached.
	*/
	@SuppressWarnings("unchecked")
	protected ReportTable creatCustomTable(List listViewArr)
	{
		// Each inner list becomes one table row, with w reset to 0 and h advanced per row; a row
		// with three values spills into a third, headerless column, and a non-String cell throws
		// ClassCastException.
		int     w         = 0;
		int     h         = 0; 
		ReportTable listView  = ReportFactory.createTable();
		
		listView.setHeader(0, ReportFactory.createText("X-Axis"));
		listView.setHeader(1, ReportFactory.createText("Y-Axis"));
		
		
        for (int i=0; i<listViewArr.size(); i++)
        {
            List oneRow   =  (List)listViewArr.get(i);        
            for(int i2=0;i2<oneRow.size();i2++){
        		listView.setElement(h,w, ReportFactory.createText((String)oneRow.get(i2))); 
        		w++; 
            }
			w = 0 ;
			h++;
        }
        
        
		return listView;
	}
        
    /**
     ** creates the report with the buttons and the graph, after loading the chosen report into the session. 
     **
     ** @return Report the report shown in the browser. 
     **/
	public Report createExecReport(Rdbms rdbms, Arguments session, Arguments cmds)
	{
		
		String errorMessage = null;
		Report rpt = (Report)ReportFactory.createReportElement("report");
		rpt.setElement("title",ReportFactory.createText(addDatabaseToTitle("Custom Reports", session)));
		
		try
		{
			// The report is read into the session only if its name is still listed; a false return
			// from readFromFile becomes the message, but the page is still built.
			String tmpStr = cmds.getValue("reportname");
			if (tmpStr != null && isListedReport(tmpStr)){
				 if (!FileManager.readFromFile(session,tmpStr))
					 errorMessage = STR_EXPERT + " : Failure reading report " + tmpStr;
			}

			ReportTable expTable = createFormPanel(session) ;
			if(expTable != null)
				rpt.setElement("navigation", expTable);

			// The session's query runs through the miner sql; its rows are drawn under the
			// session's key, which graph= serves.
			String strKey = session.getValue("SessionId");
			// Only a session holding a query gets a freshly rendered chart; without one the
			// graphics panel is still added below.
			if (session.getValue(CustomExpertParameters.STR_QUERY) != null)
			{
				OreSet set = MinerManagerSingleton.getDefault().activateMiner("sql", null, rdbms, session);
				// Only the first result set is used; each of its rows is a List whose column 0 is
				// the label and column 1 the value.
				List rows = Collections.list(set.elementAt(0).elements());
				String labels[] = new String[rows.size()];
				double values[] = new double[rows.size()];
				for (int i = 0; i < rows.size(); i++)
				{
					// Both columns are made strings first, so a null label shows as "null". A
					// value "12.5" parses to 12.5, while a null or non-numeric value throws and
					// ends the whole try.
					labels[i] = "" + ((List)rows.get(i)).get(0);
					values[i] = Double.parseDouble("" + ((List)rows.get(i)).get(1));
				}
				String xAxis = session.getValue(CustomExpertParameters.STR_XAXIS);
				String yAxis = session.getValue(CustomExpertParameters.STR_YAXIS);
				// The chart title is Y over X; for example, axes month and sales give "sales /
				// month". The graph type is the session's int, and width and height are the engine
				// defaults passed as strings.
				ChartFactory.getChartEngine().createImage(labels, values, yAxis + " / " + xAxis, xAxis, yAxis,
					session.getIntValue(CustomExpertParameters.STR_GRAPHTYPE), strKey, 18,
					"" + ChartEngine.I_DEF_WIDTH, "" + ChartEngine.I_DEF_HEIGHT);
				// Records under sessionkey the key the image was rendered with.
				session.setValue("sessionkey", strKey);
			}

			ReportTable graphTable = createGraphicsPanel();
			if (graphTable != null)
			{
				rpt.setElement("graphics", graphTable);
			}
		}			
		catch(Exception ex)
		{
			// Unlike the other experts, the whole exception, class name included, goes into the
			// message.
			errorMessage = new StringBuffer().append(STR_EXPERT + " : Failure creating report, CustomOutputExpert : ")
				.append(ex).toString();
			ex.printStackTrace();
			System.err.println(errorMessage);
		}
		
        
		addMessage(rpt,errorMessage);
        
		rpt.setID("OutputCustomReports");
		
		return rpt; 
	}
	
	/**
	 ** returns whether the given name is one of the saved custom reports.
	 **/
	private static boolean isListedReport(String reportName) throws Exception
	{
		// The full list is reread on every call. A name matches only column 0 of a non-null,
		// non-empty row, compared exactly and case-sensitively, and a null list means nothing is
		// listed.
		String reportList[][] = FileManager.getAllReports();
		if (reportList == null)
			return false;
		for (int i = 0; i < reportList.length; i++)
		{
			if (reportList[i] != null && reportList[i].length > 0 && reportName.equals(reportList[i][0]))
				return true;
		}
		return false;
	}
}
