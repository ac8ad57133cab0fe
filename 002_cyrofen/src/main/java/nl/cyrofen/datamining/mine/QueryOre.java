/*
 * Hands a connection, a database name and a query string to the SQLOreImplEnum constructor,
 * passing null as the column list when the three-argument constructor is used.
 */
package nl.cyrofen.datamining.mine;

import java.util.List;

import nl.cyrofen.rdbms.Rdbms;

public class QueryOre
        extends SQLOreImplEnum

{
    public QueryOre(Rdbms connection, String databaseName, String query)
                throws MinerException {
        super(connection, databaseName, query, null);
    }

    public QueryOre(Rdbms connection, String databaseName, String query, List columns)
                throws MinerException {
        super(connection, databaseName, query, columns);
    }


}
