package nl.cyrofen.datamining.expert.experts;

/**
 * Logon Failure by Name
 *
 */
public class ExpertEvtListLogonFailure
    extends ExpertEvtListBy
{
    /*** Logon Failure by Name expert name.
    */

    public static final String STR_EXPERT = "logonfailure";

    static final String STR_TITLE = "Logon Failures";

    public ExpertEvtListLogonFailure()
    {
        // Unlike the user variant, the title here is fixed, not built from arguments, and no extra
        // fields are requested.
        super(STR_EXPERT,
            STR_TITLE,
            "spLogonFailAvent", // MINER
            null,
            null,
            0, //extra fields
            null,
            true,
            false
           );
    }
}
