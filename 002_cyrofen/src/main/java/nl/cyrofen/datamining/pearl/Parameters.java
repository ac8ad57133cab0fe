package nl.cyrofen.datamining.pearl;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the parameters that (can) are attached to a GrainCore.
 * Expects values separated by commas
 */
public class Parameters
{

    String d_strType = null;
    String d_strTopic = null;
    List d_lValues = null;
    boolean d_bMatching = false;
    
    String d_strKey = null;
    

    public String getD_strType() {
		return d_strType;
	}

	public void setD_strType(String type) {
		d_strType = type;
	}

	static final String STR_GROUP_DELIM = "|";


    
    public String getD_strKey() {
		return d_strKey;
	}

	public void setD_strKey(String strKey) {
		d_strKey = strKey;
	}

	//Init the Lists to avoid null-pointers.
    Parameters()
    {
        // An empty list lets size() and getIntValue() work without a null check.
        setValues(new ArrayList());
    }
  
    
    /**
     * @param strTopic     The name the values are attached to
     * @param bMatching    true, if matching ( not) 
     * @param lValues      Values, where the name( topic) is attached to.
     */
    public Parameters(String strTopic, boolean bMatching, List lValues)
    {
        setTopic(strTopic);
        setMatching(bMatching);
        setValues(lValues);
    }
    
    public Parameters(String strType, String strTopic, boolean bMatching, List lValues) {
		this(strTopic, bMatching, lValues);
		setD_strType(strType);
	}

	/**
     * Set the topic for the attached parameters ( e.g. node)
     **/
    public void setTopic(String strTopic_)
    {
        d_strTopic = strTopic_;
        // An empty topic is normalized to null, so getTopic() never returns "".
        if (d_strTopic != null && d_strTopic.length() <= 0)
            d_strTopic = null;
    }
    
    /**
     * Get the topic for the attached parameters. Returns the topic( e.g. node)
     * or null, if no topic has been set.
     */
    public String getTopic()
    {
        return (d_strTopic);
    }
    
    /**
     * Attach the values that belongs to the parameter
     **/
    public void setValues(List lValues)
    {
        d_lValues = lValues;
    }
    
    /**
     * Get the values of this parameter. Alternative: use the
     * getIntValue( iIndex, iDefault) method.
     */
    public List getValues()
    {
        return (d_lValues);
    }

    /** Set if the matching flag is true or false */
    public void setMatching(boolean bMatching)
    {
        d_bMatching = bMatching;
    }
    
    /** Gets if we've found a "!=" sign for this parameters */
    public boolean getMatching()
    {
        return (d_bMatching);
    }

    /** Print the parameters in a human readable way */
    public String toString( )
    {
        String strret = "";

        // Produces, for example, "node!=a,b" for a matching topic, or only "a,b" when there is no
        // topic.
        strret += (d_strTopic == null ? "" 
        		: d_strTopic + (d_bMatching == false ? "=" : "!="));
        strret += Util.createSV(null, d_lValues, ",");
        return( strret + "");        
    }

    /*-                    */
    /*- Parse sub methods */
    /*-                    */
    /** 
     * Returns true if the parameter starts with the "!" matching prefix.
     */
    static final boolean getMatchingValue( String strParam_ )
    {
        return( strParam_.startsWith( "!" ) );
    }
    
    /** 
     * Finds if this are matching parameters, then the rest will be returned.
     */
    static final String getValueMatching( boolean bMatching_, String strParam_ )
    {
        if( bMatching_ )
        {
            // Drops the leading "!" and trims what follows.
            return( strParam_.substring( "!".length(), strParam_.length() ).trim() );
        }
        return( strParam_ );
    }

    /**
     * Parses a list of configuration- and report parameters.
     * An optional leading "type_topic=" assignment gives the type and topic,
     * a trailing "!" on the topic marks matching parameters; the remaining
     * values are stored in the list of values.
     */
    static public Parameters parse( String strParms_ )
    {
        String strTopic = null;
        
        // A null input gives an empty list, so the result has no type, no topic and no values.
        List lValues = ( strParms_ == null ? 
        		new ArrayList() : Util.getList( strParms_, ",|", false ) );
        // For a list holding "dev_node!=a" and "b", this gives topic "dev_node!" and leaves "a",
        // "b" as values. The type split and "!" stripping below then give type "dev", topic "node"
        // and matching true.
        strTopic = getFirstEqual(lValues);
        
        /* Find out if there is a type delimiter */
        int iTypeDelim = strTopic== null ? -1 : strTopic.indexOf( "_" );
        String strType = null; 
         // Only the first underscore splits, and only after position 0. "a_b_c" gives type "a" and
         // topic "b_c"; "_x" keeps "_x" as the topic.
         if(iTypeDelim > 0){
        	String strTopicLeft = strTopic.substring( 0, iTypeDelim );
        	strType = strTopicLeft;
        	String strTopicRight = strTopic.substring( 
        			iTypeDelim+1 , strTopic.length() );
        	strTopic = strTopicRight;        	
        }

        boolean bMatching = false;
        if (strTopic != null){
            bMatching = strTopic.endsWith( "!" );
            if( bMatching )
            {
                strTopic = strTopic.substring( 0, strTopic.length() - "!".length() ).trim();
            }
        }

        return new Parameters( strType, strTopic, bMatching, lValues );
    }
        
    /**
     * Gets the first value from a list of values if it is a keyword assignment
     * and removes the first value and the = sign from the list of values 
     * @param lValues      The list of values for this parameter
     * @return First element, if it was an assignment, otherwise null
     */
    static String getFirstEqual(List lValues) {
		Object strWord; //must be be cast to a string to remove the equal sign if it is used.
        String strTopic = null;

        if( lValues.size() > 0 ) {
        	strWord = lValues.get(0).toString();
            final int iIndex = strWord.toString().indexOf( "=" );
            // A leading "=" is not treated as an assignment; the element then stays as a value.
            if( iIndex > 0 ) {
                lValues.remove( 0);
                strTopic = strWord.toString().substring( 0, iIndex ).trim();
                // If there is anything behind the equal sign: keep it as value
                strWord = strWord.toString().substring(iIndex + 1).trim();
                // For "node=" nothing follows the sign, so the first value is dropped and the list
                // becomes one shorter.
                if(((String)strWord).length() > 0){
                	lValues.add( 0, strWord);
                }
            }
        }
		return strTopic;
	}

	/**
     * Gets an integer value attached to a parameter, specified with the index
     * Returns the given "default value" or the integer value attached
     */
    public int getIntValue( int iIndex, int iDefault )
    {
        String strValue = null;
        
        // An index past the end of the list falls back to iDefault.
        if( d_lValues.size() > iIndex )
        {
            strValue = d_lValues.get( iIndex).toString();
        }
        return GrainCore.getInt( strValue, iDefault, false );
    }
    public int size(){
        return d_lValues.size();
    }

}
