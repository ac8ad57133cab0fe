package nl.cyrofen.cea.gensub.generating.model;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.cyrofen.cea.logging.MainLogger;
import nl.cyrofen.util.MultiFileReader;

/**
 * This class acts as the bridge between the old model.gensub.ini as
 * used in gensub and cam, and the new structures as defined in
 * this package. !!NOTE: Initialisation must take place first: either
 * call setFilename( gensubiniFilename ) to set a single gensub.ini file,
 * or call setFiles( iniFile, iniDir ) to set a set of files.
 */
public class GensubIniPlatforms {
	
	/**
	 * The single loaded platform set. Every lookup goes through it, and once it exists setFiles
	 * reloads it in place instead of replacing it.
	 */
	private static GensubPlatforms s_platforms = null;
	/**
	 * Only setFiles(File, File) records these, so that reloadFiles can repeat that call;
	 * setFilename leaves them null.
	 */
	private static File s_iniFile = null;
	private static File s_iniDirectory = null;
	static List s_inifilelist = null;

	// A proxy class to read data from configuration store.
	// NOTE: These methods must be implemented by the caller of
	// GensubIniPlatforms.
	static ConfigurationStoreProxy s_csproxy = new ConfigurationStoreProxy() {
		// Returning null makes gsl() fall back to the gsl value read from the ini files.
		public String getGslName( int platform, int sublog ) {
			return null;
		}

		// These two return placeholder text, not null, until setCSProxy installs a real proxy.
		public String getEventSourceType( String machine, int sublog ) {
			return "Not implemented: event source type";
		}

		public String getMachineName( String machine, int sublog ) {
			return "Not implemented: machinename" ;
		}
	};

	/**
	 * Sets the filename of the gensub.ini file to use. Must be called
	 * before any other method is called!
	 * 
	 * @param p_filename
	 *            The name of the gensub.ini file to open. A new gensub.ini
	 *            read-object is created from it.
	 */
	public static void setFilename( String p_filename ) {
		// Unlike setFiles, this always builds a new GensubPlatforms and records no file.
		// reloadFiles afterwards only logs a warning unless setFiles(File, File) was also called.
		FileInputStream fips = null;
		File fi = new File( p_filename );

		try {
			fips = new FileInputStream( fi );
		} catch ( FileNotFoundException e ) {
			MainLogger.printStackTrace( e );
			// A missing file is reported with the same unchecked exception used for parse errors.
			throw new GensubPlatformException( "Could not successfully parse file \"" +  p_filename + "\"." ); 
		}
		try {
			s_platforms = new GensubPlatforms( fips );
		} finally {
			try {
				fips.close();
			} catch ( IOException e ) {
				MainLogger.printStackTrace( e );
			}
		}
	}

	/**
	 * A file filter class to filter the set of gensub.ini files and
	 * incremental gensub.ini files from a composite list.
	 * Used in GensubIniPlatforms.setFiles.
	 */
	public static class IniFileFilter implements FileFilter {
		public boolean accept( File p_f ) {
			// Only regular files whose name ends in ".ini", case-sensitively; "a.INI" and
			// subdirectories are skipped.
			return ( p_f.isFile() && p_f.getName().endsWith( ".ini" ) );
		}
	}

	/**
	 * Sets the names of the gensub.ini file and a directory.
	 * Must be called before any other method is called!
	 * W.r.t. the implementation: first it reads the main file.
	 * Then it reads all *.ini files from the specified directory.
	 * 
	 * @param p_iniFile
	 *            The name of the main gensub.ini file to open.
	 * @param p_iniDirectory
	 *            The name of the directory from which to read
	 *            the additional files.
	 */
	public static void setFiles( File p_iniFile, File p_iniDirectory ) {
		s_iniFile = p_iniFile;
		s_iniDirectory = p_iniDirectory;

		// listFiles returns null when the path is not a readable directory, and then only the main
		// file is read. File.listFiles does not specify the order of the files it returns.
		File[] f = p_iniDirectory.listFiles( new IniFileFilter() );

		List fl = new ArrayList();
		// The main file goes first, so it heads the concatenated input before any directory file.
		fl.add( p_iniFile );
		if ( f != null ) {
			fl.addAll( Arrays.asList( f ) );
		}
		setFiles( fl );
	}

	/**
	 * Sets the list of input files.
	 * 
	 * @param p_files
	 *            List of Files of ini files to read. This set is
	 *            concatenated internally, as one big ini file.
	 */
	public static void setFiles( List p_files ) {
		IOException exception = null;
		try ( MultiFileReader multiReader = new MultiFileReader( p_files ) ) {
			s_inifilelist = p_files;

			// Reloading the existing object keeps every reference to it current.
			// GensubPlatforms.getPlatform relies on this when it triggers a reload and then looks
			// itself up again.
			if ( s_platforms == null ) {
				s_platforms = new GensubPlatforms( multiReader );
			} else {
				// If a (version of a) gensub.ini file is already
				// loaded, reload the platforms from the given files.
				s_platforms.reloadGensubPlatforms( multiReader );
			}
		} catch ( IOException e ) {
			MainLogger.printStackTrace( e );
			throw new GensubPlatformException( "Could not successfully parse files \"" +  p_files + "\"." ); 
		}
	}

	/**
	 * Returns the list of input files.
	 * 
	 * @return List of Files of ini files currently in use.
	 */
	public static List getFiles() {
		return s_inifilelist;
	}

	/**
	 * Reloads the gensub.ini plus inifiles directory.
	 * Underlying it will give warning messages describing
	 * what happens.
	 */
	public static void reloadFiles() {
		// Both stay null until setFiles(File, File) has run; setFilename alone never sets them.
		if ( s_iniFile == null && s_iniDirectory == null ) {
			MainLogger.warning( "Could not reload the platform files, because they are not specified." );
		} else {
			MainLogger.warning( "Reload the platform files." );
			GensubIniPlatforms.setFiles( s_iniFile, s_iniDirectory );
		}
	}

	/**
	 * @exception GensubPlatformException Is thrown when no ini file
	 * has been set yet.
	 */
	private static void ensurePlatformsRead() {
		// Every public lookup calls this first, so use before setFilename or setFiles fails with a
		// clear message.
		if ( s_platforms == null ) {
			throw new GensubPlatformException( "No gensub ini file name was specified." );
		}
	}

	
	/**
	 * @return Set of String, containing all different grouping names
	 * referred to in the current gensub.ini info.
	 */
	public static Set groupingNames() {
		ensurePlatformsRead();
		return s_platforms.groupingNames();
	}

	
	/**
	 * Refer to GensubPlatform.gml( platformname ).
	 */
	public static String gml( String p_sublogspec ) {
		ensurePlatformsRead();
		GensubPlatform.SubLogSpec sls = new GensubPlatform.SubLogSpec( p_sublogspec );
		// Only the part before the last '#' is used. An unknown platform triggers one reload of
		// the files before the lookup fails.
		return s_platforms.getPlatform( sls.platformName() ).gml();
	}
	

	/**
	 * Refer to GensubPlatform.grouping( platformname ).
	 */
	public static String groupingfile( String p_sublogspec ) {
		ensurePlatformsRead();
		GensubPlatform.SubLogSpec sls = new GensubPlatform.SubLogSpec( p_sublogspec );
		return s_platforms.getPlatform( sls.platformName() ).grouping();
	}

	
	/**
	 * Refer to GensubPlatform.groupingName( platformname ).
	 */
	public static String groupingName( String p_sublogspec ) {
		ensurePlatformsRead();
		GensubPlatform.SubLogSpec sls = new GensubPlatform.SubLogSpec( p_sublogspec );
		return s_platforms.getPlatform( sls.platformName() ).groupingName();
	}
	

	/**
	 * Refer to GensubPlatform.prelm( platformname ).
	 */
	public static boolean prelm( String p_sublogspec ) {
		ensurePlatformsRead();
		GensubPlatform.SubLogSpec sls = new GensubPlatform.SubLogSpec( p_sublogspec );
		return s_platforms.getPlatform( sls.platformName() ).prelm();
	}
	

	/**
	 * Refer to GensubPlatform.gsl( sub-log-index ).
	 * @param p_index - platform index passed to the configuration store proxy.
	 */
	public static String gsl( String p_sublogspec, int p_index ) {
		ensurePlatformsRead();
		
		GensubPlatform.SubLogSpec sls = new GensubPlatform.SubLogSpec( p_sublogspec );
		GensubPlatform pf = s_platforms.getPlatform( sls.platformName() );
		// Index 0 passes this check and then fails in pf.gsl only if the proxy returns no name.
		// With 2 sublogs, "atc#3" is refused here and "atc#2" is not.
		if ( sls.sublogIndex() > pf.sublogCount() ) {
			throw new ArrayIndexOutOfBoundsException( "Illegal gensub.ini sublog accessed: #" + sls.sublogIndex() + " of " + sls.platformName() + " when only " + pf.sublogCount() + " exist" );
		}
		
		// A non-blank name from the configuration store takes precedence; null, empty or
		// whitespace-only values fall back to the ini file.
		String gsl = s_csproxy.getGslName( p_index, sls.sublogIndex() );
		if ( ( gsl == null ) || ( gsl.trim().equalsIgnoreCase( "" ) ) ) {
			gsl = pf.gsl( sls.sublogIndex() );
		}
		return gsl;
	}


	
	/**
	 * Refer to GensubPlatform.logsource( sub-log-index ).
	 */
	public static String logsource( String p_sublogspec ) {
		ensurePlatformsRead();
		GensubPlatform.SubLogSpec sls = new GensubPlatform.SubLogSpec( p_sublogspec );
		return s_platforms.getPlatform( sls.platformName() ).logsource( sls.sublogIndex() );
	}
	
	
	/**
	 * Refer to GensubPlatform.scanner( sub-log-index ).
	 */
	public static String scanner( String p_sublogspec ) {
		ensurePlatformsRead();
		GensubPlatform.SubLogSpec sls = new GensubPlatform.SubLogSpec( p_sublogspec );
		return s_platforms.getPlatform( sls.platformName() ).scanner( sls.sublogIndex() );
	}
	
	/**
	 * Refer to GensubPlatform.sublogname( sub-log-index ).
	 */
	public static String sublogname( String p_sublogspec ) {
		ensurePlatformsRead();
		GensubPlatform.SubLogSpec sls = new GensubPlatform.SubLogSpec( p_sublogspec );
		return s_platforms.getPlatform( sls.platformName() ).sublogname( sls.sublogIndex() );
	}
	
	
	/**
	 * Returns the sublog index of the given sublog specification.
	 */
	public static int sublogindex( String p_sublogspec ) {
		ensurePlatformsRead();
		// The platform is not looked up, so an unknown platform still yields its index: "atc#2"
		// gives 2, "atc" gives 0.
		GensubPlatform.SubLogSpec sls = new GensubPlatform.SubLogSpec( p_sublogspec );
		return sls.sublogIndex();
	}

	
	/**
	 * Refer to GensubPlatform.original( sub-log-index ).
	 */
	public static int original( String p_sublogspec ) {
		ensurePlatformsRead();
		GensubPlatform.SubLogSpec sls = new GensubPlatform.SubLogSpec( p_sublogspec );
		return s_platforms.getPlatform( sls.platformName() ).original( sls.sublogIndex() );
	}

	
	/**
	 * Refer to GensubPlatform.extension( sub-log-index ).
	 */
	public static String extension( String p_sublogspec ) {
		ensurePlatformsRead();
		GensubPlatform.SubLogSpec sls = new GensubPlatform.SubLogSpec( p_sublogspec );
		return s_platforms.getPlatform( sls.platformName() ).extension( sls.sublogIndex() );
	}

	
	/**
	 * @return the gensub.ini contents of the specified platform as a String.
	 */
	public static String toString( String p_sublogspec ) {
		ensurePlatformsRead();
		GensubPlatform.SubLogSpec sls = new GensubPlatform.SubLogSpec( p_sublogspec );
		return s_platforms.getPlatform( sls.platformName() ).toString();
	}
	
	/**
	 * @param p_csproxy - the proxy to the configuration store, to
	 * 			fetch items which are not in the ini file.
	 */
	public static void setCSProxy( ConfigurationStoreProxy p_csproxy ) {
		s_csproxy = p_csproxy;
	}
	
	public static ConfigurationStoreProxy getCSProxy() {
		return s_csproxy;
	}
	
	/**
	 * @param p_chunkname - a CeA chunk name ending in
	 * 		".<digits>\<name>", with at least 3 digits and a name of
	 * 		at least 6 word characters.
	 * @return the extracted LPI (the digits), or 0 if none found.
	 */
	public static int extractLpiFromChunkName( String p_chunkname ) {
		int result = 0;
		// The chunk name logs.0042\report gives 42. Fewer than 3 digits, a name shorter than 6
		// word characters, or anything after the name gives 0.
		Pattern pat = Pattern.compile( "^.*\\.(\\d{3,})\\\\[\\w]{6,}$" );
		Matcher mat = pat.matcher( p_chunkname );
		if ( mat.matches() ) {
			// lpi found
			String lpiStr = mat.group( 1 );
			
			try {
				// Digit strings beyond int range throw here and also give 0.
				result = Integer.parseInt( lpiStr );
			} catch ( NumberFormatException nfe ) {
				result = 0;
			}
		}
		return result;
	}
	
	/**
	 * Extracts the CeA sublog index (1, 2, 3, ...) from a
	 * gensub handle in the form "GSL" followed by the number.
	 * @param p_handle the entire gensub handle as a String
	 * @return the number found after the "GSL" prefix.
	 * 			-1 if none found, aka incorrect handle.
	 */
	public static int extractSublogixFromHandle( String p_handle ) {
		int result = -1;
		
		// The handle always starts with "GSL"
		if ( (p_handle != null) &&
			(p_handle.length() > 3) &&
			(p_handle.substring( 0, 3 ).equalsIgnoreCase( "GSL" )) ) {
			try {
				// "GSL12" and "gsl12" both give 12, and "GSL" alone fails the length check and
				// gives -1. parseInt accepts a sign, so "GSL-2" gives -2.
				result = Integer.parseInt( p_handle.substring( 3 ) );
			} catch ( NumberFormatException nfe ) {
				result = -1;
			}
		}
		return result;
	}

}
