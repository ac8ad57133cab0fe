/*
 * Builds event-list reports, where each row is one event, from a "gem" pearl made of the pearl
 * object's subsets, the event list added by PearlExpertEventList, the request conditions and then
 * the object's own conditions. Two extra pearls keep request and report conditions apart for the
 * groups help. Titles come from the mux description plus the request conditions, and no graph is
 * made.
 */
package nl.cyrofen.datamining.expert.experts.pearl;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.pearl.Pearl;
import nl.cyrofen.datamining.pearl.PearlFactory;

/**
 * This expert processes the requests to generate reports containing eventlists.<br> A list where each row is an event.
 */
public class PearlyExpertEventList extends PearlyExpert {
    public static final String STR_EXPERT = "ply_el";

    public PearlyExpertEventList() {
        super(STR_EXPERT, "eventdetails");
    }

    protected Pearl createPearl(Arguments args) {
        Pearl pearl = null;
        PearlObject pearlObject = getPearlObject(args);

        // The argument order differs from PearlyExpert.createPearl(Arguments, PearlObject), so
        // this overload is used instead, and initGraphParam is not called on this path.
        pearl = this.createPearl(pearlObject, args);
        return pearl;
    }

    protected Pearl createPearl(PearlObject pearlObject, Arguments args) {
        Pearl pearl = null;
        if(pearlObject != null) {
            pearl = Pearl.createPearl("gem");
            PearlFactory.addSubset(pearl,pearlObject.getSubsets());

            PearlExpertEventList.addEventlistToPearl(pearl,args);

            pearl.addConditions(args);

            PearlFactory.addToPearl(pearl, pearlObject.getConditions());
            // Each helper pearl holds one source of conditions: "p4gh.user" gets only the request
            // arguments and "p4gh.report" only the pearl object's conditions.
            Pearl temppearl = Pearl.createPearl("gem");
            temppearl.addConditions(args);
            setPearlForGroupsHelp("p4gh.user", temppearl );

            temppearl = Pearl.createPearl("gem");
            PearlFactory.addToPearl(temppearl, pearlObject.getConditions());
            setPearlForGroupsHelp("p4gh.report", temppearl );
        }
        return pearl;
    }

    /**
     * Builds the title from the pearl object title, the mux description and the conditions.
     */
    public String buildTitle(Arguments arguments)
    {
      Pearl pearl = Pearl.createPearl(arguments);
      String conditions = pearl.getConditions(arguments);
      PearlObject pearlObject = getPearlObject(arguments,false);
      // For title "Sales", mux text "M" and conditions "c" this gives "Sales : M (c)"; with no
      // pearl object it starts with " : ".
      return new StringBuilder("").
              append((pearlObject==null)?"":pearlObject.getTitle()).
              append(" : ").
              append(getString(pearl.getMuxDescription(arguments))).
              append((null == conditions) ? "" : " (" + conditions + ")").
              append("").toString();
    }

    public String getDisplayName() {
      String name;
      if (d_minerArgs == null)
          name = "ply_el";
      else {
          Pearl pearl = Pearl.createPearl(d_minerArgs);
          String conditions = pearl.getConditions(d_minerArgs);
          name = new StringBuilder().
                  append(getString(pearl.getMuxDescription(d_minerArgs))).
                  append((null == conditions) ? "" : new StringBuilder().
                                                        append(" (").
                                                        append(conditions).
                                                        append(")").
                                                        toString()).toString();
      }
      return new StringBuilder().append(name).append(getFilterForDisplayName(d_bActiveFilter)).toString();
    }

    /**
     * Returning false makes getRecordDataInCube give 0 and createGraphics give null, whatever
     * grParam holds.
     */
    protected boolean isGraphNeed(){
	  return false;
    }
}
