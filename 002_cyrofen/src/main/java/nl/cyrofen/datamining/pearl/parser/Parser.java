/*
 * Builds a DOM document from a pearl source file, with optional field rewriting rules taken from
 * the bundled field-processing-rules.xml. The constructor reads that resource and looks up named
 * mapping elements, wrapping each found mapping in a field processor added to a shared container.
 * read() hands that container to a DomBuilder, then runs the semantic processors over the finished
 * document.
 */
package nl.cyrofen.datamining.pearl.parser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import nl.cyrofen.datamining.pearl.parser.javacc.ParseException;
import nl.cyrofen.util.DocumentFacade;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class Parser { 
  
  /**
   * Any replacement value other than 1 or 2 adds no replace processor, so 0 or an unknown value
   * behaves the same.
   */
  public static final int REPLACE_OFF       = 0;
  public static final int REPLACE_TO_IVIEW  = 1;
  public static final int REPLACE_TO_WIZARD = 2;

  protected FieldProcessorContainer fieldProcCont= new FieldProcessorContainer();
  protected SemanticProcessor       semanticProcCont= new SemanticProcessorContainer();
  
  /**
   * The rules resource is reparsed on every construction; with forWindows false and REPLACE_OFF,
   * no field processors are added.
   */
  public Parser(boolean forWindows, int replacement)
  {
    DocumentFacade doc= loadDomConfig();
    if (forWindows)
    {
      DocumentFacade mapping= getMapping(doc, "log-config");
      LoggerFieldProcessor lfp= new LoggerFieldProcessor(mapping);
      fieldProcCont.add(lfp);
    }
    DocumentFacade mapping= null;
    if (replacement == Parser.REPLACE_TO_IVIEW)
      mapping= getMapping(doc, "to-iview");
    if (replacement == Parser.REPLACE_TO_WIZARD)
      mapping= getMapping(doc, "to-wizard");
    if (mapping != null)
    {
      ReplaceFieldProcessor rfp= new ReplaceFieldProcessor(mapping);
      fieldProcCont.add(rfp);
    }
  }
  
  /**
   * Returns the first child "mapping" whose name attribute equals the argument, or null when none
   * matches; calling equals on the argument avoids failing on a missing attribute.
   */
  protected DocumentFacade getMapping(DocumentFacade cfg, String name)
  {
    List<DocumentFacade> mappings= cfg.getChilds("mapping");
    for (DocumentFacade mapping: mappings)
    {
      if (name.equals(mapping.getAttribute("name")))
        return mapping;
    }
    return null;
  }

  protected DocumentFacade loadDomConfig()
  {
    try
    {
      DocumentBuilder builder= DocumentBuilderFactory.newInstance().newDocumentBuilder();
      // The class is resolved once and cached in the static field, and the resource is looked up
      // through it.
      Document         doc= builder.parse( (parserClass == null ? parserClass= classForName("nl.cyrofen.datamining.pearl.parser.Parser") : parserClass) 
                                                                 .getResourceAsStream("field-processing-rules.xml") );
      return new DocumentFacade(doc);
    }
    catch (SAXException e)
    {
      throw new IllegalStateException("Cannot parse field-processing-rules.xml", e);
    }
    catch (IOException e)
    {
      throw new IllegalStateException("Cannot read field-processing-rules.xml", e);
    }
    catch (ParserConfigurationException e)
    {
      throw new IllegalStateException("Cannot create a document builder", e);
    }
  }

  /**
   * Failures are printed, not thrown, so callers may get an empty or partly built document.
   */
  public DocumentFacade read(String fileName)
  {
    Document doc= null;
    try
    {
      doc= DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException e)
    {
      e.printStackTrace();
    }
    DocumentFacade documentFacade= new DocumentFacade(doc);
    try
    {
      DomBuilder domBuilder= new DomBuilder(documentFacade, fileName);
      domBuilder.setProcessor(fieldProcCont);
      domBuilder.parse();
      // Skipped if parsing throws, since the exception leaves the try block first.
      semanticProcCont.perform(documentFacade);
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (ParseException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return documentFacade;
  }

  public static void main(String[] args)
  {
    Parser parser= new Parser(true, Parser.REPLACE_TO_IVIEW);
    parser.read("c:\\rep.pearl");
  }
  
  // Lazily resolved class used to locate the processing rules resource
  static Class parserClass;

  /**
   * Turns the checked ClassNotFoundException into an unchecked error, so callers need no catch.
   */
  static Class classForName(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch (ClassNotFoundException cnfe)
    {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
}
