package nl.cyrofen.datamining.view.viewers;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportBuilder;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.htmlutil.HTMLUtil;

/**
* The most basic ExtendedEnterprise presentation
 * of a report
 *
 * Show all elements that have a toHTML() formatting,
 * in the order the report returns them.
 *
 */

public class ViewExt extends ViewGeneralTable {

	/**
	 * showReport below does not call the superclass, so none of the ViewGeneralTable output is
	 * used.
	 */
	public ViewExt() {
	}

  /**
	 * Given a report and a place to send it,
	 * show the report by calling toHTML() w/ UTF-8
	 *
	 * @param Arguments that are theoretically part of
     *               the request (currently not used)
	 * @param report the Report to be shown
	 * @param out the OutputStream to send the report to
	 */
	public void showReport(Arguments args,Report report,OutputStream out, ReportBuilder rb) {

    // Any Throwable is printed to standard output and passed on to the caller, and the page may
    // then be left partial and unclosed.
    try {

      // Encodes as UTF-8 to match the charset declared in the META tag. A plain PrintWriter on out
      // would use the platform default.
      PrintWriter pw = new PrintWriter(new OutputStreamWriter(out,"UTF-8"));

      pw.println("<HTML>");
	  pw.println("<HEAD>");
	  pw.println("<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; CHARSET=UTF-8\">");
	  pw.println("<LINK rel=stylesheet href=\""+HTMLUtil.HTMLUrlByName("stylesheet")+"\"" +
	             " type=\""+"text/css"+"\">");
      pw.println("</HEAD>"+"\n<BODY>");

      // hide helplink
      report.setElement("helplink",null);

      // Elements are written in the report's iteration order. Clearing helplink just before
      // changes the report itself for any later user.
      Iterator i = report.elements();
      while (i.hasNext()) {
        ReportElement re = (ReportElement)i.next();
        pw.println(re.toHTML());
      }

      pw.println("</BODY>");
      pw.println("</HTML>");
      // Closing flushes the writer and closes out, but only when no error occurred.
      pw.close();
    } catch (Throwable t) {
      System.out.println(""+t);
      if (t instanceof Error) throw (Error)t;
      throw new RuntimeException(t);
    }

	}

}
