/*
 * Shared base for platform history experts. Each row shows a platform as a link to a sources
 * expert, then its first and last event times in the expert's time zone. The last column is the
 * event count as a link to an events expert. Both link targets come from the constructor, and both
 * links share the platform id, the platform name and any start or stop time of the span.
 */
package nl.cyrofen.datamining.expert.experts;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import nl.cyrofen.cea.util.datetime.DateTime;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

public abstract class ExpertPlatformHistoryBase
extends ExpertTimespanBase
{
public ExpertPlatformHistoryBase(String expert, String miner, String expertEvents, String expertSources)
	{
	super(expert,miner,null,false);
  // Instance field initializers run before this body, so the null defaults do not overwrite these
  // assignments.
  d_strExpertEvents=expertEvents;  
  d_strExpertSources=expertSources;  
	}

  protected String d_strExpertEvents = null;
  protected String d_strExpertSources = null;


	static final String[] STR_TXT = new String[] { "type", "TEXT" } ;

public ReportTable createColumnDefinition() 
	{
  String timestart   = getString("ExpertBase.time_start");
  String timestop   = getString("ExpertBase.time_stop");
  String eventcount   = getString("ExpertBase.eventcount");
  String	where = getString("ExpertBase.evpli");
  
	String[][][] defs = 
		{ { { "title", "Where" },      	{ "unit", where }, 	STR_TXT },
			{ { "title", timestart },     { "unit", ""},STR_TXT },
			{ { "title", timestop },    	{ "unit", ""},STR_TXT },
			{ { "title", eventcount }, 		{ "unit", ""},STR_TXT } } ;      
	return createColumnDefinition( defs );
	}	
	
public void insertRecordInTable
	(ReportTable r, List recordIn, int rowIndex, Arguments page, Arguments sess)
	{
  TimeZone myTimeZone = this.findTimeZone(null);
	int n = 0;
	
	// Record layout: platform name, detail name and id at 0 to 2, with index 3 skipped. First and
	// last timestamps follow at 4 and 5, then the platform and event counts at 6 and 7.
	String platformnm				= (String) recordIn.get( n++ );
	String platformdetailnm	= (String) recordIn.get( n++ );
	Number orig_ix 					= (Number) recordIn.get( n++ );
	n++;

	Date fstoa  = DateTime.timestampToDate( (Timestamp)  recordIn.get( n++ ) );
	Date lstoa  = DateTime.timestampToDate( (Timestamp)  recordIn.get( n++ ) );

	Number noOfPlatforms					= (Number) recordIn.get( n++ );
	Number noOfEvents							= (Number) recordIn.get( n++ );

	
	ReportLink rl_base = createLink(page);
	rl_base.setParam( "plfdetix" , ""+orig_ix);
	rl_base.setParam( "plfdetnm" , platformnm);
	// Start and stop times are added only when the inherited span fields are set, and they are
	// formatted as UTC strings.
	if (d_starttime != null) {
	  rl_base.setParam( "stime" , DateTime.dateToUtcString(d_starttime));
	}
	if (d_stoptime != null) {
	  rl_base.setParam( "etime" , DateTime.dateToUtcString(d_stoptime));
	}
  // The events link must be copied here. rl1 below is the same object as rl_base and receives the
  // sources expert, tooltip and text.
  ReportLink rlEvents = rl_base.duplicate();
  rlEvents.setExpertName(d_strExpertEvents);
  rlEvents.setTooltip(getString("ExpertBase.event.plural")+" on "+platformnm);
	rlEvents.setParam( "count" , noOfPlatforms+"" );
	rlEvents.setText(noOfEvents+"");
	
  ReportLink rl1 = rl_base;
	rl1.setExpertName(d_strExpertSources);  
  rl1.setTooltip(getString("ExpertBase.source.plural")+" on "+platformnm);
  String platform = makePlatformString(platformnm, platformdetailnm);
  rl1.setText(platform);
	
	n=0;
	r.setElement(rowIndex,n++,rl1);
	
	// Times are converted from UTC into the zone found at the start of the method before they are
	// shown.
	String s_fstoa=DateTime.convertUtcToTimeZone(fstoa,myTimeZone);
	String s_lstoa=DateTime.convertUtcToTimeZone(lstoa,myTimeZone);
  r.setElement(rowIndex,n++,
        ReportFactory.createText(s_fstoa));
  r.setElement(rowIndex,n++,
        ReportFactory.createText(s_lstoa));
	
	r.setElement(rowIndex,n++,rlEvents);
	}
}
