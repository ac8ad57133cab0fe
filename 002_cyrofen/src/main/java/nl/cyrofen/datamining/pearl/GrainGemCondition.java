package nl.cyrofen.datamining.pearl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.rdbms.Rdbms;

public abstract class GrainGemCondition extends GrainGemCore
{
	/**
	 * The no-argument form leaves the description null and clears the from-Pearl flag. Subclasses
	 * that build their own filter use it.
	 */
	protected GrainGemCondition() { super((String)null); d_bConditionFromPearl=false; }
	/** 
	 * Used for the from condition that Pearl can supply.
	 */
	protected boolean d_bConditionFromPearl;
	public GrainGemCondition(String desc) { super(desc); }
	/**
	 * Condition grains add no SELECT columns. They only filter.
	 */
	protected final String[][] getSelect() { return new String[0][]; }
	/** Default true is to search for matching objects. If set to false, objects not matching will be returned. */
	boolean d_bMatchNegative = false;

	/**
	 * Empty as there is no tablefill for this grain.
	 */
	public final void fillCube(List data_row, Cube.Position position, Cube.Value value, Arguments args)
	{
		// no data
	}

	/**
	 * Sets that Pearl wants to use this as a where only
	 * @param bFromPearl true at default
	 */
	public void setConditionFromPearl(boolean bFromPearl)
	{
		d_bConditionFromPearl=bFromPearl;
	}

	/**
	 * Get where statement for given field(s)
	 * @param rdbms datbase connection
	 * @param tablename that has date in field
	 * @param field that is referenced
	 * @param event prefix
	 * @param values list of values to filter on
	 * @return any list created
	 */
	protected String[] getWhere(Rdbms rdbms, String tablename, final String field, String stEvent, List values)
	{
		// The event prefix is upper-cased and turned into a comparison only when it has text. A
		// null or empty prefix is passed on unchanged.
		if (stEvent!=null && stEvent.length()>0)
			stEvent=rdbms.getStringCompare(stEvent.toUpperCase());
	    String stValueField = getValueToCompare(field);
	    SqlClause select = new SqlClause(true);
	    List lPositive=new ArrayList();
	    List lNegative=new ArrayList();
		Iterator iterator = values.iterator();
		while (iterator.hasNext()) 
		{
			// Trimming and upper-casing means " !abc" still counts as an exclusion, and matching
			// ignores the case of the given value.
			String stValue = (""+iterator.next()).trim().toUpperCase();
			// In positive mode each "!" value becomes its own negated EXISTS clause right away.
			// Plain values are collected and OR-joined into one clause.
			if( !d_bMatchNegative)// if all are positive quick check for negatives
			{
				if( stValue.startsWith("!"))
				{
					select.add(getExistsStr(tablename, field, stEvent,stValueField,  rdbms.getStringCompare(stValue.substring("!".length())), true));
				}
				else
					lPositive.add(stValue);
			}
			else // if any are negative, check for positives
			{
				if( stValue.startsWith("!"))
				{
					// In negative mode the "!" is stripped and the value is collected for a
					// separate non-negated EXISTS clause.
					lNegative.add(stValue.substring("!".length()));
				}
				else
					lPositive.add(stValue);
			}
		}

		// if we have positives, create them
		String stPos=getStringCompare(rdbms, lPositive,stValueField,false);
		// An empty list gives an empty string, so no clause is added.
		if( stPos!=null && stPos.length()>0)
		{
			select.add(getExistsStr(tablename, field, stEvent,null,  stPos, d_bMatchNegative));
		}
		// if we have negatives, add them unless we have exclude positive
		String stNeg=getStringCompare(rdbms, lNegative,stValueField,!d_bMatchNegative);
		// lNegative is only filled when d_bMatchNegative is set, so in practice this clause is
		// always built OR-joined.
		if( stNeg!=null && stNeg.length()>0)
		{
			select.add(getExistsStr(tablename, field, stEvent,null,  stNeg, false));
		}
		// All EXISTS clauses become one WHERE element, joined by OR.
		return new String[] {select.get("", " OR ", true)};
	}
	/**
	 * Builds the comparison of the value field against each value in the list.
	 * @param rdbms which contains connection and language
	 * @param list of values to include or exclude
	 * @param stValueField field to match on
	 * @param bExclude true for not in the list
	 * @return the single clause to be added to SqlQuery
	 */
	public final String getStringCompare(Rdbms rdbms, List list, String stValueField, boolean bExclude)
	{
	    // With exclude, [A,B] on field f gives " (  NOT f cmpA AND  NOT f cmpB ) ". Without
	    // exclude it gives " ( f cmpA OR f cmpB ) ".
	    String stAndOr = " OR ";
	    String stPrefix = " NOT ";		
	    if(bExclude)
	    {
	        stAndOr = " AND ";
	    } else
	    {
	        stPrefix = "";
	    }		
		String stStringCompare = "";
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) 
		{
			String stValue = (String)iterator.next();
			if( bExclude)// each negative we need a not before
				stStringCompare+=stPrefix ;
			stStringCompare +=stValueField+" "+rdbms.getStringCompare(stValue) + stAndOr;
		}
		// The guard keeps an empty list at "" instead of taking a negative substring.
		if (stStringCompare.length() >= stAndOr.length())
			stStringCompare = stStringCompare.substring(0, stStringCompare.length() - stAndOr.length());
		// A single value is left unbraced.
		if( list.size()>1) // additional braces around the clause
			stStringCompare = " ( "+stStringCompare+" ) ";
		return stStringCompare;
	}

	
	abstract protected String getValueToCompare(String field);
	
	/**
	 * Abstract function to build the exists sub query
	 * @param tablename 
	 * @param field
	 * @param prefix
	 * @param stValueField
	 * @param stExpression
	 * @param bNegative
	 * @return Constructed Exists string
	 */
	protected abstract String getExistsStr(String tablename, String field, String prefix, String stValueField, String stExpression, boolean bNegative);

}
