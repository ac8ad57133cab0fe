package nl.cyrofen.datamining.pool;

/**
 * Checked exception for every Pool failure; it holds only the message text.
 */
public class PoolException extends Exception
{

  /**
   * Constructor.
   * @param message String
   */
  public PoolException( String message )
  {
    super( message );
  }
}// class PoolException
