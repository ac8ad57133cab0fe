/*
 * Leaf grain and condition over a source's logon name, reaching the source table from events by
 * sourceix. The constructor passes a source-side column with its table and join, followed by an
 * event-side evt.logonname entry that needs only the event table. LogonnameConditionData filters
 * on the same column and uses that event-side alternative without a join.
 */
package nl.cyrofen.datamining.pearl;

import nl.cyrofen.rdbms.Rdbms;

public class GrainGemSourceLogon
        extends GrainGemLeaf
        implements Atom
{
    /**
     * Selected under the alias srcdetln, which is also passed to the constructor.
     */
    static final String [][] STR2ARR_SELECT = {{"srcdet.logonname","srcdetln"}};

    public GrainGemSourceLogon() {
        super(
            "Pearl.detail.who.logon",
            "srcdet",
            "logonname",
            "srcdetln",
            STR2ARR_SELECT,
            STRARR_FROM,
            STRARR_WHERE,
            null,
            null,
            null,
            new String [][] {
                {"srcdet.logonname"},
                {STRARR_FROM[1]},
                STRARR_WHERE,
                {"evt.logonname","srcdetln"},
                {STRARR_FROM[0]},
            }
            );
    }
    /**
     * Referenced by index elsewhere: [0] is the event table and [1] is the source table, so their
     * order must not change.
     */
    static final String [] STRARR_FROM = {
        "event evt",
        "source srcdet",
    };
    static final String [] STRARR_WHERE = {
        "evt.sourceix=srcdet.sourceix",
    };

    final ConditionData getConditionData(String condarg)
        {return new LogonnameConditionData(condarg);}

    public Grain create(Parameters condarg)
        {checkSize(condarg, false, 0, 0); return new GrainGemSourceLogon();}

    public String getAtom(Rdbms db) {
	return "srcdet.logonname";
    }

    public static class LogonnameConditionData
        extends LeafConditionData
    {
        /**
         * Condition on srcdet.logonname; the trailing array offers evt.logonname with only the
         * event table and no join clause.
         */
        public LogonnameConditionData(String strValue)
            {super("logonname", strValue,
		"srcdet.logonname", 
		STRARR_FROM, 
		STRARR_WHERE, 
		new String[][] {
		    {"evt.logonname"},
		    {STRARR_FROM[0]},
		    null
		});}
    } // LogonnameConditionData
}
