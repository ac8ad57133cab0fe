package nl.cyrofen.datamining.mine.misc;

/** This class is respnsible to control cutom filtering for the miner and
 * retrieve data for helpdesk window.
 * 
 */
public class MinerHelpdesk extends MinerMiscSimple {
    /** Used for the miner name */
    public final static String STR_MINER = "helpdesk";

    /** Constructor 
     * 
     */
    public MinerHelpdesk()
    {
        super(STR_MINER);
    }

}
