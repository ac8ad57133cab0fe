package nl.cyrofen.cea.gensub.generating.grouping;

/**
 *  This class is a Function that performs a check on a date belonging to a given time range.
 *  The right side of the expression should be a String containing the start and end date,
 *  separated by a dash. The left side can either be a <code>GroupDate</code> or a string
 *  compatible with the <code>GroupDate.getInstance</code> method. 
 */
 
public class TimeRange implements Function
{

	public TimeRange()
	{}

	public boolean match(Object left, String right)
	{
		boolean     result = false;
		GroupDate d        = null;
		
		// get a valid date object
		try
		{
			// A left side that is not a GroupDate must be a String, or the cast below throws.
			d = (GroupDate)left;
		}
		catch(ClassCastException cce)
		{
			d = GroupDate.getInstance((String)left);
		}
		
		// find the delimiting dash
		int delimPos = right.indexOf('-');
		// The range is split at the first dash. Without a dash nothing matches.
		if (delimPos==-1) return false;
		
		// parse start and end date of valid timerange and convert to Dates
		GroupDate range1 = GroupDate.getInstance(right.substring(0,delimPos));
		// Both bounds are inclusive. A start after the end is read as a wrapping range, so dates
		// from the start onward or up to the end match.
		GroupDate range2 = GroupDate.getInstance(right.substring(delimPos+1));

		// compare dates to see if the event-date belongs to the valid
		// range or not.
		if (range1.compareTo(range2) <= 0)
			result = (range1.compareTo(d) <= 0 && d.compareTo(range2) <= 0);
		else
			result = (range1.compareTo(d) <= 0 || d.compareTo(range2) <= 0);

		return result;
	}
	public String toString()
	{ return "timerange"; }
	
}
