package nl.cyrofen.datamining.view.viewers;

import java.io.OutputStream;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportBuilder;
import nl.cyrofen.datamining.report.ReportContainer;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportMultiPageSelection;
import nl.cyrofen.datamining.report.ReportRefresh;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.view.Viewer;

/** This class can be used to present a report with some tables
    in it, laid out row by row using the report builder.
    */
public class ViewGeneralTable
	implements Viewer {
  // constants

  /** whether debug messages are shown */
  public static final boolean B_DEBUG = false;

  // private fields

  private static boolean s_bPageSelectorAtBottom = true;

  // public methods

  /** Sets whether the page selector should be shown at the bottom of the
      report page (instead of the top). The default is true. The result is
      valid until a new value is set or until the JVM ends.
      @param pageselectorAtBottom whether the page selector should be shown
      at the bottom */
  public static void setPageSelectorAtBottom(boolean pageselectorAtBottom) {
    // Static, so the setting applies to every ViewGeneralTable in the JVM, starting with the next
    // report shown.
    s_bPageSelectorAtBottom = pageselectorAtBottom;
  }

  /** Returns whether the page selector should be shown at the bottom of the
      report page (instead of the top).
      @return whether the page selector should be shown at the bottom */
  public static boolean getPageSelectorAtBottom() {
    return s_bPageSelectorAtBottom;
  }

  /** Shows the tables of the report on a page.
      @param args arguments
      @param report report to be displayed
      @param os output stream to write html-code to
      @param rb report builder to use */
  public void showReport(Arguments args, Report report, OutputStream os, 
    ReportBuilder rb) {
    // These calls only pass optional page parts to the builder and take no row. The row-placing
    // calls below thread y, which is the next free row, so their order is the vertical order of
    // the page.
    setRefresh(rb, report);
    setHelp(rb, report);
    setPath(rb, report);
    setMenu(rb, report);
    setTitles(rb, report);
    setExport(rb, report);
    setEdit(rb, report);
    setOnlineHelp(rb, report);
    int y = 0;
    y = setNavigation(rb, report, y);
    y = setKeys(rb, report, y);
    y = setGraphics(rb, report, y);
    y = setEditor(rb, report, y);

    int tzOption = 0;
    ReportMultiPageSelection pageSelector =
      (ReportMultiPageSelection) report.getElement("pageselector");

    ReportTable tzSelector =
      (ReportTable) report.getElement("tzselector");
    if(null != tzSelector) {
      // The time-zone selector goes in column tzOption (0) of the next free row, and y advances by
      // the rows the builder reports.
      y += rb.setTable(tzOption, y, tzSelector, 0, 0);
    }

    y = setDescription(rb, report, y);
    y = setTable(rb, report, y);
    // The page selector is read before the main table is laid out and is placed only after it.
    y = setPageSelectorAtBottom(rb, y, pageSelector);

    // Two columns, and rows for everything placed so far plus the notes. setNotes returns the rows
    // it added, not a row index. For example, y = 5 and one notes row gives dimensions 2 by 6.
    rb.setDimensions(2, y + setNotes(rb, report, y));

    rb.createReportPage(os, getTitle(report));
  // end showReport
  }

  /** Returns the subject of the report as specified int the input argument.
      @param report Report data
      @return report title, never null */
  static String getTitle(ReportKeyed report) {
    return getTitle((ReportText) report.getElement("title"));
  // end getTitle
  }

  /** Returns the subject of the report as specified int the input argument.
      @param textElement element using which a title can be set.
      @return report title, never null */
  static String getTitle(ReportText textElement) {
    String title = null;
    if(null != textElement) {
      title = textElement.getText();
    }
    // A missing title element and a title element with null text both give "".
    if(null == title) {
      title = "";
    }
    return title;
  // end getTitle
  }

  /** Sets the refresh property in the builder (if present in the report).
      @param rb the report builder
      @param report the report */
  protected static void setRefresh(ReportBuilder rb, ReportKeyed report) {
    ReportRefresh refresh = (ReportRefresh) report.getElement("refresh");
    if (refresh != null) {
      rb.setRefresh(refresh.getRefresh());
    }
    ReportLink refreshLink = (ReportLink) report.getElement("refreshlink");
    if (refreshLink!=null) {
      rb.setRefreshLink(refreshLink);
    }

  // end setRefresh
  }

  /** Sets the link to a help page if it has been defined.
      @param rb the report builder
      @param report the report */
  protected static void setHelp(ReportBuilder rb, ReportKeyed report) {
    ReportLink helpLink = (ReportLink) report.getElement("helplink");
    if (helpLink!=null) {
      rb.setHelpLink(helpLink);
    }
  // end setHelp
  }

  /** Sets a possible link to a report.
      @param rb the report builder
      @param report the report */
  protected static void setPath(ReportBuilder rb, ReportKeyed report) {
    ReportElement reportPath = report.getElement("path");
    if (reportPath!=null) {
      rb.setReportPath(reportPath);
    }
  }

  /** Sets a possible report menu.
      @param rb the report builder
      @param report the report */
  protected static void setMenu(ReportBuilder rb, ReportKeyed report) {
    ReportElement menu = report.getElement("menu");
    if (menu!=null) {
      rb.setMenu(menu);
    }
  }

  /** Sets the titles defined in the report
      @param rb the report builder
      @param report the report */
  protected static void setTitles(ReportBuilder rb, ReportKeyed report) {
    ReportText text = (ReportText) report.getElement("title");
    if (text!=null) {
      rb.setTypePage(text.getText());
    }
    text = (ReportText) report.getElement("subtitle");
    if (text!=null) {
      rb.setSubTitle(text.getText());
    }
    // Only the presence of these elements matters; their content is not read.
    if (report.getElement("title block")!=null) {
      rb.setDrawTitle(false);
    }
    if (report.getElement("title delimiter block")!=null) {
      rb.setDrawTitleDelimiter(false);
    }
  }

  /** Adds an export link in the report.
      @param rb the report builder
      @param report the report */
  protected static void setExport(ReportBuilder rb, ReportKeyed report) {
    ReportLink link = (ReportLink) report.getElement("export");
    if (link!=null) {
      rb.setExport(link);
    }
  // end setExport
  }

  /** Adds an edit link in the report.
      @param rb the report builder
      @param report the report */
  protected static void setEdit(ReportBuilder rb, ReportKeyed report) {
    ReportLink link = (ReportLink) report.getElement("edit");
    if (link!=null) {
      rb.setEdit(link);
    }
  // end setEdit
  }

  /** Sets on online help button if available.
      @param rb the report builder
      @param report the report */
  protected static void setOnlineHelp(ReportBuilder rb, ReportKeyed report) {
    ReportContainer onlineHelpContainer = (ReportContainer) report.getElement("onlineHelpContainer");
    if (onlineHelpContainer !=null) {
      rb.setOnlineHelpContainer(onlineHelpContainer);
    }
  // end setOnlineHelp
  }

  /** Sets the notes in the specified row.
   * @param rb report builder
   * @param report report
   * @param y number of row for the notes
   * @return number of rows added */
  protected static int setNotes(ReportBuilder rb, ReportKeyed report, int y) {
    // Unlike the other row helpers, this returns only the number of rows added, starting from 0,
    // so the caller must add it to y.
    int ySel = 0;
    ReportText element = (ReportText) report.getElement("notes");
    ReportTable table = ReportFactory.createTable();
    table.setElement(0, 0, element);
    // The wrapper table is always built, but it is placed only when a notes element exists.
    // Otherwise no row is added.
    if(null != element) {
      ySel += rb.setTable(0, y, table, 0, 0);
    }
    return ySel;
  }

  /** Sets a data inside specified row.
   * @param rb the report builder
   * @param report the report
   * @param y y
   * @return y  */
  private int setNavigation(ReportBuilder rb, ReportKeyed report, int y) {
    int ySel = y;
    ReportTable element = (ReportTable)report.getElement("navigation");
    if(null != element) {
      // The default class and flat style are applied only when no display class is set yet, so a
      // class chosen earlier is kept and its flat style is left as is.
      if(null == element.getDisplayClass()) {
        element.setDisplayClass("margin-bottom-x8");
        element.setFlatStyle(true);
      }
      ySel += rb.setTable(0, ySel, element, 0, 0);
    }
    return ySel;
  }

  /** Sets the key/value table inside specified row.
   * @param rb the report builder
   * @param report the report
   * @param y y
   * @return y  */
  private int setKeys(ReportBuilder rb, ReportKeyed report, int y) {
    int ySel = y;
    ReportTable element = (ReportTable)report.getElement("keyvalue");
    if(null != element) {
      // Same default styling as the navigation table. The placement differs only in the last
      // argument to setTable.
      if(null == element.getDisplayClass()) {
        element.setDisplayClass("margin-bottom-x8");
        element.setFlatStyle(true);
      }
      ySel += rb.setTable(0, ySel, element, 0, 1);
    }
    return ySel;
  }

  /** Sets a graphics inside specified row.
   * @param rb the report builder
   * @param report the report
   * @param y y
   * @return y  */
  private int setGraphics(ReportBuilder rb, ReportKeyed report, int y) {
    int ySel = y;
    ReportTable table = (ReportTable)report.getElement("graphics");
    if(null != table) {
      ySel += rb.setTable(0, ySel, table, 0, 0);
    }
    return ySel;
  }

  /** Sets a editor inside specified row.
   * @param rb the report builder
   * @param report the report
   * @param y y
   * @return y  */
  private int setEditor(ReportBuilder rb, ReportKeyed report, int y) {
    int ySel = y;
    ReportTable table = (ReportTable)report.getElement("editor");
    if(null != table) {
      ySel += rb.setTable(0, ySel, table, 0, 0);
    }
    return ySel;
  }

  /** Sets the tables inside specified row.
   * @param rb the report builder
   * @param report the report
   * @param y y
   * @return y  */
  private int setTable(ReportBuilder rb, ReportKeyed report, int y) {
    int ySel = y;
    ReportKeyed element = (ReportKeyed)report.getElement("table");
    if(null != element) {
      // The whole keyed element is laid out in column 0, starting at the next free row. Its row
      // count is added to y.
      ySel += rb.setTableColumn(0, ySel, element);
      // After layout, the report's "table" entry is set to null. Code that runs later in
      // showReport, such as setNotes, must not rely on it.
      element = null;
      report.setElement("table", null);
      System.gc();
    }
    return ySel;
  }

  /** Sets a description inside specified row.
   * @param rb the report builder
   * @param report the report
   * @param y y
   * @return y  */
  private int setDescription(ReportBuilder rb, ReportKeyed report, int y) {
    int ySel = y;
    ReportText element = (ReportText) report.getElement("description");
    ReportTable table = ReportFactory.createTable();
    table.setElement(0, 0, element);
    // The wrapper table is built either way, but a row is used only when a description exists.
    if(null != element) {
      ySel += rb.setTable(0, ySel, table, 0, 0);
    }
    return ySel;
  }

  /** Sets a PageSelectorAtBottom if s_bPageSelectorAtBottom = true.
   * @param rb the report builder
   * @param y number of row to set PageSelectorAtBottom.
   * @return y  */
  private int setPageSelectorAtBottom(ReportBuilder rb, int y,
    ReportMultiPageSelection pageSel) {
    int ySel = y;
    // When the flag is false or there is no page selector, nothing is placed and the returned row
    // equals y.
    if((null != pageSel) && (s_bPageSelectorAtBottom)) {
      rb.setPageSelect(0, ySel, pageSel);
      // The selector takes one row, right-aligned.
      rb.setOptions(0, ySel, " align=right ");
      ySel++;
    }
    return ySel;
  }

// end class ViewGeneralTable
}
