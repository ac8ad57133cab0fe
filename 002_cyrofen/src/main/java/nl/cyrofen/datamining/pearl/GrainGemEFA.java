package nl.cyrofen.datamining.pearl;

import java.text.MessageFormat;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Groups events by their EFA code: E for a policy exception, A for an attention, F for a failure.
 */
public class GrainGemEFA extends GrainGemCore
{
	public GrainGemEFA() { super("event_efa", "Pearl.stat.EFA", "Pearl.stat.EFA.help"); }
	public Grain create(Parameters parameters) { checkSize(parameters, false, 0, 0); return new GrainGemEFA(); }

	static final String[] STRARR_FROM_JOIN=PearlGem.FROM_ATTENTION_JOIN;
	static final String[] STRARR_WHERE_JOIN=PearlGem.WHERE_ATTENTION;

	/**
	 * Returns the keys unchanged.
	 */
	protected List getDefaultData(List keys) { return keys; }

	/**
	 * Combined EFA code: 4 for a policy exception, 2 for an attention, 1 for a failure.
	 * @return SELECT column and its alias
	 */
	protected String[][] getSelect()
	{
		// The bits are 4 for a policy exception, 1 for a failure and 2 for a present attention
		// row. A policy exception with an attention gives 6, which is "EA-" and mux "pexatt".
		return new String[][]{{"CASE evt.notpolicy WHEN 0 THEN 0 ELSE 4 END + CASE evt.failure WHEN 0 THEN 0 ELSE 1 END + CASE WHEN att.eventix IS NULL THEN 0 ELSE 2 END","efa"} };
	}

	public void addToQuery(SqlQuery query, Rdbms rdbms, int col_nr, boolean bDescending)
	{
		try
		{
			String[][] str2arr = getSelect();
			query.addSelect(str2arr);
			String stSequence = "";
			String[] aClone=addPrefix(rdbms, STRARR_FROM_JOIN).clone();
			// Each table after the first is RIGHT-joined onto the previous one using join
			// condition idx-1. Three tables give " t0 " join(t1,w0) " t1 " join(t2,w1).
			for( int idx=1; idx<aClone.length; idx++)
			{
				stSequence+=" " +aClone[idx-1]+" ";
				stSequence += MessageFormat.format(getJoin(rdbms, "RIGHT"), new Object[] {aClone[idx], STRARR_WHERE_JOIN[idx-1]});
			}
			query.addFrom(aClone, stSequence);
			String[] ids = getSecondColumn(str2arr);
			query.addGroupBy(ids);
			// A negative column number means grouping only, with no ordering.
			if(col_nr >= 0)
				query.addOrderBy(ids, col_nr, bDescending);
		}
		catch(Throwable e)
		{
			// Checked exceptions pass through unwrapped.
			throw rethrow(e);
		}
	}


	public String getSieveParameter() { return null; } // No parameters for the Sieve.
	/**
	 * Empty as there is no sieve for this grain.
	 */
	public void addSieveToQuery(SqlQuery query, Rdbms rdbms, String stSieve) { }

	/**
	 * CELL<br>
	 * Fill cell in grain table with direct text.
	 * @param output is the ReportTable in which the element has to be directly set.
	 * @param row is the row where to place the element
	 * @param column is the column where to place the element
	 * @param data_row is the reference to the data
	 * @return number of columns written in output
	 */
	public int fillCell(ReportTable output, int row, int column, List data_row, Arguments arguments, String stCurrentDescValueText, Arguments argsFull)
	{
		int data_col = 0;
		Number num = (Number) data_row.get(data_col++);
		String stText = getEFA(num.intValue());
		String stMux=getMux(num.intValue());
		// Codes outside 0..7 set no mux. Null arguments are skipped.
		if( null!=stMux && null!=arguments )
		{
			arguments.setValue("mux", stMux);
		}
		output.setElement(row, column, ReportFactory.createText(stText));
		return 1;
	}

	/**
	 * Adds the EFA text as cube position.
	 */
	public final void fillCube(List data_row, Cube.Position position, Cube.Value value, Arguments args)
	{
		int data_col = 0;
		Number num = (Number) data_row.get(data_col++);
		String stText = getEFA(num.intValue());		
		position.add(stText);
	}

	/**
	 * The row index is the bit sum, so the order of rows must follow the bits 4, 2 and 1.
	 */
	final static String[][] STRARR_EFA=new String[][]
	{{"---","all"},{"--F","flr"},{"-A-","att"},{"-AF","attflr"},{"E--","pex"},{"E-F","pexflr"},{"EA-","pexatt"},{"EAF","pexattflr"} };
	/**
	 * Create a EFA string from binary combination
	 * @param iType sum of 1 failure, 2 attention, 4 policy exception
	 * @return string with correct text
	 */
	static String getEFA(int iType)
	{
		String stEFA=null;
		if( iType>=0 && iType<STRARR_EFA.length)
			stEFA=STRARR_EFA[iType][0];
		// Any code outside 0..7 is shown as "?".
		if( null==stEFA)
			stEFA="?";
		return stEFA;
	}

	/**
	 * Create a MUX string from binary combination
	 * @param iType sum of 1 failure, 2 attention, 4 policy exception
	 * @return string if known mux else null
	 */
	static String getMux(int iType)
	{
		String stMux=null;
		if( iType>=0 && iType<STRARR_EFA.length)
			stMux=STRARR_EFA[iType][1];
		return stMux;
	}

	/**
	 * Rethrows the given throwable unchanged without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// Never returns normally. The return type lets callers write "throw rethrow(e)" so the
		// compiler sees that path end.
		throw (T) thrown;
	}
}
