/*
 * Builds the group types report from one query to the "groupcnt" miner. createExecReport takes the
 * first result row and, for each entry of STRARR_DIMENSIONS, adds a four-value row through
 * addTableEntry. It then passes the rows to createTable with the two-column layout of
 * createColumnDefinition, and insertRecordInTable reads each row in that same four-value order.
 * The first cell links to the "entities" expert for the dimension. The second links to the
 * "groups" expert with the count, or shows plain text when the count is zero. Any miner or data
 * failure becomes a message on the report instead of a table.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManagerSingleton;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportLinkExt;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Lists the audit group types in a two column table: the first column links to
 * all entities of a group type, the second links to its groups.
 */

public class ExpertDimensions extends ExpertBase
{	public static final String STR_EXPERT = "dimensions";
	public static final String STR_MINER = "groupcnt";
	public static final String STR_NAVIGTITLE = "Group types";

	public String getName () {
		return STR_EXPERT;
	}

	static final String STR_IMAGE_GW = "image.gw";
	static final String STR_CRIPPLE = "DISASTER: AuditGroups configuration is cripple!";

	/**
	 * Two text columns, matching the two cells insertRecordInTable fills per row.
	 */
	public ReportTable createColumnDefinition()
	{
		return createColumnDefinition( new String[][][] {
			{ {"title", "Group type"}, {"unit", ""}, {"type", "TEXT"},  },            // 0
			{ {"title", "#groups"}, {"unit", ""}, {"type", "TEXT"},  },               // 1
		} );
	} 

	/**
	 * Reads a row in the order addTableEntry writes it: resource key, dimension parameter, group
	 * label, count string.
	 */
	public void insertRecordInTable(ReportTable tbl, List values, int rowx,
			Arguments forArguments, Arguments localArguments)
	{
		int idx = 0;

		String strTitle			= (String) values.get(idx++);
		String strGroup  		= (String) values.get(idx++);
		String strAuditGroup 	= (String) values.get(idx++);
		String strAuditCount 	= (String) values.get(idx++);
		// Integer.valueOf throws NumberFormatException if the miner delivers a non-numeric count.
		int 	 auditCount  	= Integer.valueOf(strAuditCount);

		// All four names come from the same resource key plus suffixes; the group forms feed the
		// tooltip below, e.g. count "1" gives "Show 1 " plus the .group text, count "3" uses the
		// .group.plural text.
		String stat  		= this.getString(strTitle);
		String pluralStat  	= this.getString(strTitle + ".plural");
		String group 		= this.getString(strTitle + ".group");		 
		String pluralGroup  = this.getString(strTitle + ".group.plural"); 

		idx = 0;

		ReportElement lnk;
		ReportText txt;

		// First cell is a nested table without full CSS that holds a link to all entities of the
		// dimension (no count parameter), followed by the singular name in brackets.
		lnk =   makeLink (forArguments, strAuditGroup, "entities", strGroup, null, false, "Show all " + pluralStat );
		txt = ReportFactory.createText (" (" + stat + ")");
		ReportTable tbli = ReportFactory.createTable(); 
		tbli.setUseAllCSS( false ); // floating
		tbli.setElement(0,0,lnk);
		tbli.setElement(0,1,txt);

		ReportElement rel = tbli;
		
		tbl.setElement		(rowx, idx++, rel);
		// Second cell links to the groups expert with dim and count; a zero count sets bText, so
		// it becomes plain text instead of a link.
		tbl.setElement		(rowx, idx++, makeLink (forArguments, strAuditCount, "groups", strGroup, strAuditCount, auditCount == 0,
							"Show " + strAuditCount + " " + (auditCount == 1 ? group : pluralGroup) ));
	}

	/**
	 * Returns plain text when bText is set, otherwise a link to the expert named oid; the dim and
	 * count parameters are added only when they are not null.
	 */
	protected final static ReportElement makeLink(Arguments forArguments, String text, String oid, String dim, String count, boolean bText, String tooltip) 
	{
		ReportElement rel = null;
		ReportText txt = null;
		ReportLink lnk = null;

		if (bText) 
		{
			rel = txt = ReportFactory.createText(text);     
		}
		else 
		{
			rel = lnk = createLink( forArguments);
			lnk.setText( text );
			lnk.setTooltip (tooltip);
			lnk.setExpertName(oid);
			if (dim != null)
				lnk.setParam("dim", dim );
			if (count != null)
				lnk.setParam("count", count);		
		}
		return rel;    
	}
	/**
	 * Appends one row in the order insertRecordInTable reads it; gemCntList must be a List, and
	 * the string form of its first element is the count.
	 */
	public void addTableEntry (LocalOre myReport, String str1, String dim, String stat, 
			Object gemCntList)
	{
		List au = new Vector();
		au.add( str1);
		au.add( dim);
		au.add( stat);
		au.add( ((List)gemCntList).get(0).toString());
		myReport.add(au);      
	}

	/**
	 * One entry per dimension: resource key, dimension parameter, label. The position i also
	 * selects column i of the miner's first row, so reordering entries changes which count a
	 * dimension shows.
	 */
	static final String[][] STRARR_DIMENSIONS=
		{
			{"ExpertBase.period",  "pergrp", 		"When"},

			{"ExpertBase.eventtype","ettgrp", 		"What"},

			{"ExpertBase.evpli",  	"plfgrp", 		"Where"},

			{"ExpertBase.source",  "srcgrp", 		"Who"},

			{"ExpertBase.object",  "objgrp", 		"onWhat"},

			{"ExpertBase.origin",  "orggrp", 		"WhereFrom"},

			{"ExpertBase.target",  "tgtgrp", 		"WhereTo"},

		};

	public Report createExecReport(Rdbms con, Arguments args, Arguments localArgs)
	{		OreSet resDataSet = null;
	LocalOre reportData = null; // ReportTable data for rows
	String err = null;
	Arguments fromArgs = null;

	// fromArgs is the same object as args, so the local values are merged into the caller's args,
	// which are later passed on to createTable.
	fromArgs = args;
	fromArgs.mergeValues(localArgs);
	try {
		resDataSet = MinerManagerSingleton.getDefault().activateMiner(STR_MINER,
				null, con, fromArgs);  
	} catch (MinerException mxc) {
		err = STR_CRIPPLE+": "+mxc;
	}

	try {
		// Only the first result row is used. Too few columns, or a column that is not a List,
		// throws, and the exception is turned into the error text below.
		if (err == null && resDataSet != null && resDataSet.size()> 0) {
			List v = (Vector) resDataSet.elementAt(0);
			reportData = new LocalOre();
			for (int i=0; i<STRARR_DIMENSIONS.length; i++) {
				addTableEntry(reportData, STRARR_DIMENSIONS[i][0], STRARR_DIMENSIONS[i][1], STRARR_DIMENSIONS[i][2], v.get(i));
			}
		}

	} catch (Exception e) {
		err = STR_CRIPPLE+": "+e;
	}

	Report report = (Report) ReportFactory.createReportElement( "report" );
	report.setElement("title", ReportFactory.createText(STR_NAVIGTITLE));

	if (null == localArgs.getValue("fmt"))
	{
		ReportLink lnk = ReportFactory.createLink();
		ReportTable tbl;

		lnk.setParam ("GWRequest", "yes");
		lnk.setText(null);
		lnk.setImage(STR_IMAGE_GW);
		lnk.setHoverEffect(true);

		ReportLinkExt lnkx = ReportFactory.createLinkExt(); 
		lnkx.setImage(STR_IMAGE_GW);
		lnkx.setHoverEffect(true);
		lnkx.setParam ("GWRequest", "yes");
		lnkx.setText(null); 

		tbl=ReportFactory.createTable();
		tbl.setElement(0, 0, lnk);
		tbl.setElement(1, 0, ReportFactory.createText(""));

		report.setElement("keyvalue", tbl);
	}

	// The table is built only when no error occurred; addMessage receives err either way, and err
	// is null when every step succeeded.
	if (err == null)
	{	try
		{
			createTable (report, reportData, 0, 0, "", "dimensions", args, localArgs, "Audit Groups:"); 
		}
		catch (Exception e) {
			err = STR_CRIPPLE+": "+e;
		}	  
	}
	addMessage(report, err );

	report.setID (STR_EXPERT);
	return report;
	}  

	/**
	 * Reports this expert as not depending on the time zone.
	 */
	protected boolean isTimeZoneDependentExpert() {
		return false;
	}
}
