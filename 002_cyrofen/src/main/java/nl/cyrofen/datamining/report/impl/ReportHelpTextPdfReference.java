package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import java.util.ArrayList;
import java.util.List;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * Basisimplementatie voor een help text pdf reference.
 */
public class ReportHelpTextPdfReference extends ReportHelpText implements nl.cyrofen.datamining.report.ReportHelpTextPdfReference {
    
    /**
     * Holds ReferenceTriplet entries in insertion order. The index taken by getParagraph,
     * getReference and getPage is the position in this list.
     */
    List references = new ArrayList(2);
    /**
     * Normalized pdf help text reference. Removes first slash.
     *
     */
    public String normalize(String reference) {
        // Only one leading slash is removed, so "//a.pdf" becomes "/a.pdf". A null reference
        // throws NullPointerException here.
        if(reference.startsWith("/")) {
            reference = reference.substring(1);
        }
        
        return reference;
    }

    /**
     * Converteer naar HMTL.
     *
     * @return a HTML representation of this element.
     */
    public String toHTML() {
        return ReportFactory.getReportElmToHTML().elementToHTML(this);
    }

    /**
     * Converteer naar PDF.
     *
     * @return a PDF representation of this element.
     */
    public Element toPDF() {
       // No PDF form is produced for this element, so callers receive null.
       return null;
    }

    /**
     * Converteer naar CSV.
     *
     * @return a CSV representation of this element.
     */
    public String toCSV() {
       return null;
    }

    /**
     * Add a reference
     * 
     * @param paragraph paragraph number in pdf file
     * @param reference file path
     * @param page page nr in doc
     */ 
    public void addReference(String paragraph, String reference, String page) {
        // The path is normalized before it is stored, so getReference never returns it with the
        // first leading slash.
        ReferenceTriplet referencetriplet = new ReferenceTriplet(paragraph, this.normalize(reference), page);
        this.references.add(referencetriplet);
    }

    /**
     * 
     * 
     * @return reference count
     */
    public int referenceCount() {
        return this.references.size();
    }

    /**
     * @return String number of paragraph 
     */ 
    public String getParagraph(int index) {
        // An index outside 0..referenceCount()-1 throws IndexOutOfBoundsException from the list.
        return ((ReferenceTriplet)this.references.get(index)).paragraph;
    }     

    /**
     * @return String referene path
     */ 
    public String getReference(int index) {
        return ((ReferenceTriplet)this.references.get(index)).reference;
    }     

    /**
     * @return String page number of help text file
     */ 
    public String getPage(int index) {
        return ((ReferenceTriplet)this.references.get(index)).page;
    }          
    
    /**
     * Class to hold pdf help text reference
     */ 
    private class ReferenceTriplet {
        String paragraph;
        String reference;
        String page;
        
        /**
         * Constructor
         * 
         * @param paragraph paragraph number in file
         * @param reference path in file
         * @param page page number in file
         */ 
        ReferenceTriplet(String paragraph, String reference, String page) {
            // Plain holder. The index getters read these fields directly.
            this.paragraph = paragraph;
            this.reference = reference;
            this.page = page;
        }
    }

}
