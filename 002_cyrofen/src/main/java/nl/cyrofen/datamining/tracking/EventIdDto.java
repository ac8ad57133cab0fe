/*
 * Carries the three parts that locate an event (chunk id, sub log and record number) as strings,
 * and folds them into one upper-case event id. getUniqueEventId first merges chunk id and sub log
 * with the two-argument getUniqueChunkId. It then appends a period and the record number, and
 * keeps the last two backslash-separated segments with the one-argument overload. Any missing part
 * makes the result null.
 */
package nl.cyrofen.datamining.tracking;

class EventIdDto {

	private String d_chunkId	= null;

	private String d_subLog	= null;

	private String d_recordNumber	= null;


	public EventIdDto( String chunkId, String subLog, String recordNumber ) {

		this.d_chunkId = chunkId;

		this.d_subLog = subLog;

		this.d_recordNumber = recordNumber;
	}


	public String getChunkId() {

		return this.d_chunkId;
	}


	public String getRecordNumber() {

		return this.d_recordNumber;
	}


	public String getSubLog() {

		return this.d_subLog;
	}


	public void setChunkId( final String CHUNKID ) {

		this.d_chunkId = CHUNKID;
	}


	public void setRecordNumber( final String RECORDNUMBER ) {

		this.d_recordNumber = RECORDNUMBER;
	}


	public void setSubLog( final String SUBLOG ) {

		this.d_subLog = SUBLOG;
	}


	/**
	 * Gives the raw parts joined by commas; a null part appears as the text null.
	 */
	public String toString() {

		StringBuffer sb = new StringBuffer();

		sb.append( getChunkId() ); 		sb.append( "," );
		sb.append( getSubLog() ); 		sb.append( "," );
		sb.append( getRecordNumber() );

		return sb.toString();
	}


	/**
	 * Example: chunk id "abc", sub log "2" and record "17" give "abc.2", then "abc.2.17", which
	 * has no backslash and so becomes "ABC.2.17".
	 */
	public String getUniqueEventId() {

		String uniqueChunkId = getUniqueChunkId( getChunkId(), getSubLog() );

		if ( uniqueChunkId == null || getRecordNumber() == null ) {

			return null;
		}

		return getUniqueChunkId( String.valueOf( "" ) + String.valueOf( uniqueChunkId ) + String.valueOf( (char)46 ) + getRecordNumber() ).toUpperCase();
	}


	protected static String getUniqueChunkId( String chunkId, String subLog ) {

		String idCopy		= chunkId;

		String subLogCopy	= subLog;

		if ( idCopy != null && subLogCopy != null ) {

			idCopy		= idCopy.trim();

			subLogCopy		= subLogCopy.trim();

		} else {

			return null;
		}

		if ( idCopy.length() == 0 || subLogCopy.length() == 0 ) {

			return null;
		}

		String s = null;

		String sLastPartTocken = "0";

		String s3 = idCopy;

		int i1 = s3.lastIndexOf( sLastPartTocken );

		// True only when the trimmed chunk id ends in "0". The final 0 is then replaced by the sub
		// log, so "chunk0" with sub log "3" becomes "chunk3"; otherwise a period joins them, so
		// "chunk1" and "3" give "chunk1.3".
		if ( i1 == s3.length() - sLastPartTocken.length() ) {

			String s1 = s3.substring( 0, i1 );

			s3 = new StringBuffer().append( s1 ).append( subLogCopy ).toString();

		} else {

			s3 = new StringBuffer().append( s3 ).append( "." ).append( subLogCopy ).toString();
		}

		return s3;
	}


	/**
	 * Splits on single backslashes and keeps only the last two segments, so C:\logs\chunk3.17
	 * becomes logs\chunk3.17. With fewer than two segments the input is returned whole, and null
	 * gives null.
	 */
	protected static String getUniqueChunkId( String chunkId  ) {

		String str2 = null;

		if ( chunkId != null ) {

			String str = "\\\\";

			String s = null;

			String s2 = chunkId;

			String s3[] = s2.split( str );

			int m = s3.length;

			if ( m >= 2 ) {

				s = String.valueOf( "" ) + String.valueOf( s3[m - 2] ) + String.valueOf( (char)92 ) + String.valueOf( s3[m - 1] );
			}

			if ( s == null ) {

				s = s2;
			}

			str2 = s;
		}

		return str2;
	}
}
