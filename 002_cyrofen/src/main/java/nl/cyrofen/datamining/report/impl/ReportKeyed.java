package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * Basisimplementatie van een lijst van elementen per sleutel.
 */
public class ReportKeyed extends ReportElement implements nl.cyrofen.datamining.report.ReportKeyed {

    /**
     * De elementenlijst.
     */
    private Map d_hash = new Hashtable();

    /**
     * verkrijg de waarde van een element.
     *
     * @return element.
     */
    public nl.cyrofen.datamining.report.ReportElement getElement(String key){
         // Returns null when no element is stored under key. A null key throws
         // NullPointerException from Hashtable.
         return (nl.cyrofen.datamining.report.ReportElement) d_hash.get(key);
    }

    /**
     * zet de waarde van een element.
     *
     * @param ele element.
     */
    public void setElement(String key, nl.cyrofen.datamining.report.ReportElement ele){
        // Hashtable rejects null values, so a null element removes the key instead of being put. A
        // null key throws NullPointerException on either path.
        if(ele!=null){
            d_hash.put(key, ele);
        }else if(d_hash.containsKey(key)){
            d_hash.remove(key);
        }
    }

    /**
     * verkrijg de waarde van element name.
     *
     * @return element name.
     */
    public Iterator keys(){
         // Hashtable gives no ordering guarantee, so keys and elements come out in unspecified
         // order. Both iterators are views of the live map.
         return d_hash.keySet().iterator();
    }
    /**
     * verkrijg de waarde van element.
     *
     * @return element.
     */
    public Iterator elements(){
         return d_hash.values().iterator();
    }

    /**
     * Converteer deze list naar een HTML representatie.
     *
     * @return HTML representation of this element
     */
    public String toHTML(){
        return ReportFactory.getReportElmToHTML().elementToHTML(this);
    }

    /**
     * Converteer deze list naar een PDF representatie.
     *
     * @return PDF representation of this element
     */
    public Element toPDF(){
        return ReportFactory.getReportElmToPDF().elementToPDF(this);
    }

    /**
     * Converteer deze list naar een CSV representatie.
     *
     * @return CSV representation of this element
     */
    public String toCSV(){
        return ReportFactory.getReportElmToCSV().elementToCSV(this);
    }

}
