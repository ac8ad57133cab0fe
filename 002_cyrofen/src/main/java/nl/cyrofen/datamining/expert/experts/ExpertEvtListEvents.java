/*
 * Holds only the name constant of the all-events expert.
 */
package nl.cyrofen.datamining.expert.experts;

public class ExpertEvtListEvents {

    /*** Events expert name.
    */
    public static final String STR_EXPERT = "AllEvents";

}
