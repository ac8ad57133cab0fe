/*
 * Declares an empty public type with no fields or methods.
 */
package nl.cyrofen.datamining.mine.fw;

public class PoolHandle {}
