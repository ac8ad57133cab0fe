/*
 * Feeds one result row to a list of fill targets by walking a pearl. First each target prepares
 * the row; then every grain takes its share of the row values, expands them through an Rdbms cache
 * and passes them to each target; finally each target finishes the row. In skip mode, only targets
 * whose onSkip returns true take part.
 */
package nl.cyrofen.datamining.pearl;

import java.util.ArrayList;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.rdbms.Rdbms;

public class OysterFill implements Oyster
{

	//
	// Local data fields.
	//

	static final int MAX_CACHESIZE = 8*1024;

	Cache d_rdbmsCache = null;
	List d_lTargets = null;
	List d_lRow = null;
	Arguments d_argSession = null;
	boolean d_bSkipMode = false;


	//
	// Constructor.
	//


	public OysterFill( Rdbms rdbms, String strPathCache, Arguments argSession )
	{
		d_rdbmsCache = new Cache(rdbms,strPathCache,MAX_CACHESIZE);
		d_argSession = argSession;
		d_lTargets = new ArrayList();
	}


	//
	// Public methods.
	//


	protected List getTargets()
	{
		return( d_lTargets );
	}


	public void addTarget( FillTarget target )
	{
		if( target!=null )
			d_lTargets.add(target);
	}


	public void fillRow( Pearl pearl, List lRow )
	{
		fillRow( pearl, lRow, false );
	}


	void fillRow( Pearl pearl, List lRow, boolean bSkipMode )
	{
		d_bSkipMode = bSkipMode;
		d_lRow = lRow;
		visit( pearl );
	}


	//
	// Implement Oyster interface.
	//


	boolean bDo( FillTarget target )
	{
		boolean b = true;
		if( d_bSkipMode ) {
			b = target.onSkip();
		}
		return( b );
	}


	public void visit( Pearl pearl )
	{
		for( int iTarget=0 ; iTarget<d_lTargets.size() ; iTarget++ ) {
			FillTarget target = (FillTarget)d_lTargets.get(iTarget);
			if( bDo(target) ) target.prepareRow();
		}

		pearl.attach( this );

		for( int iTarget=0 ; iTarget<d_lTargets.size() ; iTarget++ ) {
			FillTarget target = (FillTarget)d_lTargets.get(iTarget);
			if( bDo(target) ) target.finishRow();
		}
	}


	static int getDataSize( Grain grain )
	{
		return( grain.getSelectLength() );
	}

	public void attach( Grain grain )
	{
		/* get data */
		List values = new ArrayList();
		int dataSize = getDataSize(grain);
		// Values are removed from the front of the shared row, so grains must attach in column
		// order and the row is emptied as they go; with select lengths 2, 0 and 1, the grains take
		// values 0 and 1, none, and 2.
		while( 0<dataSize-- ) {
			values.add( d_lRow.remove(0) );
		}
		List valuesExpanded = grain.expandData( d_rdbmsCache, values );

		for( int iTarget=0 ; iTarget<d_lTargets.size() ; iTarget++ ) {
			FillTarget target = (FillTarget)d_lTargets.get(iTarget);
			if( bDo(target) ) target.fillRow( grain, valuesExpanded, d_argSession );
		}
		
	}

}
