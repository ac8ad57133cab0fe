/*
 * Reads the per-document data that DomFiller wrote under "documents" and exposes it by index. The
 * constructor caches, for each "document" node in order, a map holding the node under "param" and
 * its "paragraph" children under "paragraphs". The indexed getters read attributes through that
 * cache, so document nodes added to the DOM afterwards are not seen.
 */
package nl.cyrofen.datamining.properties.parser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.SimpleLogger;
import nl.cyrofen.datamining.properties.parser.javacc.ParseException;
import nl.cyrofen.util.DocumentFacade;

public class RegulationStaticReportObject extends StaticReportObject implements RegulationPropertiesReportDefinition {
    protected List documents = new LinkedList();

    public RegulationStaticReportObject(DocumentFacade document) {
        super(document);
        DocumentFacade documentsNode = dom.getChild("documents");
        // Without a documents node the list stays empty and getSize() returns 0.
        if (documentsNode == null) {
            return;
        }
        Iterator it = documentsNode.getChilds("document").iterator();

        while (it.hasNext()) {
            Map doc = new HashMap();
            DocumentFacade d = (DocumentFacade) it.next();
            doc.put("param", d);
            doc.put("paragraphs", d.getChilds("paragraph"));
            documents.add(doc);
        }
    }

    public String getHelpTroubleshooting() {
        DocumentFacade troubleshooting = dom.getChild("help");
        return (troubleshooting != null ? troubleshooting.getAttribute("troubleshooting") : null);
    }

    public String[] getParagraphs(int i) {
        // i must lie in 0..getSize()-1; the strings keep the order of the paragraph nodes.
        List paragraphs = (List) ((Map) documents.get(i)).get("paragraphs");
        String[] result = new String[paragraphs.size()];
        Iterator it = paragraphs.iterator();
        int j = 0;
        while (it.hasNext()) {
            DocumentFacade df = (DocumentFacade) it.next();
            result[j] = df.getAttribute("value");
            j++;
        }
        return result;
    }

    public String getParagraphPrefixDetail(int i) {
        return (((DocumentFacade) ((Map) documents.get(i)).get("param"))).getAttribute("prefixdetail");
    }

    public String getHelpDetail(int i) {
        return (((DocumentFacade) ((Map) documents.get(i)).get("param"))).getAttribute("value");
    }

    public String getParagraphTitle(int i) {
        return (((DocumentFacade) ((Map) documents.get(i)).get("param"))).getAttribute("prefixtitle");
    }

    public int getSize() {
        return documents.size();
    }

    public static StaticReportObject read(String filename, Locale locale) throws ParseException, IOException {
        return read(filename, locale, null, new SimpleLogger(System.out), false);
    }

    /**
     * Parses with the base reader, then wraps the same DOM so that the document cache is built
     * from the freshly filled tree.
     */
    public static StaticReportObject read(String filename, Locale locale, DocumentFacade dom, LogSink log, boolean isFullMode) throws ParseException, IOException {
        StaticReportObject ret = StaticReportObject.read(filename, locale, dom, log, isFullMode);
        return new RegulationStaticReportObject(ret.dom);
    }
}
