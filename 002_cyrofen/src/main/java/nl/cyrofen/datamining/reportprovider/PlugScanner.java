package nl.cyrofen.datamining.reportprovider;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.List;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.datamining.expert.Expert;
import nl.cyrofen.datamining.expert.ExpertManagerSingleton;
import nl.cyrofen.datamining.mine.Miner;
import nl.cyrofen.datamining.mine.MinerManagerSingleton;
import nl.cyrofen.datamining.pool.PoolException;

/**
 *
 * The PlugScanner class finds all 'plugs' (miners, experts, reports...)
 *
 * It scans the reports directory and uses reflection to find out whether
 * found classes are miners or experts, and registers them if so.
 *
 */
public class PlugScanner
{
   /** default root subdirectory containing the reports */
   protected static final String PLUGIN_SUBDIRECTORY = "reports";
   /** default user defined report subdirectory containing the reports */
   protected static final String CUSTOM_SUBDIRICTORY = "custom";

   /**
    * Both roots are joined directly to "reports" with no separator added, so a value must end with
    * one, e.g. "data/" gives "data/reports".
    */
   private static String s_strPath = "./";
   private static String s_strCustomPath = "./";
   /**
    * Static initialisers run in textual order. The cache fields declared at the end have no
    * initialiser, so they are still null here and are filled by loadClass.
    */
   private static final Class MINER_INTERFACE
           = (PlugScanner.minerClass == null
            ? (PlugScanner.minerClass = loadClass("nl.cyrofen.datamining.mine.Miner"))
            : PlugScanner.minerClass);
   private static final Class EXPERT_INTERFACE
           = (PlugScanner.expertClass == null
            ? (PlugScanner.expertClass = loadClass("nl.cyrofen.datamining.expert.Expert"))
            : PlugScanner.expertClass);
   /**
    * Defaults to the loader of this class, until setClassLoader replaces it.
    */
   private static ClassLoader s_classLoader
           = (PlugScanner.plugScannerClass == null
            ? (PlugScanner.plugScannerClass = loadClass("nl.cyrofen.datamining.reportprovider.PlugScanner"))
            : PlugScanner.plugScannerClass).getClassLoader();
   /** log used for output */
   protected static LogSink s_log = new NullLogger();

/**
 * Set the output logger for the PlugScanner that is used to inform the user
 * of errors such as not being able to load certain classes.
 *
 * @param logSink is the process dependent log sink that is used for output.
 */
public static void setLogSink(LogSink logSink)
{
    if (logSink != null)
    {
        // A null sink is ignored and the previous sink is kept.
        s_log = logSink.getLocalLogSink(CrmCat.getProperties());
    }
}
   /**
    * Can be used by Experiments and Miners to pass a default rootdirectory.
    */
   public static void
          setPath( String theString )
   {
      if( theString != null )
      {
         s_strPath = theString;
      }
   }
   /**
    * Can be used by Experiments and Miners to pass a default custom rootdirectory.
    */
   public static void
          setCustomPath( String theString )
   {
      if( theString != null )
      {
         s_strCustomPath = theString;
      }
   }
   /** Gives name of the path to which all other paths are relative
    *
    * @return default path.
    */
   public static String
          getPath()
   {
      return s_strPath;
   }
   /** Gives name of the custom path to which all other paths are relative
    *
    * @return default path.
    */
   public static String
          getCustomPath()
   {
      return s_strCustomPath;
   }
   /**
    * Gets fullpath
    *
    * @return full filename to the default path directory.
    */
   public static String
          getFullPath()
   {
      return( new StringBuffer().append( s_strPath ).append( PLUGIN_SUBDIRECTORY ).toString() );
   }
   /**
    * Gets full custom path
    *
    * @return full filename to the default path directory.
    */
   public static String
          getFullCustomPath()
   {
      return( new StringBuffer().append( s_strCustomPath ).append( PLUGIN_SUBDIRECTORY ).toString() );
   }
   /** Gives name of the path to which all other paths are relative
    *
    * @param theSubDirectory subdirectory below the reports directory.
    *
    * @return default path.
    */
   public static String
          getFullPath( String theSubDirectory )
   {
      return( theSubDirectory == null
              ? null
              : new StringBuffer().append( s_strPath ).append( PLUGIN_SUBDIRECTORY ).append( File.separator ).append( theSubDirectory ).toString() );
   }
   /** Gives name of the path to which all other paths are relative
    *
    * @return default path.
    */
   public static String
          getFullCustomPath( String theSubDirectory )
   {
      return( theSubDirectory == null
              ? null
              : new StringBuffer().append( s_strCustomPath ).append( PLUGIN_SUBDIRECTORY ).append( File.separator ).append( theSubDirectory ).toString() );
   }
/**
 * Sets the classloader to be used when finding classes.
 *
 * @param loader to be used for loading plugs.
 */
public static void setClassLoader(ClassLoader loader)
{
    // A null loader makes Class.forName use the bootstrap loader.
    s_classLoader = loader;
}
/**
 * Gets the classloader to be used when finding classes.
 *
 * @return loader used for finding classes.
 */
public static ClassLoader getClassLoader()
{
    return s_classLoader;
}
   /**
    * Strips the basepath from the name.
    *
    *   @param theFullPath string to strip the reports path from.
    *
    *   @return string with stripped path.
    */
   public static String
          stripPath( String theFullPath )
   {
      String      myClassname = theFullPath;
      // The prefix ends with a separator. Example, with "/" as separator and path "./":
      // "./reports/a/B" becomes "a/B". Names without the prefix, and null, are returned unchanged.
      String      myPath      = new StringBuffer().append( s_strPath ).append( PLUGIN_SUBDIRECTORY ).append( File.separator ).toString();

      // strip the path only if the strip is possible (the default path has been added and full filename contains it)
      if( theFullPath != null && theFullPath.indexOf( myPath ) == 0 )
      {
         myClassname = theFullPath.substring( myPath.length() );
      }

      return( myClassname );
   }
   /**
    * Finds miners and experts 'plugged in'.<br>
    * If a Accepter is given, it is notified of all found files.
    *
    * @param theAccepter that should be used for adding plugin-names.
    */
   public static void
          findPlugs( PlugAccepter theAccepter )
   {
      // The third argument is the same directory plus a trailing separator; entries are checked
      // against it to tell directories from files.
      findPlugs( getFullPath(), theAccepter, new StringBuffer().append( getFullPath() ).append( File.separator ).toString() );
   }
   /**
    * Finds miners and experts 'plugged in'.<br>
    * If a Accepter is given, it is notified of all found files.
    *
    * @param theAccepter that should be used for adding plugin-names.
    */
   public static void
          findCustomPlugs( PlugAccepter theAccepter )
   {
      findPlugs( getFullCustomPath(), theAccepter, new StringBuffer().append( getFullCustomPath() ).append( File.separator ).toString() );
   }
/**
 * Auxiliary method to find classes.
 * @param strRootDir Directory to scan, including "reports"
 * @param handle PlugAccepter
 * @param strRootPrefix Path including file seperator.
 */
private static void findPlugs(String strRootDir, PlugAccepter handle, String strRootPrefix) {
	// Breadth-first walk over a queue of directories relative to strRootDir. Each queued entry ends
	// with a separator, and the empty string is the root itself.
	String strRelDir = "";
	List pathlist = new LinkedList();
	int dot = 0;
	pathlist.add(strRelDir);
	while (pathlist.size() > 0) {
		strRelDir = (String) pathlist.remove(0);
		File curfile = new File(strRootDir + File.separator + strRelDir);
		String found[] = null;
		String strClassName = null;
		found = curfile.list( new FilenameFilter() {
			public boolean accept(File dir, String filename) {
				File actual = new File(dir.getAbsolutePath() + File.separator + filename);
				return actual.isFile() || actual.isDirectory();
			}
		});
		// list returns null when the path is not a readable directory, and that entry is then
		// skipped.
		if (null != found) {
			String strRelFile;
			for (int count = 0; count < found.length; count++) {
				strRelFile = strRelDir + found[count];
				File myfile = new File(strRootPrefix + strRelFile);
				if (myfile.isDirectory()) {
					pathlist.add(strRelDir + found[count] + File.separator);
				} // if .. directory
				else {
					// Example: file "C.class" in relative directory "a/b/" gives class name
					// "a.b.C".
					dot = found[count].lastIndexOf(".class");
					strClassName = null;
					// dot > 0 skips a file named just ".class".
					if (dot > 0) {
						strClassName = strRelDir.replace(File.separatorChar, '.') + found[count].substring(0, dot);
						// register the class if it is a miner or expert
						handleClass(strClassName);
					} // if This is a class

					// only if a handle given, add classes
					if (handle != null) {
						// Classes are registered whether or not a handle is given. A non-class
						// file reaches handlePlug with a null class name.
						if (PlugScanner.isXmlRegulation(found[count])) {
							// Regulation files get their bare name and the path of their folder.
							handle.handlePlug(found[count], strRootDir + File.separator + strRelDir);
						} else {

							handle.handlePlug(strRelFile, strClassName);
						}
					} // if handle
				} // if .. No directory
			} // for count
		} // found not null
    } // while
  } // method
  
  
     /**
      * Case-sensitive: "Regulation1.xml" matches, "regulation1.xml" does not.
      */
     public static boolean isXmlRegulation( String theFileName )
     {
        return( theFileName != null
                && theFileName.startsWith( "Regulation" )
                && theFileName.endsWith( ".xml" ) );
     }
  
   /**
    * Helper method to handle new class that has been found.<br>
    * The class is registered as expert and/or miner if it implements
    * the corresponding interface.
    *
    *   @param theClassname Fully defined classname.
    *
    *   @return the class was registered.
    */
   protected static boolean
          handleClass( String theClassname )
   {
      // A class that implements both interfaces is registered twice, as expert first and then as
      // miner.
      boolean     isRegistered  = false;      // will be true if the class has been implemented

      // check the class contains additionals
      if( implementInterface( theClassname, EXPERT_INTERFACE ) )
      {
         isRegistered = registerExpert( theClassname );
      }

      if( implementInterface( theClassname, MINER_INTERFACE ) )
      {
         isRegistered = registerMiner( theClassname ) || isRegistered;
      }

      return( isRegistered );
   }
/**
 * Checks whether the given class implements a certain interface.
 * @param theClassname Full classpath.
 * @param theInterfaceClass the interface class
 * @return true if the class is concrete and implements the interface.
 */

public static boolean
       implementInterface( String theClassname, Class theInterfaceClass )
{
   boolean     doesImplement = false;
   
   try
   {
      // initialize is true, so the static initialisers of every scanned class run. Abstract
      // classes and interfaces are loaded but never count. Errors other than those caught below,
      // such as ExceptionInInitializerError, propagate.
      Class       myClass     = Class.forName( theClassname, true, s_classLoader );
      int         modifiers   = myClass.getModifiers();
      if( !(     Modifier.isInterface( modifiers )
                 || Modifier.isAbstract(  modifiers )) )
      {
         // it's no interface or abstract class.. Continue.
         doesImplement = theInterfaceClass.isAssignableFrom( myClass );
      }
   }
   catch( ClassNotFoundException cnfe )
   {
      s_log.printStackTrace(cnfe);
   }
   catch( NoClassDefFoundError incompatible )
   { s_log.error("Error: on "+theClassname);
      s_log.printStackTrace(incompatible);
   }
   catch( ClassFormatError incompatible2 )
   { s_log.error("Error: on "+theClassname);
      s_log.printStackTrace(incompatible2);
   }
   
   return( doesImplement );
   
}
/**
 * creates an object based on an classname
 * @param theClassname Full classname that is.
 * @return an object of the given class, or null, if the class could not be found.
 */
public static Object
       createObject( String theClassname )
{
   Object myObject = null;
   try
   {
      // Needs an accessible no-argument constructor. Failures to load or instantiate give null,
      // but an exception thrown by the constructor itself is passed on.
      if( theClassname != null )
      { myObject = Class.forName( theClassname, true, s_classLoader ).newInstance();
      }
   }
   catch( ClassNotFoundException cnfe )
   {
      s_log.printStackTrace(cnfe);
   }
   catch( IllegalAccessException iae )
   {
      s_log.printStackTrace(iae);
   }
   catch( InstantiationException ie )
   {
      s_log.printStackTrace(ie);
   }
   
   return( myObject );
}
   /**
    * Registers a newly created miner.
    *
    *   @param theClassname Fully defined classname
    *
    *   @return true as long as everything goes fine..
    */
   public static boolean
          registerMiner( String theClassname )
   {
      Miner       myMiner       = null;
      boolean     isRegistered  = false;      // will be true if the class has been implemented

      try
      {
         // The instance is created only to read its name; the class name, not the instance, is
         // registered. A class that is not a Miner ends in the ClassCastException branch.
         myMiner = (Miner) createObject( theClassname );
         if( myMiner != null )
         {
            String      myName = myMiner.getName();
            if( myName != null )
            {
               MinerManagerSingleton.getDefault().registerMiner( myName , theClassname);
               isRegistered = true;
            }
         }
      }
      catch( ClassCastException cce )
      {
         s_log.printStackTrace(cce);
      }
      catch( PoolException pe )
      {
         s_log.printStackTrace(pe);
      }
      return( isRegistered );
   }
   /**
    * Registers a newly created expert.
    *
    *   @param theClassname Fully defined classname
    *
    *   @return true as long as everything goes fine..
    */
   public static boolean
          registerExpert( String theClassname )
   {
      Expert      myExpert      = null;
      boolean     isRegistered  = false;      // will be true if the class has been implemented

      try
      {
         // Same pattern as registerMiner. A null name or a failed creation leaves the expert
         // unregistered and returns false.
         myExpert = (Expert) createObject( theClassname );
         if( myExpert != null )
         {
            String      myName = myExpert.getName();
            if( myName != null )
            {
               ExpertManagerSingleton.getDefault().registerExpert( myName , theClassname);
               isRegistered = true;
            }
         }
      }
      catch( ClassCastException cce )
      {
         s_log.printStackTrace(cce);
      }
      catch( PoolException pe )
      {
         s_log.printStackTrace(pe);
      }
      return( isRegistered );
   }
	/**
	 * Caches for the Class objects looked up by the static initialisers above.
	 */
	static Class minerClass;
	static Class expertClass;
	static Class plugScannerClass;
	public PlugScanner() {
		super();
	}
	/**
	 * Uses the loader of this class, not s_classLoader. A missing class fails static
	 * initialisation with NoClassDefFoundError.
	 */
	static Class loadClass(String className) {
		try{
			return Class.forName(className);
		}
		catch(ClassNotFoundException _x) {
			throw new NoClassDefFoundError(_x.getMessage());
		}
	}
}
