package nl.cyrofen.cea.gensub.generating.grouping;

import java.util.Collection;

import nl.cyrofen.cea.gensub.generating.model.GemItem;
import nl.cyrofen.cea.logging.LogSink;

/**
 * Groups facts: tells for a fact the groups it belongs to.
 */
public interface GroupingService
{
	public void init();

	public Collection group(GemItem fact);

	public void setLogSink(LogSink log);

	public void loadState(String dataDir);

	public void storeState(String dataDir);
}
