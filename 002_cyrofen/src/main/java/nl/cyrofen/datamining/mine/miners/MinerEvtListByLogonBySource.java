package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Lists the logons of one source ("srcdetix"), on one platform when "plfdetix" is given, for the
 * expert eventlistbylogonbysource.
 */
public class MinerEvtListByLogonBySource extends MinerSimple
{
	/** Miner name */
	public static final String STR_MINER = "eventslogonbysource";

	public MinerEvtListByLogonBySource()
	{
		super(STR_MINER);
	}

	public String buildQuery(Rdbms db, Arguments args, String prefix)
		throws MinerException
	{
		int iSourceIx = getIntArg(args, "srcdetix");
		int iPlatformIx = args.getIntValue("plfdetix");
		return createOrderedQuery("SELECT vwal.* FROM " + prefix + "vwAventLogon vwal WHERE vwal.sourceix = " + iSourceIx
				+ (iPlatformIx > 0 ? " AND vwal.platformix = " + iPlatformIx : ""),
				createOrderClause(STRARR3_SORT_AVENT, args, INTARR_DEFAULT_SORT_AVENT));
	}
}
