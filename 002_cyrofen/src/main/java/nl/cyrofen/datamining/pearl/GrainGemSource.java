/*
 * Groups events by source index and displays each source by its real name, or by its logon name
 * when the real name is null or a placeholder. addToQuery groups by sourceix. When a limit is
 * given, it also joins the source table so results can be ordered by the names, and threshold
 * queries do that join after addThresholdCommons. getName applies the display rule in Java.
 * getAtom and SourceConditionData repeat it as an SQL CASE expression, so filters compare against
 * the same name that is displayed.
 */
package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Source detail.
 */
public class GrainGemSource
        extends GrainGemDetail
        implements Atom
{
    /** Constructor */
    public GrainGemSource() {
        super(
            // name, keyword tag,
            "detail_who",
            "Pearl.detail.who",
            // select
            STR2ARR_SELECT,
            // expand
            STR_EXPAND
        );
    }
    /**
     * The grouping column: the event's source index, aliased sourceix.
     */
    static final String [][] STR2ARR_SELECT =
        {{"evt.sourceix", "sourceix"}};
    //                    realname      logonname      sourceix
    static final String STR_EXPAND =
        "SELECT" +" "
        + " srcdet.realname realname"
        + ","
        + "srcdet.logonname logonname"
        + ","
        + "" + "srcdet.sourceix" + " sourceix"
        + " "
        +
        "FROM  {0}source srcdet" + " "
        +
        "WHERE" +" "
        +
        " " + "srcdet.sourceix" + "={1}"
        +
        "";

    /**
     * Join pieces that attach the source row to its event; they are used for ordering and by
     * SourceConditionData.
     */
    static final String [] STRARR_DETAIL_FROM= {"source srcdet",};
    static final String [] STRARR_DETAIL_WHERE = {
        "srcdet.sourceix=evt.sourceix",
    };

    /** Default detail information when unknown values encountered in
     * result. */
    protected List getDefaultData(List l)
        {return createList(new Object []{"XXX", "XXX", l.get(0)});}

    public void addToQuery(SqlQuery sq, Rdbms db, int iLimit, boolean bAsc)
    {
        String [][] arar_strarrSelect = getSelect();
        sq.addSelect(arar_strarrSelect);

        sq.addFrom(addPrefix(db, PearlGem.FROM_EVENT));
        // Groups by the column that getSecondColumn derives from the select pairs.
        sq.addGroupBy(getSecondColumn(arar_strarrSelect));

        // For a limited non-threshold query, the source table is joined and its names are added to
        // GROUP BY so they can serve as ORDER BY keys under iLimit and bAsc.
        if (iLimit >= 0 && !sq.isThreshold())
        {
            String [] arstr_groupby = {
                "srcdet.realname",
                "srcdet.logonname",
            };
            sq.addFrom(addPrefix(db, STRARR_DETAIL_FROM));
            sq.addWhere(STRARR_DETAIL_WHERE);
            sq.addGroupBy(arstr_groupby);
            sq.addOrderBy(
                    arstr_groupby,
                    iLimit,
                    bAsc);
        }

        // Name columns paired with their aliases; null when no limit is requested.
        String [][] arar_strarrGroupFirst =
            iLimit >= 0
            ? new String [][] {
                {"srcdet.realname","realname"},
                {"srcdet.logonname","logonname"},
            }
            : (String [][]) null;
        addThresholdCommons(sq, db, "evt.sourceix", STRARR_DETAIL_FROM, STRARR_DETAIL_WHERE, arar_strarrSelect, arar_strarrGroupFirst);
        // In threshold mode the same join is added after addThresholdCommons, and ordering uses
        // the aliases rather than the column expressions; arar_strarrGroupFirst is non-null here
        // because iLimit >= 0.
        if (iLimit >= 0 && sq.isThreshold())
        {
            sq.addFrom(addPrefix(db, STRARR_DETAIL_FROM));
            sq.addWhere(STRARR_DETAIL_WHERE);
            sq.addGroupBy(new String [] {
                arar_strarrGroupFirst[0][0],
                arar_strarrGroupFirst[1][0],
            });
            sq.addOrderBy(
                    new String [] {
                        arar_strarrGroupFirst[0][1],
                        arar_strarrGroupFirst[1][1],
                        },
                    iLimit,
                    bAsc);
        }
    }

    /**
     * Argument key under which this detail is sieved.
     */
    public String getSieveParameter(){return "sv_srcdet";}

    final ConditionData getConditionData(String condarg)
        {return new SourceConditionData(condarg);}

    public final Grain create(Parameters p)
        {checkSize(p, false, 0, 0); return new GrainGemSource();}

    public final int fillCell(ReportTable reptab,
                        int iR,
                        int iC,
                        List query,
                        Arguments arguments,
                        String strExport,
	                Arguments argumentsExport)
    {
        // Row layout is realname, logonname, sourceix, the same order getDefaultData uses with
        // "XXX" placeholders.
        int iO = 0;
        String strName = (String)query.get(iO++);
        String strLogon = (String)query.get(iO++);
        Number value = (Number)query.get(iO++);

        strName = getName(strName, strLogon);

        // The link carries both the displayed name and the source index.
        GrainGemDetail.updateLink(arguments, "srcdet", strName, value);

        reptab.setElement(iR, iC, ReportFactory.createText(strName));

        return 1;
    }

    // real names for which the logon name is shown instead
    private static final String [] astrUnknownNames = {
                "",
                "UNKNOWN",
                "UNAVAILABLE",
                "UNINIT",
    };

    /**
     * Example: "Unknown" upper-cases to "UNKNOWN" and yields the logon name; "" also matches; a
     * null real name returns the logon name directly.
     */
    private String getName(String strName, String strLogon) {
        if (strName != null) {
            String strRet = strName;
            for (int i=0; i<astrUnknownNames.length; i++) {
                if (strName.toUpperCase().equals(astrUnknownNames[i])) {
                    strRet = strLogon;
                    break;
                }
            }
            return strRet;
        } else
            return strLogon;
    }

    public final void fillCube(List l,
                        Cube.Position cp,
                        Cube.Value cv,
                        Arguments a
                        )
    {
        // The cube position is the display name built from the first two row values.
        cp.add(getName((String)l.get(0), (String)l.get(1)));
    }

    public String getAtom(Rdbms db) {
        String strName = "srcdet.realname";
        String strLogon = "srcdet.logonname";

	// The SQL form of getName: placeholder real names map to the logon name, and COALESCE covers a
	// null real name, so the SQL and Java rules stay in step.
	String ret = "CASE UPPER(" + strName + ")";
	for (int i=0;i<astrUnknownNames.length;i++) {
	    ret += " WHEN " + db.createStringLiteral(astrUnknownNames[i]) + " THEN " + strLogon;
	}
	ret += " ELSE COALESCE(" + strName + ", " + strLogon + ") END";

	return ret;
    }


    public static class SourceConditionData
        extends ConditionData
    {
        public SourceConditionData(String strValue) {
            // The raw argument goes through GrainGemDetail.getNonNull with "*" as its fallback.
            super(GrainGemDetail.getNonNull(strValue, "*"));
        }

        public String getDesc() {
            return "detail_who";
        }

        public String getSingleClause(SqlQuery query,
                                      Rdbms db,
                                      GrainGemCondition ggcond,
                                      String strOperator) {
            // The join must be added so the srcdet columns in the CASE expression resolve.
            query.addFrom(ggcond.addPrefix(db, GrainGemSource.STRARR_DETAIL_FROM));
            query.addWhere(GrainGemSource.STRARR_DETAIL_WHERE);

            String strName = "srcdet.realname";
            String strLogon = "srcdet.logonname";

            // The same CASE expression as getAtom; changes to the placeholder list or the rule
            // must be kept consistent in getName, getAtom and here.
            String ret = "CASE UPPER(" + strName + ")";
	    for (int i=0;i<GrainGemSource.astrUnknownNames.length;i++) {
		ret += " WHEN " + db.createStringLiteral(GrainGemSource.astrUnknownNames[i]) + " THEN " + strLogon;
	    }
	    ret += " ELSE COALESCE(" + strName + ", " + strLogon + ") END";
            
            return GrainCore.getConditionQuery(db, query, new String [] {ret}, strOperator);
        }
    } // SourceConditionData
}
