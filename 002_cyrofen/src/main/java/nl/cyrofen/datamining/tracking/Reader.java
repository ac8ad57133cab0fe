package nl.cyrofen.datamining.tracking;

/**
 * Database access object used to read data from G2B IW tables.
 */
public interface Reader
{
    /**
     * @return Data as described by the subsequent interface specifications.
     */
    public Object read();
}
