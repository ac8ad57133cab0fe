/*
 * Abstract base for experts that report, over the inherited start and stop time window, a table of
 * platform users with one row per user. createColumnDefinition declares three text columns, and
 * insertRecordInTable fills them from each five-value result row: a name link to the
 * "summarybysource" expert, the logon name, and an event count. The count becomes a link to the
 * followup expert when one is configured. Subclasses supply only the constructor arguments and
 * buildTitle.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.List;

import nl.cyrofen.cea.util.datetime.DateTime;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

public abstract class ExpertPlatformUserBase extends ExpertTimespanBase {

/**	Followup expert to include events for specified source in a report.
**/
protected String	d_strFollowup = null;

/**	Constructor for experts on listings of platform users.
	@param strExpertName name of the expert
	@param strMinerName name of the miner
	@param strFollowup name of followup expert to xref sources with original events
**/
public ExpertPlatformUserBase( final String strExpertName, final String strMinerName,
	final String strFollowup )
	{
	super( strExpertName, strMinerName, "ExpertBase.source.plural" );
	d_strFollowup = strFollowup;
	}

/**
 * Shared key/value pair that marks a column as TEXT; each of the three column definitions reuses
 * it.
 */
final static String[]	STR_TXT =
	{
	"type", "TEXT"
	};

public ReportTable createColumnDefinition()
	{
	String	strName = getString( "ExpertBase.name" );
	String	strLgnm = getString( "ExpertBase.logonname" );
	String	strCount = getString( "ExpertBase.eventcount" );
	// Each inner array is one column of key/value pairs; the column order must match the
	// setElement order in insertRecordInTable.
	return createColumnDefinition( new String[][][]
		{
			 { { "title", strName }, { "unit", "" }, STR_TXT }
			,{ { "title", strLgnm }, { "unit", "" }, STR_TXT }
			,{ { "title", strCount }, { "unit", "" }, STR_TXT }
		} );
	}

public void insertRecordInTable( final ReportTable rtab, final List lstRow, final int iRow, final Arguments argsReport, final Arguments argsDatamining )
	{
	int	ii = 0;
	// Expected row layout: logon name, display name, platform detail index, count, events. A
	// shorter list or other element types make get or the casts throw.
	String	strLgnm = (String)lstRow.get( ii++ );
	String	strName = (String)lstRow.get( ii++ );
	Number	numPlfDetIx = (Number)lstRow.get( ii++ );
	Number	numCount = (Number)lstRow.get( ii++ );
	Number	numEvents = (Number)lstRow.get( ii++ );
	ReportLink linkCount = null;
	if( d_strFollowup != null )
		{
		// The followup link carries the current platform filter, the time window and the user, so
		// the followup expert can list that user's events.
		linkCount = createLink( argsReport );
		String	strPlfDetNm = argsDatamining.getValue( "plfdetnm" );
		String	strPlfDetIx = argsDatamining.getValue( "plfdetix" );
		if( strPlfDetIx != null )
			linkCount.setParam( "plfdetix", strPlfDetIx );
		if( strPlfDetNm != null )
			linkCount.setParam( "plfdetnm", strPlfDetNm );
		// Start and stop times are forwarded only when set, converted to UTC strings.
		if( d_starttime != null )
			linkCount.setParam( "stime", DateTime.dateToUtcString( d_starttime ) );
		if( d_stoptime != null )
			linkCount.setParam( "etime", DateTime.dateToUtcString( d_stoptime ) );
		linkCount.setParam( "lgnm", strLgnm );
		linkCount.setParam( "rln", strName );
		// String concatenation turns a null index into the text "null", and 7 into "7".
		linkCount.setParam( "srcdetix", ""+numPlfDetIx );
		linkCount.setExpertName( d_strFollowup );
		linkCount.setTooltip( getString( "ExpertBase.eventlist" ) );
		// The count travels as a parameter, while the events value is the visible link text.
		linkCount.setParam( "count", ""+numCount );
		linkCount.setText( ""+numEvents );
		}
	ReportLink linkName = ReportFactory.createLink();
	linkName.setText( strName );
	String	strSrcName = getString( "ExpertBase.user" );
	linkName.setTooltip( strSrcName + " Summary" );
	linkName.setExpertName( "summarybysource" );
	linkName.setParam( "lgnm", strLgnm );
	linkName.setParam( "rln", strName );
	linkName.setParam( "srcdetix", ""+numPlfDetIx );

	int	iCol = 0;
	rtab.setElement( iRow, iCol++, linkName );
	rtab.setElement( iRow, iCol++, ReportFactory.createText( strLgnm ) );
	// Without a followup expert, the third column holds the events value as plain text.
	rtab.setElement( iRow, iCol++, (linkCount != null) ? linkCount : ReportFactory.createText( ""+numEvents ) );
	}

public abstract String buildTitle( final Arguments argsDatamining );

/**	Construct a set of arguments that only contains the platform details of the current query.
	@param argsDatamining the full set of arguments
	@return the filtered argument set
**/
protected Arguments filterRequiredEditorArguments( final Arguments argsDatamining )
	{
	// Only the platform keys that are present are copied, so if neither is set the result is an
	// empty argument set.
	Arguments	args = new ArgumentsImpl();
	String	strPlfDetIx = argsDatamining.getValue( "plfdetix" );
	String	strPlfDetNm = argsDatamining.getValue( "plfdetnm" );
	if( strPlfDetIx != null )
		args.setValue( "plfdetix", strPlfDetIx );
	if( strPlfDetNm != null )
		args.setValue( "plfdetnm", strPlfDetNm );
	return args;
	}

}
