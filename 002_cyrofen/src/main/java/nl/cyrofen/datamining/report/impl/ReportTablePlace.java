/*
 * A row/column pair whose string form, such as "[2,3]" for row 2 and column 3, serves as the map
 * key throughout ReportTable.
 */
package nl.cyrofen.datamining.report.impl;

class ReportTablePlace
{
	private int d_row = 0;
	private int d_column = 0;
	
	public int getRow()
	{
		return d_row;
	}
	
	public int getColumn()
	{
		return d_column;	
	}
	
	// constructor accessible only within this package
	ReportTablePlace(int row,int column)
	{
		d_row	  = row;
		d_column  = column;
	}

	public boolean equals(Object object)
	{
		if (!(object instanceof ReportTablePlace)) return false;
		ReportTablePlace temp = (ReportTablePlace)object;
		
		return (temp == null) ? false : ((this.d_row == temp.d_row) && (this.d_column == temp.d_column));		
	}
	
	public String toString()
	{
		// Negative values are printed as they are, so row 3 with column -1 gives "[3,-1]", the
		// form ReportTable uses for row parameters.
		return new StringBuffer().append("[").append(d_row).append(",").append(d_column).append("]").toString();
	}
}
