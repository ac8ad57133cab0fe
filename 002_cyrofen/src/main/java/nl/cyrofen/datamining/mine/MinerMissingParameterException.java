/*
 * Signals an absent required argument; its message is "missing parameter: " followed by the key.
 */
package nl.cyrofen.datamining.mine;

public class MinerMissingParameterException extends MinerException
{
	public static final String STR_MSG = "missing parameter";
	
	public MinerMissingParameterException(String strParm) 
	{
		super( STR_MSG + ": " + strParm );
	}
}
