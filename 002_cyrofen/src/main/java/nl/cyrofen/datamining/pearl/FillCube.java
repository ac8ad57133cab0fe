package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;

/**
 * The FillCube is the handler for filling the cube
 * 
 */
public class FillCube implements FillTarget {
    
    public FillCube() {
        d_cube = new Cube();
    }
    
    /**
     * Returns the cube
     * @return the generated cube
     */
    public Cube getCube() {
        return d_cube;
    }


    /* (non-Javadoc)
     * @see nl.cyrofen.datamining.pearl.FillTarget#prepareRow()
     */
    public void prepareRow() {
        // Must run before fillRow. Fresh objects per row keep earlier cube entries from being
        // changed by later rows.
        d_cubePos = new Cube.Position();
        d_cubeVal = new Cube.Value();
    }
    
    /* (non-Javadoc)
     * @see nl.cyrofen.datamining.pearl.FillTarget#fillRow(nl.cyrofen.datamining.pearl.Grain, java.util.List, nl.cyrofen.datamining.base.Arguments)
     */
    public void fillRow(Grain grain, List lRow, Arguments args) {
        grain.fillCube(lRow, d_cubePos, d_cubeVal, args);
    }
    
    /* (non-Javadoc)
     * @see nl.cyrofen.datamining.pearl.FillTarget#finishRow()
     */
    public void finishRow() {
        // Each prepareRow/finishRow pair adds exactly one cube entry. A row that is not finished
        // is never added.
        d_cube.add(d_cubePos, d_cubeVal);
    }

    /* (non-Javadoc)
     * @see nl.cyrofen.datamining.pearl.FillTarget#onSkip()
     */
    public boolean onSkip() {
        return d_bOnSkip;
    }
    
    /**
     * true, so rows that are skipped still reach the cube.
     */
    boolean d_bOnSkip = true; // true if fill should occur on a skip row
    Cube           d_cube    = null;   // the generated cube
    
    Cube.Position   d_cubePos = null;
    Cube.Value      d_cubeVal = null;

}
