/*
 * Stores builder parameters in fields with defaults: empty dimension ids and names, grid type
 * "full", the default locale, and a null catalog and filter. Most setters validate through
 * TypeCheck or a null check before storing.
 */
package nl.cyrofen.datamining.nodegrid;

import java.util.Locale;

/**
 * Parameters for builders of NodeGrid and Yardsticks.
 * Supposed to be filled outside of NodeGrid.
 */
public class NodeGridParametersImpl implements NodeGridParameters 
{
  String d_hDimensionId = "";
  String d_vDimensionId = "";
  String d_hDimensionName = "";
  String d_vDimensionName = "";
  String d_ver = "full";
  String d_dbCatalog;
  NodeGridFilter d_filter;
  Locale d_locale = Locale.getDefault();

  public String getHDimensionId(){return d_hDimensionId;}
  public String getVDimensionId(){return d_vDimensionId;}
  public String getHDimensionName(){return d_hDimensionName;}
  public String getVDimensionName(){return d_vDimensionName;}
  public String getDbCatalog(){return d_dbCatalog;}
  public NodeGridFilter getFilter(){return d_filter;}
  /**
   * Null or empty catalog throws.
   */
  public void setDbCatalog(String dbCatalog) 
            throws IllegalArgumentException { d_dbCatalog=TypeCheck.check(dbCatalog); }
  /**
   * The filter starts null, so null is accepted until a filter has been stored, and rejected
   * afterwards.
   */
  public void setFilter(NodeGridFilter filter) 
          throws IllegalArgumentException 
          { d_filter=(NodeGridFilter) TypeCheck.check( filter, d_filter); }
  /**
   * Names start as empty strings rather than null, so null throws from the first call while an
   * empty string is accepted.
   */
  public void setHDimensionName(String hDimensionName) 
          throws IllegalArgumentException 
          { d_hDimensionName=(String) TypeCheck.check( hDimensionName, d_hDimensionName); }
  public void setVDimensionId(String vDimensionId) 
          throws IllegalArgumentException 
          { d_vDimensionId=(String) TypeCheck.check( vDimensionId, d_vDimensionId); }
  public void setVDimensionName(String vDimensionName) 
          throws IllegalArgumentException 
          { d_vDimensionName=(String) TypeCheck.check( vDimensionName, d_vDimensionName); }
  public void setHDimensionId(String hDimensionId) 
          throws IllegalArgumentException 
          { d_hDimensionId=(String) TypeCheck.check( hDimensionId, d_hDimensionId); }
  public Locale getLocale() { return d_locale;}
  public void setLocale( Locale locale) 
          throws IllegalArgumentException 
  { 
    if( locale == null ) 
    {
      throw new IllegalArgumentException("Illegal locale: null");
    }
    this.d_locale = locale; 
  }
  public String getTypeOfNodeGrid() { return d_ver; }
  /**
   * Stored without validation, including null.
   */
  public void setTypeOfNodeGrid( String typeOfNodeGrid) 
          throws IllegalArgumentException 
  { 
    this.d_ver = typeOfNodeGrid; 
  }

}
