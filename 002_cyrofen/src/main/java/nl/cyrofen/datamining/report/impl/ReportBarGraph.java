/*
 * Model of a bar graph for a report: an ordered list of bars created through ReportFactory, a
 * key/value parameter set, display settings such as title, direction, scale and colours, and
 * cloned session and request arguments. Callers fill it through the setters and addBar. Then
 * toHTML, toPDF or toCSV hand the whole object to the matching factory renderer.
 */
package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import java.util.Enumeration;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.report.ReportFactory;

public class ReportBarGraph
	extends ReportElement
	implements nl.cyrofen.datamining.report.ReportBarGraph {

	private ArgumentsImpl d_parms = new ArgumentsImpl();

	public Arguments getParam() {
		return d_parms;
	}

	/**
	 * A null key returns null without consulting the parameter set.
	 */
	public String getParam(String v) {
		return (null == v ? null : d_parms.getValue(v));
	}

	/**
	 * A null key is ignored entirely; a null value is routed to eatValue instead of setValue, so
	 * no null entry is stored.
	 */
	public void setParam(String v, String s) {
		if (null != v) {
			if (s == null)
				d_parms.eatValue(v);
			else
				d_parms.setValue(v, s);
		}
	}

	public void addParam(Arguments parms) {
		d_parms.mergeValues(parms);
	}

	public Enumeration getKeys() {
		return d_parms.keys();
	}
	
	String d_strTitle = null;
	public void setTitle (String strTitle) {
		d_strTitle = strTitle;
	}
	public String getTitle () {
		return d_strTitle;
	}
	String d_strCaption = null;
	public void setCaption (String strCaption) {
		d_strCaption = strCaption;
	}
	public String getCaption () {
		return d_strCaption;
	}
	int d_iSize = 0;
	public void setSize (int iSize) {
		d_iSize = iSize;
	}
	public int getSize () {
		return d_iSize;
	}
	private Vector d_vBars = new Vector();
	/**
	 * The bar comes from ReportFactory, so its concrete type is decided there; it is appended to
	 * the list and returned for the caller to fill in.
	 */
	public nl.cyrofen.datamining.report.Bar addBar() {
		nl.cyrofen.datamining.report.Bar b = ReportFactory.createBar();
		d_vBars.add(b);
		return (b);
	}
	public int getNumberOfBars() {
		return d_vBars.size();
	}
	/**
	 * Starts from 0, so with no bars or only negative values the result is 0, not the smallest
	 * value.
	 */
	public int getMaxValue() {
		int iMax = 0;
		for (Enumeration e = d_vBars.elements(); e.hasMoreElements();) {
			nl.cyrofen.datamining.report.Bar bar = (nl.cyrofen.datamining.report.Bar) e.nextElement();
			iMax = Math.max(iMax, bar.getValue());
		}
		return iMax;
	}
	public Enumeration elements() {
		return d_vBars.elements();
	}
	int d_iColor = 1;
	int d_iColorPlus = 1;
	public void setColor (int iColor) {
		d_iColor = iColor;
	}
	public void setColorIncrement (int iPlus) {
		d_iColorPlus = iPlus;
	}
	public int getColor() {
		return d_iColor;
	}
	public int getColorIncrement() {
		return d_iColorPlus;
	}
	/**
	 * The colour for position i is the base plus i increments: with the defaults 1 and 1, i = 3
	 * gives 4; with base 2 and increment 3, i = 2 gives 8.
	 */
	public int getColor(int i) {
		return d_iColor + (i * d_iColorPlus);
	}
	String d_strExpert = null;
	public void setExpert (String strExpert) {
		d_strExpert = strExpert;
	}
	public String getExpert () {
		return d_strExpert;
	}
	String d_strParamLabel = null;
	String d_strParamValue = null;
	String d_strParamIndex = null;
	public void setParamLabel(String strParam) {
		d_strParamLabel = strParam;
	}
	public void setParamValue(String strParam) {
		d_strParamValue = strParam;
	}
	public void setParamIndex(String strParam) {
		d_strParamIndex = strParam;
	}
	public String getParamLabel() {
		return d_strParamLabel ;
	}
	public String getParamValue() {
		return d_strParamValue ;
	}
	public String getParamIndex() {
		return d_strParamIndex ;
	}
	// 0 = horizontal, 1 = vertical
	int d_iDirection = DIRECTION_HORIZONTAL;
	public void setDirection (int iDir) {
		d_iDirection = iDir;
	}
	public void setDirectionVertical () {
		setDirection(DIRECTION_VERTICAL);
	}
	public int getDirection() {
		return d_iDirection;
	}
	/**
	 * Only the exact DIRECTION_HORIZONTAL value counts; any other number passed to setDirection
	 * reads as not horizontal.
	 */
	public boolean isDirectionHorizontal () {
		return (d_iDirection == DIRECTION_HORIZONTAL);
	}
	
	private int d_iScale = 0;
	public void setScale(int iscale) {
		d_iScale = iscale;
	}
	public int getScale() {
		return d_iScale;
	}
	
	private String strValueHead = null;
	public void setValueHead(String strValueHead) {
		this.strValueHead = strValueHead;
	}
	public String getValueHead() {
		return strValueHead;
	}
	private String strValueTail = null;
	public void setValueTail(String strValueTail) {
		this.strValueTail = strValueTail;
	}
	public String getValueTail() {
		return strValueTail;
	}
	
	protected Arguments d_argSession = null;
	/**
	 * Stores parms.clone() rather than parms, and a null argument clears the field; the getter
	 * returns that stored clone itself.
	 */
	public void setSessionArgs(Arguments parms) {
		d_argSession = (null == parms ? null : (Arguments) parms.clone());
	}
	public Arguments getSessionArgs() {
		return d_argSession;
	}
	
	protected Arguments d_argRequest = null;
	public void setRequestArgs(Arguments parms) {
		d_argRequest = (null != parms ? (Arguments) parms.clone() : null);
	}
	public Arguments getRequestArgs() {
		return d_argRequest;
	}

	public ReportBarGraph() {
		super();
	}

	/**
	 * Each output format is produced by a separate renderer obtained from ReportFactory, which is
	 * passed this graph.
	 */
	public String toHTML() {
		return ( ReportFactory.getReportElmToHTML().elementToHTML ( this ) );
	}

	public Element toPDF() {
		return ( ReportFactory.getReportElmToPDF().elementToPDF ( this ) );
	}

	public String toCSV() {
		return ( ReportFactory.getReportElmToCSV().elementToCSV ( this) );
	}

}
