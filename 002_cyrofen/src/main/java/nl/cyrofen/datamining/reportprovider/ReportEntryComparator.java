package nl.cyrofen.datamining.reportprovider;

import java.util.Comparator;

/**
 *
 * Compares 2 reportEntries alphabetically
 *
 */
public class ReportEntryComparator implements Comparator
{
   /** compares with another ReportEntry on the basis of the reports name */
   public int
   compare( Object theOne, Object theTwo)
   {
      // Both arguments must be ReportEntry instances, or a ClassCastException is thrown.
      String      myTitleOne  = ((ReportEntry) theOne).getTitle();
      String      myTitleTwo  = ((ReportEntry) theTwo).getTitle();
      int         myResult    = 0;
      
      // Null titles sort after all others, and two null titles compare as 1.
      if( myTitleOne == null )
      {
         myResult = 1;
      }
      else
      if( myTitleTwo == null )
      {
         myResult = -1;
      }
      else
      {
         // compare the two elements; equal titles never compare as equal
         myResult = myTitleOne.compareTo( myTitleTwo );
         // Equal titles yield 1, never 0, so sorted collections do not treat such entries as
         // duplicates.
         if( myResult == 0 )
         {
            myResult = 1;
         }
      }
      return( myResult );
   }
}
