package nl.cyrofen.datamining.mine;

import java.util.Enumeration;

/**
 * this Enumeration handles normal Java Vectors, Hashtables, ...
 * basically any reset of the list is not possible and at creation
 * the list is virtually fully used
 */
public class DefaultOreEnumeration implements OreEnumeration
{

    private Enumeration d_enum = null;

    /**
     * The enumeration is kept as given, so reading it elsewhere also advances this one.
     */
    public DefaultOreEnumeration(Enumeration enumY)
    {
        super();
        d_enum = enumY;
    }

    public boolean hasMoreElements()
    {
        return d_enum.hasMoreElements();
    }

    public Object nextElement()
    {
        // Returns null once exhausted instead of throwing, so a null result cannot be told apart
        // from a null element.
        return hasMoreElements() ? d_enum.nextElement() : null;
    }

    /**
     * gotoLast leads to the last element in the enumeration. Use this call sparingly.
     * It removes all elements from the initialised Ore, hence you need to
     * re-init the Ore in order to be able to do additional dig handling from here.
     */
    public int gotoLast()
    {
        // Counts only the elements still left, not those already read; afterwards nothing can be
        // read again.
        int iCount = 0;
        while ( d_enum.hasMoreElements() )
        {
            iCount++;
            d_enum.nextElement();
        }
        return iCount;
    }

    public static OreEnumeration make( Enumeration tt )
    {
        return new DefaultOreEnumeration( tt );
    }


}
