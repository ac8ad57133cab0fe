package nl.cyrofen.datamining.nodegrid;

/**
 * Class describes the information that it displayed for one node.
 * One element in the Node Grid report in NCI analytical applications
 * defines the strength of the connection between two nodes that is 
 * calculated as the number of events in the communication between 
 * these two nodes.
 * 
 */
public class Node
{
	/**
	 * Fields are set only in the constructor and have no setters, so a Node never changes after it
	 * is built.
	 */
	private int hId;
	private int vId;
	private int iNumOfEvents;
	private int iNumOfFailures;
	private int iNumOfExceptions;
	private int iNumOfAttentions;
	private int iMaxNodeSeverity;
	
	Node(int hId, int vId,
         int iNumOfEvents, int iNumOfFailures, int iNumOfExceptions,
         int iNumOfAttentions, int iMaxNodeSeverity)
    {
	    this.hId = hId;
	    this.vId = vId;
	    this.iNumOfEvents = iNumOfEvents;
	    this.iNumOfFailures = iNumOfFailures;
	    this.iNumOfExceptions = iNumOfExceptions;
	    this.iNumOfAttentions = iNumOfAttentions;
	    this.iMaxNodeSeverity = iMaxNodeSeverity;
    }

	/**
	 * NodeGrid.setGridNode uses this as the column id and getVId as the row id.
	 */
	int getHId(){ return hId; };
	int getVId(){ return vId; };
	
	public int getNumOfEvents()
	{
		return iNumOfEvents;
	}

	public int getNumOfFailures()
	{
		return iNumOfFailures;
	}

	public int getNumOfExceptions()
	{
		return iNumOfExceptions;
	}

	public int getNumOfAttentions()
	{
		return iNumOfAttentions;
	}

	public int getMaxNodeSeverity()
	{
		return iMaxNodeSeverity;
	}
}
