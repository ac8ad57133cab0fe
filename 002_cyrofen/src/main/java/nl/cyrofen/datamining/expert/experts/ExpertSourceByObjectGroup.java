/*
 * Turns each mined row of per-source, per-object-group event counts into one report line. The
 * column definition fixes five text columns, and insertRecordInTable fills the same five cells in
 * the same order. The last cell is the event count, made into a link to a drill-down expert. The
 * link carries the row's identifiers plus the start and end times inherited from the base class,
 * so the drill-down receives the same period.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.List;

import nl.cyrofen.cea.util.datetime.DateTime;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

public class ExpertSourceByObjectGroup extends ExpertTimespanBase
{
	public final static String STR_EXPERT	= "sourcesbyobjectgroup";
	public final static String STR_MINER	= "sourcesbyobjectgroup";

	public ExpertSourceByObjectGroup()
	{
		super(STR_EXPERT, STR_MINER, "ExpertBase.source.plural", false);
	} // ExpertSourceByObjectGroup


	static final String[] STR_TXT = { "type", "TEXT" };

	public ReportTable createColumnDefinition()
	{
        String strEvpli = getString("ExpertBase.evpli");
        String strLogonname = getString("ExpertBase.logonname");
        String strRealname = getString("ExpertBase.name");
        String strOnWhatGroup = getString("ExpertBase.object.group");
        String strEventCount = getString("ExpertBase.eventcount");

		return createColumnDefinition(new String [][][] {
			{{"title","Where"},		{"unit", strEvpli},			STR_TXT},
			{{"title", strLogonname}, {"unit", ""}, STR_TXT},
			{{"title", strRealname}, {"unit", ""}, STR_TXT},
			{{"title","On What"},	{"unit", strOnWhatGroup},	STR_TXT},
			{{"title", strEventCount}, {"unit", ""}, STR_TXT}
		});
	} // createColumnDefinition

	public void insertRecordInTable(
		ReportTable table,
		List list,
		int row,
		Arguments expertArguments,
		Arguments recordArguments)
	{
		int cNr = 0;

		// Reads the record by position, ten values in fixed order: platform (index, name,
		// platform), source (index, real name, logon name), object group (index, name), then a
		// count and the event count. Real name comes before logon name here, the reverse of the
		// table columns.
		Number nPlfDetIx	= (Number)list.get(cNr++);
		String strPlfDetNm	= (String)list.get(cNr++);
		String strPlatform	= (String)list.get(cNr++);

		Number nSrcDetIx	= (Number)list.get(cNr++);
		String strRealName	= (String)list.get(cNr++);
		String strLogonName	= (String)list.get(cNr++);

		Number nObjGrpIx	= (Number)list.get(cNr++);
		String strObjGrp	= (String)list.get(cNr++);

		Number nCount		= (Number)list.get(cNr++);
		Number nEvtCount	= (Number)list.get(cNr++);

		// Numbers go into the link as "" + n, so a null index becomes the text "null". Start and
		// end times are added only when set, as UTC strings.
		ReportLink linkBody = createLink(expertArguments);
		linkBody.setExpertName("eventsbyobjgrpusr");
		setEvtListTip(linkBody);
		linkBody.setParam("objgrp",		strObjGrp);
		linkBody.setParam("objgrpix",	"" + nObjGrpIx);
		linkBody.setParam("srcdetix",	"" + nSrcDetIx);
		linkBody.setParam("lgnm",		strLogonName);
		linkBody.setParam("rln",		strRealName);
		linkBody.setParam("plfdetix",	"" + nPlfDetIx);
		linkBody.setParam("plfdetnm",	strPlfDetNm);
		if (d_starttime != null)
		{
			linkBody.setParam("stime", DateTime.dateToUtcString(d_starttime));
		}
		if (d_stoptime != null)
		{
			linkBody.setParam("etime", DateTime.dateToUtcString(d_stoptime));
		}
		linkBody.setParam("count", "" + nCount);
		linkBody.setText("" + nEvtCount);

		int cTable = 0;
		// Cell order must match the five columns from createColumnDefinition.
		table.setElement(row, cTable++, ReportFactory.createText(makePlatformString(strPlfDetNm, strPlatform)));
		table.setElement(row, cTable++, ReportFactory.createText(strLogonName));
		table.setElement(row, cTable++, ReportFactory.createText(strRealName));
		table.setElement(row, cTable++, ReportFactory.createText(strObjGrp));
		table.setElement(row, cTable++, linkBody);
	} // insertRecordInTable

	/**
	 * Overridable hook for the link tooltip, so a subclass can change it without copying
	 * insertRecordInTable.
	 */
	protected void setEvtListTip(ReportLink body)
	{
		body.setTooltip(getString("ExpertBase.eventlist"));
	} // setEvtListTip

} // ExpertSourceByObjectGroup
