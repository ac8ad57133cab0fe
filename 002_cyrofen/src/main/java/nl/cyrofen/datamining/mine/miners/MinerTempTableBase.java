package nl.cyrofen.datamining.mine.miners;

import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public abstract class MinerTempTableBase extends MinerBase {
  protected static final String STR_TABLE_EVENTTYPE = "tmpEventType";
  protected static final String STR_TABLE_EVENTGROUP = "tmpEventtypeGroup";
  protected static final String STR_TABLE_OBJECTGROUP = "tmpObjectGroup";
  protected static final String STR_TABLE_SOURCEGROUP = "tmpSourceGroup";
  protected static final String STR_TABLE_PERIODGROUP = "tmpPeriodGroup";

  protected MinerTempTableBase(String sAlias) {
    super(sAlias);
  }

  private static void fillTableWithIx(MinerManager mm, Rdbms rdbms, Arguments args,
          String sSql, String sPrefix, int ix) throws
          RdbmsException, MinerException {

    if(args.getIntValue(sPrefix + ix) > 0) {
      List<Object> lParams = new Vector<Object>();

      lParams.add(new Integer(ix));
      rdbms.execute(sSql, lParams);
    } /* if */
  } /* fillTableWithIx */

  protected static void fillTableWithIx(MinerManager mm, Rdbms rdbms, Arguments args,
          String sSql, String sPrefix) throws
          RdbmsException, MinerException {

    int iLast = args.getIntValue("max" + sPrefix); // maxog, maxpg, etc.

    for(int ix = 1; ix <= iLast; ix++) {
      fillTableWithIx(mm, rdbms, args, sSql, sPrefix, ix);
    } /* for ix */

    fillTableWithIx(mm, rdbms, args, sSql, sPrefix, 99999);
  } /* fillTableWithIx */

  protected static void buildEmptyTable(Rdbms rdbms, String sTempTable)
          throws RdbmsException {
    try {
      rdbms.execute(rdbms.getCurrentDatabase() + "." + sTempTable, new Vector<Object>());
    } catch(RdbmsException e) {
      // Re-throw the exception
      throw e;
    }
  } /* buildEmptyTable */

  protected static void buildEventtypeTable(MinerManager mm, Rdbms rdbms, Arguments args)
          throws RdbmsException, MinerException {
    Arguments param = new ArgumentsImpl();

    // Append a dummy entry "et1" first
    param.setValue("maxet", "1");
    param.setValue("et1", "1");
    fillTableWithIx(mm, rdbms, param,
            rdbms.getCurrentDatabase() + ".spAppendEventtype", "et");

    // Clear the table to erase the dummy entry "et1"
    buildEmptyTable(rdbms, "spClearEventtype");

    // Fill the table with et1, et2, .. etc.
    fillTableWithIx(mm, rdbms, args,
            rdbms.getCurrentDatabase() + ".spAppendEventtype", "et");
  } /* buildEventtypeTable */

  protected static void buildObjectgroupTable(MinerManager mm, Rdbms rdbms, Arguments args)
          throws RdbmsException, MinerException {
    Arguments param = new ArgumentsImpl();

    // Append a dummy entry "og1" first
    param.setValue("maxog", "1");
    param.setValue("og1", "1");
    fillTableWithIx(mm, rdbms, param,
            rdbms.getCurrentDatabase() + ".spAppendObjectGroup", "og");

    // Clear the table to erase the dummy entry "og1"
    buildEmptyTable(rdbms, "spClearObjectGroup");

    // Fill the table with og1, og2, .. etc.
    fillTableWithIx(mm, rdbms, args,
            rdbms.getCurrentDatabase() + ".spAppendObjectGroup", "og");
  } /* buildObjectgroupTable */

  protected static void buildSourcegroupTable(MinerManager mm, Rdbms rdbms, Arguments args)
          throws RdbmsException, MinerException {
    Arguments param = new ArgumentsImpl();

    // Append a dummy entry "sg1" first
    param.setValue("maxsg", "1");
    param.setValue("sg1", "1");
    fillTableWithIx(mm, rdbms, param,
            rdbms.getCurrentDatabase() + ".spAppendSourceGroup", "sg");

    // Clear the table to erase the dummy entry "sg1"
    buildEmptyTable(rdbms, "spClearSourceGroup");

    // Fill the table with sg1, sg2, .. etc.
    fillTableWithIx(mm, rdbms, args,
            rdbms.getCurrentDatabase() + ".spAppendSourceGroup", "sg");
  } /* buildSourcegroupTable */

  protected static void buildEventgroupTable(MinerManager mm, Rdbms rdbms, Arguments args)
          throws RdbmsException, MinerException {
    Arguments param = new ArgumentsImpl();

    // Append a dummy entry "eg1" first
    param.setValue("maxeg", "1");
    param.setValue("eg1", "1");
    fillTableWithIx(mm, rdbms, param,
            rdbms.getCurrentDatabase() + ".spAppendEventGroup", "eg");

    // Clear the table to erase the dummy entry "eg1"
    buildEmptyTable(rdbms, "spClearEventGroup");

    // Fill the table with eg1, eg2, .. etc.
    fillTableWithIx(mm, rdbms, args,
            rdbms.getCurrentDatabase() + ".spAppendEventGroup", "eg");
  } /* buildEventgroupTable */

  protected static void buildPeriodgroupTable(MinerManager mm, Rdbms rdbms, Arguments args)
          throws RdbmsException, MinerException {
    Arguments param = new ArgumentsImpl();

    // Append a dummy entry "pg1" first
    param.setValue("maxpg", "1");
    param.setValue("pg1", "1");
    fillTableWithIx(mm, rdbms, param,
            rdbms.getCurrentDatabase() + ".spAppendPeriodGroup", "pg");

    // Clear the table to erase the dummy entry "pg1"
    buildEmptyTable(rdbms, "spClearPeriodGroup");

    // Fill the table with pg1, pg2, .. etc.
    fillTableWithIx(mm, rdbms, args,
            rdbms.getCurrentDatabase() + ".spAppendPeriodGroup", "pg");
  } /* buildPeriodgroupTable */
}
