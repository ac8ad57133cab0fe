package nl.cyrofen.datamining.nodegrid;

import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * NodeGrid builder factory.
 * Creates necessary concrete NodeGridBuilder implementations
 * depending on the catalog parameters.
 */
public class NodeGridBuilderFactory {

  /**
   * Creates node grid builder.
   * @param rdbms Rdbms access interface to the database server
   * @param params parameters for composing node grid
   * @return node grid builder
   */
  public static NodeGridBuilder createBuilder(Rdbms rdbms,
            NodeGridParameters params) throws RdbmsException {
    // Returns null rather than building, because the builder constructor dereferences the filter.
    if (params == null || params.getFilter() == null) {
      return null;
    }
    if (rdbms == null) {
      // Without a connection, every query yields no rows, so the grid stays empty.
      return new NodeGridBuilderGem(rdbms, params);
    }
    int dbtype = rdbms.getDatabaseType(params.getDbCatalog());
    switch (dbtype) {
    case 2:
      return new NodeGridBuilderGem(rdbms, params);
    case 4:
    case 8:
      return new NodeGridBuilderG2b(rdbms, params);
    // Any other database type is rejected.
    default:
      throw new IllegalArgumentException("Not supported database type: "
        + params.getDbCatalog());
    }
  }




}
