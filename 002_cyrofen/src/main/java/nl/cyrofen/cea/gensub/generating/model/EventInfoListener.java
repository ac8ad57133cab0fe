/*
 * Callback interface whose newEvent receives one EventInfo at a time.
 */
package nl.cyrofen.cea.gensub.generating.model;

public interface EventInfoListener
{
	public void newEvent(EventInfo info);
}
