/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package nl.cyrofen.datamining.expert.experts;

public class PoolHandle {
}
