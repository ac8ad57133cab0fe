/*
 * Holds a single integer refresh value with a getter and a setter.
 */
package nl.cyrofen.datamining.report;

public interface ReportRefresh extends ReportElement
{
	public int getRefresh();
	public void setRefresh(int refresh);
}
