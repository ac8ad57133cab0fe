package nl.cyrofen.datamining.nodegrid;

import java.sql.SQLException;
import java.util.Calendar;

import nl.cyrofen.rdbms.RdbmsException;

/**
 * The NodeGridBuilder is an interface for preparing 'NodeGrid' object 
 * to be processed.
 * 
 */
public interface NodeGridBuilder
{
	/**
	 * Equal to NodeGrid's COMPOSITE_SUBSET_NAME and COMPOSITE_SUBSET_ID. NodeGrid finds composite
	 * entries by that id and that name, so these must match.
	 */
	public final static String  COMPOSITE_GROUP_NAME = "Composite group";
	public final static int     COMPOSITE_GROUP_ID = -1;
	/**
	 * The same -1, held as a string.
	 */
	public static final String 	EMPTY_GROUP_ID = "-1";
	
    /**
     * Returns an instance of the NodeGrid class that defines the Node Grid report
     * @return NodeGrid Instance of the NodeGrid class
     * @throws SQLException If an error occurred while executing SQL
     */
	public NodeGrid createNodeGrid() throws RdbmsException, SQLException;
	
	/**
	 * Returns calendar object containing the starting date and time of the analysis period. 
	 */
	public Calendar getPeriodFrom();
	
	/**
	 * Returns calendar object containing the ending date and time of the analysis period. 
	 */
	public Calendar getPeriodTo();
}
