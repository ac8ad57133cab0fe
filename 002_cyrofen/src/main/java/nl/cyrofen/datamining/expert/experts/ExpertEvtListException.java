/*
 * Holds the name constant and display title of the policy exceptions event-list expert.
 */
package nl.cyrofen.datamining.expert.experts;

public class ExpertEvtListException {

    /*** Policy Exceptions expert name.
    */
    public static final String STR_EXPERT = "eventlistexception";

    public static final String STR_TITLE = "Policy Exceptions";
}
