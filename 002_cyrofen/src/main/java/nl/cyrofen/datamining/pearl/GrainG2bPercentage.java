/*
 * Builds a percentage grain under the "g2b" prefix. create clones it with an optional top value,
 * getSelect yields three select/alias pairs (hit count, summed value column, and their ratio times
 * 100), and addToQuery adds them and orders by the percentage alias. d_strType names the summed
 * column and d_strName suffixes every alias, so both feed straight into the SQL text.
 */
package nl.cyrofen.datamining.pearl;

import nl.cyrofen.rdbms.Rdbms;

/**
 * Grain translated to Rdbms.<br>
 * GIVE-as-PERCENTAGE-grain
 *
 */
public class GrainG2bPercentage extends GrainPercentage {
    String d_strType = null;
    String d_strName = null;

    /**
     * Constructor
     * @param strPeword The Pearl kernel verb this grain represents
     * @param strMappingName The name of the mapping this grain belongs to
     */
    public GrainG2bPercentage(String strPeword, String strMappingName, String strType, String strName) {
        super(strPeword, strMappingName, "g2b");

        d_strType = strType;
        d_strName = strName;
    }
    /** @see Grain */
    public final Grain create(Parameters a_clParameters) {
        GrainCore.checkSize(a_clParameters, false, 0, 1);
        // The clone gets this grain's description and column header as its verb and mapping name,
        // plus the same type and name.
        GrainPercentage result = new GrainG2bPercentage(super.getDescription(), super.getColumnHeader(), d_strType, d_strName);
        // The single optional parameter replaces top, with this grain's current top passed as the
        // fallback value.
        result.setTop(a_clParameters.getIntValue(0, getTop()));
        return result;
    }

    /** @see GrainPercentage */
    protected String[][] getSelect() {
        final String a_strSelectSum = "sum(hits)";
        final String a_strSelectValueSum = "sum(" + d_strType + ")";

        final String a_strAliasRatio = "evt" + d_strName;
        final String a_strAliasValueSum = "sum" + d_strName;
        final String a_strAliasRatioPrc = "prc" + d_strName;

        // With d_strType "v" and d_strName "X" the third pair is "100.0*sum(v)/sum(hits)" aliased
        // "prcX". The 100.0 literal keeps the division from being integer division.
        String[][] a_strarr = new String[][] {
            { a_strSelectSum, a_strAliasRatio },
            { a_strSelectValueSum, a_strAliasValueSum },
            { "100.0*" + a_strSelectValueSum + "/" + a_strSelectSum, a_strAliasRatioPrc }
        };
        return a_strarr;
    }

    /** @see Grain */
    public final boolean getGroupByNeeded() {
      return true;
    }

    /** @see Grain */
    public void addToQuery(SqlQuery a_clQuery, Rdbms a_clRdbms, int a_iSortOn, boolean a_bAscending) {
        a_clQuery.addSelect(getSelect());

        // Must equal the percentage alias built in getSelect, or the ORDER BY names a column that
        // is not selected.
        final String a_strOrderColumnAlias = "prc" + d_strName;
        super.setOrder(a_clQuery, new String[]{a_strOrderColumnAlias}, a_iSortOn, a_bAscending);
    }
}
