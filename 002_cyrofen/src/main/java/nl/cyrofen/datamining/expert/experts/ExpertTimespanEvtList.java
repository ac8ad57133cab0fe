package nl.cyrofen.datamining.expert.experts;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportTable;

/**
 * Generates a page showing all events referring to a user or system
 * within a timespan offering a form to change the timespan.
 */
public abstract class ExpertTimespanEvtList extends ExpertTimespanBase {

  /**
   *  Specify tab location */
  int d_intOffset = 0;

  /**
   * "ExpertBase.event.plural" is the page title key for all event list pages.
   */
  public ExpertTimespanEvtList
  (String p_strExpertClass, String p_strMinerClass, int p_wOffset) {
    super(p_strExpertClass, p_strMinerClass, "ExpertBase.event.plural");
    d_intOffset = p_wOffset;
  }  
  
  /**
   * create table structure for plugins to
   * fill data into for the specified timespan
   */
  public ReportTable createColumnDefinition() {
    // Columns come from a throwaway ExpertEvtListBase, so these pages share the layout of the
    // plain event list.
    return createColumnDefinition(ExpertEvtListBase.createDummy(getResourceContext()).getTableSpec());
  }
  
  /**
   * Obtain columns from specified row into table
   */
  public void insertRecordInTable
  (ReportTable p_CTR_Parent, List p_vecRow, int p_wRecordNr, Arguments p_ARG_Resolved, Arguments p_ARG_Session) {
    // Rows are filled by the shared event list code, with d_intOffset as the tab location.
    ExpertEvtListBase.insertEventRecordInTable(p_CTR_Parent, d_intOffset, p_vecRow, p_wRecordNr, p_ARG_Resolved, p_ARG_Session);
  }

  /**
   * create title for the page
   */
  public abstract String buildTitle(Arguments p_ARG_Parms);

}
