/*
 * Reads one event from a database whose tables carry the sec_ prefix and builds an IncidentDto
 * from three parts. read checks its inputs; createIncident then runs selectChunk for the id parts,
 * createWDetailDto for the event row plus one lookup per referenced index, and createWGroupsDto
 * for the group names of seven resource kinds. Each query is built as text and run through the
 * shared Rdbms. getResult turns one row into a positional list and puts in nulls when there is no
 * row or an error. Errors go to the static log sink shared by all instances.
 */
package nl.cyrofen.datamining.tracking;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.SimpleLogger;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

class IncidentReader implements Reader {

	private String d_dbname	= null;

	private String d_eventIx	= null;

	private Rdbms d_rdbms	= null;

	/**
	 * Prefix placed before every table name, after the database name and a period, as in
	 * <db>.sec_event.
	 */
	static final String STR_PREFIX = "sec_";

	/**
	 * Shared by every reader; starts out writing to standard output.
	 */
	protected static LogSink s_log = new SimpleLogger( System.out );


	/**
	 * Leaves the Rdbms null, and this class has no setter for it, so read on such an instance
	 * returns null.
	 */
	public IncidentReader(  ) {

		super();
	}


	public IncidentReader( String gemDb, String eventIx, Rdbms rdbms ) {

		super();

		this.d_dbname = gemDb;

		this.d_eventIx = eventIx;

		this.d_rdbms = rdbms;
	}


	/**
	 * A null sink restores the standard-output logger; otherwise the sink's local sink for the
	 * CrmCat properties is used. The change affects all instances.
	 */
	public static void setLogSink( LogSink sink ) {

		s_log = (sink == null)? new SimpleLogger( System.out ) : sink.getLocalLogSink( CrmCat.getProperties() );
	}


	public static LogSink getLogSink() {

		return s_log;
	}


	public String getEventIx() {

		return this.d_eventIx;
	}


	public String getGemDb() {

		return this.d_dbname;
	}


	public void setEventIx( final String EVENTIX ) {

		this.d_eventIx = EVENTIX;
	}


	public void setGemDb( final String DBNAME ) {

		this.d_dbname = DBNAME;
	}


	/**
	 * Returns an IncidentDto, typed as Object, only when the database name and Rdbms are set and
	 * the event index parses as a number. Otherwise it returns null without touching the database.
	 */
	public Object read() {

		IncidentDto incidentDto = null;

		if ( this.d_dbname != null && isNumber( this.d_eventIx ) && this.d_rdbms != null ) {

			incidentDto = createIncident();
		}

		return incidentDto;
	}


	/**
	 * Any text that BigDecimal accepts after trimming counts, so "12", " 7 ", "1.5" and "1e3" are
	 * numbers, while "" and "x" are not.
	 */
	private static boolean isNumber( String value ) {

		if ( value == null ) {

			return false;
		}

		try {

			new BigDecimal( value.trim() );

			return true;
		} catch ( NumberFormatException numberFormatException ) {

			return false;
		}
	}


	/**
	 * The parts are read independently and stored even when null. The detail part is null when the
	 * event row is missing or its query fails, and IncidentDto.toString then returns null for the
	 * whole incident.
	 */
	private IncidentDto createIncident() {

		EventIdDto ed
			= null;

		ed = createEventDto();

		WDetailDto wdd
			= null;

		wdd = createWDetailDto();

		WGroupsDto wgd
			= null;

		wgd = createWGroupsDto( this.d_eventIx );

		IncidentDto id = new IncidentDto();

		id.setEventIdDto( ed );

		id.setWDetailDto( wdd );

		id.setWGroupsDto( wgd );

		return id;
	}


	protected EventIdDto createEventDto() {

		EventIdDto eventIdDto = null;


		List chunkList = selectChunk();
		eventIdDto = createEventDto( chunkList );

		return eventIdDto;
	}


	/**
	 * Expects at least three entries in the order chunk name, sub log, chunk entry, which
	 * selectChunk's getResult always supplies. The sub log is turned into text, so a null becomes
	 * "null"; a null chunk entry stays null.
	 */
	protected static EventIdDto createEventDto( List chunkList ) {

		EventIdDto eventIdDto = null;

		if ( chunkList != null ) {

			int i = 0;

			String chunkId = ( String )chunkList.get( i++ );

			String str = "" + chunkList.get( i++ );

			Object entry = chunkList.get(i++);

			String recordNumber = ( entry == null )? null: "" + entry;

			eventIdDto = new EventIdDto(chunkId, str, recordNumber);
		}

		return eventIdDto;
	}


	/**
	 * Reads the event row, then turns each referenced index into names and types through a
	 * separate query each, and builds the detail object from them. Returns null when no row
	 * matches or when a query error is caught.
	 */
	protected WDetailDto createWDetailDto() {

		WDetailDto wDetailDto = null;

		String str = new StringBuffer(  )
				.append( "SELECT " )
				.append( "  evt.eventix, evt.eventtimestamp, evt.periodix, evt.objectix, evt.eventtypeix, evt.sourceix, evt.platformix, evt.targetix, evt.originix " )
				.append( "FROM " )
				.append( " " ).append( this.d_dbname ).append( "." ).append( STR_PREFIX ).append( "event evt " )
                .append( " WHERE " )
				.append( " evt.eventix = " ).append( this.d_eventIx )
                .append( "" ).toString(  );

		ResultSet rs = null;

		try {

			int i = 0;

			rs = this.d_rdbms.getResultSet( str );

			// Only the first row is read; with none, the detail part stays null.
			if ( rs.next(  )  ) {

				// Column 1 (eventix) is skipped.
				i = 1;

				// Reads then follow the SELECT list: 2 timestamp, 3 period, 4 object, 5 event
				// type, 6 source, 7 platform, 8 target, 9 origin.
				i++;

				Timestamp eventTimeStamp = rs.getTimestamp( i++ );

				BigDecimal periodIx = rs.getBigDecimal( i++ );

				BigDecimal objectIx = rs.getBigDecimal( i++ );

				BigDecimal eventTypeIx = rs.getBigDecimal( i++ );

				BigDecimal sourceIx = rs.getBigDecimal( i++ );

				BigDecimal platformIx = rs.getBigDecimal( i++ );

				BigDecimal targetIx = rs.getBigDecimal( i++ );

				BigDecimal originIx = rs.getBigDecimal( i++ );

				String whosenameString = null;

				List objectInfos = null;

				// Each lookup goes through getResult, which returns a list of the requested
				// length, so the fixed get indexes below stay in range; a missing row just gives
				// null names.
				objectInfos = selectObject( objectIx );

				String objectTypeName = (String)objectInfos.get( 0 );

				String objectPath = (String)objectInfos.get( 1 );

				String objectName = (String)objectInfos.get( 2 );

				List platformInfo = null;

				platformInfo = selectPlatform( platformIx );

				String platformName = (String)platformInfo.get( 0 );

				String platformType = (String)platformInfo.get( 1 );

				List targetInfo = null;

				targetInfo = selectTarget( targetIx );

				String targetName = (String)targetInfo.get( 0 );

				String targetType = (String)targetInfo.get( 1 );

				List originInfo = null;

				originInfo = selectOrigin( originIx );

				String originName = (String)originInfo.get( 0 );

				String originType = (String)originInfo.get( 1 );

				List sourceInfo = null;

				sourceInfo = selectSource( sourceIx );

				String sourceId = (String)sourceInfo.get( 0 );

				String sourceType = (String)sourceInfo.get( 1 );

				List eventTypeInfo = null;

				eventTypeInfo = selectEventType( eventTypeIx );

				String eventType = (String)eventTypeInfo.get( 0 );

				String topLevelEvent = (String)eventTypeInfo.get( 1 );

				String successClass = (String)eventTypeInfo.get( 2 );

				List timezoneInfo = null;

				timezoneInfo = selectTimezone( periodIx );

				String timezoneName = (String)timezoneInfo.get( 0 );

				Number offset = (Number)timezoneInfo.get( 1 );

				wDetailDto = new WDetailDto( objectTypeName, objectPath, objectName,
						platformName, platformType, targetName, targetType, originName,
						originType, sourceId, sourceType, eventTimeStamp, topLevelEvent,
						eventType, successClass, timezoneName, offset);
			}
		} catch ( RdbmsException rdbmsException ) {

			// Logged rather than thrown, so read still returns an incident, with a null detail
			// part.
			wDetailDto = null;

			s_log.printStackTrace( rdbmsException );
		} catch ( SQLException sQLException ) {

			wDetailDto = null;

			s_log.printStackTrace( sQLException );
		} finally {

			// The result set is released through the Rdbms on every path; a failure to release is
			// only logged.
			if ( rs != null ) {

				release( this.d_rdbms, rs );

				rs = null;
			}
		}

		return wDetailDto;
	}


	protected static void release( Rdbms rdbms, ResultSet resultSet ) {

		try {

			rdbms.release( resultSet );
		}catch(RdbmsException rdbmsException ){

			s_log.printStackTrace( rdbmsException );
		}
	}


	/**
	 * Sizes the list to an inclusive column range, so start 1 and finish 3 give three entries.
	 */
	protected static List createEmptyResult( int start, int finish, String value) {

		return createEmptyResult( finish - start + 1 , value );
	}


	protected static List createEmptyResult( int n, String value) {

		List list = new ArrayList();

		for ( int i = 0; i < n; i++ ) {

			list.add( value );
		}

		return list;
	}


	/**
	 * Reads columns startCol to endCol, inclusive, of the first row only and ignores further rows.
	 * When there is no row or the query fails, the list holds one null per requested column
	 * instead, so callers can index every position.
	 */
	protected static List getResult( Rdbms rdbms, String query, int startCol, int endCol ) {

		List result = new ArrayList();

		ResultSet rs = null;

		try {

			int i = 0;

			rs = rdbms.getResultSet( query );

			if ( rs.next(  )  ) {

				for ( i = startCol; i <= endCol ; i++ ) {

					result.add( rs.getObject( i ) );
				}
			} else {

				result = createEmptyResult( startCol, endCol, null );
			}
		} catch ( RdbmsException rdbmsException ) {

			s_log.printStackTrace( rdbmsException );

			result = createEmptyResult( startCol, endCol, null );
		} catch ( SQLException sQLException ) {

			s_log.printStackTrace( sQLException );

			result = createEmptyResult( startCol, endCol, null );
		} finally {

			if ( rs != null ) {

				release( rdbms, rs );

				rs = null;
			}
		}
		return result;
	}


	protected List selectObject( Number objectIx ) {

		String query = new StringBuffer(  )
				.append( "SELECT " )
				.append( " " )
				.append( " obt.objecttype " )
				.append( ", " )
				.append( "obj.objectpath " )
				.append( ", " )
				.append( "obj.objectname " )
                .append( " FROM " )
				.append( "  " ).append( this.d_dbname ).append( "." ).append( STR_PREFIX ).append( "object obj " )
                .append( ", " ).append( this.d_dbname ).append( "." ).append( STR_PREFIX ).append( "objecttype obt " )
                .append( " WHERE " )
				.append( " " )
				.append( " obj.objectix = " ).append( objectIx )
				.append( " AND " )
				.append( " obj.objecttypeix = obt.objecttypeix" )
                .append( "" ).toString(  );

		return getResult( this.d_rdbms, query, 1, 3 );
	}


	/**
	 * Builds the lookup shared by platform, target and origin: the named table aliased plf, joined
	 * to platformtype plt. Example: "target" gives SELECT plf.targetname, plt.platformtypename
	 * FROM <db>.sec_target plf, <db>.sec_platformtype plt WHERE plf.targetix = <ix> AND
	 * plf.targettypeix = plt.platformtypeix.
	 */
	private String createWhereQuery( Number ix, String query  ) {

		String startPart1	= "SELECT  ";

		String startPart2	= "plf.";
		String startPart3	= query;
		String startPart4	= "name ";

		String startPart5	= ",";

		String startPart6	= "plt.";
		String startPart7	= "platformtypename ";

		String fromPart1	= " FROM ";

		String fromPart2	= "  ";

		String fromPart3	= d_dbname;
		String fromPart4	= ".";
		String fromPart5	= STR_PREFIX;
		String fromPart6	= query;

		String fromPart7	= " plf ";

		String fromPart8	= ", ";

		String fromPart9	= d_dbname;
		String fromPart10	= ".";
		String fromPart11	= STR_PREFIX;
		String fromPart12	= "platformtype";

		String fromPart13	= " plt ";

		String whereStatement1	= " WHERE ";

		String whereStatement2	= " ";

		String whereStatement3	= "plf.";
		String whereStatement4	= query;
		String whereStatement5	= "ix = ";
		String whereStatement6	= String.valueOf( ix );

		String whereStatement7	= " AND ";

		String whereStatement8	= "plf.";
		String whereStatement9	= query;
		String whereStatement10	= "typeix = plt.platformtypeix";

		// Create, return the query string.
        return new StringBuffer()
			.append( startPart1 )
			.append( startPart2 )
			.append( startPart3 )
			.append( startPart4 )
			.append( startPart5 )
			.append( startPart6 )
			.append( startPart7 )
			.append( fromPart1 )
			.append( fromPart2 )
			.append( fromPart3 )
			.append( fromPart4 )
			.append( fromPart5 )
			.append( fromPart6 )
			.append( fromPart7 )
			.append( fromPart8 )
			.append( fromPart9 )
			.append( fromPart10 )
			.append( fromPart11 )
			.append( fromPart12 )
			.append( fromPart13 )
			.append( whereStatement1 )
			.append( whereStatement2 )
			.append( whereStatement3 )
			.append( whereStatement4 )
			.append( whereStatement5 )
			.append( whereStatement6 )
			.append( whereStatement7 )
			.append( whereStatement8 )
			.append( whereStatement9 )
			.append( whereStatement10 )
			.append( "" ).toString(  );
	}

	/**
	 * Returns the platform name and the platform type name, each null when no row matches.
	 */
	protected List selectPlatform( Number platformIx ) {

		String query = createWhereQuery( platformIx, "platform"  ) ;

		return getResult( this.d_rdbms, query, 1, 2 );
	}

	protected List selectTarget( Number targetIx ) {

		String query = createWhereQuery( targetIx, "target"  ) ;

		return getResult( this.d_rdbms, query, 1, 2 );
	}

	protected List selectOrigin( Number originIx ) {

		String query = createWhereQuery( originIx, "origin"  ) ;

		return getResult( this.d_rdbms, query, 1, 2 );
	}


	/**
	 * Uses select * and takes columns 2 and 3, so the result depends on the column order of the
	 * source table. createWDetailDto reads them as source id and source type.
	 */
	protected List selectSource( Number sourceIx ) {

		String startPart1	= "select * from ";
		String startPart2	= d_dbname;
		String startPart3	= ".";
		String startPart4	= STR_PREFIX;
		String startPart5	= "source ";

		String startPart6	= "source ";

		String startPart7	= "where ";

		String startPart8	= "sourceix = ";

		String startPart9	= String.valueOf( sourceIx );

		String query = new StringBuffer(  )
				.append( startPart1 )
				.append( startPart2 )
				.append( startPart3 )
				.append( startPart4 )
				.append( startPart5 )
				.append( startPart6 )
				.append( startPart7 )
				.append( startPart8 )
				.append( startPart9 )
				.append( "" ).toString(  );

		return getResult( this.d_rdbms, query, 2, 3 );
	}


	/**
	 * Returns event class, event main class and success class name, which createWDetailDto reads
	 * as event type, top-level event and success class.
	 */
	protected List selectEventType( Number eventTypeIx ) {

		String startPart1	= "SELECT ";
		String startPart2	= " ett.";
		String startPart3	= "eventclass ";
		String startPart4	= ", ett.";
		String startPart5	= "eventmainclass ";

		String startPart6	= ", ";

		String startPart7	= "suc.";
		String startPart8	= "successclass ";

		String fromPart1	= " FROM  ";

		String fromPart2	= d_dbname;
		String fromPart3	= ".";
		String fromPart4	= STR_PREFIX;
		String fromPart5	= "eventtype";

		String fromPart6	= " ";

		String fromPart7	= "ett ";

		String fromPart8	= ",";

		String fromPart9	= d_dbname;
		String fromPart10	= ".";
		String fromPart11	= STR_PREFIX;
		String fromPart12	= "successclass";

		String fromPart13	= " suc ";

		String whereStatement1	= " WHERE ";

		String whereStatement2	= "";

		String whereStatement3	= "ett.";
		String whereStatement4	= "eventtypeix=";
		String whereStatement5	= String.valueOf( eventTypeIx );

		String whereStatement6	= " AND ";

		String whereStatement7	= "suc.";
		String whereStatement8	= "successclassix=ett.successclassix";

		String query = new StringBuffer(  )
				.append( startPart1 )
				.append( startPart2 )
				.append( startPart3 )
				.append( startPart4 )
				.append( startPart5 )
				.append( startPart6 )
				.append( startPart7 )
				.append( startPart8 )
				.append( fromPart1 )
				.append( fromPart2 )
				.append( fromPart3 )
				.append( fromPart4 )
				.append( fromPart5 )
				.append( fromPart6 )
				.append( fromPart7 )
				.append( fromPart8 )
				.append( fromPart9 )
				.append( fromPart10 )
				.append( fromPart11 )
				.append( fromPart12 )
				.append( fromPart13 )
				.append( whereStatement1 )
				.append( whereStatement2 )
				.append( whereStatement3 )
				.append( whereStatement4 )
				.append( whereStatement5 )
				.append( whereStatement6 )
				.append( whereStatement7 )
				.append( whereStatement8 )
				.append( "" ).toString(  );

		return getResult( this.d_rdbms, query, 1, 3 );
	}


	// Timezone name and offset of the period, both taking daylight saving time into account.
	protected List selectTimezone( Number periodIx ) {

		// Qualifier with a leading space, put before both table names.
		String d = " " + d_dbname + "." + STR_PREFIX;

		// The second column subtracts 60*60 times the daylight value, so daylight 1 with a stored
		// offset of 7200 gives 3600; daylight 0 keeps the stored offset.
		String query = new StringBuffer(  )
				.append( "SELECT  ( CASE tz.daylight WHEN 0 THEN tz.timezonename ELSE tz.timezonename_dst END ),tz.offset - (tz.daylight*60*60) FROM  " )
				.append( d )
				.append( "timezone" )
				.append( " " )
				.append( "tz" )
				.append( ", " )
				.append( d )
				.append( "period" )
				.append( " " )
				.append( "per" )
				.append( " WHERE" )
				.append( " " )
				.append( "per.periodix=" )
				.append( periodIx )
				.append( " AND " )
				.append( "tz.timezoneix = per.timezoneix" )
				.append( "" ).toString(  );

		return getResult( this.d_rdbms, query, 1, 2 );
	}


	private List getSourceGroupNames( String eventIx ) {

		return getGroupNames( "source", eventIx );
	}


	private List getObjectGroupNames( String eventIx ) {

		return getGroupNames( "object", eventIx );
	}


	private List getPlatformGroupNames( String eventIx ) {

		return getGroupNames( "platform", eventIx );
	}


	private List getOriginGroupNames( String eventIx ) {

		return getGroupNames( "origin", eventIx );
	}


	private List getTargetGroupNames( String eventIx ) {

		return getGroupNames( "target", eventIx );
	}


	private List getEventTypeGroupNames( String eventIx ) {

		return getGroupNames( "eventtype", eventIx );
	}


	private List getPeriodGroupNames( String eventIx ) {

		return getGroupNames( "period", eventIx );
	}


	/**
	 * Collects the second column of every group row linked to the event for one resource kind,
	 * joining <kind>group grp, <kind>member mem and event evt on <kind>ix and <kind>groupix.
	 * Unlike getResult, it reads all rows, and on error it returns the names gathered so far
	 * rather than a list of nulls.
	 */
	private List getGroupNames( String resourceName, String eventIx  ) {

		String str0 =		"SELECT ";
		String str1 =		"grp.* FROM  ";

		String str2 =		d_dbname;

		String str3 =		".";
		String str4 =		STR_PREFIX;

		String str5 =		resourceName;

		String str6 =		"group";
		String str7 =		" ";
		String str8 =		"grp";

		String str9 =		",";
		String str10 =		d_dbname;

		String str11 =		".";
		String str12 =		STR_PREFIX;

		String str13 =		resourceName;

		String str14 =		"member";
		String str15 =		" ";
		String str16 =		"mem";

		String str17 =		",";
		String str18 =		d_dbname;

		String str19 =		".";
		String str20 =		STR_PREFIX;
		String str21 =		"event";
		String str22 =		" ";

		String str221 =		"evt";

		String str23 =		" WHERE ";
		String str24 =		" ";

		String str25 =		" evt.eventix=";

		String str26 =		eventIx;
		String str27 =		" AND ";

		String str28 =		" mem.";
		String str29 =		resourceName;
		String str30 =		"ix=evt.";
		String str31 =		resourceName;
		String str32 =		"ix";
		String str33 =		" AND ";
		String str34 =		" mem.";
		String str35 =		resourceName;
		String str36 =		"groupix";
		String str37 =		"=";
		String str38 =		" grp.";
		String str39 =		resourceName;
		String str40 =		"groupix";
		String str41 =		"";

		String query = new StringBuffer(  )
				.append( str0 ).append( str1 ).append( str2 ).append( str3 ).append( str4 ).append( str5 ).append( str6 ).append( str7 ).append( str8 ).append( str9 ).append( str10 ).append( str11 ).append( str12 ).append( str13 ).append( str14 ).append( str15 ).append( str16 ).append( str17 )
				.append( str18 ).append( str19 ).append( str20 ).append( str21 ).append( str22 ).append( str221 ).append( str23 ).append( str24 ).append( str25 ).append( str26 ).append( str27 ).append( str28 ).append( str29 ).append( str30 ).append( str31 ).append( str32 ).append( str33 ).append( str34 ).append( str35 ).append( str36 ).append( str37 ).append( str38 ).append( str39 ).append( str40 ).append( str41 )

				.toString(  );

		List result = new ArrayList();

		ResultSet rs = null;

		try {

			rs = this.d_rdbms.getResultSet( query );

			while ( rs.next(  )  ) {

				// Column 2 of grp.* is taken as the group name, so the order of the group table's
				// columns matters.
				result.add( rs.getObject( 2 ) );
			}
		} catch ( RdbmsException rdbmsException ) {

			s_log.printStackTrace( rdbmsException );
		} catch ( SQLException sQLException ) {

			s_log.printStackTrace( sQLException );
		} finally {

			if ( rs != null ) {

				release( this.d_rdbms, rs );

				rs = null;
			}
		}

		return result;
	}


	/**
	 * Runs one group query per resource kind and flattens each list with toCSV, so a kind with no
	 * groups, or whose query failed, adds an empty string.
	 */
	private WGroupsDto createWGroupsDto( String eventIx ) {

		WGroupsDto wGroupsDto = new WGroupsDto();

		String sourceGroupNames = toCSV( getSourceGroupNames( eventIx ) );

		String objectGroupNames = toCSV( getObjectGroupNames( eventIx ) );

		String platformGroupNames = toCSV( getPlatformGroupNames( eventIx ) );

		String originGroupNames = toCSV( getOriginGroupNames( eventIx ) );

		String targetGroupNames = toCSV( getTargetGroupNames( eventIx ) );

		String eventTypeGroupNames = toCSV( getEventTypeGroupNames( eventIx ) );

		String periodGroupNames = toCSV( getPeriodGroupNames( eventIx ) );

		wGroupsDto = new WGroupsDto( sourceGroupNames, objectGroupNames, platformGroupNames,
				originGroupNames, targetGroupNames, eventTypeGroupNames, periodGroupNames);

		return wGroupsDto;
	}


	/**
	 * Joins non-null entries with a comma and a space and skips nulls without leaving gaps: [a,
	 * null, b] gives "a, b". A null, empty or all-null list gives an empty string, never null.
	 */
	protected static String toCSV( List values ) {

		String s = null;

		if ( values != null ) {

			int i;

			int m;

			m = values.size(  );

			for ( i = 0 ; i < m ; i++ ) {

				Object obj = values.get( i );

				if ( obj != null ) {

					s = new StringBuffer(   )
							.append( s == null ? "" : new StringBuffer(  ).append( s ).append( ", " ).toString(  ) )
							.append( obj  )

							.toString(  );
				}
			}
		}

		if ( s == null ) {
			s = "";
		}

		return s;
	}

	/*
	 * Selects CHUNKNAME, SUBLOG and CHUNKENTRY of the event; there are always 3 values.
	 */
	private List selectChunk(){

		String d = " " + d_dbname + "." + STR_PREFIX;

		String query = new StringBuffer(  )
				.append( "SELECT " )
				.append( "ch.chunkname" )
				.append( "," )
				.append( "cm.sublog" )
				.append( "," )
				.append( "cm.chunkentry" )
				.append( " " )
				.append( "FROM " )
				.append( " " )
				.append( d )
				.append( "chunkmember" )
				.append( " " )
				.append( "cm" )
				.append( "," )
				.append( d )
				.append( "chunk" )
				.append( " " )
				.append( "ch" )
				.append( " " )
				.append( "WHERE" )
				.append( " " )
				.append( "ch.chunkix=cm.chunkix" )
				.append( " AND " )
				.append( "eventix=" )
				.append( this.d_eventIx )
				.append( "" )
				.toString(  );

		// Only the first matching member row is used. With no row, all three values are null, so
		// createEventDto builds an id with no chunk id or record number, and its unique event id
		// is null.
		return getResult( this.d_rdbms, query, 1, 3 );
	}

}
