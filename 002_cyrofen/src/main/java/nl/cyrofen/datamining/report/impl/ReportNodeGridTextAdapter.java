package nl.cyrofen.datamining.report.impl;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.nodegrid.NodeFormatterUtil;
import nl.cyrofen.datamining.nodegrid.NodeGrid;
import nl.cyrofen.datamining.report.htmlutil.StyleSheetClassConstants;

/**
 * A node grid as a table of text (XLS, CSV). Row 0: the vertical dimension name, the column names
 * and, one column past them, the horizontal dimension name. Then one row per grid row: its name
 * and one cell per node with the node's description, styled by its severity colour; the last
 * column stays empty, so XLS merges it with the one before.
 */
public class ReportNodeGridTextAdapter extends ReportTable
{
	public ReportNodeGridTextAdapter(NodeGrid grid, Arguments args)
	{
		int iRows = grid.getNumberOfRows();
		int iCols = grid.getNumberOfColumns();

		setElement(0, 0, ReportNodeGridAdapter.createText(grid.getVDimensionName(), StyleSheetClassConstants.STR_CSS_NGRID_DIMV));
		for (int c = 0; c < iCols; c++)
			setElement(0, c + 1, ReportNodeGridAdapter.createText(grid.getColName(c), StyleSheetClassConstants.STR_CSS_NGRID_CATH));
		setElement(0, iCols + 1, ReportNodeGridAdapter.createText(grid.getHDimensionName(), StyleSheetClassConstants.STR_CSS_NGRID_DIMH));

		for (int r = 0; r < iRows; r++)
		{
			setElement(r + 1, 0, ReportNodeGridAdapter.createText(grid.getRowName(r), StyleSheetClassConstants.STR_CSS_NGRID_CATV));
			for (int c = 0; c < iCols; c++)
			{
				NodeFormatterUtil nfu = new NodeFormatterUtil(grid.getGridNode(r, c));
				setElement(r + 1, c + 1, ReportNodeGridAdapter.createText(nfu.getTooltip(), getNodeClass(nfu.getColor())));
			}
		}
	}

	static String getNodeClass(String strColor)
	{
		if ("red".equals(strColor))
			return StyleSheetClassConstants.STR_CSS_HS_NODE;
		if ("amber".equals(strColor))
			return StyleSheetClassConstants.STR_CSS_MS_NODE;
		return StyleSheetClassConstants.STR_CSS_LS_NODE;
	}
}
