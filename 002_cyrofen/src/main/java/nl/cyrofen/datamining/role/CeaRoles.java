package nl.cyrofen.datamining.role;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public final class CeaRoles
{
   protected static final String STR_DELIM = "&";
   public static final String STR_DELIM_OR = "|";

   public static final String STR_ROLE_USE_IVIEW    = "CEAIVIEW";
   public static final String STR_ROLE_USE_CUSTREP  = "CEAUSCRP";
   public static final String STR_ROLE_ADM_CUSTREP  = "CEAADCRP";
   public static final String STR_ROLE_ADM_POLICY   = "CEAEDPOL";
   public static final String STR_ROLE_ADM_SYSTEM   = "CEAADSYS";
   public static final String STR_ROLE_ADM_INCIDENTS= "CEAADINC";

   private static final boolean B_LOG=true;
   private static LogSink s_log = new NullLogger();

    
    
    public static void setLogSink(LogSink log)
    {
    	if (null!=log)
    		s_log = log.getLocalLogSink(CrmCat.getProperties()); 
    		
    }


    /**
     * Retrieves the upper-cased roles of a user from the given database.
     */
    public static Set getRoles(Rdbms myRdbms, String db, String loginname)
    {
      Set roles = new HashSet();
      if (    null!=loginname
           && null!=db
           && null!=myRdbms)
      {
         try
         {
            myRdbms.changeDatabase(db);
            // Quotes are doubled so the login name stays a single SQL string literal.
            String sQuery = new StringBuffer().append("SELECT rol.userrole FROM vwCeaRoles rol WHERE rol.username='").append(loginname.toUpperCase().replace("'", "''")).append("'").toString();
            ResultSet rs = myRdbms.getResultSet(sQuery);
            try
            {
               while (rs.next())
               {
                  String _role=rs.getString(1);
                  if (null!=_role)
                     roles.add(_role.toUpperCase());
               }
            }
            finally
            {
               myRdbms.release(rs);
            }
         }
         catch(RdbmsException e)
         {
            s_log.printStackTrace(e);
         }
         catch (SQLException e)
         {
            s_log.printStackTrace(e);
         }
      }

      s_log.message(" roles of '"+loginname+"'"+" from '"+db+"': "+roles);

      return roles;
   }

   
   /**
    * this retrieves an ampersand ("&") separated list of roles, also starting and ending with the delimiter
    * 
    * @param set
    */
   public static String getRoleString(Set set)
   {
      String strRoles="";
      if (null!=set)
      {
         for (Iterator iRoles = set.iterator(); iRoles.hasNext();)
         {
            strRoles += STR_DELIM + iRoles.next();
         }
      }
      return strRoles+STR_DELIM;
   }


   /**
    * this checks that the role is in the string, since these roles are seperated with delimiters the role can only match if the entire rolename is found
    * 
    * @param strRole
    * @param strRoles
    */
   public static boolean isRoleInString(String strRole, String strRoles)
   {
      if (null!=strRole && null!=strRoles)
      {
         strRole=strRole.trim();
         strRoles=strRoles.trim();
         if (strRole.length()>0)
         {
            return strRoles.indexOf(STR_DELIM+strRole+STR_DELIM) >= 0;
         }
      }
      return false;
   }

}
