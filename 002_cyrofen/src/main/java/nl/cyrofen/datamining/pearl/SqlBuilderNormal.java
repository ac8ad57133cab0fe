package nl.cyrofen.datamining.pearl;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.rdbms.Rdbms;

/** A SqlBuilder implementation that concatenates the SELECT, FROM, WHERE,
 * GROUP BY and ORDER BY parts of the query.
 */
public class SqlBuilderNormal implements SqlBuilder {

    /** No further chaining is to be used, thus:
     */
    public void setBuilder(SqlBuilder builder) {
    }

    /** Provides full functionality of getSql 
     */
    public String getSql(SqlQuery sqlTokens,
			 Arguments request,
			 Rdbms dbModule) {
	String sqlQuery = "";

	// The parts are always added in the order SELECT, FROM, WHERE, GROUP BY, ORDER BY.
	sqlQuery += Util.addOptional("SELECT ",   sqlTokens.getSelect());
	sqlQuery += Util.addOptional(" FROM ",    sqlTokens.getFrom());
	sqlQuery += Util.addOptional(" WHERE ",   sqlTokens.getWhere());
	// GROUP BY is added only when the query says it is needed, even if group-by columns are set.
	sqlQuery += (sqlTokens.getGroupByNeeded()) ? Util.addOptional(" GROUP BY ",  sqlTokens.getGroupBy()) : "";
	sqlQuery += Util.addOptional(" ORDER BY ",sqlTokens.getOrderBy());
	sqlQuery += "";
   	return sqlQuery;
    }

    /** Limited functionality version, without request arguments.
     */
    public String getSql(SqlQuery sqlTokens,
			 Rdbms dbModule) {
	// The full version never reads request, so passing null gives the same SQL.
	return getSql(sqlTokens, null, dbModule);
    }

} /* end of class SqlBuilderNormal */
