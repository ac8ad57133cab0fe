package nl.cyrofen.datamining.mine.misc;

/** This class is respnsible to control cutom filtering for the miner and
 * retrieve data for dba window.
 * 
 */
public class MinerDbaActivity extends MinerMiscSimple {
    /** Used for the miner name */
    public final static String STR_MINER = "dbaactivity";

    /** Constructor 
     * 
     */
    public MinerDbaActivity()
    {
        super(STR_MINER);
    }

}
