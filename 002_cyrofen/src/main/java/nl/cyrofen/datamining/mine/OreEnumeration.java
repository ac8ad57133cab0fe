/*
 * An Enumeration that can also jump to its last element, returning an int.
 */
package nl.cyrofen.datamining.mine;

import java.util.Enumeration;

public interface OreEnumeration extends Enumeration {
    public int gotoLast();
}
