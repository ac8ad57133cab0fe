/*
 * Implements ChartEngine on top of ChartBean. It checks width and height, wraps single series as
 * one dataset, writes the rendered image to the file ChartFactory derives from the session key,
 * and returns HTML image-map markup. The constructor loads the "custom" IniProperties; their
 * recordLimit sets ChartBean's label limit and the dataset count above which an empty map is
 * returned.
 */
package nl.cyrofen.datamining.graphmaker;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import nl.cyrofen.util.IniProperties;

public class KavaChartEngine implements ChartEngine {

    IniProperties customProp = null;
    String strIniSection = "custom";

    static Class crmCatClass;

    public KavaChartEngine(){
        customProp = new IniProperties(strIniSection, (crmCatClass != null) ? crmCatClass : (crmCatClass = ChartFactory.classForName("nl.cyrofen.datamining.graphmaker.CrmCat")));
    }

	/**
	 * strDefValue must be non-null whenever str is null, because equals is then called on it.
	 */
	static final String getNonEmptyValue(String str, String strDefValue){
		String ret = str;
		if (ret == null){
			ret = strDefValue;
		}
		//Avoid empty elements also!
		if (ret.equals("")){
			ret = strDefValue;
		}
		return ret;
	}

	/**
	 * Example with default 400: "300" gives 300, while "", null, "0", "-5", "abc" and " 300"
	 * (parseInt rejects the space) all give 400.
	 */
	static int getIntValue(String strVal, int iDef){
		int iRet = iDef;

		String strTemp = getNonEmptyValue(strVal, ("" + iDef));

		try{
			//String 2 Integer value
			iRet = Integer.parseInt(("" + strTemp));
			if (iRet <= 0){
				iRet = iDef;
			}
		} catch (NumberFormatException nfe){
			// It's not a number
			iRet = iDef;
		}

		return iRet;
	}

    /**
     * A null array stays null; otherwise the values are copied into row 0 of a one-row array.
     */
    static double[][] createDoubleData(double data[]){
		double[][] dRet = (double[][])null;

		if (data != null){
			int iTotal = data.length;
			dRet = new double[1][iTotal];
			for (int jj = 0; jj < iTotal; jj++){
				dRet[0][jj] = data[jj];
			}
		}

        return dRet;
    }

    public String createImage(String labels[], double data[],
            String strTitle, String strXAxis, String strYAxis, int chartType,
            String strSessionKey, int iFontSize, String strWidth,
            String strHeight){
        return createImage(labels, createDoubleData(data), strTitle, strXAxis,
                strYAxis, chartType, strSessionKey, iFontSize, strWidth,
                strHeight);
    }

	public String createImage(String labels[], double data[][],
            String strTitle, String strXAxis, String strYAxis, int chartType,
            String strSessionKey, int iFontSize, String strWidth,
            String strHeight){
		int iWidth = getIntValue(strWidth, ChartEngine.I_DEF_WIDTH);
		int iHeight = getIntValue(strHeight, ChartEngine.I_DEF_HEIGHT);

        // recordLimit must hold an integer. If it is absent or malformed, parseInt throws
        // NumberFormatException before the try block, so the exception leaves createImage.
        int maxDataForLabels = Integer.parseInt(customProp.getProperty("recordLimit"));

        String strImageDir = ChartFactory.getImageDir();
        if (strImageDir != null){
            // Creates missing parent directories so the FileOutputStream below can open the file.
            new File(strImageDir).mkdirs();
        }

        //An area chart needs more than one value, otherwise draw a line chart
        if(chartType == ChartBean.TYPE_AREA && !isMoreThanOneValue(data)){
            chartType = ChartBean.TYPE_LINE;
        }

        ChartBean chartBean = new ChartBean(chartType, strTitle, strXAxis, strYAxis, data, labels, iFontSize, iWidth, iHeight);
		chartBean.setMaxDataForLabels(maxDataForLabels);

        //Draw the graph
		String strRet = null;
        try{
			//Write the image
            DataOutputStream dos = new DataOutputStream(new FileOutputStream(ChartFactory.getFullPath(strSessionKey)));
            try{
                dos.write(chartBean.getImageBytes());
            } finally {
                dos.close();
            }

            // data.length counts datasets, not points. With recordLimit 10, three bar datasets get
            // the bean's link map, while an area chart always gets the empty map.
            boolean bHasMap = data.length <= maxDataForLabels && chartType != ChartBean.TYPE_AREA;
            if (bHasMap){
                strRet = chartBean.getLinkMap();
            }else{
				// empty image map
				strRet = "<MAP NAME=map0>\n</MAP>\n";
            }
        } catch (Throwable e){
			strRet = "";
            e.printStackTrace();
        }

		return strRet;
	}

	/**
	 * Only the first dataset's length decides.
	 */
	private boolean isMoreThanOneValue(double data[][]){
        boolean bRet = false;

		if (data != null && data.length > 0){
			bRet = data[0].length > 1;
		}

		return bRet;
	}

}
