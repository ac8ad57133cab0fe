package nl.cyrofen.datamining.expert.aggregate;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
	Datamining aggregate root presentation expert module.
	The details table aggr2_events<...> is scanned directly and SPD
	is built.
	Shows numerical values by category.
*/
public abstract class ExpertAggr2EventsBase extends ExpertAggrBase
{
	/** Column displaytype texts. */
    static final String[] STRARR_DISPLAYTYPE = {
        "ExpertBase.eventcount",
        "Pearl.eventcount.policy_exceptions",
        "Pearl.eventcount.attentions",
        "Pearl.eventcount.failures"
    };

	// constants for table definition
    static final String[] STR_UNIT = new String[] {"unit","group"};
    /**
     * Name/value pairs that mark a column as text or numeric.
     */
    static final String[] STR_TEXT = new String[] {"type","TEXT"};
    static final String[] STR_NUM  = new String[] {"type","NUMERIC"};

	// table column definitions
	static final String[][][] d_tablespec = {
		{ {"title","Who"}, STR_UNIT, STR_TEXT },
		{ {"title","What"}, STR_UNIT, STR_TEXT },
		{ {"title","When"}, STR_UNIT, STR_TEXT },
		{ {"title","Where"}, STR_UNIT, STR_TEXT },
		{ {"title","onWhat"}, STR_UNIT, STR_TEXT },
		{ {"title","from Where"}, STR_UNIT, STR_TEXT },
		{ {"title","Where to"}, STR_UNIT, STR_TEXT },
		{ {"title","#"}, {"unit",""}, STR_NUM }
		};
    /**
     * Filled by getMoreData. It stays null until then, and createSummary then returns null.
     */
    OreSet      d_osGroups = null;

    /**
		Constructor for the expert module.
		@param strExpertPrevNext Full expert name.
		@param strMiner Miner name.
	*/
	protected ExpertAggr2EventsBase( String strExpertPrevNext, String strMiner )
	{
		super( strExpertPrevNext, strMiner, null );
	}

	/**
		Get name under which zoom-in parameter of applying expert is to be found.
		@return String name that identifies zoom-in button click.
	*/
	protected String getNameFirstColumn() { return null; }

	/**
		Create the column definitions for this expert's table.
		@param oArguments Arguments for this expert.
		@param oZoomInParams Arguments list for the corresponding zoom-in page.
		@return ReportTable Reporting table filled with column definitions.
	*/
	public ReportTable createColumnDefinition( Arguments oArguments, Arguments oZoomInParams )
	{
		int idx;
		// This is a copy of the shared static array. The title written below changes only
		// this copy, not d_tablespec.
		String[][][] strArrTableDef = d_tablespec.clone();

		// get tab. If negative, use the first tab
		int iTab = oArguments.getIntValue("tab");
		// A negative tab falls back to the first tab.
		if (iTab < 0) iTab = 0;

		// 'mod' our way to a valid tab page
		if (iTab >= STRARR_DISPLAYTYPE.length)
			iTab = 1 + (iTab - 1) % (STRARR_DISPLAYTYPE.length - 1);

		// Put the right language column title in the table definition
		idx = d_tablespec.length - 1;
		// Only the title of the last, numeric column depends on the tab.
		strArrTableDef[idx] = d_tablespec[idx].clone();
		strArrTableDef[idx][0] = d_tablespec[idx][0].clone();
		strArrTableDef[idx][0][1]	= getString(STRARR_DISPLAYTYPE[iTab]);

		// The title written above becomes part of the returned table definition.
		return createColumnDefinition( strArrTableDef );
	}

	/**
		Insert data from current record into the table.
		The timestamp/zoom in button is always inserted as the last
		ReportElement, so there is no required position.
		@param oTable Reporting table.
		@param vFields Vector with field values.
		@param iNrRecord Sequential number of record.
		@param oArguments Arguments for this expert.
		@param oZoomInParams Arguments list for the corresponding zoom panel page.
	*/
	public void insertRecordInTable( ReportTable oTable, List vFields, int iNrRecord
	                               , Arguments oArguments, Arguments oZoomInParams
	                               )
	{
		// The record holds a (count, key) pair for each of the 7 text columns, at indexes 0 to 13.
		// Two counts follow at 14 and 15. A list shorter than 16 entries makes get throw.
		int i, idx=0, iPos=0;
		Number iCount;
		String strKey;

		// insert all key fields
		for (i=0; i<(d_tablespec.length-1); ++i)
		{	iCount = (Number) vFields.get( idx++ );
			strKey = (String) vFields.get( idx++ );
			oTable.setElement( iNrRecord, iPos++, ReportFactory.createText( strKey ) );
		}
		// The first trailing count fills the numeric column.
		iCount = (Number) vFields.get( idx++ );
		vFields.get( idx++ ); // second count field is not displayed
		oTable.setElement( iNrRecord, iPos++, ReportFactory.createText( iCount + "" ) );
	}

	/**
		Build default title - this is simply the title that belongs to this expert.
		This method should be specialized by each expert.
		@param oArguments Arguments for this expert.
		@return String A title line containing name of the applied expert.
	*/
	public String buildTitle( Arguments oArguments )
	{
		// The trailing space lets subclasses append their suffix directly.
		return "" + AggrUtil.getTitle( oArguments ) + " ";
	}

	/**
		Get more data. Another expert=miner provides additional information.
		This information will be used to complete the summary.
		@param oManager The miner manager to be used.
		@param oArguments Arguments for this expert which are supposed
		       to be valid for an active miner.
		@param oSelectConn SQL connection to be used to get data.
		       May be NULL.
	*/
	protected void getMoreData( MinerManager oManager, Arguments oArguments
							  , Rdbms oSelectConn
							  ) throws Exception
	{
		// Each call replaces the previous groups result. The connection may be null.
		d_osGroups = oManager.activateMiner( "aggr_groups", null, oSelectConn, oArguments );
	}

	/**
		Create the summary panel.
		This sub-class gets its summary information from the aggr_groups miner.
		@param oArguments Current arguments.
		@param oZoomInArgs Zoom-in arguments; the start row is set to 1.
		@return ReportTable A table containing the requested summary.
	*/
	protected ReportTable createSummary( Arguments oArguments, Arguments oZoomInArgs )
	{
		// force first row on page 1. If there are more fields to be displayed,
		// they will be positioned in step with this.
		oZoomInArgs.setValue( "startrow", "1" );
		// No summary panel is shown when the groups miner gave no result.
		return ((d_osGroups != null)
		     ? Aggr2Expert.createSelectionPanel( d_osGroups, oZoomInArgs, oArguments, d_strExpert )
		     : null
		     );
	}

	/**
		Returns true if the current expert is dependent on time zone parameter.
		A time zone parameter will only be added if this method returns true.
		@return boolean false = not time zone-sensitive.
	*/
	protected boolean isTimeZoneDependentExpert() { return false; }

};
