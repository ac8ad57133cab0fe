/*
 * Runs the fw_Suspects miner once and builds a six-column table from the rows of the first ore in
 * the result. Each row carries a source value followed by four counts and a total, and is written
 * out as text in that same order. When no row is written, a "No Suspects" cell stands in. The
 * table is then placed as the single cell of an outer table that is returned.
 */
package nl.cyrofen.datamining.expert.experts.fw;

import java.util.Enumeration;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.experts.SimpleExpert;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

//  Expert for Platform FW.
//
//  This expert analyzes the output of the fw_Suspects minerset.

public class ExpertFwSuspects extends SimpleExpert {

   public static final String STR_EXPERT = "fw_Suspects";
   public static final String STR_MINER = "fw_Suspects";

   // Mined data stored in member objects.
   private OreSet osData = null;

   //=============================================================================================
   // ExpertFwSuspects ::

   public ExpertFwSuspects() {
      super(STR_EXPERT, null, null, true);
   }

   //=============================================================================================
   // getMoreData ::

   @Override
   protected void getMoreData(MinerManager mm, Arguments arguments, Rdbms rdbms) throws Exception {

      // Get the result.
      osData = mm.activateMiner(STR_MINER, null, rdbms, arguments);

   } // getMoreData


   //=============================================================================================
   // createSummary ::

   protected ReportTable createSummary(Arguments arguments, Arguments argumentsRW) {

      ReportTable rsTable1, rsTable2;
      int allRecords, row, col, j, k;
      String srcIP;
      String[] cells;
      List list;
      LocalOre loRecord;
      Enumeration eIP;
      // Each of these values is cast from the row and turned to text by string concatenation, so a
      // null value prints as "null".
      Number nEvtCount, nRecCount, nBadMeldCount, nScanCount, nTotalmelds;

      rsTable1 = ReportFactory.createTable();
      allRecords = 0;
      if (osData != null) {
         allRecords = osData.size();
      }
      j = 0;
      // The six headers must line up with the six cells written per row below, in the same order.
      rsTable1.setHeader(j++, ReportFactory.createText(getString("ExpertBase.origin")));
      rsTable1.setHeader(j++, ReportFactory.createText("Normal Events"));
      rsTable1.setHeader(j++, ReportFactory.createText("Exceptions"));
      rsTable1.setHeader(j++, ReportFactory.createText("Host Scans"));
      rsTable1.setHeader(j++, ReportFactory.createText("Port Scans"));
      rsTable1.setHeader(j++, ReportFactory.createText("Total Events"));

      row = 0;
      eIP = null;
      if (osData != null) {
         // Only the first ore of the set is read; any later elements are ignored.
         loRecord = (LocalOre) osData.elementAt(0);
         if (loRecord != null) {
            eIP = loRecord.elements();
         }
      }
      // When there is no set or no first ore, eIP stays null and the loop body never runs.
      for (; eIP != null && eIP.hasMoreElements(); ) {
         list = (List) eIP.nextElement();
         col = 0;

         srcIP = (String) list.get(col++);
         nEvtCount = (Number) list.get(col++);
         nRecCount = (Number) list.get(col++);
         nBadMeldCount = (Number) list.get(col++);
         nScanCount = (Number) list.get(col++);
         nTotalmelds = (Number) list.get(col++);

         col = 0;

         cells = new String[6];
         k = 0;
         cells[k++] = "" + srcIP;
         cells[k++] = "" + nEvtCount;
         cells[k++] = "" + nRecCount;
         cells[k++] = "" + nBadMeldCount;
         cells[k++] = "" + nScanCount;
         cells[k++] = "" + nTotalmelds;

         // j is reused here as the cell index, because the header loop that also used it has
         // already finished.
         for (j = 0; j < cells.length; j++) {
            rsTable1.setElement(row, col++, ReportFactory.createText(cells[j]));
         }
         // nextline:
         row += 1;
      } // eIP

      // A row count of zero means nothing was written, so the placeholder goes in column 0 under
      // the origin header.
      if (row == 0) {
         rsTable1.setElement(0, 0, ReportFactory.createText("No Suspects"));
      }

      rsTable2 = ReportFactory.createTable();
      // The outer table holds the whole suspects table as its one cell at row 0, column 0.
      rsTable2.setElement(0, 0, rsTable1);
      return rsTable2;
   } // createSummary

} // ExpertFwSuspects
