/*
 * Declares the settings a node grid builder is configured with: horizontal and vertical dimension
 * ids and display names, database catalog, filter, locale and grid type. NodeGridBuilderGem
 * compares the grid type with "reduced" to limit events and note it in the caption.
 */
package nl.cyrofen.datamining.nodegrid;

import java.util.Locale;

/**
 * Parameters for nodegrid builders
 */
public interface NodeGridParameters 
{
          String getHDimensionId();
          void setHDimensionId(String hDimensionId)
            throws IllegalArgumentException ;
          String getVDimensionId();
          void setVDimensionId(String vDimensionId)
            throws IllegalArgumentException ;
          String getHDimensionName();
          void setHDimensionName(String hDimensionName)
            throws IllegalArgumentException ;
          String getVDimensionName();
          void setVDimensionName(String vDimensionName)
            throws IllegalArgumentException ;
          String getDbCatalog();
          void setDbCatalog(String dbCatalog)
            throws IllegalArgumentException ;
          NodeGridFilter getFilter();
          void setFilter(NodeGridFilter filter)
            throws IllegalArgumentException ; 
          Locale getLocale();
          void setLocale(Locale locale)
            throws IllegalArgumentException ;
          /**
           * Any value other than "reduced" makes NodeGridBuilderGem build the full grid.
           */
          String getTypeOfNodeGrid();
          void setTypeOfNodeGrid(String typeOfNodeGrid)
            throws IllegalArgumentException ;
}
