package nl.cyrofen.datamining.expert.experts.impexp;

/**
 * Declares no fields or methods, so instances carry no state of their own.
 */
public class PoolHandle {
} // end of class PoolHandle
