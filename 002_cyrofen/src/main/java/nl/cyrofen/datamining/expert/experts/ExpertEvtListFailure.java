/*
 * Holds only the name constant of the failures event-list expert.
 */
package nl.cyrofen.datamining.expert.experts;

public class ExpertEvtListFailure {

    /*** Failures expert name.
    */
    public static final String STR_EXPERT = "failures";

}
