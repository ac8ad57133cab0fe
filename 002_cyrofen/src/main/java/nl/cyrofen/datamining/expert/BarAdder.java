package nl.cyrofen.datamining.expert;

import java.util.List;

import nl.cyrofen.datamining.report.Bar;

/**
 * Interface to store information in a bar
 */
public interface BarAdder {

   /**
    * Store information in the bar
    * 
    * @param row entry in database
    * @param bar bar in which to store the information
    */
   public void process (List row, Bar bar);
   
} // BarAdder
