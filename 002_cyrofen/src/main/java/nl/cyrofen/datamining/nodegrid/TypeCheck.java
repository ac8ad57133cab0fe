/*
 * Static argument checks for the filter and parameter setters; each returns its argument unchanged
 * when it passes, so a setter can validate and assign in one expression.
 */
package nl.cyrofen.datamining.nodegrid;

/**
 * Checker package for the service classes in NodeGrid
 */
class TypeCheck
{
   public static int checkNoNegativeValue( int integer ) 
          throws IllegalArgumentException
   {
      if( integer < 0 ) throw new IllegalArgumentException("unsupported negative value was passed");
      return integer;
   }
   public static String check( String str ) 
          throws IllegalArgumentException
   {
      if( str == null ) throw new IllegalArgumentException("wrong string: null");
      if( str.length() == 0 ) throw new IllegalArgumentException("wrong string: empty");
      return str;
   }
   /**
    * Null or empty arrays pass; otherwise every element must be a non-empty string.
    */
   public static String[] check( String[] arr )
          throws IllegalArgumentException
   {
     if( arr == null ) return arr;
     if( arr.length == 0 ) return arr;
     for( int i = 0; i<arr.length; i++) check( arr[i] );
     return arr;
   }
   /**
    * Null is accepted only while the previous value is null, so a field that starts null may
    * receive null until it holds an object.
    */
   public static Object check( Object obj, Object previous )
          throws IllegalArgumentException
   {
     if( previous == null ) return obj;
     if( obj == null ) throw new IllegalArgumentException("wrong argument: object is null");
     return obj;
   }
}
