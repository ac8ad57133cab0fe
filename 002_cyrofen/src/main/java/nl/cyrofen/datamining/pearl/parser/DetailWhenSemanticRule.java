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
 * Rejects a parsed document when any condition argument has type "detail" together with value
 * "when", throwing PearlException at the first such argument. Arguments of every argtype are
 * checked, and the method returns an empty list when no such argument is found.
 */
public class DetailWhenSemanticRule implements SemanticProcessor {

	public DetailWhenSemanticRule() {
		super();
	}

	protected DocumentFacade dom;
	protected String filename;

	public void setDom(DocumentFacade dom) {
		this.dom = dom;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void perform(DocumentFacade dom) {
		setDom(dom);
		checkConditionFields();
	}

	/**
	 * perform ignores the returned list, which stays empty; the check's only outcome is the
	 * exception.
	 */
	public List checkConditionFields() {
		DocumentFacade conditions = dom.getChild("conditions");
		if (conditions == null)
			return new LinkedList();
		List fields = new LinkedList();
		List xml_conditions = conditions.getChilds("condition");
		for (Iterator it = xml_conditions.iterator(); it.hasNext();) {
			DocumentFacade condition = (DocumentFacade) it.next();
			List arguments = condition.getChilds("argument");
			for (Iterator iterator = arguments.iterator(); iterator.hasNext();) {
				DocumentFacade argument = (DocumentFacade) iterator.next();
				String value_val = argument.getAttribute("value");
				String type_val = argument.getAttribute("type");
				// Both attributes must match, so detail/when throws but detail/other passes.
				// Putting the literal first means a missing attribute compares as false and does
				// not throw.
				if("detail".equals(type_val) && "when".equals(value_val))
					throw new PearlException("condition can not contain detail_when field");
			}
		}
		return fields;
	}

	/**
	 * Runs the check on a file at a fixed local path.
	 */
	public static void main(String args[]) {
		DocumentFacade root = loadDom("c:\\test.xml");
		DetailWhenSemanticRule sr = new DetailWhenSemanticRule();
		sr.perform(root);
	}

	/**
	 * Prints the time taken to read and wrap the document, and returns null after printing the
	 * trace of any failure.
	 */
	protected static DocumentFacade loadDom(String filename) {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder;
		Document document = null;
		DocumentFacade documentFacade = null;
		try {
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			long t_start = System.currentTimeMillis();
			FileInputStream fis = new FileInputStream(filename);
			try {
				documentBuilder = documentBuilderFactory.newDocumentBuilder();
				document = documentBuilder.parse(fis);
			} finally {
				fis.close();
			}
			documentFacade = new DocumentFacade(document);
			long t_end = System.currentTimeMillis();
			System.out.println("Time for read dom model: " + (t_end - t_start) + " m/sec.");
		} catch (SAXException sxe) {
			sxe.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (ParserConfigurationException e2) {
			e2.printStackTrace();
		}
		return documentFacade;
	}
}
