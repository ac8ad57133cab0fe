/*
 * Defines a grain that adds no selected columns but narrows the query with extra FROM and WHERE
 * fragments. When the query is in threshold mode, it instead adds a mindim table and a join
 * condition to the query's threshold clauses. Its cell fill only merges the grain's mux value into
 * the session argument "mux", and its cube fill does nothing. The nested Glue pairs any GrainCore
 * with a GrainSubset, so the first supplies select and prefix while both add to the query.
 */
package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

public abstract class GrainSubset extends GrainCore
{
	//
	// Constants.
	//

	static final String STR_KEY_PREFIX = "Pearl.subset.";

	//
	// Local data fields.
	//

	String[] d_strarrFrom = null;
	String[] d_strarrWhere = null;
	String d_strPrefixType = null;
	String d_strMux = null;
	/**
	 * Set only through setMindimTable and read only in threshold mode, where it is given the fixed
	 * alias evt.
	 */
	String d_strMindimTable = null;
	/**
	 * In threshold mode this goes into the join-condition clause in place of d_strarrWhere.
	 */
	String[] d_strSubsetCondition = null;


	//
	// Constructors.
	//

	public GrainSubset( String strColumnHeader, String strColumnParameter, String[] strarrFrom, String[] strarrWhere, String strPrefixType, String strMux )
	{
		super(strColumnHeader,strColumnParameter);
		d_strarrFrom = strarrFrom;
		d_strarrWhere = strarrWhere;
		d_strPrefixType = strPrefixType;
		d_strMux = strMux;
	}


	/**
	 * setMindimTable
	 *
	 * @param strMindimTable String
	 */
	public void setMindimTable(String strMindimTable) {
		d_strMindimTable = strMindimTable;
	}

	public void setSubsetCondition(String[] strSubsetCondition) {
		d_strSubsetCondition = strSubsetCondition;
	}

	//
	// Implemented abstract implementation methods.
	//


	final protected String[][] getSelect()
	{
		// Returns no select expressions, since the grain contributes only to FROM and WHERE.
		return new String[][] { };
	}


	final public void addToQuery( SqlQuery se, Rdbms rdbms, int iAlias, boolean bAddGroupByColumns )
	{
		// Threshold mode relies on setMindimTable and setSubsetCondition having been called
		// beforehand; otherwise the constructor's from and where arrays are used.
		if (se.isThreshold()) {
			SqlClause sqclMindimTable = se.getThresholdClause(Grain.Threshold.KEY_THRESHOLD_MINDIM_TABLE);
			SqlClause sqclJoinCondition = se.getThresholdClause(Grain.Threshold.KEY_THRESHOLD_JOIN_CONDITION);
			sqclMindimTable.add(addPrefix(rdbms, new String[] { d_strMindimTable + " " + "evt" }));
			sqclJoinCondition.add(d_strSubsetCondition);
		} else {
		  se.addFrom(addPrefix(rdbms,d_strarrFrom));
		  se.addWhere(d_strarrWhere);
		}
	}


	final protected String getPrefix( Rdbms rdbms )
	{
		return( getPrefix(rdbms,d_strPrefixType) );
	}


	//
	// Partially implemented abstract implementation methods.
	//


	public final int fillCell( ReportTable table, int iRow, int iCol, List valuesExpanded, Arguments argSession, String strNullCode, Arguments argURL )
	{
		// Without a mux the session is left untouched, and the return value is always 0.
		if( d_strMux!=null )
			argSession.setValue( "mux", mergeMux(argSession,d_strMux) );
		return(0);
	}


	//
	// Other public methods and static members.
	//


	static String mergeMux( String strMux1, String strMux2 )
	{
		String strMux;
		// A missing existing mux yields the new one unchanged, so null and "x" give "x"; otherwise
		// Pearl.mergeMux combines the two.
		if( strMux1==null )
			strMux = strMux2;
		else
			strMux = Pearl.mergeMux(strMux1,strMux2);
		return( strMux );
	}


	static String mergeMux( Arguments argURL, String strMux2 )
	{
		String strMux1 = argURL.getValue("mux");
		String strMux = mergeMux( strMux1, strMux2 );
		return( strMux );
	}


	public final void fillCube( List valuesExpanded, Cube.Position dimensionArguments, Cube.Value dimensionValues, Arguments argSession )
	{
	}


	static class Glue extends GrainCore
	{
		GrainCore d_gsA = null;
		GrainSubset d_gsB = null;

		final protected String[][] getSelect() { return( d_gsA.getSelect() ); }


		final protected String getPrefix( Rdbms rdbms ) { return( d_gsA.getPrefix(rdbms) ); }

		public Glue( GrainCore gsA, GrainSubset gsB )
		{
			super(null);
			d_gsA = gsA;
			d_gsB = gsB;
		}

		/**
		 * A adds to the query first, then B, so B's contributions are added after A's.
		 */
		public final void addToQuery( SqlQuery se, Rdbms rdbms, int iAlias, boolean bAddGroupByColumns ) {
		  d_gsA.addToQuery(se,rdbms,iAlias,bAddGroupByColumns);
		  d_gsB.addToQuery(se,rdbms,iAlias,bAddGroupByColumns);
		}


		/**
		 * Builds a fresh Glue over the same two grains once checkSize has accepted the parameters.
		 */
		public final Grain create( Parameters parameters )
		{
			checkSize( parameters, false, 0, 0 );
			Grain grain = new Glue( d_gsA, d_gsB );
			return( grain );
		}


		public final void fillCube( List valuesExpanded, Cube.Position dimensionArguments, Cube.Value dimensionValues, Arguments argSession )
		{
		}

	}

}
