/*
 * Keeps Ore objects in insertion order in one Vector that every method reads or appends to. The
 * one-argument constructor seeds it with a single element, and add simply forwards to addElement.
 */
package nl.cyrofen.datamining.mine;

import java.util.Enumeration;
import java.util.Vector;

public class OreSetImpl
    implements OreSet
{
    public OreSetImpl() {
    }
    public OreSetImpl(Ore ore) {
    	d_contents.addElement(ore);
    }
    public Enumeration elements() {
        return d_contents.elements();
    }
    public void add(Ore ore) {
    	addElement(ore);
    }
    public void addElement(Ore ore) {
    	d_contents.addElement(ore);
    }
    /**
     * An index outside 0 to size-1 gives null rather than an exception; with two elements,
     * elementAt(2) and elementAt(-1) both return null.
     */
    public Ore elementAt(int i) {
        if(i < d_contents.size() && i >= 0)
            return (Ore)d_contents.elementAt(i);
        else
            return null;
    }

    public int size() {
        return d_contents.size();
    }

    /**
     * Builds text such as "[\r\n 0: a\r\n 1: b\r\n]", numbering elements from 0.
     */
    public String toString() {
        String s = new String();
        int i = 0;
        s = "[\r\n";
        for(Enumeration enumeration = d_contents.elements(); enumeration.hasMoreElements();)
        {
            Object ore = enumeration.nextElement();
            s = (new StringBuffer()).append(s).append(" ").append(i++).append(": ").append(ore.toString()).append("\r\n").toString();
        }

        s = (new StringBuffer()).append(s).append("]").toString();
        return s;
    }

    /**
     * Initialized at its declaration, so both constructors and every method find the Vector
     * already present.
     */
    Vector d_contents = new Vector();
}
