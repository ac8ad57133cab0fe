package nl.cyrofen.datamining.expert.experts.fw;

import java.text.NumberFormat;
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

//  This expert analyzes the output of the fw_ServInitConn minerset.

public class ExpertFwServInitConn extends SimpleExpert {

   public static final String STR_EXPERT = "fw_ServInitConn";
   public static final String STR_MINER = "fw_ServInitConn";

   public static final String NAME_EVENTCOUNTS = "Events Top 10";

   // Define data objects.
   private OreSet osData = null;


   //=============================================================================================
   // ExpertFwServInitConn ::

   public ExpertFwServInitConn() {
      super(STR_EXPERT, null, null, true);
   }


   //=============================================================================================
   // getMoreData ::

   @Override
   protected void getMoreData(MinerManager mm, Arguments arguments, Rdbms rdbms) throws Exception {

      // get the result
      osData = mm.activateMiner(STR_MINER, null, rdbms, arguments);

   } // getMoreData


   //=============================================================================================
   // createSummary :: 
   //   Create the complete reportTable with all groups tables

   protected ReportTable createSummary(Arguments arguments, Arguments argumentsRW) {

      ReportTable allGroupTabs, rsTable;
      int row;
      int records;
      String group;
      LocalOre loRecord;
      List sublist;
      Number nAllRecords;
      int allRecords;

      rsTable = ReportFactory.createTable();

      //  osData holds a data ore and a summary ore for each group
      records = 0;
      if (osData != null) {
         records = osData.size();
      }

      // Deal with empty set.
      row = 0;
      // A single element passes this test but forms no pair, so the table stays empty and no
      // "None" is written.
      if (records > 0) {
         // Process all mined sets.
         for (int j = 0; j < records / 2; j++) {

            loRecord = (LocalOre) osData.elementAt(2 * j + 0);
            // The summary ore's first row gives the group total in column 0 and the group name in
            // column 1.
            sublist = (List) ((LocalOre) osData.elementAt(2 * j + 1)).elementAt(0);
            nAllRecords = (Number) sublist.get(0);
            group = (String) sublist.get(1);
            allRecords = nAllRecords.intValue();

            // Add group title in next row in column 0.
            rsTable.setElement(row++, 0, ReportFactory.createText("" + group));

            // Create next group table and add it in the next row of column 0.
            allGroupTabs = makeGroupTable(loRecord, allRecords);
            rsTable.setElement(row++, 0, allGroupTabs);

            // add two empty lines
            rsTable.setElement(row++, 0, ReportFactory.createText(""));
            rsTable.setElement(row++, 0, ReportFactory.createText(""));
         }
      } else {
         rsTable.setElement(0, 0, ReportFactory.createText("None"));
      }

      return rsTable;
   } // createSummary


   //=============================================================================================
   // makeGroupTable ::
   //   print a single group entry from a list of presorted rows

   private ReportTable makeGroupTable(LocalOre loRecord, int allRecords) {

      int col, row, count;
      List list;
      String descr, p;

      NumberFormat nf = NumberFormat.getNumberInstance();
      nf.setMaximumFractionDigits(1);
      nf.setMinimumFractionDigits(1);
      ReportTable groupTab = ReportFactory.createTable();

      col = 0;
      row = 0;

      // Every group gets the same fixed header text; the group name appears only in the title row
      // above the table.
      groupTab.setHeader(col++, ReportFactory.createText(NAME_EVENTCOUNTS));
      groupTab.setHeader(col++, ReportFactory.createText(getString("ExpertBase.origin")));
      for (Enumeration lr = loRecord.elements(); lr.hasMoreElements(); ) {
         list = (List) lr.nextElement();

         // A count of 7 out of 56 gives "12.5". Rows with fewer than four columns throw
         // IndexOutOfBoundsException.
         descr = (String) list.get(2);
         count = ((Number) list.get(3)).intValue();

         p = nf.format((100.0 * count) / (1.0 * allRecords));

         col = 0;
         groupTab.setElement(row, col++, ReportFactory.createText("" + count + " (" + p + "%)"));
         groupTab.setElement(row, col++, ReportFactory.createText("" + descr));

         // nextline:
         row += 1;
      }  // evt_count for a group 

      return groupTab;
   } // makeGroupTable

} // ExpertFwServInitConn
