/*
 * Lists all rows of vwAvent, with no group join, in the requested order.
 */
package nl.cyrofen.datamining.mine.miners;

public class MinerEventDetailsList extends MinerEventDetailsListBy {
public static final String STR_MINER = "eventlist";
	
public MinerEventDetailsList() {
	super(STR_MINER, "vwAvent", null, null);
}
}
