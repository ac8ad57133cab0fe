/*
 * Defaults for graph type, font size and pixel size, next to their key names and the session key
 * parameter name.
 */
package nl.cyrofen.datamining.graphmaker;

public interface GraphConstants {
	static final int DEF_GRAPH_TYPE = ChartBean.TYPE_BAR;
	/**
	 * 18 is below ChartBean's cap of 24, so getProperFontsize keeps it unchanged.
	 */
	static final int DEF_GRAPH_FONT = 18;
	static final int DEF_GRAPH_WIDTH = 750;
	static final int DEF_GRAPH_HEIGHT = 400;

    static final String STR_GRAPH_TYPE = "graphType";
    static final String STR_GRAPH_FONT = "graphFont";
    static final String STR_GRAPH_WIDTH = "graphWidth";
    static final String STR_GRAPH_HEIGHT = "graphHeight";

	// parameter name of the session key
    public final static String STR_PARAM_SESSION_KEY = "sessionkey";
}
