/*
 * Adds one named event aspect, stored as a name/value row in the vweventdetailvalues view, to a
 * mining query as a key, value and index column. By default it builds an outer form: a subselect
 * filtered on the upper-cased aspect name, left-joined to the event table, so events lacking the
 * aspect still appear. After setInnerJoin it joins the view directly and filters in the WHERE
 * clause instead. Every alias gets the suffix from Alias.getSubAlias on the key. The select, from,
 * where and order builders each choose their form from d_bOuterJoin. fillCell and fillCube read
 * rows in the select order: key, value, aspect index.
 */
package nl.cyrofen.datamining.pearl;

import java.text.MessageFormat;
import java.util.List;

import nl.cyrofen.datamining.aspects.Aspect;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

public class GrainGemEventdetail extends GrainGemCore implements Atom {
 
	public static final String STR_PARAM = "edv";
    public static final String STR_KEY = "aspect_event";

	// key
	String d_strKey = null;
	/**
	 * Chooses between the subselect/left-join form (true) and the direct join form (false). Every
	 * query builder reads this flag, so set it before addToQuery.
	 */
	boolean d_bOuterJoin = true;

	private final String STR_SUB_SELECT_ALIAS = "sub_sel";

	public GrainGemEventdetail( String strKey) {
        super( STR_KEY, "Pearl.aspect", strKey);
		d_strKey = strKey;
	}

    public String getAtom( Rdbms rdb) {
        // Returns the value column expression for the current join form, either
        // sub_sel.eventaspectvalue<suffix> or edv<suffix>.value.
        String as[] = getValueStr( Alias.getSubAlias( d_strKey));
        return as[0];
    }

    public void setInnerJoin() {
        d_bOuterJoin = false;
    }

    public final String toDesc() {
        return "" + super.getDescription() + "(" + d_strKey + ")";
    }

	public final Grain create( Parameters parameters) {
 	
 		String strKey = d_strKey;

		// At most one parameter value is allowed; if one is present, it replaces the key.
		GrainCore.checkSize( parameters, false, 0, 1);

		List lstParms = parameters.getValues();
        if ( lstParms.size() > 0) {
            strKey = lstParms.get( 0).toString() ;
        }

		return new GrainGemEventdetail( strKey);
 	}

     public Grain getCondition( Parameters param) {
         return null;
     }

    private String getSubSelectAlias( ) {
        return STR_SUB_SELECT_ALIAS;
    }

	/**
	 * In the outer form the value comes from the subselect alias; in the inner form it comes
	 * straight from the view alias.
	 */
	private String[] getValueStr( String strSuffix) {
        if ( d_bOuterJoin) {
            return new String[] { 
                getSubSelectAlias() + "." + "eventaspectvalue" + strSuffix };
        } else {
            return new String[] { STR_PARAM + strSuffix + ".value" };
        }
	}

    // ORDER BY part
    protected String[][] getInnerOrder( String strSuffix) {
        return new String[][] {
            { STR_PARAM + strSuffix + ".name", "eventaspectkey" + strSuffix },
            { STR_PARAM + strSuffix + ".value", "eventaspectvalue" + strSuffix }};
    }
	protected String[][] getOuterOrder( String strSuffix) {
        return new String[][] {
            { getSubSelectAlias() + "." + "eventaspectvalue" + strSuffix, 
                "eventaspectvalue" + strSuffix },
            { getSubSelectAlias() + "." + "eventaspectix" + strSuffix, 
                "eventaspectix" + strSuffix }};
    }

    // SELECT part
    private String[][] getInnerSelect( String strSuffix) {
        return new String[][] {
            { STR_PARAM + strSuffix + ".name", 
                "eventaspectkey" + strSuffix },
            { getValueStr( strSuffix)[0],
                "eventaspectvalue" + strSuffix },
            { STR_PARAM + strSuffix + "." + "eventaspectix",
                "eventaspectix" + strSuffix }
         };
	}
	private String[][] getOuterSelect( String strSuffix) {
		return new String[][] {
			{ getSubSelectAlias() + "." + "eventaspectkey" + strSuffix, 
                "eventaspectkey" + strSuffix },
			{ getValueStr( strSuffix)[0], 
                "eventaspectvalue" + strSuffix },
			{ getSubSelectAlias() + "." + "eventaspectix" + strSuffix, 
                "eventaspectix" + strSuffix }
		 };
	}

    // FROM part
    private String[] getInnerFrom( String strSuffix, Rdbms rdb) {
        String[] as = { 
                "event evt",
                "vweventdetailvalues " + STR_PARAM + strSuffix };
        return this.addPrefix( rdb, as);
    }
	/**
	 * Returns two entries: the prefixed event table, and the parenthesised subselect aliased
	 * sub_sel. The loop joins every inner-from entry after the first with commas. With the two
	 * current entries, it yields only the prefixed view. strKey must already hold the comparison
	 * text, because it is appended directly after UPPER(edv<suffix>.name). The ") " after it
	 * closes the subselect.
	 */
	private String[] getOuterFrom( 
            String strSuffix, String strKey, Rdbms rdb) {
		String[] as = new String[2];

        String[] asInner = getInnerFrom( strSuffix, rdb);
        StringBuffer sb = new StringBuffer();
        for ( int i = 1; i < asInner.length; i++) {
            sb.append( asInner[i] +
                    (( i < asInner.length - 1) ? ", " : "")) ;
        }

		as[0] = asInner[0];
	
		as[1] =  "(" +
 			"SELECT " + STR_PARAM + strSuffix + "." + "eventix" + " AS eventix" + strSuffix + ", " +
 			STR_PARAM + strSuffix + "." + "name" + " AS eventaspectkey" + strSuffix + ", " +
 			STR_PARAM + strSuffix + "." + "value" + " AS eventaspectvalue" + strSuffix + ", " +
			STR_PARAM + strSuffix + "." + "eventaspectix" + " AS eventaspectix" + strSuffix + " " +
			"FROM " +
            sb.toString() + " " +
			"WHERE " +
            "UPPER(" + STR_PARAM + strSuffix + ".name" + ")"+ strKey + ") " +
			getSubSelectAlias();

		return as;
	}

	private String[] getInnerWhere( String strSuffix, 
            String strKey) {
        // The inner form joins view rows to events on eventix, and keeps only rows whose
        // upper-cased name matches the key comparison.
        String[] as = { 
                "evt" + "." + "eventix" + "=" +
                    STR_PARAM + strSuffix + "." + "eventix",
                "UPPER(" + STR_PARAM+strSuffix+ "." + "name" + ")"+ strKey};
        return as;
	}
	private String[] getOuterWhere( String strSuffix) {
        String[] as = { 
            "evt" + "." + "eventix" + "=" + 
                getSubSelectAlias() + "." + "eventix" + strSuffix };
        return as;
	}

    protected String[][] getSelect() {
        String strSuffix = Alias.getSubAlias( d_strKey);
        return d_bOuterJoin ? 
                getOuterSelect( strSuffix) : 
                getInnerSelect( strSuffix);
    }

	private String[] getFrom( String strSuffix, 
            String strKey,  
            Rdbms rdb) {
        return d_bOuterJoin ? 
                getOuterFrom( strSuffix, strKey, rdb) : 
                getInnerFrom( strSuffix, rdb);
    }
    
	private String[] getWhere( String strSuffix, 
            String strKey) {
        return d_bOuterJoin ? 
                getOuterWhere( strSuffix) : 
                getInnerWhere( strSuffix, strKey);
    }

   	private String[][] getOrder( String strSuffix) {
        return d_bOuterJoin ? 
                getOuterOrder( strSuffix) : 
                getInnerOrder( strSuffix);
    }

	public void addToQuery(
            SqlQuery query , 
            Rdbms rdb,
			int iOrder, 
            boolean bAscending) {

        String strSuffix = Alias.getSubAlias( d_strKey);
        // Upper-cases the key before building the comparison, so it matches the UPPER(name) used
        // on the column side.
        String strKey = rdb.getStringCompare( d_strKey.toUpperCase());

        String[][] astr = getSelect();
		query.addSelect( astr);

        String[] as = this.getFrom( strSuffix, strKey, rdb);

        String strOuterFrom = null;
        // In the outer form, fills the database's LEFT join template with the subselect ({0}) and
        // the eventix join condition ({1}), and puts the event table in front of it. The join
        // condition therefore sits in the join, not in the WHERE clause.
        if ( d_bOuterJoin) {
            String[] asOuter = getOuterWhere( strSuffix);
            strOuterFrom = 
                as[0] + " " +
                MessageFormat.format(
                        GrainCore.getJoin( rdb, "LEFT"),
                        as[1],
                        asOuter[0]);
        }

		query.addFrom( as, strOuterFrom);
				
		// The inner form has no join clause, so its join and key filter must be added as WHERE
		// conditions.
		if ( ! d_bOuterJoin) {
            String[] asInner = getInnerWhere( strSuffix, strKey);
            query.addWhere( asInner);
        }

		query.addGroupBy( getSecondColumn( astr));

        if ( iOrder >= 0) { 
            String[][] astrOrder = getOrder( strSuffix);
            query.addOrderBy( getSecondColumn( astrOrder), iOrder, bAscending);
        }
	}
    public String getSieveParameter() {
        // The sieve parameter name is sv_edv followed by the key's suffix.
        return "sv_" + STR_PARAM + Alias.getSubAlias( d_strKey);
    }
    public void addSieveToQuery(
            SqlQuery query, Rdbms rdb, String strOperator) {
        String strSuffix = Alias.getSubAlias( d_strKey);
        // Applies the sieve operator to the same value expression that the current join form
        // selects.
        String[] as = getValueStr( strSuffix);
        query.addWhere( new String[] { 
            GrainCore.getConditionQuery( rdb, query, as, strOperator) });
    }

	public int fillCell(
			ReportTable rep, 
			int row, 
			int col, 
			List lstData, 
			Arguments parms, 
			String key,
			Arguments extraTableParms) {

        int ix = 0;
        // The columns arrive in select order: aspect key, value, aspect index.
        String strStaticKey = (String) lstData.get( ix++);
        String strSliced = (String) lstData.get( ix++);
        Number numEventdetailix = (Number) lstData.get( ix++);

        // A link series entry "key=aspect" is added only when both key and value are present. In
        // the outer form, both can be null for events without the aspect.
        if ( strStaticKey != null && strSliced != null) {
            Aspect asp = new Aspect( strSliced);
            updateLinkSerie( parms, STR_PARAM, 
                    strStaticKey + "=" + asp.toString(), numEventdetailix);
        }
		rep.setElement( row, col, Aspect.createAspect( strSliced));
		return 1;
	}

	/**
  	 * Fill cube for mining
	 */
	public final void fillCube(
		List lstData, 
		Cube.Position pos, 
		Cube.Value val, 
		Arguments param) { 

        int ix = 0;
        // Skips the key column, because the cube position uses only the value.
        ix++;
        String strSliced = (String) lstData.get( ix++);

        Aspect asp = new Aspect( strSliced);
        pos.add( asp.toString());
	}

    public String getKey() {
        return d_strKey;
    }
}
