package nl.cyrofen.datamining.expert.experts;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.SimpleLogger;
import nl.cyrofen.cea.util.datetime.DateTime;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.bluebook.GemDbStatusString;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.MinerManagerSingleton;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportInteractive;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.rdbms.Rdbms;

/**
 * 	DatabaseStat encapsulates status of Databases (for Dasboards)
 */
public class DatabaseStat implements Comparable {

	// constant icon names
	public static final String GEM_GRAY = "gemstatus.gray";
	public static final String GEM_LOADING = "gemstatus.loading";
	public static final String GEM_BLUE = "gemstatus.blue";
	public static final String GEM_AMBER = "gemstatus.amber";
	public static final String GEM_RED = "gemstatus.red";
	//end

	protected static final String GEM_BIG_SUF = "_big";
	protected static final String GEM_CURRENT_SUF = "_cur";
	
	private static final String POLICIES_DELIMITER = ", ";
	protected static final int PERCENT_100 = 100;
	
	protected String d_sDbName;			// Database name
	protected boolean d_bHilighted;		// whether this Database is highlighted
	protected String d_sEpriseDb;		// Enterprise Catalog (GEM group) name
	protected int d_iDbType;				// Database type (see rdbms.Rdbms2)
	protected int d_iDbStatus;			// Database status (see rdbms.Rdbms2)
	protected String d_sGemName = GEM_GRAY;				// Database status image name (as known to browser)
	protected String d_sGemBigName = GEM_GRAY + GEM_BIG_SUF;	// Database status image name (BIG, as known to browser)
	protected String d_sExtendedStatus = null;	// extended Database status string (null, if not applicabel)
	protected String d_sLoadTime = null;	// latest database Load time
	protected String d_sContentDescription = null;	// database content description
	protected List d_asAutoPolicies = null;	//automatic policies
	protected List d_asUserPolicies = null; //user policies
	protected TimeZone d_oTimezone;
	/** Singleton event logger */
	private static LogSink s_log = new SimpleLogger( System.out );

	/**
	 *	Default constructor (not for public use, use getDatabaseStatus instead).
	 */
	private DatabaseStat() {
		// The name starts as an empty string, so the instance never holds a null name.
		d_sDbName = "";
	}

	/**
	 * Use this method to specify an own logging interface (by default, using System.out).
	 * @param oLog specified logging sink
	 */
	public static void setLogSink( LogSink oLog ) {
		// A null sink is ignored and the current sink is kept.
		if ( null != oLog ) s_log = oLog;
	}

	/**
	 *	Get database name.
	 *	@return database name. 
	 */
	public String getDbName() {
		return d_sDbName;
	}

	/**
	 *	Check if this Database is hilighted.
	 *	@return "true" if this Database is hilighted.
	 */
	public boolean isHilighted() {
		return d_bHilighted;
	}

	/**
	 *	Get Enterprise Catalog name to which this database belongs.
	 *	@return Enterprise Catalog (GEM group) name. 
	 */
	public String getEpriseDb() {
		return d_sEpriseDb;
	}

	/**
	 *	Get database type, see rdbms.Rdbms2.DB_TYPE_*.
	 *	@return database type
	 */
	public int getDbType() {
		return d_iDbType;
	}

	/**
	 *	Get database status.
	 *	@return database status string
	 */
	public int getDbStatus() {
		return d_iDbStatus;
	}

	/**
	 *	Get database status image name (as known to browser).
	 *	@return database status image name 
	 */
	public String getGemName() {
		return d_sGemName;
	}

	/**
	 *	Get database status image name (BIG, as known to browser).
	 *	@return database (BIG) status image name 
	 */
	public String getGemBigName() {
		return d_sGemBigName;
	}

	/**
	 *	Get extended database status string (null, if not applicabel).
	 *	@return extended database status string 
	 */
	public String getExtendedStatusString() {
		return d_sExtendedStatus;
	}

	/**
	 *	Get latest database Load time.
	 *	@return latest database Load time
	 */
	public String getLoadTime() {
		return d_sLoadTime;
	}

	/**
	 *	Get database content description.
	 *	@return database content description
	 */
	public String getContentDescription() {
		return d_sContentDescription;
	}

	/**
	 *	Get database automatic policies.
	 *	@param bLink - "true" for policies to be displayed as link.
	 *	@return ReportElement for database automatic policies.
	 */
	public ReportElement getAutoPolicies ( boolean bLink ) {
		// Only types 0 and 1 get an automatic policy, and only when exactly one is present; with
		// zero or several, sPolicy stays null.
		boolean bApplyPolicies = 0 == d_iDbType || 1 == d_iDbType;
		String sPolicy = null;
		int nSize =  null==d_asAutoPolicies? 0 : d_asAutoPolicies.size();
		
		if ( bApplyPolicies ) {
			if ( nSize == 1 ) sPolicy = (String)d_asAutoPolicies.get ( 0 );			
		}
		//convert the policy timestamp to display time
		String sPolicyText = extractPolicyDateTime ( sPolicy, TimeZone.getDefault() );
		
		if ( bLink ) {
			ReportLink rl = ReportFactory.createLink();
			rl.setText( sPolicyText );
			rl.setTooltip("Automatic Policy");
			rl.setExpertName( "setup" );
			rl.setParam( "navname", "Gem.Policies");
			// A null policy, or one containing a run of fourteen 9s, is not shown as text. If any
			// policies exist, a "view policy" link is shown instead; if none exist, nothing is
			// shown.
			if (!validatePolicy(sPolicy)) {
				if (nSize > 0){
					rl.setText("view policy");
					ReportInteractive ri = ReportFactory.createInteractive();
					ri.setElement(rl);
					return ri;
				} else {
					return null;
				}
			}
			return rl;
		}
		// Without a link, text appears only when a single policy was picked.
		if ( sPolicy != null ) return ReportFactory.createText( sPolicyText );
		return null;
	}

	/**
	 *	Get database user policies.
	 *	@return ReportElement for database user policies.
	 */
	public ReportElement getUserPolicies () {
		int nSize =  null==d_asUserPolicies? 0 : d_asUserPolicies.size();
		if ( 0 == nSize ) return null;

		ReportElement rc = null;
		String sText = "";
		for ( int i = 0; i < nSize; i++ ) {
			String sPolicy = null==d_asUserPolicies ? null : (String)d_asUserPolicies.get ( i );
			// User policy timestamps are read as GMT, while automatic ones are read in the JVM
			// default zone.
			sPolicy = extractPolicyDateTime ( sPolicy, TimeZone.getTimeZone("GMT+00:00") );

			// Entries are joined with ", ", e.g. "p1, p2".
			if ( i > 0 )
				sText = sText + POLICIES_DELIMITER;
			sText += sPolicy;
		}
		if ( sText.length() > 0 ) {
			rc = ReportFactory.createText( sText );
		}
		return rc;
	}
	
	private boolean validatePolicy(String sPolicy){
		if (null==sPolicy) return false;
		Pattern pat = Pattern.compile(".*(9{14}).*");
		Matcher mat = pat.matcher(sPolicy);
		boolean matches = mat.matches();
		if (matches){
			return false;
		}
		return true;
	}
	
	/**
	 * Extracts time from raw timestamp, and adjust it using the given timezone.
	 * @param sSource original timestamp, before 'trimming'.
	 * @param defaultTz - time zone the raw timestamp is in
	 * @return timestamp converted to this database's time zone, or the source if it holds no valid timestamp
	 */
	String extractPolicyDateTime ( String sSource, TimeZone defaultTz ) {
		if ( null == sSource ) return sSource;
		String sRc = sSource;
		try {
			java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat ( "yyyyMMddHHmmss" );
			// Non-lenient parsing rejects values such as month 13. The ParseException is logged
			// and the source is returned unchanged.
			sdf.setLenient ( false );
			// The greedy prefix makes the group take the last 14 digits of a longer run, e.g.
			// "1234567890123456" yields "34567890123456". On a match, the whole result is replaced
			// by the converted time, so surrounding text is dropped.
			Pattern pat = Pattern.compile(".*(\\d{14}).*");
			sdf.setTimeZone(defaultTz);
			Matcher mat = pat.matcher(sSource);
			if(mat.matches()){
				sRc = DateTime.convertUtcToTimeZone ( sdf.parse(mat.group(1)), d_oTimezone );
			}
		} catch ( java.text.ParseException e ) {
			s_log.printStackTrace ( e );
		}
		return sRc;
    }
    
    /**
     * Interface implementation: compareTo
     * Implementation: compare types first, then names.
     */
    public int compareTo( Object oOther ) {
		DatabaseStat ds = (DatabaseStat) oOther;
		int rc = this.d_iDbType;
		// Types below 3 sort by name only. If the types differ and either one is 3 or more, the
		// higher type sorts first, e.g. 4 against 0 gives -4. Name comparison is case-sensitive.
		if ( rc != ds.d_iDbType && ( rc >= 3 || ds.d_iDbType >= 3 ) ) {
	    	return ds.d_iDbType - this.d_iDbType;
		}
		return this.d_sDbName.compareTo( ds.d_sDbName );
    }
	

	/**
	 *	Get extended database status string (null for non-GEM database types)
	 *	@param iDbType - database type
	 *	@param iDbStatus - database status
	 *	@param sStatusMsg status message
	 *	@return extended database status string (can be null, if not applicable to this database type).
	 */
	public static String getExtendedStatus( int iDbType, int iDbStatus, String sStatusMsg ) {
		String rc = null;
		switch ( iDbType ) {
			// Type 2 gets a fixed label, types 3 and 4 get null, and every other type gets the GEM
			// status.
			case 2:
				rc = "RTA-DB";
				break;
			case 3:
			case 4:
				//nothing for them
				break;
			default:
				rc = getGemDbExtendedStatus( iDbStatus, sStatusMsg );
				break;
		}
		return rc;
	}

	/**
	 *	Get extended database status string for a GEM database (or dynamic being a case of GEM).
	 *	@param iDbStatus - database status
	 *	@param sStatusMsg status message
	 *	@return extended database status string 
	 */
	protected static String getGemDbExtendedStatus( int iDbStatus, String sStatusMsg ) {
		String sStatus = GemDbStatusString.getStatusString( iDbStatus );
		String sStatusMessage = sStatusMsg;
		// Blank strings count as missing, so no stray "; " separator is produced.
		if ( null != sStatus && sStatus.trim().length() == 0 ) sStatus = null;
		if ( null != sStatusMessage && sStatusMessage.trim().length() == 0 ) sStatusMessage = null;
		return makeGemDbExtendedStatus( iDbStatus, sStatus, sStatusMessage );
	}

	/**
	 *	Make up extended status string ("Load Pending; Dropped", etc.)
	 *	@param iDbStatus - Database (or attach) status
	 *	@param sStatus extended status string, derived from the DB status.
	 *	@param sStatusMessage - predefined status message string
	 *	@return extended database status string
	 */
	private static String makeGemDbExtendedStatus( int iDbStatus, String sStatus, String sStatusMessage ) {
		Object nvls = null;
		String sSts = sStatus;
		String sMsg = sStatusMessage;
		// For status 4, a message replaces the status string. Otherwise both are joined, e.g.
		// "Load Pending" and "Dropped" give "Load Pending; Dropped". If both are null, the result
		// is "".
		if ( iDbStatus == 4 && sMsg != null ) sSts = null;
		if ( sMsg != null && sSts != null ) sMsg = "; " + sMsg;
		return ( sSts != null? sSts : "" ) + ( sMsg != null? sMsg : "" );
	}

	/**
	 *	Get databases statuses.
	 *	@param iStatus - status indicator.
	 *	@param iTotal - dbs total.
	 *	@param oArgs - arguments plug.
	 *	@return (BIG) status image name
	 */
	public static String getDatabaseInfoImage( int iTotal, int iStatus, Arguments oArgs ) {
		String rc = GEM_GRAY + GEM_BIG_SUF;
		if ( iTotal <= 0 ) return rc;

		// The percentage is truncated, e.g. 2 of 3 gives 66. Each threshold is compared with
		// strict less-than, so a value equal to the red threshold is red.
		int nCount = (int) ( 100.0 * iStatus / iTotal );

		if ( nCount < oArgs.getDoubleValue( "DASHBOARD_severity_threshold_amber" )  )
	    	rc = GEM_BLUE + GEM_BIG_SUF;
		else if ( nCount < oArgs.getDoubleValue( "DASHBOARD_severity_threshold_red" ) )
	    	rc = GEM_AMBER + GEM_BIG_SUF;
		else
	    	rc = GEM_RED + GEM_BIG_SUF;

		return rc;
	}


	/**
	 *	Get database status image name.
	 *	@param  iDbStatus - database status code
	 *	@param  bHilighted - whether GEM is highlighted (attached)
	 *	@return database status image name (as known to browser) or "status unknown" image
	 */
	public static String getDatabaseStatImage( int iDbStatus, boolean bHilighted ) {
		// Status 4 maps to blue, 5 to loading, and anything else to gray. Highlighting appends
		// "_cur".
		String rc = GEM_GRAY;
		if ( 4 == iDbStatus )
	    	rc = GEM_BLUE;
		else if ( 5 == iDbStatus ) 
	    	rc = GEM_LOADING;
		if ( bHilighted ) rc += GEM_CURRENT_SUF;
		return rc;
	}

	/**
	 *	Get intelligent "DB type is real-time" status.
	 *	@return always "false"
	 */
	public static boolean isRealtimeDatabase( Rdbms iConn, Arguments oArgs ) {
		return false;
	}


	/**
	 *	Get database status. Works only for supported database types, see #createDatabaseStat
	 *	@param  iConn - database connection
	 *	@param  oArgs - arguments plug
	 *	@param  sDbName - Database name
	 *	@return DatabaseStat instance, or null if database does not exist.
	 */
	public static DatabaseStat getDatabaseStatus( Rdbms iConn, Arguments oArgs, String sDbName ) {
		if ( null == sDbName ) return null;
		// The inspect miner reads GEMInspect from the shared arguments. The finally block removes
		// it even if the lookup throws.
		oArgs.setValue( "GEMInspect", sDbName );
		DatabaseStat[] oDbs = null;
		try {
			oDbs = getDatabasesStatuses( iConn, oArgs, sDbName );
		} finally {
			oArgs.eatValue( "GEMInspect" );
		}
		if ( null == oDbs || oDbs.length <= 0 ) return null;
		// The result is used only if the first sorted entry matches the requested name, ignoring
		// case.
		if ( null == oDbs[0] || !sDbName.equalsIgnoreCase(oDbs[0].getDbName()) ) return null;
		return oDbs[0];
	}


	/**
	 *	Get list of the DatabaseStat instances.
	 *	@param oOreSets - array, containing input ore sets (main ore, db group)
	 *	@param iConn - database connection
	 *	@param oArgs - arguments plug
	 *	@param sHltDb - Database name to be highlighted
	 *	@return array of DatabaseStat instances.
	 */
	public static DatabaseStat[] getDatabasesStatuses( LocalOre[] oOreSets, Rdbms iConn, Arguments oArgs, String sHltDb ) {
		DatabaseStat[] rc = null;
		if ( null == oOreSets ) return rc;
		// Keys are names as given (case-sensitive). A later ore set replaces an earlier entry with
		// the same name, so the database list in slot 1 wins over the catalog list.
		Map oUsed = new HashMap();

		for ( int i=0; i< oOreSets.length; i++ ) {
	    	LocalOre oSet = oOreSets[i];
	    	if ( null == oSet ) continue;
	    	int nSize = oSet.size();
	    	for ( int j=0; j<nSize; j++ ) {
				List dr = (List) oSet.elementAt( j );
				String sDBName = (String) dr.get( 0 );
				boolean bHighlighted = ( sHltDb != null && sDBName != null
			  		&& sHltDb.equalsIgnoreCase(sDBName) );
				// A gemproperties miner is run once for every row.
				oUsed.put( sDBName, createDatabaseStat( oArgs, dr, getGemProperties(iConn, oArgs, sDBName), bHighlighted ) );
	    	}
		}
		Object[] oSrc = oUsed.values().toArray();
		// Ordering comes from compareTo: higher types of 3 or more first, then names.
		Arrays.sort(oSrc); //sorting is done with respect to the type and name

		rc = new DatabaseStat[ oSrc.length ];
		for ( int i=0; i< rc.length; i++ ) {
	    	rc[i] = (DatabaseStat) oSrc[i];
		}
		return rc;
	}


	/**
	 *	Get database statuses.
	 *	@param  iConn - database connection
	 *	@param  oArgs - arguments plug
	 *	@param  sHltDb - Database name to be highlighted
	 *	@return array of DatabaseStat instances, or null if the database list is not available.
	 */
	public static DatabaseStat[] getDatabasesStatuses( Rdbms iConn, Arguments oArgs, String sHltDb ) {
		// If the inspect miner fails, getDbRecords returns null and so does this call.
		return getDatabasesStatuses( getDbRecords(iConn, oArgs), iConn, oArgs, sHltDb );
	}


	/**
	 *	Get DatabaseStat instance.
	 *	@param oArgs - arguments plug
	 *	@param dr - database list record
	 *	@param oProps - database properties set
	 *	@param bHilighted - whether this database will be hilighted
	 *	@return DatabaseStat instance
	 */
	protected static DatabaseStat createDatabaseStat( Arguments oArgs, List dr, LocalOre oProps, boolean bHilighted ) {
		
		// Record layout: name, catalog, status, type, isDynamic, status message, load time, five
		// skipped columns, and an optional content description at index 12.
		TimeZone oTz = ExpertBase.findTimeZone( oArgs, null );
		int ix = 0;
		String sDbName = (String) dr.get( ix++ );
		String sEpriseDb = (String) dr.get( ix++ );
		int iDbStatus = ExpertBase.getIntField( dr, ix++ );
		int iDbType = ExpertBase.getIntField( dr, ix++ );
		ix++; // isDynamic
		String sStsMsg = (String) dr.get( ix++ );
		Date dtLoadTime = null;

		// If the load time is not a Timestamp, the failure is printed and the load time stays
		// null.
		try {
			Object o = dr.get( ix++ );
			if ( null != o ) {
			    Timestamp t = (Timestamp)o;
			    dtLoadTime = DateTime.timestampToDate( t );
			}
		} catch ( Exception e ) {
			e.printStackTrace();
	    }
		ix++; // GemCatOID
		ix++; // modDate
		ix++; // default
		ix++; // USCat
		ix++; // GemCatName
		String sContentDesc = "";
		// Shorter records leave the content description as "".
		if ( dr.size() > ix ) {
	    	sContentDesc = (String) dr.get( ix );
		}
		sStsMsg = truncateState(sStsMsg);
		List oAutoPolicies = getPropertiesList( oProps, "groupingAutoSet" );
		List oUserPolicies = getPropertiesList( oProps, "groupingUserSet" );

		String sLoadTime = "";
		// Type 2 never shows a load time.
		if ( dtLoadTime != null && iDbType != 2 ) {
			sLoadTime = DateTime.convertUtcToTimeZone ( dtLoadTime, oTz );
		}

		DatabaseStat rc = new DatabaseStat();

		rc.d_sDbName = sDbName;			// Database name
		rc.d_sEpriseDb = sEpriseDb;		// Enterprise Catalog (GEM group) name
		rc.d_bHilighted = bHilighted;		// whether this Database is highlighted

		rc.d_iDbType = iDbType;				// Database type (see rdbms.Rdbms2)
		rc.d_iDbStatus = iDbStatus;			// Database status

		rc.d_sGemName = getDatabaseStatImage( iDbStatus, rc.d_bHilighted );				// Database status image name (as known to browser)
		// The big image is never given the highlighted suffix.
		rc.d_sGemBigName = getDatabaseStatImage( iDbStatus, false ) + GEM_BIG_SUF;	// Database status image name (BIG, as known to browser)
		rc.d_sExtendedStatus = getExtendedStatus( iDbType, iDbStatus, sStsMsg );	// extended Database status string (null, if not applicabel)

		rc.d_sLoadTime = sLoadTime;						// latest database Load time
		rc.d_sContentDescription = sContentDesc;		// database content description
		rc.d_asAutoPolicies = oAutoPolicies;	// automatic policies
		rc.d_asUserPolicies = oUserPolicies;	// user policies
		rc.d_oTimezone = oTz;

		return rc;
	}
	
	
	/**
	 *  Remove offset from initial state-message
	 * @param sStsMsg - initial state-message
	 * @return state-message
	 */
	private static String truncateState(String sStsMsg) {
		String sStsMsgRet = sStsMsg;
		//(12554) String .....
		if (null != sStsMsgRet && sStsMsgRet.length() > 0 && sStsMsgRet.charAt(0) == '(') {
	    	int ix = sStsMsgRet.indexOf(')');
	    	if (ix > 0) {
	    		String sTmp = sStsMsgRet.substring(1, ix);
	    		String sRest = sStsMsgRet.substring(Math.min(ix + 2, sStsMsgRet.length()));
	    		try {
	    			int nOffset = Integer.parseInt(sTmp);
	    			if (nOffset > 0) sStsMsgRet = sRest;
	    		} catch (Exception e1) {
	    		}
	    	}
		}
		return sStsMsgRet;
	}


	/**
	 *	Get list of properties by ParamName
	 *	@param oProps DATAMINER properties ore (paramName, paramValue).
	 *	@param sParamName - name of the property to collect
	 *	@return list of property values, or null if none found
	 */
	protected static List getPropertiesList( LocalOre oProps, String sParamName ) {
		List rc = null;
		if ( null != oProps ) {
			for ( int i=0; i < oProps.size(); i++ ) {
		    	List dr = (List) oProps.elementAt( i );
		    	// Only two-column rows are read; other rows are skipped.
		    	if ( null != dr && dr.size() == 2 ) {
		    		String sPName = (String) dr.get( 0 );
					String sPValue = (String) dr.get( 1 );
					if ( sPName.equals(sParamName) ) {
			    		if ( null == rc ) rc = new ArrayList();
			    		rc.add( sPValue );
					}
		    	}
			}
		}
		// The result is null rather than empty when nothing matches, so callers must check for
		// null.
		return rc;
	}


	/**
	 *	Get database list records.
	 *	@param os - main ore set.
	 *	@return LocalOre[2]: [0] - enterprise catalog list; [1] - database list
	 */
	protected static LocalOre[] getDbRecords( OreSet os ) {
		LocalOre[] rc = new LocalOre[] { null, null };
		if ( null == os ) return rc;
		// Result set 1 goes into slot 0 and set 0 into slot 1, matching the documented [catalog,
		// database] order.
		if ( os.size() > 1 ) rc[0] = new LocalOre( os.elementAt(1) );
		if ( os.size() > 0 ) rc[1] = new LocalOre( os.elementAt(0) );
		return rc;
	}


	/**
	 *	Get database list records.
	 *	@param iConn - database connection
	 *	@param oArgs - arguments plug
	 *	@return LocalOre[2]: [0] - enterprise catalog list; [1] - database list
	 */
	protected static LocalOre[] getDbRecords( Rdbms iConn, Arguments oArgs ) {
		LocalOre[] rc = null;
		try {
			OreSet os = MinerManagerSingleton.getDefault().activateMiner( "inspect",
							null,
							iConn,
							oArgs
			    		);
			rc = getDbRecords( os );
		} catch ( MinerException e ) {
			s_log.printStackTrace( e );
		}
		return rc;
	}


	/**
	 *	Get database GEM_PROPS records.
	 *	@param iConn - database connection
	 *	@param oArgs - arguments plug 
	 *	@param sGemName - GEM name
	 *	@return LocalOre
	 */
	protected static LocalOre getGemProperties( Rdbms iConn, Arguments oArgs, String sGemName ) {
		// The arguments are cloned so GEMCatalog does not leak into the caller's arguments.
		Arguments ar = (Arguments) oArgs.clone();
		MinerManager oMgr = MinerManagerSingleton.getDefault();
		if ( null != sGemName ) ar.setValue( "GEMCatalog", sGemName );
		OreSet os = null;
		try {
			os = oMgr.activateMiner( "gemproperties",
			     null,
			     iConn,
			     ar
			);
		} catch ( MinerException e ) {
			e.printStackTrace();
		}
		// The result is null when the miner fails or returns no sets.
		return ( null != os && os.size()>0 ) ? new LocalOre( os.elementAt(0) ) : null;
	}

}
