package nl.cyrofen.cea.gensub.generating.model;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import nl.cyrofen.util.inifile.IniException;
import nl.cyrofen.util.inifile.IniFile;
import nl.cyrofen.util.inifile.IniLine;
import nl.cyrofen.util.inifile.IniSection;

/**
 * Class to present the set of unique CeA platforms in gensub.ini
 * files. Two formats are supported:
 *  - sections such as [Grouping], [RegexDefinitions], [LogSources],
 *    [Scanners], ... with lines "<platform>#<sublog> = <value>";
 *  - [platform:<name>] sections with lines "<key>#<sublog> = <value>",
 *    or "<key> = <value>" for platform-wide keys.
 */
public class GensubPlatforms {
	
	/* A collection of CeA platforms.
	 */
	private Map d_platforms;	// Value objects of type GensubPlatform are indexed on key platform name. 
	
	private static String s_inifilename = "default.ini";
	private static GensubPlatforms s_platforms = null;
	private Hashtable d_sections;
	
	/**
	 * Create a new instance of this class to preprocess the
	 * contents of the specified input stream.
	 * @param p_is - the source for the gensub.ini info.
	 */
	public GensubPlatforms( InputStream p_is ) throws GensubPlatformException {
		this( new InputStreamReader( p_is ) );
	}
	
	
	/**
	 * Create a new instance of this class to preprocess the
	 * contents of the specified reader.
	 * @param p_isr - the source for the gensub.ini info.
	 * @exception GensubPlatformException
	 */
	public GensubPlatforms( Reader p_isr ) throws GensubPlatformException {
		super();
		setGensubPlatforms( p_isr );
	}
	
	
	/**
	 * Reloads the structure of this class to preprocess the
	 * contents of the specified input stream.
	 * @param p_is - the source for the gensub.ini info.
	 * @exception GensubPlatformException
	 */
	public void reloadGensubPlatforms( InputStream p_is ) throws GensubPlatformException {
		reloadGensubPlatforms( new InputStreamReader( p_is ) );
	}
	
	
	/**
	 * Reloads the structure of this class to preprocess the
	 * contents of the specified reader.
	 * @param p_isr - the source for the gensub.ini info.
	 * @exception GensubPlatformException
	 */
	public void reloadGensubPlatforms( Reader p_isr ) throws GensubPlatformException {
		setGensubPlatforms( p_isr );
	}
	
	private void setGensubPlatforms( Reader p_isr ) throws GensubPlatformException {
		// A fresh map on every load or reload, so platforms absent from the new input disappear.
		d_platforms = new Hashtable();
		s_platforms = null;

		// Maps section names of the sectioned format to the GensubPlatform key that every line in
		// that section sets.
		d_sections = new Hashtable();
		d_sections.put( "Grouping", "grouping" );
		d_sections.put( "RegexDefinitions", "gsl" );
		d_sections.put( "LogSources", "logsource" );
		d_sections.put( "Scanners", "scanner" );
		d_sections.put( "SubLogNames", "sublogname" );
		d_sections.put( "GML", "gml" );
		d_sections.put( "Prelms", "pre_lm" );
		d_sections.put( "Extensions", "extension" );
		d_sections.put( "Originals", "original" );
		
		IniFile ini = null;
		
		try {
			ini = new IniFile( p_isr );
		} catch (IniException e) {
			e.printStackTrace();
			// Parse errors become the unchecked GensubPlatformException.
			throw new GensubPlatformException( e.toString() );
		}

		for ( Iterator sections = ini.iterator(); sections.hasNext(); ) {
			IniSection section = (IniSection)sections.next();

			// Iterate over the different sections with CeA platform specific info,
			// and create gensub.ini objects in the structures d_platforms and
			// thereby fill these.
			if ( d_sections.containsKey( section.name() ) ) {
				// Sections named neither here nor "platform" are skipped silently.
				String key = (String)d_sections.get( section.name() );

				for ( Iterator lines = section.lines(); lines.hasNext(); ) {
				IniLine line = (IniLine)lines.next();
					// Line names have the form <platform>#<sublog index>.
					GensubPlatform.SubLogSpec sls = new GensubPlatform.SubLogSpec( line.name() );
					String platformName = sls.platformName();
					int sublogIndex = sls.sublogIndex();
					String value = line.value();
					
					// Both formats add to the same map. One platform can therefore be assembled
					// from sectioned and [platform:...] lines, and from several files.
					if ( !d_platforms.containsKey( platformName ) ) {
						d_platforms.put( platformName, new GensubPlatform( platformName ) );
					}
					
					GensubPlatform pf = (GensubPlatform)d_platforms.get( platformName );
					pf.set( key, sublogIndex, value );
				}
			} else if ( "platform".equals( section.name() ) ) {
				// (name)   [platform:atc]
				// (params) grouping = ...
				// (sl 1)   gsl#1 = ...
				// (sl 1)   logsource#1 = ...
				// (sl 1)   scanner#1 = ...
				if ( section.sizeArgs() != 1 )
					throw new GensubPlatformException( "CeA platform definition intro does not have exactly one argument: " + section );
				
				// The single argument is the platform name, as in [platform:atc].
				String platform = section.getArgName( 0 );
				if ( !d_platforms.containsKey( platform ) ) {
					d_platforms.put( platform, new GensubPlatform( platform ) );
				}

				GensubPlatform gp = (GensubPlatform)d_platforms.get( platform );
					
				for ( Iterator lines = section.lines(); lines.hasNext(); ) {
					IniLine line = (IniLine)lines.next();
					GensubPlatform.SubLogSpec sls = new GensubPlatform.SubLogSpec( line.name() );
					
					// SubLogSpec is reused on the key here: "gsl#1" gives key "gsl" and index 1,
					// and "grouping" gives index 0.
					String key = sls.platformName();
					String value = line.value();
					int sublogIndex = sls.sublogIndex(); 
					gp.set( key, sublogIndex, value );
				}
			}
		}
	}
	
	
	/**
	 * @return String
	 */
	public String toString() {
		String result = "";
		
		for ( Iterator pfit = d_platforms.keySet().iterator(); pfit.hasNext(); ) {
			GensubPlatform gsp = (GensubPlatform)d_platforms.get( (String)pfit.next() );
			result += gsp;
		}
		
		return result;
	}

	
	/**
	 * @param p_name - name of platform
	 */
	public GensubPlatform getPlatform( String p_name ) throws GensubPlatformException {
		GensubPlatform result = (GensubPlatform)d_platforms.get( p_name );
		
		if ( result == null ) {
			// try to get new GensubPlatform config if existing
			// GensubPlatform not found
			GensubIniPlatforms.reloadFiles();
			// The reload refills the object held by GensubIniPlatforms in place. This lookup sees
			// the new data only when this object is that one.
			result = (GensubPlatform)d_platforms.get( p_name );	
		}
		if ( result != null ) {
			// Returned platforms are always sanity-checked; an incomplete one throws here.
			result.checkSanity();	
		} else {
			throw new GensubPlatformException( "No CeA platform " + p_name + " is defined." );
		} 
		return result;
	}

	
	/**
	 * @return Set, containing all different names of the grouping files
	 * referred to in the current gensub.ini info.
	 */
	public Set groupingNames() {
		Set result = new HashSet(); // we don't need sorted access and elements will not be added frequently
		
		for ( Iterator name = d_platforms.values().iterator(); name.hasNext(); ) {
			// groupingName runs checkSanity, so one incomplete platform makes the whole call
			// throw.
			result.add( ( (GensubPlatform)name.next() ).groupingName() );
		}
		
		return result;
	}


	/**
	 * @return Set, containing all different names of the platform
	 * found in the current gensub.ini info.
	 */
	public Set platformNames() {
		Set result = new HashSet(); // we don't need sorted access and elements will not be added frequently
		
		for ( Iterator name = d_platforms.values().iterator(); name.hasNext(); ) {
			result.add( ( (GensubPlatform)name.next() ).name() );
		}
		
		return result;
	}


	/**
	 * Test harness: a commandline call creates a file with a list of the different
	 * grouping names.
	 */
	public static void main( String argv[] ) {
		// argv[0] is the main ini file and argv[1] the output file. The extra .ini files come from
		// ../config/mappers, relative to the working directory.
		File outputfile = new File( argv[1] );
		try {
			
			// try to read gensub.ini
			GensubIniPlatforms.setFiles( new File( argv[0]), new File( "../config/mappers" ) );
			Set s = GensubIniPlatforms.groupingNames();
			outputfile.createNewFile();
			PrintWriter ps = new PrintWriter( new FileWriter( outputfile ) );
			for ( Iterator it = s.iterator(); it.hasNext(); )
				ps.println( it.next() );

			ps.close();
		} catch ( IOException e ) {
			e.printStackTrace();
			System.exit( 1 );
		}
	}
}
