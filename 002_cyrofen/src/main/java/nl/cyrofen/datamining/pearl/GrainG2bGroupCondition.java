package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.rdbms.Rdbms;

/**
 * G2b specific extending of general GrainGroupCondition.
 */
public class GrainG2bGroupCondition extends GrainGroupCondition {
	/**
	 * @param d_strW String
	 * @param value String
	 */
	public GrainG2bGroupCondition(String d_strW, String value) {
		super(d_strW, value);
	}

	/**
	 * @param d_strW String
	 * @param values List
	 */
	public GrainG2bGroupCondition(String d_strW, List values) {
		super(d_strW, values);
	}

	/**
	 * @param d_strW String
	 * @param iWix int
	 * @param value String
	 */
	public GrainG2bGroupCondition(String d_strW, int iWix, String value) {
		super(d_strW, iWix, value);
	}

	/**
	 * @param parameters Parameters
	 * @return Grain
	 */
	final public Grain create(Parameters parameters) {
		return createGroupCondition(parameters);
	}

	/**
	 * @param parameters Parameters
	 * @return Grain
	 */
	static GrainGroupCondition createGroupCondition(Parameters parameters) {
		GrainGroupCondition grain = null;
		String d_strW = getW(parameters.getTopic());
		List values = parameters.getValues();
		// Null is returned when the topic maps to no column or there are no values, so callers
		// must handle a missing condition.
		if (d_strW != null && values.size() > 0) {
			grain = new GrainG2bGroupCondition(d_strW, values);
		}
		return grain;
	}

	/**
	 * Return the schema prefix for this database
	 *
	 * @param conn Rdbms
	 * @return String
	 */
	final protected String getPrefix(Rdbms conn) {
		return getPrefix(conn, "g2b");
	}
	
	/**
	 * These are the same member table and index column names that GrainG2bGroup returns.
	 */
	final String getMemberTable() {
		return "c2g";
	}

	final String getColumnIx() {
		return "comboix";
	}
}
