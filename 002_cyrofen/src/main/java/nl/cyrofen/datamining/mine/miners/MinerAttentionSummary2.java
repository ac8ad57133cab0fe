package nl.cyrofen.datamining.mine.miners;

/**
 * All query building is inherited from MinerEventSummaryBase. This class supplies only the miner
 * name, the view names and the sort keys.
 */
public class MinerAttentionSummary2 extends MinerEventSummaryBase {

	/**
	 * Name of miner.
	 */
	public static final String STR_MINER = "attentionsummary";

	/**
	 * Sorting needs.
	 * 
	 */
	static final String[][][] STRARR3_SORT_ATTTSUM =
		{
				{ // key #1 : Severity
				{ null, "severity", null } },
				{ // key #2 :SourceID
				{ null, "sourceix", null } },
				{ // key #3 : PlatformID
				{ null, "platformix", null } },
				{ // key #4 : ObjGrpID
				{ null, "objectgroupix", null } },
				{ // key #5 : Eventtype
				{ null, "eventtypegroupix", null } },
				{ // key #6 : EntryCount
				{ null, "entrycount", null } },
				{ // key #7 : EventSum
				{ null, "eventsum", null } },
				{ // key #8 : logonname
				{ null, "logonname", null } },
				{ // key #9 : realname
				{ null, "realname", null } },
				{ // key #10 : platformname
				{ null, "platformname", null } },
				{ // key #11 : platformtypeix
				{ null, "platformtypeix", null } },
				{ // key #12 : platformtypename
				{ null, "platformtypename", null } },
				{ // key #13 : objectgroupname
				{ null, "objectgroupname", null } },
				{ // key #14 : eventtypegroupname
				{ null, "eventtypegroupname", null } },
		};

	/**
	 * Constructor: sets miner name, relevant summary- and meta-tables and the sort related to this miner.
	 */
	public MinerAttentionSummary2() {
		// Sort keys are numbered from 1 in array order, so inserting a key shifts the number of
		// every key after it.
		super(STR_MINER, "vwSummaryAttention", "vwMetaSummAttention", null, null, STRARR3_SORT_ATTTSUM);
	}//constructor
}//class

//EOF
