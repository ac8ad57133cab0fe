/*
 * Contract for turning a bar's length and thickness into HTML size attributes, by direction and
 * type.
 */
package nl.cyrofen.datamining.report.html;

public interface BarSizeWriter
{
	static final String STR_TYPE_RECT = "rectangle";
	static final String STR_TYPE_CUBE = "cube";

	void setDirection(boolean a_bHoriz);
	boolean getDirection();
	String getType();
	String getSize(int x, int y);
}
