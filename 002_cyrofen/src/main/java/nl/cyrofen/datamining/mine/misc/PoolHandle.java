/*
 * Declares an empty public class with no fields or methods.
 */
package nl.cyrofen.datamining.mine.misc;

public class PoolHandle
{
}
