/*
 * Stand-in for the KavaChart chart library (com.ve.kavachart, commercial, not served by Maven
 * Central): the base of every chart. It keeps the datasets and the chart parts, paints
 * background, title, data and legend with Java2D, and records the image-map area of every value
 * it draws.
 */
package com.ve.kavachart.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public abstract class Chart implements ChartInterface
{
	String d_strName = null;
	List d_datasets = new ArrayList();
	Background d_background = new Background();
	Plotarea d_plotarea = new Plotarea();
	Axis d_xAxis = new Axis();
	Axis d_yAxis = new Axis();
	Legend d_legend = new Legend();
	Globals d_globals = new Globals();
	boolean d_bLegendVisible = false;
	int d_iWidth = 400, d_iHeight = 300;
	RotateString d_rotator = new RotateString(null);
	double d_dTitleY = 0.95;
	boolean d_b3D = false;
	Properties d_props = new Properties();
	/** String[] {shape, coords, label, value} per value drawn */
	List d_areas = new ArrayList();

	public Chart()
	{
	}

	public Chart(String strName)
	{
		d_strName = strName;
	}

	public void addDataset(Dataset dataset)
	{
		d_datasets.add(dataset);
	}

	public void addDataset(String strName, double[] y, String[] labels)
	{
		addDataset(new Dataset(strName, y, labels, true, d_globals));
	}

	public void addDataset(String strName, double[] y)
	{
		addDataset(strName, y, null);
	}

	public Dataset getDataset(String strName)
	{
		for (Iterator it = d_datasets.iterator(); it.hasNext();)
		{
			Dataset ds = (Dataset)it.next();
			if (ds.d_strName.equals(strName))
				return ds;
		}
		return null;
	}

	public void setWidth(int iWidth)
	{
		d_iWidth = iWidth;
	}

	public void setHeight(int iHeight)
	{
		d_iHeight = iHeight;
	}

	public void setStringRotator(RotateString rotator)
	{
		d_rotator = rotator;
	}

	public void setLegendVisible(boolean b)
	{
		d_bLegendVisible = b;
	}

	public void setXAxisVisible(boolean b)
	{
		d_xAxis.d_bVisible = b;
	}

	public void setYAxisVisible(boolean b)
	{
		d_yAxis.d_bVisible = b;
	}

	public Background getBackground()
	{
		return d_background;
	}

	public Plotarea getPlotarea()
	{
		return d_plotarea;
	}

	public AxisInterface getXAxis()
	{
		return d_xAxis;
	}

	public AxisInterface getYAxis()
	{
		return d_yAxis;
	}

	public LegendInterface getLegend()
	{
		return d_legend;
	}

	public Globals getGlobals()
	{
		return d_globals;
	}

	public Object getDataRepresentation()
	{
		return this;
	}

	/**
	 * Applies applet-style parameters: width, height, titleString, titleY, plotAreaLeft/Right/
	 * Top/Bottom, 3D, and the chart type's own (see subclasses). Other keys are kept unused.
	 */
	public void setProperties(Properties props)
	{
		d_props.putAll(props);
		d_iWidth = getInt("width", d_iWidth);
		d_iHeight = getInt("height", d_iHeight);
		d_background.d_strTitle = d_props.getProperty("titleString", d_background.d_strTitle);
		d_dTitleY = getDouble("titleY", d_dTitleY);
		d_plotarea.d_dLlX = getDouble("plotAreaLeft", d_plotarea.d_dLlX);
		d_plotarea.d_dUrX = getDouble("plotAreaRight", d_plotarea.d_dUrX);
		d_plotarea.d_dUrY = getDouble("plotAreaTop", d_plotarea.d_dUrY);
		d_plotarea.d_dLlY = getDouble("plotAreaBottom", d_plotarea.d_dLlY);
		d_b3D = "true".equalsIgnoreCase(d_props.getProperty("3D"));
	}

	int getInt(String strKey, int iDef)
	{
		try
		{
			return Integer.parseInt(d_props.getProperty(strKey, "" + iDef).trim());
		}
		catch (NumberFormatException e)
		{
			return iDef;
		}
	}

	double getDouble(String strKey, double dDef)
	{
		try
		{
			return Double.parseDouble(d_props.getProperty(strKey, "" + dDef).trim());
		}
		catch (NumberFormatException e)
		{
			return dDef;
		}
	}

	/** the image-map areas of the last paint: String[] {shape, coords, label, value} */
	public List getMapAreas()
	{
		return d_areas;
	}

	public void paint(Graphics g)
	{
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		d_areas.clear();
		d_plotarea.resize(d_iWidth, d_iHeight);
		Rectangle rAll = new Rectangle(0, 0, d_iWidth, d_iHeight);
		g2.setPaint(d_background.d_gc.getFillPaint(rAll));
		g2.fill(rAll);
		if (d_background.d_strTitle != null)
		{
			g2.setFont(d_background.d_fontTitle);
			g2.setColor(d_background.d_colTitle);
			FontMetrics fm = g2.getFontMetrics();
			int y = (int)Math.round((1 - d_dTitleY) * d_iHeight) + fm.getAscent();
			g2.drawString(d_background.d_strTitle, (d_iWidth - fm.stringWidth(d_background.d_strTitle)) / 2, y);
		}
		Rectangle r = d_plotarea.getBounds();
		drawData(g2, r);
		if (d_bLegendVisible)
			drawLegend(g2, r);
	}

	/** draws the data into the plot area r */
	abstract void drawData(Graphics2D g2, Rectangle r);

	/** legend entries: {name, Gc} pairs */
	List getLegendEntries()
	{
		List entries = new ArrayList();
		for (Iterator it = d_datasets.iterator(); it.hasNext();)
		{
			Dataset ds = (Dataset)it.next();
			entries.add(new Object[] {ds.d_strName, ds.d_gc});
		}
		return entries;
	}

	void drawLegend(Graphics2D g2, Rectangle r)
	{
		g2.setFont(d_legend.d_fontLabel);
		FontMetrics fm = g2.getFontMetrics();
		int x = r.x + r.width + d_legend.d_iIconGap;
		int y = r.y;
		for (Iterator it = getLegendEntries().iterator(); it.hasNext();)
		{
			Object[] entry = (Object[])it.next();
			Gc gc = (Gc)entry[1];
			Rectangle rIcon = new Rectangle(x, y, d_legend.d_iIconWidth, d_legend.d_iIconHeight);
			g2.setPaint(gc.getFillPaint(rIcon));
			g2.fill(rIcon);
			g2.setColor(Color.black);
			g2.drawString((String)entry[0], x + d_legend.d_iIconWidth + d_legend.d_iIconGap, y + d_legend.d_iIconHeight);
			if (d_legend.d_bVertical)
				y += Math.max(d_legend.d_iIconHeight, fm.getHeight()) + d_legend.d_iIconGap;
			else
				x += d_legend.d_iIconWidth + 2 * d_legend.d_iIconGap + fm.stringWidth((String)entry[0]);
		}
	}

	void addArea(String strShape, String strCoords, DataElement de)
	{
		d_areas.add(new String[] {strShape, strCoords, de.d_strLabel, d_globals.d_nf.format(de.d_dY)});
	}

	void addRectArea(int x1, int y1, int x2, int y2, DataElement de)
	{
		addArea("RECT", Math.min(x1, x2) + "," + Math.min(y1, y2) + "," + Math.max(x1, x2) + "," + Math.max(y1, y2), de);
	}

	// ---- value axis helpers for the charts with an x and a y axis ----

	double d_dMin, d_dMax, d_dStep;
	int d_iCategories;

	/** finds the value range and the number of categories, and draws grid, axes and labels */
	void drawAxes(Graphics2D g2, Rectangle r)
	{
		double dMin = Double.MAX_VALUE, dMax = -Double.MAX_VALUE;
		d_iCategories = 0;
		for (Iterator it = d_datasets.iterator(); it.hasNext();)
		{
			Dataset ds = (Dataset)it.next();
			d_iCategories = Math.max(d_iCategories, ds.d_elements.length);
			for (int i = 0; i < ds.d_elements.length; i++)
			{
				dMin = Math.min(dMin, ds.d_elements[i].d_dY);
				dMax = Math.max(dMax, ds.d_elements[i].d_dY);
			}
		}
		if (dMin > dMax)
			dMin = dMax = 0;
		d_dMin = (d_yAxis.d_dStart != null) ? d_yAxis.d_dStart.doubleValue() : Math.min(0, dMin);
		if (dMax <= d_dMin)
			dMax = d_dMin + 1;
		double dRaw = (dMax - d_dMin) / 5;
		double dMag = Math.pow(10, Math.floor(Math.log10(dRaw)));
		double dNorm = dRaw / dMag;
		d_dStep = ((dNorm <= 1) ? 1 : (dNorm <= 2) ? 2 : (dNorm <= 5) ? 5 : 10) * dMag;
		d_dMax = d_dMin + Math.ceil((dMax - d_dMin) / d_dStep) * d_dStep;

		g2.setPaint(d_plotarea.d_gc.getFillPaint(r));
		g2.fill(r);
		for (double d = d_dMin; d <= d_dMax + d_dStep / 2; d += d_dStep)
		{
			int y = valueToY(r, d);
			if (d_yAxis.d_bGridVis)
			{
				g2.setColor(d_yAxis.d_gcGrid.d_colLine);
				g2.drawLine(r.x, y, r.x + r.width, y);
			}
			if (d_yAxis.d_bVisible && d_yAxis.d_bLabelVis)
			{
				g2.setFont(d_yAxis.d_fontLabel);
				g2.setColor(d_yAxis.d_colLabel);
				String str = d_globals.d_nf.format(d);
				g2.drawString(str, r.x - 4 - g2.getFontMetrics().stringWidth(str), y + g2.getFontMetrics().getAscent() / 2);
				g2.setColor(d_yAxis.d_gcTick.d_colLine);
				g2.drawLine(r.x - 3, y, r.x, y);
			}
		}
		if (d_xAxis.d_bVisible)
		{
			g2.setColor(d_xAxis.d_gcLine.d_colLine);
			g2.drawLine(r.x, r.y + r.height, r.x + r.width, r.y + r.height);
			Dataset ds = d_datasets.isEmpty() ? null : (Dataset)d_datasets.get(0);
			g2.setFont(d_xAxis.d_fontLabel);
			FontMetrics fm = g2.getFontMetrics();
			int yLabels = r.y + r.height + 4 + fm.getAscent();
			for (int i = 0; d_xAxis.d_bLabelVis && ds != null && i < ds.d_elements.length; i++)
			{
				String str = ds.d_elements[i].d_strLabel;
				int x = categoryX(r, i);
				g2.setColor(d_xAxis.d_colLabel);
				if (d_xAxis.d_iLabelAngle == 0)
					g2.drawString(str, x - fm.stringWidth(str) / 2, yLabels);
				else
					d_rotator.drawRotated(g2, str, x, yLabels - fm.getAscent() / 2, d_xAxis.d_iLabelAngle);
			}
			if (d_xAxis.d_strTitle != null)
			{
				g2.setFont(d_xAxis.d_fontTitle);
				g2.setColor(d_xAxis.d_colTitle);
				g2.drawString(d_xAxis.d_strTitle, r.x + (r.width - g2.getFontMetrics().stringWidth(d_xAxis.d_strTitle)) / 2, d_iHeight - 4);
			}
		}
		if (d_yAxis.d_bVisible)
		{
			g2.setColor(d_yAxis.d_gcLine.d_colLine);
			g2.drawLine(r.x, r.y, r.x, r.y + r.height);
			if (d_yAxis.d_strTitle != null)
			{
				g2.setFont(d_yAxis.d_fontTitle);
				g2.setColor(d_yAxis.d_colTitle);
				FontMetrics fm = g2.getFontMetrics();
				d_rotator.drawRotated(g2, d_yAxis.d_strTitle, fm.getAscent() + 2, r.y + (r.height - fm.stringWidth(d_yAxis.d_strTitle)) / 2, 90);
			}
		}
	}

	int valueToY(Rectangle r, double d)
	{
		double dClamped = Math.max(d_dMin, Math.min(d_dMax, d));
		return r.y + r.height - (int)Math.round((dClamped - d_dMin) / (d_dMax - d_dMin) * r.height);
	}

	/** the x of the centre of category i */
	int categoryX(Rectangle r, int i)
	{
		return r.x + (int)Math.round((i + 0.5) * r.width / Math.max(1, d_iCategories));
	}

	void setLine(Graphics2D g2, Gc gc)
	{
		g2.setColor(gc.d_colLine);
		g2.setStroke(new BasicStroke(gc.d_iLineWidth));
	}
}
