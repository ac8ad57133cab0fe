package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/** Retrieves per audited attention rule the number of attentions (eventsum)
  * and the sum of the eventcounts of their events (eventcount).
  */
public class MinerEventCntAtt extends MinerRuleBase {
// Use constants for the miner to avoid spelling mistakes when
// developin the MinerManager cq the application.
    /** The name of the Miner. */
    public final static String  STR_MINER = "eventcntatt";
/** Constructs the Miner. */
    public MinerEventCntAtt() {
        super(STR_MINER);
    }
/** Dig creates the rule-information.
 * @param oreset Not used.
 * @param rdbms The database connection to use.
 * @param a The Arguments, "gemdb" gives the database.
 * @return One row of data per audited attention rule.
 */
    public OreSet dig(OreSet oreset, Rdbms rdbms, Arguments a)
    throws MinerException {
        return dig(rdbms, a);
    }

    protected OreSet dig(Rdbms rdbms, Arguments args)
    throws MinerException {
      String strDatabaseGem = null; // To be used in OreSet
      if (args != null) {
        strDatabaseGem = args.getValue("gemdb");
      }
      try {
        String strPrefix = rdbms.getTablePrefix("sec");
        return new OreSetImpl(new QueryOre(rdbms, 
                                           strDatabaseGem,
                                           new StringBuffer()
                                              .append("SELECT          (SELECT COUNT(1) FROM ")
                                              .append(strPrefix)
                                              .append("Attention t1  ")
                                              .append("         WHERE t1.attentionruleix = t.attentionruleix ")
                                              .append("       ) eventsum, ")
                                              .append("       (SELECT sum(t2.eventcount)  ")
                                              .append("          FROM ")
                                              .append(strPrefix)
                                              .append("vwAvent t2 ")
                                              .append("             , ")
                                              .append(strPrefix)
                                              .append("Attention a ")
                                              .append("         WHERE t2.eventix = a.eventix ")
                                              .append("           AND a.attentionruleix = t.attentionruleix ")
                                              .append("       ) eventcount ")
                                              .append(" FROM ")
                                              .append(strPrefix)
                                              .append("AuditAttention t")
                                              .toString()));
      }
      catch (RdbmsException e) {
        throw new MinerException("Miner Failures: " + e.getMessage());
      }
    }

}
