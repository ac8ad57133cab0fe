/*
 * Operations for resolving or creating item references, finishing an event, flushing, and fetching
 * the next event reference.
 */
package nl.cyrofen.cea.gensub.generating.model;

public interface GemDbStateIF
{
	public abstract Reference getReference(GemItem item);

	public abstract Reference create(GemItem item);

	public abstract void finishEvent(GemTable.Event lastEvent);

	public abstract void flush();

	public abstract Reference getNextEvent();
}
