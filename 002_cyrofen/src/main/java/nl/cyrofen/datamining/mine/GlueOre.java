package nl.cyrofen.datamining.mine;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * GlueOre is a dynamic ore that can
 * <ul>
 * <li>initially be glued with multiple enumerations (Ores) and get them together
 * as a single enumeration (Ore)
 * <li>the glued enumerations still contain their original content
 * </ul>
 */
public class GlueOre implements Ore, OreEnumeration
{

    /**
     * One enumeration per added Ore, kept in add order; a source is dropped once it is exhausted.
     */
    List d_lOres = new Vector();

    public void add( Ore ze )
    {
        if ( ze != null )
        {
            // Null ores are ignored. The Ore's enumeration is taken here, so rows it hands out
            // later are read from that point on.
            d_lOres.add(ze.elements(0));
        }
    }

    /**
     * Counts sources, not rows, including an exhausted one not yet dropped.
     */
    protected int size()
    {
        return d_lOres.size();
    }


    /**
     * returns this ore itself as the enumeration
     */
    public Enumeration elements()
    {
        return this;
    }

    public OreEnumeration elements(int ix)
    {
        //
        // skip started location
        //
        for ( int iy = ix; iy > 0 && hasMoreElements(); iy-- ) nextElement();
        return this;
    }

    public int gotoLast()
    {
        int iElements = 0;

        // Removes every source, so the glue is empty afterwards; the sum covers only rows not yet
        // read.
        while ( d_lOres.size() > 0 )
        {
            iElements += ((OreEnumeration)d_lOres.remove( 0 )).gotoLast();
        }

        return iElements;
    }

    public void free()
    {
        // Only drops references; free() is not called on the glued ores.
        d_lOres.clear();
    }
    
    public boolean hasMoreElements()
    {
        //
        // 1. still sources availlable ?
        //
        //
        // 1. yes, check sources for rows
        //
        if ( d_lOres.size() > 0 )
        {
            //
            // 2. no current row
            //
            if ( !( (OreEnumeration)d_lOres.get( 0 )).hasMoreElements() )
            {
                //
                // remove row, but check for next row in subsequent check
                //
                d_lOres.remove( 0 );
                // Recurses once per exhausted source in a row, so a long run of empty sources
                // deepens the stack.
                return hasMoreElements();
            }
            return true;
        }
        //
        // 2. no, no rows available anymore
        //
        return false;
    }

    public Object nextElement()
    {
        // When hasMoreElements is true the first source has a row, so it is read from there.
        return hasMoreElements()? ((OreEnumeration)d_lOres.get( 0 )).nextElement() : null;
    }

}
