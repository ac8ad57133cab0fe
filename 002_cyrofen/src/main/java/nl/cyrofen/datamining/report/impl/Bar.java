/*
 * Mutable data holder for one bar of a bar graph: a label, an integer value starting at 0, tooltip
 * text and a set of string arguments.
 */
package nl.cyrofen.datamining.report.impl;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;

/**
 * Simple bar container.
 */
public class Bar implements nl.cyrofen.datamining.report.Bar {
  String d_strLabel = null;
  public void setLabel(String strLabel) {
    d_strLabel = strLabel;
  }
  public String getLabel() {
    return d_strLabel;
  }
  int d_iValue = 0;
  public int getValue() {
    return d_iValue;
  }
  public void setValue(int iValue) {
    d_iValue = iValue;
  }
  /**
   * Each bar gets its own argument set; getArguments hands out this live object, so later
   * addArgument calls show through it.
   */
  ArgumentsImpl d_parms = new ArgumentsImpl();

  public void addArgument(String v, String s) {
    d_parms.setValue(v, s);
  }

  public Arguments getArguments() {
    return d_parms;
  }
  String d_strTTT = null;
  public void setToolTipText(String strTTT) {
    d_strTTT = strTTT;
  }
  public String getToolTipText() {
    return d_strTTT;
  }
}
