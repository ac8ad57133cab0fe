/*
 * Links an event index in a source database to a ticket in a target database. Each public method
 * builds a fresh IncidentReader from the stored database name, event index and Rdbms, and reads an
 * IncidentDto. It hands that to a static helper, which computes the unique event id, looks up a
 * track id through IncidentWriter, writes the incident with a ticket number, or formats it.
 * Nothing read is kept, so every call queries again.
 */
package nl.cyrofen.datamining.tracking;

import nl.cyrofen.rdbms.Rdbms;

public
class Incident implements Trackable {

    protected String d_gemDb = null;
	
     protected String d_targetDb = null;
	
     protected String d_eventIx = null;
	
     protected String d_recordNumber = null;
	
     protected Rdbms d_rdbms = null;

    protected static final String STR_ERROR_UNABLE2READ = "unable to read event"; 

    public Incident(  ) {
		
        super();
    }

    public Incident( String gemDb, String eventix, Rdbms rdbms ) {
		
        super();
		
        this.d_gemDb = gemDb;
		
        this.d_eventIx = eventix;
		
        this.d_rdbms = rdbms;
    }

    /**
     * Gives null when the reader yields nothing, which happens when the database name or Rdbms is
     * null or the event index is not numeric.
     */
    public String getUniqueEventId(  ) {

        return getUniqueEventId( ( ( IncidentDto ) new IncidentReader( d_gemDb, d_eventIx
                 , d_rdbms ).read(  )  )  );
    }

    protected static String getUniqueEventId( IncidentDto incident ) {

        return ( incident == null )? null: getUniqueEventId( incident.getEventIdDto(  )  )
        ;
    }

    protected static String getUniqueEventId( EventIdDto eventId ) {

        return ( eventId == null )? null: new StringBuffer(  ).append( "" ).append( eventId.getUniqueEventId(  )
         ).toString(  );
    }

    public String getTrackId( String targetDbName ) {

        String str1 = getUniqueEventId(  );

        return getTrackId( this.d_rdbms, targetDbName, str1 );
    }

    /**
     * The writer is built without an incident because only its track-id lookup is used.
     */
    protected static String getTrackId( Rdbms rdbms, String targetDb, String uniqueEventId ) {

        IncidentWriter writer = new IncidentWriter( null, targetDb, rdbms );

        return writer.getTrackId( uniqueEventId );
    }

    public String track( String targetDbName, String ticketNumber ) {

        this.d_targetDb = targetDbName;
		
        this.d_recordNumber = ticketNumber;

        IncidentDto incident = ( IncidentDto )new IncidentReader( d_gemDb, d_eventIx
               , d_rdbms ).read(  )  ;

        return track( this.d_targetDb, this.d_recordNumber, this.d_rdbms, incident )
        ;
    }

    /**
     * A failed read returns the fixed error text rather than null, so callers must compare against
     * that message. Otherwise the ticket number is set on the read incident before IncidentWriter
     * writes it, and the writer's result is returned.
     */
    protected static String track( String targetDb, String ticketNbr, Rdbms rdbms, IncidentDto incidentDto ) {

        if ( incidentDto == null )return STR_ERROR_UNABLE2READ;

        incidentDto.setTicketNumber( ticketNbr );

        return new IncidentWriter( incidentDto, targetDb, rdbms ).write(  );
    }

    public String toString( String delimiter ) {

        String str = null;

        IncidentDto incident = ( IncidentDto )new IncidentReader( d_gemDb, d_eventIx
               , d_rdbms ).read(  )  ;

        str = toString( delimiter, incident );

        return str;
    }

    /**
     * A null incident, from a failed read, gives null rather than an empty report.
     */
    protected static String toString( String delimiter, IncidentDto incident ) {

        return ( incident == null )? null: incident.toString( delimiter );
    }

}
