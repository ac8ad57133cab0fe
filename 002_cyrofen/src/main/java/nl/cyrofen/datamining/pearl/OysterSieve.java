/*
 * Builds one sieve slot per visible grain column of a pearl, pairing each grain's sieve parameter
 * with the filter value found under that parameter in the request arguments. Static helpers then
 * test whether any slot is a sieve or holds a value, and remove the sieve parameters from the
 * arguments.
 */
package nl.cyrofen.datamining.pearl;

import java.util.ArrayList;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;

public class OysterSieve implements Oyster
{

	//
	// Local data fields.
	//

	Arguments d_args = null;
	List d_lColumnSieves = new ArrayList();


	//
	// Constructors.
	//


	public OysterSieve( Arguments args ) { d_args = args; }


	static public Sieve[] getSieves( Arguments args, Pearl pearl )
	{
		// A fresh instance is made per call, so the collected list is not shared between pearls.
		OysterSieve sieve = new OysterSieve(args);
		sieve.visit( pearl );
		return( sieve.getSieves() );
	}


	public Sieve[] getSieves()
	{
		return( (Sieve[])d_lColumnSieves.toArray(new Sieve[]{}) );
	}


	//
	// Implement Oyster interface.
	//


	public void visit( Pearl pearl ) { pearl.attach( this ); }


	public void attach( Grain grain )
	{
		if (null != grain.getColumnHeader()) {
			Sieve sieve = null;
			String strSieveParameter = grain.getSieveParameter();
			// Every grain that has a header and selects columns adds a slot, which is null when
			// the grain has no sieve parameter, so slot indexes follow the visible columns in
			// visit order.
			if (grain.getSelectLength() > 0) {
				if( null!=strSieveParameter )
					sieve = new Sieve(grain.getColumnHeader(), grain.getColumnParameter(), strSieveParameter, getFilterValue( d_args, strSieveParameter ));
        d_lColumnSieves.add( sieve );
      }
    }
	}


	//
	// Addional interface.
	//


	static String getFilterValue( Arguments args, String strParameter )
	{
		String strValue = null;
		if( null!=args ) strValue = null==strParameter ? null : args.getValue( strParameter );
		// A blank or whitespace-only value counts as no filter, so "  " gives null.
		if( null!=strValue && 0==strValue.trim().length() ) strValue = null;
		return( strValue );
	}


	public static boolean isFilter( Sieve[] sieves ) {
	  if (null == sieves)
	    return false;

		// True once any slot holds a sieve, even one without a value.
		for( int i=0 ; i<sieves.length ; i++ )
			if( null!=sieves[i] ) return( true );
		return( false );
	}


	public static boolean isFilterActive( Sieve[] sieves ) {
	  if (null == sieves)
	    return false;

	  // Unlike isFilter, a sieve counts here only if a non-blank value was found for it.
	  for (int i = 0; i < sieves.length; i++)
	    if (null != sieves[i] && null!=sieves[i].getValue() ) return (true);
	  return (false);
	}


	public static void removeFilter( Arguments args, Sieve[] sieves )
	{

    if (args == null)
      return;

    if (sieves == null)
      return;

    // Null slots are skipped, and each sieve's parameter is eaten from args.
    for (int i = 0; i < sieves.length; i++)
      if (null != sieves[i])
        args.eatValue(sieves[i].getParameter());
  }


  //
  // Static class.
  //


  public static class Sieve {

	  //
	  // Local data fields.
	  //

	  String d_strColumnHeader = null, d_strColumnParameter = null;
	  String d_strSieveParameter = null, d_strSieveValue = null;


    //
    // Constructor.
    //

    
    Sieve( String strColumnHeader, String strColumnParameter, String strSieveParameter, String strSieveValue )
    {
    	d_strColumnHeader = strColumnHeader;
    	d_strColumnParameter = strColumnParameter;
      d_strSieveParameter = strSieveParameter;
      d_strSieveValue = strSieveValue;
    }

    public String getColumnHeader()
    {
    	return( d_strColumnHeader );
    }

    public String[] getColumnParameters()
    {
    	return( d_strColumnParameter==null ? null : new String[]{d_strColumnParameter} );
    }

    public String getParameter() {
      return( d_strSieveParameter );
    }

    public String getValue() {
      return( d_strSieveValue );
    }
    
    public String toString()
    {
    	// Null parts print literally, so header h, parameter p and no value give "h p = null".
    	return( ""+d_strColumnHeader+" "+d_strSieveParameter+" = "+d_strSieveValue );
    }

  }

}
