package nl.cyrofen.datamining.expert.experts.pluggable;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.PluggableExpert;
import nl.cyrofen.datamining.expert.experts.SimpleExpert;
import nl.cyrofen.datamining.mine.miners.pluggable.Mine1;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;

/**
 * A sample plug-in: placed as a class file under <path>/reports it is found at start and listed by
 * the Pluggable report provider; it shows the events the plug-in miner Mine1 reads from vwAvent.
 */
public class ExpertPluggableEvents extends SimpleExpert implements PluggableExpert
{
	public static final String STR_EXPERT = "pluggableevents";

	/** columns of vwAvent shown: time, event class, logon name, platform, object name */
	static final int[] INTARR_FIELDS = {1, 20, 26, 28, 15};
	static final String[] STRARR_TITLES = {"Time", "Event", "Who", "Where", "On what"};

	public ExpertPluggableEvents()
	{
		super(STR_EXPERT, Mine1.STR_MINER, null, false);
	}

	public ReportTable createColumnDefinition(Arguments reqArgs, Arguments viewArgs)
	{
		String[][][] columns = new String[STRARR_TITLES.length][][];
		for (int i = 0; i < columns.length; i++)
		{
			columns[i] = new String[][] {{"title", STRARR_TITLES[i]}, {"unit", ""}, {"type", "TEXT"}};
		}
		return createColumnDefinition(columns);
	}

	public void insertRecordInTable(ReportTable rt, List rec, int recnum, Arguments reqArgs, Arguments viewArgs)
	{
		for (int i = 0; i < INTARR_FIELDS.length; i++)
		{
			Object value = rec.get(INTARR_FIELDS[i]);
			rt.setElement(recnum, i, ReportFactory.createText(value == null ? "" : value.toString()));
		}
	}

	public String getReportText()
	{
		return "Events (plug-in)";
	}

	public String getReportDescription()
	{
		return "All events, read by the plug-in miner Mine1";
	}

	public String getReportTime()
	{
		return "";
	}

	public String getReportCustom()
	{
		return "";
	}

	public String getReportSection()
	{
		return "Plug-ins";
	}

	public String getReportType()
	{
		return "image.eventlists";
	}
}
