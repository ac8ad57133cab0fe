package nl.cyrofen.datamining.pearl.parser;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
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
 * Checks a parsed document's graph section against its columns section. Every data series must
 * match a column by both type and value, and a pie graph may hold only one series. perform stores
 * the document, gets the series list, which runs the pie check, gets the columns, and then checks
 * each series in document order. The first failure throws PearlException.
 */
public class DataSeriesSemanticRules implements SemanticProcessor {

	public DataSeriesSemanticRules() {
		super();
	}

	protected String filename;
	public void setFilename(String filename) {
		this.filename = filename;
	}
	protected DocumentFacade dom;
	public void setDom(DocumentFacade dom) {
		this.dom = dom;
	}
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.pearl.parser.SemanticProcessor#perform(nl.cyrofen.util.DocumentFacade)
	 */
	public void perform(DocumentFacade dom) {
		setDom(dom);
		List dataseries = getDataSeries();
		List columns = getColumns();
		for(Iterator it=dataseries.iterator();it.hasNext();){
			DocumentFacade data_series = (DocumentFacade)it.next();
			checkContain(columns, data_series);
		}
	}
	protected List getColumns() {
		DocumentFacade columns = dom.getChild("columns");
		if(columns != null) {
			return columns.getChilds();
		}
		else
			return new LinkedList();
	}
	protected List getDataSeries() {
		DocumentFacade graph = dom.getChild("graph");
		// A document with no graph element yields an empty series list, so perform checks nothing
		// and passes.
		if(graph == null)
			return new ArrayList();
		String graphicstype = graph.getAttribute("graphicstype");
		if(graph != null) {
			// The graphicstype test ignores case, so "PIE" is caught too, and every child of graph
			// counts as a series.
			if("pie".equalsIgnoreCase(graphicstype) && graph.getChilds().size() > 1){
				throw new PearlException("pie chart can contain only one dataseries");
			}
			return graph.getChilds();
		}
		else
			return new LinkedList();
	}
	/**
	 * Returns true at the first column whose type and value both equal the series' own; it never
	 * returns false and throws instead. A series amount/total matches column amount/total, but not
	 * amount/avg.
	 */
	protected boolean checkContain(List columns, DocumentFacade series) {
		String type = series.getAttribute("type");
		String value = series.getAttribute("value");
		for(Iterator it=columns.iterator();it.hasNext();){
			DocumentFacade col = (DocumentFacade)it.next();
			String type2 = col.getAttribute("type");
			String value2 = col.getAttribute("value");
			if(type.equals(type2))
				if(value.equals(value2))
					return true;
		}
		throw new PearlException("data-series: "+type+"_"+value+" do not enter in column section" + " in file: " + filename);
	}

	public static void main(String args[]){
		DocumentFacade root = loadDom("c:\\ds.xml");
		DataSeriesSemanticRules sr = new DataSeriesSemanticRules();
		sr.perform(root);
	}

	protected static DocumentFacade loadDom(String filename) {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder;
		Document document = null;
		DocumentFacade documentFacade = null;
		try {
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// try-with-resources closes the stream before the document is wrapped, and any failure
			// leaves the method returning null.
			try (FileInputStream fis = new FileInputStream(filename)) {
				documentBuilder = documentBuilderFactory.newDocumentBuilder();
				document = documentBuilder.parse(fis);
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
