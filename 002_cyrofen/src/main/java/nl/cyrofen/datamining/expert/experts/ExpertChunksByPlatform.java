/*
 * Builds one row of a four-column report for each chunk of the platform detail named in the
 * request arguments. Each record holds, in order, a chunk index, chunk name, start and stop
 * timestamps, a count and a real count. The two times are rendered as text in a time zone from
 * findTimeZone, and the last column is a link to the "eventlistbychunk" expert that carries the
 * chunk and platform parameters. buildTitle names the platform type and detail from the same
 * arguments.
 */
package nl.cyrofen.datamining.expert.experts;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import nl.cyrofen.cea.util.datetime.DateTime;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

public class ExpertChunksByPlatform extends SimpleExpert
{
	public static final String STR_EXPERT = "chunksbyplatform";
	public static final String STR_MINER = "chunksbyplatform";

	public ExpertChunksByPlatform()
	{
		super(STR_EXPERT, STR_MINER, null, true);
	}

	/**
	 * Unit and type pairs shared by every column spec below, so each column is an empty-unit text
	 * column.
	 */
	static final String[] STR_UNIT = {"unit", ""};
	static final String[] STR_TEXT = {"type", "TEXT"};

	public ReportTable createColumnDefinition()
	{
		return createColumnDefinition
		(
			new String[][][]
			{
				{{"title", "Chunk"}, STR_UNIT, STR_TEXT},
				{{"title", getString("ExpertBase.time_start")}, STR_UNIT, STR_TEXT},
				{{"title", getString("ExpertBase.time_stop")}, STR_UNIT, STR_TEXT},
				{{"title", getString("ExpertBase.eventcount")}, STR_UNIT, STR_TEXT}
			}
		);

	} // createColumnDefinition()

	public void insertRecordInTable(ReportTable tblRes, List recFields, int iTableRow,Arguments args, Arguments rargs)
	{
		TimeZone tz = findTimeZone(null);
		int tmpIX = 0;
		int plfdetix = rargs.getIntValue("plfdetix");
		String plfdetnm = rargs.getValue("plfdetnm");

		int i = 0;
		// The casts follow the record order index, name, start, stop, count, real count; a miner
		// returning another order or type makes these casts throw ClassCastException.
		Number col_chix = (Number)recFields.get(i++);
		String col_chnk  = (String)recFields.get(i++);
		Date col_start = DateTime.timestampToDate((Timestamp)recFields.get(i++));
		Date col_stop = DateTime.timestampToDate((Timestamp)recFields.get(i++));
		Number col_count = (Number)recFields.get(i++);
		Number col_real_count = (Number)recFields.get(i++);

		ReportLink l = ReportFactory.createLink();

		l.setExpertName("eventlistbychunk");
		l.setParam("chix", ""+col_chix);
		l.setParam("chnk", col_chnk);
		l.setParam("plfdetix", ""+plfdetix);
		l.setParam("plfdetnm", plfdetnm);
		l.setParam("count", ""+col_count);
		// The cell shows the real count, while the follow-up expert receives the other count as
		// its "count" parameter.
		l.setText(""+col_real_count);

		tmpIX = 0;

		String tcol_start = DateTime.convertUtcToTimeZone(col_start, tz);
		String tcol_stop = DateTime.convertUtcToTimeZone(col_stop, tz);

		tblRes.setElement(iTableRow, tmpIX++, ReportFactory.createText(col_chnk));
		tblRes.setElement(iTableRow, tmpIX++, ReportFactory.createText(tcol_start));
		tblRes.setElement(iTableRow, tmpIX++, ReportFactory.createText(tcol_stop));
		// The fourth column, headed by the event count label, holds the link rather than plain
		// text.
		tblRes.setElement(iTableRow, tmpIX++, l);
	} // insertRecordInTable(...)

	public String buildTitle(Arguments rargs)
	{
		String plfdett = rargs.getValue("plfdett");
		String plfdetnm = rargs.getValue("plfdetnm");
		// A "-" type counts as absent, so with type "-" and name "X" the title becomes "Chunks by
		// " plus the evpli label plus " X".
		if(plfdett != null && plfdett.equals("-"))
			plfdett = null;
		return "Chunks by"
		+ (plfdett == null ? "" : (" " + plfdett))
		+ " "
		+ getString("ExpertBase.evpli")
		+ (plfdetnm == null ? "" : (" " + plfdetnm));
	} // buildTitle(...)


} // class ExpertChunksByPlatform
