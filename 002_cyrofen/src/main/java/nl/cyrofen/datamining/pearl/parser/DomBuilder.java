/*
 * Turns parsed report-definition pieces (tokens, columns and conditions) into attributes and child
 * elements of the DocumentFacade held in dom. Shared containers such as "graph", "columns",
 * "conditions" and "subsets" come from forceChild, so repeated calls add to one element rather
 * than creating siblings. Every column goes through the FieldProcessor before its IDs are read.
 * Condition patterns and constant values are validated, and the quoting of special characters is
 * undone, before they are stored. A failed check throws PearlException and leaves whatever was
 * already added in place.
 */
package nl.cyrofen.datamining.pearl.parser;

import nl.cyrofen.datamining.pearl.parser.javacc.AspectColumn;
import nl.cyrofen.datamining.pearl.parser.javacc.Column;
import nl.cyrofen.datamining.pearl.parser.javacc.ConstCondition;
import nl.cyrofen.datamining.pearl.parser.javacc.Constant;
import nl.cyrofen.datamining.pearl.parser.javacc.TestCondition;
import nl.cyrofen.datamining.pearl.parser.javacc.Token;
import nl.cyrofen.datamining.pearl.parser.javacc.TopnColumn;
import nl.cyrofen.datamining.pearl.parser.javacc.TresholdColumn;

public class DomBuilder extends nl.cyrofen.datamining.pearl.parser.javacc.PearlParser {
  /**
   * Target document. It is assigned only after the super constructor returns, so it is still null
   * for anything that runs inside that constructor.
   */
  protected nl.cyrofen.util.DocumentFacade dom ;
  /**
   * Applied to every column in processColumn. It can be swapped through setProcessor and affects
   * only columns handled after the swap.
   */
  protected FieldProcessor processor = new ReplaceFieldProcessor() ;

  /**
   * The font, width, height, graph type and data series all land on the same "graph" element,
   * because forceChild reuses it.
   */
  protected void addFont( Token token ){
    forceChild(dom, "graph").setAttribute( "font", token.image ) ;
  } 

  protected void addWidth( Token token ){
    forceChild(dom, "graph").setAttribute( "width", token.image ) ;
  } 

  protected void addHeight( Token token ){
    forceChild(dom, "graph").setAttribute( "height", token.image ) ;
  } 

  protected void addParagraph( Token token ){
    dom.setAttribute( "paragraph", trim(token.image) ) ;
  }

  /**
   * Removes CR and LF anywhere in the string, trims whitespace, then drops at most one leading and
   * one trailing double quote. For example, "\"Monthly\"\r\n" becomes Monthly. Inner quotes are
   * kept.
   */
  protected String trim(String s) {
      String trimmed = s.replaceAll("\r", "").replaceAll("\n", "").trim();

      if (trimmed.startsWith("\"")) {
          trimmed = trimmed.substring(1);
      }

      if (trimmed.endsWith("\"")) {
          trimmed = trimmed.substring(0, trimmed.length() - 1);
      }

      return trimmed;
  }

  /**
   * Writes the same "custom" attribute as addCustom, so whichever runs last wins. The image is
   * stored untrimmed.
   */
  protected void addCustomSection( Token token ){
    dom.setAttribute( "custom", token.image ) ;
  } 

  public void setProcessor(FieldProcessor newProcessor) {
    processor = newProcessor;
  }

  /**
   * The file name is wrapped in an InputStreamDecorator, which becomes the parser's input.
   */
  public DomBuilder( nl.cyrofen.util.DocumentFacade dom, String fileName ) throws java.io.IOException {
    super(new nl.cyrofen.util.InputStreamDecorator(fileName));
    this.dom = dom;
  }

  /**
   * A column whose type token is absent, or is anything other than "subset" (any case), goes to
   * columns/column. A "subset" type is routed to subsets/subset instead.
   */
  protected void addColumn( Column column ){
    if( column.getType() == null || !SUBSET_TAG.equalsIgnoreCase( column.getType().image ) ){
      addColumnToDom( column, forceChild(dom, "columns"), "column" ) ;
    } else {
      addSubset( column ) ;
    }
  }

  protected void addAspectColumn( AspectColumn column ){
    addAspectColumnToDom( column, forceChild(dom, "columns"), "column" ) ;
  }

  protected void addTresholdColumn( TresholdColumn column ){
    addTresholdColumnToDom( column, forceChild(dom, "columns") ) ;
  }

  protected void addTopnColumn( TopnColumn column ){
    addTopnColumnToDom( column, forceChild(dom, "columns") ) ;
  }

  /**
   * The presence of a negation token alone selects "not equal". The object column becomes a field
   * argument, and each constant in the subject list becomes a constant argument.
   */
  protected void addConstCondition( ConstCondition condition ){
    nl.cyrofen.util.DocumentFacade e = forceChild(dom, "conditions").addChild("condition");
    e.setAttribute( "type", "field to constant" ) ;
    if( condition.getNegation() == null ){
      e.setAttribute( "operation", "equal" ) ;
    } else {
      e.setAttribute( "operation", "not equal" ) ;
    }
    addConditionFieldToDom( condition.getObject(), e ) ;
    addConstsArgsToDom( e, condition.getSubject() ) ;
  }

  /**
   * The raw list is assumed to hold only Constant objects; anything else fails the cast. Each
   * value passes through correctPattern, so an invalid constant throws partway through. The
   * argument elements already added stay in place.
   */
  protected void addConstsArgsToDom( nl.cyrofen.util.DocumentFacade e, java.util.List list ){
    java.util.Iterator iter = list.iterator() ;
    while( iter.hasNext() ){
      Constant c = (Constant)iter.next() ;
      nl.cyrofen.util.DocumentFacade ae = e.addChild("argument") ;
      ae.setAttribute( "argtype", "constant" ) ;
      ae.setAttribute( "value", correctPattern(c.getValue()) ) ;
      if( c.isNegation() ){
        ae.setAttribute( "negation", "true" ) ;
      } else {
        ae.setAttribute( "negation", "false" ) ;
      }
    }
  }

  /**
   * Aspect columns also receive their aspect attributes and key. Either way, the new element is
   * tagged argtype="field" and returned so the caller can add more attributes.
   */
  protected nl.cyrofen.util.DocumentFacade addConditionFieldToDom( Column column, nl.cyrofen.util.DocumentFacade e ){
    nl.cyrofen.util.DocumentFacade newE = null ;
    if( column instanceof AspectColumn ){
      newE = addAspectColumnToDom( (AspectColumn)column, e, "argument" ) ;
    } else {
      newE = addColumnToDom( column, e, "argument" ) ;
    }
    newE.setAttribute( "argtype", "field" ) ;
    return newE ;
  }

  /**
   * The negated operation is the operator image prefixed with "!", so "=" becomes "!=". The two
   * field arguments are marked order first and second, and each gets a regexp only when its
   * pattern token is present.
   */
  protected void addTestCondition( TestCondition condition ){
    Column object = condition.getObject() ;
    Column subject = condition.getSubject() ;
    Token objectPattern = condition.getObjectPattern() ;
    Token subjectPattern = condition.getSubjectPattern() ;
    Token operation = condition.getOperation() ;
    Token negation = condition.getNegation() ;
    nl.cyrofen.util.DocumentFacade e = forceChild(dom, "conditions").addChild("condition");
    e.setAttribute( "type", "field to field" ) ;
    if( negation == null ){
      e.setAttribute( "operation", operation.image ) ;
    } else {
      e.setAttribute( "operation", "!"+operation.image ) ;
    }
    nl.cyrofen.util.DocumentFacade oe = addConditionFieldToDom( object, e ) ;
    addPatternToDom( oe, objectPattern ) ;    
    oe.setAttribute( "order", "first" ) ;    
    nl.cyrofen.util.DocumentFacade se = addConditionFieldToDom( subject, e ) ;
    addPatternToDom( se, subjectPattern ) ;    
    se.setAttribute( "order", "second" ) ;    
  }

  /**
   * Uses the same rules as check(String), but the gap test also throws when "$$" comes before "*".
   * For "$$x*" i=3 and j=0, so j-i=-3 <= 1 throws.
   */
  protected static void checkPattern( Token pattern ){
    if( pattern == null )
      return ;
    String image = pattern.image ;
    if( image == null )
      return ;
    if( !isOneAsterics(image) )
      throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("more than one asterisk in pattern: "+image) ;
    if( image.indexOf( "$$" ) < 0 )
      throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("pattern: "+image+" does not contain placeholder '$$'") ;
    int i = image.indexOf( "*" ) ;
    int j = image.indexOf( "$$" ) ;
    if( j-i <= 1 )
      throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("beetween '*' and '$$' must be at least one character") ;
    if( "$$".equals(image.trim()) )
      throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("pattern which contains placeholder only is incorrect") ;
  }
  
  /**
   * Padding with spaces keeps leading and trailing asterisks from being lost, since split drops
   * trailing empty strings. For "a*b*c", the padded string splits into 3 pieces, which means 2
   * asterisks, so the result is false. "**" becomes " ** ", which splits to 3 pieces and also
   * gives false.
   */
  static boolean isOneAsterics(String image) {
    String s = " "+image+" " ;
    String[] ss = s.split("\\*") ;
    return ss.length-1 <= 1 ;
  }

  /**
   * The image's first and last characters are cut off. Line continuations are removed before
   * check, so a continuation backslash is not reported as unprotected. Validation runs on the
   * still-quoted text, and unquoting happens last.
   */
  protected void addPatternToDom( nl.cyrofen.util.DocumentFacade e, Token pattern ){
    if( pattern != null ){
      String pat = pattern.image.substring( 1, pattern.image.length()-1) ;
      pat = replaceRubish( pat ) ;
      check( pat ) ;
      pat = replacePattern( pat ) ;
      e.setAttribute( "regexp", pat ) ;
    }
  }

  /**
   * Deletes quoted special characters entirely, so checkPattern(String) rejects only unquoted
   * ones. For example, "a','b" becomes "ab" and passes, while "a,b" throws.
   */
  protected static String replacePattern2Check( String pattern ){
    if( pattern == null )
      return pattern ;
    return pattern.replaceAll( "','", "" ).replaceAll( "'\\('", "" ).replaceAll( "'\\)'", "" ).replaceAll( "'='", "" ).replaceAll( "'''", "" ).replaceAll( "'\"'", "" ).replaceAll( "'!'", "" ) ;
  }

  protected static String replacePattern( String pattern ){
    if( pattern == null )
      return pattern ;
    // In a replacement string "\\(" yields a literal "("; '(' ')' '=' '"' '!' ',' and ''' are
    // unquoted, and any other quote left makes this throw.
    String tmp = pattern.replaceAll( "'\\('", "\\(" ).replaceAll( "'\\)'", "\\)" ).replaceAll( "'='", "=" ).replaceAll( "'\"'", "\"" ).replaceAll( "'!'", "!" ).replaceAll( "','", "," ) ;
    // After the escaped quote ''' is set aside, any single quote still left was not part of a
    // recognised quoted character. For example, "a'('b" gives "a(b", and "a'x'b" throws.
    if( tmp.replaceAll( "'''", "" ).indexOf("'") >= 0 )
      throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("pattern or condition value can not contain symbol '''") ;
    return tmp.replaceAll( "'''", "'" ) ;
  }

  /**
   * Rejects each unquoted special character; it is meant to see text already passed through
   * replacePattern2Check.
   */
  protected static void checkPattern( String pattern ){
    if( pattern == null )
      return ;
    if( pattern.indexOf(",") >= 0 )
      throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("pattern can not contain character ','") ;
    if( pattern.indexOf("(") >= 0 )
      throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("pattern can not contain character '('") ;
    if( pattern.indexOf(")") >= 0 )
      throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("pattern can not contain character ')'") ;
    if( pattern.indexOf("=") >= 0 )
      throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("pattern can not contain character '='") ;
    if( pattern.indexOf("'") >= 0 )
      throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("pattern can not contain character '''") ;
    if( pattern.indexOf("\"") >= 0 )
      throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("pattern can not contain character '\"'") ;
    if( pattern.indexOf("!") >= 0 )
      throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("pattern can not contain character '!'") ;
  }

  // removes line continuations: a backslash followed by optional whitespace and a line break
  protected static String replaceRubish(String pattern) {
    if( pattern == null )
      return pattern ;
    // For example, "ab\\  \nc" (backslash, spaces, newline) becomes "abc". Whitespace after the
    // line break is kept.
    return pattern.replaceAll("\\\\\\s*[\r\n]","") ;
  }

  public static void main(String[] args){
    System.out.println(replaceRubish(" \\\n                    sdfsdfsdf")) ;
  }
  
  protected static void checkSingleSlash(String pattern, String location) {
    if( pattern == null )
      return ;
    // Each protected pair of backslashes becomes two spaces, so any backslash left over was
    // unpaired. "a\\\\b" passes, while three backslashes leave one behind and throw.
    String ss = pattern.replaceAll("\\\\\\\\","  ") ;
    if( ss.indexOf("\\") >= 0 ){
      throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("symbol '\\' have to be protected by symbol '\\' in "+location) ;
    }
  }

  public static void check( String pattern ){
    if( pattern == null )
      return ;
    checkSingleSlash( pattern, "pattern" ) ;
    if( !isOneAsterics(pattern) )
      throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("more than one asterisk in pattern: "+pattern) ;
    if( pattern.indexOf( "$$" ) < 0 )
      throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("pattern: "+pattern+" does not contain placeholder '$$'") ;
    int i = pattern.indexOf( "*" ) ;
    int j = pattern.indexOf( "$$" ) ;
    // k measures adjacency in either order. When "$$" follows "*", k=j-i, so "*$$" gives i=0, j=1,
    // k=1. Otherwise k=i-j-1, so "$$*" gives j=0, i=2, k=1. Both throw.
    int k = j-i > 0 ? j-i : (j+1-i) * -1 ;
    // The i >= 0 guard lets a pattern without any asterisk pass this test.
    if( i >= 0 && k == 1 )
      throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("beetween '*' and '$$' must be at least one character") ;
    if( "$$".equals(pattern.trim()) )
      throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("pattern which contains placeholder only is incorrect") ;
  }

  /**
   * The order matters. Continuations are removed first, then backslashes are checked, then
   * unquoted specials are rejected, and only then is the quoting undone for storage.
   */
  protected static String correctPattern( String pattern ){
    String tmpPattern = replaceRubish(pattern);
    checkSingleSlash( tmpPattern, "condition value"  ) ;
    checkPattern( replacePattern2Check(tmpPattern) ) ;
    return replacePattern(tmpPattern) ;
  }

  protected void addGraphType( Token type ){
    forceChild(dom, "graph").setAttribute( "graphicstype", type.image ) ;
  }

  protected void addGraphDataSeries( Column column ){
    addColumnToDom( column, forceChild(dom, "graph"), "chart-value" ) ;
  }

  protected void addTimeFrame( Token token ){
    dom.setAttribute( "timeframe", token.image ) ;
  }

  protected void addRegulation( Token token ){
    dom.setAttribute( "regulation", trim(token.image) ) ;
  }

  protected void addCustom( Token token ){
    dom.setAttribute( "custom", token.image ) ;
  }
  /**
   * SUBSET_TAG is both the type image that addColumn matches and the element name for subsets.
   */
  public static final String SUBSETS_TAG = "subsets" ;
  public static final String SUBSET_TAG = "subset" ;

  protected void addSubset( Column column ){
    addColumnToDom( column, forceChild(dom, SUBSETS_TAG), SUBSET_TAG ) ;
  }

  /**
   * processColumn also runs again inside addColumnToDom. A key containing "*" or "?" is rejected
   * after the column element has already been added.
   */
  protected nl.cyrofen.util.DocumentFacade addAspectColumnToDom( AspectColumn column, nl.cyrofen.util.DocumentFacade aDom, String aTag ){
    processColumn(column) ;
    nl.cyrofen.util.DocumentFacade e = addColumnToDom( column, aDom, aTag ) ;
    e.setAttribute( "alttype", "aspect" ) ;
    String key = column.getKey().image ;
    if( key != null ){
      if( key.indexOf("*") >= 0 )
        throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("pattern can not contain a following character '*'") ;
      if( key.indexOf("?") >= 0 )
        throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("pattern can not contain a following character '?'") ;
    }
    e.setAttribute( "key", key ) ;
    return e ;
  }

  /**
   * Period supplies "count" and limit supplies "time". A value that parses to zero throws
   * PearlException, and text that is not an integer makes Integer.valueOf throw
   * NumberFormatException.
   */
  protected void addTresholdColumnToDom( TresholdColumn column, nl.cyrofen.util.DocumentFacade aDom ){
    processColumn(column) ;
    nl.cyrofen.util.DocumentFacade e = addColumnToDom( column, aDom, "column" ) ;
    e.setAttribute( "alttype", "threshold" ) ;
    String count = column.getPeriod().image ;
    String time = column.getLimit().image ;
    if( Integer.valueOf(count).intValue() == 0 )
      throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("count in threshold report must be integer positive") ;
    if( Integer.valueOf(time).intValue() == 0 )
      throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("time in topn report must be integer positive") ;
    e.setAttribute( "count", count ) ;
    e.setAttribute( "time", time ) ;
  }

  protected void addTopnColumnToDom( TopnColumn column, nl.cyrofen.util.DocumentFacade aDom ){
    processColumn(column) ;
    nl.cyrofen.util.DocumentFacade e = addColumnToDom( column, aDom, "column" ) ;
    e.setAttribute( "alttype", "topn" ) ;
    String count = column.getCount().image ;

    if( Integer.valueOf(count).intValue() == 0 )
      throw new nl.cyrofen.datamining.pearl.exceptions.PearlException("count in topn report must be integer positive") ;

    String flag1 = column.getFlag1() == null ? null : column.getFlag1().image ;
    String flag2 = column.getFlag2() == null ? null : column.getFlag2().image ;

    // "^" in either flag gives ascending order, and "+" in either flag then adds otherlink=true.
    // Without "^", only "+" as flag1 gives descending with otherlink. "+" as flag2 alone sets
    // neither attribute.
    String sort = null ;
    String other = null ;
    if( "^".equals( flag1 ) || "^".equals( flag2 ) ){
      sort = "ascending" ;
      if( "+".equals( flag2 ) || "+".equals( flag1 ) )
        other = Boolean.toString(true) ;
    } else {
      if( "+".equals(flag1) ){
        sort = "descending" ;
        other = Boolean.toString(true) ;
      }
    }

    e.setAttribute( "count", count ) ;

    if( sort != null ){
      e.setAttribute( "sort", sort ) ;
    }

    if( other != null ){
      e.setAttribute( "otherlink", other ) ;
    }
  }

  /**
   * The type attribute is written only when getTypeID is non-null. The value and type token
   * positions are stored under "value" and "type" prefixes, for example valuebeginline.
   */
  protected nl.cyrofen.util.DocumentFacade addColumnToDom( Column column, nl.cyrofen.util.DocumentFacade aDom, String aTag ){
    processColumn(column) ;
    nl.cyrofen.util.DocumentFacade e = aDom.addChild(aTag);
    String type = column.getTypeID() ;
    if( type != null )
      e.setAttribute( "type", type ) ;
    e.setAttribute( "value", column.getValueID() ) ;
    addTokenToDom( column.getType(), e, "type" ) ;
    addTokenToDom( column.getValue(), e, "value" ) ;
    return e ;
  }

  /**
   * A null token adds nothing. Otherwise it writes five attributes, image and begin/end line and
   * column, each name prefixed as given.
   */
  protected void addTokenToDom( Token token, nl.cyrofen.util.DocumentFacade e, String prefix ){
    if( token != null ){
      String image = token.image ;
      String beginLine = String.valueOf( token.beginLine ) ;
      String endLine = String.valueOf( token.endLine ) ;
      String beginColumn = String.valueOf( token.beginColumn ) ;
      String endColumn = String.valueOf( token.endColumn ) ;
      e.setAttribute( prefix + "image", image ) ;
      e.setAttribute( prefix + "beginline", beginLine ) ;
      e.setAttribute( prefix + "endline", endLine ) ;
      e.setAttribute( prefix + "begincolumn", beginColumn ) ;
      e.setAttribute( prefix + "endcolumn", endColumn ) ;
    } 
  }

  /**
   * Get-or-create: returns the existing child with this tag, or adds one on first use.
   */
  protected nl.cyrofen.util.DocumentFacade forceChild(nl.cyrofen.util.DocumentFacade aDom, String tagName){
    nl.cyrofen.util.DocumentFacade e = aDom.getChild(tagName);
    if( e == null ){
      e  = aDom.addChild(tagName);
    }
    return e ;
  }

  protected void processColumn( Column column ){
    processor.perform( column ) ;
  }
}
