/*
 * Builds the SQL pieces that group event rows by one group dimension, and turns the resulting rows
 * into report cells and cube positions. Every table and column name is the group ID stem joined to
 * a fixed suffix such as "group", "groupix" or "groupname", qualified by the member or group alias
 * from the constructor. addToQuery has two paths: in threshold mode the event table joins the
 * group table directly and the member-to-group joins go to addThresholdCommons; otherwise the
 * member's group index is selected, and the group table is joined only when ordering is asked for.
 * Subclasses supply the event table, the member table suffix and the member index column.
 * expandData later turns a group index back into its name through a cached lookup query.
 */
package nl.cyrofen.datamining.pearl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.i18n.ResourceContext;

public abstract class GrainGroup
    extends GrainCore
{
 
    /**
     * Stem for every table and column name built here; with ID "abc" the group table is "abcgroup"
     * and its key column "abcgroupix".
     */
    String d_strGroupID = null;
    String d_strAliasGrp = null;
    String d_strAliasMem = null;
    String d_strTablePrefix = null;

    public GrainGroup(String strName, String strTitle, String strGroupID, String strAliasGrp, String strAliasMem, String strTablePrefix)
    {
        super(strName, strTitle);
        d_strGroupID = strGroupID;
        // Concatenating with "" turns a null alias into the text "null", so the alias fields
        // themselves are never null.
        d_strAliasGrp = ""+strAliasGrp;
        d_strAliasMem = ""+strAliasMem;
        d_strTablePrefix = strTablePrefix;
    }
    protected final String getPrefix(Rdbms rdbms)
    {
        return super.getPrefix(rdbms, d_strTablePrefix);
    }
    /**
     * A null event table means no "evt" entry is added to FROM, though the join conditions still
     * refer to "evt".
     */
    abstract String getEventTable();
    abstract String getMemberTablePost();
    /**
     * Column suffix shared by the event and member tables; with ID "abc" and suffix "ix" they join
     * on "abcix".
     */
    abstract String getMemberIx();
    
  
    public void addToQuery(SqlQuery query, Rdbms rdbms, int iOrder, boolean bDescending)
    {
        if (query.isThreshold())
        {
            // Threshold select of the group key, e.g. alias "g" and ID "abc" give "g.abcgroupix"
            // as "ggrix".
            String[][] aIx = 
                { 
                { 
                    d_strAliasGrp + "." + d_strGroupID + "groupix", 
                    d_strAliasGrp + "grix"
                } 
            };
            String[][] aDesc = null;
            // The group name is selected only when ordering is requested, so that it can be
            // grouped and sorted on below.
            if (iOrder >= 0)
            {
                aDesc = 
                    new String[][]
                    {
                        {
                            d_strAliasGrp + "." + d_strGroupID + "groupname",
                            d_strGroupID + "groupname"
                        }
                    };
            }
            String[] astrFrom = {d_strGroupID + getMemberTablePost() + " " + d_strAliasMem};
            String[] astrFrom2 = {d_strGroupID + "group" + " " + d_strAliasGrp};
            String[] astrFromEventTable = null;
            if (null != this.getEventTable())
                astrFromEventTable = new String[] {this.getEventTable() + " evt"};
            String strIx = this.getMemberIx();
            
            String[] astrWhere =                                             {"evt." + d_strGroupID + strIx + "=" + d_strAliasMem + "." + d_strGroupID + strIx};
            // Joins events straight to the group table through its "group"+index column, e.g.
            // "evt.abcgroupix=g.abcgroupix" when the member index is "ix".
            String[] astrWhereTot = {"evt." + d_strGroupID + "group" + strIx + "=" + d_strAliasGrp + "." + d_strGroupID + "group" + strIx};

            String[] astrTables = getDetailFrom();
            String[] astrConditions = getDetailWhere();

            String[][] astrSelect;
            {
                // The member table and the detail group table, with their join conditions, are
                // handed over together as the first element of each array; only the returned
                // select list is used afterwards.
                astrSelect = addThresholdCommons(
                    query, rdbms, 
                    d_strAliasGrp + "." + d_strGroupID + "group" + strIx,
                    new String[] {astrFrom[0], astrTables[0]},
                    new String[] {astrWhere[0],    astrConditions[0]},
                    aIx, aDesc);
            }
            query.addSelect(astrSelect);
            if (astrFromEventTable!= null)
                query.addFrom(addPrefix(rdbms, astrFromEventTable));
            query.addFrom(addPrefix(rdbms, astrFrom2));
            query.addWhere(astrWhereTot);
            query.addGroupBy(getSecondColumn(astrSelect));
            if (iOrder >= 0)
            {
                // Grouping must use the qualified name column, while ordering uses its bare alias
                // from aDesc[0][1].
                query.addGroupBy(new String[] {aDesc[0][0]});
                query.addOrderBy(new String[] {aDesc[0][1]}, iOrder, bDescending);
            }
        }
        else
        {
            // Non-threshold path: only the member table is joined, by the member index column.
            String[][] astrSelect = getSelect();
            String[] astrFrom = {d_strGroupID + getMemberTablePost() + " " + d_strAliasMem};
            String[] astrFromEventTable = null;
            if (null != this.getEventTable())
                astrFromEventTable = new String[] {this.getEventTable() + " evt"};
            String strIx = this.getMemberIx();
            String[] astrWhere = {"evt." + d_strGroupID + strIx + "=" + d_strAliasMem + "." + d_strGroupID + strIx};

            query.addSelect(astrSelect);
            if (astrFromEventTable!= null)
                query.addFrom(addPrefix(rdbms, astrFromEventTable));
            query.addFrom(addPrefix(rdbms, astrFrom));
            query.addWhere(astrWhere);
            query.addGroupBy(getSecondColumn(astrSelect));
            if (iOrder >= 0)
            {
                // The group table and its member join are added only here, because the group name
                // is needed only for sorting.
                String[] astrTables = getDetailFrom();
                
                String[] astrConditions = getDetailWhere();                                 
                String[] ag = {d_strAliasGrp + "." + d_strGroupID + "groupname"};

                query.addFrom(addPrefix(rdbms, astrTables));
                query.addWhere(astrConditions);
                query.addGroupBy(ag);
                query.addOrderBy(ag, iOrder, bDescending);
            }    
        }
    }

    /**
     * Package-visible hooks that subclasses may override to change how the group table is joined
     * to the member table.
     */
    String[] getDetailFrom()
    {
        return new String[] {d_strGroupID + "group" + " " + d_strAliasGrp};
    }
    String[] getDetailWhere()
    {
        return new String[] {d_strAliasMem + "." + d_strGroupID + "groupix=" + d_strAliasGrp + "." + d_strGroupID + "groupix"};
    }

    @Override
    public String getSieveParameter()
    {
        // Request parameter name for this grain's filter, e.g. alias "g" gives "sv_g".
        return "sv_" + d_strAliasGrp;
    }
    @Override
    public void addSieveToQuery(SqlQuery query, Rdbms rdbms, String strContent)
    {
        // In threshold mode the group table is joined straight from "evt"; otherwise it goes
        // through the member table via getDetailWhere. Either way the filter text is applied to
        // the group name column.
        String strIx = this.getMemberIx();
        String astrWhereTot[] = {"evt." + d_strGroupID + "group" + strIx + "=" + d_strAliasGrp + "." + d_strGroupID + "group" + strIx};
        query.addFrom(addPrefix(rdbms, getDetailFrom()));
        query.addWhere(query.isThreshold()?astrWhereTot:getDetailWhere());
        String[] astrField = 
            { 
                d_strAliasGrp + "." + d_strGroupID + "groupname"
            };
        query.addWhere(new String[] {getConditionQuery(rdbms, query, astrField, strContent)});
    }
    
    @Override
    public String[][] getSelect()
    {
        return new String[][] { {
            d_strAliasMem + "." + d_strGroupID + "groupix",
            d_strAliasGrp + "grix"
        } };            
    }
    final public List expandData(Cache cache, List lstData)
    {
        // Element 0 of the row must be the group index; the placeholder row of "XXX" and that
        // index goes along with the lookup query.
        Number n = (Number) lstData.get(0);
        return cache.getData(getExpandQuery(cache, n), getDefaultData(n));
    }
    protected List getDefaultData(Number n)
    {
        return createList(new Object[] {"XXX", n});        
    }
    protected String getExpandQuery(Cache cache, Number n)
    {
        // Selects the name as "grpname" and the index as "grpix" from the prefixed group table,
        // with the index pasted into the text, e.g. "abcgroupix=42".
        return getExpandQuery(
            getPrefix(cache.getRdbms()),
            new String[][] {
                { d_strGroupID + "groupname", "grpname"},
                { d_strGroupID + "groupix", "grpix"}
            },
            new String[] { d_strGroupID + "group"},
            new String[] { d_strGroupID + "groupix" + "=" + n}, 
            cache.getRdbms());
       
    }
    protected String getExpandQuery(
        String strPrefix, String[][] aDesc, String[] astrTable, String[] astrWhere, Rdbms rdbms)
    {
        // A fresh query, separate from the report query, with the table prefix applied before
        // rendering for the given database.
        SqlQuery query = new SqlQuery();
        query.addSelect(aDesc);
        query.addFrom(addPrefix(strPrefix, astrTable));
        query.addWhere(astrWhere);
        return query.getQuery(rdbms);
    }
    
    final public int fillCell(
        ReportTable rpt, 
        int iRow,
        int iClm, 
        List lstRow,
        Arguments cubeParams,
        String strExpertName,
        Arguments params)
    {
        // Row layout is the group name at 0 and its index at 1; the method returns 1 for the
        // single cell it sets.
        String strName = (String) lstRow.get(0);
        Number nIx = (Number) lstRow.get(1);
        ReportText text = ReportFactory.createText(strName);
        text.setTooltip(getToolTip(strName, params));
        rpt.setElement(iRow, iClm, text);
        
        updateLink(cubeParams, d_strAliasGrp, strName, nIx);
        return 1;
    }
    final public void fillCube(List lstRow, Cube.Position position, Cube.Value value, Arguments params)
    {
        // The cube position is keyed by group name only, not by index.
        position.add((String)lstRow.get(0));
    }
    protected String getToolTip(String strName, Arguments params)
    {
        // Returns null when the name or params is missing; with no resource context in params, one
        // for the default locale is used.
        if (null != strName)
        {
            if (null != params)
            {
                ResourceContext context = (ResourceContext) params.getRawValue("resourceContext");
                if (null == context)
                    context = new ResourceContext(Locale.getDefault());
                return context.getString(
                    params.getValue("database.url") + "." + "eprise.groupname.descriptions", 
                    d_strGroupID + ":" + strName + ":" + context.getLocale());
            }
        }
        return null;
    }
    
    /**
     * With bYesNo true, nulls are dropped and every entry toggled; with false the original list
     * comes back untouched, nulls included.
     */
    static List negateList(boolean bYesNo, List lst)
    {
        List lstFiltered = filterNull(lst);
        return bYesNo ? negateList(lstFiltered):lst;
    }
    static List filterNull(List lst)
    {
    	// Builds a new list in the same order; the input list is not changed.
    	List lst2 = new ArrayList();
	    for (int i=0;i<lst.size();++i)
	    {
		if (null != lst.get(i))
	           lst2.add(lst.get(i));
	    }
        return lst2;
    }

    /**
     * Each entry is trimmed, then a leading "!" is removed or added: " a " becomes "!a" and "! b"
     * becomes "b". Entries must be non-null because toString is called on them.
     */
    static List negateList(List lst)
    {
        List lst2 = new ArrayList();
        for (int i=0;i<lst.size();++i)
        {
            String s = lst.get(i).toString().trim();
            if (s.startsWith("!"))
                s = s.substring("!".length()).trim();
            else
                s = "!" + s;
            lst2.add(s);
        }
        return lst2;
    }            
    /**
     * Returns strW when Alias.isW accepts it, otherwise strSecond, which is returned without that
     * check.
     */
    static String getW(String strW, String strSecond)
    {
        String strRet = strW;
        if (null != strRet)
        {
            if (!Alias.isW(strRet))
                strRet = null;
        }
        if (null == strRet)
            strRet = strSecond;
        return strRet;
    }
    
}
