/*
 * Keeps events whose object path contains the source's logon name, or, with the negative flag,
 * events whose path does not. addToQuery joins the event, object and source tables. It builds the
 * upper-cased path objectpath + "/" + objectname, and the upper-cased part of the logon name after
 * the first backslash. It then tests whether that name occurs within the path. The SQL is
 * assembled with the database's own concatenation and position functions.
 */
package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.rdbms.Rdbms;

/**
 * Condition for matching event source and object path/name
 */
public class GrainGemUserMatchCondition
	extends GrainGemCondition
{
    /**
     * When true, the match test is wrapped in not(...).
     */
    boolean d_bMatchNegative = false;

    /** Constructor */
    public GrainGemUserMatchCondition() {
        this(false);
    }

    /** Constructor */
    public GrainGemUserMatchCondition(boolean bMatchNegative) {
        d_bMatchNegative = bMatchNegative;
    }

    public String toDesc() {
        return "condition_usermatch("+d_bMatchNegative+")"
                + ""
                ;
    }

    public final Grain create(Parameters p) {
	GrainCore.checkSize(p, false, 0, 1);
	boolean bMatchNegative = d_bMatchNegative;	// default value
        List l = p.getValues();
        if (l.size() > 0) {
            // Any supplied value other than "true" (ignoring case) sets false, even if this
            // instance's default was true.
            bMatchNegative =  l.get(0).toString().equalsIgnoreCase("true");

        }
        return new GrainGemUserMatchCondition(bMatchNegative);
    }

    public void addToQuery(SqlQuery sq, Rdbms db, int iLimit, boolean bAsc) {

	String [] arstrFrom = 
    	    new String [] {
		"event evt", 
		"object objdet", 
		"source srcdet",
    	    };
	sq.addFrom(addPrefix(db, arstrFrom));

        String strConcat = db.getConcatenate();
        // full object path, upper case
        String strPath = "UPPER(objdet.objectpath" + strConcat + "'/'" + strConcat
                + "objdet" + ".objectname)";
        // logon name without domain part (NULL when there is no backslash)
        String strUser = "CASE " + db.getSqlSubstringPosition("srcdet.logonname", "'\\'")
                + " WHEN 0 THEN NULL ELSE " + "UPPER(SUBSTR(" + "srcdet" + ".logonname, "
                + db.getSqlSubstringPosition("srcdet.logonname", "'\\'") + " + LENGTH('\\'))) END";
        String strMatch = "" + db.getSqlSubstringPosition(strPath, strUser) + " > 0";

        // The two join clauses are required so that objdet and srcdet refer to the event's own
        // object and source rows.
        sq.addWhere(new String [] {
            "evt.sourceix=srcdet.sourceix",
            "evt.objectix=objdet.objectix",
            "" + (d_bMatchNegative ? " not(" + strMatch + ") " : strMatch),
        });
    }

    protected String getExistsStr(String strUserColumn, String strPathColumn, String strFrom, String strWhereExists, String strWhereTotal, boolean bNot) {
	return null;
    }

    protected String getValueToCompare(String str) {
	return null;
    }

} // GrainGemUserMatchCondition
