package nl.cyrofen.datamining.view;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;

/**
 * A class that selects a Viewer to show a report
 * according to a policy
 *
 */

public interface SelectionPolicy {


  /**
   * Select a viewer to show the report according to a policy
   * that can be based on arguments or the report
   *
   * @param args
   *        Arguments that were used to calculate or retrieve the report
   *        (specific for the viewer being selected)
   * @param report
   *        The report that should be viewed
   * @return
   *        The name of the viewer in the pool
   */
  String selectViewer(Arguments args, Report report);

}
