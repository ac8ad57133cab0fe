/*
 * Describes the "when" detail of a mined event: each row is keyed by the event's period index, and
 * the period's timestamp and time zone are looked up through a separate per-row SQL template.
 * addToQuery selects and groups by the index. Only when a sort column is requested does it also
 * join the period and timezone tables, before the threshold setup or after it. getTime reads the
 * row data that template returns, in a fixed column order, and turns it into text; fillCell and
 * fillCube both use it. PeriodConditionData filters events by comparing the period timestamp, in
 * character form, with a text value.
 */
package nl.cyrofen.datamining.pearl;

import java.sql.Timestamp;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerManagerImpl;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

public class GrainGemPeriod extends GrainGemDetail {
public GrainGemPeriod() {
	super("detail_when", "Pearl.w7.period.TODO",
		STR2ARR_SELECT,
		  STR_EXPAND
		);
	}
public final Grain create(final Parameters arguments) {
	// Passes the arguments to GrainCore.checkSize with limits 0 and 0, then returns a fresh
	// instance, because every period grain is built from the same constants.
	GrainCore.checkSize(arguments, false, 0, 0);
	return new GrainGemPeriod();
	}
static final String[][] STR2ARR_SELECT = {
	{ "evt.periodix", "periodix" },
	};
/**
 * {0} takes the table prefix and {1} the period index. The column order (timestamp, zone name, DST
 * zone name, daylight, offset, index) is the order getTime and getDefaultData rely on.
 */
static final String STR_EXPAND = "SELECT  perdet.periodtimestamp periodtimestamp,tz.timezonename tzname,tz.timezonename_dst tznamedst,tz.daylight daylight,tz.offset offset, {1}  periodix FROM  {0}period perdet,{0}timezone tz WHERE  perdet.periodix={1} AND perdet.timezoneix=tz.timezoneix";
protected List getDefaultData(final List header) {
	// Placeholder row with the same six columns as STR_EXPAND, so getTime's casts still hold when
	// no detail row exists; the last slot reuses the header's first entry as the index.
	return createList( new Object[] {
		new Timestamp(0), 
		"XXX", 
		"XXX", 
		new Integer(0), 
		new Integer(0), 
		header.get(0)
		} );
	}
public void addToQuery(SqlQuery     d_query, 
					   Rdbms        rdbms, 
					   int          indexSort, 
					   boolean      bDescending) {
	String select[][] = getSelect();
	d_query.addSelect(select);
	d_query.addFrom(addPrefix(rdbms, PearlGem.FROM_EVENT));
	
	// Groups on the select list so each period index forms one group before any detail columns are
	// added.
	d_query.addGroupBy(getSecondColumn(select));
	
	final String[] arrFrom = { "period perdet", "timezone tz"};
	final String[] arrWhere = 
		 { "evt.periodix=perdet.periodix",  
		   "perdet.timezoneix=tz.timezoneix"};
	// Without threshold handling the joins and sort columns are added before addThresholdCommons;
	// with threshold they are added after it, in the block further down.
	if (indexSort >= 0 && !d_query.isThreshold()) {
		final String[] arrColumnDetail = { 
			"perdet.periodtimestamp",
			"tz.timezonename"
			};
		d_query.addFrom(addPrefix(rdbms,arrFrom));
		d_query.addWhere(arrWhere);
	
		d_query.addGroupBy(arrColumnDetail);
	
		d_query.addOrderBy(arrColumnDetail, indexSort, bDescending);
		}
	// Left null when no sort is requested; it is dereferenced only inside the block below, which
	// checks the same indexSort >= 0 condition.
	String[][] arrOrderDetail = indexSort < 0 ? null :
 		new String[][] { 
	  		{ "perdet.periodtimestamp", "periodtimestamp" }, 
	  		{ "tz.timezonename"       , "timezonename"    }, 
	  		};
	addThresholdCommons(d_query, 
						rdbms, 
						"evt.periodix", 
						null, 
						null, 
						select,
						arrOrderDetail);
	if (indexSort >= 0 && d_query.isThreshold()) {
		d_query.addFrom(addPrefix(rdbms,arrFrom));
		d_query.addWhere(arrWhere);
		// Groups by the column expressions but orders by their aliases, "periodtimestamp" and
		// "timezonename".
		d_query.addGroupBy(new String[] {arrOrderDetail[0][0], arrOrderDetail[1][0]});
		d_query.addOrderBy(new String[] {arrOrderDetail[0][1], arrOrderDetail[1][1]}, indexSort, bDescending);
		}	
	}
public int fillCell(ReportTable          tableLeaves, 
		  			int                  row,
					int                  column,
					List                 data,
					final Arguments      arguments,
					String               startRow,
					final Arguments      argumentsWithStart) {
	 tableLeaves.setElement(row, column, ReportFactory.createText(getTime(data, arguments, argumentsWithStart)));
	 // The cell holds a single text element built from the row data.
	 return 1;
	}
static String getTime(List                      data, 
					  final Arguments           arguments, 
					  final Arguments           argumentsWithStart) {
	// The index walks the row in STR_EXPAND order, so a change to that query's columns must be
	// mirrored here.
	int idx=0;
	Timestamp periodtimestamp = (Timestamp) data.get(idx++);	
	String tzname             = (String   ) data.get(idx++);
	String tznamedst          = (String   ) data.get(idx++);
	Number daylight           = (Number)  data.get(idx++);
	Number offset             = (Number)  data.get(idx++);
	Number index          = (Number)  data.get(idx++);
	String time               = GrainGemEventTimestamp.getTime(daylight, 
															   tzname, 
															   tznamedst, 
															   periodtimestamp, 
															   offset, 
															   argumentsWithStart);
	// fillCube passes null arguments, so only table cells get a link for the "perdet" detail keyed
	// by the period index.
	if(arguments != null) 
		updateLink(arguments, 
				   "perdet", 
				   time, 
				   index);
	return time;
	}
public void fillCube(final List data, final Cube.Position position, final Cube.Value cubeValue, final Arguments argumentsWithStart) {
	position.add(getTime(data,null, argumentsWithStart));
	}
final ConditionData getConditionData(final String value) {
	return new PeriodConditionData(value); 
	}
static class PeriodConditionData extends ConditionData {
public PeriodConditionData(final String value) {
	// The value and the fallback "*" go to getNonNull before being stored.
	super(GrainGemDetail.getNonNull(value, "*"));
	}
public String getSingleClause(SqlQuery query, 
					 Rdbms rdbms, 
					 final GrainGemCondition gemCondition, 
					 String value) {
	final String[] arrFrom = { "period perdet" };
	final String[] arrWhere = { "evt.periodix=perdet.periodix" };
	query.addFrom(gemCondition.addPrefix(rdbms, arrFrom));
	query.addWhere(arrWhere);
	
	
	String str = "";
	// Builds "<timestamp as text> <comparison for value>", so the filter matches the period
	// timestamp's character form rather than the date value.
	str = str + MinerManagerImpl.getSqlToColumn(rdbms.sqlDateToChar("perdet.periodtimestamp"), 
												"perdet.periodtimestamp"); 
	str = str + rdbms.getStringCompare(value);
	return  str + "";
	}

public String getDesc() {return "detail_when";}
	}

}
