package nl.cyrofen.datamining.pearl;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import nl.cyrofen.rdbms.Rdbms;

public abstract class GrainGemDetail extends GrainGemCore
{
	private String[][] d_str2arrSelect = null;
	protected String d_strExpand = null;

    protected GrainGemDetail(String desc, String description, String[][] select, String expand) {
        super(desc, description);
        d_str2arrSelect = select;		
        d_strExpand = expand;
    }

    protected String[][] getSelect()
    {
		return d_str2arrSelect;
    }

    /**
     * Expands to self when no expand query is set, else the keys are expanded via the cache.
     * @param cache for expansion
     * @param keys to be expanded
     * @return data for expanded keys
     */
    public List expandData(Cache cache, List keys)
    {
    	final List result;
		// Without an expand template the caller gets the keys list itself, not a copy.
		if(null == d_strExpand)
			result = keys;
		else
			{
	    	final String query = getExpandQuery(getPrefix(cache.getRdbms()), keys);
	    	// getDefaultData supplies the fallback data handed to the cache for these keys.
	    	result = cache.getData(query, getDefaultData(keys));
			}
		return result;
    }

    /**
	 * Get expand query for this grain
	 * @param prefix to use in string
	 * @param keys to expand, can be empty list
	 * @return correctly filled data
	 */
	protected String getExpandQuery(String prefix, List keys)
	{
		return getExpandQuery(d_strExpand, prefix, keys);
	}

	/**
	 * Get expand query for given template
	 * @param expand full template including prefix and key parameters
	 * @param prefix to use in string
	 * @param keys to expand, can be empty list
	 * @return correctly filled data
	 */
	protected static String getExpandQuery(String expand, String prefix, List keys)
	{
		String result=null;
		if(null!=expand)
		{
		// The prefix becomes {0} and the keys become {1}, {2}, and so on. With template "SELECT
		// name FROM {0}obj WHERE id={1}", prefix "p_" and keys [7], the result is "SELECT name
		// FROM p_obj WHERE id=7". MessageFormat treats single quotes in the template as escapes.
		final List arguments =new ArrayList(keys);
		arguments.add(0, prefix);
		result= MessageFormat.format(expand, createArrayOfStrings(arguments));
		}
		return result;
	}

	/**
	 * Get the default data for this implementation
	 * @param keys that must be expanded
	 * @return default data for the keys
	 */
	abstract protected List getDefaultData(List keys);

	/**
     * Add the condition for the given sieve to the query.
     * @param query is the SqlQuery where to get/add the elements to.
     */
    public final void addSieveToQuery(SqlQuery query, Rdbms rdbms, String stSieve)
    { 
    	Grain sieve=getCondition(stSieve);
    	// When no condition grain exists for the sieve text, the query is left unchanged.
    	if( sieve != null) 
    		sieve.addToQuery(query, rdbms, 0, false);
    }
    /**
     * Create a Condition Data object
     * @param text to create the condition data from
     * @return Condition data
     */
    abstract ConditionData getConditionData(String text);
	/**
	 * Get a condition grain for the given parameters
	 * @param parameters holding the matching mode and the values
	 * @return the instance, null if no parameters are given
	 */
    public final Grain getCondition(Parameters parameters)
    {
		// Null parameters mean no condition, not an empty one.
		if( parameters==null)
			return null;
		return new GrainGemDetailCondition.Condition(parameters.getMatching(), getConditions(parameters.getValues()));
    }
    List getConditions(List list)
    {
    	List lRet=new ArrayList();
		for (int i=0; i < list.size(); i++) 
		{
			ConditionData con=null;
			Object sIn=list.get(i);
			// Null entries, and texts for which getConditionData gives null, are dropped. The
			// result may be shorter than the input or empty.
			if( sIn !=null)
				con=getConditionData(sIn.toString());
			if( null!=con)
				lRet.add(con);
		}
		return lRet;
    }
    
    /**
     * If null it will return the given default, else just the given string
     */
    static String getNonNull(String name, String empty)
    {
    	return name==null?empty:name;
    }
}
