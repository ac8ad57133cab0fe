package nl.cyrofen.datamining.mine.misc;

/** This class is respnsible to control cutom filtering for the miner and
 * retrieve data.
 * 
 */
public class MinerExposure extends MinerMiscSimple {
    /** Used for the miner name */
    public final static String STR_MINER = "exposure";

    /** Constructor 
     * 
     */
    public MinerExposure()
    {
        super(STR_MINER);
    }

}
