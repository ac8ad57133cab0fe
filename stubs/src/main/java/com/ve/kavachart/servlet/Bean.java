/*
 * Stand-in for com.ve.kavachart.servlet.Bean of the KavaChart chart library (commercial, not
 * served by Maven Central): a chart made from applet-style properties, rendered without a screen
 * into PNG bytes, with an HTML image map ("map0") of the values drawn.
 */
package com.ve.kavachart.servlet;

import com.ve.kavachart.chart.Chart;
import com.ve.kavachart.chart.ChartInterface;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

import javax.imageio.ImageIO;

public abstract class Bean implements Serializable
{
	protected ChartInterface chart = null;
	/** true: rendered for a servlet, without a screen */
	protected boolean isChartServlet = false;
	protected Properties properties = new Properties();

	public Bean()
	{
	}

	/** stores an applet-style parameter; a null value removes it */
	public void setProperty(String strKey, String strValue)
	{
		if (strValue == null)
			properties.remove(strKey);
		else
			properties.setProperty(strKey, strValue);
	}

	public void setProperties(Properties props)
	{
		for (Enumeration e = props.propertyNames(); e.hasMoreElements();)
		{
			String strKey = (String)e.nextElement();
			setProperty(strKey, props.getProperty(strKey));
		}
	}

	/** nothing to set up: values are formatted in the default locale */
	public void initLocale()
	{
	}

	/** applies the stored properties to the chart */
	public void getOptions()
	{
		if (chart instanceof Chart)
			((Chart)chart).setProperties(properties);
	}

	/** builds the chart, its datasets and options */
	public void init()
	{
		createChart();
		getOptions();
	}

	protected abstract void createChart();

	/** runs init(), paints the chart at the "width" x "height" properties and returns it as PNG */
	public byte[] getImageBytes() throws IOException
	{
		init();
		int iWidth = Integer.parseInt(properties.getProperty("width", "400").trim());
		int iHeight = Integer.parseInt(properties.getProperty("height", "300").trim());
		Chart c = (Chart)chart;
		c.setWidth(iWidth);
		c.setHeight(iHeight);
		BufferedImage img = new BufferedImage(iWidth, iHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = img.createGraphics();
		c.paint(g2);
		g2.dispose();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageIO.write(img, "png", baos);
		return baos.toByteArray();
	}

	/**
	 * The image map of the last image: one AREA per value, titled with its label and the
	 * "dwellYString" property (default "XX") in which XX is replaced by the value.
	 */
	public String getLinkMap()
	{
		StringBuffer sb = new StringBuffer("<MAP NAME=map0>\n");
		String strDwell = properties.getProperty("dwellYString", "XX");
		if (chart instanceof Chart)
		{
			for (Iterator it = ((Chart)chart).getMapAreas().iterator(); it.hasNext();)
			{
				String[] area = (String[])it.next();
				String strTitle = strDwell.replaceAll("XX", area[3]);
				if (area[2].length() > 0)
					strTitle = area[2] + ": " + strTitle;
				strTitle = strTitle.replaceAll("&", "&amp;").replaceAll("\"", "&quot;").replaceAll("<", "&lt;");
				sb.append("<AREA SHAPE=").append(area[0]).append(" COORDS=\"").append(area[1])
					.append("\" NOHREF TITLE=\"").append(strTitle).append("\" ALT=\"").append(strTitle).append("\">\n");
			}
		}
		return sb.append("</MAP>\n").toString();
	}
}
