/*
 * An empty public class with no fields, methods or state.
 */
package nl.cyrofen.datamining.expert.experts.custom;

public class PoolHandle
{
}
