/*
 * Unchecked exception with a message and cause, plus an expert name that stays null unless the
 * three-argument constructor is used.
 */
package nl.cyrofen.datamining.role;

public class RolePrivilegesException extends RuntimeException
{
  private String d_expert = null;


  public RolePrivilegesException(String strMessage, Throwable throwable)
  {
    super(strMessage, throwable);
    d_expert = null;
  }

  public RolePrivilegesException(String strMessage, Throwable throwable, String strExpert)
  {
    super(strMessage, throwable);
    d_expert = strExpert;
  }


  public String getExpert()
  {
    return(d_expert);
  }
}
