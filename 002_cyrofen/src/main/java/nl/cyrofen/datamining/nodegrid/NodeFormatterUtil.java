/*
 * Turns one Node into display hints for a grid cell: a size bucket from its event count relative
 * to the grid maximum, a color from its highest severity against two adjustable thresholds, an
 * image key combining both, and a tooltip text. A null node is treated as empty.
 */
package nl.cyrofen.datamining.nodegrid;

/**
 * Class defines information how to display one cell of a Node Grid report. 
 * 
 */
 public class NodeFormatterUtil
{
	public static final int DEFAULT_AMBER_THRESHOLD = 20;
	public static final int DEFAULT_RED_THRESHOLD = 40;
	
	private Node d_node; // to build presentation for the node(cell)
	
	private int iColorThresholdAmber = DEFAULT_AMBER_THRESHOLD;
	private int iColorThresholdRed = DEFAULT_RED_THRESHOLD;
	
	/**
	 * Constructor
	 * @param node Node	An instance of the Node class for this cell to be created
	 */
	public NodeFormatterUtil(Node node)
	{
		d_node = node;
	}
	
	public void setAmberThreshold(int iColorThresholdAmber)
	{
		this.iColorThresholdAmber = iColorThresholdAmber;
	}
	
	public void setRedThreshold(int iColorThresholdRed)
	{
		this.iColorThresholdRed = iColorThresholdRed;
	}
	
	
	/**
	 * @param iMaxEvents int
	 */
	public String getSize(int iMaxEvents)
	{
		// Integer quarters of the maximum: with iMaxEvents 10, delta is 2, so 3 events give "2"
		// and 7 give "4"; below 4, delta is 0 and any nonzero count gives "4".
		final int delta = iMaxEvents/4;
		if (d_node == null || d_node.getNumOfEvents() == 0)
			return "0";
		if (d_node.getNumOfEvents() <= delta)
			return "1";
		if (d_node.getNumOfEvents() <= delta*2)
			return "2";
		if (d_node.getNumOfEvents() <= delta*3)
			return "3";
		return "4";
	} 

	public String getColor()
	{
		// Red is tested first and wins when both thresholds are met; with the defaults, severity
		// 30 gives amber and 40 gives red.
		if (d_node != null && d_node.getMaxNodeSeverity() >= iColorThresholdRed)
			return "red";
		if (d_node != null && d_node.getMaxNodeSeverity() >= iColorThresholdAmber)
			return "amber";
		return "blue";
	}
	
	public String getImageKey(int iMaxEvents)
	{
		StringBuffer sbKey = new StringBuffer("node_");
		String sSize = getSize(iMaxEvents);
		sbKey.append(sSize);
		// An empty cell gets no color suffix, e.g. "node_0" versus "node_3_red".
		if (!("0".equals(sSize))) //not empty
		{
			sbKey.append("_").append(getColor());
		}
		return sbKey.toString();
	}

	public String getTooltip()
	{
		String result = null;
		if (d_node != null)
		{
			result = d_node.getNumOfEvents() > 0 ?
					 d_node.getNumOfEvents() + " events" +
			         (d_node.getNumOfFailures() > 0 ? ", " + d_node.getNumOfFailures() + " failures" : "") +
			         (d_node.getNumOfExceptions() > 0 ? ", " + d_node.getNumOfExceptions() + " exceptions" : "") +
			         (d_node.getNumOfAttentions() > 0 ? ", " + d_node.getNumOfAttentions() + " attentions" : "") +
			         (d_node.getMaxNodeSeverity() > 0 ? ", max.severity: " + d_node.getMaxNodeSeverity() : "")
			      :  "no events";   
		}
		return result;
	}

}
