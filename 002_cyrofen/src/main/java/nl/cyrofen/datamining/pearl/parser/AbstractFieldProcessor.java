/*
 * Builds a lookup table from an input (type, value) pair to an output (type, value) pair, then
 * uses it to classify parsed columns. The table comes either from two ini-style mapping files plus
 * a token bundle, or from an XML element with map/input/output children. perform builds the same
 * key from a Column's type and value tokens, compares the tokens with the mapped pair and calls
 * one type hook and one value hook, which subclasses implement. Columns with no table entry get
 * typeEqual and valueEqual. Only the constructors fill the table, so a no-argument instance treats
 * every column as unchanged.
 */
package nl.cyrofen.datamining.pearl.parser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import nl.cyrofen.datamining.pearl.parser.javacc.Column;
import nl.cyrofen.util.DocumentFacade;
import nl.cyrofen.util.IniProperties;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public abstract class AbstractFieldProcessor implements FieldProcessor {
	
	/**
	 * Keys come from createKey and values are two-element arrays {toType, toValue}, where either
	 * element may be null; a later add with the same key replaces the earlier entry.
	 */
	private Map bridge = new HashMap();
	
	public AbstractFieldProcessor() {
	}
	
	public AbstractFieldProcessor(String mapping, String type_mapping_file, String bundle) {
		// Each IniProperties gets the Class object for this class, which is looked up on first use
		// and then kept in the static field.
		IniProperties map = new IniProperties(mapping,(abstractFieldProcessorClass == null ? (abstractFieldProcessorClass = loadClassByName("nl.cyrofen.datamining.pearl.parser.AbstractFieldProcessor")) : abstractFieldProcessorClass));
		IniProperties type_map = new IniProperties(type_mapping_file,(abstractFieldProcessorClass == null ? (abstractFieldProcessorClass = loadClassByName("nl.cyrofen.datamining.pearl.parser.AbstractFieldProcessor")) : abstractFieldProcessorClass));
		IniProperties bundleMap = new IniProperties(bundle,(abstractFieldProcessorClass == null ? (abstractFieldProcessorClass = loadClassByName("nl.cyrofen.datamining.pearl.parser.AbstractFieldProcessor")) : abstractFieldProcessorClass));
		// The provider translates every raw entry read below, and its null result decides whether
		// the loop ends or an entry is skipped.
		TokenProvider provider = new TokenProvider((pearlParserConstantsClass == null ? (pearlParserConstantsClass = loadClassByName("nl.cyrofen.datamining.pearl.parser.PearlParserConstants")) : pearlParserConstantsClass), bundleMap);
		
		// Reads indexed entries value.0, value.1 and so on, and stops at the first index where the
		// provider yields null for the value entry.
		for(int i=0;true;i++){
			String key = trim((String)map.get("value."+i));
			String from = provider.get(key);
			if(from == null)
				break;
			// The same index pairs the source type from the first file with the target type and
			// value from the type-mapping file; an entry is added only when at least one target
			// part is non-null.
			String left = provider.get(trim((String)map.get("type."+i)));
			String left_mapped = provider.get(trim((String)type_map.get("type."+i)));
			String value = provider.get(trim((String)type_map.get("value."+i)));
			if(left_mapped != null || value != null)
				add(left, from, left_mapped, value);
		}
		
	}
	
	public AbstractFieldProcessor(DocumentFacade mapping) {
		List childs = mapping.getChilds("map");
		for(Iterator it = childs.iterator();it.hasNext();){
			DocumentFacade map = (DocumentFacade)it.next();
			DocumentFacade input = map.getChild("input");
			DocumentFacade output = map.getChild("output");
			String from_type = input.getAttribute("type");
			String from_value = input.getAttribute("value");
			String to_type = output.getAttribute("type");
			String to_value = output.getAttribute("value");
			// A map whose output has neither a type nor a value adds nothing, so such columns fall
			// into perform's unmapped branch.
			if(to_type == null && to_value == null)
				continue;
			add(from_type,from_value, to_type, to_value);
		}
	}

	public void perform(Column column) {
		// Either token may be missing, and then null is used as its text, which createKey handles.
		String seekType = column.getType() != null ? column.getType().image : null;
		String seekValue = column.getValue() != null ? column.getValue().image : null;
		String hash = createKey(seekType, seekValue);
		String[] o = (String[])bridge.get(hash);
		
		if(o != null){
			String[] ar = o;
			String type = ar[0];
			String value = ar[1];
			// The branches are tried in order; for example, column type null with mapped type
			// "num" calls typeAbsent(column, "num"), "str" with null calls typePresent, "str" with
			// "num" calls typeChange, and two nulls or two equal strings call typeEqual.
			if(seekType == null && type != null)
				typeAbsent(column, type);
			else if(seekType != null && type == null)
				typePresent(column);
			else if(seekType != null && !seekType.equals(type))
				typeChange(column, type);
			else 
				typeEqual(column);
	
			// The value is classified by the same four rules, independently of the type result.
			if(seekValue == null && value != null)
				valueAbsent(column, value);
			else if(seekValue != null && value == null)
				valuePresent(column);
			else if(seekValue != null && !seekValue.equals(value))
				valueChange(column, value);
			else
				valueEqual(column);
		}else{
			typeEqual(column);
			valueEqual(column);
		}
		
	}

	protected String trim(String s) {
		if(s != null)
			return s.trim();
		return null;
	}
	
	protected void add(String fromType, String fromValue, String toType, String toValue) {
		bridge.put(createKey(fromType , fromValue), new String[]{toType, toValue});
	}
	
	protected String createKey(String type, String value) {
		// A non-empty type gives "type.value", e.g. ("date", "x") becomes "date.x"; a null or
		// empty type gives the value alone, so ("", "x") and (null, "x") share the key "x".
		return (type != null && !"".equals(type)) ? type+"."+value : value;
	}
	
	protected abstract void typePresent(Column column);
	
	protected abstract void valuePresent(Column column);
	
	protected abstract void typeAbsent(Column column, String type);
	
	protected abstract void valueAbsent(Column column, String value);
	
	protected abstract void typeChange(Column column, String type);
	
	protected abstract void valueChange(Column column, String value);
	
	protected abstract void valueEqual(Column column);

	protected abstract void typeEqual(Column column);
	
    /**
     * Parses an XML file at a fixed local path, builds a LoggerFieldProcessor from its first
     * mapping element, then prints the first byte of the classpath resource mapping.xml.
     */
    public static void main(String args[]) throws IOException {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();

		File f = new File("c:\\mapping.xml");
		Document document = null;
		try {
			// External general and parameter entities are turned off before the builder is
			// created, because the features only take effect on builders made afterwards.
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			document = documentBuilder.parse(f);
			DocumentFacade documentFacade = new DocumentFacade(document);
			List childs = documentFacade.getChilds("mapping");
			int size = childs.size();
			DocumentFacade mapping = (DocumentFacade)childs.get(0);
			new LoggerFieldProcessor(mapping);
		}
		catch (SAXException sxe){
		   // Error generated during parsing
		   sxe.printStackTrace();
		}
		catch (IOException ioe){
		   // I/O error
		   ioe.printStackTrace();
		}
		catch (ParserConfigurationException pce){
		        // Parser with specified options can't be built
		   pce.printStackTrace();
		}
        
        InputStream is = (abstractFieldProcessorClass == null ? (abstractFieldProcessorClass = loadClassByName("nl.cyrofen.datamining.pearl.parser.AbstractFieldProcessor")) : abstractFieldProcessorClass).getResourceAsStream("mapping.xml");
		int r;
		r = is.read();
		System.out.println(r);
        
	}
	
	/**
	 * A ClassNotFoundException is turned into NoClassDefFoundError, an unchecked Error, so the
	 * constructor and field initialiser call sites need no checked-exception handling.
	 */
	static Class loadClassByName(String s)
    {
        Class class1;
        try
        {
            class1 = Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return class1;
    }

    /**
     * Shared by all instances, these are filled on first use by the conditional expressions above
     * and reused after that.
     */
    static Class abstractFieldProcessorClass;
    static Class pearlParserConstantsClass;
}
