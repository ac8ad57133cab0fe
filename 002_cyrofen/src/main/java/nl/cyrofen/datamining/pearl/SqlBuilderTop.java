/*
 * Decorates another SqlBuilder: getSql delegates to the builder given to setBuilder and, when a
 * positive top count is set, numbers the rows and keeps only that many.
 */
package nl.cyrofen.datamining.pearl;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Wrapper of Sql builder to restrict the number of rows in the result set.
 *
 */
public class SqlBuilderTop implements SqlBuilder {

	int d_iTop = 0;
	SqlBuilder d_builder = null;

	public void setTop(int iTop) {
		d_iTop = iTop;
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.pearl.SqlBuilder#setBuilder(nl.cyrofen.datamining.pearl.SqlBuilder)
	 */
	public void setBuilder(SqlBuilder builder) {
		d_builder = builder;
	}

	public String getSql(SqlQuery query, Arguments pinnacleArgs, Rdbms rdbms) {
		
		String sql = d_builder.getSql(query, pinnacleArgs, rdbms);
		// A top of zero or less returns the inner SQL unchanged; otherwise rdbms must be non-null,
		// since it supplies the row-limit clause.
		if(d_iTop>0) {
			sql = new StringBuffer().append("SELECT * FROM ( SELECT dummy_alias1.*, ROWNUMBER() OVER() AS rownum FROM ( ")
				.append(sql).append(" ) dummy_alias1 ").append(rdbms.getSqlRowsCount(d_iTop))
				.append(") dummy_alias2 ").append("ORDER BY rownum")
				.toString();
		}
		return sql;
	}

	public String getSql(SqlQuery query, Rdbms rdbms) {
		
		return getSql(query, null, rdbms);
	}
}
