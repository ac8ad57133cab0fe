/*
 * Builds a two-level threshold report as SQL arguments for a procedure. getSql returns only the
 * procedure name and appends the generated statements and numbers to the caller's sp_args list.
 * The level-2 statement sums per-minute event counts over a sliding time window for each partition
 * and keeps windows that reach the limit. The level-1 statement then reads rows back from a
 * temporary table by report id. The report id hashes the last load time together with the level-2
 * text, so equal input gives an equal id.
 */
package nl.cyrofen.datamining.pearl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.rdbms.Rdbms;

public class SqlBuilderThreshold implements SqlBuilder {
    
    /**
     * getSql returns this name in place of SQL text; the statements themselves go into sp_args.
     */
    static final String STR_PROC = "ThresholdPackage_fetchThresholdResultSet";
    
    /**
     * Fixed column layout of the level-2 outer select; extendPartitionDims emits every name in
     * this order, with a placeholder for any name not in the partition.
     */
    static final String[] STRARR_DIMS = new String[] { "periodix", "periodgroupix", 
        "objectix", "objectgroupix", "eventtypeix", "eventtypegroupix", "sourceix", "sourcegroupix", "platformix", 
        "platformgroupix", "targetix", "targetgroupix", "originix", "origingroupix", "eventmainclass", "eventclass", 
        "successclassix", "platformname", "platformtypeix", "logonname", "realname", "originname", 
        "origintypeix", "objecttypeix", "objectpath", "objectname", "targetname", "targettypeix" };
    
    /**
     * Matches a comma-list item ending in the alias evt, e.g. "events evt"; a dot right after evt,
     * as in evt.x, prevents a match, so column references are untouched.
     */
    static final String STR_REGEX_EVT = "[^,]+\\s+evt([^\\.]|$)";
    
    int dLevel;
    
    /**
     * Caller-owned list; each getSql call appends four values in a fixed order and removes
     * nothing.
     */
    List sp_args;
    
    /**
     * Part of the report id hash; without the argument it is the construction time to the second,
     * so builders made at different seconds give different ids for the same SQL.
     */
    String strLastLoadTime;
    
    /* (non-Javadoc)
     * @see nl.cyrofen.datamining.pearl.SqlBuilder#setBuilder(nl.cyrofen.datamining.pearl.SqlBuilder)
     */
    public void setBuilder(SqlBuilder builder) {
        
        
    }

    public SqlBuilderThreshold(Arguments arguments, List sp_args) {
        this.strLastLoadTime = arguments.getValue("KEY_THRESHOLD_LAST_LOAD_TIME");
        if(this.strLastLoadTime==null)
            this.strLastLoadTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format( new java.util.Date() );
        this.dLevel = arguments.getIntValue("dLevel");
        this.sp_args = sp_args;
    }
  
    public String getSql(SqlQuery query, Arguments pinnacleArgs, Rdbms rdbms) {
        
        StringBuffer sb = new StringBuffer();
        
	    String strDimsAspects = query.getThresholdClause(Grain.Threshold.KEY_THRESHOLD_PARTITION_ASPECT).get("", ",");
	    String strDimsAspectsNoPr = query.getThresholdClause(Grain.Threshold.KEY_THRESHOLD_PARTITION_ASPECT_ALIAS).get("", ",");
	    String strDimsAspectsNoPrNoDot = query.getThresholdClause(Grain.Threshold.KEY_THRESHOLD_PARTITION_ASPECT_GROUPBY).get("", ",");
        String strDims = query.getThresholdClause(Grain.Threshold.KEY_THRESHOLD_PARTITION_DIM).get("", ",");
        strDims = strDims==null?"":strDims;
	    // Strips table prefixes, e.g. "evt.objectix,obj.objectname" becomes "objectix,objectname".
	    String strDimsNoPr = replacePrefixes(strDims, "");
	    String strDimsNoPrNoDot = strDims;
	    
	    // append aspects to dimension list
        if( strDimsAspects!=null   && 
            strDimsAspectsNoPr!=null  && 
            strDimsAspectsNoPrNoDot!=null ) {
            
		    // Aspects are added only when all three forms exist, keeping the three lists aligned;
		    // at most seven are taken.
		    StringBuffer sbDimsAspects = new StringBuffer(strDims);
            appendAspects(sbDimsAspects, strDimsAspects);
            strDims = sbDimsAspects.toString();
            
            StringBuffer sbDimsAspectsNoPr = new StringBuffer(strDimsNoPr);
            appendAspects(sbDimsAspectsNoPr, strDimsAspectsNoPr);
            strDimsNoPr = sbDimsAspectsNoPr.toString();
            
            StringBuffer sbDimsAspectsNoPrNoDot = new StringBuffer(strDimsNoPrNoDot);
            appendAspects(sbDimsAspectsNoPrNoDot, strDimsAspectsNoPrNoDot);
            strDimsNoPrNoDot = sbDimsAspectsNoPrNoDot.toString();
        }
        
        // temp table name
        String strCatalog = pinnacleArgs==null?"GEM":pinnacleArgs.getValue("GEMCatalog")==null?"GEM":pinnacleArgs.getValue("GEMCatalog");
        String strTmpTableName = rdbms==null?"TMPTHRESHOLD_WINDOWS":rdbms.getTempTableName(strCatalog, "TMPTHRESHOLD_WINDOWS");
        
        // mindim
        String strMindimTable = getMindim(query);
        String strJoinTables = query.getThresholdClause(Grain.Threshold.KEY_THRESHOLD_JOINTABLES).get("", ", ");
        if(strJoinTables!=null) {
            // Removes the item aliased evt and then doubles single quotes, like the other text
            // embedded in the level-2 statement.
            strJoinTables = replace( strJoinTables, STR_REGEX_EVT, "" );
            strJoinTables = strJoinTables.replaceAll("'", "''");
            if( strMindimTable != null ) {
                // If the pattern was present, the mindim table is now in the join list, so it is
                // cleared to avoid naming it twice in FROM.
                strJoinTables = replace(strJoinTables, GrainCore.MINDIM_PATTERN, strMindimTable);
				if (strJoinTables.indexOf(strMindimTable) >= 0)
					strMindimTable = null;
            }
        }
        SqlClause condClause = query.getThresholdClause(Grain.Threshold.KEY_THRESHOLD_CONDITION);
        SqlClause joinCondClause = query.getThresholdClause(Grain.Threshold.KEY_THRESHOLD_JOIN_CONDITION);
        // Merges the plain conditions into the join conditions so that both form one AND-joined
        // WHERE; this changes the clause object the query returned.
        joinCondClause.combine(condClause);
        String strJoinConditions = joinCondClause.get("", " AND ");
        strJoinConditions = strJoinConditions!=null?strJoinConditions.replaceAll("'", "''"):strJoinConditions;
        
        // get final select, from, where, groupby and orderby clauses
        String strWhole = query.getSelect();
        String strWhole1 = query.getFrom();
        // In the final FROM the evt table becomes the temporary table, still aliased evt, so evt
        // columns resolve against it.
        strWhole1 = replace(strWhole1, STR_REGEX_EVT, strTmpTableName + " " + "evt" + " ");
        String strWhole2 = query.getWhere();
        strWhole2 = strWhole2!=null?strWhole2.replaceAll("'", "''"):strWhole2;
        String strWhole3 = query.getGroupBy();
        String strWhole4 = query.getOrderBy();
        String strWhole5 = query.getThresholdClause(Grain.Threshold.KEY_THRESHOLD_LEVEL_2_ORDERBY).get("", ",");
        String strWhole6 = query.getThresholdClause(Grain.Threshold.KEY_THRESHOLD_LEVEL_1_INNER_SELECT).get("", ",");
        String strWhole7 = query.getThresholdClause(Grain.Threshold.KEY_THRESHOLD_LEVEL_1_OUTER_SELECT).get("", ",");
        String strWhole8 = query.getThresholdClause(Grain.Threshold.KEY_THRESHOLD_LEVEL_1_OUTER_GROUP).get("", ",");
        
        // Three nested selects: evdm sums counts per partition and minute, the middle one adds a
        // window sum, and the outer one keeps windows at or above the limit. The ORDER BY turns
        // each minute into seconds since 1970, and the range then spans period*60-1 seconds after
        // it, e.g. period 5 gives 299, covering five one-minute rows. $REPORTID$ is filled in
        // later because the id hashes this text.
        sb.append("SELECT $REPORTID$")
   
          .append(", all_win.from_time")
          .append(", all_win.eventcount_window")
		  .append(", all_win.row_count, ")
          .append(extendPartitionDims(strDimsNoPr, strDimsAspectsNoPr))
          .append(",0 as timezoneix")          
          
          .append(" FROM ( SELECT ")
       
          .append(strDimsNoPr)
          .append(", evdm.eventtimestamp_min from_time")
          .append(", evdm.row_count")
          .append(", SUM( evdm.eventcount_min )") 
          .append(" OVER( PARTITION BY ")
          .append(strDimsNoPr)
          .append(" ORDER BY ( ")
          .append("(((DAYS(evdm.eventtimestamp_min) - DAYS( ''1970-01-01'' ))* 24 + HOUR(evdm.eventtimestamp_min)) * 60 + MINUTE(evdm.eventtimestamp_min)) * 60") // seconds from 1970-01-01
          .append(" )")
          .append(" RANGE BETWEEN CURRENT ROW") 
          .append(" AND ")
          .append(query.getThresholdPeriod() * 60 - 1) // the last second
          .append(" FOLLOWING ) eventcount_window")
       
          .append(" FROM (SELECT /*+ USE_NL(evt) */ ")
          .append(strDims)
          .append(", evt.eventtimestamp_min")
          .append(", SUM (evt.eventcount_min) eventcount_min")
		  .append(", SUM (evt.row_count) row_count")
          .append(" FROM ")
          .append(strMindimTable!=null?strMindimTable:"")
          .append((strMindimTable!=null&&strJoinTables!=null&&strJoinTables.length()>0)?",":"")
          .append(strJoinTables!=null?strJoinTables:"")
          .append(strJoinConditions!=null?" WHERE ":"")
          .append(strJoinConditions!=null?strJoinConditions:"")
          .append(" GROUP BY ")
          .append(strDimsNoPrNoDot)
          .append(", evt.eventtimestamp_min")
          .append(") evdm")
       
          .append(") all_win")
       
          .append(" WHERE all_win.eventcount_window >= ")
          .append(query.getThresholdLimit())
       
          .append(" ORDER BY ")
          .append(strDimsNoPr)
          .append(", all_win.from_time");
                                       
        String strLevel2 = sb.toString();
        sb.delete(0, sb.length());
        
        // String.hashCode is stable for equal input and may be negative; only the first
        // placeholder is replaced.
        int iReportId = new StringBuffer().append(strLastLoadTime).append(strLevel2).toString().hashCode();
        strLevel2 = strLevel2.replaceFirst("\\$REPORTID\\$", String.valueOf(iReportId));
        
        String strLevel1 =  null;
		
        // dLevel 1 queries the temporary table directly; any other value regroups an inner select.
        if( dLevel == 1 ) {
            sb.append("SELECT ").append(strWhole)
              .append(" FROM ").append(strWhole1)
              .append(" WHERE ").append("evt").append(".reportid = ").append(iReportId)
              .append(strWhole2!=null?" AND ":"")
              .append(strWhole2!=null?strWhole2:"")
              .append(" GROUP BY ").append(strWhole3);
            
            if( strWhole5!=null )
              sb.append(" ORDER BY ").append(strWhole5);
            
            // $PERIOD$ becomes the window length in seconds, e.g. period 10 gives 599, the same
            // value added to sp_args.
            strLevel1 = sb.toString().replaceAll("\\$PERIOD\\$", String.valueOf( query.getThresholdPeriod() * 60 - 1 ));

        } else {
            // The inner select also groups by evt.eventtimestamp; the outer select regroups
            // without it and strips prefixes, since its columns come from dummy_alias.
            sb.append("SELECT ").append(strWhole7)
              .append(" FROM ")
              .append("( SELECT ").append("evt").append(".eventtimestamp, ")
              .append(strWhole6)
              .append(" FROM ").append(strWhole1)
              .append(" WHERE ").append("evt").append(".reportid = ").append(iReportId)
              .append(strWhole2!=null?" AND ":"")
              .append(strWhole2!=null?strWhole2:"")
              .append(" GROUP BY ").append(strWhole3).append(", ").append("evt").append(".eventtimestamp")
              .append(") dummy_alias")
              .append(" GROUP BY ").append(replacePrefixes(strWhole8, ""))
              .append(" ORDER BY ").append(replacePrefixes( checkDefaultSorting(strWhole4), ""));
            
            strLevel1 = sb.toString();
        }
        
        // The order is level-2 SQL, level-1 SQL, window seconds, then report id.
        sp_args.add(strLevel2);
        sp_args.add(strLevel1);
        sp_args.add( new Integer( query.getThresholdPeriod() * 60 - 1 ) );
        sp_args.add( new Integer( iReportId ) );
        
        return STR_PROC;
    }
  
    public String getSql(SqlQuery query, Rdbms rdbms) {
        
        return getSql(query, null, rdbms);
    }
    
    /**
     * Returns the attention mindim table if one is found, otherwise the first
     * event mindim table.
     *
     * @param query the query
     * @return the mindim table name
     */
    private String getMindim(SqlQuery query) {
        
        String strAllTables = query.getThresholdClause( Grain.Threshold.KEY_THRESHOLD_MINDIM_TABLE ).get("", ",");
        String strTable = null;
        String strEvtTable = null;
        
        if(strAllTables==null) {
            strTable = null;
            
        } else {
        
            // The first event_mindim item is remembered, but the first attention_mindim item wins
            // and stops the scan, e.g. "a.event_mindim, b.attention_mindim" yields
            // b.attention_mindim; an empty clause yields null.
            for( String strTableDate : strAllTables.split(",")) {
                
                if( strEvtTable == null && strTableDate.trim().indexOf("event_mindim") != -1 ) {
                    strEvtTable = strTableDate.trim();
                    
                } else if (strTableDate.trim().indexOf("attention_mindim") != -1) {
                    strTable = strTableDate.trim();
                    break;
                }                
            }
        }
        
        return strTable != null ? strTable : strEvtTable;
    }
    
    /**
     * With no order, sorts by the threshold alias descending; otherwise appends that key only if
     * no item already starts with the alias, e.g. "name" becomes "name, <alias> DESC".
     */
    private String checkDefaultSorting(String strThresholdOrder) {
        
        if( strThresholdOrder == null ) {
            return new StringBuffer().append(GrainCount.getThresholdAlias()).append(" DESC").toString();
            
        } else {
        
            boolean bFound = false;
        
            for( String str:strThresholdOrder.split(",")) {
            
				if( str.trim().startsWith(GrainCount.getThresholdAlias()) ) {
					bFound = true;
					break;
				}
			}
        
			return bFound ? strThresholdOrder : new StringBuffer().append(strThresholdOrder).append(", ").append(GrainCount.getThresholdAlias()).append(" DESC").toString();
        }            
    }
    
    /**
     * Output is every STRARR_DIMS name, then up to seven aspects, then 0 columns so that exactly
     * seven aspect columns follow.
     */
    private String extendPartitionDims(String strDimsNoPr, String strDimsAspectsNoPr) {
        
        StringBuffer sb = new StringBuffer();
        
        String[] strarrDimsVals = strDimsNoPr.split(",");
        
        for(int idx = 0; idx<STRARR_DIMS.length; idx++) {
            
            // Matching ignores case; missing ix columns become 0, others an empty string written
            // with doubled quotes.
            if(contains(strarrDimsVals, STRARR_DIMS[idx]))
                sb.append(STRARR_DIMS[idx]);
            else
                sb.append(STRARR_DIMS[idx].endsWith("ix")?"0 as ":"'''' as ").append(STRARR_DIMS[idx]);
            
            if(idx<STRARR_DIMS.length-1)
                sb.append(',');
        }
        
        int iAgg = 0;
        
        // iAgg counts the real aspects; the padding loop numbers the rest after them, e.g. iAgg 2
        // runs i from 7 down to 3 and emits aspectix_3 to aspectix_7.
        if(strDimsAspectsNoPr!=null)
            iAgg = appendAspects(sb, strDimsAspectsNoPr);
        
		// represent empty aspect fields
		for (int i = 7; i > iAgg; i--)
			sb.append(",0 as ").append("aspectix_").append(new StringBuffer().append(7-(i-iAgg)+1).toString());
		return sb.toString();
    }
    
    private int appendAspects(StringBuffer sb, String strDimsAspectsNoPr)
    {
        int iAgg;
        String[] strarrDims = strDimsAspectsNoPr.split(",");
		// Items past seven are dropped; the return value is how many were appended.
		iAgg  = strarrDims.length<7?strarrDims.length:7;

		for(int idx=0; idx<iAgg; idx++) {
                
            // No leading comma goes into an empty buffer.
            if(sb.length()>0)
                sb.append(",");
			sb.append(strarrDims[idx]);
		}
        return iAgg;
    }
    
    private boolean contains(String[] strarrDimsVals, String strDim) {
        
        boolean b = false;
        
        for(int idx=0; idx<strarrDimsVals.length; idx++)
            if(strarrDimsVals[idx].toLowerCase().equals(strDim.toLowerCase()))
            {
                b = true;
                break;
            }
        return b;
    }
    
    private String replacePrefixes(String strClause, String strReplaceWith) {
    
        // The greedy pattern removes everything up to the last dot, e.g. "s.evt.objectix" becomes
        // "objectix".
        return replace(strClause, ".*\\.", strReplaceWith);
    }
    
    private String replace(String strClause, String strRegEx, String strReplaceWith) {
    
        StringBuffer sb = new StringBuffer();
        
        // Requires a non-null clause. Each item is trimmed, gets its first match replaced and is
        // dropped if empty; the remaining items are rejoined with a bare comma, e.g. "a.x, b.y"
        // becomes "x,y".
        for( String str:strClause.split(",")) {
            
            String s = str.trim().replaceFirst(strRegEx, strReplaceWith);
            
            if(s.length()>0)
                sb.append(s).append(',');
        }
        
        strClause = sb.toString();
        
        if(strClause.endsWith(","))
            strClause = strClause.substring(0, strClause.length() - 1);
        
        return strClause;
    }
}
