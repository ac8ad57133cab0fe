/*
 * Reads a schema-validated XML mapping file and answers page lookups for one named document and
 * its paragraphs. The schema directory comes from a JNDI environment entry read when the class
 * loads. getRootElement joins that directory with regulation.xsd, parses the file at location with
 * a PearlDomValidator and turns any parse, I/O or setup failure into a PearlException. The
 * two-argument constructor keeps the matching document element for getPages, while getProperty
 * parses the file again on every call.
 */
package nl.cyrofen.util.xml;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlProperties {

    protected static final String STR_PREFIX_FILE = "file:";

    protected static LogSink log = new NullLogger();

    public static void setLogSink(LogSink log)
    {
        XmlProperties.log = log;
    }

    protected String paragraph;

    protected String page;

    protected String attFileName;

    public void setParagraph(String paragraph) {
        this.paragraph = paragraph;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setAttFileName(String attFileName) {
        this.attFileName = attFileName;
    }

    /**
     * Null is stored unchanged. A path such as schemas/a.xsd becomes file:schemas/a.xsd, and one
     * that already starts with file: is kept as it is.
     */
    public static void setPathToSchema(String path) {
        if (path != null && !path.startsWith(STR_PREFIX_FILE)) {
            path = STR_PREFIX_FILE + path;
        }
        pathToSchema = path;
    }

    /**
     * This must stay above the static block, because static initializers run in text order and a
     * later '= null' would overwrite the value the block sets.
     */
    protected static String pathToSchema = null;
    
    protected String fileName;
    
    protected String location;
    
    protected Element map;

    static {
        // If the lookup fails, pathToSchema stays null and the schema is taken as a bare
        // regulation.xsd. The stack trace goes to the default NullLogger, since setLogSink cannot
        // run before class initialization ends.
        try {
            Context initCtx = new InitialContext();
			Context envCtx = (Context) initCtx.lookup("java:comp/env");
			String schema = (String) envCtx.lookup("insight-iview-xml-schema");
			setPathToSchema(schema);
        } catch (NamingException e) {
            log.printStackTrace(e);
        }
    }

    /**
     * Returns the directory part of a .xsd path with its trailing separator, so file:schemas/a.xsd
     * gives file:schemas/. Any other path is returned whole, and null gives an empty string.
     */
    public static String getPathToSchema() {
		if (pathToSchema == null){
			return "";
		}
		if (pathToSchema.endsWith(".xsd")) {
			if (pathToSchema.lastIndexOf("/") > 0) {
				return pathToSchema.substring(0, pathToSchema.lastIndexOf("/")+1);
			} else if (pathToSchema.lastIndexOf("\\") > 0) {
				return pathToSchema.substring(0, pathToSchema.lastIndexOf("\\")+1);
			}
		} 
        return pathToSchema;
    }

    /**
     * The three setters must run before getPagesMapping, which reads attFileName while it scans
     * the parsed file.
     */
    public XmlProperties(String fileName, String location)
    {
       this.fileName=fileName;
       this.location=location;
       this.setPage("page");
       this.setParagraph("paragraph");
       this.setAttFileName("filename");
       map=getPagesMapping();
    }

	/**
	 * Leaves fileName and map null, so getPages always returns "1", while getProperty still works.
	 */
	public XmlProperties(String location) {
		this.location=location;
	}

	/**
	 * differentPages has no effect; this behaves exactly like the two-argument constructor.
	 */
	public XmlProperties(String fileName, String location,boolean differentPages) {
		this(fileName, location);
		
	} // XmlProperties
    
    /**
     * Collects only direct element children and drops text, comments and other nodes; being a
     * HashSet, the result has no fixed order.
     */
    static Set getElements(Element element) {
    Set set = new HashSet();
    NodeList children = element.getChildNodes();
    for (int j=0; j<children.getLength(); j++) {
      Node node=children.item(j);
      if (node!=null) {
        if (node instanceof Element) {
          set.add(node);
        }
      }
    }
    return set;
  }

    Element getRootElement(String fileName)
    {
        Element root=null;
        File xmlFile = new File(fileName);
        // This sets a JVM-wide system property, so it also changes which DocumentBuilderFactory
        // other code in the same process gets.
        System.setProperty("javax.xml.parsers.DocumentBuilderFactory",
                           "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl");
        DocumentBuilderFactory factory =
        DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(true);
        factory.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage",
                             "http://www.w3.org/2001/XMLSchema");
        factory.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaSource",
                             getPathToSchema() + "regulation.xsd");
        Document document=null;
        try
        {
            DocumentBuilder builder =   factory.newDocumentBuilder();
            // Parse and I/O failures are thrown as a PearlException, as the validator throws its
            // errors.
            builder.setErrorHandler(new PearlDomValidator(location));
            document = builder.parse(xmlFile);
        }
        catch (SAXException e)
        {
            throw new PearlException("location: " + location + "\nerror exception: " + e.getMessage(), e);
        }
        catch (IOException e)
        {
            throw new PearlException("location: " + location + "\nerror exception: " + e.getMessage(), e);
        }
        catch (ParserConfigurationException e)
        {
            throw new PearlException("location: " + location + "\nerror exception: " + e.getMessage(), e);
        }
        if(document!=null)
            root=document.getDocumentElement();
        
        return root;
    }


    /**
     * Returns a direct child of the root whose attFileName attribute equals fileName, or null if
     * there is none. Because the set is unordered, which of several matching children is returned
     * is not fixed.
     */
    protected
    Element getPagesMapping()
    {
        Set elements = getElements(getRootElement(location));
        Iterator iter = elements.iterator();
        while (iter.hasNext())
        {
            Element el = (Element) iter.next();
            if (fileName.equals(el.getAttribute(attFileName)))
                return el;
        }
        return null;
    }
    
    /**
     * Returns the page attribute of a child of map whose paragraph attribute equals paragraphName.
     * A match without a page attribute yields "", since DOM getAttribute returns an empty string
     * for a missing attribute.
     */
    public String getPages(String paragraphName)
    {
        if (null!=map) {
            Set elements = getElements(map);
            Iterator iter = elements.iterator();
            while (iter.hasNext()) {
                Element el = (Element) iter.next();
                if (el.getAttribute(paragraph).equals(paragraphName)) {
                    return el.getAttribute(page);
                }
            }
        }
        return "1";
    }

    /**
     * Parses and validates the file anew on each call, and maps an absent or empty root attribute
     * to null.
     */
    public String getProperty(String name)
    {
        String str=getRootElement(location).getAttribute(name);
        if(!"".equals(str))
            return str;
        else
            return null;
    }	

}
