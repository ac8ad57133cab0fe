/*
 * Leaf grain and condition over a source's real name, structured like GrainGemSourceLogon but
 * using the realname columns and the srcdetrn alias. The constructor's last array pairs the joined
 * source column with an event-side evt.realname alternative that needs only the event table.
 * RealnameConditionData filters on srcdet.realname with the same tables and join.
 */
package nl.cyrofen.datamining.pearl;

import nl.cyrofen.rdbms.Rdbms;

public class GrainGemSourceReal
        extends GrainGemLeaf
        implements Atom
{
    /**
     * Selected under the alias srcdetrn.
     */
    static final String [][] STR2ARR_SELECT = {{"srcdet.realname","srcdetrn"}};

    public GrainGemSourceReal() {
        super(
            "Pearl.detail.who.real",
            "srcdet",
            "realname",
            "srcdetrn",
            STR2ARR_SELECT,
            STRARR_FROM,
            STRARR_WHERE,
            null,
            null,
            null,
            new String [][] {
                {"srcdet.realname"},
                {STRARR_FROM[1]},
                STRARR_WHERE,
                {"evt.realname","srcdetrn"},
                {STRARR_FROM[0]},
            }
            );
    }
    /**
     * Referenced by index: [0] is the event table and [1] is the source table.
     */
    static final String [] STRARR_FROM = {
        "event evt",
        "source srcdet",
    };
    static final String [] STRARR_WHERE = {
        "evt.sourceix=srcdet.sourceix",
    };

    ConditionData getConditionData(String condarg)
        {return new RealnameConditionData(condarg);}

    public Grain create(Parameters condarg)
        {checkSize(condarg, false, 0, 0); return new GrainGemSourceReal();}

    public String getAtom(Rdbms db) {
	return "srcdet.realname";
    }

    public static class RealnameConditionData
        extends LeafConditionData
    {
        /**
         * The trailing array names evt.realname over the event table alone, with null for its join
         * clause.
         */
        public RealnameConditionData(String strValue)
            {super("realname", strValue,
		"srcdet.realname", 
		STRARR_FROM, 
		STRARR_WHERE, 
		new String[][] {
		    {"evt.realname"},
		    {STRARR_FROM[0]},
		    null
		});}
    } // RealnameConditionData
}
