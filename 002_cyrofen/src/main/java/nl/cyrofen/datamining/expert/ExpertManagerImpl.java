/*
 * Maps expert names to implementation classes through its Pool base class, which it sets up with
 * the ExpertPoolList key and the expert package's CrmCat class. registerExpert adds a name and
 * class to the pool, and isExpert and getExperts query it. createExpert instantiates an expert by
 * name and falls back once to the dashboard expert when creation yields null.
 */
package nl.cyrofen.datamining.expert;

import java.util.Enumeration;
import java.util.Properties;

import nl.cyrofen.datamining.pool.Pool;
import nl.cyrofen.datamining.pool.PoolException;

/**
 * Keeps track of the available experts
 */
public class ExpertManagerImpl extends Pool implements ExpertManager {

   // data members
   protected Properties d_propsExpertPool = null;

   // properties keys
   static final String STR_POOLLIST    = "ExpertPoolList";

   /* the following expert will be created
      if the requested expert could not 
      be created */
   private static final String STR_DEFAULT_EXPERT    = "dashboard";


public void registerExpert(String strName, String strClass) throws PoolException {
   addToPool(strName, strClass);
} // registerExpert



/**
 * Holds the CrmCat class once the first constructor has looked it up; later constructions reuse
 * it.
 */
static Class crmCatClass;

   public ExpertManagerImpl() 
      throws PoolException {
      super(STR_POOLLIST, 
         (crmCatClass == null) ? (crmCatClass = classForName("nl.cyrofen.datamining.expert.CrmCat")) : crmCatClass );          
   } // ExpertManagerImpl


   public boolean isExpert (String strName) {
      return super.isAvailable(strName);
   } // isExpert


   protected Expert createRealExpert (String strName) {
      Expert theExpert = null;
      try {
         // A PoolException is printed and swallowed, so a failure reaches the caller as null
         // rather than as an exception.
         theExpert = (Expert) super.create(strName);
      } catch (PoolException pex) {
         System.out.println("LOG.severe: expert \"" + strName + "\" could not be created: \r\n" + pex);
      } // catch
      return theExpert;
   } // createRealExpert


   public Expert createExpert (String strName) {
   
      Expert theExpert = null;
      theExpert = createRealExpert(strName);
      
      if (theExpert == null) {
         System.out.println(
            "LOG.severe: expert \"" + strName + "\" could not be created: \r\n" + 
            "\t" + "the Dashboard page was created instead."
            );         
         // Tried only once: if the dashboard expert cannot be created either, null is returned.
         theExpert = createRealExpert(STR_DEFAULT_EXPERT);
         } // if
         
      return theExpert;
   } // createExpert

   
   public Enumeration getExperts() {
      return super.getNames();
   } // getExperts


static Class classForName(String name) {
    try {
        return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
        // Turns the checked exception into an Error, so a missing CrmCat class fails construction
        // with NoClassDefFoundError rather than a declared exception.
        throw new NoClassDefFoundError(e.getMessage());
    }
}
} // ExpertManagerImpl
