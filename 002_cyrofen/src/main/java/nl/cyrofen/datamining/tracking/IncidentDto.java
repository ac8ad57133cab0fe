/*
 * Groups everything read for one event: its id parts, a ticket number, detail values and group
 * names. toString joins them into a labelled report, and getTimeZoneName and getOffset pass
 * through to the detail object, giving null when it is absent.
 */
package nl.cyrofen.datamining.tracking;

class IncidentDto {

	private EventIdDto d_eventIdDto	= null;

	private String d_ticketNumber	= null;

	private WDetailDto d_wDetailDto	= null;

	private WGroupsDto d_wGroupsDto	= null;


	public IncidentDto(  ) {

	}


	public EventIdDto getEventIdDto() {

		return this.d_eventIdDto;
	}


	public String getTicketNumber() {

		return this.d_ticketNumber;
	}


	public String getTimeZoneName() {

		return (this.d_wDetailDto == null)? null : this.d_wDetailDto.getTimeZoneName();
	}


	public Number getOffset() {

		return (this.d_wDetailDto == null)? null : this.d_wDetailDto.getTimeZoneOffset();
	}


	public WDetailDto getWDetailDto() {

		return this.d_wDetailDto;
	}


	public WGroupsDto getWGroupsDto() {

		return this.d_wGroupsDto;
	}


	public void setEventIdDto( final EventIdDto EVENTIDDTO ) {

		this.d_eventIdDto = EVENTIDDTO;
	}


	public void setTicketNumber( final String TICKETNUMBER ) {

		this.d_ticketNumber = TICKETNUMBER;
	}


	public void setWDetailDto( final WDetailDto WDETAILDTO ) {

		this.d_wDetailDto = WDETAILDTO;
	}


	public void setWGroupsDto( final WGroupsDto WGROUPSDTO ) {

		this.d_wGroupsDto = WGROUPSDTO;
	}


	public String toString( String delimiter ) {

		// All three parts are needed, or the report is null. The seven labels index the detail and
		// group arrays, so both toStrings results must hold at least seven entries.
		if ( d_wDetailDto !=  null && d_wGroupsDto != null && d_eventIdDto != null ) {

			String details[] = d_wDetailDto.toStrings();

			String groups[] = d_wGroupsDto.toStrings();

			String ss[] = new String[] {"When", "fromWhere", "Who", "Where", "What", "WhereTo", "onWhat"};

			String s = new StringBuffer().append( "" ).append( expandString( "Event Id", 10 ) ).append( ": " ).append( d_eventIdDto.getUniqueEventId() ).append( "" ).toString();

			for ( int i = 0 ; i < ss.length ; i++ ) {

				String s1 = ss[ i ];

				int j = 10;

				// Each row reads: label padded to 10, ": ", detail padded to 30, " - ", then the
				// group names, with rows separated by the given delimiter.
				s = new StringBuffer().append( s ).append( delimiter ).append( expandString( s1, j ) ).append( ": " ).append( expandString( details[ i ], 30 ) ).append( " - " ).append( expandString( groups[ i ], 0 ) ).append( "" ).toString();
			}

			return s;
		}

		return null;
	}


	/**
	 * Pads with trailing spaces up to length i and never truncates; null stays null, and width 0
	 * leaves the text unchanged. Example: ("Who", 10) gives "Who" followed by seven spaces.
	 */
	protected static String expandString( String str, int i ) {

		String s = str;

		if ( s != null ) {

			while ( s.length() < i ) {

				s = new StringBuffer().append( s ).append( " " ).toString();
			}
		}

		return s;
	}
}
