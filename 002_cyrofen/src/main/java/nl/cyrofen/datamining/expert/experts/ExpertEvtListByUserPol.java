/*
 * Defines the policy-exceptions-by-user event-list expert. Its title is built per request from the
 * optional rln and lgnm arguments, because the constructor passes a null title to ExpertEvtListBy.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

/**
 * Policy Exceptions by User
 *
 */
public class ExpertEvtListByUserPol
    extends ExpertEvtListBy
{
    public static final String STR_EXPERT = "exceptionsbyuser";

    /**
     * With rln "x" and lgnm "y", the title is "Policy Exceptions by " plus the string from
     * getString("ExpertBase.user") plus " x as y". A null argument drops its part, including the
     * leading space or " as ".
     */
    protected String buildTitle(Arguments args) {
        String lgnm = args.getValue( "lgnm" );
        String rln = args.getValue( "rln" );
        return "Policy Exceptions by "+
            getString("ExpertBase.user") +
            (rln == null ? "" : (" "+rln)) +
            (lgnm == null ? "" : (" as "+lgnm));
    }

    public static final String STR_MINER = "exceptionsbyuser";
    public ExpertEvtListByUserPol()
    {
        super(STR_EXPERT,
            null,  /* constructed title */
            STR_MINER,
            null,
            true,
            true );
    }
}
