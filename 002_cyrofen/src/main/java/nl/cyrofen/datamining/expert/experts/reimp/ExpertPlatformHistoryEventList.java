package nl.cyrofen.datamining.expert.experts.reimp;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.experts.pearl.PearlExpertEventList;
import nl.cyrofen.datamining.pearl.Pearl;
import nl.cyrofen.datamining.report.Report;

/**
 * 
 * Expert for a historical platformStatus report.
 *
 */
public class ExpertPlatformHistoryEventList extends  PearlExpertEventList {
	
	public final static String STR_THIS_EXPERT  = "platformhistoryevents";


	public ExpertPlatformHistoryEventList(){
		// Unlike the summary lists, this history list is built with a timeframe.
		super (STR_THIS_EXPERT, true);
	}

	protected Pearl createPearl(Arguments pParms) {
		return super.createPearl(pParms);
	}

	/**
	 * No online help is added.
	 * @param pRes : Report
	 */
	protected void addOnlineHelp(Report pRes) {
	}

	/**
	 * Build a human readable title
	 * @param pParms : Parameters of report
	 * @return Title part
	 */
	protected static String buildConditionTitle(Arguments pParms) {
		//Parameters
		String plfDetNm = pParms.getValue("plfdetnm");
		String plfDet = pParms.getValue("plfdett");
		
		// A missing name shows as "?" and a missing type is left out, e.g. "srv1" and "NT" give "
		// srv1 (NT)", while neither gives " ?".
		return " " + (plfDetNm==null?"?":plfDetNm) + (plfDet==null?"":(" (" + plfDet + ")"));
	}

	public String buildTitle(Arguments pParms) {
		//Parameters
		String platformTitle = buildConditionTitle(pParms);
		String title = getString("title");
		return title + platformTitle;
	}
}
