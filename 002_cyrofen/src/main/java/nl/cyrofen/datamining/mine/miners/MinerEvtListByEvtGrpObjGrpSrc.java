/*
 * Gets events by calling the stored procedure spAventForEvtGrpObjGrpSrc through SQLOreImplEnum.
 * The procedure takes a source index, an event type group and an object group. buildTables creates
 * nothing, so buildQuery does all the work of this miner.
 */
package nl.cyrofen.datamining.mine.miners;

import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.SQLOreImplEnum;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public class MinerEvtListByEvtGrpObjGrpSrc extends MinerTempTableSimple
{
    public static final String STR_MINER = "eventsbyevtgrpobjgrpsrc";
    
    public MinerEvtListByEvtGrpObjGrpSrc()
    {
        super(STR_MINER);
    }
    
    public void buildTables(Rdbms a_rb, Arguments a_os) throws RdbmsException, MinerException
    {
        /* none */
    }
    
    public Ore buildQuery(Rdbms a_rb, Arguments a_os) throws RdbmsException, MinerException
    {
        int iSrcIx       = a_os.getIntValue("srcdetix");
        // Despite the local variable name, this is the event type group argument "ettgrpix".
        int iEvtTypeIx   = a_os.getIntValue("ettgrpix");
        int iObjIx       = a_os.getIntValue("objgrpix");
        
        // The list order (source, event type group, object group) must match the procedure's
        // parameter order, because the values are passed by position.
        List listval = new Vector();
        listval.add(new Integer(iSrcIx));
        listval.add(new Integer(iEvtTypeIx));
        listval.add(new Integer(iObjIx));
        
        return new SQLOreImplEnum(a_rb, null, "spAventForEvtGrpObjGrpSrc", listval);
    }
}
