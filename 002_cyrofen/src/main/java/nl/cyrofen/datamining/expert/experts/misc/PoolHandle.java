/*
 * Declares an empty public class with no fields or methods of its own.
 */
package nl.cyrofen.datamining.expert.experts.misc;

public class PoolHandle {
	
}
