/*
 * Plain settable description of an applet embedded in a report: tag attributes, a may-script flag,
 * an ordered parameter list and two extra strings. Every value is set and read back unchanged. The
 * only behaviour is toHTML, which passes the whole object to the factory's HTML renderer, so that
 * renderer decides how the fields become markup.
 */
package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * Implementation class for applet-objects in report
 */

public class ReportApplet extends ReportElement implements nl.cyrofen.datamining.report.ReportApplet {

  /**
   * Alignment words meant for setAlign; setAlign itself accepts any string, so these are a
   * convenience, not a restriction.
   */
  public static final String ALIGN_LEFT 						= "LEFT";
  public static final String ALIGN_RIGHT 						= "RIGHT";
  public static final String ALIGN_TOP 							= "TOP";
  public static final String ALIGN_ABSMIDDLE 				= "ABSMIDDLE";
  public static final String ALIGN_ABSBOTTOM 				= "ABSBOTTOM";
  public static final String ALIGN_TEXTTOP 					= "TEXTTOP";
  public static final String ALIGN_MIDDLE 						= "MIDDLE";
  public static final String ALIGN_BASELINE 				= "BASELINE";
  public static final String ALIGN_BOTTOM 						= "BOTTOM";

  /**
   * All attributes, height and width included, are kept as strings, so no numeric check happens
   * here; each starts null until its setter runs.
   */
  private String  strCode = null,
  								strCodeBase = null,
  								strArchive = null,
  								strAlt = null,
  								strAlign = null,
  								strHeight = null,
  								strWidth = null,
  								strHSpace = null,
  								strVSpace = null,
  								strName = null;

  /**
   * Starts false; setMayScript can only turn it on, and no method turns it off again.
   */
  private boolean isMayScript = false;

  /**
   * Entries are two-element String arrays of name then value, kept in call order; duplicate names
   * are not merged.
   */
  private List parameters = new Vector();

  private String internalObject = null;
  private String d_strUrlRequest = null;

  public ReportApplet() {
    super();
  }

  public String getCode() {
    return strCode;
  }

  public String getCodeBase() {
    return strCodeBase;
  }

  public String getArchive() {
    return strArchive;
  }

  public String getAlt() {
    return strAlt;
  }

  public String getAlign() {
    return strAlign;
  }

  public String getHeight() {
    return strHeight;
  }

  public String getWidth() {
    return strWidth;
  }

  public String getHSpace() {
    return strHSpace;
  }

  public String getVSpace() {
    return strVSpace;
  }

  public String getName() {
    return strName;
  }

  public boolean isMayScript() {
    return isMayScript;
  }

  /**
   * Returns the live list, so entries a caller adds or removes through it change this applet's
   * parameters.
   */
  public List getParameters() {
    return parameters;
  }

  public void setCode(String strCode) {
    this.strCode = strCode;
  }

  public void setCodeBase(String strCodeBase) {
    this.strCodeBase = strCodeBase;
  }

  public void setArchive(String strArchive) {
    this.strArchive = strArchive;
  }

  public void setAlt(String strAlt) {
    this.strAlt = strAlt;
  }

  public void setAlign(String strAlign) {
    this.strAlign = strAlign;
  }

  public void setHeight(String strHeight) {
    this.strHeight = strHeight;
  }

  public void setWidth(String strWidth) {
    this.strWidth = strWidth;
  }

  public void setHSpace(String strHSpace) {
    this.strHSpace = strHSpace;
  }

  public void setVSpace(String strVSpace) {
    this.strVSpace = strVSpace;
  }

  public void setName(String strName) {
    this.strName = strName;
  }

  public void setMayScript() {
    isMayScript = true;
  }

  /**
   * A null name or value is stored as given; nothing is checked.
   */
  public void addParameter(String strName, String strValue) {
    parameters.add(new String[] {strName, strValue});
  }

  public void setInternalObject(String internalObject) {
    this.internalObject = internalObject;
  }

  public String getInternalObject() {
    return internalObject;
  }

  public void setUrlRequest(String strUrlRequest) {
    d_strUrlRequest = strUrlRequest;
  }

  public String getUrlRequest() {
    return d_strUrlRequest;
  }

  public String toHTML() {
    return (ReportFactory.getReportElmToHTML().elementToHTML(this));
  }

  public Element toPDF() {
    return null;
  }

  public String toCSV() {
    return null;
  }

}
