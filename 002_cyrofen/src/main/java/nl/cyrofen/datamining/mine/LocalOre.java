package nl.cyrofen.datamining.mine;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * This LocalOre extends Vector and implements Ore.
 * <ul>
 * <li>Now all data operations can return an Ore. or Ore's
 * <li>Local in-memory data lists can be supported by Ores, see additional constructors
 * </ul>
 */
public class LocalOre extends Vector implements Ore
{

    /**
     * Each element of this Vector is one row, normally a List of column values.
     */
    public LocalOre()
    {
        //
        // an empty Ore
        //
    }

    /**
     * Null rows are kept; a null Ore gives an empty LocalOre.
     */
    public LocalOre( Ore ze )
    {
        //
        // supports add(), basically only appends all rows of the passed Ore
        //
        add( ze );
    }

    /**
     * One row with a single column holding strRow.
     */
    public LocalOre( String strRow )
    {
        //
        // requires addStringAsNewRow()
        //
        addStringAsNewRow( strRow );
    }

    /**
     * Skips i rows; skipping past the end gives an empty enumeration. It reads this Vector
     * directly, so rows added later show up.
     */
    public OreEnumeration elements(int i)
    {
        Enumeration y = elements();
        //
        // skip started location
        //
        for ( int iy = i; iy > 0 && y.hasMoreElements(); iy-- ) y.nextElement();
        return new DefaultOreEnumeration( y );
    }

    /**
     * Adds rows of an Ore to this LocalOre, checks for null list
     * basically an append at the end.
     * @param ze - the ore to append
     */
    public final void add( Ore ze )
    {
        add( ze, true );
    }

    /**
     * Adds record set of the Ore passed to this LocalOre
     * @param ze - the ore to append
     * @param bNullOK - true = null elements are appended/false=skipped
     */
    public final void add( Ore ze, boolean bNullOK )
    {
        // Reads ze.elements(), so an ore that hands out a shared enumeration is consumed by this
        // call. Every row must be a List or a ClassCastException follows.
        if ( ze == null ) return;
        Enumeration y = ze.elements();
        while ( y.hasMoreElements() )
        {
            List lElement = (List)y.nextElement();
            if ( lElement != null || bNullOK )
            {
                // A List is not an Ore, so this is Vector.add and the row itself is stored, not
                // its columns.
                add( lElement );
            }
        }
    }

    /**
     * appends a single row, the passed list gets added to one row
     */
    public void addRow( List lElement )
    {
        add( lElement );
    }

    /**
     * An index past the end appends; an index equal to size also ends up at the end. A negative
     * index makes Vector throw ArrayIndexOutOfBoundsException.
     */
    public void addRow( int iIx, List lElement )
    {
        if ( iIx > size() )
        {
            add( lElement );
        }
        else
        {
            add( iIx, lElement );
        }
    }

    /**
     * Adds a single String to an element in the Ore_LocalOre
     * @param strElement - the element to add
     */
    public final void addStringAsNewRow( String strElement )
    {
        // A new single-column row.
        List lElement = new Vector();
        lElement.add( strElement );
        add( lElement );
    }

    /**
     * Adds anything you like to a single Row
     */
    public final void addAsNewRow( Object strElement )
    {
        List lElement = new Vector();
        lElement.add( strElement );
        add( lElement );
    }

    /**
     * doesn't do anything, there aren't any resources in LocalOre
     * @throws MinerException
     */
    public void free() throws MinerException
    {
        //
        // no resources to be freed, method not used
        //
    }

    /**
     * Searches for an equal string in a column of the stored rows
     *
     * @return the first row with a string equals to strValue in column iColumn or null if nothing was found
     */
    public List getRowForEqual( int iColumn, String strValue )
    {
        // Null rows and rows shorter than iColumn + 1 are skipped rather than failing.
        Enumeration y = elements();
        if ( y == null ) return null;
        if ( strValue == null ) return null;
        if ( iColumn < 0 ) return null;
        while ( y.hasMoreElements() )
        {
            List x = (List)y.nextElement();
            if ( x == null ) continue;
            if ( iColumn >= x.size() ) continue;
            // Cells are compared by their string form: a null cell matches "null", Integer 42
            // matches "42", but BigDecimal 42.0 does not.
            if ( strValue.equals( "" + x.get( iColumn ) ) )
            {
                return x;
            }
        }
        return null;
    }

    /**
     * returns the first column, first row as an Object
     *
     * @param ze - input from which we get the object
     * @return null-> no columns in first row or probably not first element
     */
    public static Object getFirstOreValue( Ore ze )
    {
        // Consumes the first row of ores that share one enumeration. A null ze or a null first row
        // throws NullPointerException.
        Enumeration y = ze.elements();

        if ( y.hasMoreElements() )
        {
            List x = (List)y.nextElement();
            return x.size() > 0 ? x.get( 0 ) : null;
        }
        return null;
    }

    /**
     * returns the first column, first row as a String
     *
     * @param ze - input from which we get the object
     * @return null-> no columns in first row or probably not first element
     */
    public static String getFirstOreValueAsString( Ore ze )
    {
        Enumeration y = ze.elements();

        if ( y.hasMoreElements() )
        {
            List x = (List)y.nextElement();
            // A null first cell throws NullPointerException instead of returning null.
            return x.size() > 0 ? x.get( 0 ).toString() : null;
        }
        return null;
    }

    /**
     * returns the first column, first row as an int
     *
     * @param ze - input from which we get the object
     * @return 0-> no first row
     */
    public static int getFirstOreValueAsInt( Ore ze )
    {
        Enumeration y = ze.elements();

        if ( y.hasMoreElements() )
        {
            List x = (List)y.nextElement();
            // An empty first row throws IndexOutOfBoundsException; "42.0" or other non-integer
            // text throws NumberFormatException. A stored 0 and no row both give 0.
            return Integer.parseInt( x.get( 0 ).toString() );
        }
        return 0;
    }

}
