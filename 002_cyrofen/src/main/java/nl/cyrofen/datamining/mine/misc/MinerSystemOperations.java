package nl.cyrofen.datamining.mine.misc;

/** This class is respnsible to control cutom filtering for the miner and
 * retrieve data.
 * 
 */
public class MinerSystemOperations extends MinerMiscSimple {
    /** Used for the miner name */
    public final static String STR_MINER = "systemoperations";

    /** Constructor 
     * 
     */
    public MinerSystemOperations()
    {
        super(STR_MINER);
    }

}
