/*
 * Binds the platformhistory expert and miner to the shared base, linking counts to
 * platformhistoryevents and platforms to platformuser.
 */
package nl.cyrofen.datamining.expert.experts;

public class ExpertPlatformHistory
extends ExpertPlatformHistoryBase
{
public ExpertPlatformHistory()
	{
	super(STR_EXPERT,STR_MINER, "platformhistoryevents", "platformuser");
	}

public static final String STR_EXPERT  = "platformhistory";
public static final String STR_MINER   = "platformhistory";
}
