package nl.cyrofen.util.i18n;

import nl.cyrofen.rdbms.Rdbms;

/**
 * <b>Rdbms Provider Interface
 *
 * This can be used to abstract access to an Rdbms.
 * <b><br/>
 */
public interface RdbmsProvider
{
   /**
    * DbResourceBundle asks for the Rdbms again on every lookup.
    */
   public String getSessionID ();
   public Rdbms  getRdbms ();
}
