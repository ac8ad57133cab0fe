package nl.cyrofen.datamining.expert.experts.fw;

import java.text.NumberFormat;
import java.util.ArrayList;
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

//  This expert analyzes the output of the fw_Overview minerset.

public class ExpertFwOverview extends SimpleExpert {

   public static final String STR_EXPERT = "fw_Overview";
   public static final String STR_MINER = "fw_Overview";

   public static final int INT_TOPSIZE = 10;

   public static final String NAME_TOP = " Top " + INT_TOPSIZE;

   // Mined data set is stored in member:
   //
   private OreSet osData = null;


   //=============================================================================================
   // ExpertFwOverview ::

   public ExpertFwOverview() {
      super(STR_EXPERT, null, null, true);
   } // ExpertFwOverview


   //=============================================================================================
   // getMoreData ::

   @Override
   protected void getMoreData(MinerManager mm, Arguments arguments, Rdbms rdbms) throws Exception {

      // get the result
      osData = mm.activateMiner(STR_MINER, null, rdbms, arguments);

   } // getMoreData


   //=============================================================================================
   // createSummary ::
   //
   // Places the group tables side by side, two per row, with empty rows between the rows.

   protected ReportTable createSummary(Arguments arguments, Arguments argumentsRW) {

      ReportTable groupTab, rsReport;
      String group;
      List sublist;
      LocalOre loRecord, loRecord2;
      Object key;

      int j, row, col, records = 0;

      rsReport = ReportFactory.createTable();

      // osData holds a data ore and a summary ore for each group.

      row = 0;
      // Column 0 stays empty, and each report row holds two group tables, in columns 1 and 2.
      col = 1;
      key = null;

      if (osData != null) {
         records = osData.size();
      }
      j = 0;
      // Java's % keeps the sign of the dividend, so j=0 gives -1 and no break. Breaks happen at
      // j=2, 4, 6, starting a new row after every two tables. Integer division skips an odd last
      // element.
      while (j < records / 2) {
         // Before new group table summary row
         if ((j - 1) % 2 == 1) {
            // Add row and perform table break in the same row.
            row += 1;
            // With the row += 1 above, rows 1 and 2 become blank and the next pair of tables lands
            // on row 3.
            rsReport.setElement(row++, 0, ReportFactory.createText(""));
            rsReport.setElement(row++, 0, ReportFactory.createText(""));
            col = 1;
         }

         loRecord = (LocalOre) osData.elementAt(2 * j + 0);
         loRecord2 = (LocalOre) osData.elementAt(2 * j + 1);

         // Determine group.
         group = (String) ((List) loRecord2.elementAt(0)).get(1);

         sublist = new ArrayList();
         sublist.add(loRecord);
         sublist.add(loRecord2);

         // Create next group table and add it.
         groupTab = makeGroupTable(sublist, group);
         rsReport.setElement(row, col++, groupTab);

         j += 1;
      } // while j
      return rsReport;
   } // createSummary


   //=============================================================================================
   // makeGroupTable :: 
   //   print a single group entry from a list of presorted rows
   //
   private ReportTable makeGroupTable(List sublist, String group) {

      int j, i, col, count;
      List list;
      String descr, p;

      NumberFormat nf = NumberFormat.getNumberInstance();
      nf.setMaximumFractionDigits(1);
      nf.setMinimumFractionDigits(1);

      ReportTable groupTab = ReportFactory.createTable();

      j = 0;

      // The header shows the group name taken from the summary ore, followed by " Top 10".
      groupTab.setHeader(j++, ReportFactory.createText("" + group + " Top " + INT_TOPSIZE));
      groupTab.setHeader(j++, ReportFactory.createText(getString("ExpertBase.origin")));
      LocalOre loData = (LocalOre) sublist.get(0);
      LocalOre loSummary = (LocalOre) sublist.get(1);

      List summary = (List) loSummary.elementAt(0);
      Number nAllRecords = (Number) summary.get(0);
      String group1 = (String) summary.get(1);
      int allRecords = nAllRecords.intValue();
      i = 0;
      for (Enumeration ex = loData.elements(); ex.hasMoreElements(); ) {
         list = (List) ex.nextElement();
         col = 0;
         // In this miner's data rows, the description is at index 0 and the count at index 1.
         descr = (String) list.get(col++);
         count = ((Number) list.get(col++)).intValue();
         // A count of 3 out of 40 gives "7.5". The total comes from column 0 of the summary ore's
         // first row.
         p = nf.format((100.0 * count) / (1.0 * allRecords));

         col = 0;
         groupTab.setElement(i, col++, ReportFactory.createText("" + count + " (" + p + "%)"));
         groupTab.setElement(i, col++, ReportFactory.createText("" + descr));

         // Last row from current table is done.
         i += 1;
      } // for ex

      // If group set is empty, add a row with NONE set.
      if (i == 0) {
         col = 0;
         // An empty data ore gives a single "None" row, so the table never comes out blank.
         groupTab.setElement(i, col++, ReportFactory.createText("None"));
         i += 1; //now useless
      }

      return groupTab;
   } // makeGroupTable

} // ExpertFwOverview
