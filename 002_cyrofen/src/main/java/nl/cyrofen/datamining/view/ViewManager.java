package nl.cyrofen.datamining.view;

import java.io.OutputStream;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportBuilder;

/**
 *
 * The ViewManager is responsible for selecting and executing a Viewer
 * to display a report. The decision is based on an implemented policy
 * the arguments used to generate the report and attributes of the report itself.
 * The viewer is selected from a pool and executed.
 *
 * It is the basis for an architecture to provide several ways to present
 * the results of an analysis, in the form of html, pdf, excel, etc.
 *
 *
 */

public interface ViewManager {


    /**
     * show a report, using whatever presentation means
     * is most appropriate according to policy based on
     * attributes in the arguments and report, provided by
     * a viewer from the viewer-pool.
     *
     * If no viewer is found to show the report,
     * a condensed dump, showing all properties of the report
     * will be presented
     *
     * @param args
     *            the arguments used to generate the report
     * @param report
     *            the report to be shown
     * @param out
     *            the stream to write the representation to
     */
    public void showReport(Arguments args, Report report, OutputStream out, ReportBuilder rb);

}
