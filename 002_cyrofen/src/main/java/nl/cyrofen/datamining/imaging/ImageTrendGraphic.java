/*
 * Builds a line chart of one named data series with two flat threshold lines. obtainData reads the
 * graph name from the destination arguments, then pulls the labels list, the values list and two
 * threshold doubles from the source arguments under keys of the form "TrendGraph-Values-<name>".
 * It turns them into equal-length arrays and hands them to prepareChart, which adds the datasets
 * to the shared chart field and styles it. drawGraphics only paints that chart, so obtainData must
 * run first for anything to be plotted.
 */
package nl.cyrofen.datamining.imaging;

import com.ve.kavachart.chart.AxisInterface;
import com.ve.kavachart.chart.Chart;
import com.ve.kavachart.chart.LabelLineChart;
import com.ve.kavachart.chart.RotateString;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;

/**
 * Creates a trend graphic made of historical point data with 2 thresholds. <p>
 * 
 * Those data must be stored into session data as Arrays (Lists):
 * <pre>
 * #TrendGraph-Values-&lt;trendGraphicName&gt;
 * #TrendGraph-Labels-&lt;trendGraphicName&gt;
 * 
 * #TrendGraph-Treshold1-&lt;trendGraphicName&gt;
 * #TrendGraph-Treshold2-&lt;trendGraphicName&gt;
 * </pre>
 * Here &lt;trendGraphicName&gt; is the name of the Trend Graphic.
 * 
 * The Trend Graphic is selected with a parameter like:
 * <pre>
 * graph=volume
 * </pre>
 * Here "volume" is the name of the Trend Graphic "TrendGraph-Values-volume".
 */
public class ImageTrendGraphic extends ImageBase  {

    /**
     * Plot-area corners are fractions of the chart size: x spans 0.2 to 0.95 and y spans 0.35 to
     * 0.95, leaving the widest margin at the bottom for the rotated x labels.
     */
    protected static final double PLOTAREA_UPPER_RIGHT_X = 0.95;
    protected static final double PLOTAREA_UPPER_RIGHT_Y = 0.95;

    protected static final double PLOTAREA_LOWER_LEFT_Y = 0.35;
    protected static final double PLOTAREA_LOWER_LEFT_X = 0.2;


    protected static final int DEFAULT_IMAGE_HEIGHT= 315;
    protected static final int DEFAULT_IMAGE_WIDTH= 355;

    
	public static final String SID_TREND_GRAPH = "TrendGraph-";
    protected static final Color CLR_DATA_COLOR = new Color(4,2,100); // == RGB(04,02,100) == HTML(#040264)
    protected static final Color CLR_TRESHOLD1_COLOR = new Color(252,206,100); // == RGB(252,206,100) == HTML(#FCCE64)
    protected static final Color CLR_TRESHOLD2_COLOR = new Color(252,102,100); // == RGB(252, 102, 100) == HTML(#FC6664)
    protected static final Color CLR_BACKGROUND_COLOR = new Color(239,239,239); // == RGB(239,239,239) == HTML(#EFEFEF)
    protected static final Color CLR_AXIS_LINE_COLOR = new Color(128,128,128); // == RGB(128,128,128) == HTML(#808080)

    protected static final Font FNT_VTITLE_FONT = new Font("Arial", Font.BOLD, 14);
    protected static final Font FNT_VLABELS_FONT = new Font("Arial", Font.PLAIN, 13);
    protected static final Font FNT_HLABELS_FONT = new Font("Arial", Font.PLAIN, 14);
    
    protected static final Color CLR_TITLE_COLOR = Color.black;
    protected static final Color CLR_LABELS_COLOR = new Color(112,112,112);
    protected static final Color CLR_HGRID_COLOR = new Color(215,215,215); // == RGB(215,215,215) == HTML(#D7D7D7)
    protected static final Color CLR_VGRID_COLOR = Color.white;

    /**
     * Degrees passed to the x axis label angle.
     */
    protected static final int HLABELS_ROTATION_ANGLE = 55;
    /**
     * Above this many labels, prepareChart blanks all but every labelSkip-th label and the last
     * one.
     */
    protected static final int MAX_HLABELS_NUM = 15;
    
    /**
     * Filled by prepareChart and painted by drawGraphics; the only state shared between the two
     * calls besides the inherited size.
     */
    Chart chart = new LabelLineChart("trend");

    
    
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.imaging.GraphicsCreator#obtainData(nl.cyrofen.datamining.base.Arguments, nl.cyrofen.datamining.base.Arguments)
	 */
	public void obtainData(Arguments i_destination, Arguments input) {
        // The defaults are set before the base call, so any size the base obtainData assigns takes
        // precedence over them.
        setDefaultSize();

		super.obtainData(i_destination, input);
        
		double data[], treshold1[], treshold2[];
		String labels[];
        
		String graphicName = i_destination.getValue("graph");
        if (graphicName == null || graphicName.equals("")) {
            // Without a graph name no datasets are added, so drawGraphics paints an empty chart.
            return;
        }
        
        List labelsList = (List)input.getRawValue(SID_TREND_GRAPH + "Labels-" + graphicName);
        List valuesList = (List)input.getRawValue(SID_TREND_GRAPH + "Values-" + graphicName);
        // The point count comes from the labels, else the values, else 7; with 10 labels and 12
        // values only the first 10 values are plotted.
        int chartsCount = getRecordNumber(labelsList, valuesList);
        
        // fetch treshold objects from session data;
        double treshold1Double = getDoubleOption(SID_TREND_GRAPH + "Treshold1-" + graphicName, input);
        double treshold2Double = getDoubleOption(SID_TREND_GRAPH + "Treshold2-" + graphicName, input);
        
        // allocate arrays with obtained charts count
        data = new double[chartsCount];
        labels = new String[chartsCount];
        treshold1 = new double[chartsCount];
        treshold2 = new double[chartsCount];
     
        //retrieve data from session data and upper it to local variables
        for (int i = 0; i < chartsCount; i++) {
            // Missing entries become 0 and "" so a short list still fills every slot; an element
            // that is not a Double or String throws ClassCastException.
            data[i] = (valuesList != null && valuesList.size() > i)
                        ? ((Double)valuesList.get(i)).doubleValue() : 0;
            labels[i] = (labelsList != null && labelsList.size() > i)
                        ? ((String)labelsList.get(i)) : "";
                        
            // The same threshold is repeated at every point, which draws it as a horizontal line.
            treshold1[i] = treshold1Double;
            treshold2[i] = treshold2Double;
        }
        
        prepareChart(data, labels, treshold1, treshold2);
    }
    
    
    /**
     * Returns 0.0 and writes a warning to stderr when the key is absent or not a Double, so a
     * missing threshold draws a line at zero rather than failing.
     */
    private double getDoubleOption(String i_sDoubleOption, Arguments i_arguments) {
        Object oTreshold = i_arguments.getRawValue(i_sDoubleOption);
        if (oTreshold == null || !(oTreshold instanceof Double)) { //non-critical error, just an output to stderr...
            System.err.println("ImageTrendGraphic.obtainData(): Can't obtain double value '"+i_sDoubleOption+"' from session");
            return 0.0;
        } else {
            return ((Double)oTreshold).doubleValue();
        }
    }
    
    /**
     * An empty list counts as absent, so an empty labels list falls through to the values size.
     */
    private int getRecordNumber(List i_labels, List i_charts) {
        if (i_labels != null && i_labels.size() > 0) {
            return i_labels.size();
        } else if (i_charts != null && i_charts.size() > 0) {
            return i_charts.size();
        }
        // use default 7 points of graphic
        return 7;
    }
    
	private void setDefaultSize() {
        d_iWidth = DEFAULT_IMAGE_WIDTH;
        d_iHeight = DEFAULT_IMAGE_HEIGHT;		
	}


	/**
	 * Only labels are thinned; the data keeps all its points and the thinned array keeps the same
	 * length so each label stays aligned with its value.
	 */
	private void prepareChart(double[] i_data, String[] i_labels, double[] i_treshold1, double[] i_treshold2) {
		String labels[] = i_labels;
		if (labels != null && labels.length > MAX_HLABELS_NUM) { // need to exclude label string beyond MAX_HLABELS_NUM
			// With 40 labels, labelSkip = 1 + 40/15 = 3, which keeps indices 0, 3, ..., 36 plus
			// 39, i.e. 14 labels.
			int labelSkip = 1 + labels.length / MAX_HLABELS_NUM; // how many label strings to skip ?
			labels = new String[labels.length];
			for (int i= 0; i < labels.length; i++) { // cleanup label array (constructor does not do this)
				labels[i] = "";
			}
			// Stopping once i + labelSkip reaches the end avoids writing a label right next to the
			// final one, which is set separately below.
			for (int i= 0; i < labels.length && i + labelSkip < labels.length; i += labelSkip) {
					labels[i] = i_labels[i];
			}
			// The last label is always kept, whatever the stride.
			labels[i_labels.length - 1] = i_labels[i_labels.length - 1];
		}
		chart.addDataset("values", i_data, labels);
        chart.getDataset("values").getGc().setLineColor(CLR_DATA_COLOR);
        chart.getDataset("values").getGc().setLineWidth(2);
        
        chart.addDataset("threshold2", i_treshold2);
        chart.getDataset("threshold2").getGc().setLineColor(CLR_TRESHOLD2_COLOR);
        
        chart.addDataset("threshold1", i_treshold1);
        chart.getDataset("threshold1").getGc().setLineColor(CLR_TRESHOLD1_COLOR);
		
        // Size comes from the inherited fields set in obtainData, not from the drawGraphics
        // arguments.
        chart.setHeight(d_iHeight);
        chart.setWidth(d_iWidth);
        chart.setLegendVisible(false);
        
        
        chart.getBackground().getGc().setFillColor(CLR_BACKGROUND_COLOR);
        
        chart.getPlotarea().setLlX(PLOTAREA_LOWER_LEFT_X);
        chart.getPlotarea().setLlY(PLOTAREA_LOWER_LEFT_Y);
        chart.getPlotarea().setUrY(PLOTAREA_UPPER_RIGHT_Y);
        chart.getPlotarea().setUrX(PLOTAREA_UPPER_RIGHT_X);
        chart.getPlotarea().getGc().setFillColor(CLR_BACKGROUND_COLOR);
        

        AxisInterface verticalAxis = chart.getYAxis();
        verticalAxis.setTitleString("%");
        verticalAxis.setTitleFont(FNT_VTITLE_FONT);
        verticalAxis.setTitleColor(CLR_TITLE_COLOR);
        verticalAxis.getGridGc().setLineColor(CLR_HGRID_COLOR);
        verticalAxis.setGridVis(false);
        verticalAxis.setLabelVis(true);
        verticalAxis.setLabelFont(FNT_VLABELS_FONT);
        verticalAxis.setLabelColor(CLR_LABELS_COLOR);
        verticalAxis.getLineGc().setLineColor(CLR_AXIS_LINE_COLOR);
        verticalAxis.getTickGc().setLineColor(CLR_AXIS_LINE_COLOR);
        // The y axis always starts at zero, so small values are not stretched to the full height.
        verticalAxis.setAxisStart(0.0);

        chart.setStringRotator(new RotateString(null));
        
        AxisInterface horizontalAxis = chart.getXAxis();
        horizontalAxis.getGridGc().setLineColor(CLR_VGRID_COLOR);
        horizontalAxis.setGridVis(false);
        horizontalAxis.setLabelVis(true);
        horizontalAxis.setLabelAngle(HLABELS_ROTATION_ANGLE);
        horizontalAxis.setLabelFont(FNT_HLABELS_FONT);
        horizontalAxis.setLabelColor(CLR_LABELS_COLOR);
        horizontalAxis.getLineGc().setLineColor(CLR_AXIS_LINE_COLOR);
        horizontalAxis.getTickGc().setLineColor(CLR_AXIS_LINE_COLOR);        
	}

	/**
	 * The width and height arguments are ignored; the chart uses the size set in prepareChart.
	 */
	public void drawGraphics(Graphics2D i_g2d, int i_width, int i_height) {
		chart.paint(i_g2d);
	}
}
