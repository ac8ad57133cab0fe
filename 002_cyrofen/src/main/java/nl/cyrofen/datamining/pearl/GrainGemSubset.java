/*
 * Subset-mining grain for the GEM tables that always passes "sec" to GrainSubset alongside the
 * caller's tables, conditions and strMux.
 */
package nl.cyrofen.datamining.pearl;

/**
 * Grain for GEM part of subset mining.
 */
public class GrainGemSubset
	extends GrainSubset
{
    public GrainGemSubset(String strName,
	String strColumnHeader,
	String [] arstrFrom,
	String [] arstrWhere,
	String strMux) {
	super(strName,
	    strColumnHeader,
	    arstrFrom,
	    arstrWhere,
	    "sec",
	    strMux);
    }

    public final Grain create(Parameters acond)
	{checkSize(acond, false, 0, 0); 
	    return new GrainGemSubset(
		super.getDescription(), // strName,
		super.getColumnHeader(),
		d_strarrFrom,
		d_strarrWhere,
		d_strMux);
	}

} // class GrainGemSubset
