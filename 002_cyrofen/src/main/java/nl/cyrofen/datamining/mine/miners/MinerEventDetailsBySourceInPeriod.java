package nl.cyrofen.datamining.mine.miners;

import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.SQLOreImplEnum;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public class MinerEventDetailsBySourceInPeriod extends MinerTempTableSimple {
	public static final String STR_MINER = "eventsbysourceinperiod";

	/**
	 * constructor
	 */
	public MinerEventDetailsBySourceInPeriod() {
		super(STR_MINER);
	}

	/**
	 * build the set of Events, based on the arguments
	 * 
	 * @param rdbms Rdbms connection for temp table
	 * @param arguments user arguments to interpret
	 * @throws RdbmsException on connection errors
	 * @throws MinerException on protocol errors
	 */
	public void buildTables(Rdbms rdbms, Arguments arguments) throws RdbmsException, MinerException {
		// Fills the period group table that the stored procedure reads. The period is therefore
		// not a parameter of buildQuery and must exist before it runs.
		buildPeriodgroupTable(d_mm, rdbms, arguments);
	}

	/**
	 * query for the events of the source within the period group.
	 * @see nl.cyrofen.datamining.mine.miners.MinerTempTableSimple#buildQuery(nl.cyrofen.rdbms.Rdbms, nl.cyrofen.datamining.base.Arguments)
	 */
	public Ore buildQuery(Rdbms rdbms, Arguments arguments) throws RdbmsException, MinerException {
		// Only the source detail index is passed; the period restriction rests on the table built
		// in buildTables.
		List l = new Vector();
		int nSrcDetIx = arguments.getIntValue("srcdetix");
		l.add(new Integer(nSrcDetIx));
		return new SQLOreImplEnum(rdbms, null, "spAventInPeriodGroupForUser", l);
	}
}
