package nl.cyrofen.datamining.expert.experts.sql;

import java.util.Properties;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.experts.pearl.PearlExpertEventList;
import nl.cyrofen.datamining.pearl.Pearl;
import nl.cyrofen.datamining.report.Report;

public class ExpertPearlBridgeEventlist
	extends PearlExpertEventList {
	
	/** string identification of the expert */
	final static String STR_EXPERT = "cr_pearl_bridge_events";

	public ExpertPearlBridgeEventlist() {
		super( STR_EXPERT, true);
	}

    /** create a list report (Reports).
     * account for the report's subset and filters...
     * 
     * @see nl.cyrofen.datamining.expert.experts.pearl.PearlExpertEventList#createPearl(nl.cyrofen.datamining.base.Arguments)
     */
    protected Pearl createPearl( Arguments args) {
		// The base pearl is built first, and the report's subset and conditions are added on top
		// of it.
		Pearl pearl = super.createPearl( args);

		// then get report into properties
		// then set up subset and push properties
		
	    Properties props = ExpertPearlBridge.getReportProperties( args);
	    // Null only when args or its "code" is missing. Then the pearl is returned without subset
	    // or conditions, and a warning is logged.
	    if (props != null) {
			ExpertPearlBridge.addSubset( pearl, props);
			// condition columns
			ExpertPearlBridge.addConditions( pearl, props);
	    }
	    else {
	        String msg = "NO report defined" + args;
	        s_log.warning( msg);
	        
	        System.err.println( );
	        System.err.println( "WARNING: " + msg);
	        System.err.println( );
	    }

	    return pearl;
		}

    /**
     * Overridden to add nothing, because the conditions are
     * added by ExpertPearlBridge in createPearl.
     * 
     * @see nl.cyrofen.datamining.expert.experts.pearl.PearlExpertEventList#addConditionsToPearl(nl.cyrofen.datamining.pearl.Pearl)
     */
    protected void addConditionsToPearl( Pearl pearl) {
    	// Left empty so the conditions added in createPearl are not added a second time.
    	return;
    }

    /* (non-Javadoc)
	 * @see nl.cyrofen.datamining.expert.experts.pearl.PearlExpert#addOnlineHelp(nl.cyrofen.datamining.report.Report)
	 */
	protected final void addOnlineHelp(Report report) {
	}

}
