package nl.cyrofen.datamining.pearl;

import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManagerImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.i18n.ResourceContext;

/**
 * Appends an "other" row to the report table for the rows a top-X grain leaves out. The row is
 * added only on the last page that holds miner rows, and only when paging is on.
 */
public class OysterRemainder implements Oyster
{

  /**
   * Report table that receives the remainder row.
   */
  private ReportTable data;
  /**
   * Reference to the multidimensional array 'cube'.
   */
  private Cube d_cube = null;
  /**
   * Pearl Configuration.
   */
  private Arguments page;
  /**
   * Miner Arguments.
   */
  private Arguments minerArg;
  /**
   * Miner expert.
   */
  private String strExpert;  /**
   * Current column position within the pearl string.
   */
  private int grainPosition = 0;
  /**
   * The pearl string whilst this class works on it.
   */
  private Pearl pearl = null;
  /**
   * Instance of Rdbms.
   */
  private Rdbms rdbms = null;
  /**
   * Database name.
   */
  private String strDb = null;
  /**
   * ResourceCOntext Instance.
   */
  private ResourceContext rc;

  private boolean d_bCubeUpdated = false;

  /**
   * Resource key used in the Bundle text.
   */
  protected static final String RC_OTHER_ROW = "OysterRemainder.otherrow";

  /**
   * Constructor.
   *
   * @param rdbms Reference to Rdbms
   * @param strDb Reference to the DB used
   * @param report Reference to the report
   * @param cube Reference to the cube
   * @param page User preferences
   * @param minerArg Pearl parameters
   * @param strExpert Miner expert
   */
  public OysterRemainder(Rdbms rdbms, String strDb, Report report,
                         Cube cube,
                         Arguments page, Arguments minerArg, String strExpert) {

    this.page = page;
    this.minerArg = minerArg;
    this.strExpert = strExpert;
    this.rdbms = rdbms;
    this.strDb = strDb;
    this.rc = new ResourceContext();
    ReportKeyed rk = (ReportKeyed) report.getElement("table");
    if (rk != null) {
      this.data = (ReportTable)rk.getElement("table");
    }
    d_cube = cube;

  }

  public OysterRemainder(Rdbms rdbms, String strDb, Report report, Cube cube,
                         Arguments page,
                         Arguments minerArg, String strExpert, ResourceContext rc) {
    this(rdbms, strDb, report, cube, page, minerArg, strExpert);
    // Replaces the default ResourceContext made by the other constructor.
    this.rc = rc;
  }

  /**
   * Visitor; part of the Visitor pattern.
   *
   * @param pearl Pearl
   */
  public void visit(Pearl pearl)
  {
/**
 * OysterRemainder is only allowed to generate a remainder row when NOT in
 * special mode 'showother'.
 */
    if (page != null && page.getValue("showother")!=null)
      return;
   if (pearl != null) {
      this.pearl = pearl;
      pearl.attach(this);
    }
  }

  /**
   * Visitable; part of the Visitor pattern.
   *
   * @param grain Grain
   */
  public void attach(Grain grain) {
    // Without a "table" element in the report there is nowhere to put the row, so every grain is
    // ignored.
    if (data == null) return;

    // Counts only grains with select columns. This makes grainPosition the 1-based table column of
    // the current grain.
    if (grain.getSelectLength() > 0)
      grainPosition++;
    if (grain instanceof Grain.TopX) {
      Grain.TopX gtop = (Grain.TopX)grain;
      if (gtop.getTop()>0 && gtop.otherLinkIsNeeded()) {
        /*
         * Normally there is NO remainder row, but when dealing with paging
         * we should get the remainder.
         */
        String pageSize = minerArg.getValue("pagesize");
        if (null == pageSize)
          return;

        String start = minerArg.getValue("startrow");
        int iStart = (null==start) ? 1 : Integer.valueOf(start).intValue();
        int rows = 0;

        int numberOfRows = getRowsQuantity();
        int minerCount = 0;
        double remainder = 0.0;
        // When all rows fit in the top, the remainder stays 0 and the cell shows "0" instead of a
        // link.
        if (numberOfRows <= gtop.getTop()) {
          minerCount = numberOfRows;
        } else {
          minerCount = gtop.getTop();
          remainder = getQuantity(grain, numberOfRows);
          if (Double.isNaN(remainder))
            return;
        }

        // Last page holding miner rows
        rows = minerCount / Integer.valueOf(pageSize).intValue()
            + (minerCount % Integer.valueOf(pageSize).intValue() > 0 ? 1 : 0);

        // Current page number
        iStart = iStart / Integer.valueOf(pageSize).intValue()
            + (iStart % Integer.valueOf(pageSize).intValue() > 0 ? 1 : 0);

        if (rows > iStart)
          return;

        // needs a link
        ReportLink url = ExpertBase.createLink(page);
        // Add 'special' mode 'showother'.
        url.setParam("showother", "showother");
        // update local Pearl too
        page.setValue("showother", "showother");
        // add the page arguments to the link
        ExpertBase.addArgumentsToLink(url, page);
        url.setExpertName(this.strExpert); /* Reference to the same expert. */
        if (gtop.isPercentageType()) {
          // E.g. 12.5 is shown as "12.50%". Non-percentage remainders are truncated to int.
          DecimalFormat df = new DecimalFormat("#0.00");
          url.setText(df.format(remainder) + "%");
        }
        else
          url.setText(String.valueOf((int) remainder));
        int rowNumber = data.getNumberOfRows();
        for (int i = 0; i < data.getNumberOfColumns(); i++) {
          // The label goes in column 0, or in column 1 when the top-X grain itself is column 0.
          // The remainder goes in the grain's own column and the rest get a non-breaking space.
          if (i == 0 && grainPosition != 1) {
            data.setElement(rowNumber, i, ReportFactory.createText(rc.getString(RC_OTHER_ROW)));
          }
          else if (i == grainPosition - 1) {
            if (0.0 == remainder) {
              data.setElement(rowNumber, i, ReportFactory.createText("0"));
            }
            else {
              data.setElement(rowNumber, i, url);
            }
          }
          else if (1 == grainPosition && 1 == i) {
                    data.setElement(rowNumber, i, ReportFactory.createText(rc.getString(RC_OTHER_ROW)));
          }
          else {
            ReportCustomCode code = ReportFactory.createCustomCode();
              code.setCode("&nbsp;");
            data.setElement(rowNumber, i, code);
          }
        }
        if (d_cube != null) {
          Cube.Position pos = new Cube.Position();
          Cube.Value value = new Cube.Value();
          pos.add(rc.getString(RC_OTHER_ROW));
          // The cube entry truncates the remainder to int, the same way the plain text does.
          value.add(new Integer((int)remainder));
          d_cube.add(pos, value);
          d_bCubeUpdated = true;
        }
      }
    }
  }

  /**
   * isCubeUpdated
   *
   * @return boolean
   */
  public boolean isCubeUpdated() {
    return d_bCubeUpdated;
  }

  /**
   * getRowsQuantity
   *
   * @return int
   */
  private int getRowsQuantity() {
    OysterSql s = new OysterSql();
    s.visit(pearl, rdbms, minerArg);
    return s.getRowsQuantity();
  }

  /**
   * getQuantity
   *
   * @return double
   */
  private double getQuantity(Grain grain, int numberOfRows) {
    // Builds a fresh OysterSql over the whole pearl, the same as getRowsQuantity(), so the pearl
    // is visited twice.
    OysterSql s = new OysterSql();
    s.visit(pearl, rdbms, minerArg);
    String sql = s.getSql(grain, numberOfRows);
    int qty = 0;
    try {
        QueryOre queryOre = new QueryOre(rdbms, strDb, sql);

        Enumeration rowEnum = queryOre.elements();
        // If there is no result row, 0 is returned; a MinerException gives NaN.
        if (rowEnum.hasMoreElements()) {
          Vector row = (Vector) rowEnum.nextElement();
          qty = MinerManagerImpl.getNumberOfType(row.get(0));
        }
        queryOre.free();
      } catch (MinerException exc) {
        return Double.NaN;
      }
    return qty;
  }

}
