package nl.cyrofen.datamining.session;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.Request;

/**
* Class for checking request abuse 
*
*/

public class AbuseCheck
{
	/** Length of URL encoding */
	static final int I_ENC_LENGTH = "%00".length();
	
	/** Abuse detected return value */
	static final boolean B_ABUSE_YES = !true;

	/** No abuse detected return value */
	static final boolean B_ABUSE_NO = !B_ABUSE_YES;

	/** Characters that should not be in the query */
	static final String[] STRARR_ESCAPE_STRING = {
		"\"",
		"'",
		"--",
		";",
	};

	/** Keywords that should not be in the query */
	static final String[] STRARR_SQL_STRING = {
		"SELECT ",
		"UPDATE ",
		"ALTER ",
		"DROP ",
		"INSERT ",
		"UNION ",
		"JOIN ",
		"TRUNCATE ",
		"CREATE ",
		"GRANT ",
		"RENAME ",
	};
	
	/** Default encoding */
	public static final String STR_ENCODING = "UTF-8";

	/**
	 * Tests whether request content is suspiciious 
	 * Should the request content contain characters <b>and</b> SQL keywords it is flagged
	 * @param aRequest
	 * @return true when query is to be answered or false when request is suspect
	 */
	public static final boolean checkInputForAbuse(Request aRequest)
	{
		boolean bAbuse = B_ABUSE_NO;
		
		if(aRequest != null)
		{
			List requestValues = flattenStrings(getRequestValues(aRequest));
			
			if(containsString(requestValues, STRARR_ESCAPE_STRING) && containsString(requestValues, STRARR_SQL_STRING))
			{
				bAbuse = B_ABUSE_YES;
			}
		}

		return bAbuse;
	}
	
	/**
	 * Gets the request parameter values
	 * @param aRequest non-null
	 * @return List (possible empty) of strings
	 */
	protected static List getRequestValues(Request aRequest)
	{
		List<String> requestValues = new Vector<String>();
		
		if(aRequest != null)
		{
			Arguments arguments = aRequest.getAllParams();
			
			if(arguments != null)
			{
				for(Enumeration allKeys = arguments.keys(); allKeys.hasMoreElements(); )
				{
					String value = arguments.getValue(allKeys.nextElement().toString());
					
					if(value != null)
					{
						requestValues.add(value);
					}
				}
			}
		}
		
		return requestValues;
	}
	
	/**
	 * Checks whether an element of a list contains one of the strings
	 * @param listArg
	 * @param strarrCheck
	 * @return true when one string is found
	 */
	protected static boolean containsString(List listArg, String[] strarrCheck)
	{
		boolean bContains = false;
		
		if(listArg != null && strarrCheck != null)
		{
			for(Iterator i = listArg.iterator(); i.hasNext() && !bContains; )
			{
				String strListArg = i.next().toString();
				
				for(int iCheckCount = 0; iCheckCount < strarrCheck.length && !bContains; iCheckCount++)
				{
					bContains = strListArg.indexOf(strarrCheck[iCheckCount]) >= 0;
				}
			}
		}
		
		return bContains;
	}
	
	/**
	 * Flattens strings from a list
	 * @param aList
	 * @return List
	 */
	protected static List flattenStrings(List aList)
	{
		List<String> rv = new Vector<String>();
		
		if(aList != null )
		{
			for(Iterator i = aList.iterator(); i.hasNext(); )
			{
				String aValue = i.next().toString();
				rv.add(flattenString(aValue));
			}
		}
		
		return rv;
	}

	/**
	 * Flattens a string: decodes it until it no longer changes and converts it to upper case
	 * 
	 * @param aValue
	 * @return String
	 */
	protected static String flattenString(String aValue)
	{
		String result = aValue;
		
		if(result != null)
		{
			String resultPrev = "";
			while(!(result.equals(resultPrev)))
			{
				resultPrev = result;
				result = decode(resultPrev);
			}

			result = result.toUpperCase();
		}
		
		return result;
		
	}
	
	/**
	 * Determines whether String has URL encoded substring start at index
	 * @param aValue
	 * @param aI
	 * @return true when String has URL encoded substring
	 */
	protected static final boolean isUrlEncoding(String aValue, int aI)
	{
		boolean bIsEnc = !true;
		
		if(aValue != null && aI >= 0 && aValue.length() >= aI + I_ENC_LENGTH)
		{
			char cHexa = aValue.charAt(aI + 1);
			char cHexb = aValue.charAt(aI + 2);

			bIsEnc = aValue.charAt(aI) == '%' && Character.digit(cHexa, 16) >= 0 && Character.digit(cHexb, 16) >= 0;
		}
		
		return bIsEnc;
	}
	
	/**
	 * Decodes a single string 
	 * @param aValue non-null
	 * @param aEncoding non-null
	 * @return null upon error or decoded aValue
	 */
	protected static final String decode(String aValue, String aEncoding)
	{
		String decoded = null;
				
		if(aValue != null && aEncoding != null)
		{
			try 
			{
				decoded = URLDecoder.decode(aValue, aEncoding);
			}
			catch ( UnsupportedEncodingException e)
			{
				e.printStackTrace();
				decoded = null;
			}
		}
		
		return decoded;
	}
	
	/**
	 * Decodes ridges and sub ridges if URL encoding
	 * @param aValue
	 * @return String
	 */
	protected static String decode(String aValue)
	{
		String result = null;
		
		if(aValue != null)
		{
			int iPcent = aValue.indexOf('%');
			
			if(iPcent < 0)
			{
				result = decode(aValue, STR_ENCODING);
			}
			else
			{
				if(isUrlEncoding(aValue, iPcent))
				{
					String leftHead = aValue.substring(0, iPcent + I_ENC_LENGTH);
					String RightTail = aValue.substring(iPcent + I_ENC_LENGTH);
				
					String decededHead = decode(leftHead, STR_ENCODING);
					String decededTail = decode(RightTail);
				
					result = decededHead + decededTail;
				}
				else
				{			
					String leftHead = aValue.substring(0, iPcent);
					String RightTail = aValue.substring(iPcent + 1);
				
					String decededHead = decode(leftHead);
					String decededTail = decode(RightTail);
				
					result = decededHead + "%" + decededTail;
				}
			}
		}
		
		return result;
	}

}
