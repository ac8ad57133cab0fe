package nl.cyrofen.datamining.base;

import java.util.Enumeration;

public interface Arguments {


   /**
    * Sets the value of the specified key. Storing that entry in the Arguments
    * database. The key can only have a single value.
    */
   public void setValue(String key,String x);

   /**
    * Obtains the value of a given key as a String.
    */
    public String getValue(String key);
   
   /**
    * In ArgumentsImpl, storing null removes the key.
    */
   public void setValue( String key, Object object ); 

   /**
    * get an object value for a given key
    */
   public Object getRawValue(String key);

   /**
    * Returns the integer value of a given key
    *
    */
   public int getIntValue(String key);
   public double getDoubleValue(String key);

   /**
    * Returns the value and removes the key.
    */
   public String eatValue(String key);

  
   

   /**
    * Sets all the key,value pairs found in the request 
    * into the arguments
    */
   public void mergeValues(Arguments request); 
   
   public Object clone();
   
   public int size();
   
   /**
    * This overloads Object.equals rather than overriding it, so only calls with a static Arguments
    * type reach it.
    */
   public boolean equals(Arguments request);
   
   public Enumeration keys();
}
