/*
 * Resolves server and event-source ids to machine names and source types, and type/id pairs to
 * names.
 */
package nl.cyrofen.cea.gensub.generating.model;

public interface ConfigurationStoreProxy
{
	public String getMachineName(String serverid, int eventsourceid);
	public String getEventSourceType(String serverid, int eventsourceid);
	public String getGslName(int types, int id);
}
