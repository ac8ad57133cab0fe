/*
 * Defines the G2b kind of Pearl, whose grains carry query fragments over event data, such as sums
 * of evt.hits and where clauses on its hit counters. The named subset grains are shared static
 * instances, and five of them go to the Pearl constructor. Group, count and percentage getters
 * build a new instance on every call, each with its own top value. Aspect, detail and event-detail
 * condition creators return null here, while group conditions become GrainG2bGroupCondition
 * objects. The year, quarter and month arguments add a time condition in addConditions and a text
 * suffix in getConditions.
 */
package nl.cyrofen.datamining.pearl;

import nl.cyrofen.datamining.base.Arguments;

/**
 * G2b pearl
 */
public class PearlG2b extends Pearl {

  /**
   * Passes the five event subsets to the Pearl constructor in this order: all events, exceptions,
   * attentions, failures, successes.
   */
  protected PearlG2b() {
    super(GRAIN_ALL_EVENTS,GRAIN_EXCEPTIONS,GRAIN_ATTENTIONS,
          GRAIN_FAILURES,GRAIN_SUCCESSES);
  } // PearlG2b


  /**
   * Static initialisers run in textual order, so these source lists and the WHERE_ arrays below
   * must stay declared above the grains that use them.
   */
  static final String[] FROM_EVENT  = new String[]{"hours evt"};
  static final String[] FROM_MONTH  = new String[]{"months evt"};
  
  /**
   * An unnamed, unlabelled subset over the hourly source with no where clause; GRAIN_QUANT_MONTHS
   * below is the same over the monthly source.
   */
  public static final Grain GRAIN_QUANT_HOURS =
    new GrainG2bSubset(null,null,FROM_EVENT,null,"all");

  public static final Grain GRAIN_QUANT_MONTHS =
    new GrainG2bSubset(null,null,FROM_MONTH,null,"all");

  /**
   * Each where clause selects events by one hit counter; successes are events with more hits than
   * failed hits.
   */
  static final String[] WHERE_ATTENTION = new String[]{"(evt.atthits > 0)"};
  static final String[] WHERE_EXCEPTION = new String[]{"(evt.polexhits > 0)"};
  static final String[] WHERE_FAILURES  = new String[]{"(evt.failhits > 0)"};
  static final String[] WHERE_SUCCESSES = new String[]{"(evt.hits > evt.failhits)"};
  /**
   * Each named subset takes a name, a label key, the hourly source, a where clause and a short
   * code such as "pex"; GRAIN_ALL_EVENTS has no where clause.
   */
  public static final GrainSubset GRAIN_ALL_EVENTS =
    new GrainG2bSubset("subset_events","Pearl.subset.all",FROM_EVENT,null,"all");

  public static final GrainSubset GRAIN_ATTENTIONS =
    new GrainG2bSubset("subset_attentions","Pearl.subset.att",FROM_EVENT,WHERE_ATTENTION,"att");
  public static final GrainSubset GRAIN_EXCEPTIONS =
    new GrainG2bSubset("subset_exceptions","Pearl.subset.pex",FROM_EVENT,WHERE_EXCEPTION,"pex");
  public static final GrainSubset GRAIN_FAILURES =
    new GrainG2bSubset("subset_failures","Pearl.subset.flr",FROM_EVENT,WHERE_FAILURES,"flr");
  public static final GrainSubset GRAIN_SUCCESSES =
    new GrainG2bSubset("subset_successes","Pearl.subset.scs",FROM_EVENT,WHERE_SUCCESSES,"scs");

  /**
   * Monthly variants with null name, label and code; the exceptions variant reuses
   * WHERE_EXCEPTION.
   */
  public static final Grain GRAIN_MONTHLY_ALL_EVENTS =
    new GrainG2bSubset(null,null,FROM_MONTH,null,null);
  public static final Grain GRAIN_MONTHLY_EXCEPTIONS =
    new GrainG2bSubset(null,null,FROM_MONTH,WHERE_EXCEPTION,null);

  /**
   * Each group getter passes a name, a label key and three field names, such as "source", "srcgrp"
   * and "srcmem" for who, to a new GrainG2bGroup.
   */
  public static final GrainGroup getGrainGroupWhat() {
    return new GrainG2bGroup("group_what","ExpertBase.what","eventtype","ettgrp","ettmem");
  } // getGrainGroupWhat

  public static final GrainGroup getGrainGroupWho() {
    return new GrainG2bGroup("group_who","ExpertBase.who","source","srcgrp","srcmem");
  } // getGrainGroupWho

  public static final GrainGroup getGrainGroupWhere() {
    return new GrainG2bGroup("group_where","ExpertBase.where","platform","plfgrp","plfmem");
  } // getGrainGroupWhere

  public static final GrainGroup getGrainGroupWhereFrom() {
    return new GrainG2bGroup("group_wherefrom","ExpertBase.fromwhere","origin","orggrp","orgmem");
  } // getGrainGroupWhereFrom

  public static final GrainGroup getGrainGroupWhereTo() {
    return new GrainG2bGroup("group_whereto","ExpertBase.whereto","target","tgtgrp","tgtmem");
  } // getGrainGroupWhereTo

  public static final GrainGroup getGrainGroupOnWhat() {
    return new GrainG2bGroup("group_onwhat","ExpertBase.onwhat","object","objgrp","objmem");
  } // getGrainGroupOnWhat

  public static final GrainGroup getGrainGroupWhen() {
    return new GrainG2bGroup("group_when","ExpertBase.when","period","pergrp","permem");
  } // getGrainGroupWhen

  /**
   * A count with an empty array of aggregate expressions; setTop stores the requested limit on
   * this new instance only.
   */
  public static final GrainCount getGrainCountDummy(int top) {
    GrainCount result
      = new GrainG2bCount("count_dummy",null,new String[][]{},null,null,null);
    result.setTop(top);

    return result;
  } // getGrainCountDummy

  /**
   * Each count pairs one aggregate with an alias, here {"sum  (evt.hits)", "EvtSum"}. It ends with
   * the same short code as the matching subset, here "all".
   */
  public static final GrainCount getGrainCountEvents(int top) {
    GrainCount result
        = new GrainG2bCount("count_events","Pearl.eventcount",
                            new String[][]{{"sum  (evt.hits)","EvtSum"}},null,
                            new String[]{}
                            ,"all");
    result.setTop(top);

    return result;
  } // getGrainCountEvents

  public static final GrainCount getGrainCountExceptions(int top) {
    GrainCount result =
        new GrainG2bCount("count_exceptions","Pearl.eventcount.policy_exceptions",
                          new String[][]{{"sum (evt.polexhits)","PolSum"}},null,
                          new String[]{},"pex"
                          );
    result.setTop(top);

    return result;
  } // getGrainCountExceptions

  public static final GrainCount getGrainCountFailures(int top) {
    GrainCount result =
        new GrainG2bCount("count_failures","Pearl.eventcount.failures",
                          new String[][]{{"sum (evt.failhits)","FlrSum"}},null,
                          new String[]{}
                          ,"flr");
    result.setTop(top);

    return result;
  } // getGrainCountFailures

  /**
   * The success count sums evt.hits - evt.failhits, the same difference that WHERE_SUCCESSES
   * requires to be positive.
   */
  public static final GrainCount getGrainCountSuccesses(int top) {
    GrainCount result =
        new GrainG2bCount("count_successes","Pearl.eventcount.successes",
                          new String[][]{{"sum (evt.hits - evt.failhits)","SucSum"}},null,
                          new String[]{},"scs");
    result.setTop(top);

    return result;
  } // getGrainCountSuccesses

  public static final GrainCount getGrainCountAttentions(int top) {
    GrainCount result =
        new GrainG2bCount("count_attentions","Pearl.eventcount.attentions",
                          new String[][]{{"sum (evt.atthits)","AttSum"}},null,
                          new String[]{},"att");
    result.setTop(top);

    return result;
  } // getGrainCountAttentions

  /**
   * The no-argument overloads delegate with top 0.
   */
  public static final GrainCount getGrainCountDummy() {
    return getGrainCountDummy(0);
  } // getGrainCountDummy
  public static final GrainCount getGrainCountEvents() {
    return getGrainCountEvents(0);
  } // getGrainCountEvents
  public static final GrainCount getGrainCountExceptions() {
    return getGrainCountExceptions(0);
  } // getGrainCountExceptions
  public static final GrainCount getGrainCountFailures() {
    return getGrainCountFailures(0);
  } // getGrainCountFailures
  public static final GrainCount getGrainCountSuccesses() {
    return getGrainCountSuccesses(0);
  } // getGrainCountSuccesses
  public static final GrainCount getGrainCountAttentions() {
    return getGrainCountAttentions(0);
  } // getGrainCountAttentions

  /**
   * Each percentage names the hit column, or "hits-failhits" for successes, plus a short code, and
   * applies top the same way the counts do.
   */
  public static final GrainPercentage getGrainPercentageExceptions(int top) {
    GrainPercentage result =
        new GrainG2bPercentage("percentage_exceptions","Pearl.header.percentage.exceptions",
                               "polexhits","pol");
    result.setTop(top);

    return result;
  } // getGrainPercentageExceptions

  public static final GrainPercentage getGrainPercentageAttentions(int top) {
    GrainPercentage result =
        new GrainG2bPercentage("percentage_attentions","Pearl.header.percentage.attentions",
                               "atthits","att");
    result.setTop(top);

    return result;
  } // getGrainPercentageAttentions

  public static final GrainPercentage getGrainPercentageFailures(int top) {
    GrainPercentage result =
        new GrainG2bPercentage("percentage_failures","Pearl.header.percentage.failures",
                               "failhits","flr");
    result.setTop(top);

    return result;
  } // getGrainPercentageFailures

  public static final GrainPercentage getGrainPercentageSuccesses(int top) {
    GrainPercentage result =
        new GrainG2bPercentage("percentage_successes","Pearl.header.percentage.successes",
                               "hits-failhits","suc");
    result.setTop(top);

    return result;
  } // getGrainPercentageSuccesses

// no aspects in G2b pearl

  final Grain createEventdetailCondition(int key) { return null; }

  final Grain createAspectCondition(String key,int atNo) { return null; }

  /**
   * Unlike the neighbouring null-returning creators, this one is not final, so a subclass may
   * override it.
   */
  Grain createAspectCondition(String key,int atNo,int severity) {
    return null;
  }

  final Grain createDetailCondition(String key,int atNo) { return null; }

  /**
   * Group conditions are the only conditions this pearl builds itself, either from a key, value
   * and suffix or from a key and type.
   */
  final GrainGroupCondition createGroupCondition(String key,int value,String suffix) {
    return new GrainG2bGroupCondition(key,value,suffix);
  } // createGroupCondition

  public final GrainGroupCondition createGroupCondition(String key,String type) {
    return new GrainG2bGroupCondition(key,type);
  } // createGroupCondition

  /**
   * One severity grain instance, shared by every user of this class.
   */
  public static final Grain GRAIN_EVENT_SEVERITY = new GrainG2bSeverity();
  
  /**
   * Returns a new GrainG2bFactory on each call; PearlFactory.createGrain asks for the factory
   * every time it parses a grain spec.
   */
  GrainFactory getGrainFactory() {
	return new GrainG2bFactory(); 
  }	
	/**
	 * The flag is cleared while the base conditions and the time condition are added, then
	 * restored. With quarter 2 and year and month 0 the sum is 2, so GrainG2bTimeCondition(0, 2,
	 * 0) is added and the base count rises by one; with all three at 0 nothing is added.
	 */
	public int addConditions(Arguments arguments) {
		boolean orgAddingConditionsFromPearl = getAddingConditionsFromPearl();
		setAddingConditionsFromPearl(false);
		int result = super.addConditions(arguments);
		if (arguments != null ) {
		   int year	 = arguments.getIntValue("year");
		   int quarter  = arguments.getIntValue("quarter");
		   int month	 = arguments.getIntValue("month");
		   if (0 < year + month + quarter) {
				add(new GrainG2bTimeCondition(year, quarter, month));
				result += 1;
		   }
		}
		setAddingConditionsFromPearl(orgAddingConditionsFromPearl);	
		return result;
	}
    /**
     * With quarter 3 and year and month 0, the base text goes through getAppended with " during"
     * and then gets " Q3". Year and month parts appear only when positive, the month as text from
     * GrainG2bLastMonths.getMonthString.
     */
    public String getConditions(Arguments arguments) {
		String result = super.getConditions(arguments);
		if (null == arguments) 
			return result;
		int year	 = arguments.getIntValue("year");
		int quarter  = arguments.getIntValue("quarter");
		int month	 = arguments.getIntValue("month");
		if (0 < year + month + quarter) {
			result = getAppended(result, "", " during");
			if (year > 0)
				result += " " + year;
			if (quarter > 0)
				result += " Q" + quarter;
			if (month > 0)
				result += " " + GrainG2bLastMonths.getMonthString(month);
		}
		return result;
	}
	/**
	 * Adds no conditions and always reports zero.
	 */
	public int addFieldConditions(Arguments args) { return 0;}

}
