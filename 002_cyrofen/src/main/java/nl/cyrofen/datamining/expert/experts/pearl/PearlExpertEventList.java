package nl.cyrofen.datamining.expert.experts.pearl;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.pearl.Grain;
import nl.cyrofen.datamining.pearl.Pearl;
import nl.cyrofen.datamining.pearl.PearlGem;

/**
 * PearlExpertEventList is designed for full eventList.
 */
public class PearlExpertEventList extends PearlExpert {

	/**
	 * Expert name
	 */
	public static final String STR_EXPERT = "pearl_evtlst";

	/**
	 * ctr
	 */
	public PearlExpertEventList() {
	  // Uses the default expert name and no time frame.
	  super(STR_EXPERT, "eventdetails", false);
	}

    /**
     * ctr
     */
    public PearlExpertEventList(String name, boolean bTimeframe) {
      super(name, "eventdetails", bTimeframe);
    }
    
	/**
	 * createPearl
	 * @see nl.cyrofen.datamining.expert.experts.pearl.PearlExpert#createPearl(nl.cyrofen.datamining.base.Arguments)
	 */
	protected Pearl createPearl(Arguments args) {
		// Grains are added before conditions. Subclass conditions from addConditionsToPearl come
		// after the ones taken from args.
		Pearl pearl = Pearl.createPearl("gem");
		addEventlistToPearl(pearl, args);
		pearl.addConditions(args);
		addConditionsToPearl(pearl);
		return pearl;
	}
	

	/**
	 * addEventlistToPearl
	 * @param pearl Pearl
	 * @param args Arguments
	 */
	protected static void addEventlistToPearl(Pearl pearl, Arguments args) {
		// Does nothing for a null pearl.
		if (pearl != null) {
			// The group-by grain is optional. When present, it goes in before the fixed event and
			// detail grains.
			Grain groupBy = pearl.getSubsetMux(args);
			if (null != groupBy) {
				pearl.add(groupBy);
			}
			// Event data elements
				pearl.add(PearlGem.GRAIN_EVENT_SEVERITY);
				pearl.add(PearlGem.getGrainEventTimestamp());
				pearl.add(PearlGem.GRAIN_EVENT_EVENTCOUNT);
				// Details
				pearl.add(PearlGem.getGrainDetailEventtype());
				pearl.add(PearlGem.getGrainDetailPlatform());
				pearl.add(PearlGem.getGrainDetailSource());
				pearl.add(PearlGem.getGrainDetailOrigin());
				pearl.add(PearlGem.getGrainDetailObject());
				pearl.add(PearlGem.getGrainDetailTarget());
		}
	}

	/**
	 * Hook for subclasses to add extra conditions; does nothing here.
	 * @param pearl Pearl
	 */
	protected void addConditionsToPearl(Pearl pearl) {}
	
	/**
	 * buildTitle
	 * stelt expert-MUX-conditions samen als standaard titel voor de Pearl UI
	 * @param arguments Arguments met de condities voor de onderliggende Grain
	 * @return String string
	 */
	public String buildTitle(Arguments arguments) {
		Pearl pearl = Pearl.createPearl(arguments);
		// Titel opbouw
		String conditions = pearl.getConditions(arguments);
		// With no conditions, the parentheses are left out. Conditions "x" give "Pearl (name):
		// desc (x)".
		return "Pearl (" + d_strExpert + "): " +
			getString(pearl.getMuxDescription(arguments)) +
			(null == conditions ? "" : " (" + conditions + ")") +
			"";
	}

    protected final int getRecordDataInCube() { return 0; }
}
