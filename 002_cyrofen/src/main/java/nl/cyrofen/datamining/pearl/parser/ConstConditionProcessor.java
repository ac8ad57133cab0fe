package nl.cyrofen.datamining.pearl.parser;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import nl.cyrofen.util.DocumentFacade;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Rewrites condition arguments in place on the document by collapsing each pair of backslashes
 * into one. Constant arguments have their value attribute rewritten, and field arguments their
 * regexp attribute. Because the two passes touch different argtype values, their order in perform
 * does not change the result. Both pass methods return a fresh empty list, and their effect is the
 * rewrite of the shared document.
 */
public class ConstConditionProcessor implements SemanticProcessor {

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
		// protect \\ in constant values
		getConditionFields();
		
		// protect \\ pattern
		protectPattern();
	}


	/**
	 * Returns an empty list on every path; the useful work is the setAttribute call on each
	 * constant argument.
	 */
	public List getConditionFields() {
		DocumentFacade conditions = dom.getChild("conditions");
		if(conditions == null)
			return new LinkedList();
		List fields = new LinkedList();
		List xml_conditions = conditions.getChilds("condition");
		for(Iterator it = xml_conditions.iterator(); it.hasNext();){
			DocumentFacade condition = (DocumentFacade)it.next();
			List arguments = condition.getChilds("argument");
			for(Iterator iterator=arguments.iterator();iterator.hasNext();){
				DocumentFacade argument = (DocumentFacade)iterator.next();
				if("constant".equals(argument.getAttribute("argtype"))){
					String value_val = argument.getAttribute("value");
					value_val = protectString(value_val);
					argument.setAttribute("value", value_val);
				}
			}
		}
		return fields;
	}


	public List protectPattern() {
		DocumentFacade conditions = dom.getChild("conditions");
		if(conditions == null)
			return new LinkedList();
		List fields = new LinkedList();
		List xml_conditions = conditions.getChilds("condition");
		for(Iterator it = xml_conditions.iterator(); it.hasNext();){
			DocumentFacade condition = (DocumentFacade)it.next();
			List arguments = condition.getChilds("argument");
			for(Iterator iterator=arguments.iterator();iterator.hasNext();){
				DocumentFacade argument = (DocumentFacade)iterator.next();
				if("field".equals(argument.getAttribute("argtype"))){
					String regexp_val = argument.getAttribute("regexp");
					regexp_val = protectString(regexp_val);
					// An absent or empty regexp is left untouched, so no regexp attribute is
					// written for it.
					if(regexp_val == null || "".equals(regexp_val))
						continue;
					argument.setAttribute("regexp", regexp_val);
				}
			}
		}
		return fields;
	}
	
	/**
	 * A null input is returned as null, so callers may pass attributes that are missing.
	 */
	protected static String protectString(String str_value){
		if(str_value == null)
			return str_value;
		
		// protect replace simple double \\ to \
		String pattern_off = "\\\\\\\\";
		
		String new_value = str_value;
		
		new_value = new_value.replaceAll(pattern_off, "\\\\");
		return new_value;
	}

	
	public static void main(String args[]){
		DocumentFacade root = loadDom("c:\\test.xml");
		ConstConditionProcessor ccp = new ConstConditionProcessor();
		ccp.perform(root);
	}
	
	protected static DocumentFacade loadDom(String filename) {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder;
		Document document = null;
		DocumentFacade documentFacade = null;
		try {
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Parse time is measured from opening the stream to wrapping the document, and printed
			// in milliseconds.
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
			System.out.println("Time for read dom model: "+(t_end - t_start)+" m/sec.");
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
