package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.report.ReportTable;

/**
 * The FillTable is the handler for filling the table
 * 
 */
public class FillTable implements FillTarget {

    public FillTable(ReportTable rt, String strExpertNext, Arguments argsLinkTemplate) {
        d_rt                = rt;
        d_strExpertNext     = strExpertNext;
        d_argsLinkTemplate  = argsLinkTemplate;
        // Starts at -1 so the first prepareRow moves to row 0.
        d_y                = -1;
    }
    
    /* (non-Javadoc)
     * @see nl.cyrofen.datamining.pearl.FillTarget#prepareRow()
     */
    public void prepareRow() {
        // Each row starts at column 0. The link arguments are cloned from the template so that
        // changes made for one row do not reach the template or later rows.
        d_y++;
        d_x = 0;
        d_argsLink =  null == d_argsLinkTemplate ? (Arguments)new ArgumentsImpl() : (Arguments)d_argsLinkTemplate.clone(); 
    }
    
    /* (non-Javadoc)
     * @see nl.cyrofen.datamining.pearl.FillTarget#fillRow(nl.cyrofen.datamining.pearl.Grain, java.util.List, nl.cyrofen.datamining.base.Arguments)
     */
    public void fillRow(Grain grain, List row, Arguments params) {
            // fillCell returns the number of columns it wrote, so x moves past them and the next
            // grain starts right after.
            d_x += grain.fillCell(d_rt, d_y, d_x, row, 
                    d_argsLink, d_strExpertNext, params);
    }
    
    /* (non-Javadoc)
     * @see nl.cyrofen.datamining.pearl.FillTarget#finishRow()
     */
    public void finishRow() {
    }

    /* (non-Javadoc)
     * @see nl.cyrofen.datamining.pearl.FillTarget#onSkip()
     */
    public boolean onSkip() {
        // Skipped data never produces a table row.
        return false;
    }
    
    Arguments d_argsLink = null; // the current link argument
	Arguments d_argsLinkTemplate  = null;  // default argument for this very table
	
	String    d_strExpertNext     = null;   // next expert
    
	Arguments	d_argSession          = null;    // the session arguments
	List         d_lRow    = null;    // the current row
	
	ReportTable d_rt          = null;  // the report table
	int         d_x           = 0;     // current x position 
	int         d_y           = 0;     // current y position
}
