package nl.cyrofen.datamining.view.viewers;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportBuilder;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportMultiPageSelection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.report.html.Export;
import nl.cyrofen.datamining.report.html.ReportBuilderHTML;
import nl.cyrofen.datamining.report.htmlutil.HTMLUtil;
import nl.cyrofen.datamining.view.Viewer;

/** This class writes a simple HTML page for a report.
    */
public class ViewSimple
	implements Viewer {
  // public methods

  /** Writes a simple HTML representation of the
      report with a simple header.
      @param args arguments
      @param report report to be displayed
      @param os output stream to write html-code to
      @param rb report builder to use */
  public void showReport(Arguments args, Report report, OutputStream os,
    ReportBuilder rb) {
    try {
      // The writer encodes UTF-8, matching the charset declared in the META tag of the head.
      PrintWriter pw = new PrintWriter(new OutputStreamWriter(os,"UTF-8"));
      ReportTable mainTable = (ReportTable) report.getElement("table");
      ReportMultiPageSelection pageSelector =
        (ReportMultiPageSelection) report.getElement("pageselector");
      // Write html head
      showPageHTMLHead(report, pw);
      // Write html top
      showPageHTMLTop(report, pw);
      // Elements that are not written in the general loop
      Object[] exclusionList = {
        report.getElement("title"),
        report.getElement("menu"),
        report.getElement("path"),
        report.getElement("export"),
        report.getElement("subtitle"),
        mainTable,
        pageSelector
      };
      for (Iterator iter=report.elements() ; iter.hasNext() ; ) {
        ReportElement element = (ReportElement)iter.next();
        // Excluded elements are written at fixed places around this loop, or left out entirely, so
        // none appears twice.
        if (!inList(exclusionList, element)) {
          pw.println(element.toHTML());
        }
      }
      // The pageselector
      if (pageSelector!=null) {
        pw.println(pageSelector.toHTML());
      }
      // Contents
      if (mainTable!=null)
        pw.println(mainTable.toHTML());

      // Write html bottom
      showPageHTMLBottom(report, pw);
      // Write html tail
      showPageHTMLTail(report, pw);

      // Closing the PrintWriter flushes it and also closes os.
      pw.close();
    }
    catch (Throwable t) {
      // Any failure, even one partway through the page, is printed and passed on to the caller.
      // Whatever was written before it stays in the output.
      t.printStackTrace();
      if (t instanceof RuntimeException) throw (RuntimeException) t;
      if (t instanceof Error) throw (Error) t;
      throw new RuntimeException(t);
    }
  }

  // package methods

  /** Returns whether an element is in a list.
    * @param list list
    * @param element element
    * @return whether the element is in the list */
  final static boolean inList(Object[] list, Object element) {
    if(null != list) {
      for(int i=0; i<list.length; i++) {
        // A null element matches a null entry, and the list holds nulls for absent elements. A
        // null from the iteration is then skipped rather than having toHTML called on it.
        if (element==null) {
          if (list[i]==null) {
            return true;
          }
        }
        else if (list[i]!=null && element.equals(list[i])) {
          return true;
        }
      }
    }
    return false;
  }

  /** Writes the report html head.
    * @param report report
    * @param pw print writer to write to */
  protected void showPageHTMLHead(Report report, PrintWriter pw) {
    // Header:
    pw.println("<HTML>");
    pw.println("<HEAD>");
    pw.println("<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; CHARSET=UTF-8\">");
    pw.println(
      "<LINK rel=stylesheet href=\"" + HTMLUtil.HTMLUrlByName("stylesheet") +
      "\"" +
      " type=\"" + "text/css" + "\">");
    pw.println(
      "<SCRIPT LANG=\"JavaScript\" SRC=\"" +
        HTMLUtil.HTMLUrlByName(("script.loading")) + "\"></SCRIPT>");
    ReportText text = (ReportText)report.getElement("title");
    String title = null;
    if(null != text) {
      title = text.getText();
    }
    pw.print(HTMLUtil.getNoCachingCode(false));
    pw.println("</HEAD>\n");
    // Body:
    if (title != null) {
      // With a title, the body gets a left margin and a background colour. Without one, it has no
      // margins.
      pw.println("<BODY LEFTMARGIN=25 TOPMARGIN=0 BGCOLOR='#efefef'>");
    }
    else {
      pw.println("<BODY LEFTMARGIN=0 TOPMARGIN=0>");
    }
  // end showPageHTMLHead
  }

  /** Writes the report html top.
    * @param report report
    * @param pw print writer to write to */
  protected void showPageHTMLTop(Report report, PrintWriter pw) {
    String title = null;
    ReportElement text = report.getElement("title");

    if(null != text) {
      title = ((ReportText) text).getText();
    }

    // table start
    pw.println("<table class='flat-table' height=\"100%\" width=\"100%\">");

    // menu
    writeMenu(report, pw);

    // report path
    writeReportPath(report, pw);

    // Generate title row:
    if (title != null) {
      // The title row carries the help and export links. Afterwards the help link entry is set to
      // null in the report, before showReport runs its general element loop.
      pw.println(createTitle(
        title,
        (ReportLink) report.getElement("helplink"),
        (ReportLink) report.getElement("export")));
    }
    // reset helplink
    report.setElement("helplink", null);

    // Start the main page contents:
    pw.println("<tr><td>");
    // Now set div with some styles:
    pw.println("<div style=\"height:100%;overflow:auto\">");
    // The div, table, row and cell opened here are closed in showPageHTMLBottom in reverse order,
    // so the two methods must change together.
    pw.println("<TABLE BORDER=0 WIDTH=\"100%\" HEIGHT=\"100%\">");
    pw.println("<tr><TD VALIGN=\"top\" WIDTH=\"100%\" class='v_simple'>");
  // end showPageHTMLTop
  }

  /** Writes the report path (if defined).
   *  @param report report
   *  @param pw print writer to write to */
  private void writeReportPath(Report report, PrintWriter pw) {
    if(null != report.getElement("path")) {
      pw.println("<tr><td height=1>");
      pw.println(report.getElement("path").toHTML());
      pw.println("</td></tr>");
    }
  }

  /** Writes the nav menu (if deined).
   *  @param report report
   *  @param pw print writer to write to */
  private void writeMenu(Report report, PrintWriter pw) {
    if(null != report.getElement("menu")) {
      pw.println("<tr><td height=1>");
      pw.println(report.getElement("menu").toHTML());
      pw.println("</td></tr>");
    }
  }

  /** Writes the report html bottom.
    * @param report report
    * @param pw print writer to write to */
  protected void showPageHTMLBottom(Report report, PrintWriter pw) {
    // Finish the main page contents
    pw.println("</TD>");
    // Closes the inner table opened in showPageHTMLTop and then calls sg_init.
    pw.println("</TR></TABLE><script>sg_init();</script>");
    pw.println("</div>" ); 
    pw.println("</td></tr>");
    // table end
    pw.println("</table>");
  // end showPageHTMLBottom
  }

  /** Writes the report html tail.
    * @param report report
    * @param pw print writer to write to */
  protected void showPageHTMLTail(Report report, PrintWriter pw) {
    pw.println("</BODY>");
    pw.print(HTMLUtil.getNoCachingCode(true));
    pw.println("</HTML>");
  }

  /** Returns the html text of the title text
   * @param title title to display
   * @param helpLink help link
   * @param export export link
   * @return html text to display */
  private String createTitle(String title, ReportLink helpLink, ReportLink export) {
    // Put its all together:
    String rval = "";
    String exportText = "Export:";

    // Header outer table:
    rval += "<TABLE";
    rval += "  HEIGHT=\"32\"";
    rval += " BORDER=0";
    rval += " WIDTH=\"100%\"";
    rval += " CELLSPACING=0";
    rval += " CELLPADDING=0";
    rval += " CLASS=\"site\"";
    rval += ">\n";
    rval += "<TR><TD>\n";
    // Header inner table:
    rval += "<TABLE WIDTH=\"100%\" VALIGN=top ALIGN=LEFT BORDER=0 cellspacing=0 cellpadding=0>\n";
    rval += "  <TR><TD WIDTH=99%>\n";
    rval += "    <TABLE ALIGN=\"LEFT\" BORDER=0 cellspacing=0 cellpadding=0>\n";

    // Add the refresh button:
    rval += "<TR><TD><A HREF=\"javascript:location.reload()\" ";
    rval += " onMouseOver=\"self.status=''; return true;\">\n";
    rval += "<IMG SRC=\"" + HTMLUtil.HTMLUrlByName("image.title2") + "\" BORDER=0></A>&nbsp;&nbsp;</TD>";
    rval += "\n";
    // Add the title text
    if(null != title) {
      rval += "<TD NOWRAP CLASS=\"middleleft\"><SPAN CLASS=\"titletext\">" + title + "</SPAN>&nbsp;&nbsp;</TD>";
      rval += "\n";
    }
    rval += "    </TR></TABLE>\n";
    rval += "</TD>\n";
    // Only add help icon if it was present:
    if(null != helpLink) {
      rval += ReportBuilderHTML.createHelpLinkHtml(helpLink);
      rval += "\n";
    }
    // Only add export icon if it was present:
    if(null != export) {
      // This sets a parameter on the report's own export link object before its HTML is built.
      export.setParam("all", "1");
      rval += "  <TD NOWRAP VALIGN=\"middle\" ALIGN=\"center\" >\n";
      // Add Export text
      if(null != exportText) {
        rval += "<SPAN CLASS=\"normalwhite\"> <B>" + exportText + "&nbsp;&nbsp;</B></SPAN>\n";
        // Construct only the href part of the export:
        rval += Export.getExportHTML(export);
        rval += "\n";
      }
      rval += "  </TD>\n";
    }
    rval += "  </TR></TABLE>\n";
    rval += "  </TD></TR>\n";
    rval += "  </TABLE>\n";
    return rval;
  // end createTitle
  }

// end class ViewSimple
}
