package nl.cyrofen.datamining.expert.experts;

/**
 * ExpertLogonByPlatform is an expert for displaying the logon events
 * that happened on a certain platform, in that platform.
 */
public class ExpertLogonByPlatform extends ExpertPlatformHistoryBase
{
    /** Identification of this expert. */
    public static final String STR_EXPERT = "logonbyplatform";
    /** The corresponding miner's identifier. */
    public static final String STR_MINER = "logonbyplatform";

    
    /** Constructor. Creates a new ExpertLogonByPlatform object.  */
    public ExpertLogonByPlatform()
    {
        // The miner id equals the expert id. The two further names are passed to
        // ExpertPlatformHistoryBase as they stand.
        super(STR_EXPERT, STR_MINER, "logonhistoryevents", "platformuserlogon");
    }
}
