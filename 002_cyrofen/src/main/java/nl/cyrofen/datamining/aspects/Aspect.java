/*
 * Splits a string at its first link marker, by default "[[LINK:" … "]]", into the text before it,
 * a link target and label, and the text after it. It then turns such strings into plain text or
 * report elements. The constructor parses at once. toString and addAspectReportElement then
 * recurse on the tail with a fresh instance, so markers are handled left to right. A marker whose
 * body lacks either a target or a label counts as no link, and the input is kept as it stands.
 */
package nl.cyrofen.datamining.aspects;

import nl.cyrofen.datamining.report.ReportContainer;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportLinkExt;

public class Aspect { 
  
  public static final String STR_OPEN = "[[LINK:";
  public static final String STR_CLOSE = "]]";
  
  String d_strOpen = null;
  String d_strClose = null;
  String d_strInput = null;
  
  String d_strHead = null;
  String d_strTail = null;
  
  String d_strLinkHref = null;
  String d_strLinkText = null;
  
  public Aspect( String strInput ) {
    this( strInput, STR_OPEN, STR_CLOSE );
  }
  
  public Aspect( String strInput, String strOpen, String strClose ) {
    d_strOpen = strOpen;
    d_strClose = strClose;
    d_strInput = strInput;
    parse( d_strInput );
  }

  protected void parse( String strInput ) {
    if (null == strInput) {
      return;
    }
    int iStart = strInput.indexOf( d_strOpen );
    if (0 > iStart) {
      return;
    }
    int iEnd = strInput.indexOf( d_strClose, iStart );
    if (0 > iEnd) {
      return;
    }
    // split
    d_strHead = strInput.substring( 0, iStart );
    d_strTail = strInput.substring( iEnd + d_strClose.length(), strInput.length() );
    // get href and text
    String strLink = strInput.substring( iStart + d_strOpen.length(),iEnd ).trim();
    // Splits at the first whitespace only, so the label may itself contain spaces; a body with no
    // whitespace leaves href and text null.
    String[] str = strLink.split( "\\s", 2 );
    if (2 == str.length) {
      d_strLinkHref = str[0].trim();
      d_strLinkText = str[1].trim();
    }
  } 

  static boolean isEmpty( String str ) {
    if (null == str) {
      return true;
    }
    return (str.trim().length() == 0);
  }
  
  /**
   * True only when both target and label have non-blank text; head and tail alone do not count.
   */
  boolean hasLink() {
    return !( isEmpty( d_strLinkHref ) || isEmpty( d_strLinkText ) ); 
  }
  
  String getInput() {
    return d_strInput;
  }
 
  String getHref() {
    return d_strLinkHref;
  }
 
  String getText() {
    return d_strLinkText;
  }
 
  String getHead() {
    return d_strHead;
  }

  String getTail() {
    return d_strTail;
  }

  /**
   * Replaces each link by its label, so the example above yields "see A B now"; the tail keeps
   * this instance's markers.
   */
  public String toString() {
    if (!hasLink()) {
     return getInput(); 
    }  
    Aspect a = new Aspect ( getTail(), d_strOpen, d_strClose );
    return new StringBuffer().append( getHead() ).append( getText() ).append( a.toString() ).toString();
  }     
 
  /**
   * Returns a plain text element when the input has no link, otherwise a container filled with
   * alternating text and link elements.
   */
  public static ReportElement createAspect ( String strInput ) {
    Aspect attribute = new Aspect ( strInput );
    if (!attribute.hasLink()) {
      return ReportFactory.createText( strInput );
    }
    ReportContainer rc = ReportFactory.createContainer();
    addAspectReportElement( rc, attribute );
    return rc;
  } 
 
  /**
   * Builds an external link element showing the label, pointing at the target and using the target
   * as tooltip; gives null for a null aspect or one without a link.
   */
  static ReportLink createLink ( Aspect attribute ) {
    if (null == attribute) {
      return null;
    }
    if (!attribute.hasLink()) {
      return null;
    }
    ReportLinkExt rle = ReportFactory.createLinkExt();
    rle.setExternalTarget();
    rle.setText( attribute.getText() );
    rle.setHRef( attribute.getHref() );
    // tooltip
    rle.setTooltip( attribute.getHref() );
    return rle;  
  }

  /**
   * Adds the head text and the link, then recurses on the tail; the recursion stops at the first
   * remainder without a link, which is added as one text element.
   */
  static void addAspectReportElement ( ReportContainer rc, Aspect attribute ) {
    if (!attribute.hasLink()){
      rc.addReportElement( ReportFactory.createText( attribute.getInput() ) );
    } else {
      rc.addReportElement( ReportFactory.createText( attribute.getHead()  ) );
      rc.addReportElement( createLink( attribute ) );
      addAspectReportElement ( rc, new Aspect( attribute.getTail() ) );
    } 
  }

}
