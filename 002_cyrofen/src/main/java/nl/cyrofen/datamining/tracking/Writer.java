package nl.cyrofen.datamining.tracking;

/**
 * Database access object used to write G2B IW tables.
 */
public interface Writer
{
    /**
     * Update data in the database
     * @return <code>null</code> upon success, otherwise a description of the error.
     */
    public String write();
    
    /**
     * @param strEventId
     * @return The ticket number for the specified event id or null if no there is no incident for this event is found.
     */
    public String getTrackId(String strEventId);
}
