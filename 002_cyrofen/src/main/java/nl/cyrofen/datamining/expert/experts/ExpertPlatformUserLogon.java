/*
 * Concrete platform-user expert for logons that pairs the "platformuserlogon" expert and miner
 * with the "eventsbyuserlogon" followup, and titles the report with the platform name when one is
 * given.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

public class ExpertPlatformUserLogon extends ExpertPlatformUserBase {

public final static String		STR_EXPERT = "platformuserlogon";
public final static String		STR_MINER = "platformuserlogon";

/**	Constructor parameterizes the generic base class for this specific expert.
**/
public ExpertPlatformUserLogon()
	{
	super( STR_EXPERT, STR_MINER, "eventsbyuserlogon" );
	}

public String buildTitle( final Arguments argsDatamining )
	{
	String	strPlfDetDs = argsDatamining.getValue( "plfdetnm" );
	// For example, with plfdetnm "A" the title ends "on Platform A"; without it the title ends "on
	// Platform".
	return "Logon "+getString( "ExpertBase.user.plural" )
		+" on Platform"+((strPlfDetDs != null) ? " "+strPlfDetDs : "");
	}

}
