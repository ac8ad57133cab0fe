/*
 * Builds an explanation page for one event's severity. getMoreData runs the eventdetails miner and
 * splits its result into event entities and W7 group rows. It keeps the event record and, when an
 * attention ore is present, loads the matching attention rule through the policy miner.
 * createGraphics then lays out a context paragraph, the entities, the groups and a severity
 * explanation, each chosen by two flags: whether the record's not-policy field equals 1, and
 * whether an attention rule was found. The significance helpers find the highest group
 * significance and the groups holding it, which the text quotes by name.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.product.Product;
import nl.cyrofen.datamining.report.ReportContainer;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Policy Exception Details.
 * 
 */
public class ExpertExplainSeverity
    extends SimpleExpert
{
    /**
     * Evaluated once when the class loads, from the Product singleton, and spliced into several
     * explanation sentences.
     */
    static final String STR_PRODUCT_SUITE = Product.getInstance().getFullName();

    /*** Expert name.
     */
    public static final String STR_EXPERT = "explainseverity";

    /**
     * Null is passed to SimpleExpert as the miner name; this class fetches its data itself in
     * getMoreData through the eventdetails and policy miners.
     */
    public static final String STR_MINER = null;

    public static final String STR_TITLE = "Explain Severity";

    /**
     * The null argument is forwarded to SimpleExpert's third parameter, and true to its fourth.
     */
    public ExpertExplainSeverity()
    {
        super(STR_EXPERT, STR_MINER,
                null, true);
    }
    
    // Local copy of miner result:
    OreSet d_osEventEntities = null, d_osEventGroups = null;
    /**
     * d_vEvent is the single event record and d_vAttentionRule the matching policy row. The rule
     * stays null when no attention record exists, and that null is what later marks the event as
     * not a Special Attention Event.
     */
    List d_vEvent = null, d_vAttentionRule = null;

    static final boolean B_SHOW_SEVERITY_IN_ATTENTION_RULE = true;

    /**
     * Fills the four d_ fields that createGraphics and createSeverityExplanation read. Until it
     * has run, d_vEvent is null and createGraphics emits only a blank cell.
     */
    protected void getMoreData(
                        MinerManager minerMgrArg,
                        Arguments args,
                        Rdbms rdbms) throws Exception
    {
        OreSet minerResult = minerMgrArg.activateMiner( "eventdetails", null, rdbms, args );
        OreSetImpl eventEntities = new OreSetImpl(), eventGroups = new OreSetImpl();

        // Sorts the miner's ores into entity rows and group rows. Both sets are created fresh on
        // each call, so earlier results never leak into a new request.
        ExpertExplainPolicyException.splitEventData(minerResult,
            eventEntities, eventGroups);

        d_osEventEntities = eventEntities;
        d_osEventGroups = eventGroups;

        // Extracts the event record; its fields are read by the IX_ constants of
        // ExpertEventDetails.
        d_vEvent = ExpertExplainPolicyException.getEventDataFromEventDetailsOreSet( minerResult );

        LocalOre oreRule = ExpertExplainPolicyException.getOreAsLocal(
            minerResult, ExpertEventDetails.IX_ATTENTION_ORE);

        // An empty or missing attention ore leaves d_vAttentionRule unchanged. Only a non-empty
        // one triggers the second miner call, keyed by column 1 of the ore's last record converted
        // to int.
        if( oreRule != null && oreRule.size() != 0 ){
            d_vAttentionRule = getAttentionRule( minerMgrArg, args, rdbms,
              // Get the id of the last record:
              ((Number) ExpertEventDetails.getLastRecord(oreRule).get(1)).intValue());
        }
    }


    /**
     * Returns null unless the policy miner yields exactly two ores. Otherwise it searches ore 1
     * for a row whose column 0 equals the decimal text of eventIx; for example, eventIx 17 is
     * matched as "17".
     */
    static final List getAttentionRule(
                        MinerManager minerMgrArg,
                        Arguments args,
                        Rdbms rdbms,
                        int eventIx )
        throws MinerException
    {
        List row = null;
        OreSet minerResult = minerMgrArg.activateMiner( "policy", null, rdbms, args );
        if( minerResult.size() == 2 ){
            row = ExpertExplainPolicyException.getOreAsLocal(
                minerResult,
                1).getRowForEqual(
                    0,
                    eventIx+"");
        }
        return row;
    }

    /**
     * The summary area holds only a back button produced by ExpertEventDetails.
     */
    protected ReportTable createSummary(Arguments reqArgs, Arguments sessionArgs){
        return ExpertEventDetails.createBackButton2( reqArgs, sessionArgs );
    }

    /**
     * Appends each string as a new text row in column 0, starting at the current row count. A
     * table with 2 rows and three strings gets rows 2, 3 and 4. Empty strings give blank spacer
     * rows. A null table or array does nothing.
     */
    protected static final void addStringsToReportTable(ReportTable table, String[] strArr){
        if( strArr != null && table != null ){
            int n = table.getNumberOfRows();
            for( int ii = 0; ii < strArr.length; ii++ ){
                table.setElement(n+ii, 0, ReportFactory.createText(strArr[ii]));
            }
        }
    }

    /**
     * Picks one of four introductory paragraphs from the policy-exception flag and the presence of
     * an attention rule. Group names for the text come from the groups at the highest
     * significance. Two blank rows are appended, and every row is marked "blank".
     */
    protected ReportTable createContext
        (Arguments reqArgs, List eventRecord, OreSet groupSignificance){
        Number event = (Number) eventRecord.get( ExpertEventDetails.IX_EVENTIX_FIELD );
        int maxGroupSignificance = getMaxGroupSignificance(groupSignificance);
        String groupNames = makeGroupsString(
                getGroupsWithSignificance(groupSignificance, maxGroupSignificance) );
        // The flag is read from the stored d_vEvent, not from eventRecord. In createGraphics both
        // are the same list, so d_vEvent must already be set.
        int polex = ((Number ) this.d_vEvent.get( ExpertEventDetails.IX_NOTPOLICY_FIELD ) ).intValue();

        boolean isPolex = polex == 1;

        ReportTable t = ReportFactory.createTable();

        // A loaded attention rule is the only sign that the event matched an Attention Rule.
        boolean isAtt = this.d_vAttentionRule != null;

        if( isPolex ){
            if( !isAtt ){
                String strArgs[] = {
                    "",
                    "",
                    "For every event, "+STR_PRODUCT_SUITE+" shows into which W7 groups it falls.",
                    "When you configured "+STR_PRODUCT_SUITE+" you gave each W7 group a"+
                        " significance (see the numbers in brackets).",
                    "The most significant group ("+groupNames+" in this case)"+
                        " determines the Event Severity."
                };

                ReportContainer policyExceptionLinkInText = getPolicyExceptionLinkInText(
                    "This event does not comply with the Security Policy. It is a ",
                    reqArgs,
                    "Policy Exception",
                    event,
                    " because it does not match any of the Policy Rules. Such events have a severity based on Group Significance as described below."
                    );

                // The linked sentence must occupy row 0 before any strings are appended, since
                // addStringsToReportTable continues from the current row count.
                t.setElement(0, 0, policyExceptionLinkInText);
                addStringsToReportTable(t,strArgs);

            }
            else{
                ReportContainer policyExceptionLinkInText = getPolicyExceptionLinkInText(
                    "This event is a Special Attention Event and a ",
                    reqArgs,
                    "Policy Exception",
                    event,
                    ". It matches an Attention Rule and does not comply with the Security Policy, because it does not match any of the Policy Rules."
                    );

                // The two leading empty strings separate the linked sentence from the explanation;
                // the two trailing ones leave space before the bold heading.
                String polexSeverityString[] = {
                    "",
                    "",
                    "The event is given the higher of the Policy Exception Severity and the Special Attention Severity:",
                    "",
                    ""
                };
                ReportContainer severity1 =
                    createBoldText("Policy Exception Severity", " is determined from Group Significance.");
                String strArgs[] = {
                    "For every event, "+STR_PRODUCT_SUITE+" shows into which W7 groups it falls." ,
                    "When you configured "+STR_PRODUCT_SUITE+" you gave each W7 group a"+
                        " significance (see the numbers in brackets).",
                    "The most significant group ("+groupNames+" in this case)"+
                        " determines the Policy Exception Severity."
                };

                t.setElement(0, 0, policyExceptionLinkInText);
                addStringsToReportTable(t, polexSeverityString);

                // Appending at getNumberOfRows() places the bold heading directly below the spacer
                // rows.
                t.setElement(t.getNumberOfRows(), 0, severity1);
                addStringsToReportTable(t,strArgs);

            }
        }
        else{
            // Neither non-policy branch uses a link, so the whole paragraph goes in through one
            // append.
            String strArr[];
            if( isAtt ){
                String strArgs[] = {
                    "This event is a Special Attention Event, because it matches an Attention Rule. " +
                        "Such events have a severity equal to the severity of the Attention Rule.",
                    "",
                    "",
                    "Special Attention Events are events that may require further investigation.",
                    "When you configured "+STR_PRODUCT_SUITE+","+
                        " you defined the Attention Rules and their severity.",
                    "Attention Rules have a severity in the range 10-99."
                };
                strArr = strArgs;
            }
            else{
                String strArgs[] = {
                    "This event complies with the Security Policy. " +
                        "It is neither a Policy Exception nor a Special Attention Event. " +
                        "Such events have an Event Severity based on Group Significance as described below.",
                    "",
                    "",
                    "For every event, "+STR_PRODUCT_SUITE+" shows into which W7 groups it falls.",
                    " When you configured "+STR_PRODUCT_SUITE+" you gave each W7 group a"+
                        " significance (see the numbers in brackets).",
                    " The most significant group ("+groupNames+" in this case)"+
                        " determines the Event Severity."
                };
                strArr = strArgs;
            }
            addStringsToReportTable(t,strArr);
        }
        String spaces[] = {
            "",""
        };
        addStringsToReportTable(t,spaces);
        // Runs last so that every row added above, including the spacer rows, gets the "blank"
        // display class.
        this.clearDisplayClass(t);
        return t;

    }

    private static ReportContainer createBoldText(
        String boldStr, String normalStr){
        ReportContainer container = ReportFactory.createContainer();
        if( boldStr != null ){
            ReportText boldtext = ReportFactory.createText(boldStr);
            boldtext.setTypefaceClass("bold");
            container.addReportElement(boldtext);
        }
        if( normalStr != null ){
            container.addReportElement(ReportFactory.createText(normalStr));
        }
        return container;
    }

    /**
     * A two-column layout with labels in column 0 and content in column 1. tIx advances only after
     * each content cell, so a label and its content share a row. Rows are: context, "event:"
     * entities, "groups:" groups, and the severity explanation.
     */
    protected ReportTable createGraphics(Arguments reqArgs, Arguments sessionArgs)
    {
        ReportTable t = ReportFactory.createTable();
        int tIx = 0;
        // A dummy ExpertExplainPolicyException built from this expert's resource context, used
        // only to render the entity and group tables the same way that expert does.
        ExpertExplainPolicyException re = ExpertExplainPolicyException.createDummy(getResourceContext());

        // Row 0 gets a blank label even when no event was loaded, so the table is never empty.
        t.setElement(tIx, 0, ReportFactory.createText(""));
        if( null != d_vEvent ){
            t.setElement(tIx++, 1,
                this.createContext(reqArgs, d_vEvent, d_osEventGroups ));

            t.setElement(tIx, 0, ReportFactory.createText("event:"));
            t.setElement(tIx++, 1, re.createEventEntities( reqArgs, d_osEventEntities) );

            t.setElement(tIx, 0, ReportFactory.createText("groups:"));
            t.setElement(tIx++, 1, re.createEventGroups(reqArgs, d_osEventGroups) );

            t.setElement(tIx, 0, ReportFactory.createText(""));
            t.setElement(tIx++, 1, createSeverityExplanation(reqArgs) );
        }
        return t;
    }

    /** ' Returns the highest group significance of the OreSet. */
    static final int getMaxGroupSignificance(OreSet xos){
        // Starts at 0, so a null or empty set, or one whose values are all negative, yields 0.
        int maxSig = 0;
        if( xos != null ){
            Enumeration e = xos.elements();
            int sig;
            while( e.hasMoreElements() ){
                // Takes the largest per-Ore maximum. Ores with maxima 30 and 70 give 70.
                if((sig = getMaxGroupSignificance( (Ore) e.nextElement())) > maxSig){
                    maxSig = sig;
                }
            }
        }
        return maxSig;
    }

    /** ' Returns the highest group significance of the Ore. */
    static final int getMaxGroupSignificance(Ore xo){
        int maxSig = 0;
        if( xo != null ){
            Enumeration e = xo.elements();
            int sig;
            while( e.hasMoreElements() ){
                List row = (List) e.nextElement();
                // Column 2 of each group row holds the significance as a Number; column 1 holds
                // the group name read elsewhere.
                if((sig = ((Number) row.get(
                    2 )).intValue()) > maxSig){
                    maxSig = sig;
                }
            }
        }
        return maxSig;
    }

    /** ' Returns the groups of a specific significance of the OreSet as a List of Lists Events. */
    static final List getGroupsWithSignificance(OreSet xos, int significance){
        // Adds one list per Ore, in enumeration order, even when a list is empty. makeGroupsString
        // relies on this position to pick the matching STRARR_DIM_EVENT label.
        List events = new Vector();
        if( xos != null ){
            Enumeration e = xos.elements();
            while( e.hasMoreElements() ){
                events.add(getGroupsWithSignificance( (Ore) e.nextElement(), significance));
            }
        }
        return events;
    }

    /** ' Returns the groups of a specific significance of the Ore as a List of Events. */
    static final List getGroupsWithSignificance(Ore xo, int significance){
        List groups = new Vector();
        if( xo != null ){
            Enumeration e = xo.elements();
            while( e.hasMoreElements() ){
                // Each row must be a Vector, because the cast fails for any other List.
                List row = (Vector) e.nextElement();
                String group = (String) row.get(1);
                int sig = ((Number) row.get(
                    2 )).intValue();
                 // Exact match only. With the maximum passed in, every group tied at the top
                 // significance is returned.
                 if(sig == significance){
                    groups.add(group);
                 }
            }

        }
        return groups;
    }

    // Returns a string listing the elements of the argument:
    final String makeGroupsString( List xos ){
        // Stays null when no list holds a name, so callers receive null rather than an empty
        // string.
        String groupNames = null;
        if( xos != null ){
            for( int i = 0; i < xos.size(); i++){
                List events = (Vector) xos.get(i);
                for(int j = 0; j < events.size(); j++){
                    String eventname = (String) events.get(j);
                    // Outer index i selects the label key from STRARR_DIM_EVENT[i][1]. For
                    // example, [["A"], [], ["B"]] gives the label for dimension 0 plus " \"A\", "
                    // and then the label for dimension 2 plus " \"B\"".
                    groupNames = (groupNames == null ? "" : (groupNames.toString()+", "))+
                        getString(ExpertExplainPolicyException.STRARR_DIM_EVENT[i][1]+".group")+
                        " \""+eventname+"\"";
                }
            }
        }
        return groupNames;
    }

    /*** Creates the severity explanation.
    */
    final ReportTable createSeverityExplanation(
        Arguments               reqArgs)
    {
        // Forwards the fields filled by getMoreData. d_vEvent must be non-null, because the
        // overload reads its fields directly.
        return createSeverityExplanation(
            reqArgs,
            d_osEventEntities,
            d_osEventGroups,
            d_vEvent,
            d_vAttentionRule);
    }

    /*** Creates the severity explanation.
    */
    final ReportTable createSeverityExplanation(
        Arguments               reqArgs,
        OreSet                  eventEntities,
        OreSet                  eventGroups,
        List                    event,
        List                    attRule)
    {
        // The event index is passed on for policy-exception links; severity and the not-policy
        // flag drive the choice below.
        Number event_ix = (Number) event.get( ExpertEventDetails.IX_EVENTIX_FIELD );
        // Severity:
        Number severity =  (Number) event.get( ExpertEventDetails.IX_SEVERITY_FIELD );
        int polex = ((Number ) event.get( ExpertEventDetails.IX_NOTPOLICY_FIELD ) ).intValue();

        boolean isPolex = polex == 1;

        boolean isAtt = attRule != null;

        // The four conditions cover each combination of isAtt and isPolex exactly once, so exactly
        // one builder runs and t ends up non-null.
        ReportTable t = null;
        if( true ){
            if( !isAtt && !isPolex ){
                if( t == null ){
                    t = createSevExplRegular( severity, eventGroups );
                }
            }

            if( t == null && isAtt && !isPolex ){
                if( t == null ){
                    t = createSevExplSpecAtt(reqArgs, attRule, severity );
                }
            }

            if( t == null && !isAtt && isPolex ){
                t = createSevExplPolExcp(reqArgs,
                    event_ix, severity, eventGroups );
            }

            if( t == null && isAtt && isPolex ){
                t = createSevExplAttPol(reqArgs, event_ix, severity, attRule, eventGroups );
            }

        }

        // Every row of the chosen explanation gets the "blank" display class, as in createContext.
        this.clearDisplayClass(t);
        return t;
    }

    /**
     * The severity shown is the stored one from the event record. The division by 10 is only
     * printed, not computed. With top significance 45, the text reads "45/10 = " followed by the
     * stored value.
     */
    protected ReportTable createSevExplRegular(
        Number                  polexSeverity,
        OreSet                  eventGroups)
    {
        ReportTable table = ReportFactory.createTable();

        int maxGroupSigValue = Integer.MIN_VALUE;

        // Only the top significance and its groups are quoted; lower groups do not appear in the
        // text.
        maxGroupSigValue = getMaxGroupSignificance(eventGroups);
        String groupNames = makeGroupsString(
                getGroupsWithSignificance(eventGroups, maxGroupSigValue) );

        String strArgs[] = {
            "Policy compliant events have a low severity (in the range 1-9), calculated by" +
                    " dividing the Group Significance by 10.",
            " In this case, "+groupNames+" is the most significant W7 group,"+
                " with significance "+maxGroupSigValue+".",
            "Therefore, the Event Severity is "+maxGroupSigValue+"/10 = "+polexSeverity+"."
        };

        addStringsToReportTable(table,strArgs);
        return table;
    }

    /**
     * Renders the single rule row with ExpertSetup's own header and record layout. The locale is
     * copied first so the labels match this expert's. reqArgs fills both argument positions of
     * insertRecordInTable.
     */
    protected ReportTable createAttentionRule(
        Arguments                   reqArgs,
        List                        attRule )
    {
        ReportTable table = ReportFactory.createTable();

        ExpertSetup expert = new ExpertSetup();
        expert.setLocale(getLocale());

        expert.createTableHeader(table, expert.getTableSpec(), true, false);

        expert.insertRecordInTable(
                    table,
                    attRule,
                    0,
                    reqArgs,
                    reqArgs,
                    true,   // noTimeLink
                    false); // forLog


        return table;
    }

    /**
     * Three stacked rows: a lead-in sentence, the rendered rule table, and a sentence quoting the
     * event's stored severity twice.
     */
    protected ReportTable createSevExplSpecAtt(
        Arguments                   reqArgs,
        List                        attRule,
        Number                      severity)
    {
        ReportTable table = ReportFactory.createTable();
        int row = 0;

        ReportTable t3 = createAttentionRule(reqArgs, attRule );

        table.setElement(row++, 0, ReportFactory.createText("This is a Special Attention because it matches the rule:"));
        table.setElement(row++, 0, t3);
        table.setElement(row++, 0, ReportFactory.createText("The severity defined by the rule is "+severity+
            ", therefore the Event Severity is "+severity+"."));

        return table;
    }

    /**
     * Assembles pre-text, link and post-text in that order, so the link reads inline within one
     * sentence.
     */
    private ReportContainer getPolicyExceptionLinkInText(String preText, Arguments reqArgs,
            String linkText, Number row, String postText) {
        ReportContainer c = ReportFactory.createContainer();

        c.addReportElement(ReportFactory.createText(preText));
        c.addReportElement(createExceptionExplanationLink( reqArgs, linkText, row ));

        c.addReportElement(ReportFactory.createText(postText));
        return c;
    }

    /**
     * Quotes the top group significance, but the final sentence shows the event's stored severity
     * rather than that number.
     */
    protected ReportTable createSevExplPolExcp(
        Arguments                   reqArgs,
        Number                      event,
        Number                      severity,
        OreSet                      eventGroups)
    {
        ReportTable table = ReportFactory.createTable();

        int maxGroupSigValue = Integer.MIN_VALUE;

        maxGroupSigValue = getMaxGroupSignificance(eventGroups);
        String groupNames = makeGroupsString(
                getGroupsWithSignificance(eventGroups, maxGroupSigValue) );

        String strArgs[] = {
            "Policy Exceptions have a severity (in the range 10-99) equal" +
                " to the Group Significance.",
            "In this case, "+groupNames+" is the most significant W7 group,"+
                " with significance "+maxGroupSigValue+".",
            "Therefore, the Event Severity is "+severity+"."
        };

        addStringsToReportTable(table,strArgs);

        return table;
    }

    /**
     * Stacks the Policy Exception part, a bold Special Attention heading, the rule text, the
     * rendered rule and a bold Event Severity conclusion. Every append uses getNumberOfRows(), so
     * the order of these calls is the order on the page.
     */
    protected ReportTable createSevExplAttPol(
        Arguments                   reqArgs,
        Number                      event,
        Number                      severity,
        List                        attRule,
        OreSet                      eventGroups)
    {
        int maxGroupSigValue = Integer.MIN_VALUE;
        maxGroupSigValue = getMaxGroupSignificance(eventGroups);
        String groupNames = makeGroupsString(
                getGroupsWithSignificance(eventGroups, maxGroupSigValue) );

        // Taken from column 8 of the rule row; attRule must be non-null here.
        Number attSeverity =
            getAttentionRuleSeverity(attRule);

        ReportTable table = ReportFactory.createTable();

        String explanationStrings[] = {
            "Policy Exceptions have a severity (in the range 10-99), equal to the Group Significance.",
             "In this case, "+groupNames+" is the most significant"+
                " W7 group, with significance "+maxGroupSigValue+".",
             "Therefore, the Policy Exception Severity is "+maxGroupSigValue+".",
             "",
             ""
        };

        addStringsToReportTable(table,explanationStrings);

        // Special Attention Severity
        ReportContainer polexSeverity1 =
            createBoldText("Special Attention Severity", " is determined from Attention Rule Severity.");
        table.setElement(table.getNumberOfRows(), 0, polexSeverity1);


        String str3args[] = {
               "When you configured "+STR_PRODUCT_SUITE+", you defined the Attention Rules"+
                " and their severity.",
               "Attention Rules have a severity in the range 10-99.",
               "",
               "",
               "This is a Special Attention Event, because it matches the rule:"
          };
        addStringsToReportTable(table,str3args);

        ReportTable t2 = createAttentionRule(reqArgs, attRule );
        table.setElement(table.getNumberOfRows(), 0, t2);

        String str4Args[] =
            {"The severity defined by the Attention Rule is "+attSeverity+
                ", therefore, the Special Attention Severity is "+attSeverity+".",
                "",
            ""};
        addStringsToReportTable(table,str4Args);

        // Both inputs are printed, but the conclusion shows the stored severity. Group
        // significance 40 and rule severity 60 render as "(40)", "(60)" and then the event's
        // stored value.
        ReportContainer polexSeverity3 =
            createBoldText("Event Severity",
            " is the higher of the Policy Exception Severity (" +maxGroupSigValue+")"+
                " and the Special Attention Severity (" +attSeverity+"),"+
                " so the Event Severity is "+severity+".");
        table.setElement(table.getNumberOfRows(), 0, polexSeverity3);

        return table;
    }

    /**
     * Column 8 of the policy row is treated as the rule severity; the cast fails if it is not a
     * Number.
     */
    protected static final Number getAttentionRuleSeverity(List attRule){
       return (Number) attRule.get( 8 );
    }

    /**
     * Affects only rows present at the time of the call; rows added afterwards keep their default
     * class. A null table is ignored.
     */
    static final protected void clearDisplayClass(ReportTable table){
        if( table != null ){
            int n = table.getNumberOfRows();
            for( int i = 0; i < n; i++ ){
                table.setDisplayClassForRow(i, "blank");
            }
        }
    }
    
    /**
     * Points the link at the "explainpolex" expert with evtix set to the decimal text of
     * recordIndex, so index 17 becomes "17".
     */
    static final ReportLink createExceptionExplanationLink(
            Arguments requestArgs, String linkText, Number recordIndex){
        ReportLink link = createLink(requestArgs);
        link.setExpertName("explainpolex");
        link.setParam("evtix", recordIndex+"");
        // A null linkText falls back to the fixed label "Policy rules".
        if( linkText != null ){
            link.setText(linkText);
        }else{
            link.setText("Policy rules");
        }
        return link;
    }
}
