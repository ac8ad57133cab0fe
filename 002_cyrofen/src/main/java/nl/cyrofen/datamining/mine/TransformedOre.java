package nl.cyrofen.datamining.mine;

import java.util.Enumeration;
import java.util.List;

/**
 * <code>TransformedOre</code>
 * is an ORE able to apply an overall transformation on rows of an underlying ORE-enumeration
 *
 */
public class TransformedOre implements Ore, OreEnumeration {
    Ore d_ore = null;
    OreEnumeration d_enumOre = null;
    OreTransformer d_transformer = null;
    /**
     * Construct with existing ore
     * @param transformer transformation applied to each row, may be null
     * @param ore underlying ore
     */
    public TransformedOre(OreTransformer transformer, Ore ore) {
        if (ore != null) {
            d_ore = ore;
            // The underlying enumeration is taken once here; a null ore leaves this enumeration
            // empty.
            d_enumOre = ore.elements(0);
        }
        d_transformer = transformer;
    }

    /**
     * Returns this ore as enumeration.
     *
     * @return     this enumeration
     */
    public Enumeration elements() {
        return elements(0);
    }
    /**  
     * Returns this enumeration after skipping the given number of elements.
     *
     * @param prefetch number of elements to skip
     * @return  this enumeration
     */ 
    public OreEnumeration elements(int prefetch) {
        int i = prefetch;
        // Skips on the shared enumeration; it never restarts, so repeated calls continue from the
        // current position.
        while (i > 0 && hasMoreElements()) {
            nextElement();
            i--;
        }
        return this;
    }
    /**
     * Returns true if there is at least one more element to return from
     * this enumeration.
     *
     * @return     true if there is another element to return.
     * @see        java.util.Enumeration#hasMoreElements
     */
    public boolean hasMoreElements() {
        return d_enumOre == null?false:d_enumOre.hasMoreElements();
    }
    /**
     * Returns the next row of the underlying enumeration, transformed
     * when a transformer is set.
     *
     * @see        java.util.Enumeration#nextElement
     */
    public Object nextElement() {
        if (d_enumOre == null) return null;
        List l = (List)d_enumOre.nextElement();
        // Rows must be Lists; a null transformer passes them through unchanged.
        return (d_transformer == null)?l:d_transformer.transformRecord(l);
    }

    public void free() throws MinerException {
        // Fields are cleared before freeing the underlying ore, so this enumeration reads as empty
        // even if that free throws.
        Ore ore = d_ore;
        d_ore = null;
        d_enumOre = null;
        d_transformer = null;
        if (ore != null) ore.free();
    }

    /**
     * move cursor past all remaining rows.
     *
     * @return number of rows that was passed
     */
    public int gotoLast() {
        int i = 0;
        while (hasMoreElements()) {
            // Every passed row still goes through the transformer.
            nextElement();
            i++;
        }
        return i;
    }
} //end of class TransformedOre
