/*
 * Describes one "where"-style detail (platform, origin or target): a table stem such as "platform"
 * and an alias parameterise every SQL fragment. addToQuery groups events by the stem's index
 * column and adds the stem and platformtype joins only when sorting. A per-row template returns
 * name, type name and index, which getPlatform renders as "name" or "name (type)"; getAtom builds
 * the same text in SQL. GenericPlatformConditionData filters on that rendered text, and three
 * nested subclasses fix the stem and alias for origin, platform and target.
 */
package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Captures variation among the chores of <i>where, whereto, wherefrom</i>.
 */
public class GrainGemPlatform extends GrainGemDetail implements Atom {
	
	/**
	 * The table stem and alias are stored so create and the hook methods can rebuild the same
	 * fragments after construction.
	 */
	String d_strW = null;
	String d_strAlias = null;

public GrainGemPlatform(final String strDesc, final String strHeader, final String strX, final String strAliasX) {
	super(	strDesc,
	  		"" + strHeader,			
	  		getSelect(strAliasX, strX),
	  		getExpand(strAliasX, strX));
	d_strW = strX;
	d_strAlias = strAliasX;
	}
public final Grain create(final Parameters arguments) {
	GrainCore.checkSize(arguments, false, 0, 0);
	// Passes the arguments to GrainCore.checkSize with limits 0 and 0, then copies this grain's
	// description, header, stem and alias into a new instance.
	return new GrainGemPlatform(
					super.getDescription(), 
					super.getColumnHeader(),
					d_strW,
					d_strAlias);
	}
/**
 * With stem "platform" and alias "plfdet" this yields "SELECT  plfdet.platformname
 * platformname,plfdettype.platformtypename platformtype,plfdet.platformix platformix FROM
 * {0}platform plfdet,{0}platformtype plfdettype WHERE  plfdet.platformix={1} AND
 * plfdet.platformtypeix=plfdettype.platformtypeix".
 */
protected static String getExpand(final String strAliasX, final String strX) {
	String s = "SELECT  ";	
	s += strAliasX  + "." + strX + "name";
	s += " ";
	s += strX + "name" + "," ;
	s += strAliasX + "type" + ".platformtypename"  ;
	s += " ";
	s += strX + "type" + "," ;
	s += strAliasX  + "." + strX + "ix";
	s += " ";
	s += strX + "ix";
	s += " FROM ";

	s += " ";
	s += "{0}" + strX + " ";
	s += strAliasX  + ",";
	s += "{0}" + "platformtype" + " ";
	s += strAliasX + "type" ;

	s += " WHERE ";
	s += " ";
	s += strAliasX  + "." + strX +"ix=" + "{1}" ;

	s += " AND ";
	s += " ";
	s += strAliasX  + "." +  strX +"typeix=" + strAliasX + "type.platformtypeix" ;
	return s + "";
	}
protected static String[][] getSelect(final String strAliasX, final String strX) {
	return new String[][] {
		{ "evt." + strX + "ix",
		  strX + "ix" },
		};
	}
protected List getDefaultData(final List header) {
	// Matches the template's name, type and index columns; the type "-" makes getPlatform show the
	// bare "XXX" name.
	return createList( new Object[] {
		"XXX",
		"-",                                                           
		header.get(0)
		} );
	}
static String[] getDetailFrom(final String strX, final String strAliasX) {
	return new String[] { strX     + " " + strAliasX, 
					      "platformtype " + strAliasX + "type"
					    };
	}
/* hook */ String[] getDetailFrom() {
	return getDetailFrom(d_strW, d_strAlias);
	}
static String[] getDetailWhere(final String strX, final String strAliasX) {
	return new String[] {
		"evt." + strX + "ix=" + strAliasX + "." + strX + "ix", 
	 	
	 	strAliasX + "." + strX + "typeix=" + strAliasX + "type" + ".platformtypeix",
	 	};
	}
/* hook */ String[] getDetailWhere() {
	return getDetailWhere(d_strW, d_strAlias);
	}
public void addToQuery(SqlQuery     d_query, 
					   Rdbms        rdbms, 
					   int          indexSort, 
					   boolean      bDescending) {
	String select[][] = getSelect();
	d_query.addSelect(select);
	d_query.addFrom(addPrefix(rdbms, PearlGem.FROM_EVENT));
	d_query.addGroupBy(getSecondColumn(select));
	// Detail joins and sort columns are added here only when no threshold applies; the threshold
	// case adds them after addThresholdCommons.
	if (indexSort >= 0 && !d_query.isThreshold()) {
		final String[] arrFrom = getDetailFrom();
		final String[] arrWhere = getDetailWhere();
		final String[] arrColumnDetail = { 
			d_strAlias   + "." + d_strW    + "name",
			d_strAlias + "type" + ".platformtypename"
			};
		d_query.addFrom(addPrefix(rdbms, arrFrom));
		d_query.addWhere(arrWhere);
	
		d_query.addGroupBy(arrColumnDetail);
	
		d_query.addOrderBy(arrColumnDetail, indexSort, bDescending);
		}
	String[][] arrOrderDetail = indexSort < 0 ? null :
 		new String[][] { 
	  		{ d_strAlias   + "." + d_strW    + "name",        d_strW    + "name" }, 
	  		{ d_strAlias + "type" + ".platformtypename", "platformtypename" }, 
	  		};
	// Unlike the period grain, this passes its detail joins to the threshold setup as well.
	addThresholdCommons(d_query, 
						rdbms, 
						"evt." + d_strW + "ix", 
						getDetailFrom(), 
						getDetailWhere(), 
						select,
						arrOrderDetail);
	if (indexSort >= 0 && d_query.isThreshold()) {
		d_query.addFrom(addPrefix(rdbms,getDetailFrom()));
		d_query.addWhere(getDetailWhere());
		d_query.addGroupBy(new String[] {arrOrderDetail[0][0], arrOrderDetail[1][0]});
		d_query.addOrderBy(new String[] {arrOrderDetail[0][1], arrOrderDetail[1][1]}, indexSort, bDescending);
		}	
	}
public String getSieveParameter() {
	// With alias "plfdet" the parameter name is "sv_plfdet".
	return "sv_" + d_strAlias;
	}
final ConditionData getConditionData(final String value) {
	return new GenericPlatformConditionData(d_strW, d_strAlias, value); 
	}
public int fillCell(ReportTable          tableLeaves, 
		  			int                  row,
					int                  column,
					List                 data,
					final Arguments      arguments,
					String               startRow,
					final Arguments      argumentsWithStart) {
	int idx=0;
	final String strRaw     = (String) data.get(idx++);
	final String strType    = (String) data.get(idx++);
	final Number index  = (Number)data.get(idx++);
	
	// Index and rendered name feed the link for this alias before the cell text is set.
	final String strDetail = getPlatform(strRaw, strType);
	
	updateLink(arguments, 
			   d_strAlias, 
			   strDetail, 
			   index);
	tableLeaves.setElement(row, column, ReportFactory.createText(strDetail));
	return 1;			
	}
/**
 * For example "alpha" with type "beta" gives "alpha (beta)", and with type "-" gives "alpha"; a
 * null type is not "-", so it gives "alpha (null)".
 */
static String getPlatform(final String strValue, final String strType) {
	return  ""	+ strValue 
				+ ("-".equals(strType) ? "" : " (" + strType + ")") 
				+ "" ;
		}
/**
 * Reads only the name and type; the index at position 2 is not used for the cube position.
 */
public final void fillCube(final List data, final Cube.Position position, final Cube.Value cubeValue, final Arguments argumentsWithStart) {
	int idx=0;
	position.add(getPlatform((String)data.get(idx++), (String)data.get(idx++)));	    	
	}
public String getAtom(Rdbms rdbms) {
	// Reproduces getPlatform in SQL with the database's concatenation operator and literals, so
	// server-side values match the rendered cell text.
	return "CASE " +  d_strAlias + "type" + "." + "platformtypename" + " "
		   + "WHEN '-' THEN " +  d_strAlias + "." + d_strW + "name" + " "
		   + "ELSE " +  d_strAlias + "." + d_strW + "name" + rdbms.getConcatenate() +  rdbms.createStringLiteral(" (") +  rdbms.getConcatenate() 
		   + d_strAlias + "type" + "." + "platformtypename" +  rdbms.getConcatenate() +  rdbms.createStringLiteral(")")
		   + " END"
		   + "";
	}
static class GenericPlatformConditionData extends ConditionData {
	String d_strW = null;
	String d_strAlias = null;
public GenericPlatformConditionData(final String strX, final String strAliasX, final String value) {
	super(GrainGemDetail.getNonNull(value, "*"));
	d_strW = strX;
	d_strAlias = strAliasX;
	}

public String getDesc() {return "detail_wherefrom";}
public String getSingleClause(SqlQuery query, 
					 Rdbms rdbms, 
					 final GrainGemCondition gemCondition, 
					 String value) {
	// Adds the stem and platformtype joins for each clause, using the static fragments built from
	// this condition's own stem and alias.
	query.addFrom(gemCondition.addPrefix(rdbms, GrainGemPlatform.getDetailFrom(d_strW, d_strAlias)));
	query.addWhere(GrainGemPlatform.getDetailWhere(d_strW, d_strAlias));
	final String[] arrName = { d_strAlias   + "." + d_strW + "name"};
	final String[] arrN2TName = { 
		d_strAlias   + "." + d_strW + "name", 
		rdbms.createStringLiteral(" ("), 
		d_strAlias + "type" + ".platformtypename", 
		rdbms.createStringLiteral(")")};
	// strN matches the bare name and strT the name joined with " (", the type and ")", the same
	// two forms getPlatform produces.
	final String strN = GrainCore.getConditionQuery(rdbms, query, arrName, value);
	final String strT = GrainCore.getConditionQuery(rdbms, query, arrN2TName, value);
			   
	// The type "-" selects the name-only match; any other type selects the full form, so a filter
	// value is compared with the same text the report shows.
	String strClause = "((" 	+ d_strAlias + "type" + ".platformtypename"
			   			+ "="  +  rdbms.createStringLiteral("-")
			   			+ " AND " + strN + ") " 
			   			+ "OR " + "(" 
						+ d_strAlias + "type" + ".platformtypename"
						+ "!=" +  rdbms.createStringLiteral("-")
			   			+ " AND " + strT + ")" + ")"
			   			+ "";
	return strClause;
	}

	}
/**
 * Each subclass fixes a stem and alias matching the ones the other platform grains use:
 * origin/orgdet, platform/plfdet, target/tgtdet.
 */
public static class OriginConditionData extends GenericPlatformConditionData {
	static final String STR_W = "origin";
	public OriginConditionData(final String value) {
		super(STR_W, "orgdet", value);
		}
	};
public static class PlatformConditionData extends GenericPlatformConditionData {
	static final String STR_W = "platform";
	public PlatformConditionData(final String value) {
		super(STR_W, "plfdet", value);
		}
	};
public static class TargetConditionData extends GenericPlatformConditionData {
	static final String STR_W = "target";
	public TargetConditionData(final String value) {
		super(STR_W, "tgtdet", value);
		}
	};

}
