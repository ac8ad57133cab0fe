package nl.cyrofen.datamining.view;

import java.io.OutputStream;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportBuilder;

/**
 * A class presenting a Report.
 * The viewer should be able to act upon all combinations
 * of elements present in the Report.
 *
 */
public interface Viewer  {

  /**
   * Line ending for implementations is a bare newline. DefaultViewer declares its own CRLF with a
   * carriage return, which hides this one.
   */
  public static final String CRLF = "\n";

  /**
   * Show the report to the stream of the user.
   * Based on arguments the way the report is shown
   * may differ
   */
  void showReport(Arguments args, Report report, OutputStream out, ReportBuilder rb);

}
