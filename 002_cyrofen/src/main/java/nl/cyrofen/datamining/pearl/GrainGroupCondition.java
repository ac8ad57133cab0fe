/*
 * Restricts event queries to members of given groups, chosen either by a positive group index or
 * by a list of group names. The index path compares "groupix" with a fixed number, joining the
 * member table normally or the group table in threshold mode. The name path, outside threshold
 * mode, merges each name into per-column where-group state held on the SqlQuery: plain names are
 * ORed as upper-case name comparisons, while names with a leading "!" (or all names, when the
 * match is negative) are ANDed as NOT EXISTS subqueries. Subclasses supply the member table suffix
 * and the index column.
 */
package nl.cyrofen.datamining.pearl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.cyrofen.rdbms.Rdbms;

public abstract class GrainGroupCondition extends GrainGemCondition
{

   


    /**
     * Dimension stem used for table names, aliases and the where-group key.
     */
    String         d_strW = null;
    List           d_lstGroupnames = null;
    /**
     * A value above zero selects the index path in addToQuery, which then ignores the names.
     */
    int            d_iWix = 0;
    /**
     * Copied onto the query only while addToQueryByNames builds its clauses, then reset to false.
     */
    boolean        d_bConditionFromPearl = false;
     

    /**
     * A null name yields a null list, so addToQuery then adds nothing.
     */
    public GrainGroupCondition(String strW, String strGroupName)
    {
        super(strW);
        
        d_strW = strW;
        d_lstGroupnames = createGroupnameList(strGroupName);
    }

    public GrainGroupCondition(String strW, List lstGroupName)
    {
        super(strW);
        
        d_strW = strW;
        // The caller's list is kept as is and read later by addToQuery and toDesc.
        d_lstGroupnames = lstGroupName;
    }

    public GrainGroupCondition(String strW, int iWix, String strGroupName)
    {
        super(strW);
        
        d_strW = strW;
        d_iWix = iWix;

        // With iWix <= 0 the names stay null. addToQuery then adds nothing.
        if (d_iWix > 0)
        {
            d_lstGroupnames = createGroupnameList(strGroupName);
        }
    }    
    
    public void setConditionFromPearl(boolean b)
    {
	this.d_bConditionFromPearl = b;
    }
    
    protected void setMatchNegative(boolean bMatchNegative)
    {
	// Inverts every name's match; a leading "!" on a single name inverts it once more.
	d_bMatchNegative = bMatchNegative;
    }


    abstract String getMemberTable();
    abstract String getColumnIx();


    public String toDesc()
    {
        String str = Util.createCSV(getGroupnames());
        // Names are listed as CSV after "=" or "!=", wrapped in "condition(group_...)".
        return "condition(group_" + super.toDesc() + (d_bMatchNegative?"!=":"=") + str + ")";
    }

    
    protected List getGroupnames()
    {
        if (d_lstGroupnames == null)
        {
            // Index-only conditions have no names, so an empty list stands in for toDesc.
            return new ArrayList();
        }

        return d_lstGroupnames;
    }

    protected String getDimension()
    {
        return d_strW;
    }

    /**
     * Accepts strW unchanged when valid; otherwise trims it, strips one "group_" prefix and checks
     * again, e.g. " group_abc " gives "abc" if that is valid, else null.
     */
    static String getW(String strW)
    {
        String strRet = strW;
        if (null != strRet)
        {
            if (!Alias.isW(strRet))
            {
                strRet = strRet.trim();
                if (strRet.startsWith("group_"))
                {
                    strRet = strRet.substring("group_".length()).trim();
                }
                if (!Alias.isW(strRet))
                {
                    strRet = null;
                }
            }
        }
        return strRet;
    }

      /**
       * Null input gives null, which addToQuery treats as "no name filter"; otherwise a
       * one-element list that can still be added to.
       */
      protected static List createGroupnameList(String strGroupName)
      {
          List lstGroupName = null;
          if (null != strGroupName)
          {
              lstGroupName = new ArrayList();
              lstGroupName.add(strGroupName);
          }
          return lstGroupName;
      }

    public void addToQuery(
            SqlQuery query,
            Rdbms rdbms, 
            int iOrder, 
            boolean bDescending)
    {
        if (d_iWix > 0)
        {
            addToQueryByIx(query, rdbms);
        } 
        else if (null != d_lstGroupnames)
        {
            addToQueryByNames(query, rdbms);
        }
    }

    protected void addToQueryByNames(
            SqlQuery query,
            Rdbms rdbms
            )
    {
        String strDebugInfo = null;
        query.setConditionFromPearl(d_bConditionFromPearl);
        String[] astrWhere = null;
        if (!query.isThreshold())
        {
            // The names are merged into the query's where-group state first, then the member and
            // group tables are joined for the clauses built from it.
            processWhereNonTreshold(rdbms, getPrefix(rdbms), query, d_strW, d_lstGroupnames);
            astrWhere = getWhere(rdbms, getPrefix(rdbms), d_strW, strDebugInfo, d_lstGroupnames);
	    String[] astrFrom = getFromNonTreshold(d_strW); 
	    query.addFrom(addPrefix(rdbms, astrFrom));
        }
        else 
        {
            astrWhere = getWhere(rdbms, getPrefix(rdbms), d_strW, strDebugInfo, d_lstGroupnames);
        }
        query.addWhere(astrWhere);
        query.setConditionFromPearl(false);
    }


    protected void addToQueryByIx(
            SqlQuery query,
            Rdbms rdbms
            )
    {

        // Example with W "abc" and index 7: the non-threshold where is "<mem>.abcgroupix=7" plus
        // the event-to-member join; threshold mode filters "<grp>.abcgroupix=7" on the group table
        // only.
        String strTable = getMemberTable();
        String strIx = getColumnIx();
        
        String astrFrom[] = { d_strW + strTable + " " + Alias.getMem(d_strW)};
        String astrFrom2[] = { d_strW + "group" + " " + Alias.getGrp(d_strW)};
        String astrWhere[] = { "evt." + d_strW + strIx + "=" + Alias.getMem(d_strW) + "." + d_strW + strIx,
                               Alias.getMem(d_strW) + "." + d_strW + "groupix" + "=" + d_iWix };
        String astrWhere2[] = { Alias.getGrp(d_strW) + "." + d_strW + "groupix" + "=" + d_iWix };

        query.addFrom(addPrefix(rdbms, (!query.isThreshold() ? astrFrom : astrFrom2)));
        query.addWhere(!query.isThreshold() ? astrWhere : astrWhere2);
    }
    
   
    protected String getExistsStr(
            String            strPrefix,
            String            strW,
            String            strValueToCompare,
            String            strOperator,
            String            strValue,
            boolean           bNegative)
    {
        // A null operator counts as empty text, so strValue must then carry the whole comparison.
        if (strOperator == null)
        {
            strOperator = "";
        }
        
        
        String strPrefix1 = Alias.getMem(strW);
        String strPrefix2 = Alias.getGrp(strW);
        String strW1 = Alias.getNormalizedW(strW);
        String strTable = this.getMemberTable();
        String strIx = this.getColumnIx();
        // Subquery aliases end in "2" so they differ from the outer member and group aliases; the
        // subquery is tied to the outer row through "evt".
        String str = "EXISTS ( SELECT 1 FROM " + strPrefix + strW1 + "group" + " " + 
                    strPrefix2 + "2, " +  strPrefix + strW1 + strTable + " " + strPrefix1 + "2 " +
                    " WHERE " + strPrefix1 + "2." + strW1 + strIx + "=" + 
                    "evt." + strW1 + strIx +
                " AND " + strPrefix2 + "2." + strW1 + "groupix" + "=" + strPrefix1 + "2." + strW1 + "groupix" +
                " AND " + 
                strOperator + strValue + " )";
        if (bNegative)
            str = "NOT " + str;
        
        return str;
    }

    protected void processWhereNonTreshold(
        Rdbms rdbms,
        String strPrefix,
        SqlQuery query,
        String strW,
        List lstGroups)
    {
        String strTable = this.getMemberTable();
        String strIx = this.getColumnIx();
        
        String strPrefix1 = Alias.getMem(strW);
        String strPrefix2 = Alias.getGrp(strW);
        String strW1 = Alias.getNormalizedW(strW);
	Iterator it = lstGroups.iterator();

	// State key is the raw dimension plus "--" plus the index column; the array holds dimension,
	// index column, the OR text and the NOT text.
	String strClmName = strW + "--" + strIx;
	String[] astrStr = query.getWhereGroups(strClmName);
	// Created and registered only once per key; the same array is updated below, so later
	// conditions on the same column add to it.
	if (null == astrStr)
	{
		astrStr = new String[4];
		astrStr[0] = strW;
    		astrStr[1] = strIx;
    		astrStr[2] = null;
    		astrStr[3] = null;
		query.setWhereGroups(strClmName, astrStr);
	}
	String strOr = astrStr[2];
	String strNot = astrStr[3];
        while (it.hasNext())
        {
            String str3 = ""+it.next();
            str3 = str3.trim();
            String strW3 = str3.toUpperCase();
            
            boolean bNegative = d_bMatchNegative;
            if (str3.startsWith("!"))
            {
                // The name is upper-cased before "!" is removed, and each "!" flips the sign set
                // by d_bMatchNegative.
                strW3 = strW3.substring("!".length());
                bNegative = !bNegative;
            }
            if (bNegative)
            {
                // Excludes a member when any group with that name contains it; the subquery is
                // tied to the outer member alias rather than to "evt".
                String str2 = " ( NOT EXISTS ( SELECT 1 FROM " + strPrefix + strW1 + "group" + " " +
                        strPrefix2 + "2, " +  strPrefix + strW1 + strTable + " " + strPrefix1 + "2 " +
                        " WHERE " + strPrefix1 + "2." + strW1 + strIx + "=" + 
                        strPrefix1 + "." + strW1 + strIx +
                        " AND " + strPrefix2 + "2." + strW1 + "groupix" + "=" + strPrefix1 + "2." + strW1 + "groupix" +
                        " AND " + "UPPER(" + strPrefix2 + "2." + strW1 + "groupname)" + 
                        rdbms.getStringCompare(strW3.toUpperCase()) + " ) )";
                strNot = concat(strNot, " AND ", str2);
            }
            else
            {
                // Positive names become alternatives, e.g. names "a" and "b" give two
                // UPPER(groupname) comparisons joined by " OR ".
                String str2 = "UPPER(" + strPrefix2 + "." + strW1 + "groupname)" + 
                     rdbms.getStringCompare(strW3.toUpperCase());
                strOr = concat(strOr, " OR ", str2);
            }
        }
	astrStr[2] = strOr;
	astrStr[3] = strNot;
    }
    
    protected String[] getFromNonTreshold(String strW)
    {
        String strTable = this.getMemberTable();
        String strPrefix1 = Alias.getMem(strW);
        String strPrefix2 = Alias.getGrp(strW);
        String strW1 = Alias.getNormalizedW(strW);
        // Only the member and group tables with their aliases; no join condition is added here.
        String astrRet[] = { strW1 + strTable + " " + strPrefix1, strW1 + "group" + " " + strPrefix2 };
        return astrRet;
    }

    /**
     * A null strAll gives just strNext; concat("x", " OR ", "y") gives "x OR y".
     */
    private static String concat(String strAll, String strConcatenator, String strNext)
    {
        StringBuilder sb = new StringBuilder();
	if (null != strAll)
	{
	    sb.append(strAll).append(strConcatenator);
	}
	sb.append(strNext);
	return sb.toString();
    }
    protected String getValueToCompare(String strW)
    {
        // Uses the same "2"-suffixed group alias as the subqueries of getExistsStr.
        return "UPPER(" + Alias.getGrp(strW) + "2." + Alias.getNormalizedW(strW) + "groupname)";
    }
            
}
