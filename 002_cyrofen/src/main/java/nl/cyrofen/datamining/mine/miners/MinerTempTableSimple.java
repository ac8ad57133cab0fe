/*
 * Runs a miner in two steps: subclasses first fill their tables through buildTables, then build a
 * single Ore with buildQuery, which dig wraps in a one-element OreSetImpl. The incoming OreSet is
 * not used, and an RdbmsException from either step becomes a MinerException that keeps the cause.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public abstract class MinerTempTableSimple extends MinerTempTableBase {

  protected MinerTempTableSimple(String sAlias) {
    super(sAlias);
  }

  public abstract void buildTables(Rdbms rdbms, Arguments args)
          throws RdbmsException, MinerException;

  public abstract Ore buildQuery(Rdbms rdbms, Arguments args)
          throws RdbmsException, MinerException;

  public OreSet dig(OreSet tinOreSet, Rdbms rdbms, Arguments args) throws MinerException {
    try {
      buildTables(rdbms, args);
      return new OreSetImpl(buildQuery(rdbms, args));
    } catch(RdbmsException e) {
      throw new MinerException("Miner Failures: " + e.getMessage(), e);
    }
  } /* dig */

}  /* MinerTempTableSimple */
