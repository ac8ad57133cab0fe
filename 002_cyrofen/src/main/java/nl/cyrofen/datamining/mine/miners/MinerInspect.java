/*
 * Reports on every GEM database known to MetaDBData, and on the aggregation databases, as rows
 * that each stage of dig widens by appending columns. getDatabases matches each name with its
 * METADBINSTANCE row. getDbContent reshapes that row into name, EPDB name, status and aggregation
 * status plus three audit columns. getDbHistory, getAggregation and getNorm then append columns,
 * and getContent adds a platform summary to the GEM rows only. The result holds the GEM rows, then
 * the aggregation rows, then one consolidation row per aggregation database. The static flags
 * s_bOnlyCorrect and s_bOnlyAccessable are shared by all instances and change which rows are
 * queried and kept.
 */
package nl.cyrofen.datamining.mine.miners;

import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

//##########################################################
//##########################################################

/**
 * MinerInspect <BR>
 *
 */
public class MinerInspect extends MinerNormBase
{
	//==========================================================
	// CONSTANTS
	//

	public static final String STR_MINER = "inspect";

	//==========================================================

	/**
	 * Constructor. <BR>
	 */
	public MinerInspect()
	{
		super( STR_MINER);
	} // constructor MinerInspect

	//==========================================================

	//==========================================================

	protected static final boolean bShowResults = false;

	//===========================================================================

	public static boolean s_bOnlyCorrect = true;

	/**
	 * When true, getDbHistory drops each row whose history lookup left both the timestamp and the
	 * note null; when false, such rows are kept with null values.
	 */
	public static boolean s_bOnlyAccessable = true;

	/**
	 * This is a per-instance field, unlike the static flags; when set, getDbHistory, getContent
	 * and getConsolidation report the exceptions they otherwise swallow.
	 */
	boolean s_bShowExceptions = false; // flag to show/hide the Warnings and Exceptions

	//===========================================================================

	/**
	 * adds for every database in listGDB its row from the EpriseDb to loGemDb;
	 * a database without such a row gets a default row
	 */
	static LocalOre getDatabases(Rdbms rdbms, LocalOre loGemDb, List listGDB, Arguments args)
	{
		// MinerException and RdbmsException are logged and passed on unchecked, so no partial
		// loGemDb is returned.
		MetaDBData mdbdata = null;
		// Holds the rows of the METADBINSTANCE query, read once and then searched by name for each
		// entry of listGDB.
		LocalOre loEPDB = null;

		try
		{	
			// EPDB data
			mdbdata = MetaDBData.getInstance(rdbms, args);
			loEPDB = new LocalOre( getDatabases(rdbms, mdbdata));
		
		//====================================

			Iterator it = listGDB.iterator();
			String sGemDB = null;
			List listEP = null;
			
			while( it.hasNext())
			{
				sGemDB = (String) it.next();
	
				// The returned row is the same list object held in loEPDB, so the status change
				// below also alters loEPDB, and that object is what lands in loGemDb.
				listEP = getEpriseOfGem( sGemDB, loEPDB);
				
				if( listEP == null)
				{
					// The placeholder row has 0 in column 1 and status 0, so getDbContent skips
					// its audit query and, with the default flags, getDbHistory does not query its
					// history.
					d_log.warning( "GemDb without EpriseDb found: "+ sGemDB);
					
					listEP = new Vector();
					
					listEP.add( new String( sGemDB));
					listEP.add( new Integer( 0)); // ixEXP
					listEP.add( new Integer( 0)); // iStatus
					listEP.add( new Integer( 0)); // new Integer( iStatus)
					listEP.add( (String) null); // ep_name)
				}
				// set the status of AGG or Cons, even though the AgEpDatabase is there
				else if( mdbdata.isAggregationDb( sGemDB) || mdbdata.isConsolidationDb( sGemDB))
				{
					// Status 4 is the value the instance query filters on when s_bOnlyCorrect is
					// set, the value getContent requires, and the bit that getDbHistory tests.
					Integer iStatus = new Integer( 4);
					
					listEP.set( 2, iStatus); // set iStatus
				}
				
				loGemDb.add( listEP);
	
			}
		}
		catch (MinerException e)
		{
			d_log.printStackTrace(e);
			throw new RuntimeException( e.getMessage(), e);
		}
		catch (RdbmsException e)
		{
			d_log.printStackTrace(e);
			throw new RuntimeException( e.getMessage(), e);
		}
		
		return loGemDb;
	}
	
	/**
	 * Selects the METADBINSTANCE rows from the EPDB named by MetaDBData, each with that EPDB name
	 * added as a last column eprisedbname, ordered by DBIName.
	 */
	private static Ore getDatabases(Rdbms rdbms, MetaDBData mdbdata) throws MinerException, RdbmsException
	{
		// query the 'metadbinstance'=GEM instance and the 'epdb.eprisem1db' database		

		// vars
		String		sEpriseDb = "";
		String      sQuery = "";

		String		sGemDbIN = "";
		
		List 		listGemDbData = null;
		
		
		//================================================

		// Load all GEM instances
		listGemDbData = mdbdata.getAllDatabases();		

		sGemDbIN = MetaDBData.convertListToIN( listGemDbData);

		// build Query		
		// find all epdatabases (link between gem and epdb
		sEpriseDb = mdbdata.getEpriseDb();
			
		// With s_bOnlyCorrect false there is no WHERE clause and every instance row is returned.
		// Otherwise only rows with DBIStatus 4 are returned, and only when their upper-cased name
		// is in the IN list that convertListToIN builds from all database names.
		sQuery = "SELECT gem.*, '"+ sEpriseDb +"' AS eprisedbname" + 
				" FROM METADBINSTANCE gem"+
				(!s_bOnlyCorrect ? "" : " WHERE gem.DBIStatus="+ 4 + " AND upper(gem.DBIName) IN " + 
				sGemDbIN) + " ORDER BY gem.DBIName";

		
		return new QueryOre( rdbms, mdbdata.getEpriseDb(), sQuery);
	}
	
	//======================================================

	/**
	 * look for a EpDb of a given gemDb
	 */
	static List getEpriseOfGem( String sMatchDbName, LocalOre loEpDb)
	{
		List listRow = null;
		
		Iterator it = loEpDb.iterator();
		
		boolean bFound = false;
		String sSearchDB = null;
		
		// Stops at the first row whose column 0 equals the name, ignoring case, and skips rows
		// with a null column 0; sMatchDbName must not be null. For the name "DB1" a row "db1"
		// matches; with no match the result is null, not an empty list.
		while( it.hasNext() && !bFound)
		{
			listRow = (List) it.next();
			sSearchDB = (String) listRow.get( 0);
			
			if( sSearchDB!=null && sMatchDbName.equalsIgnoreCase( sSearchDB))
			{
				bFound = true;
			}
		}

		if( !bFound)
		{
			listRow = null;
		}
		
		return listRow;
	}

	//======================================================

	/**
	   *   loContent  (  0 : sGEMName;
	   *               1 : ep_name
	   *               2 : iStatus
	   *               3 : iAggStatus
	   *               4+: obj.Name, obj.Description, agd.ConstructTime
	   *                   of the GEM instance
	 */
	private LocalOre getDbContent(Rdbms rdbms, Arguments args, LocalOre loEPdb)
		throws MinerException
	{
		//====================================

		LocalOre loRet = new LocalOre(); // the return OreSet
		
		Enumeration enumEPdb = loEPdb.elements();
		while( enumEPdb.hasMoreElements())
		{
			List listRow = (List) enumEPdb.nextElement();
			
			// Rows with fewer than five columns are skipped silently and do not appear in the
			// output.
			if (listRow != null && listRow.size() >= 5)
			{
				// epdb
				int i = 0;
				// Column 1 is read as the index, column 3 as the aggregation status and column 4
				// as the EPDB name; the output drops the index and puts the EPDB name in column 1.
				String sGEMName = (String) listRow.get(i++);
				Number iGEMixInDB = (Number) listRow.get(i++);
				Number iStatus   = (Number) listRow.get(i++);
				Number iAggStatus = (Number) listRow.get(i++);
				String sEPDBName = (String) listRow.get(i++);
				
				int iGemIX = iGEMixInDB.intValue();
					
				// prepare the return listRecord
				List listContent = new Vector();
					
				// add the static part/fields/columns 
				listContent.add( sGEMName); // sHLP
				listContent.add( sEPDBName);
				listContent.add( iStatus);
				listContent.add( iAggStatus);
				
				// retrieve the dynamic related parts, but if there is no iGemIX it is not required to get these data
				List listAudGem = null;
				
				// An index of 0 or less, as in the placeholder rows, means there is no instance to
				// look up; only the first row of the audit query is used.
				if( iGemIX > 0)
				{
					// audit=GEM instance
					
					String sQuery = "SELECT obj.Name, obj.Description, agd.ConstructTime"+
						" FROM Object obj, AuditGemDB agd"+
						" WHERE obj.ClassIX = 21 AND obj.IX = "+ iGemIX + " "+
							"AND agd.GemDBIX = obj.IX";
					

					QueryOre queryOre = new QueryOre( rdbms, sEPDBName, sQuery);

					Enumeration enumAud = queryOre.elements();
					
					if( enumAud.hasMoreElements())
					{
						listAudGem = (List) enumAud.nextElement();
					}
				}
				
				// When no audit row was found, two empty strings and a null timestamp stand in, so
				// every output row has seven columns.
				if( listAudGem==null)
				{	
					listAudGem = new Vector();
				
					// sArchiveName sArchiveDesc sArchiveTime 
					
					listAudGem.add( "");
					listAudGem.add( "");
					listAudGem.add( (Timestamp) null);				
				}

				listContent.addAll( listAudGem);

				loRet.addRow( listContent);
			}
		} // while( enumEPdb.hasMoreElements())
		
		return loRet;
	}
	
	
	//============================================================
	/**
	 * adds the history timestamp and note to every database in the list
	 * @param rdbms	a valid and open rdbms instance for queries
	 * @param args	the un-touched arguments given from the client
	 * @param loEPdb	the given list of databases
	 * @return a new LocalOre with the added history data within the list
	 */
	private LocalOre getDbHistory(Rdbms rdbms, Arguments args, LocalOre loEPdb)
	{
		LocalOre loRet = new LocalOre();
		
		// iterate ore (last loGemDb, loAggrDb, ...)
		Enumeration enumEpdb = loEPdb.elements();
		while( enumEpdb.hasMoreElements())
		{
			/* vDatabase goes like this: 
				0=sGEMName, 
				1=sEpDbName, 
				2=iStatus, 
				3=iAggStatus, 
				4..6=audit content of the GEM instance
				+ history
					7=his_date, 8=his_note
			*/
			Vector vDatabase = (Vector)enumEpdb.nextElement();
			// Column 0 is the GEM name, and the history query below runs in the database of that
			// name.
			String sEpDbName = (String)vDatabase.get(0);
			Timestamp tsHistory = null;
			String sHistoryNote = "";
			Number iStatus = (Number) vDatabase.get(2);

			// The history query runs only when bit 4 of the status is set, or when s_bOnlyCorrect
			// is off or bShowResults is on. For example, status 5 is queried (5 & 4 = 4) but
			// status 3 is not (3 & 4 = 0).
			if( (iStatus.intValue() & 4) == 4 || !s_bOnlyCorrect || bShowResults)
			{
				// timestamp of the first and note of the last history record
				try
				{
					String sTablePrefix = rdbms.getTablePrefix("sec");
					
					String sTableHis = sTablePrefix + "history";
					
					String sQuery = "SELECT his.* FROM "+ 
						sTableHis +" his WHERE his.historyix " +
							"= (SELECT MAX(his.historyix) FROM " + sTableHis + " his)"+		
						" OR his.historyix "+
							"= (SELECT MIN(his.historyix) FROM " + sTableHis + " his)" +
					" ORDER BY his.historyix";
					
							
					QueryOre queryOre = new QueryOre( rdbms, sEpDbName, sQuery);

					Enumeration enumHistory = queryOre.elements();

					List listHistory = null;
					if(enumHistory.hasMoreElements())
					{
						listHistory = (List) enumHistory.nextElement();

						// The query returns the lowest and highest historyix rows in ascending
						// order, so the timestamp in column 1 comes from the oldest record; with a
						// single record both values come from the same row.
						tsHistory = (Timestamp) listHistory.get(1);
					}
					
					while( enumHistory.hasMoreElements())
					{
						listHistory = (List) enumHistory.nextElement();
					}
					
					if( listHistory != null)
					{
						// After the loop listHistory holds the last, newest row, whose column 2
						// supplies the note.
						sHistoryNote = (String) listHistory.get(2);
					}
				}
				catch(Throwable e)
				{
					if( s_bShowExceptions || bShowResults) 
					{
						d_log.warning("!! no access to History of GemDb '"+sEpDbName+"' !!");
						d_log.warning("  "+ e.getMessage());
					}
					// Any failure, including a cast or index error, leaves both values null, which
					// marks the row as having no history.
					tsHistory = null;
					sHistoryNote = null;
				}
			}

			// This is computed before the status reset below. For example, status 2 skips the
			// query, so tsHistory stays null and the note stays "", bNoHis is false, and the row
			// is added with two nulls.
			boolean bNoHis = (tsHistory == null && sHistoryNote == null) ? true : false;
			
			if( iStatus.intValue() == 3 
				|| iStatus.intValue() == 2 
				|| iStatus.intValue() == 1)
			{
				tsHistory = null;
				sHistoryNote = null;				
			}

			// A row is dropped only when bNoHis is true and s_bOnlyAccessable is set; kept rows
			// are the same Vector objects with columns 7 and 8 appended.
			if( !bNoHis || !s_bOnlyAccessable)
			{
				vDatabase.add(tsHistory);
				vDatabase.add(sHistoryNote);
				loRet.addRow(vDatabase);
			}
		}
		
		return loRet;
	}

	//============================================================
	
	private LocalOre getNorm( Rdbms rdbms, Arguments args, LocalOre loEPdb)
	{
		String sEpDbName = "";
		
		Enumeration enumEPdb = loEPdb.elements();
		 
		//====================================

		LocalOre loRet = new LocalOre(); // create the return OreSet

		while( enumEPdb.hasMoreElements())
		{
			List listRow = (List) enumEPdb.nextElement();

			sEpDbName = (String)listRow.get( 0);
	
			List listFM = new Vector();
			
			listFM.add( "4");
			listFM.add( "(obsolete)");

			// The fixed values "4" and "(obsolete)" are appended in place to each row of the input
			// ore, and the input ore is what this method returns.
			listRow.addAll( listFM);
			
			loRet.addRow( listRow);
		}

		return loEPdb;
	}
	
	//============================================================
	private LocalOre getAggregation(Rdbms rdbms, List loGemDbs, List loAggrDbs, LocalOre arEpDb)		
	{
		String sEpDbName = "";

		Enumeration enumEPdb = arEpDb.elements();
		while( enumEPdb.hasMoreElements())
		{
			List listRow = (List) enumEPdb.nextElement();

			int i = 0;
				
			sEpDbName = (String)listRow.get( i++);

			String sAgg = "no";
			
			// Column 0 is compared exactly, not ignoring case; only a name found in both lists
			// gets a status from getAggregationStatus, and every other row gets "no". For
			// aggregation rows dig passes the aggregation list twice, so every name in it
			// qualifies.
			if( loAggrDbs.contains( sEpDbName) && loGemDbs.contains( sEpDbName))
			{
				sAgg = getAggregationStatus( rdbms, sEpDbName);
			}
			
			// The column is appended in place, and the input ore with its widened rows is
			// returned.
			listRow.add( sAgg);
		}
	
		// return content e-prise-ep-database
		return arEpDb;
	}
	//============================================================

			
	//============================================================
	private static void showLocalOre( String sInfo, LocalOre loGemDbs, LocalOre loAggrDbs)
	{
		// Prints to standard output, not to d_log.
		System.out.println( "=== += "+ sInfo +" ==========");
		System.out.println( "loGemDbs :" + loGemDbs);
		System.out.println( "loAggrDbs:" + loAggrDbs);
		System.out.println( "=========================");
	}
	//
	// METHODS
	//==========================================================

	public OreSet dig( OreSet set, Rdbms rdbms, Arguments args)
		throws MinerException
	{
		// constants
		final boolean B_EXPDB_FEATURE = true;
		
		// vars
		MetaDBData 	mdbdata = null;
		
		LocalOre 		loGemDbs = null;
		LocalOre 		loAggrDbs = null;

		List 		listGemDbNames = null;
		List 		listAgDbNames = null;

		OreSetImpl ret;
		
		try                                                                                                     
		{
			loGemDbs  = new LocalOre();
			loAggrDbs = new LocalOre();
			
			mdbdata = MetaDBData.getInstance( rdbms, args);
			
			// Load all GEM instances
			listGemDbNames = mdbdata.getAllDatabases();		
			
			// Load all aggregation databases, get it seperate		
			listAgDbNames = mdbdata.getAggregationDatabases();
			
            // inspect only the given database
            String sFilterGem = args.getValue( "GEMInspect");
            
            // With a GEMInspect value, the GEM list shrinks to the first name that matches it,
            // ignoring case, and the aggregation list is emptied at that match. If nothing
            // matches, the GEM list ends up empty while the aggregation list is kept.
            if( sFilterGem != null)
            {            	
            	Iterator it = listGemDbNames.iterator();
            	
            	listGemDbNames = new Vector();
            	
            	String sGemDb = null;
            	
	            while( it.hasNext())
	            {
	            	sGemDb = (String) it.next();
                	
                	if( sGemDb.equalsIgnoreCase( sFilterGem))
                	{
                		listAgDbNames = new Vector(); // only the one and only! Remove them all
                		listGemDbNames.add( sGemDb);
                		break;
	                }
	            }
            }

			// Combine the data, EPDBs=EpriseDatabases
			loGemDbs = getDatabases( rdbms, loGemDbs, listGemDbNames, args);
			// Each call fetches MetaDBData and runs the METADBINSTANCE query again.
			loAggrDbs = getDatabases( rdbms, loAggrDbs, listAgDbNames, args);	

			// retrieve the content from epdb parts
			if( B_EXPDB_FEATURE)
			{
				// Must run before getDbHistory, because it produces the Vector rows with the
				// seven-column layout that getDbHistory casts and indexes.
				loGemDbs = getDbContent( rdbms, args, loGemDbs);
				loAggrDbs = getDbContent( rdbms, args, loAggrDbs);
			}
			
			// retrieve the history per gemdatabase
			loGemDbs = getDbHistory( rdbms, args, loGemDbs);
			loAggrDbs = getDbHistory( rdbms, args, loAggrDbs);

			// retrieve the aggregation which contains gemdatabases per gemdatabase
			loGemDbs = getAggregation( rdbms, listGemDbNames, listAgDbNames, loGemDbs);
			// After this step each row has the columns 0 to 6, then history in columns 7 and 8 and
			// aggregation status in column 9; getNorm then adds columns 10 and 11.
			loAggrDbs = getAggregation( rdbms, listAgDbNames, listAgDbNames, loAggrDbs);
            
            loGemDbs = getNorm( rdbms, args, loGemDbs);
            
            // Only GEM rows get the platform summary, as column 12.
            loGemDbs = getContent( rdbms, args, loGemDbs);

            // The result holds the GEM ore first, the aggregation ore second and the consolidation
            // ore third when it is not null.
            ret = new OreSetImpl( loGemDbs);

            loAggrDbs = getNorm( rdbms, args, loAggrDbs);

            ret.add( loAggrDbs);
            
            // get Consolidation
            Ore oreCons = this.getConsolidation( rdbms, listAgDbNames, args);
            
            if( oreCons != null)
            {
	            ret.add( oreCons);
            }
		}					 
		catch( Exception ex)
		{
			// Any failure in the pipeline is printed and rethrown as a MinerException, so the
			// catalog switch below is skipped.
			System.err.println("MinerInspect: dig Exception : " + ex.getMessage());

			throw new MinerException( "" + ex.getMessage(), ex);
		}

		// switch back to the catalog database, if given
		String sCatalog = args.getValue( "GEMCatalog");

		if( sCatalog != null)
		{
			try
			{
				// Switches the connection to the GEMCatalog database; a failure is only logged,
				// and the result is still returned.
				rdbms.changeDatabase( sCatalog);
			}
			catch( RdbmsException e)
			{
				d_log.printStackTrace( e);
			}
		}

		return ret;
		
	} // dig

	//==========================================================
	
	protected static final boolean hasConsolidationContents( String sDbName, List listGemDbNames, List listAgDbNames)
	{
		// True for a name that is an aggregation database but not also a GEM database.
		return listAgDbNames.contains( sDbName) && !listGemDbNames.contains( sDbName);
	}
	
	//==========================================================

	protected Ore getConsolidation( Rdbms rdbms, List listAgDbNames, Arguments args)
	{
		LocalOre lo = null;
		
		// Returns null when the list is null and an empty ore when the list is empty.
		if( listAgDbNames != null)
		{
			lo = new LocalOre();

			// check in aggDatabases for 'dayfill'
			Iterator itor = listAgDbNames.iterator();

			while( itor.hasNext())
			{
				String sDayFillDB = (String) itor.next();

				// check if the g2b_days table of this db is filled
				boolean bExists = isFilledG2b( rdbms, sDayFillDB);

				// MetaDb , DayFill , firstDay , lastDay
				List listConsol = new Vector();
				
				listConsol.add( sDayFillDB);
				// Column 1 is "1" or "0" according to isFilledG2b. The day columns stay empty
				// strings unless the table is filled and the min/max query returns exactly one
				// two-column row.
				listConsol.add( bExists ? "1" : "0");
					
				String sFirstDay = "";
				String sLastDay = ""; // both Strings
					
				if( bExists)
				{
					// retrieve begin/end date of the g2b_days table
					String sQuery = "SELECT min(tbl.timestamp), max(tbl.timestamp) FROM g2b_days tbl";

					QueryOre queryOre = null;
					
					try
					{
						// A failed query is swallowed; the row is still added, with empty first
						// and last days.
						queryOre = new QueryOre( rdbms, sDayFillDB, sQuery);
					}
					catch( MinerException ex)
					{
if(s_bShowExceptions){					
	System.err.println("MinerInspect: getConsolidation Exception: \r\n"+ ex.getMessage());
}
					}

					if( queryOre != null)
					{
						LocalOre lo1 = new LocalOre( queryOre);
						
						if( s_bShowExceptions) System.out.println( "getCons: lo1="+ lo1);
						
						List listRow = null;
						
						if( lo1 != null && lo1.size() == 1)
						{
							listRow = (List) lo1.elementAt( 0);
							
							if( listRow != null && listRow.size() == 2)
							{
								sFirstDay = listRow.get( 0) + "";
								sLastDay = listRow.get( 1) + "";
								
								if( sFirstDay != null)
								{
									// Keeps the first ten characters, which for a
									// java.sql.Timestamp string are the yyyy-mm-dd part.
									sFirstDay = sFirstDay.substring( 0, 10);
								}
								if( sLastDay != null)
								{
									sLastDay = sLastDay.substring( 0, 10);
								}
							}
						}
					}
				}
				
				listConsol.add( sFirstDay);
				listConsol.add( sLastDay);

				lo.addRow( listConsol);				
			}
		}

		return lo;
	}
	//==========================================================
	private LocalOre getContent(Rdbms rdbms, Arguments args,  LocalOre loEPdb)		
	{
		String sQuery = "";
		String sEpDbName = "";

		LocalOre loRet = new LocalOre();
		
		Enumeration enumEPdb = loEPdb.elements();
		while( enumEPdb.hasMoreElements())
		{
			List listRow = (List) enumEPdb.nextElement();

			int i = 0;
				
			sEpDbName = (String)listRow.get(i++);
			i++; // sDetail
			// Column 1 is skipped; column 2 holds the status set by getDbContent.
			int iStatus = ((Number) listRow.get( i++)).intValue();

			String sContent = "";
			
			// Unlike getDbHistory, which tests bit 4, this requires the status to equal 4 exactly.
			if( (iStatus == 4) || bShowResults)
			{
				try
				{
					String sTablePrefix = rdbms.getTablePrefix("sec");

					sQuery = "SELECT ";
					sQuery += sTablePrefix + "platform.platformname,";
					sQuery += " " + sTablePrefix + "platformtype.platformtypename";
					sQuery += " FROM " + sTablePrefix + "platform,";
					sQuery += " " + sTablePrefix + "platformtype";
					sQuery += " WHERE " + sTablePrefix + "platform.platformtypeix";
					sQuery += "=" + sTablePrefix + "platformtype.platformtypeix";
					sQuery += " ORDER BY " + sTablePrefix + "platform.platformname";

					// The ORDER BY on platformname keeps rows of one platform adjacent, which the
					// grouping loop relies on.
					QueryOre queryOre = new QueryOre( rdbms, sEpDbName, sQuery);
					
					String sPlatformname;
					String sPlatformOld = "";
					String sPlatformtypename;
					boolean bFirst = true;
	
					Enumeration enumContent = queryOre.elements();
	
					// "platform (type, type), platform (type)"
					while( enumContent.hasMoreElements())
					{
						List listRec = (List) enumContent.nextElement();
	
						sPlatformname = (String)listRec.get( 0);
						sPlatformtypename = (String)listRec.get( 1);
	
						// For example, rows (A, x), (A, y), (B, z) add "A (x", then ", y", then
						// "), B (z"; the closing parenthesis after the loop gives "A (x, y), B
						// (z)".
						if(sPlatformname.equals(sPlatformOld))
						{
							sContent += ", " + sPlatformtypename;
						}
						else
						{
							if(!bFirst)
							{
								sContent += "), ";
							}
							sContent += sPlatformname;
							sContent += " (";
							sContent += sPlatformtypename;
							sPlatformOld = sPlatformname;
						}
						bFirst = false;
					}
					if(sContent != null && sContent.length() > 0)
					{
						sContent += ")"; // close the last platform
					}                                                                        
				}
				catch(Exception e)
				{
					// On failure the content built so far is kept and the row is still added.
					if( s_bShowExceptions || bShowResults) 
					{
						d_log.warning("!! no access to Contents of GemDb '"+sEpDbName+"' !!");
						d_log.warning("  "+ e.getMessage());
					}
				}
			}
			else
			{
				sContent = "";
			}
				
			// Every input row is kept and gets this column, which is empty for rows that were not
			// queried.
			listRow.add( sContent); //FuncString

			loRet.addRow( listRow);
		}
	
		return loRet;
	}
	//==========================================================

} // class MinerInspect

//##########################################################
//##########################################################
