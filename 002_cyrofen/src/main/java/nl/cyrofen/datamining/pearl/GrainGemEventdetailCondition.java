/*
 * Restricts mining queries to events based on their event aspects, in one of two ways. One way
 * takes a positive aspect index, and joins the event table to the detail view with an equality on
 * eventaspectix. The other way takes an aspect key, a list of values and a negation flag, and the
 * inherited getWhere builds the clauses for it. getExistsStr and getValueToCompare supply EXISTS
 * subquery text and the compared value expression for that second way. Both ways use the eda alias
 * with the suffix from Alias.getSubAlias.
 */
package nl.cyrofen.datamining.pearl;

import java.util.ArrayList;
import java.util.List;

import nl.cyrofen.rdbms.Rdbms;

/**
 * Condition on event details
 */
 
public class GrainGemEventdetailCondition extends GrainGemCondition {
	// constructor
	public GrainGemEventdetailCondition( int iAspectix) {
		d_iAspIx = iAspectix;
	}

	// constructor
	public GrainGemEventdetailCondition( 
			String strKey, 
			List lstAspectValues, 
			boolean bMatchNegative) {
		d_strKey = strKey;
		d_lstAspectValues = lstAspectValues;
		d_bMatchNegative = bMatchNegative;
	}

	public final Grain create( Parameters parms) {
		GrainCore.checkSize( parms, false, 0, 0);
		// Only the aspect index is carried over to the new condition.
		return new GrainGemEventdetailCondition( d_iAspIx);
    }

	public static Grain createCondition( Parameters parameters) {
 		Grain gr = null;
		// A null or empty key gives a null grain instead of a condition.
		if ( parameters.getD_strKey() != null &&
                parameters.getD_strKey().compareTo( "") != 0 ) {
 			GrainGemEventdetailCondition grCondition = 
                    new GrainGemEventdetailCondition(
                    parameters.getD_strKey(),
                    parameters.getValues(), 
                    parameters.getMatching());
 			gr = grCondition;
 		}
 		return gr;
 	}

	public void addToQuery(
	        SqlQuery query, Rdbms rdbms, int iOrder, boolean bAscending) {
		// A positive aspect index takes precedence over key and values. When there is a key but no
		// value list, nothing is added to the query.
		if ( d_iAspIx > 0) {
			addToQueryByIx( query, rdbms);
 		} else if ( d_strKey == null) {
 		} else if ( d_lstAspectValues == null) {
		  	return;
		} else {
			addToQueryByNames( query, rdbms);
	    }
	}

 	protected void addToQueryByNames(
			SqlQuery query,
			Rdbms rdb) {

		String astr[] = getWhere( 
                rdb, 
				getPrefix( rdb), null, d_strKey, d_lstAspectValues);
		// The pearl-condition flag is switched on only for this addWhere, then set back to false,
		// so later conditions are not marked.
		query.setConditionFromPearl( d_bConditionFromPearl);
		query.addWhere( astr);
		query.setConditionFromPearl( false);
	}

	protected void addToQueryByIx( SqlQuery query, Rdbms rdbms) {
		if ( d_iAspIx <= 0) {
			return;
		}

		// The suffix comes from the index text, so index 7 gives the aliases eda<suffix of "7">,
		// joined to evt on eventix.
		String strSuffix = Alias.getSubAlias( d_iAspIx+"");
		query.addFrom( addPrefix( rdbms, new String[] {
				"event evt",
				"vweventdetailvalues eda" + strSuffix }));
		query.addWhere( new String[] {
				"eda" + strSuffix + "." + "eventix" + "=" + "evt" + "." + "eventix",
				"eda" + strSuffix + "." + "eventaspectix" + "=" + d_iAspIx
			});
	}

 	public  String toDesc(
 			) {
 		// Produces text such as condition(aspect_event!=…) when negated, or = otherwise, followed
 		// by the value list as CSV.
 		String strDesc = 
 			Util.createCSV( getAspectValues());
 		return "" +
 			"condition" +
 			"(" +
 			GrainGemEventdetail.STR_KEY +
 			( d_bMatchNegative ? "!=" : "=") +
 			strDesc +
 			")";
 	}
	protected List getAspectValues() {
		// A null value list is treated as empty.
		return d_lstAspectValues == null ? new ArrayList() : d_lstAspectValues;
	}

	protected String getExistsStr(
			String strPrefix,
			String strWhereFact,
			String strKey,
			String strUsedEventix,
			String strValues,
			boolean bNotExists
			) {
		// A null event-index clause becomes empty text, so nothing is inserted.
		if ( strUsedEventix == null) {
			strUsedEventix = "";
		}
		String strSuffix = Alias.getSubAlias( d_strKey);
		String strAlias = "eda" + strSuffix;
		// strUsedEventix and strValues are concatenated straight after " AND " with no separator
		// of their own, so callers must supply complete clause text. strKey must start with the
		// comparison operator applied to UPPER(eda<suffix>.name).
		String strRec = "" +
			"EXISTS ( SELECT 1" +
			" FROM " +
			strPrefix +
			"vweventdetailvalues" +
			" " +
			strAlias +
			" WHERE " +
			"evt" + "." + "event" + "ix" + "=" + strAlias + "." + "event" + "ix" +
			" AND " + strUsedEventix +
			strValues +
			" AND " +
			"UPPER(" + strAlias + "." + "name" + ")" +
			strKey +
			" )" +
			"";
		// Negation turns the clause into NOT EXISTS, which matches events that have no such aspect
		// row.
		if ( bNotExists) {
			strRec = "NOT " + strRec;
		}
		return strRec;
	}

    public String getKey() {
        return d_strKey;
    }
    public boolean isNegative() {
        return d_bMatchNegative;
    }

    protected String getValueToCompare( String strPrefix) {
        // Uses the same eda<suffix> alias as getExistsStr, upper-cased so that the comparison
        // ignores case on the column side.
        return "UPPER(" + 
                "eda" + 
                Alias.getSubAlias( d_strKey) + 
                "." + "value"+ ")";
    }

    // Parameters - this part used
    int d_iAspIx = 0;

    String d_strKey = null;
    List d_lstAspectValues = null;
}
