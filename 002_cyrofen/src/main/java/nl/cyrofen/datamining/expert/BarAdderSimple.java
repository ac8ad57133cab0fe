package nl.cyrofen.datamining.expert;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nl.cyrofen.datamining.report.Bar;

/**
 * Store information in a bar
 */
public class BarAdderSimple implements BarAdder {

   int d_iLabelIndex = -1;
   int d_iValueIndex = -1;
   String d_strParamLabel = null;
   String d_strParamValue = null;

   /**
    * Only the value column is used. The label index stays -1, so doLabel sets no label, and no
    * value or label argument is added.
    */
   public BarAdderSimple(int iValueIndex) {
      d_iValueIndex = iValueIndex;
   } // BarAdderSimple
    
   public BarAdderSimple(
      int iLabelIndex, 
      int iValueIndex,
      String strParamLabel,
      String strParamValue) {
      d_iLabelIndex = iLabelIndex;
      d_iValueIndex = iValueIndex;
      d_strParamLabel = strParamLabel;
      d_strParamValue = strParamValue;
   } // BarAdderSimple
    
   
    
   
   String d_strTTT1 = null; // text before tooltip element 1
   String d_strTTT2 = null; // text before tooltip element 2
   int d_iTTT1 = -1; // column with tooltip element 1
   int d_iTTT2 = -1; // column with tooltip element 2
   String[] d_strarrTranslate1 = null; // translation table for tooltip element 1
   String[] d_strarrTranslate2 = null; // translation table for tooltip element 2
   /**
    * Added to the parsed column value before the table lookup; see translate.
    */
   int d_iTTTToffset1 = 0;
   int d_iTTTToffset2 = 0; // columns increment of the translation table 
    
    
   /** 
    * Explicitly set the text for the tooltip.
    * 
    * @param strTTT tooltip
    */
   public void setToolTipText (String strTTT) {
      d_strTTT1 = strTTT;
   } // setToolTipText

   
   /**
    * Automatically create the text for the tooltip
    * using the column with the label
    * 
    * @param strTTTPrefix tooltip; wil contain this, followed by the value of the label column
    * @param b any boolean will force this method to be used
    */
   public void setToolTipText (String strTTTPrefix, boolean b) {
      // The boolean is ignored and only selects this overload. The label index is copied now, so
      // the tooltip uses the label column given to the constructor.
      d_strTTT1 = strTTTPrefix;
      d_iTTT1 = d_iLabelIndex;
   } // setToolTipText

   
   /**
    * Automatically create the text for the tooltip
    * using other columns. 
    * The purpose of this method is to provide use the advantages 
    * of the translationtable.
    *
    * @param strTTTPrefix1 first part of the tooltip
    * @param iTTT1 index of column with value for first part
    * @param strTTTPrefix2 second part of the tooltip
    * @param iTTT2 index of column with value for second part
    */

   public void setToolTipText (
      String strTTTPrefix1, int iTTT1,
      String strTTTPrefix2, int iTTT2) {
      d_strTTT1 = strTTTPrefix1;
      d_strTTT2 = strTTTPrefix2;
      d_iTTT1 = iTTT1;
      d_iTTT2 = iTTT2;
   } // setToolTipText


   /**
    * Tell tooltip maker where to translate the tooltip values
    *
    * @param strarrTranslate1 list of translations for first value
    * @param iOffset1 offset added to the first value before lookup
    * @param strarrTranslate2 list of translations for second value
    * @param iOffset2 offset added to the second value before lookup
    */
   public void setToolTipTranslationTables(
      String[] strarrTranslate1,
      int iOffset1,
      String[] strarrTranslate2,
      int iOffset2) {

      d_strarrTranslate1 = strarrTranslate1;
      d_strarrTranslate2 = strarrTranslate2;
      d_iTTTToffset1 = iOffset1;
      d_iTTTToffset2 = iOffset2;
   } // setToolTipTranslationTables


   /**
    * A missing column, or one outside the row, gives 0. The column must hold a Number or null;
    * intValue truncates, so 3.7 becomes 3.
    */
   protected void doValue (List row, Bar bar) {
      Number number = null;
      int iN = 0;
      if (
         d_iValueIndex >= 0 && 
         d_iValueIndex < row.size()) {
         number = (Number) row.get(d_iValueIndex);
         } // if
      try {
         iN = ( null == number) ? 0 : number.intValue();
      } catch (NumberFormatException e) {
         iN = 0;
      } // catch
      bar.setValue(iN);
      if (d_strParamValue != null) {
         bar.addArgument(d_strParamValue, "" + iN);
         } // if
   } // doValue
      

   
   protected void doLabel (List row, Bar bar) {
      String strLabel = null;
      // Unlike the value index, this index is not checked against the row size, so every row must
      // be long enough and hold a non-null label.
      if (d_iLabelIndex >= 0) {
         strLabel = row.get(d_iLabelIndex).toString();
         } // if
      if (strLabel != null) {
         bar.setLabel(strLabel);
         if (d_strParamLabel != null) {
            bar.addArgument(d_strParamLabel, strLabel);
            } // if
         } // if
   } // doLabel
   
   
   protected void doToolTip (List row, Bar bar) {
      bar.setToolTipText(getToolTip(row));
   } // doToolTip
   
   
   protected String getToolTip (List row) {
   
      // With no prefix and no column set, null is returned. Otherwise null parts count as empty:
      // prefix "Region: ", column value "2" and table {"North","South","East"} give "Region:
      // East".
      if (
         d_strTTT1 != null   ||
         d_strTTT2 != null   ||
         d_iTTT1 >= 0 ||
         d_iTTT2 >= 0
         ) {
          
         String strTTT1 = null; 
         String strTTT2 = null; 
        
         // As with the label, these columns must exist and be non-null in every row.
         if (d_iTTT1 >= 0) {
            strTTT1 = row.get(d_iTTT1).toString();
            } // if
         
         if (d_iTTT2 >= 0) {
            strTTT2 = row.get(d_iTTT2).toString();
            } // if

         strTTT1 = translate(strTTT1, d_strarrTranslate1, d_iTTTToffset1);
         strTTT2 = translate(strTTT2, d_strarrTranslate2, d_iTTTToffset2);
         
         String strTTT = "" + 
            getString(d_strTTT1) + 
            getString(strTTT1) + 
            getString(d_strTTT2) +
            getString(strTTT2);
            
         return "" + strTTT + ""; 
         } // if
   
      return null;
   } // getToolTip

   
   protected static String getString(String str) {
      return (str == null) ? "" : str;
   } // getString
      
   
   /**
    * A null row or bar leaves the bar unchanged. The value is set first and the tooltip last.
    */
   public void process (List row, Bar bar) {
      if (row == null) {
         return;
         } // if
      if (bar == null) {
         return;
         } // if
   
      doValue(row, bar);
      doLabel(row, bar);
      doParameters(row, bar);
      doToolTip(row, bar);
   } // process
   
   /**
    * Maps argument name to column index. Adding the same name again replaces the earlier index,
    * and arguments are added in no fixed order.
    */
   Map d_htParam = new Hashtable();

   /** define output parameter */   
   public void addParam(String strParam, int iParam) {
      // Null names and negative columns are ignored.
      if (
         strParam == null || 
         iParam < 0) {
         return;
         } // if
      d_htParam.put(strParam, new Integer(iParam));
   } // addParam


   protected void doParameters (List row, Bar bar) {
      String strParam;
      int iParam;
      String strHelp;
      Iterator it = d_htParam.keySet().iterator();
      while (it.hasNext()) {
         strParam = (String) it.next();
         iParam = ((Integer) d_htParam.get(strParam)).intValue();
         strHelp = null;
         // Columns beyond the end of the row are skipped without error.
         if (iParam >= 0 &&
             iParam < row.size()) {
            strHelp = (row.get(iParam) == null) ? null : row.get(iParam).toString(); 
            } // if
         if (strHelp != null) {
            bar.addArgument(strParam, strHelp);
            } // if
         } // while loop 
   } // doParameters

   /**
    * Values that are null, not an integer, or negative come back unchanged. Otherwise the offset
    * is added first: value "3" with offset -1 yields table[2]. An index outside the table returns
    * the original value.
    */
   private String translate (
      String strValue, 
      String[] strarrTranslate,
      int iTTTToffset
      ) {
         
      if (strarrTranslate == null) {
         return strValue;
         } // if
         
      String strTranslated = strValue;
      int iIndex = -1;
      try {
         iIndex = Integer.parseInt(strValue);
      } catch (NumberFormatException e) {
         // iIndex is already -1
      } // catch
   
      if (iIndex >= 0) {
         iIndex += iTTTToffset;
         if (iIndex < strarrTranslate.length) {
            if (iIndex >= 0) {
               strTranslated = strarrTranslate[iIndex];
               } // if
            } // if
         } // if
         
      return strTranslated;
         
   } // translate
   
} // BarAdderSimple
