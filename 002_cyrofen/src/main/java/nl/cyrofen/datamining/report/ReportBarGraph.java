package nl.cyrofen.datamining.report;

import java.util.Enumeration;

import nl.cyrofen.datamining.base.Arguments;

/**
 * <p>
 * Description:
 * Report element for the <bargraph> tag.
 * </p>
 */
public interface ReportBarGraph extends ReportElement {

  /**
   * These are the only two directions. isDirectionHorizontal tests for 0 and setDirectionVertical
   * sets 1. Any other value passed to setDirection is neither horizontal nor vertical.
   */
  public static final int DIRECTION_HORIZONTAL = 0;
  public static final int DIRECTION_VERTICAL = 1;

  /**
   * Returns the parameters of this bar graph as Arguments.
   *
   * @return the parameters
   */
  public Arguments getParam();

  /**
   * Returns the value of a parameter.
   *
   * @param strParam The name of the parameter
   * @return the value of the parameter.
   */
  public String getParam(String strParam);

  /**
   * Sets a parameter of this bar graph.
   *
   * @param strName The name of the parameter.
   * @param strValue The value of the parameter.
   */
  public void setParam(String strName, String strValue);

  /**
   * Adds the parameters to this bar graph using Arguments.
   * For example to copy the parameters from one to another you can do something like:
   * destination.addParam(source.getParam())
   *
   * @param arguments Arguments with parameters.
   */
  public void addParam(Arguments arguments);

  /**
   * Returns an enumeration with the keys of the parameters.
   *
   * @return an enumeration with the keys of the parameters.
   */
  public Enumeration getKeys();

  /**
   * Sets the title of this graph.
   *
   * @param strTitle The title of this graph.
   */
  public void setTitle(String strTitle);

  /**
   * @return the title
   */
  public String getTitle();

  /**
   * Sets the caption of this graph.
   *
   * @param strCaption The caption of this graph.
   */
  public void setCaption(String strCaption);

  /**
   * @return the caption
   */
  public String getCaption();

  /**
   * Sets the size of this graph.
   *
   * @param iSize The size of the graph.
   */
  public void setSize(int iSize);

  /**
   * @return the size of the graph
   */
  public int getSize();

  /**
   * @return number of bars in this graph
   */
  public int getNumberOfBars();

  /**
   * Adds a bar to the graph.
   *
   * @return the added bar
   */
  public Bar addBar();

  /**
   * @return maximum value of the graph
   */
  public int getMaxValue();

  /**
   * @return an enumeration with the bars in this ReportBarGraph
   */
  public Enumeration elements();

  /**
   * Sets the color for the bargraph.
   *
   * @param iColor The color for the bars.
   */
  public void setColor(int iColor);

  /**
   * Sets the increment of the gray color when using non-colored bars.
   *
   * @param iColorIncrement The color increment.
   */
  public void setColorIncrement(int iColorIncrement);

  /**
   * @return the color of the bars.
   */
  public int getColor();

  /**
   * @return the increment of the gray color when using no-colored bars.
   */
  public int getColorIncrement();

  /**
   * Returns the color of a bar.
   *
   * @param iColorIndex index of the bar.
   * @return the color of that bar.
   */
  public int getColor(int iColorIndex);

  /**
   * Sets the expert for this bar graph. If the graph is clickable, this will be the expert
   * called when a bar is clicked.
   *
   * @param strExpert The expert to use when a bar is clicked.
   */
  public void setExpert(String strExpert);

  /**
   * @return the expert for this bar graph
   */
  public String getExpert();

  /**
   * Sets the index to the request parameter names if the bar graph is clickable.
   *
   * @param strIndex index in the name of the request parameters that receive the arguments
   * when a bar is clicked.
   */
  public void setParamIndex(String strIndex);

  /**
   * @return the index
   */
  public String getParamIndex();

  /**
   * Sets the direction of the bar graph. This can be DIRECTION_HORIZONTAL or
   * DIRECTION_VERTICAL
   *
   * @param iDirection The direction of the bar graph.
   */
  public void setDirection(int iDirection);

  /**
   * Sets the direction of the bar graph to DIRECTION_VERTICAL
   */
  public void setDirectionVertical();

  /**
   * @return the direction of the bar graph
   */
  public int getDirection();

  /**
   * @return true if the bar graph is of direction DIRECTION_HORIZONTAL
   */
  public boolean isDirectionHorizontal();

  /**
   * Sets the scale of the bars.
   *
   * @param iScale The scale with percentage of the maximum.
   */
  public void setScale(int iScale);

  /**
   * @return the scale that was set
   */
  public int getScale();

  /**
   * Sets the head of the value (the number that displays how high the
   * bar is) before the actual number.
   *
   * @param strValueHead The text that will be put before the actual number
   */
  public void setValueHead(String strValueHead);

  /**
   * @return the text that will be put before the actual number
   */
  public String getValueHead();

  /**
   * Sets the tail of the value (the number that displays how high the
   * bar is) after the actual number.
   *
   * @param strValueTail The text that will be put after the actual number
   */
  public void setValueTail(String strValueTail);

  /**
   * @return the text that will be put after the actual number
   */
  public String getValueTail();

  /**
   * Sets the session arguments of this chart here;
   */
  public void setSessionArgs(Arguments args);

  /**
   * Session arguments are kept apart from the request arguments and from the graph's own
   * parameters set with setParam. All three are Arguments, so check which set a key belongs to.
   */
  public Arguments getSessionArgs();

  /**
   * Sets the request arguments of the chart here;
   */
  public void setRequestArgs(Arguments arguments);

  /**
   * Returns what was given to setRequestArgs. This is separate from getParam(), which returns the
   * graph's own parameters.
   */
  public Arguments getRequestArgs();




}
