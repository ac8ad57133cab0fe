package nl.cyrofen.datamining.view.viewers;

import java.io.OutputStream;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportBuilder;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.view.Viewer;

/** This class is the view for report input. 
   */

public class ViewInput implements Viewer {
  
   /** Shows a form on a page.
   The report builder is used to build a form from the data table of the report.
   */
  public void showReport(Arguments args,  Report report, OutputStream os, ReportBuilder rb) {
       
    // Get data table
    ReportTable tmpTable =  (ReportTable) report.getElement("data");

    // Build report
    rb.setDimensions(1,1);
    rb.setDimensions(1,1);
    ReportText expert = (ReportText) report.getElement("expert");
    // A missing expert element gives an empty form type.
    rb.setTypeForm(expert==null?"":expert.getText());
    // The data table is the only content, in cell (0,0) of a 1 by 1 layout.
    rb.setTable(0, 0, tmpTable, 0, 0);
    ReportText title = (ReportText) report.getElement("title");
    // A missing title element gives "", but a title element with null text passes null on.
    String strTitle  = title==null?"":title.getText();
    rb.setTypePage(strTitle);
    rb.setPage(0, 0, rb, strTitle);
    rb.createReportPage(os, strTitle);
  }
}
