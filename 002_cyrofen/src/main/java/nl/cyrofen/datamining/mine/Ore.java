/*
 * A record source that is enumerated from the start or from an index, and is released through
 * free.
 */
package nl.cyrofen.datamining.mine;

import java.util.Enumeration;

public interface Ore {
    public Enumeration elements();
    public OreEnumeration elements(int index);
    public void free() throws MinerException;
}
