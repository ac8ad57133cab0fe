/*
 * Holds a reference to a GEM item as a long index plus an optional resolved GemItem. Equality and
 * hashing use only the index, so a Reference built from an index alone matches one built from the
 * item. The "as..." accessors return the held item cast to a specific Gem type. They give null
 * when no item is set and throw ClassCastException when the item is of another type.
 */
package nl.cyrofen.cea.gensub.generating.model;

import java.io.Serializable;

public class Reference implements Serializable
{
    /**
     * Identity of the reference. It stays 0 until a constructor or setItem sets it.
     */
    protected long d_ix = 0;
    /**
     * Null when built from an index only. setItem(null) clears it but keeps the previous index.
     */
    protected GemItem d_item = null;

	public Reference(long aIndex)
	{
		d_ix = aIndex;
	}

	public Reference(GemItem aNode)
	{
		d_item = aNode;
		// aNode must not be null, because its index is read at once.
		d_ix = d_item.getIndex();
	}

	/**
	 * Sets the referenced item and takes over its GEM index when it is not null.
	 * 
	 * @param aNode the referenced item.
	 */
	public void setItem(GemItem aNode)
	{
		d_item = aNode;
		if (d_item != null) {
			d_ix = d_item.getIndex();
		}
	}

    public String  toString() { return String.valueOf(d_ix); }

	public long getIndex()
	{
		return d_ix;
	}
	
	public int hashCode()
	{
		// Hashes the boxed index, so the hash agrees with equals, which also looks only at d_ix.
		return (new Long(d_ix)).hashCode();
	}
	
	public boolean equals(Object aNode)
	{
		boolean b_result = false;
		
		if (aNode != null && aNode instanceof Reference) {
			Reference reference = (Reference) aNode;
	    	// The held items are ignored. For example, new Reference(5) equals a Reference
	    	// wrapping an item whose getIndex() is 5.
	    	b_result = d_ix == reference.d_ix;
		}
		
	    return b_result;
	}
	
// =========================================================================
// Casting.
// =========================================================================
	
    public GemItem getItem()                    { return d_item;                            }
    /**
     * A null item casts to null. An item of a different class throws ClassCastException.
     */
    public GemDimension asDimension()           { return (GemDimension)getItem();           }
    public GemDimension.EventType asEventType() { return (GemDimension.EventType)getItem(); }
    public GemTable.ObjectType asObjectType()   { return (GemTable.ObjectType)getItem();    }
    public GemTable.PlatformType asPlatformType(){ return (GemTable.PlatformType)getItem(); }
    public GemTable.SuccessClass asSuccessClass(){ return (GemTable.SuccessClass)getItem(); }
    public GemDimension.Period asPeriod()       { return (GemDimension.Period)getItem();    }
    public GemDimension.Platform asPlatform()   { return (GemDimension.Platform)getItem();  }
    public GemDimension.Origin asOrigin()       { return (GemDimension.Origin)getItem();    }
    public GemDimension.Target asTarget()       { return (GemDimension.Target)getItem();    }
    public GemDimension.Source asSource()       { return (GemDimension.Source)getItem();    }
    public GemDimension.Object asObject()       { return (GemDimension.Object)getItem();    }
    public GemTable.Event asEvent()             { return (GemTable.Event)getItem();         }
    public GemTable.Stream asStream()           { return (GemTable.Stream)getItem();        }
    public GemGroup asGroup()                   { return (GemGroup)getItem();               }
    public GemTable.TimeZone asTimeZone()       { return (GemTable.TimeZone)getItem();      }
    public GemTable.Aspect asAspect()           { return (GemTable.Aspect)getItem();        }
}
