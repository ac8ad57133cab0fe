package nl.cyrofen.datamining.pearl;

import java.util.ArrayList;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;

/** Subclass of `Pearl', implementing the Gem data mining model. 
 */
public class PearlGem extends Pearl {

    /** Constructor.
     */
    protected PearlGem() {
	// The five subset grains are static, so they and the mindim tables and subset conditions from
	// the static block are set before any instance exists. The argument order is what the Pearl
	// constructor receives.
	super(GRAIN_ALL_EVENTS,
	      GRAIN_EXCEPTIONS,
	      GRAIN_ATTENTIONS,
	      GRAIN_FAILURES,
	      GRAIN_SUCCESSES);
    }
    
    /********************************************************************************
     *
     * Constant attribute names and values for use in `Grain'-expansion classes.
     *
     ********************************************************************************/

    /** Names of the group types.
     */
    public static final String GROUP_TYPE_EVENTTYPE   = "eventtype";
    public static final String GROUP_TYPE_SOURCE      = "source";
    public static final String GROUP_TYPE_PLATFORM    = "platform";
    public static final String GROUP_TYPE_ORIGIN      = "origin";
    public static final String GROUP_TYPE_TARGET      = "target";
    public static final String GROUP_TYPE_OBJECT      = "object";
    public static final String GROUP_TYPE_PERIOD      = "period";

    /********************************************************************************
     *
     * Fields and methods for use in `Grain'-expansion classes.
     *
     * If you change anything, stay in this section!
     *
     ********************************************************************************/

    /** FROM CLAUSE USAGE IN `GrainGemSubset' OBJECTS.
     */
    static final String[]           FROM_EVENT = 
	{ "event evt" };

    /** FROM CLAUSE USAGE IN `GrainGemSubset' OBJECTS.
     */
    static final String[]           FROM_ATTENTION = 
	{ "event evt", 
	  "attention att" };

    /** WHERE CLAUSE USAGE IN `GrainGemSubset' OBJECTS.
     */
    static final String[]           WHERE_ATTENTION = 
	{ "att.eventix = evt.eventix" };

    /** FROM CLAUSE USAGE IN `GrainGemCount' OBJECTS.
     */
    static final String[]           FROM_ATTENTION_JOIN = 
       { "attention att", "event evt" };

    /** WHERE CLAUSE USAGE IN `GrainGemSubset' OBJECTS.
     */
    static final String[]           WHERE_EXCEPTION = 
        { "evt.notpolicy=1" };

    /** WHERE CLAUSE USAGE IN `GrainGemSubset' OBJECTS.
     */
    static final String[]           WHERE_FAILURES = 
       { "evt.failure=1" };

    /** WHERE CLAUSE USAGE IN `GrainGemSubset' OBJECTS.
     */
    static final String[]           WHERE_SUCCESSES = 
        { "evt.failure=0" };

    /** JOIN TYPE USED BY `GrainGemCount' OBJECTS.
     */
    static final String             STR_JOIN_TYPE = "RIGHT";

    /** Table with "mindims" for grains that refer to events.
     */
    public static final String      EVENT_MINDIM = "event_mindim";

    /** Table with "mindims" for grains that refer to attentions.
     */
    public static final String      ATTENTION_MINDIM = "attention_mindim";

    /** SQL code for the selection of all events.
     */
    public static final GrainSubset GRAIN_ALL_EVENTS = new GrainGemSubset("subset_events",
							   "Pearl.subset.all",
							   FROM_EVENT,
							   null,
							   "all");

    /** SQL code for the selection of all attentions.
     */
    public static final GrainSubset GRAIN_ATTENTIONS = new GrainGemSubset("subset_attentions",
							   "Pearl.subset.att",
							   FROM_ATTENTION,
							   WHERE_ATTENTION,
							   "att");

    /** SQL code for the selection of exception events.
     */
    public static final GrainSubset GRAIN_EXCEPTIONS = new GrainGemSubset("subset_exceptions",
							   "Pearl.subset.pex",
							   FROM_EVENT,
							   WHERE_EXCEPTION,
							   "pex");

    /** SQL code for the selection of failures.
     */
    public static final GrainSubset GRAIN_FAILURES = new GrainGemSubset("subset_failures",
							 "Pearl.subset.flr",
							 FROM_EVENT,
							 WHERE_FAILURES,
							 "flr");

    /** SQL code for the selection of successes.
     */
    public static final GrainSubset GRAIN_SUCCESSES = new GrainGemSubset("subset_successes",
							  "Pearl.subset.scs",
							  FROM_EVENT,
							  WHERE_SUCCESSES,
							  "scs");
    static {
	// This block must stay below the GRAIN_* declarations: static initialisers run in source
	// order, and above them these fields would still be null. All events and attentions get no
	// subset condition. The other three reuse their WHERE array as the subset condition.
	GRAIN_ALL_EVENTS .setMindimTable(EVENT_MINDIM);
        GRAIN_ALL_EVENTS .setSubsetCondition(null);
	GRAIN_ATTENTIONS .setMindimTable(ATTENTION_MINDIM);
        GRAIN_ATTENTIONS .setSubsetCondition(null);
	GRAIN_EXCEPTIONS .setMindimTable(EVENT_MINDIM);
        GRAIN_EXCEPTIONS .setSubsetCondition(WHERE_EXCEPTION);
	GRAIN_FAILURES   .setMindimTable(EVENT_MINDIM);
	GRAIN_FAILURES   .setSubsetCondition(WHERE_FAILURES);
	GRAIN_SUCCESSES  .setMindimTable(EVENT_MINDIM);
	GRAIN_SUCCESSES  .setSubsetCondition(WHERE_SUCCESSES);
    }

    /** Expression for the event count of an event.
     */
    public static final Grain       GRAIN_EVENT_EVENTCOUNT = 
				      new GrainGemNumber("event_count",
							 "Pearl.number",
							 "evt.eventcount",
							 "eventcount");

    /** Severity of events.
     */
    public static final Grain       GRAIN_EVENT_SEVERITY = new GrainGemSeverity();

    /** Factory method for grain `get_groups' `what'.
     */
    public static final GrainGroup getGrainGroupWhat() {
    	// Each call returns a new instance, so callers can change it without affecting other
    	// users.
    	return new GrainGemGroup("group_what", "ExpertBase.what", GROUP_TYPE_EVENTTYPE, "ettgrp", "ettmem");
    }

    /** Factory method for grain `get_groups' `who'.
     */
    public static final GrainGroup getGrainGroupWho() {
    	return new GrainGemGroup("group_who", "ExpertBase.who", GROUP_TYPE_SOURCE, "srcgrp", "srcmem");
    }

    /** Factory method for grain `get_groups' `where'.
     */
    public static final GrainGroup getGrainGroupWhere() {
    	return new GrainGemGroup("group_where", "ExpertBase.where", GROUP_TYPE_PLATFORM, "plfgrp", "plfmem");
    }

    /** Factory method for grain `get_groups' `from where'.
     */
    public static final GrainGroup getGrainGroupWhereFrom() {
    	return new GrainGemGroup("group_wherefrom", "ExpertBase.fromwhere", GROUP_TYPE_ORIGIN, "orggrp", "orgmem");
    }

    /** Factory method for grain `get_groups' `to where'.
     */
    public static final GrainGroup getGrainGroupWhereTo() {
    	return new GrainGemGroup("group_whereto", "ExpertBase.whereto", GROUP_TYPE_TARGET, "tgtgrp", "tgtmem");
    }

    /** Factory method for grain `get_groups' `"on what"'.
     */
    public static final GrainGroup getGrainGroupOnWhat() {
    	return new GrainGemGroup("group_onwhat", "ExpertBase.onwhat", GROUP_TYPE_OBJECT, "objgrp", "objmem");
    }

    /** Factory method for grain `get_groups' `when'.
     */
    public static final GrainGroup getGrainGroupWhen() {
    	return new GrainGemGroup("group_when", "ExpertBase.when", GROUP_TYPE_PERIOD, "pergrp", "permem");
    }

    /** Factory method for grain `get_counts' `dummy'.
     */
    public static final GrainCount getGrainCountDummy() {
	// Top is 0 and there is neither a mindim table nor a count condition.
	return getGrainCountDummy(0, null, null);
    }
    
    /** Factory method for grain `get_counts' `events'.
     */
    public static final GrainCount getGrainCountEvents() {
	// The no-argument count factories use top 0 plus the mindim table and condition that match
	// their subset grain.
	return getGrainCountEvents(0, EVENT_MINDIM, null);
    }

    /** Factory method for grain `get_counts' `exceptions'.
     */
    public static final GrainCount getGrainCountExceptions() {
	return getGrainCountExceptions(0, EVENT_MINDIM, WHERE_EXCEPTION);
    }

    /** Factory method for grain `get_counts' `failures'.
     */
    public static final GrainCount getGrainCountFailures() {
	return getGrainCountFailures(0, EVENT_MINDIM, WHERE_FAILURES);
    }

    /** Factory method for grain `get_counts' `successes'.
     */
    public static final GrainCount getGrainCountSuccesses() {
	return getGrainCountSuccesses(0, EVENT_MINDIM, WHERE_SUCCESSES);
    }

    /** Factory method for grain `get_counts' `attentions'.
     */
    public static final GrainCount getGrainCountAttentions() {
	return getGrainCountAttentions(0, ATTENTION_MINDIM, null);
    }

    /** Factory method for grain `get_counts' `dummy'.
     */
    public static final GrainCount getGrainCountDummy(int top) {
	return getGrainCountDummy(top, null, null);
    }
    
    /** Factory method for grain `get_counts' `events'.
     */
    public static final GrainCount getGrainCountEvents(int top) {
	// Unlike the no-argument variant, this one passes no mindim table and no count condition.
	return getGrainCountEvents(top, null, null);
    }

    /** Factory method for grain `get_counts' `exceptions'.
     */
    public static final GrainCount getGrainCountExceptions(int top) {
	return getGrainCountExceptions(top, null, null);
    }

    /** Factory method for grain `get_counts' `failures'.
     */
    public static final GrainCount getGrainCountFailures(int top) {
	return getGrainCountFailures(top, null, null);
    }

    /** Factory method for grain `get_counts' `successes'.
     */
    public static final GrainCount getGrainCountSuccesses(int top) {
	return getGrainCountSuccesses(top, null, null);
    }

    /** Factory method for grain `get_counts' `attentions'.
     */
    public static final GrainCount getGrainCountAttentions(int top) {
	return getGrainCountAttentions(top, null, null);
    }

    /** Factory method for internal use. Used by the other `getGrainCount---s' functions in
     * this class.
     */
    public static final GrainCount getGrainCountDummy(int top,
						      String mindimTable,
						      String[] countCondition) {
	// A dummy count has no select expressions and no from, where or subset name.
	GrainGemCount count = new GrainGemCount("count_dummy",
						null,
						new String[][] {},
						null,
						null,
						null);
	count.setTop(top);
	count.setMindimTable(mindimTable);
	count.setCountCondition(countCondition);
	
	return count;
    }
    
    /** Factory method for internal use. Used by the other `getGrainCount---s' functions in
     * this class.
     */
    public static final GrainCount getGrainCountEvents(int top,
						       String mindimTable,
						       String[] countCondition) {
	GrainGemCount count = new GrainGemCount("count_events",
						"Pearl.eventcount",
						new String[][] {
						    {"sum  (evt.eventcount)", "EvtSum"},
						    {"count(evt.eventix)", "EvtCnt"}
						},
						FROM_EVENT,
						new String[] {},
						"all");
	count.setTop(top);
	count.setMindimTable(mindimTable);
	count.setCountCondition(countCondition);
	
	return count;
    }

    /** Factory method for internal use. Used by the other `getGrainCount---s' functions in
     * this class.
     */
    public static final GrainCount getGrainCountExceptions(int top,
							   String mindimTable,
							   String[] countCondition) {
	// For example, eventcount 4 with notpolicy 1 adds 4 to PolSum and 1 to PolCnt; notpolicy 0
	// adds nothing. The condition starts as empty and is set by the caller through the
	// countCondition argument.
	GrainGemCount count = new GrainGemCount("count_exceptions",
						"Pearl.eventcount.policy_exceptions",
						new String[][] {
						    {"sum (evt.eventcount*evt.notpolicy)", "PolSum"},
						    {"sum (evt.notpolicy)", "PolCnt"}
						},
						FROM_EVENT,
						new String[] {},
						"pex");
	count.setTop(top);
	count.setMindimTable(mindimTable);
	count.setCountCondition(countCondition);
	
	return count;
    }

    /** Factory method for internal use. Used by the other `getGrainCount---s' functions in
     * this class.
     */
    public static final GrainCount getGrainCountFailures(int top,
							 String mindimTable,
							 String[] countCondition) {
	GrainGemCount count = new GrainGemCount("count_failures",
						"Pearl.eventcount.failures",
						new String[][] {
						    {"sum (evt.failure*evt.eventcount)", "FlrSum"},
						    {"sum (evt.failure)", "FlrCnt"}
						},
						FROM_EVENT,
						new String[] {},
						"flr");
	count.setTop(top);
	count.setMindimTable(mindimTable);
	count.setCountCondition(countCondition);
	
	return count;
    }

    /** Factory method for internal use. Used by the other `getGrainCount---s' functions in
     * this class.
     */
    public static final GrainCount getGrainCountSuccesses(int top,
							  String mindimTable,
							  String[] countCondition) {
	// These sums are correct only while evt.failure is 0 or 1. For example, eventcount 5 with
	// failure 0 adds 5 to SucSum and 1 to SucCnt; with failure 1 it adds 0 to both.
	GrainGemCount count = new GrainGemCount("count_successes",
						"Pearl.eventcount.successes",
						new String[][] {
						    {"sum ((1 - evt.failure)*evt.eventcount)", "SucSum"},
						    {"sum ( 1 - evt.failure)", "SucCnt"}
						},
						FROM_EVENT,
						new String[] {},
						"scs");
	count.setTop(top);
	count.setMindimTable(mindimTable);
	count.setCountCondition(countCondition);
	
	return count;
    }

    /** Factory method for internal use. Used by the other `getGrainCount---s' functions in
     * this class.
     */
    public static final GrainCount getGrainCountAttentions(int top,
							   String mindimTable,
							   String[] countCondition) {
	// Rows with a null att.eventix add 0 to AttSum, and count(att.eventix) skips them. So events
	// without an attention row add nothing to either column. The FROM list order and STR_JOIN_TYPE
	// go together with that.
	GrainGemCount count = new GrainGemCount("count_attentions",
						"Pearl.eventcount.attentions",
						new String[][] {
						    {"sum   (case when att.eventix is null then 0 else evt.eventcount end)", "AttSum"},
						    {"count (att.eventix)", "AttCnt"}
						},
						FROM_ATTENTION_JOIN,
						WHERE_ATTENTION,
						"att",
						STR_JOIN_TYPE);
	count.setTop(top);
	count.setMindimTable(mindimTable);
	count.setCountCondition(countCondition);
	
	return count;
    }

    /** Factory method for the percentage of exception events.
     */
    public static final GrainPercentage getGrainPercentageExceptions(int top) {
	GrainGemPercentage percentage = new GrainGemPercentage("percentage_exceptions",
							       "Pearl.header.percentage.exceptions",
							       "sum (evt.eventcount*evt.notpolicy)",
							       FROM_EVENT,
							       new String[] {},
							       "pol");
	percentage.setTop(top);
	
	return percentage;
    }

    /** Factory method for the percentage of attentions.
     */
    public static final GrainPercentage getGrainPercentageAttentions(int top) {
	// This uses the same FROM list, WHERE clause and join type as getGrainCountAttentions.
	GrainGemPercentage percentage = new GrainGemPercentage("percentage_attentions",
							       "Pearl.header.percentage.attentions",
							       "sum   (case when att.eventix is null then 0 else evt.eventcount end)",
							       FROM_ATTENTION_JOIN,
							       WHERE_ATTENTION,
							       "att",
							       STR_JOIN_TYPE);
	percentage.setTop(top);
	
	return percentage;
    }

    /** Factory method for the percentage of failures.
     */
    public static final GrainPercentage getGrainPercentageFailures(int top) {
	GrainGemPercentage percentage = new GrainGemPercentage("percentage_failures",
							       "Pearl.header.percentage.failures",
							       "sum (evt.failure*evt.eventcount)",
							       FROM_EVENT,
							       new String[] {},
							       "flr");
	percentage.setTop(top);
	
	return percentage;
    }

    /** Factory method for the percentage of successes.
     */
    public static final GrainPercentage getGrainPercentageSuccesses(int top) {
	GrainGemPercentage percentage = new GrainGemPercentage("percentage_successes",
							       "Pearl.header.percentage.successes",
							       "sum ((1-evt.failure)*evt.eventcount)",
							       FROM_EVENT,
							       new String[] {},
							       "suc");
	percentage.setTop(top);
	
	return percentage;
    }

    /** Factory method for grain `Report' `get_events'.
     */
    public static final GrainGemEventTimestamp getGrainEventTimestamp() {
    	return new GrainGemEventTimestamp("Pearl.datetime");
    }

    /** Factory method for grain `Report' `get_events' `datetime_after' /`... _before'.
     * @param name Name of the threshold grain.
     * @param before Which bound of the timestamp range is meant.
     */
    public static final GrainGemEventTimestampThreshold getGrainEventTimestampThreshold(String name,
									 boolean before) {
    	return new GrainGemEventTimestampThreshold(name, before);
    }

    /** Factory method for grain `get_events' `period'.
     */
    public static final GrainGemDetail getGrainDetailPeriod() {
	return new GrainGemPeriod();
    }

    /** Factory method for grain `get_events' `who'.
     */
    public static final GrainGemDetail getGrainDetailSource() {
    	return new GrainGemSource();
    }

    /** Factory method for grain `get_events' `on what'.
     */
    public static final GrainGemDetail getGrainDetailObject() {
    	return new GrainGemObject();
    }

    /** Factory method for grain `get_events' `what'.
     */
    public static final GrainGemDetail getGrainDetailEventtype() {
    	return new GrainGemEventtype();
    }

    /** Factory method for grain `get_events' `where'.
     */
    public static final GrainGemDetail getGrainDetailPlatform() {
    	return new GrainGemPlatform("detail_where", "Pearl.detail.where", "platform", "plfdet");
    }

    /** Factory method for grain `get_events' `from where'.
     */
    public static final GrainGemDetail getGrainDetailOrigin() {
    	return new GrainGemPlatform("detail_wherefrom", "Pearl.detail.wherefrom", "origin", "orgdet");
    }
    
    /** Factory method for grain `get_events' `to where'.
     */
    public static final GrainGemDetail getGrainDetailTarget() {
   	return new GrainGemPlatform("detail_whereto", "Pearl.detail.whereto", "target", "tgtdet");
    }
  
    /** Factory method for grain `Report' `get_events' `Report_condition'.
     */
    final Grain createEventdetailCondition(int index) {
	return new GrainGemEventdetailCondition(index);
    }

    /** Factory method for grain GrainAspectCondition.
     */
    final Grain createAspectCondition(String aspect,
				      int index) {
	return new GrainGemAspectCondition(aspect, index);
    }

    /** Factory method for grain GrainAspectCondition.
     */
    final Grain createAspectCondition(String aspect,
				      int index,
				      int aspectNumber) {
	return new GrainGemAspectCondition(aspect, index, aspectNumber);
    }

    /** Factory method for grain GrainDetailCondition.
     */
    final Grain createDetailCondition(String detail,
				      int index) {
	return new GrainGemDetailCondition(detail, index);
    }

    /** Factory method for grain GrainGroupCondition.
     */
    final GrainGroupCondition createGroupCondition(String group,
						   int index,
						   String groupTable) {
	return new GrainGemGroupCondition(group, index, groupTable);
    }

    /** Factory method for grain GrainGroupCondition.
     */
    public final GrainGroupCondition createGroupCondition(String group,
						   String condition) {
	return new GrainGemGroupCondition(group, condition);
    }

    /** Factory method for grain `GrainFactory'.
     */
    GrainFactory getGrainFactory() {
	return new GrainGemFactory();
    }

    /********************************************************************************
     *
     * Methods needed to support extended Pearl functionality.
     *
     ********************************************************************************/

    /** Overwriting `Pearl.addConditions'. Besides the inherited conditions, this adds
     * a severity condition for the parameter `sevlh', and a severity range condition
     * when `sevlo' and/or `sevhi' is given. A missing or invalid bound of the range
     * defaults to 0 or 100 respectively. `addingConditionsFromPearl' is switched off
     * while the inherited conditions are added and restored afterwards.
     */
    public int addConditions(Arguments arguments) {
	// The flag stays off for the inherited conditions and also for the severity conditions below.
	// It is restored only on a normal return, because there is no finally block.
	boolean isFromPearl = getAddingConditionsFromPearl();
	setAddingConditionsFromPearl(false);
	// The superclass is called even when arguments is null. Its count is the base that the
	// severity conditions are added to.
	int condNumber = super.addConditions(arguments);
	if (null != arguments) {
	    int severity  = arguments.getIntValue("sevlh");
	    
	    if (isSeverity(severity)) {
		// `sevlh' gives an exact severity, as a range whose low and high are equal. It can be
		// combined with a `sevlo'/`sevhi' range, and then two conditions are counted.
		add(new GrainGemSeverityCondition(severity, severity));
		condNumber++;
	    }

	    if (isSevRange(arguments)) {
		// For example, with only sevlo=30 the range is 30..100. With sevlo present but not a valid
		// severity and sevhi absent, the range is 0..100.
		int low  = getSev(arguments, "sevlo", 0   );
		int high = getSev(arguments, "sevhi", I_MAX_SEV );
		add(new GrainGemSeverityCondition(low, high));
		condNumber++;
	    }
	}
	setAddingConditionsFromPearl(isFromPearl);
	return condNumber;
    }

    /** Indicates whether arguments contain `sevlo' or `sevhi' and means an actual severity
     * range was indicated by the user!
     */
    static boolean isSevRange(Arguments arguments) {
	// This only checks that the parameter is present, so an invalid value still counts as a range.
	// The arguments must not be null; both callers check this first.
	return (null != arguments.getValue("sevlo")) || (null != arguments.getValue("sevhi"));
    }

    /** Returns the severity value of parameter `param', or `deflt' when it is not
     * a valid severity.
     */
    static int getSev(Arguments arguments, String param, int deflt) {
	int severity = arguments.getIntValue(param);
	return (isSeverity(severity)) ? severity : deflt;
    }
    
    /** Returns the string representation of the conditions, including the severity
     * conditions added by `addConditions'.
     * @param arguments Arguments object from interpreting a run-time request.
     * @return The string representation of the conditions.
     */
    public String getConditions(Arguments arguments) {
	// This must mirror addConditions, so the text shows exactly the severity conditions that were
	// added. Example result: "..., Severity 3, Severity 30..100".
	String conditionString = super.getConditions(arguments);
	if (null != arguments) {
	    int severity  = arguments.getIntValue("sevlh");

	    if (isSeverity(severity)) {
		conditionString = getAppended(conditionString, ", ", "Severity "    + severity);
	    }
	    
	    if (isSevRange(arguments)) {
		int low  = getSev(arguments, "sevlo", 0   );
		int high = getSev(arguments, "sevhi", I_MAX_SEV );
		conditionString = getAppended(conditionString, ", ", "Severity " + low + ".." + high);
	    }
	}
	return conditionString;
    }

    /** Adds a case-sensitive condition for each leaf grain whose parameter
     * `<leafalias>nm' is present in the arguments.
     * @return The number of conditions added.
     */
    public int addFieldConditions(Arguments arguments) {
	int condNumber = 0;

	// The arguments must not be null here. Each leaf reads the parameter "<leafalias>nm" and uses
	// at most one value.
	for (int leafno = 0; leafno < GrainGemFactory.GRAIN_LEAFS.length; leafno++) {
	    GrainGemLeaf leaf = GrainGemFactory.GRAIN_LEAFS[leafno];
	    String value = arguments.getValue(leaf.getLeafAlias() + "nm");

	    if (null != value) {
		List conditionValues = new ArrayList();
		conditionValues.add( value );
		// The cast requires every leaf in GRAIN_LEAFS to return a
		// GrainGemDetailCondition.Condition; any other type throws ClassCastException.
		GrainGemDetailCondition.Condition 
		    conditionPart = (GrainGemDetailCondition.Condition) leaf.getCondition(new Parameters(null, 
													 null, 
													 false, 
													 conditionValues));
		// This is set before add, so the condition is stored as case sensitive.
		conditionPart.forceCaseSensitive();
		// A negative result from add means nothing was added, so it is not counted.
		if (add(conditionPart) >= 0) {
		    condNumber++;
		}
	    }
	}

	return condNumber;
    }

} /* end of class PearlGem */
