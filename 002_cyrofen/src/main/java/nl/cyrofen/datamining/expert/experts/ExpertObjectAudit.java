/*
 * Counts events per object and target server, and each count links to the event list expert for
 * that object and target. Before rendering, getMoreData runs a stored-procedure miner to fetch
 * object groups, and createEditor turns the first result into a checkbox selector, so getMoreData
 * must run first. insertRecordInTable fills the rows, keeping a link template in instance fields
 * and copying it for each row of the same request.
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

/**
 * Determine the relation between objecttypes/objectnames and audit category
 */
public class ExpertObjectAudit
extends SimpleExpert
{

	public ExpertObjectAudit()
	{
		super(STR_EXPERT,STR_MINER,null,true);
	}

public static final String STR_EXPERT  = "objectaudit";
public static final String STR_MINER   = "objectaudit";

	static final String[] STR_TXT = new String[] { "type", "TEXT" } ;

public ReportTable createColumnDefinition() 
	{
	String	on_what = getString("ExpertBase.object");
	String	where = getString("ExpertBase.target");
	
   
	String eventcount   = getString("ExpertBase.eventcount");
	
	// The fixed titles are literal, while the localized object and target labels sit in the unit
	// slot. STR_TXT is one array shared by every row here.
	String[][][] defs = { 
		{ { "title", "On What" },   { "unit", on_what },    STR_TXT },
		{ { "title", "WhereTo" },   { "unit", where },    STR_TXT },
		{ { "title", eventcount }, 	{ "unit", ""},    STR_TXT } } ;	

	return createColumnDefinition( defs );
	}

protected ReportForm createEditor(Arguments args, Arguments sess)
  {
    return createObjectgroupSelector(d_oreObjectgroups, args, sess);
  }

/**
 * Holds the first result of the object group query. It is null before getMoreData runs or when the
 * query returns nothing.
 */
private Ore d_oreObjectgroups = null;

protected void getMoreData
	(MinerManager mm,Arguments args,Rdbms rdbms)
	throws Exception
    {
      d_oreObjectgroups = null; 
      // Writes the procedure name into the caller's arguments, which then go to the sp miner; the
      // value stays set in args afterwards.
      args.setValue("proc", "spObjectCntByObjectGroup");

      OreSet set = mm.activateMiner("sp",null,rdbms,args);
      if (set!=null && set.size()>0) {
        d_oreObjectgroups = set.elementAt(0);
      }
    }

protected ReportForm createObjectgroupSelector(final Ore oreObjectgroups,Arguments args,Arguments sess)
  {
  String objectgroup   = getString("ExpertBase.object.group");
  
  String[][][] defs = { 
    { { "title", "On What" },   { "unit", objectgroup },    STR_TXT },        
    } ;
  ReportForm form = ReportFactory.createForm();
  form.setExpertName(STR_EXPERT);  

  ReportTable rt = ReportFactory.createTable();
  createTableLeader(rt,defs);

  int row=0;

  ReportField field = ReportFactory.createField("checkbox");
  field.setParamName("og");

  int ntotal = 0;
  
  // addOreToField returns how many entries it added. That total feeds the default selection and is
  // posted with the form as maxog.
  ntotal+=addOreToField(field,
            oreObjectgroups,0,1);
  addDefaultToField(field,args,ntotal,"og");
  
  rt.setElement(row,0,field);

  rt.setNumberOfColumns(1);
  rt.setNumberOfRows(row+1);	
  form.addReportElement(rt);
				
  form.addParam("maxog",""+ntotal);

  form.addParam("setup","no");
  addSessionParameters(form,sess);
  return form;
  }

/**
 * Link template built on the first row from that call's page. Later rows of the same request reuse
 * it; a different request builds a new template.
 */
ReportLink d_rlOriginal=null;
private Arguments d_pageOriginal=null;
private Arguments d_sessOriginal=null;

public void insertRecordInTable
	(ReportTable r, List recordIn, int rowIndex, Arguments page, Arguments sess)
	{
	int n = 0;
	
	// Record layout: object id, name and type at 0 to 2, owner type at 4, server id and name at 5
	// and 6, instance at 8, then count and inner count at 9 and 10. Indexes 3 and 7 are skipped.
	Number objdetail					= (Number) recordIn.get( n++ );
	String objname							= (String) recordIn.get( n++ );
	String objtype							= (String) recordIn.get( n++ );
	n++;
	String ownerType= (String) recordIn.get( n++ );
  String object_type = ownerType+" : "+objtype+" / "+objname ;

	Number serverdetail					= (Number) recordIn.get( n++ );
	String servername						= (String) recordIn.get( n++ );
	n++;
	String serverinstance				= (String) recordIn.get( n++ );
	// An instance of "-" counts as none: server srv1 with instance "-" shows as srv1, and with
	// instance A it shows as srv1 (A).
	if(serverinstance!=null && serverinstance.equals("-"))
		serverinstance=null;
  String instance = 	serverinstance==null?"":" ("+serverinstance+")"	;
  String serverctx= 	servername+ instance ;
	
	Number count								= (Number) recordIn.get( n++ );
	Number incount								= (Number) recordIn.get( n++ );
		
	n=0;
	
	
	// The test uses reference identity, so a new Arguments object rebuilds the template even when
	// its contents are equal.
	if (d_rlOriginal==null || d_pageOriginal!=page || d_sessOriginal!=sess) {
    d_pageOriginal = page;
    d_sessOriginal = sess;
    d_rlOriginal = createLink(page);
    d_rlOriginal.setExpertName("eventsbyobjectaudit");
    d_rlOriginal.setTooltip(getString("ExpertBase.eventlist"));
  }

  // Each row works on a copy, so the per-row parameters set below never reach the shared template.
  ReportLink rl = d_rlOriginal.duplicate();	
	
	rl.setParam( "objdetix" , objdetail+"" );
  rl.setParam( "tgtdetix" , serverdetail+"" );
  rl.setParam( "objname" , object_type );
  rl.setParam( "tgtname" , serverctx );
  
	rl.setParam( "count" , count+"" );
	rl.setText(incount+"");

	r.setElement( rowIndex, n++, ReportFactory.createText(object_type));
	r.setElement( rowIndex, n++, ReportFactory.createText(serverctx));

	r.setElement( rowIndex, n++,rl );
	}

 @Override
 protected boolean isTimeZoneDependentExpert() {
 	return false;
 }
 
}
