/*
 * Draws a three-bar chart with KavaChartEngine, reads the saved PNG back and measures the bars by
 * counting pixels of the one configured graphics colour. The ini written first sets the output
 * folder and color0. IniProperties must point at that ini before createImage runs, because the
 * image is found again through ChartFactory.getFullPath.
 */
package nl.cyrofen.datamining.graphmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;

import javax.imageio.ImageIO;

import nl.cyrofen.util.IniProperties;

import org.junit.Test;

/**
 * A bar chart drawn by the chart engine is a PNG whose bars have the heights of the data.
 */
public class KavaChartEngineTest
{
	@Test
	public void barChartIsPngWithTheDataBars() throws Exception
	{
		File dir = File.createTempFile("charts", "");
		dir.delete();
		dir.mkdirs();
		File ini = new File(dir, "iView.ini");
		FileWriter w = new FileWriter(ini);
		// color0 is pure red, the colour the pixel scan counts. OutputPath is the folder where
		// getFullPath("s1") looks for the image.
		w.write("[custom]\nOutputPath=" + dir.getPath() + "\nrecordLimit=20\n[GraphicsColors]\ncolor0=0xff0000\n");
		w.close();
		IniProperties.setFilename(ini.getPath());

		String strMap = new KavaChartEngine().createImage(new String[] {"a", "b", "c"}, new double[] {10, 40, 20},
			"Events", "host", "count", ChartBean.TYPE_BAR, "s1", 12, "400", "300");

		BufferedImage img = ImageIO.read(new File(ChartFactory.getFullPath("s1")));
		assertNotNull(img);
		assertEquals(400, img.getWidth());
		// each bar is a red column; its height follows its value
		int[] heights = new int[3];
		int iBar = -1;
		boolean bInBar = false;
		// Any column with red pixels belongs to a bar, and a red column after a non-red one starts
		// the next bar. A bar's height is the red count of its tallest column. With values 10, 40,
		// 20 the ratios must come out near 4 and 2, within 0.2.
		for (int x = 0; x < img.getWidth(); x++)
		{
			int h = 0;
			for (int y = 0; y < img.getHeight(); y++)
				if ((img.getRGB(x, y) & 0xffffff) == 0xff0000)
					h++;
			if (h > 0 && !bInBar)
				iBar++;
			bInBar = h > 0;
			if (h > 0)
				heights[iBar] = Math.max(heights[iBar], h);
		}
		// iBar starts at -1, so a final value of 2 means exactly three bars were found.
		assertEquals(2, iBar);
		assertEquals(4.0, (double)heights[1] / heights[0], 0.2);
		assertEquals(2.0, (double)heights[2] / heights[0], 0.2);
		assertTrue(strMap, strMap.startsWith("<MAP NAME=map0>") && strMap.contains("b: 40"));
	}
}
