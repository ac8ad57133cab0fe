/*
 * Restricts the query's evt date column to an optional start and end bound, and subclasses format
 * each date for the given Rdbms. It selects nothing, has no prefix, and describes itself by the
 * millisecond values of its bounds.
 */
package nl.cyrofen.datamining.pearl;

import java.util.Date;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Condition that restricts an event date column to a start and/or end date.
 */
public
abstract class GrainTimeframeCondition extends GrainCore
{
    
    Date d_dStart = null;
    Date d_dEnd = null;
    String d_strColumn = null;
    
    public GrainTimeframeCondition( String strColumn, Date dStart, Date dEnd )
    {
	super( null );
        d_dStart = dStart;
        d_dEnd = dEnd;
        d_strColumn = strColumn;
    }


    protected final String[][] getSelect()
    {
        return( new String[][]{} );
    }

    abstract String getStartDate( Rdbms rdbms, Date d );
    abstract String getEndDate( Rdbms rdbms, Date d );
    
    public final void addToQuery( SqlQuery se, Rdbms rdbms, int iAlias, boolean bAddGroupByColumns )
    {
	// No condition is added without an Rdbms, and a missing bound leaves a null entry in the pair
	// passed to addWhere.
	if( rdbms!=null )
	    se.addWhere( new String[] { d_dStart==null ? null : "evt."+d_strColumn+" >= " + getStartDate( rdbms, d_dStart ),
                                        d_dEnd==null ? null : "evt."+d_strColumn+" <= " + getEndDate( rdbms, d_dEnd ) } );
    }
    
    protected final String getPrefix( Rdbms rdbms )
    {
        return( null );
    }
    

    public final void fillCube( List valuesExpanded, Cube.Position dimensionArguments, Cube.Value dimensionValues, Arguments argSession )
    {
    }


    static Date getDate( String strDate )
    {
        Date date = null;
        {
            try
            {
                // The string is read as milliseconds since the epoch; a null or non-numeric string
                // makes the Long constructor throw NumberFormatException, so null is returned.
                long l = ( new Long(strDate) ).longValue();
                date = new Date(l);
            }
            catch( NumberFormatException e )
            {
            }
        }
        return( date );
    }
    
    public final String toDesc()
    {
        // A start of 1000 and no end gives condition_timeframe(1000,*).
        return(     "condition"+"_"+"timeframe"+"("
                    + (null==d_dStart?"*":d_dStart.getTime()+"")
                    + ","
                    + (null==d_dEnd?"*":d_dEnd.getTime()+"")
                    + ")"
                    );
    }
    
}
