package nl.cyrofen.datamining.report;

/**
 * Report reference with a hint and an id.
 * See {@link ReportKeyed} for details.
 */
public interface Report extends ReportKeyed {

	/**
	 * Hint and ID are plain properties added on top of the keyed report reference.
	 */
	String getHint();
	void setHint(String hint);

	String getID();
	void setID(String id);

}
