/*
 * Registers the Pearl gem grains under their keys and builds condition and aspect grains on
 * request. The constructor adds the fixed PearlGem grains first, then each leaf in GRAIN_LEAFS.
 * keySet builds a fresh factory only to read the registered keys. getGrainCondition chooses a
 * group, event-detail, aspect or detail condition builder from the parameters' type string and
 * topic.
 */
package nl.cyrofen.datamining.pearl;

import java.util.Date;
import java.util.Set;

/**
 * This class is a GrainFactory for the Pearl.gem functionality of Pearl.
 */
public class GrainGemFactory extends GrainFactory {

	/**
	 * Shared leaf instances, created once when the class loads and added by every factory
	 * constructor. The platform and type leaves come from static methods that yield the platform,
	 * target and origin variants.
	 */
	static final GrainGemLeaf[] GRAIN_LEAFS = new GrainGemLeaf[] { new GrainGemEventtypeClass(), new GrainGemEventtypeMain(), new GrainGemEventtypeSuccess(), new GrainGemObjectName(), new GrainGemObjectPath(), new GrainGemObjectType(), GrainGemPlatformName.getGrainGemPlatformName(), GrainGemPlatformName.getGrainGemTargetName(), GrainGemPlatformName.getGrainGemOriginName(), GrainGemPlatformType.getGrainGemPlatformType(), GrainGemPlatformType.getGrainGemTargetType(), GrainGemPlatformType.getGrainGemOriginType(), new GrainGemSourceLogon(), new GrainGemSourceReal(), };

	GrainGemFactory() {
		add(PearlGem.GRAIN_ALL_EVENTS);
		add(PearlGem.GRAIN_ATTENTIONS);
		add(PearlGem.GRAIN_EXCEPTIONS);
		add(PearlGem.GRAIN_FAILURES);
		add(PearlGem.GRAIN_SUCCESSES);
		add(PearlGem.getGrainCountDummy());
		add(PearlGem.getGrainCountEvents());
		add(PearlGem.getGrainCountAttentions());
		add(PearlGem.getGrainCountExceptions());
		add(PearlGem.getGrainCountFailures());
		add(PearlGem.getGrainCountSuccesses());
		add(PearlGem.getGrainPercentageAttentions(0));
		add(PearlGem.getGrainPercentageExceptions(0));
		add(PearlGem.getGrainPercentageFailures(0));
		add(PearlGem.getGrainPercentageSuccesses(0));
		add(PearlGem.getGrainGroupWhat());
		add(PearlGem.getGrainGroupWho());
		add(PearlGem.getGrainGroupWhere());
		add(PearlGem.getGrainGroupWhereFrom());
		add(PearlGem.getGrainGroupWhereTo());
		add(PearlGem.getGrainGroupOnWhat());
		add(PearlGem.getGrainGroupWhen());
		add(PearlGem.getGrainDetailPeriod());
		add(PearlGem.getGrainDetailSource());
		add(PearlGem.getGrainDetailObject());
		add(PearlGem.getGrainDetailEventtype());
		add(PearlGem.getGrainDetailPlatform());
		add(PearlGem.getGrainDetailOrigin());
		add(PearlGem.getGrainDetailTarget());
		add(PearlGem.GRAIN_EVENT_EVENTCOUNT);
		add(PearlGem.GRAIN_EVENT_SEVERITY);
		add(PearlGem.getGrainEventTimestamp());

		for (int idx = 0; idx < GRAIN_LEAFS.length; ++idx)
			add(GRAIN_LEAFS[idx]);
	}

	/**
	 * Builds a whole factory on each call, so each call pays for every registration the
	 * constructor makes.
	 */
	protected static Set keySet() {
		return (new GrainGemFactory()).getKeySet();
	}

	/**
	 * Get the grain that is represented by the type String.
	 * 
	 * @param type
	 *            the type String that identifies a Grain.
	 * @param strTopic
	 *            The topic to use for aspects
	 * @return The Grain that corresponds with this type, or null if the type is not an aspect type or no topic is given.
	 */
	Grain getGrainAspect(String type, String strTopic) {
		if (type == null)
			return null;

		// Only types accepted by Alias.isW give an aspect, and then only when a topic is given;
		// the new aspect receives both values.
		if (Alias.isW(type))
			if (strTopic == null)
				return null;
			else
				return new GrainGemAspect(type, strTopic);
		else
			return null;
	}

	Grain getGrainEventdetail(String strKey) {
		return getGrainGemEventdetail(strKey);
	}

	private static Grain getGrainGemEventdetail(String strKey) {
		return strKey == null ? null : new GrainGemEventdetail(strKey);
	}

	Grain getGrainCondition(Parameters initList) {
		Grain res = null;
		String strGrainType = initList.getD_strType();

		if ("group".equals(strGrainType))
			res = GrainGemGroupCondition.createGroupCondition(initList);
		else if ("aspect".equals(strGrainType)) {
			// For the type aspect, the topic event selects the event-detail condition; any other
			// topic, null included, goes to the aspect condition.
			if ("event".equals(initList.getTopic()))
				res = GrainGemEventdetailCondition.createCondition(initList);
			else
				res = GrainGemAspectCondition.createCondition(initList);
		} else if ("detail".equals(strGrainType) || "field".equals(strGrainType) || "event".equals(strGrainType))
			res = GrainGemDetailCondition.Condition.createCondition(initList);

		// Stays null when the type is none of group, aspect, detail, field or event, or when the
		// chosen builder returns null.
		return res;
	}

	Grain getGrainTimeframeCondition(Date dtmBegin, Date dtmEnd) {
		return new GrainGemTimeframeCondition(dtmBegin, dtmEnd);
	}
}
