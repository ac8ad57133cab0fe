/*
 * Builds a five-column summary report in which each input record becomes a row with the platform
 * detail, logon id, name and location. The event count is shown as a link to the event list
 * expert. Column headers come from localized strings and get sort support keyed by this expert's
 * name. The page title joins three localized words with single spaces.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

public class ExpertLogonFailureSummary
extends SimpleExpert
{
public ExpertLogonFailureSummary()
	{
	// The expert key is passed in both the expert and the miner position, so both are registered
	// under the same name.
	super(STR_EXPERT,STR_EXPERT,null,true);
	}
    public static final String STR_EXPERT  = "logonfailsumm";

/**
 * Handed unchanged to addSortToColumnDefinition; it has five entries, the same count as the
 * columns defined below.
 */
static final int[] INTARR_SORT = { 7, 5, 6, 10, 4 };

public ReportTable createColumnDefinition ( Arguments page, Arguments sess )
   {
   String evpli = getString("ExpertBase.evpli");
   String logonid = getString("ExpertBase.logonid");
   String name = getString("ExpertBase.name");
   String location = getString("ExpertBase.location"); 
   String eventcount = getString ("ExpertBase.eventcount");
   String[][][] defs = 
       { 
       { { "title", evpli }, {"unit", "" }, {"type", "TEXT" } },
       { { "title", logonid }, {"unit", "" }, {"type", "TEXT" } },
       { { "title", name }, {"unit", "" }, {"type", "TEXT" } },
       { { "title", location }, {"unit", "" }, {"type", "TEXT" } },
       { { "title", eventcount }, {"unit", "" }, {"type", "TEXT" } }
       };

   return addSortToColumnDefinition(createColumnDefinition(defs), INTARR_SORT, STR_EXPERT,page,sess);
   }
   
 public void insertRecordInTable (
     ReportTable report, List recordIn, int rowIndex,
             Arguments page, Arguments sess )
    {
    int nFld = 0;
    // Records are read by position: indexes 0 to 4 are numbers, 5 to 7 and 10 are strings, and 8
    // and 9 are skipped. Each record therefore needs at least 11 elements.
    Number srcdetix = (Number)recordIn.get(nFld++);
    Number platformdetailix = (Number)recordIn.get(nFld++);
    Number orgix = (Number)recordIn.get(nFld++);
    Number count =   (Number)recordIn.get(nFld++);
    Number incount = (Number)recordIn.get(nFld++);
    
    String logonid = (String)recordIn.get(nFld++);
    String rln = (String)recordIn.get(nFld++);
    String plfdetnm = (String)recordIn.get(nFld++);
    // two columns not shown in this report
    nFld++;
    nFld++;
    String orgn = (String)recordIn.get(nFld++);
        
        // The link carries the source, platform detail and organisation ids and names, plus the
        // count, to the eventslogonfailsumm expert, and its visible text is the inner count. A
        // null Number is concatenated as the text null.
        ReportLink rl = createLink(page);
        rl.setTooltip(getString("ExpertBase.eventlist"));
        rl.setExpertName("eventslogonfailsumm");
        rl.setParam( "rln" , rln) ;
        rl.setParam( "srcdetix" , ""+srcdetix);            
        rl.setParam( "plfdetix" , ""+platformdetailix);
        rl.setParam( "plfdetnm" , plfdetnm);
        rl.setParam( "orgdetix" , ""+orgix);
        rl.setParam( "orgn" , orgn);
        rl.setParam( "count" , ""+count);
        rl.setText(""+incount);

    nFld= 0;        
    // Output order differs from record order: platform detail name, logon id, name, location, then
    // the link, matching the five headers.
    report.setElement( rowIndex,nFld++,ReportFactory.createText(plfdetnm)); 
    report.setElement( rowIndex,nFld++,ReportFactory.createText(logonid)); 
    report.setElement( rowIndex,nFld++,ReportFactory.createText(rln)); 
    report.setElement( rowIndex,nFld++,ReportFactory.createText(orgn)); 

    report.setElement( rowIndex,nFld++,rl!=null?rl:ReportFactory.createText(""+incount));
    }

 public String buildTitle( Arguments args )
  {
      StringBuffer strb = new StringBuffer();
      strb.append("")
    
      .append(getString("ExpertBase.logon"))
      .append(" ")
      .append(getString("ExpertBase.failure"))
      .append(" ")
      .append(getString("ExpertBase.summary"));
      return strb.toString();
   }

 @Override
 protected boolean isTimeZoneDependentExpert() {
 	return false;
 }


}
