/*
 * Describes a page selector tied to an expert and a parameter name. It carries extra name/value
 * parameters, integer minimum, maximum, current and interval values, and tooltips.
 */
package nl.cyrofen.datamining.report;

import java.util.Enumeration;

import nl.cyrofen.datamining.base.Arguments;

public interface ReportMultiPageSelection extends ReportElement {
	public String getExpert();
	public void setExpert(String expert);
	public String getParamName();
	public void setParamName(String paramName);
	/**
	 * Parameters can be added as a whole Arguments set or one name and value at a time; getParams
	 * enumerates them.
	 */
	public void addParam(Arguments moreParams);
	public void addParam(String name, String value);
	public Enumeration getParams();
	public String getParam(String name);
	public void setMinimumValue(int minimum);
	public void setMaximumValue(int maximum);
	public void setCurrentValue(int current);
	public void setIntervalValue(int amount);
	public int getMinimumValue();
	public int getMaximumValue();
	public int getCurrentValue();
	public int getIntervalValue();
	public String[] getTooltips();
}
