/*
 * Declares an empty public class with no fields, methods or constructors of its own.
 */
package nl.cyrofen.datamining.expert.aggregate;

public class PoolHandle
{
}
