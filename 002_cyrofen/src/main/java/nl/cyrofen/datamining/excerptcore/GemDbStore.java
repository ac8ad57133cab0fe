package nl.cyrofen.datamining.excerptcore;

import java.util.Collection;

/**
 * This interface contains methods to retrieve an instance of the a certain
 * GemDb Object and the collection of all existing GemDb objects.
 *  
 */
public interface GemDbStore
{
	GemDb getGemDb(String name) throws ExcerptCoreException;

    Collection getAllGemDbs() throws ExcerptCoreException;
}
