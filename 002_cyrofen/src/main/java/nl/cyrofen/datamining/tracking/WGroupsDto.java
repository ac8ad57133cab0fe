/*
 * Holds seven group labels of an event (source, object, platform, origin, target, event type,
 * period) as plain strings. IncidentWriter reads each one through its getter into a matching GROUP
 * column of its insert statement, and toStrings lists them for display.
 */
package nl.cyrofen.datamining.tracking;

/**
 * Dto for w crm groups data.
 */
class WGroupsDto
{
	/**
	 * Each field is "none" when the no-argument constructor is used; the seven-argument
	 * constructor overwrites every one, so a null argument replaces that default with null.
	 */
	private String  d_source    = "none";
	private String  d_object    = "none";
	private String  d_platform  = "none";
	private String  d_origin    = "none";
	private String  d_target    = "none";
	private String  d_eventtype = "none";
	private String  d_period    = "none";

	//
	// Construction
	//
	public WGroupsDto()
	{}
	
	public WGroupsDto(final String  source
					, final String  object
					, final String  platform
					, final String  origin
					, final String  target
					, final String  eventtype
					, final String  period)
	{
		d_source    = source;
		d_object    = object;
		d_platform  = platform;
		d_origin    = origin;
		d_target    = target;
		d_eventtype = eventtype;
		d_period    = period;
	}
	
	//
	// Accessors
	//
	
    /**
     * @return Source groups.
     */
    public String getSourceGroups()
    {
        return d_source;
    }

    /**
     * @return Object groups.
     */
    public String getObjectGroups()
    {
        return d_object;
    }

    /**
     * @return Platform groups.
     */
    public String getPlatformGroups()
    {
        return d_platform;
    }

    /**
     * @return Origin groups.
     */
    public String getOriginGroups()
    {
        return d_origin;
    }

    /**
     * @return Target groups.
     */
    public String getTargetGroups()
    {
        return d_target;
    }

    /**
     * @return Event type groups.
     */
    public String getEventTypeGroups()
    {
        return d_eventtype;
    }

    /**
     * @return Period groups.
     */
    
    public String getPeriodGroups()
    {
        return d_period;
    }
    
    /**
     * @return Event attributes in a list of strings.
     */
    public String[] toStrings()
    {
        // Same order as WDetailDto.toStrings (period, origin, source, platform, event type,
        // target, object), so the two arrays can be read side by side, index by index.
        return new String[] {getPeriodGroups()
                           , getOriginGroups()
                           , getSourceGroups()
                           , getPlatformGroups()
                           , getEventTypeGroups()
                           , getTargetGroups()
                           , getObjectGroups()};
    }
}
