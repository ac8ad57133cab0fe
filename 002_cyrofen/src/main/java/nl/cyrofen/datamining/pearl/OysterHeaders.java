/*
 * Collects display headers for a pearl's grains as it visits them: a column header for each grain
 * that selects data and has a title key, and a graph header for those that also fill the cube.
 * Each header records the title key, an optional one-element parameter array, whether the grain is
 * a data series and whether it aggregates.
 */
package nl.cyrofen.datamining.pearl;

import java.util.ArrayList;
import java.util.List;

public class OysterHeaders implements Oyster
{

	//
	// Public methods.
	//


	public Header[] getHeaders()
	{
		return( (Header[])d_lColumnHeaders.toArray(new Header[]{}) );
	}

    public Header[] getGraphHeaders()
	{
		return( (Header[])d_lGraphHeaders.toArray(new Header[]{}) );
	}


	//
	// Implement Oyster interface.
	//


	public void visit( Pearl pearl )
	{
		pearl.attach( this );
	}


	public void attach( Grain grain )
	{

	  // Grains that select no columns get no header.
	  if( grain.getSelectLength()>0 )
		  addColumnHeader( grain.getColumnHeader(),grain.getColumnParameter(),grain.isCubeFill(),isAggregator(grain) );


	  if (grain.getSelectLength()>0 && grain.isCubeFill()) {
	     addGraphHeader(grain.getColumnHeader(),grain.getColumnParameter(),grain.isCubeFill(),isAggregator(grain));
	  }

	}


  private boolean isAggregator(Grain grain)  {
    // Only GrainCount and GrainPercentage grains count as aggregators.
    return (grain instanceof GrainCount | grain instanceof GrainPercentage);
  }

  //
	// Addional interface.
	//


   List d_lGraphHeaders = new ArrayList();
   List d_lColumnHeaders = new ArrayList();


  /**
   * addGraphHeader
   *
   * @param strTitleKey String
   * @param bSeries boolean
   */
  public void addGraphHeader(String strTitleKey, String strParameter, boolean bSeries, boolean isAggregator)  {
    // A null title key is dropped silently, so a grain without a header gets no entry in either
    // list.
    if( strTitleKey!=null )
      d_lGraphHeaders.add(createHeader(strTitleKey,strParameter,bSeries,isAggregator));
  }

  public void addColumnHeader(String strTitleKey,String strParameter, boolean bSeries, boolean isAggregator) {
    if( strTitleKey!=null )
      d_lColumnHeaders.add(createHeader(strTitleKey,strParameter,bSeries,isAggregator));
  }

	protected static Header createHeader( String strTitleKey, String strParameter, boolean bSeries, boolean isAggregator )
	{
		// A null parameter stays null rather than becoming a one-element array holding null, while
		// "p" becomes {"p"}.
		Header header = new Header(strTitleKey,strParameter==null?null:new String[]{strParameter},bSeries,isAggregator);
		return( header );
	}


  protected static Header createHeader( String strTitleKey, String strParameter )
  {
    // This form leaves bDataSeries and bAggregator false.
    Header header = new Header(strTitleKey,strParameter==null?null:new String[]{strParameter});
    return( header );
  }


	public final static class Header
	{

		//
		// Public data fields.
		//

		public final String titleKey;
		public final String[] parameters;
		/**
		 * Set from the grain's cube-fill flag when the header is built through the four-argument
		 * factory.
		 */
		public boolean bDataSeries = false;
		public boolean bAggregator = false;


		//
		// Constructor.
		//


		private Header( String strTitleKey, String[] strParameters )
		{
			this.titleKey = strTitleKey;
			this.parameters = strParameters;
		}

       private Header( String strTitleKey, String[] strParameters, boolean bSeries, boolean isAggregator )
       {
           this.titleKey = strTitleKey;
           this.parameters = strParameters;
           this.bDataSeries = bSeries;
           this.bAggregator = isAggregator;
       }

	}

}
