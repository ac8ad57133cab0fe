package nl.cyrofen.datamining.view.viewers;

import java.io.OutputStream;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportBuilder;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.view.Viewer;

/** This class can be used to view a report
    using a layout of the report builder. It represents
    the first table of the report ("table0") on a page.
     */
public class ViewTable
	implements Viewer {
  // public methods

  /** Shows simple table on a page.
      @param args arguments
      @param report report to be displayed
      @param os output stream to write html-code to
      @param rb report builder to use */
  public void showReport(Arguments args, Report report, OutputStream os,
    ReportBuilder rb) {
    // getType() must not return null here. A wrong type writes nothing to os.
    if(!report.getType().equals("report")) {
      System.err.println("report has wrong type");
      return;
    }
    ReportTable table = (ReportTable)report.getElement("table0");
    if(null == table) {
      System.err.println("no table0 present");
      return;
    }

    rb.setMenu(report.getElement("menu"));
    rb.setReportPath(report.getElement("path"));
    rb.setDimensions(1, 1);

    String title = null;
    ReportText text = (ReportText)report.getElement("title");

    // A missing title element gives "", while a title element with null text passes null to the
    // builder.
    if(null == text) {
      title = "";
    }
    else {
      title = text.getText();
    }

    // Only the presence of these elements matters.
    if (report.getElement("title block")!=null) {
      rb.setDrawTitle(false);
    }
    if (report.getElement("title delimiter block")!=null) {
      rb.setDrawTitleDelimiter(false);
    }
    rb.setTypePage(title); 
    // table0 is the only content, in a 1 by 1 layout.
    rb.setTable(0, 0, table, 0, 0);
    rb.createReportPage(os, title);
  // end showReport
  }

// end class ViewTable
}
