package nl.cyrofen.datamining.tracking;

/**
 * Indicates that events can be tracked as issues. This interface should be implemented by 
 * components that serve as target of a tracking action.
 */
public interface Trackable
{
    /**
     * @return The unique event id.
     */
    public String getUniqueEventId();

    /**
     * @param eventId The unique event id of the event.
     * @return The ticket number that corresponds to the event id.
     */
    public String getTrackId(String eventId);

    /**
     * Retrieves the contents of this tracking platform object as a <code>String</code>.
     * @param sIndent (user defined) String value of the values returned by this method.
     * @return The contents of this tracking platform object as a <code>String</code>.
     */
    public String toString(String sIndent);

    /**
     * Create an incident for the current event.
     * @param userSrcLogon The user logon name.
     * @param strTicketId The ticket number for this issue.
     */
    public String track(String userSrcLogon, String strTicketId);
}
