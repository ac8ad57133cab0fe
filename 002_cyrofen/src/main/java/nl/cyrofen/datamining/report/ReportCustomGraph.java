package nl.cyrofen.datamining.report;

public interface ReportCustomGraph extends ReportElement {

  void setLabel(String label);
  
  String getLabel();
  
  /**
   * Width and height are ints here, while ReportApplet keeps its sizes as strings.
   */
  void setWidth(int width);
  
  int getWidth();
  
  void setHeight(int height);
 
  int getHeight();
  
  /**
   * Sets the name of the map that this image is associated with. The mapname
   * should contain a reference to an ImageMap,
   * the image acts like one of its clickable areas.
   * 
   * @param map
   */
  void setMap(String map);

  String getMap();
  
  /**
   * Sets the key that will be used to refer to this image in the current
   * user's session.
   * 
   * @param key
   */
  void setImageKey(String key);
  
  String getImageKey();
  
  /**
   * Sets the reference of the element that this one is attendant to,
   * i.e. to which this one is secondary.
   */

  void setAttendantElement(ReportElement element);
  
  /**
   * Returns the element this one is secondary to, as given to setAttendantElement.
   */
  ReportElement getAttendantElement();
  
}
