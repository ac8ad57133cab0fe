package nl.cyrofen.datamining.pearl;

import java.util.Enumeration;
import java.util.List;

import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreEnumeration;

/**
 * The CubeOre class renders an Ore suitable for retrieving the Pearl data 
 * directly with its internal structure
 * 
 */
public class CubeOre implements Ore, OreEnumeration {
 
    /**
     * Creates a Cubic Ore
     * 
     * @param ore The ore to be handled like a cube
     * @param oyFill the filler receiving the rows
     * @param pearl the pearl providing the information
     */
    public CubeOre(Ore ore, OysterFill oyFill, Pearl pearl) {
        d_ore    = ore;
        if( null != d_ore ) {
            // The enumeration is obtained once. Every later call works on this same enumeration.
            d_enum = d_ore.elements(0);
        }
        d_oyFill = oyFill;
        d_pearl  = pearl;
    }
        
    /* (non-Javadoc)
     * @see nl.cyrofen.datamining.mine.Ore#elements()
     */
    public Enumeration elements() {
        return elements(0);
    }
    
    /* (non-Javadoc)
     * @see nl.cyrofen.datamining.mine.Ore#elements(int)
     */
    public OreEnumeration elements(int nr) {
        // Feeds up to nr rows to the filler and stops early when rows run out. A value of nr ≤ 0
        // feeds nothing. Returns this so the caller continues on the same enumeration.
        int iTimes = nr;
        if( null != d_enum ) {
            for(int i = 0; i < iTimes; i++) {
                if( !d_enum.hasMoreElements() )
                    break;
                handleRow( d_enum.nextElement() );
            }
        }
        return this;
    }
    
    /* (non-Javadoc)
     * @see nl.cyrofen.datamining.mine.Ore#free()
     */
    public void free() throws MinerException {
        // After free, hasMoreElements gives false and nextElement gives null. A second call skips
        // freeing the wrapped ore.
        d_enum = null;
        if( null != d_ore )
            d_ore.free();
        d_ore    = null;
        d_oyFill = null;
        d_pearl  = null;
    }


    
    /* (non-Javadoc)
     * @see nl.cyrofen.datamining.mine.OreEnumeration#hasMoreElements()
     */
    public boolean hasMoreElements() {
        if( null == d_enum )
            return false;
        return d_enum.hasMoreElements();
    }
    
    /* (non-Javadoc)
     * @see nl.cyrofen.datamining.mine.OreEnumeration#nextElement()
     */
    public Object nextElement() {
        // Returns the next row without passing it to the filler. Only elements(int) and gotoLast
        // fill.
        if( null == d_enum )
            return null;
        return d_enum.nextElement();
    }
    
    /* (non-Javadoc)
     * @see nl.cyrofen.datamining.mine.OreEnumeration#gotoLast()
     */
    public int gotoLast() {
        // Drains all remaining rows into the filler. The return value is the number of rows
        // handled by this call, not a position.
        int iCount = 0;
        if( null != d_enum ) {
            while( d_enum.hasMoreElements() ) {
                handleRow(d_enum.nextElement());
                iCount++;
            }
        }
        return iCount;
    }

    /**
     * Handles one row at a time
     * 
     * @param o The object holding the data
     */
    protected void handleRow(Object o) {
        // Each row must be a List, or a ClassCastException is thrown. Without a filler, rows are
        // consumed and dropped.
        if( null != d_oyFill )
            d_oyFill.fillRow(d_pearl, ((List)o), true); 
    }

    Ore d_ore  = null;
    OreEnumeration d_enum = null;
    OysterFill d_oyFill = null;
    Pearl      d_pearl  = null;
    
    boolean d_bCubeSkipped = true;

}
