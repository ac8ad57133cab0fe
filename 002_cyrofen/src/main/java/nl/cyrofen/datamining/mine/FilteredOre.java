package nl.cyrofen.datamining.mine;

import java.util.Enumeration;
import java.util.List;

/**
 * FilteredOre brings two effects.
 * 1) the Ore has a Filter that will indicate for each element whether
 *    it needs to be used or not.
 * 2) the Ore can be "freed", which means all resources like RecordSets
 *    including the POJOs will be closed
 */
public class FilteredOre implements Ore, OreEnumeration
{
	/**
	 * The source enumeration is taken once in the constructor, so every elements() call continues
	 * from the current position instead of starting over.
	 */
	Ore				d_ore      = null;
	OreEnumeration	d_enumOre  = null;
	OreFilter		d_filter   = null;
	
	
    public FilteredOre(OreFilter aFilter, Ore o)
    {
    	super();

    	// With a null Ore the enumeration stays null and hasMoreElements always answers false.
    	if (o != null)
    	{
    		d_ore = o;
	    	d_enumOre  = o.elements(0);
	    }
	    d_filter = aFilter;
    }
	
    /**
     * Exposing the ore to use within a for listing caused by Java.
     * If you use this call, you don't free the enumeration
     */
    public Enumeration elements()
    {
    	return elements( 0 );
    }

    /**
     * Gets an OreEnumeration based on the Ore this Enumeration is based upon
     * this call guarantees that you have an enumeration that is based
     * upon the filter you defined before or after.
     */
    public OreEnumeration elements( int locationStart )
    {

    	//
        // skip started location
        //
        for ( int ix = locationStart; ix > 0 && hasMoreElements(); ix-- ) nextElement();
        // The skip counts only rows the filter accepts; zero or negative skips nothing. The same
        // object is returned, so all callers share one position.
        return this;
	}

    
    /*
     * @see java.util.Enumeration#hasMoreElements()
     * here we validate the existence of rows by the filter.
     */
    private List d_lCurrentRow = null;
	/**
	 * The accepted row is buffered, so repeated calls without nextElement do not advance the
	 * source.
	 */
	public boolean hasMoreElements()
	{
		if (d_enumOre == null) 
		{
			return false;
		}

		if ( d_lCurrentRow != null )
		{
			return true;
		}
		//
		// we load every row. Until we find the first one that has not been filterOut.
		// If we find one, we keep it until somebody requests it with nextElement()
		//
		while ( d_lCurrentRow == null && d_enumOre.hasMoreElements() )
		{
			// Rows must be Lists. A null row leaves the buffer empty and the loop reads on, so
			// null rows are always skipped.
			d_lCurrentRow = (List)d_enumOre.nextElement();
			if ( d_filter != null )
			{
				if ( d_filter.filterOut( d_lCurrentRow ) )
				{
					d_lCurrentRow = null;
				}
			}
		}
		return ( d_lCurrentRow != null );
	}

    /*
     * @see java.util.Enumeration#nextElement()
     */
    public Object nextElement()
    {
        List ret = hasMoreElements()? d_lCurrentRow  : null;
        // Emptying the buffer makes the next hasMoreElements fetch a new row.
        d_lCurrentRow = null;
        return ret;
    }

    public void free() throws MinerException
    {
    	// Fields are cleared before the source is freed, so this ore reports no more rows even if
    	// old.free() throws.
    	Ore old = d_ore;
        d_ore      = null;
    	d_filter   = null;
    	d_enumOre  = null;
        d_lCurrentRow = null;
    	if (old != null) old.free();
    }

    public int gotoLast()
    {
        int iElements = 0;

        while ( hasMoreElements() )
        {
            nextElement();
            iElements++;
        }
        return iElements;
    }

}
