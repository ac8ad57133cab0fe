/*
 * Receives the grains of a pearl one at a time through attach.
 */
package nl.cyrofen.datamining.pearl;

public interface Oyster
{
	public void attach( Grain grain );
}
