/*
 * A name and value pair with getters but no setters.
 */
package nl.cyrofen.datamining.report;

public interface ReportNameValuePair
{
	public String getName();
	public String getValue();
}
