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
      
      // Null titles sort after all others.
      if( myTitleOne == null )
      {
         myResult = ( myTitleTwo == null ) ? 0 : 1;
      }
      else
      if( myTitleTwo == null )
      {
         myResult = -1;
      }
      else
      {
         // compare the two elements; equal titles are ordered by object identity
         myResult = myTitleOne.compareTo( myTitleTwo );
      }
      // Distinct entries with equal (or both null) titles are ordered by identity, so sorted
      // collections do not treat such entries as duplicates.
      if( myResult == 0 )
      {
         int myHashOne = System.identityHashCode( theOne );
         int myHashTwo = System.identityHashCode( theTwo );
         myResult = ( myHashOne < myHashTwo ) ? -1 : ( ( myHashOne == myHashTwo ) ? 0 : 1 );
      }
      return( myResult );
   }
}
