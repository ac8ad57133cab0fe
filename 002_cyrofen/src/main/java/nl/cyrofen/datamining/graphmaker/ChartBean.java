package nl.cyrofen.datamining.graphmaker;

import com.ve.kavachart.chart.AreaChart;
import com.ve.kavachart.chart.BarChart;
import com.ve.kavachart.chart.ChartInterface;
import com.ve.kavachart.chart.DataElement;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Gc;
import com.ve.kavachart.chart.LabelLineChart;
import com.ve.kavachart.chart.LegendInterface;
import com.ve.kavachart.chart.Pie;
import com.ve.kavachart.chart.PieChart;
import com.ve.kavachart.chart.PolarChart;
import com.ve.kavachart.servlet.Bean;

import java.awt.Color;
import java.awt.Font;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import nl.cyrofen.datamining.applets.AppletColors;
import nl.cyrofen.datamining.base.OptionBase;
import nl.cyrofen.util.IniProperties;

/**
 * Renders one chart through the KavaChart servlet Bean. Colours are loaded once per class from the
 * GraphicsColors section and shared by all instances. Layout options come from the KavaChart.*
 * sections.
 */
public class ChartBean extends Bean {
	//
	//-------------------------------------------------- Konstanten
	//
    //Chart types
    public static final int TYPE_BAR      = 0;
    public static final int TYPE_LINE     = 1;
    public static final int TYPE_AREA     = 2;
    public static final int TYPE_PIE      = 3;
    public static final int TYPE_3DBAR    = 4;
    public static final int TYPE_POLAR    = 5;
    static final int I_MAX_LABEL_LENGTH_DEFAULT = 20;
    /**
     * X axis labels are shown only when the label count is strictly below this value.
     * KavaChartEngine overrides it with recordLimit before drawing.
     */
    private int maxDataForLabels = I_MAX_LABEL_LENGTH_DEFAULT;
    
    
    //Constants
    static final int I_MAX_LEGEND = 20; //Maximum entries in a legend
    static final int I_MAX_FONTSIZE = 24; //Maximum font size
    static final int I_ANGLE_LABEL = 20; //Label angle in degrees
   
    
    //
    //-------------------------------------------------- Member-Variablen
    //
    private int              chartType;      //Chart type
    private String           chartName;      //Name of the chart
    private String           xAxisName;      //Title of the x axis
    private String           yAxisName;      //Title of the y axis

    // Multiple datasets for the charts are possible.
    //    1st parameter: index if dataset, 0..
    //    2nd parameter: index in dataset, 0..
    private double           data[][];       //Data values
    private String           labels[];       //Labels for the values

    private int              d_iFontSize;
    private int	     		 d_iWidth;
    private int     		 d_iHeight;
    
    
	// Colors of the titles, the data and empty charts
	protected static Color s_colTitle = null;
	protected static List	 s_lColors = null;
	protected static Color s_colEmpty = null;
    
	
	//Sections
	static final String PROP_COMMON = "Common";
	
    //Kaleidoscope corporate identity colours
    // Red 2
    static final int RBG_R_REDBRICK = 173;
    static final int RBG_G_REDBRICK = 40;
    static final int RBG_B_REDBRICK = 24;
    
    // Gray 2
    static final int RBG_LIGHTGRAY = 234;

    //Styles for Kaleidoscope charts: {mode, style}, mode 1 = texture, 0 = gradient, otherwise none
    static final int[][] INT2ARR_STYLE = {
        {-1, 0},
        { 1, 4},
        { 1, 1},
        { 1, 2},
        { 1, 0},
        { 0, 3},
        { 0, 0},
        { 0, 2},
        { 0, 1},
        { 1, 3}
    };

    static {
        // Runs at class load, so s_lColors, s_colTitle and s_colEmpty are set before any instance
        // draws. Later colour file changes are not seen unless setColors runs again.
        setColors();
    }

    static final double D_LEFT_MAX = 0.2;
    static final double D_LEFT_MIN = 0.10;
    static final double D_LEFT_STEP = 0.005;
	static final int I_LEFT_MULT = 6;
    static final double D_RIGHT = 0.95;

	protected static void setColors() {
		s_lColors = getColors();
	}
	
	static Class crmCatClass;

	protected static Properties getColorProperties(){
		try{
	        // crmCatClass is cached on first use. ClassNotFoundException becomes
	        // NoClassDefFoundError, which is unchecked, so neither callers nor the static
	        // initializer need a try block.
	        return new IniProperties("GraphicsColors", ((crmCatClass != null)? crmCatClass : (crmCatClass = Class.forName("nl.cyrofen.datamining.graphmaker.CrmCat"))));
		} catch (ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	protected static List getColors(){
		Properties props = getColorProperties();
		
        s_colTitle = getColor(props, "colorTitle");
        if (s_colTitle == null){
            	s_colTitle = new Color(RBG_R_REDBRICK, RBG_G_REDBRICK, RBG_B_REDBRICK);
        	}
        
        s_colEmpty = getColor(props, "colorEmpty");
        if (s_colEmpty == null){
            	s_colEmpty = new Color(RBG_LIGHTGRAY, RBG_LIGHTGRAY, RBG_LIGHTGRAY);
        	}

        // Only whether UseOnlyUserColors is present matters, not its value. Without it, color0..
        // come first and usercolor0.. are appended after them. With it, only the usercolorN
        // entries are used.
        List colors = new Vector();
        /*
		 * UseOnlyUserColors: if defined, only the colors in section usercolorN (where N=0...) are used, if not, a default set of colors are used first and the userdefined colors
		 * are appended to those.
		 */
        
		//Colors not needed if only user colors are defined
		if (null == props.getProperty("UseOnlyUserColors")){
			//No fixed colors needed, default colors start at index 0
			colors = getColors(colors, props, "color");        	
		};
		// The list is filled in place, so the return value is not needed.
		getColors(colors, props, "usercolor");         	

        return colors;
	}

	protected static Color getColor(Properties props, String strKey){
		Color retCol = null;
		if (strKey != null){
	        String strCol = props.getProperty(strKey);
	            
	        if (strCol != null){
	            strCol = strCol.trim();
	            // A blank or whitespace-only value gives null, which callers replace with a
	            // default or skip.
	            if (strCol.length() > 0){
	                retCol = AppletColors.getColor(strCol);
	            }
	        }
		}
		return retCol;
	}

	protected static List getColors(List listColor, Properties props, String strBaseKey){
        // Stops at the first missing index: with color0, color1 and color3 defined, color3 is
        // never read. A key that is present but blank or unparseable is skipped without ending the
        // scan.
        for (int i = 0; i >= 0; i++){
            Color color;
            	String strKey = strBaseKey + i; //keys start at zero (color0,1,2... usercolor0,1,2,...)
            if (null == props.getProperty(strKey)){
            	    break;
            	}else{
	                color = getColor(props, strKey);
	                if (color != null){
	                	listColor.add(color);
			}
	        }
        }
        return listColor;
	}

    // Constructor
    //
    // chartTypes are defined as constants in this class, e.g. ChartBean.TYPE_BAR
    // the data and labels array needs to be the same length for each x-value (use empty strings for labels)
	public ChartBean(int type, String title, String strXAxis, String strYAxis,
						double[][] data, String[] labels, int fontSize, int width, int height){
		chartType    = type;
		chartName    = title;
		xAxisName    = strXAxis;
		yAxisName    = strYAxis;
        this.isChartServlet = true; //No screen creation of the graphs
        
        d_iFontSize 	= getProperFontsize(fontSize);
        this.data      	= data;
        this.labels    	= labels;
        
        d_iWidth = width;
        d_iHeight = height;
        
        setProperty("width", ""+d_iWidth);
        setProperty("height", ""+d_iHeight);
	}

	/**
	* Checks whether the font size is smaller than or equal to
	* <code>I_MAX_FONTSIZE</code> and bigger than 0 and returns
	* a value accordingly.
	* @param fontSize The font size to check
	* @return The font size or <code>I_MAX_FONTSIZE</code> if
	* <code>fontSize</code> was >= I_MAX_FONTSIZE
	*/
    static int getProperFontsize(int fontSize){
        //Check the fontsize
        if (fontSize < I_MAX_FONTSIZE && fontSize > 0) {
            // Zero, negative and oversized sizes all map to 24: 30 gives 24, 0 gives 24, 12 stays
            // 12.
            return fontSize;
        }else{
		    return I_MAX_FONTSIZE;
        }
    }

    /**
     * <code>createColumnChart</code>: creates vertical bar chart 
     * 
     * @return ChartInterface
     */
 
    // creates column chart
    static ChartInterface createColumnChart(){
        BarChart barc = new BarChart();
        barc.setIndividualColors(true);
        return barc;
    }

    /**
     * <code>createChart</code>: Initialise Chart object
     * of the correct type
     */
    protected void createChart(){
        // The chart object must exist before the set*Options calls, which work on chart directly.
        switch(chartType){
            case TYPE_LINE:
				chart = new LabelLineChart();
                setLineOptions();
                break;

            case TYPE_AREA:
				chart = new AreaChart();
                setAreaOptions();
                break;

            case TYPE_PIE:
                chart = new PieChart();
                setPieOptions();
                break;

            case TYPE_3DBAR:
                chart = createColumnChart();

                setBarOptions();
                // Set after setBarOptions, so these are applied after the Common and Bar sections.
                setProperty("3D", "true");
                setProperty("titleY", "0.90");
                break;

            case TYPE_POLAR:
                chart = new PolarChart();

                setProperties(readProperties(PROP_COMMON));
                setProperties(readProperties("Polar"));
                // One spoke per label, or 0 spokes when there are no labels.
                setProperty("numSpokes", ""+((labels == null)? 0 : labels.length));
                
                chart.setLegendVisible(false);
                break;

            case TYPE_BAR:
                chart = createColumnChart();
                setBarOptions();
                break;
            default:
                System.err.println("WARNING: incorrect chart type: "+chartType);
        }
    };

	/**
	 * Placeholder for a chart without any non-empty dataset: a single zero value with an empty
	 * label, filled with the empty colour. The dataset takes the first palette colour, so
	 * s_lColors needs at least one entry.
	 */
	static Dataset createEmptyDataset(ChartInterface chart){
		double[] dataAr1  = {0.0};
		String[] labelAr = {""};
		
		Dataset dataset1 = new Dataset("Number", dataAr1, labelAr, true, chart.getGlobals());
		DataElement dataElement1 = dataset1.getDataElementAt(0);
		dataElement1.getGc().setFillColor(s_colEmpty);

		Color col = (Color)s_lColors.get(0);
		dataset1.getGc().setLineColor(col);
		dataset1.getGc().setFillColor(col);
		
		return dataset1 ;
	}
	
	static Dataset createDataset(int i, ChartInterface chart, double[] data, String[] labels){
		Dataset dataset = new Dataset("Number"+i, data, labels, true, chart.getGlobals());

        // Element colours cycle through the palette: with 3 colours, elements 0..4 get colours
        // 0,1,2,0,1.
        int sizeOfColorsLister = s_lColors.size();
		for (int j = 0; j < data.length; j++){
            //There are too many colors to but ONE dataset... we need one per column, so we insert the colors in the modulo current element amount
            // which may cause colors to be duplicated on non PIE charts (0,1,0)
            Color barColor = (sizeOfColorsLister > 0)? (Color)s_lColors.get(j % sizeOfColorsLister) : null;
			DataElement dataElem = dataset.getDataElementAt(j);
			Gc gcGraphObject = dataElem.getGc();
            if (barColor != null){
                gcGraphObject.setFillColor(barColor);
            }
            
            gcGraphObject.setSecondaryFillColor(Color.WHITE);

            //use Kaleidoscope dashes and style schemes for different datasets
            int iCurrentArr = i % INT2ARR_STYLE.length;
            // The style row is chosen by dataset index and repeats after 10 datasets. Mode 1 sets
            // a texture, mode 0 a gradient, and row 0 (mode -1) sets neither.
            if (1 == INT2ARR_STYLE[iCurrentArr][0]){
                //Set texture
                gcGraphObject.setTexture(INT2ARR_STYLE[iCurrentArr][1]);
            }
            if (0 == INT2ARR_STYLE[iCurrentArr][0]){
                //Set gradient
		        gcGraphObject.setGradient(INT2ARR_STYLE[iCurrentArr][1]);
            }
		} // End of barloop
		// Paint the conture of the bars
		if (sizeOfColorsLister > 0){
			// Outline and dataset colour also cycle by dataset index: dataset 4 with 3 colours
			// uses colour 1.
			Color col = (Color)s_lColors.get(i % sizeOfColorsLister);
            Gc gcGraphObject = dataset.getGc();
			gcGraphObject.setLineColor(col);
			// setFillColor of the bars (conture first)
			gcGraphObject.setFillColor(col);
        }
        return dataset;
    }
           
    /**
     * <code>init</code>: init method; 
     * reads user inupt, creates chart
     * 
     */
    public void init(){
        // createChart has to run before the title and datasets are set, since both act on chart.
        initLocale();
//
//  chart representation specific
//
        // Paint a chart of the specified kind
		createChart();

//  common settings for all chart types 
		// Title
		setProperty("titleString", chartName);

        // Display values?
		int numDatasets = 0;
        if (data != null){
            for (int i = 0; i < data.length; i++){
                Dataset dataset = null;
                //Empty data sets create errors in the graphics lib KavaChart
                if (data[i].length > 0){
                    // numDatasets is passed instead of i, so skipped empty rows use up no style or
                    // colour index. Rows of lengths 3,0,2 get indices 0 and 1. All datasets share
                    // the same labels array.
                    dataset = createDataset(numDatasets, chart, data[i], labels);
                }
                
                if (dataset != null){
                	chart.addDataset(dataset);
                	numDatasets++;
                }
			} //for loop
        }
        
        // Null data, no rows, or only empty rows get the placeholder dataset, hidden axes and the
        // Empty section.
        if (numDatasets <= 0){
        	// Adds dummy dataset to make the chart added useable	
    		Dataset dataset1 = ChartBean.createEmptyDataset(chart);

        	chart.addDataset(dataset1);
    		chart.setXAxisVisible(false);
    		chart.setYAxisVisible(false);
    		
    		setProperties(readProperties("Empty"));
        }
        
        // Set the title color and the font size in boldface
        chart.getBackground().setTitleColor(s_colTitle);
        // An empty family name leaves the choice of font family to AWT.
        chart.getBackground().setTitleFont(new Font("", Font.BOLD, d_iFontSize));

        chart.getPlotarea().resize(d_iWidth, d_iHeight);
        getOptions();
	}

	//
	//-------------------------------------------- Methodes
	//
    /**
     * <code>setProperties</code>: set each key/value pair as chart property
     * 
     */
	private void setProperties(String[][] properties){
		for (int p = 0; p < properties.length; p++){
			setProperty(properties[p][0], properties[p][1]);
		}
	}

    /**
     * <code>setBarOptions</code>: set common options for all bar charts
     * 
     */
    private void setBarOptions(){
        // Common is applied first and Bar after it.
        setProperties(readProperties(PROP_COMMON));
		setProperties(readProperties("Bar"));
		
        setLabelsAndTitle();

        chart.getXAxis().setTitleRotated(true);        
    }

    /**
     * <code>setLineOptions</code>: set common options for all line charts
     * 
     */
    private void setLineOptions(){
        setProperties(readProperties(PROP_COMMON));
        setProperties(readProperties("Line"));
           
        setLabelsAndTitle();
		// Do not show legend
		chart.setLegendVisible(false);
    }

    /**
     * <code>setAreaOptions</code>: set common options for all area charts
     * 
     */
    private void setAreaOptions(){
        // Area charts start from all bar settings, then add the Area section. setLabelsAndTitle
        // runs again so its plot area values come after the Area section.
        setBarOptions();

        setProperties(readProperties("Area"));
        setLabelsAndTitle();
    }

    private void setLabelsAndTitle(){
        // Set the labels only if they are lesser than the maximun possible
		if (labels != null && labels.length < this.maxDataForLabels){
	        chart.getXAxis().setLabelVis(true);
	 		chart.getXAxis().setLabelAngle(I_ANGLE_LABEL);
		}else{
            chart.getXAxis().setLabelVis(false);
        }
		
		chart.getYAxis().setTitleString(yAxisName);
		chart.getXAxis().setTitleString(xAxisName);
		
		//Plot left
        setProperty("plotAreaLeft", ""+getPlotAreaLeft(d_iWidth, d_iFontSize));
        // The right edge stays at 0.95 whatever the width and font size.
        setProperty("plotAreaRight", ""+getPlotAreaRight(d_iWidth, d_iFontSize));
    }
    
    /**
     * Shrinks the left margin fraction from 0.20 in 0.005 steps while 2*font + width*fraction
     * exceeds 6*font, stopping near 0.10. Width 400, font 24: 48+80=128 is at most 144, so it
     * stays 0.20. Width 750, font 18: even 0.10 gives 36+75=111 > 108, so it ends at the floor.
     */
    static double getPlotAreaLeft(int d_iWidth, int d_iFontSize){
        double dRet = D_LEFT_MAX;
        while (2 * d_iFontSize + d_iWidth * dRet > d_iFontSize * I_LEFT_MULT && dRet > D_LEFT_MIN){
            dRet -= D_LEFT_STEP;
        }
        
        return dRet;
    }
        
    static double getPlotAreaRight(int d_iWidth, int d_iFontSize){
        return D_RIGHT;
    }
    
    /**
     * Each call builds a new IniProperties for the section "KavaChart." + name, e.g.
     * "KavaChart.Pie".
     */
    static final IniProperties readProperties(String strSection){
        try{
            return new IniProperties(("KavaChart." + strSection), ((crmCatClass != null)? crmCatClass : (crmCatClass = Class.forName("nl.cyrofen.datamining.graphmaker.CrmCat"))));
        } catch (ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
	
    /**
     * <code>setPieOptions</code>: set common options for all pie charts
     * 
     */
	private void setPieOptions(){
        setProperties(readProperties(PROP_COMMON));
        setProperties(readProperties("Pie"));
           
        IniProperties legendProperties = readProperties("Legend");
        // Default 20 when the Legend section has no legendIconsMaxCount.
        int iMaxLegend = getLegendProperty(legendProperties, "legendIconsMaxCount", I_MAX_LEGEND);

		// show the legend only if there are fewer labels than the configured maximum
        if (labels == null || labels.length == 0){
        	// Do not show any label
		    chart.setLegendVisible(false);

            ((Pie)chart.getDataRepresentation()).setPercentLabelsOn(false);
            setProperty("dwellYString", "XX - " + "No events");
        }else{
        	// The legend is shown only with strictly fewer labels than the maximum. Otherwise the
        	// legend setting is left unchanged and percent labels are turned off.
        	if (labels.length < iMaxLegend){
                chart.setLegendVisible(true);	

                // legend layout is configurable, defaults are defined in the properties file
                boolean bLayout = (1 == getLegendProperty(legendProperties, "legendVerticalLayout", 1));
                chart.getLegend().setVerticalLayout(bLayout);

                LegendInterface legend = chart.getLegend();
                // Each icon setting keeps the current KavaChart value when its key is absent.
                legend.setIconHeight(getLegendProperty(legendProperties, "legendIconHeight", legend.getIconHeight()));
                legend.setIconWidth(getLegendProperty(legendProperties, "legendIconWidth", legend.getIconWidth()));
                legend.setIconGap(getLegendProperty(legendProperties, "legendIconGap", legend.getIconGap()));
            	
                Font fontLegend = chart.getLegend().getLabelFont();
                int iFontSize = getLegendProperty(legendProperties, "legendFontSize", fontLegend.getSize());
                // Only the size is configurable; the family and style are kept.
                legend.setLabelFont(new Font(fontLegend.getName(), fontLegend.getStyle(), iFontSize));
        	}else{
            	// Do not show labels of values
            	((Pie)chart.getDataRepresentation()).setPercentLabelsOn(false);
        	}
    	}
	}

	static final int getLegendProperty(IniProperties legendProperties, String strKey, int defValue){
        return OptionBase.getOption(legendProperties, strKey, defValue);
	}

	static final double getLegendProperty(IniProperties legendProperties, String strKey, double defValue){
        return OptionBase.getOption(legendProperties, strKey, defValue);
	}


    //------------- Customizing
    void setMaxDataForLabels(int i){
    		maxDataForLabels = i;
    }
}
