package nl.cyrofen.datamining.excerptcore;

/**
 * An object read from a store. A deleted one stands for an entity that no longer exists.
 */
public interface CachedObject
{
	boolean isDeleted();
}
