/*
 * Defines the logon failure summary miner by passing the base class the summary view name, three
 * null settings and the sort table below; all query work is inherited.
 */
package nl.cyrofen.datamining.mine.miners;

/**
 * Event Count Miner.
 */
public class MinerLogonFailureSummary extends MinerEventSummaryBase
{
	public static final String STR_MINER = "logonfailsumm";

	/**
	 * Each row lists the column triples one sort key orders by. The platform key sorts by name,
	 * then type name, then type index.
	 */
	static final String STRARR3_SORT_LOGFAIL_SUM [][][] =
	{
		{ {null,"sourceix",null}},
		{ {null,"platformix",null}},
		{ {null,"originix",null}},
		{ {null,"entrycount",null}},
		{ {null,"eventsum",null}},

		{ {null,"logonname",null}},
		{ {null,"realname",null}},

		{ {null,"platformname",null}, {null,"platformtypename",null}, {null,"platformtypeix",null}},
		
		{ {null,"originname",null}},
	};

	/**
	 * CONSTRUCTOR.
	 */
	public MinerLogonFailureSummary()
	{
		super (STR_MINER,
				"vwSummaryLogonFailure",
				null,
				null,
				null,
				STRARR3_SORT_LOGFAIL_SUM);
	}


}
