/*
 * Lists the members of one audit dimension (user, object, platform, origin, target, event type or
 * period) as links built by ExpertEventSubList. processPageArguments stores the dimension index in
 * d_iDimension. That shared field then selects the column layout and sorting in
 * createColumnDefinition, the row parser in insertRecordInTable, the title in buildTitle and the
 * time zone dependence, so it must be set before these run. makeLink builds links to this expert
 * for a named dimension and does not read d_iDimension.
 */
package nl.cyrofen.datamining.expert.experts;

import java.sql.Timestamp;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.util.i18n.ResourceContext;

public class ExpertEntities extends SimpleExpert {

	public static final String STR_EXPERT = "entities";
	public static final String STR_MINER 	= "entities";

	/**
	 * Index into STRARR set by processPageArguments; a negative value yields an empty column
	 * definition and no row cells.
	 */
	int d_iDimension = 0;

	/**
	 * Column indices used for sorting through INTARR_SORT_ENTITIES.
	 */
	static final int GROUP_NAME_MP = 0;
	static final int GROUP_NAME    = 1;
	static final int GROUP_MP      = 2;
	static final int GROUP_W7_NAME = 3;

	/**
	 * One row per dimension: dimension parameter, resource key of the entity type, name of the
	 * group key parameter, and resource key of the "show all" text. The row order fixes the I_DIM_
	 * constants below and indexes astrFormat and INTARR_SORT_ENTITIES.
	 */
	static final String[][] STRARR = 
	{
		{ /*dim*/ "srcgrp", /*objType*/ "ExpertBase.user",      /*key*/"srcgrpix", 	/*show all*/"key.who"   },
		{ /*dim*/ "objgrp", /*objType*/ "ExpertBase.object",    /*key*/"objgrpix", 	/*show all*/"key.onwhat" },
		{ /*dim*/ "plfgrp", /*objType*/ "ExpertBase.evpli",     /*key*/"plfgrpix", 	/*show all*/"key.where"},
		{ /*dim*/ "orggrp", /*objType*/ "ExpertBase.origin",    /*key*/"orggrpix", 	/*show all*/"key.fromwhere" },
		{ /*dim*/ "tgtgrp", /*objType*/ "ExpertBase.target",    /*key*/"tgtgrpix",  	/*show all*/"key.whereto" },
		{ /*dim*/ "ettgrp", /*objType*/ "ExpertBase.eventtype", /*key*/"ettgrpix",  	/*show all*/"key.what"  },
		{ /*dim*/ "pergrp", /*objType*/ "ExpertBase.period",    /*key*/"pergrpix",  	/*show all*/"key.when"  },
	};

	static final int I_DIM_SOURCE = 0;
	static final int I_DIM_OBJECT = 1;
	static final int I_DIM_PLATFORM = 2;
	static final int I_DIM_ORIGIN = 3;
	static final int I_DIM_TARGET = 4;
	static final int I_DIM_EVENTTYPE = 5;
	static final int I_DIM_PERIOD = 6;
	
	public ExpertEntities()
    {
        super(STR_EXPERT, STR_MINER, null, true);
    }

	final static String[] STR2_UNIT = { "unit", ""};
	final static String[] STR2_TEXT = { "type", "TEXT"};
	/**
	 * Sort columns per dimension in STRARR order; the source dimension lists two columns because
	 * it shows two.
	 */
	final static int[][] INTARR_SORT_ENTITIES = 
	{
		{GROUP_MP, 	  GROUP_NAME},
		{GROUP_NAME}, 
		{GROUP_NAME},
		{GROUP_NAME},
		{GROUP_NAME},
		{GROUP_NAME},
		{GROUP_NAME},
	};

	public ReportTable createColumnDefinition(Arguments getterFormat, Arguments forArguments	)
	{
		ReportTable reptab=null;

		String str1 = getString("ExpertBase.name"); 
		String str2= getString("ExpertBase.logonname");
		String str3 = getString("ExpertBase.object"); 
		String str4 = getString("ExpertBase.evpli"); 
		String str5 = getString("ExpertBase.origin");
		String str6 = getString("ExpertBase.target");	
		String str7 = getString("ExpertBase.eventtype");
		String str8 = getString("ExpertBase.period.timestamp");

		// Column layout per dimension in STRARR order; only the source dimension has two columns,
		// matching the two cells insertSourceRecord writes.
		final String[][][][] astrFormat = new String[][][][] 
		{
			{ { {"title", str1}, STR2_UNIT, STR2_TEXT,  },  { {"title", str2}, STR2_UNIT, STR2_TEXT,  },        },    // 0
			{ { {"title", str3}, STR2_UNIT, STR2_TEXT,  },      },                // 1
			{ { {"title", str4}, STR2_UNIT, STR2_TEXT,  },          },            // 2
			{ { {"title", str5}, STR2_UNIT, STR2_TEXT,  },          },            // 3
			{ { {"title", str6}, STR2_UNIT, STR2_TEXT,  },          },            // 4
			{ { {"title", str7}, STR2_UNIT, STR2_TEXT,  },          },            // 5
			{ { {"title", str8}, STR2_UNIT, STR2_TEXT,  },          },            // 6
		};

		{ 
			if (d_iDimension >= 0) {
				reptab = createColumnDefinition(astrFormat[d_iDimension]);

				addSortToColumnDefinition(reptab, INTARR_SORT_ENTITIES[d_iDimension], STR_EXPERT, getterFormat, forArguments);

			} else {
				reptab=ReportFactory.createTable();
			}

		}
		return reptab;
	} 

	/**
	 * Resolves strDimension to a STRARR row and returns null if no row matches. The value becomes
	 * both the link text and the dimension parameter, and the key becomes the group key parameter.
	 * For example, ("objgrp", "5", "Files") sets dim=objgrp, objgrp=Files and objgrpix=5, with the
	 * plural of ExpertBase.object as tooltip. A null value gives empty text and no dimension
	 * value.
	 */
	public final ReportLink makeLink (Arguments forArguments, String strDimension, String key, String value)
	{
		ReportLink lnk = null;

		int i = getDimension(STRARR, strDimension);

		if( i >= 0 )
		{
			lnk = createLink( forArguments );
			lnk.setExpertName(STR_EXPERT);
			lnk.setParam( "dim", strDimension );
			lnk.setText(value != null ? value : "");
			if( value != null )
			lnk.setParam(STRARR[i][0], ""+value );
			if( key != null )
			lnk.setParam(STRARR[i][2], key );
			lnk.setTooltip( getString(STRARR[i][1]+".plural"));			
		} 

		return lnk;		
	}

	public void insertRecordInTable (ReportTable rpt, List list, int rowx, 
			Arguments getterFormat, Arguments forArguments)
	{
		// A new ExpertEventSubList supplies the link builders. Each test below compares against a
		// different constant, so at most one record writer runs, and a negative dimension writes
		// nothing.
		ExpertEventSubList lx = (ExpertEventSubList) ExpertEventSubList.createDummy(getResourceContext());
		if( d_iDimension == I_DIM_SOURCE /*source*/ )
			insertSourceRecord( rpt, list, rowx, getterFormat, lx );

			if( d_iDimension == I_DIM_OBJECT /*object*/ )
			insertObjectRecord( rpt, list, rowx, getterFormat, lx );

			if( d_iDimension == I_DIM_PLATFORM /*evpli*/|| d_iDimension == I_DIM_ORIGIN	/*origin*/ || d_iDimension == I_DIM_TARGET /*target*/ )
			insertPlatformRecord( rpt, list, rowx, getterFormat, lx );

			if( d_iDimension == I_DIM_EVENTTYPE /*eventtype*/ )
			insertEventtypeRecord( rpt, list, rowx, getterFormat, lx );

			if( d_iDimension == I_DIM_PERIOD /*period*/ )
			insertPeriodRecord( rpt, list, rowx, getterFormat, lx );
	}

	/**
	 * Row layout: group id, timestamp, a skipped value, days label, hours label, insert mode, time
	 * offset. Insert mode 1 selects the hours label and any other mode the days label; a positive
	 * mode is passed as the boolean flag to formatTimeOffset.
	 */
	private void insertPeriodRecord(ReportTable rpt, List list, int rowx,
			Arguments getterFormat, ExpertEventSubList lx)
	{
		ReportLink lnk;
		Number no;
		int col;
		col = 0;

		int idx = 0;
		no = (Number) list.get(idx++); 			//int pergrpid);

		Timestamp   ts = (Timestamp ) list.get(idx++);

		idx++;
		String daysLabel  = (String) list.get(idx++);
		String hoursLabel = (String) list.get(idx++);

		Number insertMode = (Number) list.get(idx++);
		Number timeOffset  = (Number) list.get(idx++);

		String periodLabel = formatTimeOffset( ts, insertMode.intValue()==1 ? hoursLabel:daysLabel,  timeOffset.intValue(),
				insertMode.intValue()>0, getterFormat );

		lnk = lx.makePeriodLink(getterFormat, no+"", periodLabel);		
		rpt.setElement (rowx, col++, lnk);            
	}

	/**
	 * Row layout: group id, event type, subtype, a skipped value, comment.
	 */
	private void insertEventtypeRecord(ReportTable rpt, List list, int rowx,
			Arguments getterFormat, ExpertEventSubList lx)
	{
		ReportLink lnk;
		Number no;
		int col;
		col = 0;
		String eventtype,eventsubtype,comment;
		int idx = 0;
		no = (Number) list.get(idx++); 			//int ettgrp);
		eventtype    = (String) list.get(idx++);
		eventsubtype = (String) list.get(idx++);
		idx++;
		comment    = (String) list.get(idx++);

		lnk = lx.makeEventtypeLink(getterFormat, no+"", eventtype, eventsubtype, comment);		
		rpt.setElement (rowx, col++, lnk);
	}

	/**
	 * Row layout: group id, label, a skipped value, identifier. The same layout serves platform,
	 * origin and target, and d_iDimension picks the link builder.
	 */
	private void insertPlatformRecord(ReportTable rpt, List list, int rowx,
			Arguments getterFormat, ExpertEventSubList lx)
	{
		ReportLink lnk;
		Number no;
		int col;
		col = 0;

		int idx=0;
		no = (Number) list.get(idx++); 			//int plfgrpid);
		String plfLabel  =  (String) list.get(idx++);
		idx++;
		String plfId     =  (String) list.get(idx++);

		if( d_iDimension == I_DIM_TARGET /*target*/ )
			lnk = lx.makeTargetLink(getterFormat, no+"", plfLabel, plfId);
		else if( d_iDimension == I_DIM_ORIGIN /*origin*/ )
			lnk = lx.makeOriginLink(getterFormat, no+"", plfLabel, plfId);
		else
			lnk = lx.makePlatformLink(getterFormat, no+"", plfLabel, plfId);

		rpt.setElement (rowx, col++, lnk);            
	}

	/**
	 * Row layout: group id, label, object id, a skipped value, object class; makeObjectLink takes
	 * class, id and label in a different order than they are read.
	 */
	private void insertObjectRecord(ReportTable rpt, List list, int rowx,
			Arguments getterFormat, ExpertEventSubList lx)
	{
		ReportLink lnk;
		Number no;
		int col;
		col = 0;
		String objId,objLabel, objClass;

		int idx = 0;
		no = (Number) list.get(idx++); 			//int objgrpid);
		objLabel    = (String) list.get(idx++);
		objId    	= (String) list.get(idx++);
		idx++;
		objClass    	= (String) list.get(idx++);

		lnk = lx.makeObjectLink(getterFormat, no+"", objClass, objId, objLabel);
		rpt.setElement (rowx, col++, lnk);
	}

	/**
	 * Row layout: group id, name, then the value passed last to makeSourceLink. Two cells are
	 * written, the link and the name as plain text, matching the two source columns.
	 */
	private void insertSourceRecord(ReportTable rpt, List list, int rowx,
			Arguments getterFormat, ExpertEventSubList lx)
	{
		ReportLink lnk;
		Number no;
		int col;
		col = 0;
		int idx=0;
		no = (Number) list.get(idx++); 			//int grpid);

		String w7Name =    (String) list.get(idx++);
		String effUserMp = (String) list.get(idx++);

		lnk = lx.makeSourceLink(getterFormat, no+"", w7Name, effUserMp);		

		rpt.setElement (rowx, col++, lnk);      
		rpt.setElement (rowx, col++, ReportFactory.createText (w7Name));
	}

	protected void processPageArguments(Arguments myArguments)
	{
		{
			// Stores the dimension index that every later call of this expert reads.
			d_iDimension = getDimension(STRARR, myArguments);
		}
	}

	/**
	 * When the dimension's group key parameter is present, the title names the group given by the
	 * dimension parameter; otherwise it appends the "show all" text. For example, dimension 0 with
	 * srcgrpix set and srcgrp=Admins gives the plural of ExpertBase.user plus " in group Admins".
	 * An index outside STRARR logs a warning and returns an empty title.
	 */
	public String buildTitle(Arguments myArgs) 
	{
		String results = null;
		if( d_iDimension >= 0 && d_iDimension < STRARR.length )
		{ 	results = ( myArgs.getValue( STRARR[d_iDimension][2] ) != null ? //"key"
				myArgs.getValue( STRARR[d_iDimension][0] ) : null ); //"dim"		
		}
		else
		{
			s_log.warning("expert 'entities': inproper W7 dimension, args="+myArgs);
			return "";
		}

		return getString(STRARR[d_iDimension][1]+".plural") // "ExpertBase." + ObjType
		+ ( results == null ?
				" (" + getString( STRARR[d_iDimension][3]) // "key.???"
				+ ")" : " in group " + results); //"dim"
	} 

	/**
	 * Only the period dimension formats timestamps, so only it depends on the time zone.
	 */
	protected boolean isTimeZoneDependentExpert() {
		return (d_iDimension == I_DIM_PERIOD);
	}
	
	/**
	 * Ignores rc and returns a new instance with dimension 0, which is enough for makeLink since
	 * it does not read d_iDimension.
	 */
	public static ExpertEntities createDunmmy(ResourceContext rc)
	{
		return new ExpertEntities();
	}


}
