package nl.cyrofen.datamining.mine.misc;

/** This class is respnsible to control cutom filtering for the miner and
 * retrieve data for alerts window.
 * 
 */
public class MinerAlerts extends MinerMiscSimple {
    /** Used for the miner name */
    public final static String STR_MINER = "alerts";

    /** Constructor 
     * 
     */
    public MinerAlerts()
    {
        super(STR_MINER);
    }

}
