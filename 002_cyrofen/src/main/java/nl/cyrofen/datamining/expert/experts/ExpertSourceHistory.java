/*
 * Builds report rows for the source history: four text columns for platform, logon id, last name
 * and event count. insertRecordInTable reads one mined record by position and turns the event
 * count into a link to the per-user event list. That link is limited to the inherited start and
 * end times when those are set.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.List;

import nl.cyrofen.cea.util.datetime.DateTime;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

public class ExpertSourceHistory extends ExpertTimespanBase
{
	public final static String STR_EXPERT		= "sourcehistory";

	public ExpertSourceHistory()
	{
		super(STR_EXPERT, STR_EXPERT, "ExpertBase.source.plural", false);
	} // ExpertSourceHistory


	static final String[] STR_TXT = { "type", "TEXT" };

	public ReportTable createColumnDefinition()
	{
        String strEvpli = getString("ExpertBase.evpli");
        String strLogonId = getString("ExpertBase.logonid");
        String strLastname = getString("ExpertBase.lastname");
        String strEventCount = getString("ExpertBase.eventcount");

		return createColumnDefinition(new String [][][] {
			{{"title","Where"},		{"unit", strEvpli},			STR_TXT},
			{{"title", strLogonId}, {"unit", ""}, STR_TXT},
			{{"title", strLastname}, {"unit", ""}, STR_TXT},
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

		// Nine values in fixed order; the one at index 5 is skipped, so the platform string comes
		// from index 6. The column titled logon id is filled from the value read as logon name.
		Number nSrcDetIx	= (Number)list.get(cNr++);
		String strLogonName = (String)list.get(cNr++);
		String strLastName	= (String)list.get(cNr++);

		Number nPlfDetIx	= (Number)list.get(cNr++);
		String strPlfDetNm	= (String)list.get(cNr++);
		cNr++;
		String strPlatform	= (String)list.get(cNr++);

		Number nCount		= (Number)list.get(cNr++);
		Number nEvtCount	= (Number)list.get(cNr++);

		// The tooltip is set inline here, with no overridable hook as in the object-group expert.
		ReportLink linkBody = createLink(expertArguments);
		linkBody.setExpertName("eventsbyuser");
		linkBody.setTooltip(getString("ExpertBase.eventlist"));
		linkBody.setParam("lgnm", strLogonName);
		linkBody.setParam("rln", strLastName);
		linkBody.setParam("srcdetix", "" + nSrcDetIx);
		linkBody.setParam("plfdetix", "" + nPlfDetIx);
		linkBody.setParam("plfdetnm", strPlfDetNm);
		if (d_starttime != null)
		{
			linkBody.setParam("stime", DateTime.dateToUtcString(d_starttime));
		}
		if (d_stoptime != null)
		{
			linkBody.setParam("etime", DateTime.dateToUtcString(d_stoptime));
		}
		// The link text is the event count, while the separate count value goes into the link
		// parameters.
		linkBody.setParam("count", "" + nCount);
		linkBody.setText("" + nEvtCount);

		int cTable = 0;
		table.setElement(row, cTable++, ReportFactory.createText(makePlatformString(strPlfDetNm, strPlatform)));
		table.setElement(row, cTable++, ReportFactory.createText(strLogonName));
		table.setElement(row, cTable++, ReportFactory.createText(strLastName));
		table.setElement(row, cTable++, linkBody);
	} // insertRecordInTable

	/**
	 * Reports true to the base class, marking this expert as depending on the time zone.
	 */
	protected boolean isTimeZoneDependentExpert()
	{
		return true;
	} // isTimeZoneDependentExpert

} // ExpertSourceHistory
