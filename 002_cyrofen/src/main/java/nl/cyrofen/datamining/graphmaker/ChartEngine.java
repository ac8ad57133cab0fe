/*
 * Defines how label and value arrays become a chart image stored under a session key, with a
 * returned string describing it. There are two createImage forms, one per dataset count. The
 * constants give default pixel sizes.
 */
package nl.cyrofen.datamining.graphmaker;

public interface ChartEngine {
	//Size
    int I_DEF_WIDTH  = 400; //Default Width
    int I_DEF_HEIGHT = 288; //Default Height

	String createImage(String labels[],
						double data[][],
						String strTitle,
						String strXAxis,
						String strYAxis,
						int chartType,
						String strSessionKey,
						int iFontSize,
						String strWidth,
						String strHeight);
	String createImage(String labels[],
						double data[],
						String strTitle,
						String strXAxis,
						String strYAxis,
						int chartType,
						String strSessionKey,
						int iFontSize,
						String strWidth,
						String strHeight);
}
