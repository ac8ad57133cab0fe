package nl.cyrofen.datamining.mine.misc;

/** This class is respnsible to control cutom filtering for the miner and
 * retrieve data.
 * 
 */
public class MinerSystemInfo extends MinerMiscSimple {
    /** Used for the miner name */
    public final static String STR_MINER = "systeminfo";

    /** Constructor 
     * 
     */
    public MinerSystemInfo()
    {
        super(STR_MINER);
    }

}
