/*
 * Registry contract for experts: register a name with a class, test whether a name is known,
 * create an expert by name, and enumerate the names.
 */
package nl.cyrofen.datamining.expert;

import java.util.Enumeration;

import nl.cyrofen.datamining.pool.PoolException;

/**
 * Keeps track of the available experts
 */
public interface ExpertManager {

   public void registerExpert(String strName, String strClass) throws PoolException;
   
   public Expert createExpert (String strName);
   
   public boolean isExpert (String strName);
        
   public Enumeration getExperts();

} // ExpertManager
