package nl.cyrofen.datamining.pearl;

import java.util.Date;
import java.util.Set;

/**
 * Constructs Grain from string description and parameters
 */
public class GrainG2bFactory extends GrainFactory {

	/**
	 * Constructor: registers the base grains.
	 */
	GrainG2bFactory() {
		super();
		// Each grain is stored under its lower-cased description; two grains with the same
		// description keep only the last.
		add(PearlG2b.GRAIN_ALL_EVENTS);
		add(PearlG2b.GRAIN_ATTENTIONS);
		add(PearlG2b.GRAIN_EXCEPTIONS);
		add(PearlG2b.GRAIN_FAILURES);
		add(PearlG2b.GRAIN_SUCCESSES);
		add(PearlG2b.getGrainCountDummy());
		add(PearlG2b.getGrainCountEvents());
		add(PearlG2b.getGrainCountAttentions());
		add(PearlG2b.getGrainCountExceptions());
		add(PearlG2b.getGrainCountFailures());
		add(PearlG2b.getGrainCountSuccesses());
		add(PearlG2b.getGrainPercentageAttentions(0));
		add(PearlG2b.getGrainPercentageExceptions(0));
		add(PearlG2b.getGrainPercentageFailures(0));
		add(PearlG2b.getGrainPercentageSuccesses(0));
		add(PearlG2b.getGrainGroupWhat());
		add(PearlG2b.getGrainGroupWho());
		add(PearlG2b.getGrainGroupWhere());
		add(PearlG2b.getGrainGroupWhereFrom());
		add(PearlG2b.getGrainGroupWhereTo());
		add(PearlG2b.getGrainGroupOnWhat());
		
		add(PearlG2b.getGrainGroupWhen());
	}

	/**
	 * Get a set of grain descriptions.
	 *
	 * @return Set
	 */
	protected static Set keySet() {
		// Builds and registers a whole new factory on every call just to read its keys.
		return (new GrainG2bFactory()).getKeySet();
	}

	/**
	 * For G2b there is nothing to specialize event detail lookups for.
	 * 
	 * @param key String
	 * @return Grain
	 */
	final Grain getGrainEventdetail(String key) {
		// Returning null makes aspect columns of category "event" or "oldevent" yield null, and
		// getAtom then throws.
		return null;
	}

	/**
	 * For G2b there is nothing to specialize aspect lookups for.
	 * 
	 * @param type String
	 * @param key String
	 * @return Grain
	 */
	final Grain getGrainAspect(String type, String key) {
		return null;
	}

	/**
	 * Conditions are group conditions for G2b.
	 * 
	 * @param parameters Parameters
	 * @return Grain
	 */
	Grain getGrainCondition(Parameters parameters) {
		// May return null when the topic maps to no column or no values are given.
		return GrainG2bGroupCondition.createGroupCondition(parameters);
	}

	/**
	 * Condition grain related to time frame in reporting model.
	 *
	 * @param open Date
	 * @param close Date
	 * @return Grain
	 */
	Grain getGrainTimeframeCondition(Date open, Date close) {
		return new GrainG2bTimeframeCondition(open, close);
	}
}
