package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerMissingParameterException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/** Retrieves information about the entities of one dimension (argument "dim").
  *<ul>
  *<li> srcgrp: source, optional group argument srcgrpix.
  *<li> objgrp: object, optional group argument objgrpix.
  *<li> plfgrp: platform, optional group argument plfgrpix.
  *<li> orggrp: origin, optional group argument orggrpix.
  *<li> tgtgrp: target, optional group argument tgtgrpix.
  *<li> ettgrp: eventtype, optional group argument ettgrpix.
  *<li> pergrp: period, optional group argument pergrpix.
  *</ul>
  * A group argument restricts the entities to the members of that group.
  * The base-table itself is retrieved using a VIEW name when applicable.
  *
  * The order by clause is attached when available (no check if the alias is OK!).
  * The alias of the entities in the query is 'ent'.
*/
public class MinerEntities extends MinerBase {
/** The name of the Miner, constant is used to prevent mistakes. */
  public static final String STR_MINER= "entities";
/** Constructor using superclass.
*/
  public MinerEntities() {
    super(STR_MINER);
  }


/** String 2D Array with entity-info: dimension, group argument, entity, view. */
      final static String STRARR[][]= {
/*0*/{"srcgrp", "srcgrpix", "source", null},
/*1*/{"objgrp", "objgrpix", "object", "vwObject"},
/*2*/{"plfgrp", "plfgrpix", "platform", "vwPlatform"},
/*3*/{"orggrp", "orggrpix", "origin", "vwOrigin"},
/*4*/{"tgtgrp", "tgtgrpix", "target", "vwTarget"},
/*5*/{"ettgrp", "ettgrpix", "eventtype", "vwEventtype"},
/*6*/{"pergrp", "pergrpix", "period", "vwPeriod"},
       };

/** Returns the index in STRARR of the given dimension, 0 if not found. */
       private static int getDimension(String strDim) {
         int iGrpDef= 0;
         if (strDim != null) {
           for (int iF= 0; iF < STRARR.length; iF++) {
             if (strDim.equalsIgnoreCase(STRARR[iF][0])) {
               iGrpDef= iF;
             } // if ()
           } // for()
         } // if (strDim != null)
         return iGrpDef;
       }

/** String 4D Array with sort-param list per columnname.
*/
      final static String STR4ARR_SORT_ENTITIES[][][][] = {
/*0 src*/{ {{null, "sourceix", null}},
           {{null, "logonname", null}},
           {{null, "realname", null}} },
/*1 obj*/{ {{null, "objectix", null}},
           {{null, "objecttype", null}, {null, "objectpath", null}, {null, "objectname", null}},
           {{null, "objecttypeix", null}} },
/*2 plf*/{ {{null, "platformix", null}},
           {{null, "platformname", null}, {null, "platformtypename", null},  {null, "platformtypeix", null}} },
/*3 org*/{ {{null, "originix", null}},
           {{null, "originname", null}, {null, "origintypename", null}, {null, "origintypeix", null}} },
/*4 tgt*/{ {{null, "targetix", null}},
           {{null, "targetname", null}},
           {{null, "targettypename", null}, {null, "targettypeix", null}} },
/*5 ett*/{ {{null, "eventtypeix", null}},
           {{null, "eventmainclass", null}, {null, "eventclass", null}, {null, "successclass", null}, {null, "successclassix", null}} },
/*6 per*/{ {{null, "periodix", null}},
           {{null, "periodtimestamp", null}} },
      };


/** Creates the query selecting all fields of the entities.
  * @param strPrefix The table prefix to be used in the query.
  * @param strEntity The name of the entity.
  * @param strView The (optional) viewname containing the entityfields.
  * @param iGroupix The group index defining the entities-subset (0 for all entities).
  */
        private static String buildQuery(String strPrefix,
                                         String strEntity,
                                         String strView,
                                         int iGroupix) {
          final String STRENTITY= "ent";
          String strEntityView= strPrefix +
                                ( (strView==null)
                                  ? strEntity
                                  : strView);
          // Check entity required for grouping
          String strBaseTable= null;
          if (iGroupix == 0) {
            strBaseTable=  strEntityView + " " + STRENTITY;
          } else {
            strBaseTable=  strEntityView + " " + STRENTITY +
                          ", " + strPrefix + strEntity +
                          "member mem";
          }
          String strWhere =
            ( (iGroupix == 0)
              ? ""
              : " WHERE mem." + strEntity + "ix=" + STRENTITY + "." + strEntity + "ix" +
                  "  AND mem." + strEntity + "groupix=" + iGroupix
            );
          return "SELECT " + STRENTITY + ".* " +
                           " FROM " +
                           strBaseTable +
                           strWhere
                           ;
        }

/** Creates the query for the entities of the dimension given by argument "dim".
  * @param oset Not used.
  * @param rdbms A Rdbms conenction to be used.
  * @param args The Arguments to use for the statement.
  * @return The new OreSet with entity Ores.
  * @throws MinerMissingParameterException If argument "dim" is missing.
*/
    public OreSet dig(OreSet oset, Rdbms rdbms, Arguments args) throws MinerException {

        String strEntity = args.getValue("dim");
        if(strEntity == null) {
          throw new MinerMissingParameterException("dimension");
        }

        int iEntDef= getDimension(strEntity);

        // 0 selects all entities, anything else the members of that group.
        int iGroupIx   = 0;
        if (args.getValue(STRARR[iEntDef][1]) != null) {
          iGroupIx  = args.getIntValue(STRARR[iEntDef][1]);
        }

        String strTablePrefix= null;
        try {
          strTablePrefix   = rdbms.getTablePrefix("sec");
        } catch(RdbmsException e) {
          throw new MinerException("" + e);
        }
        String strQuery= buildQuery(strTablePrefix,
                                    STRARR[iEntDef][2],
                                    STRARR[iEntDef][3],
                                    iGroupIx);

        String strOrder = createOrderClause(STR4ARR_SORT_ENTITIES[iEntDef],
                                            args,
                                            null
                                           );

        if (strOrder != null) {
          strQuery = strQuery + " " + strOrder;
        }

        return new OreSetImpl(new QueryOre(rdbms, d_mm.getDatabaseGem(args), strQuery));
    }
}
