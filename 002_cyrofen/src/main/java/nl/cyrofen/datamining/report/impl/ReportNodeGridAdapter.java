package nl.cyrofen.datamining.report.impl;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.nodegrid.NodeFormatterUtil;
import nl.cyrofen.datamining.nodegrid.NodeGrid;
import nl.cyrofen.datamining.report.htmlutil.StyleSheetClassConstants;

/**
 * A node grid as a table of node images (HTML, PDF). For N grid rows and M grid columns the table
 * has N+3 rows and M+3 columns: column 0 holds the vertical dimension name (row 0) and the row
 * names (rows 1..N); the last row holds the column names (columns 2..M+1) and the horizontal
 * dimension name (column M+2); node (r,c) sits at (r+1, c+2). Column 1 and row N+1 are the axes
 * and stay empty.
 */
public class ReportNodeGridAdapter extends ReportTable implements nl.cyrofen.datamining.report.ReportNodeGridTable
{
	public ReportNodeGridAdapter(NodeGrid grid, Arguments args)
	{
		int iRows = grid.getNumberOfRows();
		int iCols = grid.getNumberOfColumns();
		int iMaxEvents = grid.getMaxEvents();

		setElement(0, 0, createText(grid.getVDimensionName(), StyleSheetClassConstants.STR_CSS_NGRID_DIMV));
		for (int r = 0; r < iRows; r++)
		{
			setElement(r + 1, 0, createText(grid.getRowName(r), StyleSheetClassConstants.STR_CSS_NGRID_CATV));
			for (int c = 0; c < iCols; c++)
			{
				NodeFormatterUtil nfu = new NodeFormatterUtil(grid.getGridNode(r, c));
				ReportImage riNode = new ReportImage();
				riNode.setImage(nfu.getImageKey(iMaxEvents));
				riNode.setTooltip(nfu.getTooltip());
				setElement(r + 1, c + 2, riNode);
			}
		}
		for (int c = 0; c < iCols; c++)
			setElement(iRows + 2, c + 2, createText(grid.getColName(c), StyleSheetClassConstants.STR_CSS_NGRID_CATH));
		setElement(iRows + 2, iCols + 2, createText(grid.getHDimensionName(), StyleSheetClassConstants.STR_CSS_NGRID_DIMH));
	}

	static ReportText createText(String strText, String strClass)
	{
		ReportText rt = new ReportText();
		rt.setText(strText == null ? "" : strText);
		rt.setTypefaceClass(strClass);
		return rt;
	}
}
