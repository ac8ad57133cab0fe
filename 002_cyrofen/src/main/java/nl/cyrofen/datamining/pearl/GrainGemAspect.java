/*
 * Adds a named aspect of a W entity to an event query. It selects the aspect's value, name and
 * aspectix from a "vw<W>aspect" view filtered by case-insensitive name, joins it to the event
 * table, groups on it and orders by its value. addToQuery has two paths: threshold queries record
 * joins, partitions and ordering in the query's threshold clauses and join on
 * evt.aspectix_<thresholdIx>, while plain queries join the filtered subselect directly, outer or
 * inner. fillCell and fillCube read result columns in getSelect's order. setInnerJoin, setUnique
 * and setThresholdIx only take effect if called before addToQuery.
 */
package nl.cyrofen.datamining.pearl;

import java.text.MessageFormat;
import java.util.List;

import nl.cyrofen.datamining.aspects.Aspect;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Grain translated to Rdbms.<br>
 * SIEVE-WITH-FUNCTION-ASPECT-grain
 *
 */
public class GrainGemAspect extends GrainGemCore implements Atom {
    final static public String STR_KEY_BASE = "aspect_";
    /**
     * Appended to the aspect alias to form the running-total key under which fillCell stores the
     * threshold index.
     */
    final static public String STR_KEY_THRESHOLD_INDEX = "_threshold";

    String d_strW = null;
    String d_strKey = null;
    /**
     * Defaults to a LEFT join, so events without this aspect keep their rows; setInnerJoin
     * switches to an inner join.
     */
    boolean d_bOuterJoin = true;
    /**
     * Selects which evt.aspectix_N column the threshold path joins on and filters with.
     */
    int d_thresholdIx = 0;
    /**
     * When true, the threshold path also partitions, groups and orders on the aspectix column.
     */
    boolean d_bUnique = false;

    /** Constructor */
    public GrainGemAspect(String a_strW, String a_strKey){
        super(STR_KEY_BASE, "Pearl.aspect." + a_strW, a_strKey);
        d_strKey = a_strKey;
        d_strW = a_strW;
    }

    /** @see Grain */
    public final String toDesc(){
        // The leading and trailing empty strings only force string concatenation; the result is
        // description, W, then the key in parentheses.
        return "" + super.getDescription() + "" + d_strW + "(" + d_strKey + ")";
    }
    /** @see GemGrainAtom */
    public void setInnerJoin(){
      d_bOuterJoin = false;
    }

    /** @see Grain */
    public final Grain create(Parameters a_clParameters){
        return createAspect(a_clParameters, d_strW, d_strKey);
    }

    /**
     * The W comes from the parameters' topic when Alias.isW accepts it, otherwise from a_strW. If
     * exactly one value is given it replaces the default key. Returns null when the key is null or
     * the chosen W is rejected by Alias.isW.
     */
    static Grain createAspect(Parameters a_clParameters, String a_strW, String a_strKey){
        GrainCore.checkSize(a_clParameters, false, 1, 1);
        {

            // W
            String a_strWName = getType(a_clParameters.getTopic(), a_strW);

            // KEY
            String a_strKeyString = a_strKey;
            List a_clValues = a_clParameters.getValues();
            if(a_clValues.size() == 1){
                a_strKeyString = (String)a_clValues.get(0);
            }

            // check name and key for validity
            if(a_strKeyString != null && Alias.isW(a_strWName)){
              return new GrainGemAspect(a_strWName, a_strKeyString);
            }
        }
        return null;
    }

    /**
     * A topic that Alias.isW rejects is treated like a missing topic. For example, with a null
     * topic the default is returned unchanged.
     */
    static String getType(String a_strTopic, String a_strDefault)
    {
        String a_strType = a_strTopic;
        if(a_strType != null){
            if(!Alias.isW(a_strType)){
                a_strType = null;
            }
        }
        if(a_strType == null){
            a_strType = a_strDefault;
        }
        return a_strType;
    }

    /** @see GrainGemCondition */
    public Grain getCondition(Parameters a_clParameters) {
        return null;
    }

    /**
     * Columns come in the order value, name, aspectix with alias digits 1, 2, 3. fillCell reads
     * them back by this position, so reordering breaks it.
     */
    protected String[][]getSelect() {
        String a_strSelectName = Alias.getAsp(d_strW);
        String a_strSubAlias = Alias.getSubAlias(d_strKey);
        String[][] a_strarr = new String[][]{
                { a_strSelectName + a_strSubAlias + ".value", a_strSelectName + "1" + a_strSubAlias },
                { a_strSelectName + a_strSubAlias + ".name", a_strSelectName + "2" + a_strSubAlias },
                { a_strSelectName + a_strSubAlias + "." + d_strW + "aspectix", a_strSelectName + "3" + a_strSubAlias }
        };
        return a_strarr;

    }

    /**
     * Orders on the value column under the same alias (digit 1) that getSelect gives it.
     */
    protected static String[][] getOrder(String a_strW, String a_strKey){
        String a_strName = Alias.getAsp(a_strW);
        String a_strSubAlias = Alias.getSubAlias(a_strKey);
        return new String[][]{{ a_strName + a_strSubAlias + ".value",
            a_strName + "1" + a_strSubAlias }};
    }

    /** @see GrainGemCore#addToQuery */
    public void addToQuery(SqlQuery a_clQuery, Rdbms a_clRdbms, int a_iSortOn, boolean a_bAscending) {
        String a_strSelectName = Alias.getAsp(d_strW);
        String a_strSubAlias = Alias.getSubAlias(d_strKey);

        // "aspt" is only the inner alias used inside the name-filtered subselect built below.
        String[] a_strarrFromVw = addPrefix(a_clRdbms, new String[]{"vw"+ d_strW +"aspect" + " " + "aspt"});
        String[] a_strarrFromEvb = addPrefix(a_clRdbms, new String[]{ "event evt"});
        // The subselect is aliased as the Alias name plus the key's sub-alias, which is the alias
        // that the select, join, sort and sieve columns all refer to.
        String[] a_strarrFrom = {
            "("
            + "SELECT * FROM "
            + a_strarrFromVw[0]
            + " WHERE "
            + "UPPER(aspt.name)" + a_clRdbms.getStringCompare(d_strKey.toUpperCase())
            + ")"
            + " "
            + a_strSelectName + a_strSubAlias
        };

        // SELECT
        String[][] a_strarrSelect = getSelect();
        // JOIN
        String[] a_strarrWhere = {
            "evt." + d_strW + "ix" + "=" + a_strSelectName + a_strSubAlias + "." + d_strW + "ix"
        };

        // In threshold mode the tables, joins and partitions go into the query's threshold clauses
        // instead of its plain FROM/WHERE.
        if (a_clQuery.isThreshold()){
            // The aspectix column is added three ways: with its alias for partitioning, by alias
            // (index 1) for ordering, and by plain column name (index 0) for the pseudo group by.
            if (isUnique()){ // adjust group by, order by
                SqlClause a_clGroupBy = a_clQuery.getThresholdClause(Grain.Threshold.KEY_THRESHOLD_PARTITION_ASPECT);
                SqlClause a_clOrderBy = a_clQuery.getThresholdClause(Grain.Threshold.KEY_THRESHOLD_PARTITION_ASPECT_ALIAS);
                SqlClause a_clGroupByPseudo = a_clQuery.getThresholdClause(Grain.Threshold.KEY_THRESHOLD_PARTITION_ASPECT_GROUPBY);
                String[][] a_strarrPartition = { { a_strSelectName + a_strSubAlias + "." + d_strW + "aspectix", a_strSelectName + "3" + a_strSubAlias } };
                a_clGroupBy.add(Util.convertAs(a_strarrPartition));
                a_clOrderBy.add(a_strarrPartition, 1); // order by alias
                a_clGroupByPseudo.add(a_strarrPartition, 0); // group by normal column names
            }
            // FOR threshold THIS WILL ACT DIFFERENT THEN NORMAL
            String[] fromPart = { "event evt", "vw" + d_strW + "aspect" + " " + a_strSelectName + a_strSubAlias };
            // Here the join uses the per-threshold aspectix column instead of the W ix column used
            // in the plain path.
            String[] whereJoin = { "evt." + "aspectix_" + d_thresholdIx + "=" + a_strSelectName + a_strSubAlias + "." + d_strW + "aspectix" };

            // ADD BASIC FROM
            String[] a_strarrfromSubTable = addPrefix(a_clRdbms, fromPart);

            String fromOuterJoin = null;
            SqlClause a_clTables = a_clQuery.getThresholdClause(Grain.Threshold.KEY_THRESHOLD_JOINTABLES);

            // For an outer join, the filtered subselect is LEFT-joined onto MINDIM_PATTERN in the
            // join-tables clause. The event table is also LEFT-joined to the view through
            // whereJoin for this grain's own FROM.
            if (d_bOuterJoin){
                // GrainCore.getJoin returns a MessageFormat pattern filled with the table as {0}
                // and the join condition as {1}.
                String a_strJoin = MINDIM_PATTERN + " " + new String(MessageFormat.format(GrainCore.getJoin(a_clRdbms, "LEFT"), a_strarrFrom[0], a_strarrWhere[0]));
                a_clTables.add(new String[]{ MINDIM_PATTERN, a_strarrFrom[0] }, a_strJoin);
                fromOuterJoin = a_strarrfromSubTable[0]
                                  + " "
                                  + MessageFormat.format(GrainCore.getJoin(a_clRdbms, "LEFT"), a_strarrfromSubTable[1], whereJoin[0]);
            }

            // ADD BASIC SELECT
            a_clQuery.addSelect(a_strarrSelect);
            // fromOuterJoin is still null for inner joins, and the join condition is then added to
            // the WHERE below instead.
            a_clQuery.addFrom(a_strarrfromSubTable, fromOuterJoin);

            // W TABLE
            if (!d_bOuterJoin){ // INNER JOIN
                // In an inner join the subselect becomes a plain joined table, with whereJoin
                // tying it to evt.
                a_clTables.add(a_strarrFrom);
                a_clQuery.addWhere(whereJoin);
            }

            // ADD BASIC GROUP BY
            a_clQuery.addGroupBy(getSecondColumn(a_strarrSelect));
            // ADD THRESHOLD COMMONS
            addThresholdCommons(a_clQuery, a_clRdbms, null, null, d_bOuterJoin ? null : a_strarrWhere, a_strarrSelect, (String[][])null);
        } else {
            a_clQuery.addSelect(a_strarrSelect);

            // The combined array lists the event table followed by the subselect. fromOuterJoin
            // holds the actual "event evt LEFT JOIN subselect ON condition" text used for them.
            if (d_bOuterJoin){
                String fromOuterJoin = null;
                String[] a_strarrSub = new String[a_strarrFromEvb.length + a_strarrFrom.length];
                for (int i = 0; i < a_strarrFromEvb.length; i++){
                    a_strarrSub[i] = a_strarrFromEvb[i];
                }
                for (int i = 0; i < a_strarrFrom.length; i++){
                    a_strarrSub[i + a_strarrFromEvb.length] = a_strarrFrom[i];
                }
                fromOuterJoin = a_strarrFromEvb[0]
                                 + " "
                                 + MessageFormat.format(GrainCore.getJoin(a_clRdbms, "LEFT"), a_strarrFrom[0], a_strarrWhere[0]);
                a_clQuery.addFrom(a_strarrSub, new String(fromOuterJoin));
            } else {
                // Inner-join variant: both tables go into FROM and the join condition into WHERE.
                a_clQuery.addFrom(a_strarrFromEvb);
                a_clQuery.addFrom(a_strarrFrom);
                a_clQuery.addWhere(a_strarrWhere);
            }
            // ADD BASIC GROUP BY
            a_clQuery.addGroupBy(getSecondColumn(getSelect()));
        }

        // Sorting is added only for a non-negative sort index. Threshold queries take column 1 of
        // the order pair via getArrayColumn, others use getSecondColumn. The level-2 order clause
        // always receives getSecondColumn.
        if(a_iSortOn >= 0) {
            a_clQuery.addOrderBy(a_clQuery.isThreshold() ?
                             getArrayColumn(getOrder(d_strW, d_strKey), 1) : getSecondColumn(getOrder(d_strW, d_strKey)), a_iSortOn, a_bAscending);
            a_clQuery.getThresholdClause(Grain.Threshold.KEY_THRESHOLD_LEVEL_2_ORDERBY).add(getSecondColumn(getOrder(d_strW, d_strKey)));
        }
    }

    /** @see GrainSieveable#getSieveParameter */
    public String getSieveParameter() {
        // Uses the same alias as addToQuery, so the sieve only makes sense on a query this grain
        // has already been added to.
        return "sv_" + Alias.getAsp(d_strW) + Alias.getSubAlias(d_strKey) + "";
    }

    /** @see GrainSieveable#addSieveToQuery */
    public void addSieveToQuery(SqlQuery a_clQuery, Rdbms a_clRdbms, String a_strConditionValue) {
        String a_strSelectName = Alias.getAsp(d_strW);
        String a_strSubAlias = Alias.getSubAlias(d_strKey);

        // The condition is applied to the aspect's value column under this grain's alias.
        String a_strWhere = GrainCore.getConditionQuery(a_clRdbms, a_clQuery,
                "" + a_strSelectName + a_strSubAlias + ".value", a_strConditionValue);

        a_clQuery.addWhere(new String[] { a_strWhere });
    }

    /** @see GrainGemOutput */
    public int fillCell(ReportTable a_clDrawtable, int a_iRowix, int a_iColumnix, List a_clResultRs, Arguments a_clRunningTotal,
                        String a_strResultOut, Arguments a_clParameters) {
        // Reads value, name and aspectix in the order getSelect defines. The link series is
        // updated only when both value and name are non-null, keyed as "name=aspect".
        int iColumn = 0;

        String a_strValue = (String)a_clResultRs.get(iColumn++);
        String a_strName = (String)a_clResultRs.get(iColumn++);
        Number a_clIndex = (Number)a_clResultRs.get(iColumn++);
        if(a_strValue != null && a_strName != null) {
            Aspect a_clAspect = new Aspect(a_strValue);
            updateLinkSerie(a_clRunningTotal, Alias.getAsp(d_strW), a_strName+"="+a_clAspect.toString(), a_clIndex);
        }
        // The threshold index is recorded on every call, even when the aspect value is null.
        updateLinkSerie(a_clRunningTotal, Alias.getAsp(d_strW)+GrainGemAspect.STR_KEY_THRESHOLD_INDEX, null, new Integer(d_thresholdIx));

        a_clDrawtable.setElement(a_iRowix, a_iColumnix, Aspect.createAspect(a_strValue));
        return 1;
    }

    /** @see GrainOutputCube */
    public final void fillCube(List a_clResultRs, Cube.Position a_clCube_Position, Cube.Value a_clCube_Value, Arguments a_clRunningTotals) {
        // Nothing is added when isCubeFill() is true; otherwise the first column, the value,
        // becomes a cube position.
        if(isCubeFill()) {
          return;
        }
        int iColumn = 0;
        String a_strValue = (String)a_clResultRs.get(iColumn++);
        a_clCube_Position.add(new Aspect(a_strValue).toString());
    }
    /** @see GemGrainAtom */
    public String getAtom(Rdbms a_rdbms){
      // The leading space is part of the returned atom; it names the value column under this
      // grain's alias.
      return " "+Alias.getAsp(d_strW)+Alias.getSubAlias(d_strKey)+"." + "value";
    }
    /** @see GemGrainAtom */
    public String getW() {return d_strW;}
    /** @see GemGrainAtom */
    public String getKey() {return d_strKey;}
    /** @see GemGrainAtom */
    public boolean isUnique() {return d_bUnique;}
    /** @see GemGrainAtom */
    public void setUnique(boolean a_bUnique) {d_bUnique = a_bUnique;}
    /** @see GemGrainAtom */
    public void setThresholdIx(int i){d_thresholdIx = i;}
    /** @see GemGrainAtom */
    public int getThresholdIx() {return d_thresholdIx;}

}
