package nl.cyrofen.datamining.pearl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds clauses like SELECT, GROUP BY of ORDER BY of GrainEvent as a set of strings. It is able to
 * generate values combined like 'value1, value2'.
 *
 */
class SqlClause {

	/**
	 * Uniqueness applies only to plain entries; join entries are always deduplicated.
	 */
	boolean d_bUnique = false;

	List d_lClause = null;
	protected List d_lIsJoinClause = null;
	protected String strJoinClause = null;

	private static final String STR_OUTER_JOIN = "OUTER JOIN";
	private static Pattern patternLeftOuterJoin = null;
	private static Pattern patternRightOuterJoin = null;
	static {
		// Each pattern matches text ending in that OUTER JOIN keyword; group 1 is everything
		// before it.
		patternLeftOuterJoin = Pattern.compile("^(.+)LEFT\\s+OUTER JOIN$", Pattern.CASE_INSENSITIVE);
		patternRightOuterJoin = Pattern.compile("^(.+)RIGHT\\s+OUTER JOIN$", Pattern.CASE_INSENSITIVE);
	}

	/**
	 * Constructor.
	 *
	 * @param bUnique whether to create unique or a buffered list
	 */
	public SqlClause(boolean bUnique) {

		d_bUnique = bUnique;
		d_lClause = new ArrayList();
		d_lIsJoinClause = new ArrayList();
		strJoinClause = new String();
	}

	/**
	 * Inserts a given string to its list.
	 *
	 * @param strClause a string value to be added.
	 */
	public void add(String strClause) {

		add(strClause, false);
	}

	/**
	 * Inserts a given string to its list.
	 *
	 * @param strClause a string value to be added.
	 */
	public void add(String strClause, boolean bIsJoinClause) {

		// Spaces are reduced before any comparison, so entries that differ only in whitespace
		// count as duplicates.
		strClause = Util.getReducedSpaces(strClause);
		if(strClause==null)
			return;

		if(strClause.length()==0)
			return;

		if(!bIsJoinClause) {
			if(d_bUnique && (Util.contained(d_lClause, strClause) || Util.contained(d_lIsJoinClause, strClause)))
				return;
		}

		// A join entry takes over an equal plain entry, so a value never sits in both lists.
		if(bIsJoinClause) {
            if(Util.contained(d_lIsJoinClause, strClause)) {
                return;
            }
            if(Util.contained(d_lClause, strClause)) {
                d_lClause.remove(strClause);
            }
        }
		if(bIsJoinClause)
	        d_lIsJoinClause.add(strClause);
	    else
	        d_lClause.add(strClause);
	}

	/**
	 * Inserts a dimension or value from an inner grid query to this clause.
	 *
	 * @param strarrarrDimsValues a dimension value depending of this clause type.
	 */
	public void add(String[][] strarrarrDimsValues, int iRowIndex) {

		// Takes element iRowIndex of each row. A null row or an out-of-range index yields null,
		// which add(String) ignores.
		if( strarrarrDimsValues != null )
			for(int idx=0; idx<strarrarrDimsValues.length; idx++) {
				String[] strarrDimsValues = strarrarrDimsValues[idx];
				String strValue = null;
				if(strarrDimsValues!=null)
					if( iRowIndex>=0 && iRowIndex < strarrDimsValues.length)
						strValue = strarrDimsValues[iRowIndex];
				add(strValue);
			}
	}

	public void add(String[] strarrClause) {

		add(strarrClause, null);
	}

	/**
	 * Add (join) tables SQL clause.
	 *
	 * @param strarrClause the tables SQL clause.
	 */
	public void add(String[] strarrClause, String strJoinClauseRemoteTable) {

		if(strarrClause==null)
			return;

		// Join text equal to the stored text is ignored entirely.
		if(strJoinClause!= null && strJoinClause.equals(strJoinClauseRemoteTable))
			return; // the same join statements

        // The join text is merged only if it is not already held as an entry. The elements become
        // join entries whenever a join text is given.
        if(strJoinClauseRemoteTable!=null &&
           !Util.contained(d_lClause, strJoinClauseRemoteTable) && 
           !Util.contained(d_lIsJoinClause, strJoinClauseRemoteTable))
			prepareJoinClause(strarrClause, strJoinClauseRemoteTable); // no long statement in d_lClause

		for(int idx=0; idx<strarrClause.length; idx++)
			add(strarrClause[idx], strJoinClauseRemoteTable!=null); // add separate statements
	}

	/**
	 * Gets a prefixed value of this clause type.
	 *
	 * @param strPrefix a prefix like evt, evt. This prefix can be empty though.
	 * @param strCombiner a sign to combine multiple values. Normally, this sign is ','
	 * @return a value like ' a||'x', b||'x', c||'x''. If only one value prefix is not used.
	 */
	public String get(String strPrefix, String strCombiner) {

		return get(strPrefix, strCombiner, false);
	}

	public String getJoin(String strPrefix) {

	    return getJoin(strPrefix, false);
    }

	/**
	 * Gets a value of this clause type.
	 *
	 * @param strCombiner a sign to combine multiple values. Normally, this sign is ','
	 * @return a value like ' dimension_alias1, dimension_alias'. If only one value brackets are not used.
	 */
	public String get(String strPrefix, String strCombiner, boolean bUseFullTableNames) {

		// Returns null when empty. Join text follows the plain values after ", ". Parentheses are
		// added only for full table names with more than one element.
		if(size()==0) return null;

		String strDimValues = Util.createSV(strPrefix, d_lClause, strCombiner);
		String strSeparator = strDimValues.length()>0 && strJoinClause.length()>0?", ":"";
		StringBuffer sbResult = new StringBuffer();
		sbResult.append(strDimValues.length()>0?strDimValues:"");
		sbResult.append(strSeparator);
		sbResult.append(strJoinClause.length()>0?strJoinClause:"");

		return (size()==1 || !bUseFullTableNames)?sbResult.toString():new StringBuffer().append("(").append(sbResult.toString()).append(")").toString();
	}

	public String getJoin(String strPrefix, boolean bUseFullTableNames) {

	    if(strJoinClause.length()==0) return null;
	    if(!bUseFullTableNames) return strJoinClause;

		return new StringBuffer().append("(").append(strJoinClause).append(")").toString();
	}

	/**
	 * Returns the number of clause elements.
	 *
	 * @return The number o fclause elements.
	 */
	public int size() {

		// The stored join text counts as a single element.
		return d_lClause.size() + (strJoinClause.length()>0?1:0);
	}

	/**
	 * Gets the iterator to the list of stored values of this clause.
	 *
	 * @return the iterator used for example to output all values stored.
	 */
	private Iterator iterator() {

		return d_lClause.iterator();
	}

	/**
	 * Combines this clause with a given one.
	 *
	 * @param another a clause which is appended to this one.
	 */
	public void combine(SqlClause another) {

		// Re-adding through add() applies this clause's uniqueness and join rules to the other
		// clause's entries.
		for( Iterator it = another.iterator(); it.hasNext(); )
			add((String)it.next());
		if(another.d_lIsJoinClause!=null && another.strJoinClause!= null && another.strJoinClause.length()>0)
			add((String[])another.d_lIsJoinClause.toArray(new String[0]), another.strJoinClause);
	}

	/**
	 * Checks whether the given value, with reduced spaces, is held in this clause.
	 */
	public boolean contains(String strClause) {

		strClause = Util.getReducedSpaces(strClause);
		return strClause!=null && strClause.length()>0 && Util.contained(d_lClause, strClause);
	}

	// merges the given join clause into the stored one
	private void prepareJoinClause(String[] strarrClause, String strJoinClausePhysicalTable) {

	    // The first join text is stored as is.
	    if( (d_lIsJoinClause.size()==0 && strJoinClause.length()==0) || (strJoinClause.length()==0)) {
		    strJoinClause = strJoinClausePhysicalTable; // no join tables yet
		    return;
	    }

		int idx = 0;
	    // Only the first table name is used, and it is read as a regex. If it is already
	    // outer-joined, the new text without that name is appended; otherwise each occurrence of
	    // the name is replaced by the new text.
	    if( idx<strarrClause.length ) {
		    if(strJoinClause.indexOf(new StringBuffer().append(STR_OUTER_JOIN).append(" ").append(strarrClause[idx]).toString())>=0) {
				strJoinClausePhysicalTable = strJoinClausePhysicalTable.replaceFirst(strarrClause[idx], ""); // append to the end
				strJoinClause = strJoinClause.concat(strJoinClausePhysicalTable); // the first appearance of the table
			}
			else
	    	    strJoinClause = strJoinClause.replaceAll(strarrClause[idx], strJoinClausePhysicalTable);
		}
		// Rebuilds the text from its OUTER JOIN segments, skipping any segment already in the
		// result, so repeated joins drop out.
		StringBuffer sbActual = new StringBuffer();
		String[] strarrJoints = strJoinClause.split(STR_OUTER_JOIN);
		for(int jdx=0; jdx<strarrJoints.length; jdx++)
		    if(sbActual.indexOf(strarrJoints[jdx])<0) {
		        sbActual.append(strarrJoints[jdx]);
		        sbActual.append(jdx==strarrJoints.length-1?"":STR_OUTER_JOIN);
		    }

		// True only for an empty table array: the new text is appended after a comma, and the
		// rebuilt text is not used.
		if(idx==strarrClause.length) {
		    strJoinClause = new StringBuffer().append(strJoinClause).append(", ").append(strJoinClausePhysicalTable).toString();
		} else {
			String strJoinQuery = sbActual.toString();

			// Strips a trailing OUTER JOIN keyword left by the rebuild.
			Matcher m = patternLeftOuterJoin.matcher(strJoinQuery);
			if(m.find())
			    strJoinQuery = m.group(1); // remove last artificial LEFT OUTER JOIN word
			else {
			    m = patternRightOuterJoin.matcher(strJoinQuery);
				if(m.find())
			    strJoinQuery = m.group(1); // remove last artificial RIGHT OUTER JOIN word
			}

			strJoinClause = strJoinQuery;
		}
	}
}
