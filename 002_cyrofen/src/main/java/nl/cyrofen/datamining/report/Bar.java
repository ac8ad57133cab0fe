package nl.cyrofen.datamining.report;

import nl.cyrofen.datamining.base.Arguments;

/**
 * <p>
 * Description:
 * A Bar in a bargraph. A Bar has a label, a value and arguments. The arguments are
 * used when the bar is clicked like in a table view.
 * </p>
 */
public interface Bar {

  /**
   * Label, value and tooltip are plain properties. Arguments accumulate through addArgument and
   * are read back as one set.
   */
  public void setLabel(String strLabel);
  public String getLabel();

  public int getValue();
  public void setValue(int value);

  public void addArgument(String strArg, String strValue);
  public Arguments getArguments();

  public void setToolTipText(String strToolTipText);
  public String getToolTipText();

}
