package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;

/**
 * The FillTarget is the interface of an object that serves as a target 
 * for a Grain's data
 * 
 */
public interface FillTarget {

    /**
     * Signals that the filling of a new row starts.
     */
    public abstract void prepareRow();
    
    /**
     * Fills the FillTarget with the row retrieved by the given report record
     * @param grain the grain providing the data
     * @param lRow a row's worth of data
     * @param args arguments
     */
    public abstract void fillRow(Grain grain, List lRow, Arguments args);
    
    /**
     * Signals that the filling of the row has been finished.
     */
    public abstract void finishRow();

    /**
     * Signals if a skip of data should lead to filling the FillTarget
     * @return true if vertical fill
     */
    public abstract boolean onSkip();

}
