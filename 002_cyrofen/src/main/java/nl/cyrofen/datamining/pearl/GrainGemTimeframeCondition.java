/*
 * Restricts events to a timeframe on the eventtimestamp column, formatting both bounds through the
 * database's toDate.
 */
package nl.cyrofen.datamining.pearl;

import java.util.Date;
import java.util.List;

import nl.cyrofen.rdbms.Rdbms;

/**
 * Condition for events in timeframe.
 */
public class GrainGemTimeframeCondition
	extends GrainTimeframeCondition
{
    public GrainGemTimeframeCondition(Date dtLo, Date dtHi) {
	super("eventtimestamp", dtLo, dtHi);
    }

    /**
     * Start and end bounds are rendered the same way, with no adjustment to either end.
     */
    final String getStartDate(Rdbms db, Date dt)
        {return db.toDate(dt);}
    final String getEndDate(Rdbms db, Date dt)
        {return db.toDate(dt);}

    public final Grain create(Parameters p) {
        // Exactly two values are required: the start date and then the end date, each parsed from
        // its string form by getDate.
        GrainCore.checkSize(p, false, 2, 2);
        List l = p.getValues();
        Date dtLo = getDate(l.get(0).toString());
        Date dtHi = getDate(l.get(1).toString());
        return new GrainGemTimeframeCondition(dtLo, dtHi);
    }
}
