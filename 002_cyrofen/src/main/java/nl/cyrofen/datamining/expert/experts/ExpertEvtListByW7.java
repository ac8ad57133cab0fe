package nl.cyrofen.datamining.expert.experts;

/**
 * Holds only the expert name constant and has no behaviour of its own.
 */
public class ExpertEvtListByW7 {

    /*** Events by W7 expert name.
    */
    public static final String STR_EXPERT = "eventsw7";
}
