/*
 * Renders an event list filtered by a rule, together with a form for editing that rule. The rule
 * is made of seven group choices: who, what, when, where, on what, from where and where to.
 * createExecReport always runs the "allgroups" miner to fill the editor's pulldowns. Outside setup
 * mode it also runs this expert's own miner to get the event rows, which it turns into a paged
 * table and a key/value block. createRuleEditor calls addW once per pulldown, and duplicateParam
 * copies the current group choices onto the paging link. STR_DIM, INT_DIM and the editor header
 * rows are parallel and must stay in the same order.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.MinerManagerSingleton;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

public class ExpertEvtListByRule extends ExpertEvtListBase {
    public ExpertEvtListByRule() {
    }

    public static final String STR_EXPERT = "eventlistbyrule";

    public String getName() {
        return STR_EXPERT;
    }
    /**
     * d_strMiner names the miner that supplies the event rows. Because d_strWhat is not null,
     * createExecReport uses the longer title form.
     */
    String d_strTitle = "by rule";
    String d_strMiner = STR_EXPERT;
    String d_strWhat = "rule";

    /**
     * Header pair reused as the third entry of every editor column header.
     */
    static final String[] STR_TXT = { "type", "TEXT" };

    /**
     * Adds one pulldown to row 0 at column col. It preselects the request value for name, or "0"
     * when that value is absent, and takes its options from ore through addOreToField.
     */
    private static void addW(ReportTable table, int col, Arguments args, String name, Ore ore) {
        ReportField e = null;
        String value = args.getValue(name);
        if (value==null) value="0";
        e=ReportFactory.createField();
        e.setParamType("pulldown");
        e.setParamName(name);
        e.addParamDefaultValue(value,null);
        addOreToField(e,ore,0,1);
        table.setElement(0,col,e);
    }
    /**
     * Builds a one-row table of pulldowns with one header per dimension, in the same order as
     * STR_DIM. The pulldowns are added only when ore holds at least seven elements; otherwise the
     * table has zero columns.
     */
    public ReportForm createRuleEditor(Arguments args,OreSet ore,Arguments ses) {
	String[][][] header= {
	    { { "title","Who" },{ "unit",getString("ExpertBase.source.group") }, STR_TXT },
	    { { "title","What" },{ "unit",getString("ExpertBase.event.group") }, STR_TXT },
	    { { "title","When" },{ "unit",getString("ExpertBase.period.group") }, STR_TXT },
	    { { "title","Where" },{ "unit",getString("ExpertBase.evpli.group") }, STR_TXT },
	    { { "title","On What" },{ "unit",getString("ExpertBase.object.group") }, STR_TXT },
	    { { "title","from Where" },{ "unit",getString("ExpertBase.origin.group") }, STR_TXT },
	    { { "title","Where to" },{ "unit",getString("ExpertBase.target.group") }, STR_TXT }
	};
        ReportForm form = ReportFactory.createForm();
        ReportTable table = ReportFactory.createTable();
        createTableHeader(table,header);
        int col = 0;
        if (ore!=null && ore.size()>=STR_DIM.length) {
            // For i=0 the parameter is "srcgrpix" and the options come from ore element
            // INT_DIM[0]=3, shown under the "Who" header.
            for(int i=0;i<STR_DIM.length;i++) { addW(table,col++,args,STR_DIM[i][0],ore.elementAt(INT_DIM[i])); }
        }
        table.setNumberOfColumns(col);
        table.setNumberOfRows(1);
        form.setActionText(s_strSetupSubmitButtonText);
        form.setExpertName(STR_EXPERT);
        // setup=no makes a submitted form run the full list instead of the setup view.
        form.addParam("setup", "no");
        addSessionParameters(form,ses);
        form.addReportElement(table);
        return form;
    }
    /**
     * Copies one group index onto the link only when it is above zero. For example, srcgrpix=3 is
     * set as "3", while 0 is left off.
     */
    private void duplicateParam(ReportLink link,Arguments args,String name,String miner) {
        int i = args.getIntValue(name);
        if (i>0) link.setParam(name,""+i);
    }
    /**
     * Carries all seven group indexes from the request onto the link.
     */
    private void duplicateParam(ReportLink link,Arguments args) {
        for(int i=0;i<STR_DIM.length;i++) { duplicateParam(link,args,STR_DIM[i][0],STR_DIM[i][1]); }
    }
    // index in the "allgroups" ore set for each dimension of STR_DIM
    static final int[] INT_DIM = { 3, 1, 0, 2, 4, 5, 6 };

    static final String[][] STR_DIM = { { "srcgrpix","srcgrp" }
                                      , { "ettgrpix","ettgrp" }
                                      , { "pergrpix","pergrp" }
                                      , { "plfgrpix","plfgrp" }
                                      , { "objgrpix","objgrp" }
                                      , { "orggrpix","orggrp" }
                                      , { "tgtgrpix","tgtgrp" } };
    
    /**
     * A failure while mining or while building the report becomes a message on the report instead
     * of an exception.
     */
    public Report createExecReport(Rdbms rdbms,Arguments arguments,Arguments params) {
        OreSet ore = null;
        OreSet alt = null;
        String msg = null;
        int which = getStartArgument(params);
        int depth = 0;
        // Request params are merged into the copy returned by clone(), while the later createLink
        // call is given arguments.
        Arguments args = (Arguments)arguments.clone();
        boolean setup = getSetup(params);
        try {
            MinerManager mm = MinerManagerSingleton.getDefault();
            args.mergeValues(params);
            // The group lists are fetched even in setup mode, because the rule editor needs them.
            alt = mm.activateMiner("allgroups", null, rdbms, args);
            // In setup mode no event miner runs, so the report holds only the title, the key/value
            // block and the editor.
            if (setup) {
                ore = null;
            }
            else {
                ore = mm.activateMiner(d_strMiner, null, rdbms, args);
            }
        }
        catch(Exception e) {
            msg = new StringBuffer().append("expert ").append(STR_EXPERT).append(": ").append(e.getMessage()).toString();
            e.printStackTrace();
        }

        Report rep = (Report)ReportFactory.createReportElement("report");
        Ore targOre = null;
        String targname = getString("ExpertBase.event.plural");
        // Because d_strWhat is "rule", the title is the event plural text followed by " by rule".
        rep.setElement("title",ReportFactory.createText(d_strWhat==null?d_strTitle:new StringBuffer().append(targname).append(" ").append(d_strTitle).toString()));
        int count = params.getIntValue("count");
        if(msg==null) {
            // All hyperlinks reuse the parameters from the request,
            // overlayed with either new parameters or with
            // certain completed parameters.
            try {
                ReportLink lnk0 = createLink(arguments);
                lnk0.setExpertName(STR_EXPERT);
                duplicateParam(lnk0,params);
                ReportLink scrlnk = null;
                ReportTable keyvalue = null;
                int npage = getPageSize(arguments);
                if(ore!=null && !setup) {
                    String tt = new StringBuffer().append(getString("ExpertBase.eventlist"))
                        .append(" by rule:").toString();
                    Ore leaf = ore.elementAt(0);
                    // Without a positive count on the request, createTable returns the row count.
                    // A positive count is passed in unchanged. Either way it goes onto the link as
                    // "count".
                    if(count<=0) {
                        count = createTable(rep,leaf,which,npage,"",STR_EXPERT,arguments,params,tt);
                    }
                    else {
                        createTable(rep,leaf,which,npage,"",STR_EXPERT,arguments,params,tt,true,count);
                    }
                    lnk0.setParam("count",""+count);
                    keyvalue = addTableInfo(rep,params,lnk0,which,npage,count);
                }
                // When no table was built, because of setup mode or a null ore, a new key/value
                // table is added so the editor still has a place.
                if (keyvalue == null) {
                    keyvalue = ReportFactory.createTable();
                    rep.setElement("keyvalue",keyvalue);
                }
                // The rule row goes after any rows that addTableInfo already added.
                int krow = keyvalue.getNumberOfRows();
                keyvalue.setElement(krow,0,ReportFactory.createText("Rule:"));
                keyvalue.setCellParameter(krow,0,"style='vertical-align: middle;'");
                // params supplies the preselected values, and arguments is passed in the session
                // position whose parameters are added to the form.
                keyvalue.setElement(krow,1,createRuleEditor( params,alt,arguments ));
                addHelp(rep,STR_EXPERT,params);

                ore = null;
            }
            catch(Exception e) {
                // msg is passed to addMessage below, and the report is still returned with its
                // title.
                msg = new StringBuffer().append(STR_EXPERT).append(" : Failure creating report from ore ").append(ore)
                    .append(": ").append(e.getMessage()).toString();
                e.printStackTrace();
                System.err.println(msg);
            }
        }
        addMessage(rep,msg);
        rep.setID("userevents"); 
        return rep;
    }
}
