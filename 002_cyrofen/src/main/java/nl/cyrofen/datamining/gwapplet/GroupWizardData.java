/*
 * Holds the wizard state shared by the applet and its panels: the group type and name being
 * edited, whether a starter set was loaded, and the grouping Data. A flag records whether that
 * Data changed since it was last set.
 */
package nl.cyrofen.datamining.gwapplet;

import nl.cyrofen.datamining.session.gw.Data;

public class GroupWizardData
{
  private String type = null; //WHAT|WHO|ONWHAT|WHEN|WHERE|WHERETO|FROMWHERE|WHEREALL
  private String name = null;
  private boolean isStarterSetLoaded = false;
  private Data data = new Data();
  private boolean d_isDataChanged = false;

  public GroupWizardData()
  {

  }

  public void setType(String _type)
  {
    this.type = _type;
  }

  public String getType()
  {
    return this.type;
  }

  public void setName(String _name)
  {
    this.name = _name;
  }

  public String getName()
  {
    return this.name;
  }

  public void setStarterSet(boolean _loaded)
  {
    this.isStarterSetLoaded = _loaded;
  }

  public boolean isStarterSetLoaded()
  {
    return this.isStarterSetLoaded;
  }

  public Data getData()
  {
    return this.data;
  }


  public boolean isCFGFileDataChanged()
  {
    return this.d_isDataChanged;
  }

  /**
   * The one-argument form always marks the data as changed.
   */
  public void setData(Data _data)
  {
    setData(_data,true);
  }

  public void setData(Data _data,boolean isDataChanged)
  {
    this.data = _data;
    this.d_isDataChanged = isDataChanged;
  }

}
