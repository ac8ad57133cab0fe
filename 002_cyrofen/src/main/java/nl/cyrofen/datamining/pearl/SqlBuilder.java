package nl.cyrofen.datamining.pearl;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.rdbms.Rdbms;

/** Interface for strategies for SQL construction from a core SQL query.
 */
public interface SqlBuilder {

    /** Sets the next builder in the chain of builders.
     */
    public void   setBuilder(SqlBuilder builder);

    /**
     * This builds the SQL without request arguments.
     */
    public String getSql(SqlQuery sqlQuery, Rdbms dbModule);

    /** Builds the SQL for the query, optionally using the request arguments.
     */
    public String getSql(SqlQuery sqlTokens, Arguments request, Rdbms dbModule);

}
