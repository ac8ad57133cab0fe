/*
 * Event producer with start and stop, to which EventInfoListeners can be added or removed.
 */
package nl.cyrofen.cea.gensub.generating.model;

public interface EventInfoSource 
{
	public void start();
	public void stop();

	public void addEventInfoListener(EventInfoListener listener);
	public void removeEventInfoListener(EventInfoListener listener);
}
