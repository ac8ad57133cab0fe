/*
 * Base for all report elements. It keeps a type string, a tooltip and a pair of image names for
 * the visible and hidden state. It also hands out sequence numbers from a single static counter
 * that every subclass shares.
 */
package nl.cyrofen.datamining.report.impl;

/**
 * The most low level part of every type of ReportElement
 */
public abstract class ReportElement
    implements nl.cyrofen.datamining.report.ReportElement {

    public static final String ELEMTYPE      = "type";
    public static final String ELEMTYPE_TEXT = "TEXT";
    public static final String ELEMTYPE_NUM  = "NUMERIC";

    // Type of ReportElement
    private String d_type = null;

    public String getType() {
        return d_type;
    }

    public void setType(String a_type) {
        d_type = a_type;
    }


    /**
     * These defaults apply until setVisibleImage or setHiddenImage replaces them.
     */
    protected String d_strImgVisible = "image.section_expanded";
    protected String d_strImgHidden = "image.section_collapsed";


    /**
     * The tooltip text if any
     */
    protected String d_strTooltip = null;

    public String getTooltip() {
	return d_strTooltip;
    }

    public void setTooltip(String strTooltip) {
	d_strTooltip = strTooltip;
	return ;
    }

    // Accessors for images
    public void setVisibleImage(String img) {
        d_strImgVisible = img;
    }

    public String getVisibleImage() {
        return d_strImgVisible;
    }

    public void setHiddenImage(String img) {
        d_strImgHidden = img;
    }

    public String getHiddenImage() {
        return d_strImgHidden;
    }

    /**
     * Not unique ID generator.
     */
    private static long d_lUnique = 0;

    /**
     * Increments before testing. At MAX_VALUE-3 the call returns MAX_VALUE-2; the next call
     * exceeds the limit and returns 0, and the call after that returns 1 again, so numbers repeat
     * after a wrap.
     */
    protected static long getUnique() {
      if ((++d_lUnique) > (Long.MAX_VALUE - 2))
        d_lUnique = 0;

      return d_lUnique;
    }
}
