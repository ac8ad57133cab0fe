package nl.cyrofen.datamining.reportprovider;

/**
 *
 * Handle to an element from the communicationpool
 *
 */
public class PoolHandle
{
/**
 * Has no fields or methods besides this no-argument constructor.
 */
public PoolHandle()
{
   super();
}
}
