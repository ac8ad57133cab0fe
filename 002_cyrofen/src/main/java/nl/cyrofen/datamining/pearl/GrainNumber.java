/*
 * A grain whose value is a single numeric column: it selects that column, joins the tables a
 * subclass supplies, groups by the column alias and, when asked, orders numerically. Each row's
 * first element is shown as text in one report cell and added to the cube position as a Number.
 */
package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

public abstract class GrainNumber extends GrainCore
{
    protected String d_strColumn = null;
    protected String d_strColumnName = null;

    public GrainNumber(String strName, String strTitle, String strColumn, String strColumnName)
    {
        super(strName, strTitle);
        d_strColumn = strColumn;
        d_strColumnName = strColumnName;
    }

    protected String[][] getSelect()
    {
        return new String[][] { { d_strColumn, d_strColumnName } };
    }

    abstract protected String[] getFrom();

    public void addToQuery(SqlQuery query, Rdbms rdbms, int iOrder, boolean bDescending)
    {
        String[][] astrSelect = this.getSelect();
        String[] astrFrom = this.getFrom();

        query.addSelect(astrSelect);
        query.addFrom(addPrefix(rdbms, astrFrom));
        // Group and sort use the alias column taken from the select list.
        String[] astrGroupBy = this.getSecondColumn(this.getSelect());
        query.addGroupBy(astrGroupBy);

        if (iOrder >= 0)
        {
            query.addOrderByNumber(astrGroupBy, iOrder, bDescending);
        }
    }

    public int fillCell(ReportTable rpt, 
                        int iRow,
                        int iClm, 
                        List astrData,
                        Arguments cubeParams,
                        String strExpertName,
                        Arguments params)
    {
        // The first element must be a Number; a null one prints as "null". Returns 1 for the
        // single cell it sets.
        Number iData = (Number) astrData.get(0);
        rpt.setElement(iRow, iClm, ReportFactory.createText("" + iData));
        return 1;
    }

    final public void fillCube(List astrData, Cube.Position position, Cube.Value value, Arguments params)
    {
        position.add((Number) astrData.get(0));
    }
}
