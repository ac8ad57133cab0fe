/*
 * Maps names to fully qualified class names and creates instances of those classes by reflection.
 * The constructor reads a top-level list through IniProperties in which each entry names a further
 * list and a package. Each further list is loaded relative to that package's PoolHandle class and
 * merged into one table, with the package prefixed to each class name. Every addition, at load
 * time or later, goes through the same duplicate check: a name may repeat only with the same
 * class, compared ignoring case.
 */
package nl.cyrofen.datamining.pool;

import java.util.Enumeration;
import java.util.Properties;

import nl.cyrofen.util.IniProperties;

/**
 * Registry of names mapped to class names, loaded from ini lists.
 */
public class Pool{
 /**
  * Set once by the constructor; the lookup methods read it without a null check, so they rely on
  * construction having succeeded.
  */
 private Properties d_propsPool = null;

  /**
   * Loads the pool from the given list, relative to the given class.
   */
  protected Pool( String strPool, Class clsStart ) throws PoolException
  {
    super();
    if ( strPool == null )
    {
      throw new PoolException( "No list defined for the Pool: " + strPool );
    }
    if ( clsStart == null )
    {
      throw new PoolException( "Class of the Pool is not defined: " + clsStart );
    }
    d_propsPool = loadPool( strPool, clsStart );
  }

  /**
   * Reads every listed pool through its PoolHandle class and merges them.
   */
  private static Properties loadPool( String strPool, Class clsStart ) throws PoolException
  {
    Properties proPool = new Properties();
    try
    {
      // Each key of the top-level list is a list name and its value a package name; for example,
      // an entry "L=com.x" loads class com.x.PoolHandle and reads list L relative to it.
      IniProperties inprop = new IniProperties( strPool, clsStart );
      Enumeration enm = inprop.propertyNames();
      while ( enm.hasMoreElements() )
      {
        String strList = (String)enm.nextElement();
        String strClassName = inprop.getProperty( strList );
        String strHndlName = "" + strClassName + ".PoolHandle";
        Class clsHndl = null;
        try { clsHndl = Class.forName( strHndlName );} catch ( Exception e ) {throw new PoolException( "Unable to read " + strHndlName );}
        IniProperties pool = new IniProperties( strList, clsHndl );
        if ( pool == null ) { throw new PoolException( "Unable to read " + strList + "@" + strClassName ); }
        // An empty list only prints a warning, and loading goes on with the next entry.
        if ( pool.size() == 0 ) { System.err.println( "WARNING: empty Pool " + strList + "@" + strClassName );}
        mergePools( proPool, pool, strClassName );
      }
    }
    catch ( PoolException e ) { throw e; }
    catch ( Exception e ) {throw new PoolException( "Unexpected exception: " + e ); }

    return proPool;
  }

  /**
   * Merge all properties
   */
  protected final static void mergePools( Properties to, Properties from, String strPrefix ) throws PoolException
  {
    // For example, prefix "com.x" and entry "foo=Bar" register foo as com.x.Bar; a null prefix
    // keeps the class name exactly as written in the list.
    String strPreProp = ( ( strPrefix == null ) ? "" : strPrefix + "." );
    Enumeration enm = from.propertyNames();
    while ( enm.hasMoreElements() )
    {
      String strKey = (String)enm.nextElement() ;
      String strClassName = from.getProperty( strKey );
      addToPool( to, strKey, strPreProp + strClassName );
    }
  }

  protected boolean isAvailable( String strName )
  {
    if ( strName == null ) return false;
    // True only for a name that is registered; nothing is loaded or created here.
    return ( d_propsPool.getProperty( strName ) != null );
  }

  /**
   * Creates an instance of the class registered under the given name.
   */
  protected Object create( String strName ) throws PoolException
  {
    Object o = null;

    if ( null == strName ) {
      throw new PoolException( "Illegal parameter: " + strName );
    }
    String strICName = d_propsPool.getProperty( strName );
    if ( null == strICName ) {
      throw new PoolException( "Unable to find '" + strName + "' in Pool." );
    }
    try{
      // Each call makes a new instance, which needs a public no-argument constructor; every
      // failure is rethrown as a PoolException.
      o = Class.forName( strICName ).newInstance();
    }
    catch ( InstantiationException e ) {throw new PoolException( "Class not created: " + strName + "=" + strICName + "(" + e + ")");}
    catch ( IllegalAccessException e ) {throw new PoolException( "Creation of class not allowed: " + strName + "=" + strICName + "(" + e + ")" );} 
    catch ( ClassNotFoundException e ) {throw new PoolException( "" + e ); }
    catch ( Exception e ) {throw new PoolException( "Unexpected exception: " + e ); }
    return o;
  }

  protected java.util.Enumeration getNames()
  {
    return d_propsPool.propertyNames();
  }

  protected void addToPool( String strName, String strClass ) throws PoolException
  {
    if ( strName == null ) { throw new PoolException( "undefined name " + strName); }
    if ( strClass == null ) { throw new PoolException( "undefined class " + strClass); }

    addToPool( d_propsPool, strName, strClass );
  }

  /**
   * @exception PoolException thrown if a name is already defined with another class
   */
  private static void addToPool(  Properties proPool, String strName,  String strClass ) throws PoolException
  {
    // If the name exists with the same class, ignoring case, nothing changes and the first
    // spelling is kept; with a different class it throws, so the first definition always wins.
    if ( proPool.containsKey( strName ) )
    {
      if ( ! strClass.equalsIgnoreCase( proPool.getProperty( strName ) ) ) throw new PoolException( "Multiple definitions of '" + strName + "' " + proPool.getProperty( strName ) + " / " + strClass);
    }
    else
    {
      proPool.setProperty( strName, strClass );
    }
  }

}// class Pool
