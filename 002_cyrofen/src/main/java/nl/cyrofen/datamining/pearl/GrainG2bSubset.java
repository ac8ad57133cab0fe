package nl.cyrofen.datamining.pearl;

/**
 * Grain translated to Rdbms.<br>
 * SIEVE-WITH-FUNCTION-SUBSET-grain
 *
 */
public class GrainG2bSubset extends GrainSubset {
    /**
     * Constructor
     * @param strPeword The Pearl kernel verb this grain represents
     * @param strMappingName The name of the mapping this grain belongs to
     * @param strarrFrom Array of Rdbms tables
     * @param strarrWhere Array of Rdbms where conditions
     */
    public GrainG2bSubset(String strPeword, String strMappingName, String[] strarrFrom, String[] strarrWhere, String strMux) {
        super(strPeword, strMappingName, strarrFrom, strarrWhere, "g2b", strMux);
    }

    /** @see Grain */
    public final Grain create(Parameters a_clParameters) {
        // Takes no parameters.
        GrainCore.checkSize(a_clParameters, false, 0, 0);
        // The new grain gets this grain's from, where and mux as they are; nothing is taken from
        // the parameters.
        return new GrainG2bSubset(super.getDescription(), super.getColumnHeader(), d_strarrFrom, d_strarrWhere, d_strMux);
    }
}
