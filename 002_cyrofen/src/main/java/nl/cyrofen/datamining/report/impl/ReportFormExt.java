/*
 * Extends the report form with the raw HTML form attributes action, enctype, method, name,
 * onreset, onsubmit and target, each stored as set and read back by the HTML renderer through
 * getters. The method starts as POST and can only be switched to GET. setName and getName are
 * overridden with this class's own field, so ReportForm's name field is bypassed. Because getName
 * is virtual, ReportForm.getValidator still passes this name on to the validator.
 */
package nl.cyrofen.datamining.report.impl;

import nl.cyrofen.datamining.report.ReportFactory;

/**
* The implementation of a form.
*/
public class ReportFormExt extends ReportForm
  implements nl.cyrofen.datamining.report.ReportFormExt {
  
  private String strAction = null;
  private String strEnctype = null;
  /**
   * Stays POST until setMethodGet runs; no call in this class switches it back.
   */
  private String strMethod = "POST";
  private String strName = null;
  private String strOnReset = null;
  private String strOnSubmit = null;
  private String strTarget = null;
    
    
  /**
   * @see nl.cyrofen.datamining.report.ReportFormExt#setAction(java.lang.String)
   */
  public void setAction(String action) {
    this.strAction = action;
  }
    
    
  /**
   * @see nl.cyrofen.datamining.report.ReportFormExt#setEnctype(java.lang.String)
   */
  public void setEnctype(String enctype) {
    this.strEnctype = enctype;
  }
    
    
  /**
   * Set action method to GET instead of the default
   * @see nl.cyrofen.datamining.report.ReportFormExt#setMethodGet()
   */
  public void setMethodGet() {
    this.strMethod = "GET";
  }
    
    
  /**
   * @see nl.cyrofen.datamining.report.ReportFormExt#setName(java.lang.String)
   */
  public void setName(String name) {
    // Writes strName, not ReportForm's d_strFormName. Any ReportForm code that calls getName
    // reaches the override below and sees this value.
    this.strName = name;
  }
    
    
  /**
   * @see nl.cyrofen.datamining.report.ReportFormExt#setOnReset(java.lang.String)
   */
  public void setOnReset(String OnReset) {
    this.strOnReset = OnReset;
  }
    
  /**
   * @see nl.cyrofen.datamining.report.ReportFormExt#setOnSubmit(java.lang.String)
   */
  public void setOnSubmit(String OnSubmit) {
    this.strOnSubmit = OnSubmit;
  }
  
  /**
   * @see nl.cyrofen.datamining.report.ReportFormExt#setTarget(java.lang.String)
   */
  public void setTarget(String Target) {
    this.strTarget = Target;
  }
    
    
  /**
   * @see nl.cyrofen.datamining.report.ReportFormExt#getAction()
   */
  public String getAction() {
    return this.strAction;
  }
    
    
  /**
   * @see nl.cyrofen.datamining.report.ReportFormExt#getEnctype()
   */
  public String getEnctype() {
    return this.strEnctype;
  }
    
    
  /**
   * @see nl.cyrofen.datamining.report.ReportFormExt#getMethod()
   */
  public String getMethod() {
    return this.strMethod;
  }
  
  /**
   * @see nl.cyrofen.datamining.report.ReportFormExt#getName()
   */
  public String getName() {
    return this.strName;
  }
    
    
  /**
   * @see nl.cyrofen.datamining.report.ReportFormExt#getOnReset()
   */
  public String getOnReset() {
    return this.strOnReset;
  }
    
    
  /**
   * @see nl.cyrofen.datamining.report.ReportFormExt#getOnSubmit()
   */
  public String getOnSubmit() {
    return this.strOnSubmit;
  }
    
    
  /**
   * @see nl.cyrofen.datamining.report.ReportFormExt#getTarget()
   */
  public String getTarget() {
    return this.strTarget;
  }
    
    
  /**
   * @see nl.cyrofen.datamining.report.ReportFormExt#toHTML()
   */
  public String toHTML() {
    // Re-declared so that this, now of static type ReportFormExt, binds to the most specific
    // elementToHTML overload.
    return ReportFactory.getReportElmToHTML().elementToHTML(this);
  }
}
