/*
 * Declares an empty public class with no fields or methods.
 */
package nl.cyrofen.datamining.expert.experts.fw;

public class PoolHandle {
}
