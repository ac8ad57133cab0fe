/*
 * Checks a parsed document and rejects it when the columns section holds more than seven distinct
 * aspect columns, throwing PearlException. perform must store the document first, because
 * getColumns reads the dom field and not its argument. The file name is used only in the error
 * message, and it reads "null" if setFilename was never called.
 */
package nl.cyrofen.datamining.pearl.parser;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.util.DocumentFacade;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class AspectSemanticRule implements SemanticProcessor{

	protected String filename;
	public void setFilename(String filename) {
		this.filename = filename;
	}
	protected DocumentFacade dom;
	public void setDom(DocumentFacade dom) {
		this.dom = dom;
	}
	/**
	 * The limit is inclusive: seven distinct aspects pass and eight throw.
	 */
	public static final int MAX_UNIQUE_ASPECTS_COUNT = 7;
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.pearl.parser.SemanticProcessor#perform(nl.cyrofen.util.DocumentFacade)
	 */
	public void perform(DocumentFacade dom) {
		setDom(dom);
		int unique_counter = getUniqueAspects(getColumns().getChilds());
		if(unique_counter > MAX_UNIQUE_ASPECTS_COUNT)
			throw new PearlException("more than "+MAX_UNIQUE_ASPECTS_COUNT+" unique aspects(" + unique_counter + ")" + " in file " + filename);
	}
	protected DocumentFacade getColumns() {
		return dom.getChild("columns");
	}
	
	/**
	 * A field counts only when its alttype is "aspect", and aspects are told apart by "value.key".
	 * For example, (region, north), (region, north) and (region, south) give a count of 2.
	 */
	protected int getUniqueAspects(List fields) {
		Map aspects = new HashMap();
		for(Iterator it=fields.iterator();it.hasNext();){
			DocumentFacade field = (DocumentFacade)it.next();
			String alttype = field.getAttribute("alttype");
			if("aspect".equals(alttype)){
				String type = field.getAttribute("value");
				String value = field.getAttribute("key");
				aspects.put(type+"."+value, new Object());
			}
		}
		return aspects.keySet().size();
	}
	
	public static void main(String args[]){
		DocumentFacade root = loadDom("c:\\aspect.pearl");
		AspectSemanticRule sr = new AspectSemanticRule();
		sr.perform(root);
	}

	/**
	 * Prints the stack trace of any parse, I/O or configuration failure and then returns null; the
	 * input stream is closed in finally whether parsing succeeds or not.
	 */
	protected static DocumentFacade loadDom(String filename) {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder;
		Document document = null;
		DocumentFacade documentFacade = null;
		try {
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			FileInputStream fis = new FileInputStream(filename);
			try {
				documentBuilder = documentBuilderFactory.newDocumentBuilder();
				document = documentBuilder.parse(fis);
			} finally {
				fis.close();
			}
			documentFacade = new DocumentFacade(document);
		}
		catch(SAXException sxe){
		  sxe.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (ParserConfigurationException e2) {
			e2.printStackTrace();
		}
		return documentFacade;
	}

}
