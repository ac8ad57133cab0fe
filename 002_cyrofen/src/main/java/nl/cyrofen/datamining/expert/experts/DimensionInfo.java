package nl.cyrofen.datamining.expert.experts;

/**
 *	NOT A PUBLIC CLASS - DO NOT USE.
 *	DimensionInfo holds data cube dimension-/metric-related info.
 */
class DimensionInfo {

	/** Preference ID */
	String d_sPrefId;
	/** Display Name. Can be "", then display DB Key */
	String d_sDispName;
	/** DataCube DB Key, or embedded evaluation spec. */
	String d_sDBKey;

	/**
	 * Values are stored as given, with no checks; sDispName may be "".
	 */
	DimensionInfo ( String sPrefId, String sDispName, String sDbKey ) {
	    this.d_sPrefId = sPrefId;
	    this.d_sDispName = sDispName;
	    this.d_sDBKey = sDbKey;
	}

}
