/*
 * Read-only indexed collection of Ore objects that reports its size.
 */
package nl.cyrofen.datamining.mine;

import java.util.Enumeration;

public interface OreSet
{
    Enumeration elements();
    Ore elementAt(int i);
    int size();
}
