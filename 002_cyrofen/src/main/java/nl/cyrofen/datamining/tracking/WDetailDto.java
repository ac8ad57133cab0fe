package nl.cyrofen.datamining.tracking;

import java.sql.Timestamp;
import java.util.GregorianCalendar;

import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Dto for w crm detail data.
 */
class WDetailDto
{
	//
	// Local variables
	//
	
	/**
	 * WDetail object var.
	 */
	private String  d_objtype        = null;
	/**
	 * WDetail object var.
	 */
	private String  d_objpath        = null;
	/**
	 * WDetail object var.
	 */
	private String  d_objname        = null;
	/**
	 * WDetail platform var.
	 */
	private String  d_plafname       = null;
	/**
	 * WDetail platform var.
	 */
	private String  d_plaftype       = null;
	/**
	 * WDetail target var.
	 */
	private String  d_targname       = null;
	/**
	 * WDetail target var.
	 */
	private String  d_targtype       = null;
	/**
	 * WDetail origin var.
	 */
	private String  d_origname       = null;
	/**
	 * WDetailDto origin var.
	 */
	private String  d_origtype       = null;
	/**
	 * WDetailDto Source var.
	 */
	private String  d_strSrcRealname   = null;
	/**
	 * WDetailDto Source var.
	 */
	private String  d_strSrcLogonname = null;
    /**
     * WDetailDto Timestamp var.
     */
    private Timestamp d_evtTimestamp      = null;
    /**
     * WDetailDto EventType var.
     */
    private String   d_mainclass          = null;
    /**
     * WDetailDto EventType var.
     */
    private String   d_evtclass           = null;
    /**
     * WDetailDto EventType var.
     */
    private String   d_successclass       = null;
    /**
     * WDetailDto Timezone var.
     */
    private String   d_tzname             = null;
    /**
     * WDetailDto Timezone var.
     */
    private Number   d_tzoffset           = null;

	//
	// Construction
	//
	
	public WDetailDto(final String      objtype
					, final String      objpath
					, final String      objname
					, final String      plafname
					, final String      plaftype
					, final String      targname
					, final String      targtype
					, final String      origname
					, final String      origtype
					, final String      strSrcRealname
					, final String      strSrcLogonname
                    , final Timestamp   evtTimestamp
                    , final String      mainclass
                    , final String      evtclass
                    , final String      successclass
                    , final String      tzname
                    , final Number      tzoffset)
	{
		// Every part is stored as given, without checks. A null part later shows up as "null"
		// inside the combined detail strings.
		d_objtype        = objtype;
		d_objpath        = objpath;
		d_objname        = objname;
		
		d_plafname       = plafname;
		d_plaftype       = plaftype;
		
		d_targname       = targname;
		d_targtype       = targtype;
		
		d_origname       = origname;
		d_origtype       = origtype;
		
		d_strSrcRealname   = strSrcRealname;
		d_strSrcLogonname = strSrcLogonname; 
		
        d_evtTimestamp   = evtTimestamp;
        d_mainclass      = mainclass;
        d_evtclass       = evtclass;
        d_successclass   = successclass;
        
        d_tzname         = tzname;
        d_tzoffset       = tzoffset;
	}
	
	//
	// Method
	//
	
	/**
	 * @return	Object of the event ("type: path / name")
	 */
	public String getObjectDetail()
	{
		// Example: type "file", path "/data", name "a.txt" gives "file: /data / a.txt".
		return (d_objtype + ": " + d_objpath + " / " + d_objname);
	}
	
	/**
	 * @return	Platform of the event ("name (type)")
	 */
	public String getPlatformDetail()
	{
		// Example: name "srv1", type "unix" gives "srv1 (unix)". The target, origin and source
		// formats follow the same pattern.
		return (d_plafname + " (" + d_plaftype + ")");
	}
	
	/**
	 * @return Target of the event ("name (type)")
	 */
	public String getTargetDetail()
	{
		return (d_targname + " (" + d_targtype + ")");
	}
	
	/**
	 * @return	Originator ("name (type)")
	 */
	public String getOriginDetail()
	{
		return (d_origname + " (" + d_origtype + ")");
	}
	
	/**
	 * @return	Source of the event ("real name (logon name)")
	 */
	public String getSourceDetail()
	{
		return (d_strSrcRealname + " (" + d_strSrcLogonname + ")");
	}

    /**
     * @return Date And Time formatted for the database
     */
    public String getPeriodDetail(final nl.cyrofen.rdbms.Rdbms rdbms)
    {
        // Null when either the timestamp or the handle is null. IncidentWriter then writes SQL
        // NULL for PERIODDETAIL.
        return formatDatabaseTimestamp(d_evtTimestamp, rdbms);
    }

	/**
	 * @return Date And Time (Timestamp)
	 */
	public Timestamp getPeriodDetailDate()
	{
		return d_evtTimestamp;
	}
	
	/**
	 * @return Event type ("main class: event class / success class")
	 */
	public String getEventTypeDetail()
	{
		return (d_mainclass + ": " + d_evtclass + " / " + d_successclass);
	}
	
    /**
     * @return The time zone id for the time zone in which the event was raised.
     */
    public String getTimeZoneName()
    {
        return d_tzname;
    }

    /**
     * @return The time zone offset for the time zone in which the event was raised.
     */
    public Number getTimeZoneOffset()
    {
        return d_tzoffset;
    }
    
    /**
     * @param dateTime
     * @param rdbms
     * @return Formatted date and time value.
     */
    protected static final String formatDatabaseTimestamp(Timestamp dateTime, final nl.cyrofen.rdbms.Rdbms rdbms)
    {
        String strDate = null;

        if ((dateTime != null) && (rdbms != null))
        {
            // Timestamp.getYear() counts from 1900, hence the +1900. getMonth() is zero-based like
            // GregorianCalendar's month, so it passes through unchanged. Fractional seconds are
            // dropped, and the calendar uses the default time zone.
            GregorianCalendar calendar = new GregorianCalendar(dateTime.getYear() + 1900
                ,dateTime.getMonth()
                ,dateTime.getDate()
                ,dateTime.getHours()
                ,dateTime.getMinutes()
                ,dateTime.getSeconds());
            
            // The handle decides the literal format for its database. The result is inserted into
            // SQL without quoting.
            strDate = rdbms.toDate(calendar);
        }

        return strDate;
    }

    /**
     * Formats the specified sessiontimestamp to a locale specific readable string.
     * @param ts The timestamp of this session.
     * @param timeZone The time timezone.
     * @param timeZoneOffset The UTC offset of the time zone.
     * @return The locale specific date/time string.
     */
    protected static final String getPeriod(Timestamp ts, String timeZone, Number timeZoneOffset)
    {
        // A null timestamp gives null. A null offset is treated as 0.
        return (ts == null ? null
            : ExpertBase.formatTimeOffset(ts
                                        , timeZone
                                        , timeZoneOffset == null ? 0 : timeZoneOffset.intValue()
                                        , false
                                        , null));
    }
    
    /**
     * @return Event attributes in a list of strings.
     */
    public String[] toStrings()
    {
        // The order (period, origin, source, platform, event type, target, object) matches
        // WGroupsDto.toStrings(), so the two arrays line up index by index.
        return new String[] {getPeriod(getPeriodDetailDate(), getTimeZoneName(), getTimeZoneOffset())
                           , getOriginDetail()
                           , getSourceDetail()
                           , getPlatformDetail()
                           , getEventTypeDetail()
                           , getTargetDetail()
                           , getObjectDetail()};
    }
}
