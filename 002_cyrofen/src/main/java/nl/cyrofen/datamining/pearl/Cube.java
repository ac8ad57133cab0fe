package nl.cyrofen.datamining.pearl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The Cube class is a multidimensional run time structure 
 * taking care of the result of a sql to cube conversion 
 * 
 */
public class Cube extends Hashtable {
    
    /**
     * Equality and hash cover the insertion number as well as the elements. Two positions with the
     * same dimension values but different insertion numbers are distinct keys. Changing either
     * part while the position is a map key makes it unfindable.
     */
    public static class Position extends ArrayList {

        void setInsert(int ins) {d_iInsert = ins;}
        int  getInsert() {return d_iInsert;}

        /**
         * Example: insertion number 3 with elements [a, b] gives "3 : [a, b]".
         */
        public String getString() {
            StringBuffer sb = new StringBuffer();
            sb.append("");
            sb.append(d_iInsert);
            sb.append(" : ");
            sb.append(super.toString());
            return sb.toString();
        }
        public final int hashCode() {
            return getString().hashCode();
        }
        
        public final boolean equals(Object o) {
            if( !( o instanceof Position )) 
                return false;
            return getString().equals(((Position)o).getString());
        }

        // the insertion number, part of getString()
        int d_iInsert = 0;
    }
    
    /**
     * Orders positions with the higher insertion number first, so the last row added comes out
     * first.
     */
    public static class InsertOrderComparator implements Comparator {
        public int compare(Object l, Object r) {
            Position lPos = (Position)l;
            Position rPos = (Position)r;
            int iLeft = lPos.getInsert(); 
            int iRight = rPos.getInsert(); 
            return compare(iLeft, iRight);
        }
        
        /**
         * Reversed integer order. compare(1, 2) gives 1, so 2 sorts before 1.
         */
        protected static int compare(int iLeft, int iRight) {
            if( iLeft < iRight) return 1;
            if( iLeft > iRight) return -1;
            return 0;
        }
        
        public final boolean equals(Object o) {
            if( null == o)
                return false;
            return o instanceof InsertOrderComparator; 
        }
        public final int hashCode() {
            return super.hashCode();
        }
        
    }


    
    /**
     * A number of Measures
     */
    public static class Value extends ArrayList {};
    
    /**
     * Collects the information of a measure
     * 
     * @param pos the position
     * @param vMeasures the measures
     */
    public void add(Position pos, Value vMeasures) {
        // The dimension and measure counts are the maximum over all rows added, not the size of
        // the last row.
        d_iDimSize = getBiggestSize(d_iDimSize, pos.size());
        d_iValSize = getBiggestSize(d_iValSize, vMeasures.size());
        // Must be set before put, because the insertion number is part of hashCode. Numbers run 0,
        // 1, 2 and so on as entries are added.
        pos.setInsert(super.size()); // store the number
        super.put(pos, vMeasures);
    }
    
    /**
     * Returns the size which is bigger
     * @param current the current size
     * @param candidate the size to compare with
     * @return the bigger of both
     */
    protected static int getBiggestSize(int current, int candidate) {
        if( candidate > current)
            return candidate;
        return current;
    }
    
    /**
     * Returns the number of dimensions
     * @return the number dimensions
     */
    public int getDimensions() {
        return d_iDimSize;
    }

    /**
     * Returns the number of measures
     * @return the number measures
     */
    public int getValueSize() {
        return d_iValSize;
    }

    /**
     * Returns a dimension description string in CSV format
     *
     * @param pos the position
     * @return the position(s)
     */
    public static String getSinglePosition(Position pos) {
        return Util.createCSV((pos));
    }
        
    /**
     * Returns an iterator to run through the cube in order of insertion
     * 
     * @return the iterator
     */
    public Iterator getKeysInOrder() {
        // The TreeSet treats equal insertion numbers as duplicates. Each add gives a distinct
        // number, so no key is lost.
        Set sortedset = new TreeSet(getInOrderComparator());
        sortedset.addAll(keySet());
        return sortedset.iterator();
    }
        
    /**
     * Returns the comparator we use to select the insert order
     * 
     * @return the Insert Comparator
     */
    public static Comparator getInOrderComparator() {
        return new InsertOrderComparator(); 
    }
        
    /**
     * Returns the part of the headers indicated at run time
     * 
     * @param hDim the headers of the cube
     * @param iFrom the start position
     * @param iTo the number of headers to take
     * @return the restricted dimensions
     */
    protected static OysterHeaders.Header[] getHeaders(OysterHeaders.Header[] hDim, int iFrom, int iTo) {
        // iTo is a count, not an end index. Example: iFrom 2 and iTo 3 copy entries 2 to 4. An
        // out-of-range span throws ArrayIndexOutOfBoundsException.
        if( null == hDim )
            return null;
        final int iSize = iTo;
        final OysterHeaders.Header[] hNew = new OysterHeaders.Header[iSize];
        for( int i = 0; i < iSize; i++) {
            hNew[i] = hDim[iFrom + i];
        }
        
        return hNew;
    }
    
    /**
     * Returns the headers of the dimension
     * @return dimension headers
     */
    public OysterHeaders.Header[] getHeadersPosition() {
       // The header array is laid out with the d_iDimSize dimension headers first and the measure
       // headers after them.
       return getHeaders(d_arrHeaders, 0, d_iDimSize);
    }
    
    /**
     * Returns the headers that contain the Values
     * @return measure headers
     */
    public OysterHeaders.Header[] getHeadersValue() {
       return getHeaders(d_arrHeaders, d_iDimSize, d_iValSize);
    }
    
    /**
     * Sets the header
     * @param a_headers the headers to be set
     */
    public void setHeaders(OysterHeaders.Header[] a_headers) {
        d_arrHeaders = a_headers;
    }
    
    /**
     * Returns the x axis aggregators excluded headers 
     * @return the x headers
     */
    public OysterHeaders.Header[] getHeadersX() {
        // Unlike getHeaders, this throws NullPointerException if setHeaders was never called.
        final List lResult = new ArrayList();
        for( int i = 0; i < d_arrHeaders.length; i++) {
            if( !d_arrHeaders[i].bAggregator )
                lResult.add(d_arrHeaders[i]);
        }
        return (OysterHeaders.Header[])lResult.toArray(new OysterHeaders.Header[0]);
    }
    
    /**
     * Returns the y axes, i.e. the headers marked as data series
     * @return the y headers
     */
    public OysterHeaders.Header[] getHeadersY() {
        final List lResult = new ArrayList();
        for( int i = 0; i < d_arrHeaders.length; i++) {
            if( d_arrHeaders[i].bDataSeries )
                lResult.add(d_arrHeaders[i]);
        }
        return (OysterHeaders.Header[])lResult.toArray(new OysterHeaders.Header[0]);
    }

    int d_iDimSize = 0;    // the number dimensions
    int d_iValSize = 0;    // the number values
    protected OysterHeaders.Header[] d_arrHeaders = null;
}
