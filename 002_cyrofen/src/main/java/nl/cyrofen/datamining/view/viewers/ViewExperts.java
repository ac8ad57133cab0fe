package nl.cyrofen.datamining.view.viewers;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportBuilder;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.report.htmlutil.HTMLUtil;
import nl.cyrofen.datamining.view.Viewer;

/**
 * ViewExperts shows the links of the report table
 * as an HTML table of links to experts.
 *
 */
public class ViewExperts implements Viewer {

  /**
   * Show the report as an HTML table of expert links
   *
   * This viewExperts also depends upon the link table to provide
   * all links to an expert that has no parameters. The precondition
   * is that there may be only one table in the report, in order to
   * retrieve the ExpertListItem from it.
   *
   * @param args
   * @param report
   * @param out
   */
  public void showReport(Arguments args, Report report, OutputStream out, ReportBuilder rb) {

    // On the early returns below nothing is written and out stays open.
    PrintWriter pw = new PrintWriter(out);

  	// get the report tables from the report

    if (!report.getType().equals("report")) {
      // Only reports of type "report" are shown; any other type is logged and leaves the output
      // empty.
      System.err.println("report has wrong type");
      return;
    }

    // There should be only one table in the report
  	ReportTable table = (ReportTable) report.getElement("table0");

    // Only table0 is read; any other tables in the report are ignored.
    if (table == null) {
      System.err.println("no table0 present");
      return;
    }

  	// The report must contain a 'title' text element, because it is used unchecked for both the
  	// page title and the heading.
  	ReportText heading = (ReportText) report.getElement("title");

    pw.print("<HTML>"+CRLF+"<HEAD>"+CRLF);
    pw.print("<title>"+heading.getText()+"</title>"+CRLF);
    pw.print("</HEAD>"+CRLF+"<BODY>"+CRLF);

    pw.print("<h1>"+heading.getText()+"</h1>"+CRLF);
    pw.print("<hr>"+CRLF);

  	pw.print("<TABLE>");

    // Every cell is expected to be a ReportLink.
    int numberOfColumns = table.getNumberOfColumns();
    int numberOfRows = table.getNumberOfRows();

    ReportLink link = null;

    // loop over all rows (expertlistitems)
    for (int i = 0; i < numberOfRows; i++) {

      pw.print("<TR>");

      // loop over all columns
      for (int j = 0; j < numberOfColumns; j++) {

        try {
      	  // A failed fetch is logged; it and an empty cell leave the cell empty.
      	  link = (ReportLink) table.getElement(i,j);
        } catch (Exception e) {
          System.err.println("failure getting table string: " + e);
          e.printStackTrace();
          link = null;
        }
        if (link == null) {
          pw.print("<TD></TD>");
          continue;
        }

        pw.print("<TD>");
        // Builds a relative query URL. For example, expert "X" with parameter a=1 gives href
        // "?expert=X&a=1".
        pw.print("<A HREF=\"");
        String nextExpert = link.getExpertName();

        // append this to the url
        pw.print("?expert="+HTMLUtil.HTMLString(nextExpert));

        // loop over all elements for more parameters

        Enumeration elements = link.getKeys();
        while (elements.hasMoreElements()) {

          String elementkey = (String)elements.nextElement();
          String elementvalue = link.getParam(elementkey);

          // append this to the url
          pw.print("&amp;"+HTMLUtil.HTMLString(elementkey)+"="+HTMLUtil.HTMLString(elementvalue));
        }
        pw.print("\">");
        // The link text is HTML-escaped.
        pw.print(HTMLUtil.HTMLString(link.getText()));
        pw.print("</A>");
        pw.print("</TD>");
      }

      pw.println("</TR>");
    }

  	pw.println("</TABLE>");

    pw.print("</BODY></HTML>"+CRLF+CRLF);
    pw.flush();
    pw.close();

  }

}
