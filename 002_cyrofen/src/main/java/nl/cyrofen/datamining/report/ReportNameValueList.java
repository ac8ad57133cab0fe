package nl.cyrofen.datamining.report;

import java.util.Enumeration;

/**
 * Collects name/value pairs and also accepts a name without a value. It can report the pair count
 * and whether a name is present.
 */
public interface ReportNameValueList
{
	public Enumeration getPairs();
	public int countPairs();
	public void add(String name);
	public void add(String name, String value);
	public boolean hasName(String name);
}
