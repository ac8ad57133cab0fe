package nl.cyrofen.datamining.bluebook;

/**
 * Names the load status (MetaDBInstance.DBIStatus) of a GEM database.
 */
public class GemDbStatusString {
	static final int STATUS_LOADED = 4;
	static final int STATUS_LOADING = 5;

	public static String getStatusString(int dbiStatus) {
		switch (dbiStatus) {
			case STATUS_LOADED:
				return "Loaded";
			case STATUS_LOADING:
				return "Loading";
			default:
				return "Not loaded";
		}
	}
}
