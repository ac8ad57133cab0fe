/*
 * Answers string lookups first from a map filled from a report object read from disk, then falls
 * back to a parent ResourceString wrapped in a decorator. The constructor builds the report path
 * from parentPath, a "reports" folder and the competence with dots replaced by slashes, reads it
 * for the locale and fills the map under fixed keys. Per-item report values are joined into single
 * delimited strings.
 */
package nl.cyrofen.util.i18n;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import nl.cyrofen.datamining.properties.parser.RegulationStaticReportObject;
import nl.cyrofen.datamining.properties.parser.javacc.ParseException;

public class ResourceStringImpl implements ResourceString {

	private ResourceString ctx = null;
	private Map bridge = new HashMap();

	public ResourceStringImpl(ResourceString parentCtx, String parentPath, String competence, Locale loc) throws ParseException, IOException {
		// The decorator keeps a null parent from failing, so a lookup that misses the map then
		// yields null.
		this.ctx = new ResourceStringDecorator(parentCtx);
		
		if ( competence == null ) {
			// With no competence the map stays empty, so every lookup goes to the parent.
			return;
		}
		
		competence = competence.replaceAll("\\.", "/");
		RegulationStaticReportObject obj =
			(RegulationStaticReportObject) RegulationStaticReportObject.read(parentPath + "reports" + File.separator + competence, loc);
			
		fillBridge(obj);
	}

	protected void fillBridge(RegulationStaticReportObject obj) {

		bridge.put("title", obj.getTitle());
		bridge.put("description", obj.getDescription());
		bridge.put("help.usage", obj.getHelpUsage());
		bridge.put("section", obj.getSection());
		bridge.put("time", obj.getTime());

		String strHelpDetail = "";
		String strParagraph = "";
		String strParagraphTitle = "";
		String strParagraphPrefixDetail = "";
		
		for (int i = 0; i < obj.getSize(); i++) {
			String helpDetail = obj.getHelpDetail(i);
			String[] paragraph = obj.getParagraphs(i);
			String paragraphTitle = obj.getParagraphTitle(i);
			String paragraphPrefixDetail = obj.getParagraphPrefixDetail(i);

			// Each item adds its value plus a delimiter, and a null value becomes the text "null";
			// titles "A" and "B" give "A;B;" before the trailing delimiter is removed.
			strHelpDetail += helpDetail + ",";

			strParagraphTitle += paragraphTitle + ";";
			strParagraphPrefixDetail += paragraphPrefixDetail + ";";
			strParagraph += serialize(paragraph) + ";";
		}

		// With zero items these keys map to an empty string.
		bridge.put("help.detail", wash(strHelpDetail, ","));
		bridge.put("paragraph.prefix.title", wash(strParagraphTitle, ";"));
		bridge.put("paragraph.prefix.helpdetail", wash(strParagraphPrefixDetail, ";"));
		bridge.put("paragraph", wash(strParagraph, ";"));

	}

	protected static String serialize(String[] paragraph) {
		if (paragraph == null) {
			return null;
		}

		String str = "";

		for (int i = 0; i < paragraph.length; i++) {
			str += paragraph[i] + ",";
		}

		return wash(str, ",");
	}

	/**
	 * Strips exactly one character, which matches the one-character delimiters passed here.
	 */
	protected static String wash(String str, String remove) {
		if (str != null && str.endsWith(remove)) {
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}

	/**
	 * @see nl.cyrofen.util.i18n.ResourceString#getString(java.lang.String)
	 */
	public String getString(String key) {
		String result = (String) bridge.get(key);
		// A key found in the map takes precedence over the parent.
		if (result == null && key != null) {
			result = ctx.getString(key);
		}
		return result;
	}

}
