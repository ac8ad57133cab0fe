/*
 * Counts events per source (logon name and source name) for the selected period groups, and links
 * each count to the eventsbysourceinperiod expert. getMoreData runs a stored procedure through the
 * sp miner and keeps the whole result set. createEditor then offers a checkbox selector over its
 * first element, or no editor when the set is null or empty. The selector posts pg and maxpg, and
 * each row link hands those names and the session to duplParam.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

public class ExpertOutsidePeriodBySource
extends SimpleExpert
{

	public ExpertOutsidePeriodBySource()	{
		super(STR_EXPERT,STR_MINER,null,true);
	}
	
public static final String STR_EXPERT  = "outsideperiodbysource";
public static final String STR_MINER   = "outsideperiodbysource";

	static final String[] STR_TXT = new String[] { "type", "TEXT" } ;
	
	protected ReportForm createEditor(Arguments args, Arguments sess)
    {
      return osPeriodGroups!=null && osPeriodGroups.size()>0 ?
        createPeriodgroupSelector(osPeriodGroups.elementAt(0), args, sess)
        : null;
    }

  private OreSet  osPeriodGroups=null;
  protected void getMoreData
    (MinerManager mm,Arguments args,Rdbms rdbms)
    throws Exception
    {
      // Cleared first, so if the miner throws, no result from an earlier call remains.
      osPeriodGroups = null; 
      args.setValue("proc", "spEventCntByPeriodGroup");

      osPeriodGroups = mm.activateMiner("sp",null,rdbms,args);
    }  
  
  protected ReportForm createPeriodgroupSelector(final Ore oreGroups,Arguments args,Arguments sess)
    {
    String periodgroup   = getString("ExpertBase.period.group");
    
    String[][][] defs = { 
      { { "title", "When" },   { "unit", periodgroup },    STR_TXT },
      
      } ;
    ReportForm form = ReportFactory.createForm();
    form.setExpertName(STR_EXPERT);  

    ReportTable rt = ReportFactory.createTable();
    createTableLeader(rt,defs);

    int row=0;

    ReportField field = ReportFactory.createField("checkbox");
    field.setParamName("pg");

    int ntotal = 0;
    // The number of entries added becomes the bound for the default selection and the maxpg value
    // posted with the form.
    ntotal+=addOreToField(field,
    oreGroups,0,1);
      
    addDefaultToField(field,args,ntotal,"pg");

    rt.setElement(row,0,field);

    rt.setNumberOfColumns(1);
    rt.setNumberOfRows(row+1);  
    form.addReportElement(rt);
          
    form.addParam("maxpg",""+ntotal);
    form.addParam("setup","no");
    // The submit button uses the inherited setup button text.
    form.setActionText(s_strSetupSubmitButtonText);
        
    addSessionParameters(form,sess);
    return form;
    }


public ReportTable createColumnDefinition() 
		{
		String logoname = getString("ExpertBase.logonname");
		String name = 	getString("ExpertBase.name");
    String eventcount   = getString("ExpertBase.eventcount");
		
		String[][][] defs = { { { "title", logoname },   { "unit", "" },    STR_TXT },
													{ { "title", name },   { "unit", "" },    STR_TXT },
													{ { "title", eventcount }, { "unit", ""},          STR_TXT } } ;
		return createColumnDefinition( defs );
		}
		
	public void insertRecordInTable
		(ReportTable r, List recordIn, int rowIndex, Arguments page, Arguments sess)
		{
		int n = 0;

		// Record layout: source id, logon name and source name at 0 to 2, then the unique source
		// count and the inside count at 3 and 4.
		Number sourcedetailix 	= (Number)  recordIn.get( n++ );
		String logonname 				= (String) recordIn.get( n++ );
		String sourcename				= (String) recordIn.get( n++ );

		Number unique_source=(Number)       recordIn.get( n++ );
		Number insidecount=(Number)         recordIn.get( n++ );
		
		ReportLink rl = createLink(page);	
		rl.setExpertName("eventsbysourceinperiod");
		rl.setTooltip(getString("ExpertBase.eventlist"));
		duplParam(rl,sess,"maxpg","pg");
		// The count parameter is the number of unique sources, while the link text shows the
		// inside count.
		rl.setParam( "count" , unique_source+"" );
		
		rl.setParam( "lgnm" , logonname );
		rl.setParam( "rln" ,  sourcename );	        
		rl.setParam( "srcdetix" , sourcedetailix+"" );
		rl.setText(insidecount+"");
		
		n=0;
		r.setElement( rowIndex, n++, ReportFactory.createText(logonname));
		r.setElement( rowIndex, n++, ReportFactory.createText(sourcename));
		r.setElement( rowIndex, n++,rl);
		}	
		
}
