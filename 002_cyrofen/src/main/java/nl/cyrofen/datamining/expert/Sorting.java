/*
 * Builds the sort controls for a report table header from the request's srtN and ordN arguments.
 * addSortToColumnDefinition reads the current keys through getSortingVectors, then gives each
 * header column its own copies of the key and ordering lists. addSortToColumn edits those copies
 * and turns them into two links, link1 and link2, through setSortLink and
 * addSortingVectorsToArguments. Keys and orderings are parallel lists in priority order, where a
 * null ordering means ascending and "d" means descending.
 */
package nl.cyrofen.datamining.expert;

import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

/** 
 * Help functions to generically sort database columns
 * An expert does not need any information to use these functions.
 * Sort keys are passed as arguments "srt0", "srt1", ... and their
 * ordering as "ord0", "ord1", ... ("d" for descending).
 */
class Sorting {                             

   private static final String STR_TEXT_SORT_UNSORT = "unsort"; 
   private static final String STR_TEXT_SORT_ASC = "sort ascending"; 
   private static final String STR_TEXT_SORT_DES = "sort descending"; 



   /**
    * Clears both lists, then collects the pairs srt0/ord0, srt1/ord1, and so on until the first
    * missing srtN, and returns how many it found. A gap ends the scan: with srt0 and srt2 set,
    * only srt0 is read and 1 is returned. A missing ordN is kept as null, so the two lists stay
    * the same length.
    */
   protected static int getSortingVectors (
      Arguments arguments, 
      List lstSortKeys, 
      List lstSortOrdering)
   {

      Arguments eatenArguments = arguments;
      lstSortKeys.clear();
      lstSortOrdering.clear();
      
      int idx = 0;
      while (eatenArguments != null) {
         String arg1 = "srt" + idx;
         String arg2 = "ord" + idx;
         String strKey = eatenArguments.eatValue(arg1);
         String strOrd = eatenArguments.eatValue(arg2);
         if (strKey == null) {
            eatenArguments = null;
         } // if
         else {
            lstSortKeys.add(strKey);
            lstSortOrdering.add(strOrd);
            ++idx;
         } // else
      } // while
      return idx;
            
   } // getSortingVectors


    // setSortLink
    protected static final void setSortLink (
      ReportLink link,
      List lstSortkeys,
      List lstSortordering,
      String strTool,
      String strImage)
    {
      link.addParam(addSortingVectorsToArguments(lstSortkeys, lstSortordering));
      if (strTool != null) {
         link.setTooltip(strTool);
         } // if
      if (strImage != null) {
         link.setImage(strImage);
         } // if
    } // setSortLink



    /* addSortToColumnDefinition
     * adds sort links to the header row of the report table
     * for each of the given data columns
     */
    protected static ReportTable addSortToColumnDefinition(
        ReportTable rt,
        int[] liColumns,
        String strExpertName,
        Arguments args,
        Arguments argsWI)
    {

       int iColumns = rt.getNumberOfColumns();
       ReportKeyed re;
       
       List lstSortkeys = new Vector();
       List lstSortordering = new Vector();
       getSortingVectors(args, lstSortkeys, lstSortordering);

       String strDataColumnSorted = "";
       String strSortOrdering = "";

       if (lstSortkeys.size() > 0) {
          strDataColumnSorted = (String) lstSortkeys.get(0);
          } // if
       if (lstSortordering.size() > 0) {
          strSortOrdering = (String) lstSortordering.get(0);
          } // if
       // Only the primary key srt0 marks a column as currently sorted; a non-numeric srt0 makes
       // parseInt throw NumberFormatException out of this method.
       int iDataColumnSorted = -1;
       if (strDataColumnSorted.length() > 0) {
          iDataColumnSorted = Integer.parseInt(strDataColumnSorted);
          } // if
       
       // Walks header row 0 up to the smaller of the table's column count and the array length;
       // liColumns[iCol] is the data column that the header at iCol sorts.
       for (int iCol = 0; iCol < iColumns && iCol < liColumns.length; iCol++) {
            re = (ReportKeyed) rt.getElement(0, iCol);
            // Each column gets cloned lists because addSortToColumn removes and inserts entries;
            // shared lists would let one column's links carry another column's changes.
            addSortToColumn(
               re, 
               strExpertName,
               args,
               argsWI,
               "" + liColumns[iCol],
               iDataColumnSorted == liColumns[iCol],
               (List) ((Vector)lstSortkeys).clone(),
               (List) ((Vector)lstSortordering).clone());
       } // for iCol
       return rt;
    } // addSortToColumnDefinition



     static final ReportLink createLink(
        String strExpertName,
        Arguments args,
        Arguments argsWI)
       {
       ReportLink result = ExpertBase.createLink(args);
       result.setExpertName(strExpertName);
       result.addParam(argsWI);
       result.setParam("startrow", null);
       return result;
    }




    static void addSortToColumn(ReportKeyed re,
        String strExpertName,
        Arguments args,
        Arguments argsWI,
        String strColumn,
        boolean bWhichImage,
        List lstSortkeys,
        List lstSortordering)
    { 
      // A column that is already a sort key is taken out first, so re-adding it puts it at the
      // front without a duplicate.
      boolean bContainsColumn = lstSortkeys.contains(strColumn);
      boolean bWasAscending = false;

      if (bContainsColumn) {
         bWasAscending = removeDataColumnFromSortVectors(
            strColumn, 
            lstSortkeys, 
            lstSortordering);
         } // if

      ReportLink link1 = createLink(strExpertName, argsWI, args);
      ReportLink link2 = createLink(strExpertName, argsWI, args);


      // Example: keys [3,5], orderings [null,d], column 5. Removing 5 leaves [3], and 5 was
      // descending, so the else branch runs. link2 becomes the unsort link that sorts by 3 only,
      // and link1 sorts by 5 ascending and then by 3.
      if (bContainsColumn) {
         // Was ascending: link1 drops the column from the sort and link2 puts it first as
         // descending.
         if (bWasAscending) {
            setSortLink(
               link1, 
               lstSortkeys, 
               lstSortordering,
               STR_TEXT_SORT_UNSORT, 
               bWhichImage ? "image.sort.up.1" : "image.sort.up.2");

            addNewSortToVectors(lstSortkeys, lstSortordering, strColumn, "d");

            setSortLink(
               link2,
               lstSortkeys, 
               lstSortordering,
               STR_TEXT_SORT_DES, 
               "image.sort.down");
            } // if
         else {
            setSortLink(
               link2, 
               lstSortkeys, 
               lstSortordering,
               STR_TEXT_SORT_UNSORT, 
               bWhichImage ? "image.sort.down.1" : "image.sort.down.2");

            addNewSortToVectors(lstSortkeys, lstSortordering, strColumn, null);

            setSortLink(
               link1, 
               lstSortkeys, 
               lstSortordering,
               STR_TEXT_SORT_ASC, 
               "image.sort.up");
            } // else
         } // if
      else {
         // Not yet sorted: both links put the column first with a null ordering. link2 then has
         // ord0 overridden to d, because a null ordering writes no ord0 argument.
         addNewSortToVectors(lstSortkeys, lstSortordering, strColumn, null);

         setSortLink(
            link1, 
            lstSortkeys, 
            lstSortordering,
            STR_TEXT_SORT_ASC, 
            "image.sort.up");
         setSortLink(
            link2,
            lstSortkeys, 
            lstSortordering,
            STR_TEXT_SORT_DES, 
            "image.sort.down");
         link2.setParam("ord0", "d");
         } // else


      if (link1 != null) re.setElement("link1", link1);
      if (link2 != null) re.setElement("link2", link2);
   } // addSortToColumn
    

    
   static final void addNewSortToVectors (
      List lstSortkeys, 
      List lstSortordering,
      String strColumn,
      String strOrdering)
   {
      // Inserting at index 0 makes the column the primary key and moves every existing key one
      // place down in priority.
      lstSortkeys.add(0, strColumn);
      lstSortordering.add(0, strOrdering);
   } // addNewSortToVectors

   
   /** returns true if the removed column was sorted ascending (no ordering) */
   static final boolean removeDataColumnFromSortVectors (
      String strColumn, 
      List lstSortkeys, 
      List lstSortordering) {
         
      // indexOf gives -1 for an absent column, which returns false. The ordering is removed at the
      // same index to keep the lists parallel, and any non-null ordering, not only d, counts as
      // not ascending.
      int idx = lstSortkeys.indexOf(strColumn);
      boolean bResult = false;
      if (idx >= 0 && 
          idx < lstSortkeys.size()) {
         lstSortkeys.remove(idx);
         bResult = (null == lstSortordering.remove(idx));
         } // if
      return bResult;
   } // removeDataColumnFromSortVectors


   // addSortingVectorsToArguments
   protected static final Arguments addSortingVectorsToArguments(
      List lstSortKeys, List lstSortOrdering) {
         
     Arguments args = new ArgumentsImpl();
     // Renumbers keys from 0 in list order and writes ordN only for a non-null ordering, so an
     // absent ordN reads as ascending.
     for (int i = 0; i < lstSortKeys.size(); i++) {
        String strSrt = (String) lstSortKeys.get(i);
        String strOrd = (String) lstSortOrdering.get(i);
        args.setValue("srt" + i, strSrt);
        if (strOrd != null)
           args.setValue("ord" + i, strOrd);
     } // for
     return args;  
         
   } // addSortingVectorsToArguments 
   
   
   
} // Sorting
