/*
 * Runs the fw_Activity miner twice with a different ReportPart argument and keeps both result sets
 * in fields, so getMoreData must run before createSummary reads them. Each result set holds
 * records in pairs, a data ore followed by a summary ore, and the summary's first row names the
 * group. createSummary merges both sets into one map keyed by group and then by part, and walks
 * the groups in sorted order. Each group gets a title row, then a row with the usage table in
 * column 0 and the exceptions table in column 1, then two blank rows.
 */
package nl.cyrofen.datamining.expert.experts.fw;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.experts.SimpleExpert;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

//  This expert analyzes the output of the fw_Activity minerset,
//  run once for the usage part and once for the exceptions part.

public class ExpertFwActivity extends SimpleExpert {

   public static final String STR_EXPERT = "fw_Activity";
   public static final String STR_MINER = "fw_Activity";

   public static final String NAME_EVENTCOUNTS = "Events Top 10";
   public static final String NAME_EXCEPTIONS = "Exceptions Top 10";

   // Define data objects for this expert.
   //
   private OreSet osData1 = null;
   /**
    * Holds the ExceptionsPart result, while osData1 holds the UsagePart result; both stay null
    * until getMoreData runs.
    */
   private OreSet osData2 = null;


   //=============================================================================================
   // ExpertFwActivity ::

   public ExpertFwActivity() {
      super(STR_EXPERT, null, null, true);
   } // ExpertFwActivity


   //=============================================================================================
   // getMoreData ::

   @Override
   protected void getMoreData(MinerManager mm, Arguments arguments, Rdbms rdbms) throws Exception {

      String reportpart;

      // Run the miner once per report part.

      //  report part = "UsagePart," then get the mined data for that part
      reportpart = "UsagePart";
      // The same arguments object is changed in place, so after the second setValue it is left
      // holding "ExceptionsPart" for whoever uses it next.
      arguments.setValue("ReportPart", reportpart);
      osData1 = mm.activateMiner(STR_MINER, null, rdbms, arguments);

      //  report part = "ExceptionsPart," then get the mined data for that part
      reportpart = "ExceptionsPart";
      arguments.setValue("ReportPart", reportpart);
      osData2 = mm.activateMiner(STR_MINER, null, rdbms, arguments);

   } // getMoreData


   //=============================================================================================
   private void addToGroupHashtable(OreSet os, String reportpart, Map ht) {

      String group;
      List sublist;
      Map htReportPart;
      LocalOre lo, lo1;

      // A null set counts as zero records, so the loop below does nothing and the map is left
      // unchanged.
      int k, cntreportpart = 0;

      if (os != null) {
         cntreportpart = os.size();
      }
      k = 0;
      // Records are read in pairs, so an odd trailing record is skipped: with 5 records, k takes 0
      // and 1, indices 0 to 3 are read and index 4 is ignored.
      while (k < cntreportpart / 2) {
         lo = (LocalOre) os.elementAt(2 * k + 0);
         lo1 = (LocalOre) os.elementAt(2 * k + 1);

         sublist = new ArrayList();
         sublist.add(lo);
         sublist.add(lo1);

         // Determine group.
         group = (String) ((List) lo1.elementAt(0)).get(1);

         // Add rowset to groups.
         htReportPart = (Map) ht.get(group);
         if (htReportPart == null) {
            htReportPart = new Hashtable();
            ht.put(group, htReportPart);
         }
         // If a later pair carries the same group for the same part, its sublist replaces the
         // earlier one.
         htReportPart.put(reportpart, sublist);

         k += 1;
      } // while k

   } // addToGroupHashtable


   //=============================================================================================
   // createSummary ::

   protected ReportTable createSummary(Arguments arguments, Arguments argumentsRW) {

      ReportTable rsTable;
      List sublistData1;
      List sublistData2;
      Map htReportparts;
      Map htGroups;

      int row;
      int k;

      rsTable = ReportFactory.createTable();

      // Place data in hashtable having data per group (expert specific).
      htGroups = new Hashtable();
      // Both parts write into the same map, so a group found in only one part gets an inner map
      // with only that part's key.
      addToGroupHashtable(osData1, "UsagePart", htGroups);
      addToGroupHashtable(osData2, "ExceptionsPart", htGroups);

      // Fill report table with hashtable data.
      row = 0;
      k = 0;
      // The TreeSet sorts group names in natural String order, because Hashtable iteration order
      // is not defined.
      for (String group1 : (new TreeSet<String>(htGroups.keySet()))) {
         // Each group uses four rows: the title at r, the tables at r+1 and two blanks at r+2 and
         // r+3; two groups fill rows 0 to 7.
         rsTable.setElement(row++, 0, ReportFactory.createText("" + group1));

         htReportparts = (Map) htGroups.get(group1);

         sublistData1 = (List) htReportparts.get("UsagePart");
         if (sublistData1 != null) {
            // If a group has no usage data, column 0 of this row stays unset while column 1 may
            // still hold the exceptions table.
            rsTable.setElement(row, 0, makeGroupTable(sublistData1, NAME_EVENTCOUNTS));
         }
         sublistData2 = (List) htReportparts.get("ExceptionsPart");
         if (sublistData2 != null) {
            rsTable.setElement(row, 1, makeGroupTable(sublistData2, NAME_EXCEPTIONS));
         }
         row++;

         // add two empty lines
         rsTable.setElement(row++, 0, ReportFactory.createText(""));
         rsTable.setElement(row++, 0, ReportFactory.createText(""));

      } //group

      return rsTable;

   } // createSummary


   //=============================================================================================
   //
   private ReportTable makeGroupTable(List sublistData, String name) {

      int k, i, col, count;
      List list;
      String descr, perc;

      // Formats with exactly one decimal digit in the default locale, so 12.5 and 12.0 both keep
      // their decimal.
      NumberFormat nf = NumberFormat.getNumberInstance();
      nf.setMaximumFractionDigits(1);
      nf.setMinimumFractionDigits(1);
      ReportTable rsGroup = ReportFactory.createTable();

      k = 0;

      rsGroup.setHeader(k++, ReportFactory.createText(name));
      rsGroup.setHeader(k++, ReportFactory.createText(getString("ExpertBase.origin")));
      // The sublist order, data ore first and summary ore second, is the order set by
      // addToGroupHashtable.
      LocalOre loReportPart = (LocalOre) sublistData.get(0);
      LocalOre loSummary = (LocalOre) sublistData.get(1);

      List summary = (List) loSummary.elementAt(0);
      // The first value of the summary row is the total used as the percentage denominator for
      // every row in this table.
      Number nAllReportParts = (Number) summary.get(0);
      String group1 = (String) summary.get(1);
      int allReportparts = nAllReportParts.intValue();

      i = 0;
      for (Enumeration e = loReportPart.elements(); e.hasMoreElements(); ) {
         list = (List) e.nextElement();

         // Only columns 2 and 3 of each data row are read, as description and count; columns 0 and
         // 1 are skipped.
         col = 2;
         descr = (String) list.get(col++);
         count = ((Number) list.get(col++)).intValue();
         // Divides in double arithmetic, so a count of 25 against a total of 200 gives "12.5" and
         // the cell reads "25 (12.5%)".
         perc = nf.format((100.0 * count) / (1.0 * allReportparts));

         col = 0;
         rsGroup.setElement(i, col++, ReportFactory.createText("" + count + " (" + perc + "%)"));
         rsGroup.setElement(i, col++, ReportFactory.createText("" + descr));
         // nextline:
         i += 1;
      }  // for   

      return rsGroup;

   } // makeGroupTable

} // ExpertFwActivity
