package nl.cyrofen.datamining.pearl;

import nl.cyrofen.rdbms.Rdbms;

/**
 * Implements the base properties of the different conditions
 *
 */
public abstract class ConditionData {
    
    /**
     * Creates a data condition
     * 
     * @param value         the value to be used
     */
    public ConditionData(String value) {
        // The raw value is kept. The negation flag is derived from it each time getSingleClause is
        // called.
        d_strValue = value;
    }
    
    /**
     * Returns the desired query
     * 
     * @param bNot   if 'not' clause needed
     * @param strSql the core sql
     * @return       the desired query
     */
    final static String getQuery(boolean bNot, String strSql) {
        // Wraps the clause when bNot is set. Example: "a like 'x'" becomes " not (a like 'x')",
        // with a leading space. Otherwise strSql is returned unchanged.
        final StringBuffer Buf = new StringBuffer("");
        // append core condition
        Buf.append(bNot ? " not (" : "");
        Buf.append(strSql);
        Buf.append(bNot ? ")" : "");
        // append trailer
        Buf.append("");
        return Buf.toString();
    }

    /**
     * Returns the single condition (of type <alias>.<lookup> like <value>)
     * <p>
     * Call for every single sieve and create a set unioned in between <br>
     * <p>
     * Note that the final condition is in sieve value non indexable format.
     * Hence can be used as search argument.
     * 
     * @param query             the query for adding optionally translate tables
     * @param rdbms             the rdbms
     * @param conditionTarget   the target type for which the condition is generated
     * @param value             the value involved
     *           
     * @return the relevant query
     */
    public abstract String getSingleClause(SqlQuery query, Rdbms rdbms, GrainGemCondition conditionTarget, String value);
    
    /**
     * Returns the single condition (matching case)
     * <p>
     * Call for every single condition and create a set unioned in between <br>
     * <p>
     * Note that the final condition is in sieve value non indexable format.
     * Hence can be used as search argument.
     * 
     * @param query             the query for adding optionally translate tables
     * @param rdbms             the rdbms
     * @param conditionTarget   the target type for which the condition is generated
     *           
     * @return the relevant query, negated when the value asks for it
     */
    public final String getSingleClause(SqlQuery query, Rdbms rdbms, GrainGemCondition conditionTarget) { 
        // get the matching flag
        boolean bNot = Parameters.getMatchingValue(d_strValue);
        // get the core value matching
        return getQuery(bNot, getSingleClause(query, rdbms, conditionTarget, Parameters.getValueMatching(bNot, d_strValue)));

    }
    
    /**
     * Returns the value to be considered by this condition
     * @return the value
     */
    public final String getValue() {
        return d_strValue;
    }
    
    /**
     * Returns a user readable name of the condition
     * @return the user readable name
     */
    public abstract String getDesc();
    
    /**
     * Private and set only in the constructor, so subclasses can read it only through getValue.
     */
    private String   d_strValue   = null;   // the value to be involved
}
