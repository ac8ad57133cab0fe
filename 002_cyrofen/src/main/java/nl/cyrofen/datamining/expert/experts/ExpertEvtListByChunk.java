/*
 * Event list for one chunk, using the "eventsbychunk" miner through ExpertEvtListBy with the
 * subtitle generator on and sorting off.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

public class ExpertEvtListByChunk
extends ExpertEvtListBy
{
	public final static String STR_EXPERT = "eventlistbychunk";	// report name
	public final static String STR_MINER 	= "eventsbychunk";		// miner name

	public ExpertEvtListByChunk()
	{
		super(STR_EXPERT, null, STR_MINER, null, true, false);
	}

	protected String buildTitle(Arguments argExpHeads)
	{
		String strValue = argExpHeads.getValue("chnk");
		String strPlf = argExpHeads.getValue("plfdetnm");

		// Each part is left out when its argument is missing: chnk=5, plfdetnm=p1 gives "Events by
		// Chunk 5 from Platform p1".
		return "Events by Chunk " + (strValue==null?"":(strValue + " ")) +
			"from Platform" + (strPlf==null?"":(" " + strPlf)) + "";
	}

}
