/*
 * Row and column position in the zone table, compared by value in equals and printed as
 * "[row,column]", e.g. row 2, column 3 gives "[2,3]".
 */
package nl.cyrofen.datamining.nodegrid;

/**
 * Place in a nodegrid within the table of zones
 */
class NodeGridPlace 
{
       int d_row = 0;
       int d_column = 0;
       NodeGridPlace( int row, int column ) 
       { 
         this.d_row = row;
         this.d_column = column;
       }
       public boolean equals( Object obj )
       {
           if( !(obj instanceof NodeGridPlace) )
           {
               return false;
           }
           NodeGridPlace place = (NodeGridPlace) obj;
           return ( d_row == place.d_row && 
                    d_column == place.d_column );
       }
       public String toString()
       {
         return "[" + d_row + "," + d_column + "]";
       }
}
