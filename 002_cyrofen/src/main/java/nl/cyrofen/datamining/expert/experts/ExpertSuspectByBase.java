/*
 * Abstract base for experts that show suspect events and offer an event type checkbox selector as
 * their setup editor. getMoreData runs the "eventtypes" miner and keeps its result only when
 * exactly one ore comes back. createEditor then builds a form with a single table cell holding a
 * checkbox field. That field gets one option per event type and a "maxet" parameter with the
 * option count. getMoreData has to run first; otherwise the field has no options and maxet is 0.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.Enumeration;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

public abstract class ExpertSuspectByBase
    extends SimpleExpert
{
    // Members

    private Ore oreEventTypes = null;               // Ore to hold the event types

    // Constructors

    protected ExpertSuspectByBase(String expert,String miner)
    {
        super(expert,miner,"",true);
    }

    // Adds every ore record as a possible value of the field; returns the number of records

    protected static int addOreToField(ReportField rep, Ore ore, Arguments argsSpecific, String strPrefix)
    {
        // The prefix becomes the field's parameter name and also the stem of the argument names
        // checked for defaults below.
        rep.setParamName(strPrefix);
        int      ix=0;
        // ix counts the records, so after the loop it equals the number of options added.
        for (Enumeration e = ore.elements(); e.hasMoreElements(); ix++)
        {
            // Each record is read positionally: id, type, group, one skipped column, then subtype.
            List oreRecord  = (List)e.nextElement();
            int  i          = 0;
            Number numId    = (Number)oreRecord.get(i++);
            String strType  = (String)oreRecord.get(i++);
            String strGroup = (String)oreRecord.get(i++);
            i++;
            String strSub   = (String)oreRecord.get(i++);

            // The label is built as "group : type / sub", so group "G", type "T" and sub "S" give
            // "G : T / S". The option value is the id as text.
            rep.addParamPossibleValue(
                    "" + strGroup + " : " + strType + " / " + strSub,
                    "" + numId);
        }
        // The bound is inclusive, so with 3 records the names et0 to et3 are checked. Each name
        // present in the arguments gets an empty default value.
        for (int k=0; k<=ix; k++)
        {
            String strName =strPrefix + k;
            Object x = argsSpecific.getValue(strName);
            if (null != x)
            {
                rep.addParamDefaultValue(strName,"");
            }
        }
        return ix;
    }

    protected ReportForm createEventtypeSelector(Arguments argsGen, Arguments argsSpecific)
    {
        // Use a fixed header as this report table is non-trivial
        String aStr[][][]=
        {
            { {"title","What"},{"unit",getString("ExpertBase.eventtype")},{"type","TEXT"}}
        };
        ReportForm form = ReportFactory.createForm();
        form.setExpertName(d_strExpert);
        ReportTable rep = ReportFactory.createTable();
        createTableLeader(rep,aStr);
        ReportField rfEttDet = ReportFactory.createField("checkbox");
        int maxEttDet=0;
        if (null!=oreEventTypes)
        {
            // The general arguments are passed as the source for default checks. With no event
            // types loaded the field stays empty and maxEttDet remains 0.
            maxEttDet = addOreToField(rfEttDet,oreEventTypes,argsGen,"et");
        }
        // The whole selector lives in one cell at row 0, column 0, which is why the table is sized
        // 1 by 1.
        rep.setElement(0,0,rfEttDet);
        rep.setNumberOfColumns(1);
        rep.setNumberOfRows(1);

        form.addReportElement(rep);
        // "maxet" tells the receiving request how many option indexes the form can send. "setup"
        // set to "no" marks the submission as leaving setup mode.
        form.addParam("maxet",""+maxEttDet);
        form.addParam("setup","no");
        form.setActionText(s_strSetupSubmitButtonText);
        addSessionParameters(form,argsSpecific);
        return form;
    }

    @Override
    protected void getMoreData(
        MinerManager    mmanager,
        Arguments       argsGen,
        Rdbms           rdbms) throws Exception
    {
        // Cleared first so event types from an earlier run never survive a failed or ambiguous
        // fetch.
        oreEventTypes = null;
        OreSet ores = mmanager.activateMiner("eventtypes",null,rdbms,argsGen);
        if ((null != ores) && (1 == ores.size()))
        {
            oreEventTypes = ores.elementAt(0);
        }
    }

    protected ReportForm createEditor(Arguments argsGen, Arguments argsSpecific)
    {
        return createEventtypeSelector(argsGen,argsSpecific);
    }
}
