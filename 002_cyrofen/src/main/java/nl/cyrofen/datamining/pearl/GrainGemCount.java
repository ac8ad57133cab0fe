package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

public class GrainGemCount extends GrainCount 
{
	public GrainGemCount(String description, String columnHeader, String[][] select, String[]from, String[]where, String mux, String strJoinType) { super(description, columnHeader, select, from, where, mux, "sec", strJoinType); }	
	public GrainGemCount(String description, String columnHeader, String[][] select, String[]from, String[]where, String mux) { this(description, columnHeader, select, from, where, mux, null); }	
	/**
	 * Wraps the query and sums the alias of the first select entry. For {{"count(*)","cnt"}} this
	 * gives "SELECT sum(cnt) FROM (<sql>) AS dummy_alias_final". The derived table needs an alias.
	 * Returns null when there are no select entries.
	 */
	public String getRemainderQuantitySql(String sql)
	{
	    String stColumn = null;
	    if(d_str2arrSelect.length > 0)
	    {
	        stColumn = d_str2arrSelect[0][1];
	    }
	    if(stColumn != null)
	        return "SELECT sum(" + stColumn + ") " +
	               "FROM ("+sql+") " +
	                 "AS dummy_alias_final";		
	                   
	    else
	        return null;
	}

	
	/**
	 * Create this Grain object with optionally Parameters
	 * @param parameters
	 * @return the created Grain
	 */
	public Grain create(Parameters parameters) 
	{ 
		checkSize(parameters, false, 0, 3); 
		GrainGemCount grain= new GrainGemCount(super.getDescription(), super.getColumnHeader(),d_str2arrSelect, d_strarrFrom, d_strarrWhere, d_strMux, strJoinType);
		// Parameter 0 overrides top and falls back to this grain's top.
		grain.setTop(parameters.getIntValue(0, getTop())); 
		// Period and limit are not constructor arguments, so they are copied separately.
		grain.setPeriod(getPeriod());
		grain.setLimit(getLimit());
		return grain; 
	}

	/**
	 * CELL<br>
	 * Returns a ReportDelay with the first element as text and the second element as drill down parameter of a report table for a standard Count operation.
	 * @param output is the ReportTable in which the element has to be directly set.
	 * @param row is the row where to place the element
	 * @param column is the column where to place the element
	 * @param data_row is the reference to the data
	 * @return number of columns written in output
	 */
	public int fillCell(ReportTable output, int row, int column, List data_row, Arguments arguments, String stCurrentDescValueText, Arguments argsFull)
	{
		if(getSelectLength() > 0)
		{
			int data_col = 0;
			// Column 0 is the displayed number. Column 1 is the count passed to the drill-down.
			Number num1 = getNonNull((Number)data_row.get(data_col++));
			Number num2 = getNonNull((Number)data_row.get(data_col++));
			if( isThresholdReport())
			{
				// A missing or non-numeric dLevel counts as 0. Each drill-down then goes one level
				// deeper, so the first link carries dLevel 1.
				int iLevel=0;
				try
				{
				if( argsFull.getValue("dLevel")!=null)
					iLevel=Integer.parseInt(argsFull.getValue("dLevel"));
				}
				catch(NumberFormatException e){}
				iLevel++;
				arguments.setValue("dLevel", String.valueOf(iLevel));
			}
			ReportLink reportlink = new ReportLinkDelaydArg(createLink(argsFull).getParam(), arguments,d_strMux);
			// A zero count shows plain text instead of a dead link.
			if(0 == num2.intValue()) // no things so do not add a link but add the text.
				reportlink = null;
			// Without a description value this is a total row, so the text shows column 0.
			if(null == stCurrentDescValueText) // if it is just the sum, no drill down
			{
				reportlink = null;
				num2=num1;
			}
			if(null != reportlink)
			{
				reportlink.setText("" + num1);
				reportlink.setParam("count", "" + num2);
				reportlink.setExpertName(stCurrentDescValueText);
			}
			if(null == reportlink)
				output.setElement(row, column, ReportFactory.createText("" + num2));
			else
				output.setElement(row, column, reportlink);
			// Reports one output column written. It returns 0 when there is nothing to select.
			return 1;
		}else
			return 0;
	}

	/**
	 * Add cell to <code>Cube.Value</code>.
	 */
	public void fillCube(List row, Cube.Position p, Cube.Value v, Arguments a)
	{
		// Only column 0 goes into the cube, and only when cube fill is on.
		if(getSelectLength() > 0 && isCubeFill() )
 		{
			int data_col = 0;
 			Number num = getNonNull((Number)row.get(data_col++));
	 			v.add(num);
		}
	}
}
