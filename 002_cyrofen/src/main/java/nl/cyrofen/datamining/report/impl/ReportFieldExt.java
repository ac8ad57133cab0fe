package nl.cyrofen.datamining.report.impl;

import nl.cyrofen.datamining.report.ReportFactory;

/**
* The implementation of an HTML input field.
* Displays the label optionally.
*/
public class ReportFieldExt extends ReportField
  implements nl.cyrofen.datamining.report.ReportFieldExt {
  /**
   * Field type, text and element type; only buttonType has a default, "button", while the others
   * stay null until set.
   */
  private String strType = null;
  private String strText = null;
  private String buttonType = "button";
    
  public java.lang.String getFieldType() {
    return strType;
  }
  
  /**
   * Plain string with no checking; null and unknown values are stored unchanged.
   */
  public void setFieldType(java.lang.String fieldType){
    strType = fieldType;
  }
    
  // HTML field specific
  private java.lang.String strSize = null;
  /**
   * Declared again here and used by the overriding setOnClick and getOnClick below, so the value
   * never reaches ReportField's own strOnClick.
   */
  private java.lang.String strOnClick = null;
  /**
   * Submitting on change is on by default.
   */
  private boolean isSubmitOnChange = true;
  
  public boolean isSubmitOnChange() {
    return isSubmitOnChange;
  }
  
  public void setSubmitOnChange(boolean binOnChange) {
    isSubmitOnChange = binOnChange;
  }
  
  /**
   * Size is kept as text, not as a number, and is passed to the renderer unchanged.
   */
  public void setSize(java.lang.String strSize) {
    this.strSize = strSize;
  }
  
  public java.lang.String getSize() {
    return strSize;
  }
  
  public void setText(java.lang.String strText) {
    this.strText = strText;
  }
  
  public java.lang.String getText() {
    return strText;
  }
  
  public void setOnClick(java.lang.String strOnClick) {
    this.strOnClick = strOnClick;
    return ;
  }
  
  public java.lang.String getOnClick() {
    return strOnClick;
  }
  
  /**
   * Set the Element type: "button" (default) or "link"
   */
  public void setElementType(String d_atype){
    // Any string is accepted; "button" and "link" are the documented values.
    buttonType = d_atype;
  }
  
  /**
   * Get the Element type: "button" or "link"
   */
  public String getElementType(){
    return buttonType;
  }
    
  /*****************************************************************
    This specifies the generation of the HTML source code.
  ****************************************************************/
  public java.lang.String toHTML() {
    // Overridden only so that the converter receives a ReportFieldExt; for CSV and PDF the
    // inherited ReportField methods are used.
    return ReportFactory.getReportElmToHTML().elementToHTML(this);
  }
}
