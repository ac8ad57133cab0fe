package nl.cyrofen.datamining.pearl;

import nl.cyrofen.rdbms.Rdbms;

/**
 * Base for all GrainG2b classes, just with db specific constants.
 */
abstract public class GrainG2bCore extends GrainCore {
	final static String TABLE_G2B_EVENTS = "hours";

	/**
	 * @param desc String
	 * @param hdr String
	 * @param table String
	 */
	public GrainG2bCore(String desc, String hdr, String table) {
		super(desc, hdr, table);
	}

	/**
	 * @param desc String
	 */
	public GrainG2bCore(String desc) {
		super(desc);
	}

	/**
	 * Return the schema prefix for this database
	 *
	 * @param conn Rdbms
	 * @return String
	 */
	final protected String getPrefix(Rdbms conn) {
		// All G2b grains resolve their schema prefix with the "g2b" extension.
		return getPrefix(conn, "g2b");
	}
}
