package nl.cyrofen.datamining.pearl;

import nl.cyrofen.rdbms.Rdbms;

/**
 * Base class for Grain translated to Rdbms.<br>
 * Number-Grain.
 *
 */
public abstract class GrainG2bNumber extends GrainNumber {
    /**
     * Constructor
     * @param strPeword Number peword
     */
    public GrainG2bNumber(String strPeword, String strMappingName, String strColumnName, String strRotateSelectName) {
        super(strPeword, strMappingName, strColumnName, strRotateSelectName);
    }

    /** @see GrainNumber */
    protected final String[] getFrom(){return new String[]{};}

    /** @see GrainNumber */
    protected final String getPrefix(Rdbms a_clRdbms) {
        // Uses the fixed "g2b" key, so every number grain derived from this class shares one
        // prefix, whichever Rdbms is passed.
        return getPrefix(a_clRdbms, "g2b");
    }

}
