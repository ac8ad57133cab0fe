package nl.cyrofen.cea.gensub.generating.model;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class is an object-oriented decapsulation of what could be called a logical platform
 * as used in gensub.ini: a set of sublogs that belong to one platform as
 * a whole, and are parsed in one gensub instance as one whole.
 */
public class GensubPlatform {
	
	/* The name of this CeA platform */
	private String d_name;
	
	/* The name of the grouping file to use for this
	 * CeA platform
	 */
	private String d_grouping;
	
	/* The name of the general ML file to use for this
	 * CeA platform.
	 */
	private String d_gml;
	
	/* The sublogs defined for this platform.
	 */
	private List d_sublogs = new Vector();	// list of Sublog-s
	
	/* The checked property shows if the information of this platform
	 * is complete. The checkSanity() method sets it.
	 */
	private boolean d_checked = false;
	
	/* Flags whether preprocessed log messages are deemed
	 * to be present.
	 */
	private boolean d_prelm = false;
	
	/**
	 * Initial capacity only; StringBuffer grows past it when a platform has many sublogs.
	 */
	private static final int BUFSIZE = 1280;	// should be enough
	private static final String NEWLINE = "\n";
	private static final String EQL = " = ";
	private static final String NO = "no";
	private static final String YES = "yes";
	
	private static final String PRELM = "pre_lm";
	private static final String EXTENSION = "extension";
	private static final String ORIGINAL = "original";
	
	
	/** Creates a new instance of GensubPlatform
	 */
	public GensubPlatform( String p_name ) {
		d_name = p_name;
	}
	
	/** Checks completeness of a CeA platform's data, in
	 * order to avoid as much parsing errors as possible.
	 * Throws an Exception if it does not succeed at 100%.
	 */
	public void checkSanity() throws GensubPlatformException {
		// Only the first missing item is reported. Platform fields are checked before sublogs, and
		// sublogs in order, numbered from 1 in the message. Nearly every accessor reruns this, so
		// an incomplete platform fails on each access.
		String missing = null;
		if ( d_name == null ) {
			missing = "name";
		} else if ( d_grouping == null ) {
			missing = "grouping file";
		} else if ( d_gml == null ) {
			missing = "GML file";
		}
		
		if ( missing != null ) {
			throw new GensubPlatformException( "CeA platform " + d_name + " has no " + missing + " specified." ); 
		}

		int i = 0;
		// A sublog created only as padding by set() fails here unless all its mandatory fields are
		// filled later. A gsl#3 line before any #1 line is one example.
		for ( Iterator it = d_sublogs.iterator(); it.hasNext(); ) {
			SubLog sl = (SubLog)it.next();
			i++;
			if ( sl.d_gsl == null ) {
				missing = "GSL file";
			} else if ( sl.d_logsource == null ) {
				missing = "log source";
			} else if ( sl.d_scanner == null ) {
				missing = "scanner";
			}
			if ( missing != null ) {
				throw new GensubPlatformException( "CeA platform " + d_name + " sublog " + i + " has no " + missing + " specified." ); 
			}
		}
		
		d_checked = true;
	}

	
	/**
	 * Sets a key-value pair.
	 * @param p_key - a string key
	 * @param p_sublogindex - a number beginning with 1 means a sublog index.
	 * @param p_value - a string value
	 * @exception GensubPlatformException if the key cannot be matched to a known field.
	 */
	public void set( String p_key, int p_sublogindex, String p_value ) throws GensubPlatformException {
		/*
		 * grouping, gml and pre_lm apply to the whole platform;
		 * all other keys need a sublog index.
		 */
		if ( "grouping".equals( p_key ) ) {
			// Platform-wide keys are matched before the index is looked at, so "grouping#2" still
			// sets the platform grouping and the 2 is ignored.
			d_grouping = p_value;
		} else if ( "gml".equals( p_key ) ) {
			d_gml = p_value;
		} else if ( PRELM.equals( p_key ) ) {
			// Any value other than "no", in any case, turns this on.
			d_prelm = boolFromStr( p_value );
		} else if ( p_sublogindex > 0 ) {
			// Add a sublog if needed
			while ( d_sublogs.size() < p_sublogindex ) {
				// Fills gaps with empty sublogs: a first line for index 3 creates sublogs 1 to 3.
				d_sublogs.add( new SubLog() );
			}
			
			// And update it with this key-value pair.
			uncheckedGet( p_sublogindex ).set( p_key, p_value );
		} else {
			// Reached for a sublog key with index 0 or below, i.e. a line name without '#<n>'.
			throw new GensubPlatformException( "Unknown gensub item \"" + p_key + "\" (value = " + p_value + ") for " + d_name + " sublog " + p_sublogindex );
		}
		// reset the checked flag
		d_checked = false;
	}
	
	
	/** Returns the sublog with the specified index,
	 * without checking integrity first.
	 * @return SubLog
	 * @param p_i - the index, 1 meaning the first element.
	 */
	private SubLog uncheckedGet( int p_i ) throws ArrayIndexOutOfBoundsException {
		if ( p_i <= 0 || p_i > d_sublogs.size() ) {
			throw new ArrayIndexOutOfBoundsException( "Illegal gensub.ini sublog accessed: #" +
				p_i + " of " + d_name + " when only " + d_sublogs.size() + " exist" ); 
		}
		// Public indexes are 1-based; the list is 0-based.
		return (SubLog)d_sublogs.get( p_i - 1 );
	}
	
	
	/**
	 * @param p_i - index, 1 meaning the first element.
	 * @exception ArrayIndexOutOfBoundsException
	 * @exception GensubPlatformException
	 */
	private SubLog get( int p_i ) throws ArrayIndexOutOfBoundsException, GensubPlatformException {
		checkSanity();
		return uncheckedGet( p_i );
	}
	
	/**
	 * @return the number of sublogs defined, after a sanity check.
	 */
	public int sublogCount() throws GensubPlatformException {
		checkSanity();
		return d_sublogs.size();
	}
	
	
	/**
	 * @return name of the CeA platform.
	 * @exception GensubPlatformException - no name has been found for this platform
	 */
	public String name() throws GensubPlatformException {
		checkSanity();
		return d_name;
	}

		
	/**
	 * @return the name of the grouping file specified.
	 * @exception GensubPlatformException - no grouping has been specified.
	 */
	public String grouping() throws GensubPlatformException {
		checkSanity();
		// Lower-cased on return only; toString shows the value as given.
		return d_grouping.toLowerCase();
	}
	
	
	/**
	 * @return the name of the grouping file specified,
	 * 	without "_group.cfg" extension
	 * @exception GensubPlatformException - no grouping has been specified.
	 */
	public String groupingName() {
		String gpr = grouping();
		
		// "ATC_group.cfg" becomes "atc_group.cfg" and then "atc". "my_atc_group.cfg" becomes
		// "my_atc", cut at the last '_'. A name without this suffix is returned whole.
		if ( gpr.endsWith( "_group.cfg" ) ) {
			int p = gpr.lastIndexOf( '_' );
			gpr = gpr.substring( 0, p );
		}
		
		return gpr;
	}

		
	/**
	 * @return the name of the GML file specified.
	 * @exception GensubPlatformException - no GML has been specified.
	 */
	public String gml() throws GensubPlatformException {
		checkSanity();
		return d_gml;
	}
	
	
	/**
	 * @return the value - false means nonpreproc messages,
	 * which is the default.
	 */
	public boolean prelm() {
		// Not sanity-checked, unlike the other platform accessors.
		return d_prelm;
	}
	
	
	/**
	 * @param i - index, 1 meaning the first sublog.
	 * @return the name of the mandatory GSL file specified.
	 * @exception GensubPlatformException - no GSL has been specified.
	 */
	public String gsl( int i ) throws GensubPlatformException {
		return get( i ).gsl();
	}

	
	/**
	 * @param i - index, 1 meaning the first sublog.
	 * @return the name of the mandatory logsource class specified.
	 * @exception GensubPlatformException - no logsource has been specified.
	 */
	public String logsource( int i ) throws GensubPlatformException {
		return get( i ).logsource();
	}
	

	/**
	 * @param i - index, 1 meaning the first sublog.
	 * @return the name of the mandatory scanner class specified.
	 * @exception GensubPlatformException - no scanner has been specified.
	 */
	public String scanner( int i ) throws GensubPlatformException {
		return get( i ).scanner();
	}
	
	
	/**
	 * Returns the specified sublog name for a certain sublog index, or
	 * "<platform name>#<sublog index>" if none has been encountered.
	 * @param i - index, 1 meaning the first sublog.
	 */
	public String sublogname( int i ) throws GensubPlatformException {
		String sublogname = get( i ).sublogname();
		if ( sublogname == null ) {
			// Platform "atc", sublog 2 without a sublogname gives "atc#2".
			sublogname = d_name + "#" + i;
		}
		return sublogname;
	}

	
	/**
	 * @param i - index, 1 meaning the first sublog.
	 * @return the index (0 -> d_sublogs.size()) of the original
	 * of the indicated sublog.
	 */
	public int original( int i ) throws GensubPlatformException {
		return get( i ).original();
	}

	
	/**
	 * @param i - index, 1 meaning the first sublog.
	 * @return the specified file extension, or ".".
	 */
	public String extension( int i ) throws GensubPlatformException {
		return get( i ).extension();
	}
	

	/**
	 * @return all properties of this platform as a String.
	 */
	public String toString() {
		// Uses uncheckedGet and no sanity check, so incomplete platforms can still be printed;
		// null fields appear as "null".
		StringBuffer sb = new StringBuffer( BUFSIZE );
		
		sb.append( "[platform:\"" );
		sb.append( d_name );
		sb.append( "\"]" );
		sb.append( NEWLINE );
		sb.append( "grouping    " + EQL );
		sb.append( d_grouping );
		sb.append( NEWLINE );
		sb.append( "gml         " + EQL );
		sb.append( d_gml );
		sb.append( NEWLINE );
		sb.append( PRELM );
		sb.append( "      " );
		sb.append( EQL );
		sb.append( strFromBool( d_prelm ) );
		sb.append( NEWLINE );
		
		for ( int i = 1; i <= d_sublogs.size(); i++ ) {
			SubLog sl = uncheckedGet( i );
			sb.append( "sublogname#" ); sb.append( i ); sb.append( EQL ); sb.append( sl.d_name ); sb.append( NEWLINE );
			sb.append( "logsource#" ); sb.append( i ); sb.append( " " + EQL ); sb.append( sl.d_logsource ); sb.append( NEWLINE );
			sb.append( "scanner#" ); sb.append( i ); sb.append( "   " + EQL ); sb.append( sl.d_scanner ); sb.append( NEWLINE );
			sb.append( "gsl#" ); sb.append( i ); sb.append( "       " + EQL ); sb.append( sl.d_gsl ); sb.append( NEWLINE );
			sb.append( EXTENSION ); sb.append( '#' ); sb.append( i ); sb.append( " " + EQL ); sb.append( sl.d_extension ); sb.append( NEWLINE );
			sb.append( ORIGINAL ); sb.append( '#' ); sb.append( i ); sb.append( "  " + EQL ); sb.append( sl.d_original ); sb.append( NEWLINE );
		}
		
		sb.append( NEWLINE );
		
		return sb.toString();
	}
	
	
	private String strFromBool( boolean b ) {
		return ( b ? YES : NO );
	}
	
	private boolean boolFromStr( String value ) {
		// Only "no" in any case is false; "false" or "0" read as true.
		if ( NO.equalsIgnoreCase( value ) ) {
			return false;
		} else {
			return true;
		}
	}
	
	/** Controlled representation of the current state of this object to a String.
	 * @return String
	 * @param p_index - 0 refers to the first sublog.
	 */
	public String strFromSublog( int p_index ) {
		String result = "";
		try {
			// Unlike the other accessors, this index is 0-based. Vector.get throws
			// ArrayIndexOutOfBoundsException for an out-of-range index, and that becomes an empty
			// result.
			result = ( (SubLog)d_sublogs.get( p_index ) ).toString();
		} catch ( ArrayIndexOutOfBoundsException e ) {
			// no such index: just empty string will do
			result = "";
		}
		return result;
	}


	/**
	 * Class SubLog.
	 * A small class to model all information concerning one single
	 * sublog on a CeA platform.
	 */
	private class SubLog {
		private static final String PERIOD = ".";
		private String d_gsl;			/* The GSL handling all messages on the specified sublog */
		private String d_logsource;		/* The logsource to use on this sublog */
		private String d_scanner;		/* The scanner to use on this sublog */
		private String d_name;			/* An optional name, case of user specified */
		/**
		 * Defaults to "." so extension() never returns null.
		 */
		private String d_extension = PERIOD;	/* An optional extension, if user specified, including '.' */
		private int d_original = 0;		/* The index of the original on the same CeA platform. */
		
		public SubLog() {
		}
		
		public void set( String p_key, String p_value ) throws GensubPlatformException {
			if ( "gsl".equals( p_key ) ) {
				d_gsl = p_value;
			} else if ( "logsource".equals( p_key ) ) {
				// A logsource without a package specification
				// is taken from the standard CeA scanning package.
				if ( p_value.indexOf( PERIOD ) == -1 ) {
					// "X" becomes "nl.cyrofen.cea.gensub.scanning.X". Any value containing a period
					// is kept as a full class name.
					d_logsource = "nl.cyrofen.cea.gensub.scanning." + p_value;
				} else {
					d_logsource = p_value;
				}
			} else if ( "scanner".equals( p_key ) ) {
				// NullScanner lives in the scanning package; other
				// scanners without a package come from the regex package.
				if ( p_value.equals( "NullScanner" ) ) {
					// After this prefix the name contains a period, so the check below keeps it
					// rather than moving it to the regex package.
					p_value = "nl.cyrofen.cea.gensub.scanning." + p_value;
				}
				if ( p_value.indexOf( PERIOD ) == -1 ) {
					d_scanner = "nl.cyrofen.cea.gensub.scanning.regex." + p_value;
				} else {
					d_scanner = p_value;
				}
			} else if ( EXTENSION.equals( p_key ) ) {
				d_extension = extFromStr( p_value );
			} else if ( ORIGINAL.equals( p_key ) ) {
				d_original = origNumFromStr( p_value );
			} else if ( "sublogname".equals( p_key ) ) {
				d_name = p_value;
			} else {
				throw new GensubPlatformException( "Unknown gensub item " + p_key + " (value = " + p_value + ")" );
			}
		}
		
		
		/**
		 * @return the name of the mandatory GSL file specified.
		 */
		public String gsl() {
			return d_gsl;
		}


		/**
		 * @return the name of the mandatory logsource class specified.
		 */
		public String logsource() {
			return d_logsource;
		}
		

		/**
		 * @return the name of the mandatory scanner class specified.
		 */
		public String scanner() {
			return d_scanner;
		}		

	
		/**
		 * @return the specified sublog name, if any. The caller must
		 * 		convert null to appropriate choice.
		 */
		public String sublogname() {
			return d_name;
		}
		
	
		/**
		 * @return the specified file extension, or ".".
		 */
		public String extension() {
			return d_extension;
		}
	
		
		/**
		 * @return the index (0 -> d_sublogs.size()) of the original
		 * of this sublog.
		 */
		public int original() {
			return d_original;
		}
	

		/**
		 * @return the uncontrolled state of this object to a String.
		 */
		public String toString() {
			StringBuffer sb = new StringBuffer( BUFSIZE );
			
			// Always prints index 0, since a SubLog does not know its own position.
			sb.append( "gsl#0       " + EQL ); sb.append( d_gsl ); sb.append( NEWLINE );
			sb.append( "logsource#0 " + EQL ); sb.append( d_logsource ); sb.append( NEWLINE );
			sb.append( "scanner#0   " + EQL ); sb.append( d_scanner ); sb.append( NEWLINE );
			sb.append( "sublogname#0" + EQL ); sb.append( d_name ); sb.append( NEWLINE );
			sb.append( EXTENSION ); sb.append( "#0 " + EQL ); sb.append( d_extension ); sb.append( NEWLINE );
			sb.append( ORIGINAL ); sb.append( "#0  " + EQL ); sb.append( d_original ); sb.append( NEWLINE );
			
			return sb.toString();
		}
		

		private String extFromStr( String p_extension ) {
			// "txt" becomes "." and ".txt" is kept. A value without a leading period is discarded,
			// not prefixed.
			if ( !p_extension.startsWith( PERIOD ) ) {
				return PERIOD;
			}
			return p_extension;
		}
		

		private int origNumFromStr( String p_original ) {
			int result;
			
			try {
				result = Integer.parseInt( p_original );
			} catch ( NumberFormatException nfe ) {
				result = 0;
			}
			
			// The upper bound is the outer platform's sublog count when this line is set, so line
			// order matters. With 2 sublogs so far, "original#1 = 3" gives 0 even if sublog 3 is
			// defined later. Non-numbers also give 0.
			if ( result < 0 || result > d_sublogs.size() ) {
				result = 0;
			}
			
			return result;
		}
	}
	
	
	/**
	 * Class that holds a platform name and a sub-log index,
	 * as parsed from a gensub.ini line name.
	 */
	public static class SubLogSpec {
		private String d_platform;
		private int d_sublogindex;
		
		/**
		 * Makes an instance of this class by splitting a sublog specification
		 * into a platform and a sublog part.
		 * Such splitting is done at the LAST '#' found in the
		 * <code>p_sublogspec</code> argument; the integer after it
		 * identifies the sublog. Without '#', the sublog index is 0.
		 */
		public SubLogSpec( String p_sublogspec ) {
			// "atc#2" gives "atc" and 2, and "a#b#3" gives "a#b" and 3. Text after the '#' that is
			// not an integer makes parseInt throw NumberFormatException.
			int p = p_sublogspec.lastIndexOf( '#' );
			d_platform = ( p >= 0 ? p_sublogspec.substring( 0, p ) : p_sublogspec );
			d_sublogindex = ( p >= 0 ? Integer.parseInt( p_sublogspec.substring( p + 1 ) ) : 0 );
		}
		
		public String platformName() {
			return d_platform;
		}
		
		public int sublogIndex() {
			return d_sublogindex;
		}
		
		public String toString() {
			// There is no separator, so "atc#2" prints as "atc2".
			return d_platform + d_sublogindex;
		}
	}
}
