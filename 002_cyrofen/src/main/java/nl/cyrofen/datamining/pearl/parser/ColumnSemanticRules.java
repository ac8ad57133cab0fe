package nl.cyrofen.datamining.pearl.parser;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.util.DocumentFacade;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Checks that the columns section of a parsed document holds at least one column whose type is not
 * "subset", and throws PearlException naming the file otherwise. perform stores the document
 * before checking, since getColumns reads the dom field.
 */
public class ColumnSemanticRules implements SemanticProcessor {

	protected DocumentFacade dom;
	protected String filename;

	public void setFilename(String filename) {
		this.filename = filename;
	}
	public void setDom(DocumentFacade dom) {
		this.dom = dom;
	}

	public void perform(DocumentFacade dom) {
		
		setDom(dom);
		
		//1 rule
		checkColumn();
	}

	/**
	 * Any column whose type is not "subset" sets the flag, including one with no type attribute.
	 * Types subset, subset throw, while subset, count pass; a missing columns element yields an
	 * empty list and so also throws.
	 */
	protected void checkColumn() {
		boolean subsetPresent = false;
		for(Iterator it = getColumns().iterator();it.hasNext(); ) {
			DocumentFacade column = (DocumentFacade)it.next(); 
			if(!"subset".equals(column.getAttribute("type")))
				subsetPresent = true;
		}
		if(!subsetPresent)
			throw new PearlException("column section can not be empty in file: " + filename);
	}

	/**
	 * Returns every child of the columns element, without filtering by tag name.
	 */
	protected List getColumns() {
		DocumentFacade columns = dom.getChild("columns"); 
		if(columns != null) {
			return columns.getChilds();
		}
		else
			return new LinkedList();
	}

	public static void main(String[] args) {
		DocumentFacade root = loadDom("c:\\cl.xml");
		ColumnSemanticRules sr = new ColumnSemanticRules();
		sr.perform(root); 
	}

	/**
	 * Unlike some sibling loaders, this one builds the facade inside the inner try; it still
	 * returns null after printing the trace of any failure.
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
				documentFacade = new DocumentFacade(document);
			} finally {
				fis.close();
			}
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
