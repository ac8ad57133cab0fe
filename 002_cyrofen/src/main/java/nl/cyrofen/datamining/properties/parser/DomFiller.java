/*
 * Writes parsed report values into a DocumentFacade tree. Scalar values become attributes at once,
 * either on the root or on a "help" child that forceChild creates on first use. The list values
 * are only stored until fillDocumentSection, which must be called after them and builds one
 * "document" node per help-detail entry under "documents".
 */
package nl.cyrofen.datamining.properties.parser;

import nl.cyrofen.util.DocumentFacade;

public class DomFiller {

    protected DocumentFacade dom;

    public DomFiller(DocumentFacade dom) {
        this.dom = dom;
    }
    /**
     * An empty helpDetail default means fillDocumentSection writes no documents if it is never
     * set; the other arrays default to null and are skipped. Collector can still pass null.
     */
    protected String[] helpDetail = new String[0];
    /**
     * Null means the key was absent, and fillDocumentSection then leaves out the matching
     * attribute or paragraph nodes.
     */
    protected String[][] paragraphs = null;
    protected String[] details = null;
    protected String[] titles = null;

    protected void addTitle(String value) {
        dom.setAttribute("title", value);
    }

    protected void addDescription(String value) {
        dom.setAttribute("description", value);
    }

    protected void addSection(String value) {
        dom.setAttribute("section", value);
    }

    protected void addHelpUsage(String value) {
        forceChild(dom, "help").setAttribute("usage", value);
    }

    protected void addHelpDetail(String[] value) {
        helpDetail = value;
    }

    protected void addHelpTroubleshooting(String value) {
        forceChild(dom, "help").setAttribute("troubleshooting", value);
    }

    protected void addTime(String value) {
        dom.setAttribute("time", value);
    }

    protected void addParagraph(String[][] value) {
        paragraphs = value;
    }

    protected void addParagraphPrefixTitle(String[] value) {
        titles = value;
    }

    protected void addParagraphPrefixHelpDetail(String[] value) {
        details = value;

    }

    /**
     * The index i ties the arrays together: details[i], titles[i] and paragraphs[i] go onto the
     * node for helpDetail[i]. Each non-null array needs at least helpDetail.length entries, or
     * ArrayIndexOutOfBoundsException is thrown. Example: helpDetail {/a, /b} with paragraphs {{x,
     * y}, {z}} yields two document nodes, the first with two paragraph children.
     */
    protected void fillDocumentSection() {
        validateParagraphMapping();
        DocumentFacade documentsNode = forceChild(dom, "documents");

        if (helpDetail != null) {
            for (int i = 0; i < helpDetail.length; i++) {
                DocumentFacade documentNode = documentsNode.addChild("document");
                documentNode.setAttribute("value", helpDetail[i]);

                if (details != null) {
                    documentNode.setAttribute("prefixdetail", details[i]);
                }
                if (titles != null) {
                    documentNode.setAttribute("prefixtitle", titles[i]);
                }

                if (paragraphs != null) {
                    // A null inner group adds no paragraph nodes for that document.
                    for (int k = 0; paragraphs[i] != null && k < paragraphs[i].length; k++) {
                        DocumentFacade paragraphNode = documentNode.addChild("paragraph");
                        paragraphNode.setAttribute("value", paragraphs[i][k]);
                    }
                }
            }
        }
    }

    protected void validateParagraphMapping() {
        int helpDetailCount = 0;
        int paragraphCount = 0;
        int detailCount = 0;
        int titleCount = 0;

        if (helpDetail != null) {
            helpDetailCount = helpDetail.length;
        }
        if (paragraphs != null) {
            paragraphCount = paragraphs.length;
        }
        if (details != null) {
            detailCount = details.length;
        }
        if (titles != null) {
            titleCount = titles.length;
        }
    }

    /**
     * Returns the existing child if there is one, so repeated calls reuse a single "help" or
     * "documents" node instead of adding siblings.
     */
    protected DocumentFacade forceChild(DocumentFacade dom, String nodeName) {
        DocumentFacade ret = dom.getChild(nodeName);
        if (ret == null) {
            ret = dom.addChild(nodeName);
        }
        return ret;
    }
}
