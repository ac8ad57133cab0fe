/*
 * Declares a class with no fields or methods beyond a no-argument constructor.
 */
package nl.cyrofen.datamining.regulations;

public class PoolHandle
{	
	public PoolHandle()
	{
		super();
	}
}
