/*
 * A container that carries a name as a plain string.
 */
package nl.cyrofen.datamining.report;

public interface ReportMap extends ReportContainer
{
	public String getName();
	public void setName(String name);
}
