package nl.cyrofen.datamining.expert.experts;

import java.sql.Timestamp;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Builds a table listing all events.
 */
public class ExpertAllEvents extends SimpleExpert
{

	/** Expert name */
	static final String STR_EXPERT = "evtlstevents";
	static final String STR_NAME = "All Events";
	
	LocalOre d_loTimezones = null;
	LocalOre d_loSuccess = null;
	
	/** Constructor with the given expert name and default variables. */
	public ExpertAllEvents( String strExpert )
	{
		// The default miner is used, with no resource prefix and no filtering.
		this( strExpert, "UE0308001.AllEvents", null, false );
	}

	public ExpertAllEvents()
	{
		this ( STR_EXPERT );
	}

	/** Constructor sets variables with specified arguments */
	protected ExpertAllEvents( String strExpert, String strMiner, String strResPrefix, boolean
		bFiltrable )
	{
		super( strExpert, strMiner, strResPrefix, bFiltrable );
    }

	/**
	 * These column indexes are passed to addSortToColumnDefinition and must stay in step with the
	 * ExpertEvtListBase table spec.
	 */
	static final int[] INTARR_SORT_AE = new int[] { 13, 1, 14, 5, 10, 8, 12, 2, 11 };
	/**
	 * Return table column definition for the expert. Expert can have no columns
	 * definition, in which case this method can return null. It is strongly 
	 * advisable to replace missing column definition with a simple column, 
	 * containing record count, etc. 
	 * <p>
	 * @param oExpertArgs expert's arguments plug instance.
	 * @param oContextArgs context's arguments plug instance.
	 * @return column definition for this expert.
	 */
	public ReportTable createColumnDefinition ( Arguments oExpertArgs, Arguments oContextArgs ) {
	    //_dbspec for ALL event lists is identical
	    return addSortToColumnDefinition( createColumnDefinition(
		    ExpertEvtListBase.createDummy(getResourceContext()).getTableSpec() ), INTARR_SORT_AE, d_strExpert, oExpertArgs, oContextArgs );
	}

	/**
	 * Insert one expert's data set record into the report table at iRow row. This
	 * method assumes that data passed in set data record fit precisely the table
	 * column definition returned by #createColumnDefinition method (Same record set
	 * as was passed to the #setRawData method). The report table has standard (i.e.
	 * NO extra) number of columns as returned by the #createColumnDefinition method.
	 * Note: this method is invoked by #createTableFromSetData standard implementation,
	 * so the requirements for precise fit between record and column definition apply. 
	 * An Expert is responsible for making sure that report table to 
	 * be updated has expert's standard column definition, returned by call to 
	 * #createColumnDefinition method.
	 * <p>
	 * @param oTable report table to add information to.
	 * <p>
	 * @param oData single data set record, formed by expert's miners. 
	 *   Must precisely fit column definition.
	 * <p>
	 * @param iRow row number to insert data to.
	 * <p>
	 * @param oExpertArgs expert's arguments plug instance.
	 * @param oContextArgs context's arguments plug instance.
	 */
	public void insertRecordInTable ( ReportTable oTable, List oData, int iRow, Arguments oExpertArgs, Arguments oContextArgs )
	{
		//@todo handle problems... every method has to because
		//getting an excpetion here allows things to "crash"
		int iColNo = 0;
		// Sixteen columns are read positionally, so their order must match the miner's record
		// layout.
		Number nEventIndex = (Number)oData.get( iColNo++ );
		Timestamp trLocalTime = (Timestamp)oData.get( iColNo++ );
		Number nTzIndex = (Number)oData.get( iColNo++ );
		String sLoclClss =(String)oData.get( iColNo++ );
		String sLoclType =(String)oData.get( iColNo++ );
		String sLoclName =(String)oData.get( iColNo++ );
		String sEvntTypName =(String)oData.get( iColNo++ );
		String sSeverityName =(String)oData.get( iColNo++ );
		Number nSuccessIx = (Number)oData.get( iColNo++ );
		String sEvntTypId =(String)oData.get( iColNo++ );
		String sSubTypId =(String)oData.get( iColNo++ );
		String sTimePart =(String)oData.get( iColNo++ );
		String sGMTMoffset =(String)oData.get( iColNo++ );
		String sCorrelId =(String)oData.get( iColNo++ );
		Number nSeverityVal = (Number)oData.get( iColNo++ );
		Number nEventCount = (Number)oData.get( iColNo++ );
		
		//used for timezone lookup
		LocalOre tzRows = d_loTimezones;
		// Rows are matched on column 0 by the index's string form. A missing row is logged and
		// falls back to empty labels with offset type and value 0.
		List tzRow = tzRows.getRowForEqual( 0, ""+nTzIndex );
		String sTzText = "";
		String sTzDst = "";
		Number nTzOffsetType = new Integer( 0 );
		Number nTzOffsetValue = new Integer( 0 );
		
		if ( tzRow == null )
		{
		    System.err.println( "timezone " + nTzIndex + " not in " + tzRows );
		}
		else
		{
		    // Column 0 holds the key; columns 1 to 4 are zone text, DST text, offset type and
		    // offset value.
		    iColNo = 1;
		    sTzText = (String)tzRow.get( iColNo++ ); //timezone text
		    sTzDst = (String)tzRow.get( iColNo++ ); //dst text
		    nTzOffsetType = (Number)tzRow.get( iColNo++ );
		    nTzOffsetValue = (Number)tzRow.get( iColNo++ );
		}
		
		//success class lookup
		LocalOre successRows = d_loSuccess;
		// getMoreData guarantees this ore is non-null; column 1 of the matched row holds the
		// success text.
		List successRow = successRows.getRowForEqual( 0, ""+nSuccessIx );
		iColNo = 1;
		String sSuccessText = successRow == null ? "" : (String)successRow.get( iColNo++ );

		// Offset type 1 selects the DST label. Any type above 0 turns the offset on, and 0 means
		// no offset.
		int iType = nTzOffsetType.intValue();
		String sTime = formatTimeOffset( trLocalTime,
			iType == 1 ? sTzDst : sTzText, nTzOffsetValue.intValue(), iType > 0, oExpertArgs );
		// The subtype is appended only when it differs ignoring case, e.g. "E1 (E1a)".
		String sEvntCorr = sEvntTypId + ( ( sSubTypId != null && ! sSubTypId.equalsIgnoreCase(sEvntTypId) ) ? (" ("+sSubTypId+")") : "" );
		String sEvntType = sEvntTypName + " / " + sSeverityName + " : " + sSuccessText;
		String sLocal = sLoclClss + " : " + sLoclType + " / " + sLoclName;
		
		int iCol = 0;
		//also consider for more beauty: use table.setClass(String, iRow,
		//iCol) instead
		ReportLink oLink = createLink( oExpertArgs );
		oLink.setExpertName( "eventdetails" );
		oLink.setText( sTime  );
		oLink.setParam( "evtix", ""+nEventIndex );
		int iSevIx = nSeverityVal.intValue();
		// The row class is set from the severity before the cells are filled.
		setSeverityClassForRow( oTable, iRow, iSevIx );

	    // Cell order must match the column definition: severity, time link, count, type, time
	    // part, event id, correlation id, location, GMT offset.
	    addText( oTable, iRow, iCol++, ""+nSeverityVal );
		oTable.setElement( iRow, iCol++, oLink );
	    addText( oTable, iRow, iCol++, ""+nEventCount );
	    addText( oTable, iRow, iCol++, ""+sEvntType );
	    addText( oTable, iRow, iCol++, ""+sTimePart );
	    addText( oTable, iRow, iCol++, ""+sEvntCorr );
	    addText( oTable, iRow, iCol++, ""+sCorrelId );
	    addText( oTable, iRow, iCol++, ""+sLocal );
	    addText( oTable, iRow, iCol++, ""+sGMTMoffset );
	}

	/**
	 * Implementation of convenience method to add sequential extra in a sequential
	 * manner.
	 * @param oTable table to add to.
	 * @param iRow row to add to.
	 * @param iCol column to add to.
	 * @param sElem extra's element.
	 */
	static final void addText( ReportTable oTable, int iRow, int iCol, String sElem ) {
	    // String concatenation turns a null element into the text "null".
	    oTable.setElement( iRow, iCol, ReportFactory.createText( "" + sElem ) );
	}

	/**
	 * Called when miners have completed work - before regular 
	 * processing of miner's result sets starts.
	 * @param oManager miner manager.
	 * @param oArgs expert arguments plug
	 * @param oConn active database connection
	 */
	protected void getMoreData( MinerManager oManager, Arguments oArgs, 
		Rdbms oConn ) throws Exception
	{
		d_loTimezones = getLocalOre( "UE0308001.Timezones", oManager, oArgs, oConn );
		d_loSuccess = getLocalOre( "UE0308001.SuccessClass", oManager, oArgs, oConn );

		// Either lookup being absent aborts processing, so insertRecordInTable can rely on both
		// ores being non-null.
		if ( d_loTimezones == null || d_loSuccess == null )
		{
		    throw new MinerException( "incomplete data" ); 
		}
	}
	
	/**
	 * This returns the miner's first result set. It returns null on an empty result or a
	 * MinerException; the exception is logged, not thrown.
	 */
	static final LocalOre getLocalOre( String strMiner, MinerManager oManager, Arguments oArgs, Rdbms oConn )
	{
	    LocalOre loRet = null;
		OreSet oSet = null;
		try 
		{
		    oSet = oManager.activateMiner( strMiner, null, oConn, oArgs );
		} 
		catch ( MinerException oExc ) 
		{
		    s_log.error( "unable to complete miner: " + strMiner );
		    s_log.printStackTrace( oExc );
		}

		if ( oSet != null && oSet.size() > 0 )
		{
		    loRet = new LocalOre( oSet.elementAt( 0 ) );
		}

		return loRet;
	}

	/**
	 * Build an expert's title string (unlike expert's name, a title depends on expert's arguments
	 * and context arguments).
	 * @param oArgs expert arguments plug instance.
	 * @return instance-dependent expert short title, i.e. "Attentions in last 2 hours"
	 */
	public String buildTitle ( Arguments oArgs )
	{
	    // The title is fixed regardless of the arguments.
	    return STR_NAME;
	}

}
