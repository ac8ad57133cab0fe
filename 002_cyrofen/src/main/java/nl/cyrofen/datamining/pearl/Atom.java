package nl.cyrofen.datamining.pearl;

import nl.cyrofen.rdbms.Rdbms;

/**
 * An Atom exists on element level, such as a Sieve and a Condition Its behavior
 * is, to implement a method that generates a relevant part of a sql select
 * statement.
 */
public interface Atom {

    /**
     * Returns a string representation which can be used as part of Sql Select
     * statement
     * 
     * @param db
     *            the relational database by which the returned string is used
     * @return the relevant part of a Sql Select statement
     */
    public abstract String getAtom(Rdbms db);

    /**
     * Fills a query with the content of this object
     * 
     * @param query
     *            the query to be filled
     * @param db
     *            the db for accessing the right Select elements
     */
    public abstract void addSql(SqlQuery query, Rdbms db);

    /**
     * Returns a user description of this object
     * 
     * @return the description
     */
    public String toDesc();

}
