/*
 * Counts events per object and platform location through the generic sp miner, with
 * prepareMinerArguments choosing the stored procedure. Each row shows the object description, a
 * platform string and the event count. The count is a link to the eventsobjecthistory expert, and
 * a new link is built for every row.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

public class ExpertObjectHistory
extends SimpleExpert
{
public static final String STR_EXPERT  = "objecthistory";
	static final String[] STR_TXT = new String[] { "type", "TEXT" } ;
	
public ExpertObjectHistory()
	{
	super(STR_EXPERT,"sp",null,true);
	}

protected void prepareMinerArguments
	( Arguments cmd )
	{
	cmd.setValue("proc","spEventCntByObjectPlatform");
	}

public ReportTable createColumnDefinition() 
	{
	String	on_what = getString("ExpertBase.object");
	String	where = getString("ExpertBase.evpli");
	String eventcount   = getString("ExpertBase.eventcount");
	
	String[][][] defs = { 
		{ { "title", "On What" },   { "unit", on_what },    STR_TXT },
		{ { "title", "Where" },   { "unit", where },    STR_TXT },
		{ { "title", eventcount }, { "unit", ""},          STR_TXT } } ;
	return createColumnDefinition( defs );
	}

public void insertRecordInTable
	(ReportTable r, List recordIn, int rowIndex, Arguments page, Arguments sess)
	{
	int n = 0;
	
	// Indexes 3 and 7 are skipped. Indexes 0 to 2 describe the object and 4 holds its owner type.
	// Indexes 5, 6 and 8 hold the platform detail id, name and detail text, and 9 and 10 hold the
	// two counts.
	Number objdetail					= (Number) recordIn.get( n++ );
	String objname							= (String) recordIn.get( n++ );
	String objtype							= (String) recordIn.get( n++ );
	n++;
	String ownerType= (String) recordIn.get( n++ );
  // Example: owner type U, type T and name N give the label U : T / N. The label fills the first
  // column and is also sent as the objn link parameter.
  String object = ""+ownerType+" : "+objtype+" / "+objname ;

	Number detail_ix						= (Number) recordIn.get( n++ );
	String evpmli								= (String) recordIn.get( n++ );
	n++;
	String detail								= (String) recordIn.get( n++ );
	Number count								= (Number) recordIn.get( n++ );
	Number incount								= (Number) recordIn.get( n++ );
	
  ReportLink rl = createLink(page);	
	rl.setExpertName("eventsobjecthistory");
  rl.setTooltip(getString("ExpertBase.eventlist"));
  // For a platformdetail only pass the detail id
  rl.setParam( "plfdetix" , ""+detail_ix);
  rl.setParam( "plfdetnm" , evpmli);	
	rl.setParam( "objdetix" , objdetail+"" );
	rl.setParam( "objn" , object );
	rl.setParam( "count" , count+"" );
	 
	rl.setText(incount+"");

	n=0;

	r.setElement( rowIndex, n++, ReportFactory.createText(object));
	// The second column text comes from makePlatformString, given the platform name and the detail
	// text.
	r.setElement( rowIndex, n++, ReportFactory.createText(makePlatformString(evpmli, detail)));

	r.setElement( rowIndex, n++,rl );
	}

@Override
protected boolean isTimeZoneDependentExpert() {
	return false;
}	
}
