/*
 * Supports an SQL report wizard: it turns the column choices stored on an ExpertSql into SELECT,
 * FROM, WHERE and ORDER BY fragments, and builds the wizard's forms, fields and script buttons.
 * The query builders read the ExpertSql lists vColumns, vColumnsValues, vEqualValues and
 * vSortValues, which are indexed in parallel: entry i of each list describes the same column.
 * Column names are turned into SQL field lists through a map that the constructor fills, and the
 * When_time and When_quarter entries join it only once getTablesColumns has been called with a
 * non-null Rdbms. Screen names map to wizard step numbers through a second map built at the same
 * time. Save data goes to an ini file keyed by the session ID, and the form gets a parameter that
 * points at that entry.
 */
package nl.cyrofen.datamining.expert.experts.sql;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.expert.experts.SimpleExpert;
import nl.cyrofen.datamining.expert.experts.custom.CustomExpertParameters;
import nl.cyrofen.datamining.mine.MinerManagerImpl;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportFieldExt;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportScript;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.report.ReportWizardSelection;
import nl.cyrofen.datamining.report.htmlutil.HTMLUtil;
import nl.cyrofen.datamining.reportprovider.ReportList;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;
import nl.cyrofen.util.inifile.IniFileModifier;

/**
* Tools class for the SQL expert
*/
class ExpertTools implements ExpertConstants
{
    /**
     * Upper bound on the length of a popup URL built by limitedUrl; arguments beyond it are cut
     * off.
     */
    static final int URL_LIMIT = 2048;

    /**
     * Section names that are always offered in the section pulldown, in addition to those that
     * ReportList returns.
     */
    static final String[] DEFAULT_SECTIONS = {"Favorites", "Custom Report"};

	/**
	 * Expert whose column, value and sort lists, graph settings and session data all methods here
	 * read and, in createGraphTypeCombo, write.
	 */
	private ExpertSql		d_expSql		= null;
	/**
	 * Maps a screen name to its step number, stored as a decimal string; filled by init and read
	 * by getScreenNumber.
	 */
	private Map	d_htScreens 		= null;
	/**
	 * Maps a wizard column name such as Who_logonid to the SQL field text it stands for; a triplet
	 * entry holds three fields separated by " / ".
	 */
	private Map	d_htTablesColumns	= null;

	/**
	 * Both maps must exist before any lookup, so init runs here rather than lazily.
	 */
	ExpertTools(ExpertSql expSql)
	{
		d_expSql = expSql;
		init();
	}
	
    /**
     * getLinkToReports.
     * 
     * @param arguments Arguments
     * @return String link to the report
     */
    public String getLinkToReports(Arguments arguments) 
    {
        // Returns just "?" when the arguments or either of the two required values are missing.
        // Otherwise, with GEMCatalog=c1 and navname=n1, the result is
        // "?GEMCatalog=c1&navig=Gem&navname=n1&expert=reports", with both values inserted as they
        // are.
        String strLink = "?";
        if (arguments == null) return strLink;
        String gemCatalog = arguments.getValue("GEMCatalog");
        String navName = arguments.getValue("navname");
        if (gemCatalog == null || navName == null) return strLink;
        strLink += "GEMCatalog" + "=" + gemCatalog + "&"
                + "navig" + "=" + "Gem" + "&"
                + "navname" + "=" + navName + "&"
                + "expert" + "=" + "reports";
        return strLink;
    }

	static String getPrefix(Rdbms rdbms)
	{
		// Asks the Rdbms for the table prefix of the "sec" schema; a null Rdbms or an
		// RdbmsException both give "" so callers can always prepend the result.
		String tablePrefix = "";
		
		if ( rdbms == null )
		{
			return "";
		}
		
		try
		{
			tablePrefix = rdbms.getTablePrefix("sec");
		}
		catch(RdbmsException re)
		{
			re.printStackTrace();
		}
		
		return tablePrefix;
	}

	//
	// Returns a height of the text area DIV tag
	int getTextAreaHeight( String StrText, int width )
	{
		// The height is the number of width-sized lines the text needs, plus one, capped at
		// I_MAX_TEXTAREA_HEIGHT. For 100 characters at width 40, 100/40+1 gives 3; text no longer
		// than the width, or null, gives 1.
		int	height = 1;

		if ( null != StrText && StrText.length() > width )
		{
			height = StrText.length() / width + 1;
			
			if ( height > I_MAX_TEXTAREA_HEIGHT )
				height = I_MAX_TEXTAREA_HEIGHT;
		}

		return height;
	}
	
	//
	// Returns a width of the text field DIV tag
	int getTextFieldWidth( List Values )
	{
		// The width is the length of the longest entry, capped at I_MAX_TEXTAREA_WIDTH, and a null
		// or empty list gives 0. A null entry counts as the four characters of "null" because of
		// the string concatenation.
		int width = 0;
			
		if ( null != Values )
			for ( int i = 0; i < Values.size(); ++i)
			{
				String StrTmp = "" + (String)Values.get(i);
				
				if ( StrTmp.length() > width )
					width = StrTmp.length();
			}

		if ( width > I_MAX_TEXTAREA_WIDTH )
			width = I_MAX_TEXTAREA_WIDTH;
		
		return width;
	}

	static List getVectorByString(String strCharSeries, String strText)
	{
		// Splits on one separator. For ", " and "a, b, c" this gives [a, b, c]; text without the
		// separator gives a one-element list holding the whole text.
		return getVectorByString(strCharSeries, strCharSeries, strText);
	}

	static List getVectorByString(String strCharSeries,
									String strSymbols,
									String strText)
	{
		// The first piece ends at the first strSymbols, and every later piece ends at the next
		// strCharSeries. Because the skip past each separator always uses strCharSeries.length(),
		// both separators must have the same length. For example, " / " and " : " applied to "x :
		// y / z" give [x, y, z]. Null text gives null, not an empty list.
		if ( strText == null )
			return null;
		
		List vResult = new Vector();
		String strTmpString = "";
		int iBegIndex = 0;
		
		int iEndIndex = strText.indexOf( strSymbols );
		
		if ( iEndIndex > -1 )
		{
			while ( iEndIndex > -1 )
			{
				strTmpString = 
                    (iBegIndex == 0) ?
                        strText.substring( iBegIndex, iEndIndex ) :
                        strText.substring( iBegIndex + strCharSeries.length() , iEndIndex );
				
				vResult.add( strTmpString );
				
				iBegIndex = iEndIndex;
				
				iEndIndex = 
                    strText.indexOf( strCharSeries, iBegIndex + 1 );
			}
			
			// Whatever follows the last separator becomes the final piece, so "a, " yields [a,
			// ""].
			vResult.add( strText.substring(iBegIndex+strCharSeries.length()) );
		}
		else // One value only
		{
			vResult.add( strText );
		}
		
		return vResult;
	}
	
	/**
	* Returns graph type menu
	*/
	ReportForm getGraphTypeForm(Arguments args, ReportForm form)
	{
		// Builds a hidden-parameter form for the graph summary step. The report name, description
		// and section fields are always present, with "" in place of missing values.
		ReportForm graphTypeForm = ReportFactory.createForm();

		graphTypeForm.setEnableButtons(false);
		graphTypeForm.setName("GraphTypeForm");

		graphTypeForm.addParam(	"screenName", 
								ExpertConstants.ARR_ORD_NUMBER[4] + "graph");

		String StrTmp = args.getValue( "modify" );
        
		if ( StrTmp != null )
			graphTypeForm.addParam( "modify", StrTmp );
		
		graphTypeForm.addParam(	"reportName", 
								args.getValue( "reportName" ) == null ? "" : args.getValue( "reportName" ));

		graphTypeForm.addParam(	"reportDescription",
								args.getValue( "reportDescription" ) == null ? "" : args.getValue( "reportDescription" ) );

		graphTypeForm.addParam(	"sectionName", 
								args.getValue( "sectionName" ) == null ? "" : args.getValue( "sectionName" ) );

		graphTypeForm.addParam(	"sectionAlterName",
						   		args.getValue( "sectionAlterName" ) == null ? "" : args.getValue( "sectionAlterName" ) );

		Enumeration	enam = form.getParamNames();

		while ( enam.hasMoreElements() )
		{
			String	StrParam = (String)enam.nextElement();
			String	StrParamValue = form.getParamValue( StrParam );

			// These three parameters are left out while copying so that the fixed expert and
			// action values added below are the only ones on the form, and the previous graph type
			// is not carried over.
			if ( !StrParam.equals("expert") &&
				 !StrParam.equals("action") && 
				 !StrParam.equals("graphType") )
			{
				graphTypeForm.addParam( StrParam, StrParamValue );
			}
		}
		
		graphTypeForm.addParam(	"expert", "sql" );
		graphTypeForm.addParam(	"action", ExpertConstants.ARR_ORD_NUMBER[4] + "Summ" );
							  
		return graphTypeForm;
	}

	/**
	* Returns "true" if it must be displayed as graph
	*/
	boolean isGraphReport(String strReportName)
	{
		// The match is a case-sensitive substring test, so any name containing "graph" counts and
		// a null name does not.
		boolean boolGraphReport = false;

		if ( strReportName != null )
		{
			boolGraphReport = strReportName.indexOf("graph") != -1;
		}

		return boolGraphReport;
	}

	String getQueryPartFROM()
	{
		// Collects the tables needed by every selected column. ARR_COLUMNS and ARR_TABLES are
		// parallel arrays, and each ARR_TABLES entry may list several tables separated by ", ".
		// The list is deduplicated, each table gets ExpertSql.strPrefix, and the tables are joined
		// with " , ". If nothing is selected the result is "".
		String strExp = "";
		boolean boolIsInSomething = false;
		
		List vTables = new Vector();
		
		for ( int i = 0; i < d_expSql.vColumns.size(); ++i)
		{
			for ( int j = 0; j < ARR_COLUMNS.length; ++j)
			{
				if ( ARR_COLUMNS[j].equals(d_expSql.vColumns.get(i).toString()) &&
					 !ARR_COLUMNS[j].equals("None"))
				{
					List	vPartOfExp = getVectorByString(", ", ARR_TABLES[j]);
					
					for ( int k = 0; k < vPartOfExp.size(); ++k )
						vTables.add(vPartOfExp.get(k).toString());
				}
			}
		}
	
		vTables = getVectorUnRepeat(vTables);
		
		for ( int i = 0; i < vTables.size(); ++i)
		{
			String StrCurrTable = ExpertSql.strPrefix + vTables.get(i).toString();

			if (boolIsInSomething)
			{
				strExp += " , " + StrCurrTable;
			}
			else
			{
				strExp += StrCurrTable;
			}
			boolIsInSomething = true;
		}
		
		return strExp;
	}

	String getQueryPartGROUPBY(	String	strReportType,
								Rdbms rdbms )
	{
		// Builds an ORDER BY clause rather than a GROUP BY. EventLists reports use every sort
		// entry, while all other report types use only entry 0. Entry i counts only when its
		// column is not "None" and its sort value trims to ASC or DESC in any case. A triplet
		// column becomes one concatenated expression so that it sorts as a single value. If no
		// entry qualifies, the result is "".
		String strExp = "";
		boolean boolIsInSomething = false;
		String strOrderBy = "";

		// Uses the database's own string-concatenation operator, so the SQL stays valid for
		// whichever Rdbms is passed.
		String	StrPlus = rdbms.getConcatenate();
		
		int iTmpSize = 1;
		
		if ( strReportType.equals("EventLists") )
		{
			// vSortValues and vColumns must both have at least this many entries, because both are
			// read at each index below.
			iTmpSize = d_expSql.vSortValues.size();
		}
			
		for ( int i = 0; i < iTmpSize; ++i )
		{
			String StrCurrColum = (String)d_expSql.vSortValues.get(i);

			if ( StrCurrColum != null &&
				 !"None".equals(d_expSql.vColumns.get(i)) &&
				 !StrCurrColum.equalsIgnoreCase("None") &&
				 !StrCurrColum.trim().equalsIgnoreCase("") &&
				 isSortDirection(StrCurrColum) )
			{
				StrCurrColum = StrCurrColum.trim().toUpperCase();
				String	StrCurrFields = getTablesColumns( (String)d_expSql.vColumns.get(i), rdbms);

				List	vPartOfExp = getVectorByString(" / ", StrCurrFields);

				if ( vPartOfExp.size() == 3 ) // triplet
				{
					// Produces field1, then ' : ', then field2, then ' / ', then field3, joined
					// with the concatenation operator. This is the same text form in which triplet
					// values appear in WHERE filters.
					StrCurrFields = 	(String)vPartOfExp.get(0) + 
										StrPlus + "'" + " : " + "'" + StrPlus +
										(String)vPartOfExp.get(1) + StrPlus +
										"'" + " / " + "'" + StrPlus +
										(String)vPartOfExp.get(2);
				}
								
				if (boolIsInSomething)
				{
					strOrderBy += " , " + StrCurrFields + " " + StrCurrColum + " ";
				}
				else
				{
					strOrderBy += " " + StrCurrFields + " " + StrCurrColum + " ";
				}
				boolIsInSomething = true;
			}
        }

		if ( boolIsInSomething )
		{
			strExp = " ORDER BY " + strOrderBy;
		}
		
		return strExp;
	}

	/**
	 * Only ASC and DESC, ignoring case and surrounding blanks, pass through to the SQL. Any other
	 * value drops that column from the ORDER BY.
	 */
	private static boolean isSortDirection(String strDirection)
	{
		String strTmp = strDirection.trim();
		return strTmp.equalsIgnoreCase("ASC") || strTmp.equalsIgnoreCase("DESC");
	}

	String getQueryPartSELECT(	String	strReportType,
								Rdbms rdbms )
	{
		// EventCounts reports select only the first column, with no comma handling. Every other
		// report type selects each non-None column, joined with " , ". If no column is selected
		// the result is " * ", and an EventCounts report whose first column is None gives "". Each
		// non-None name must be a key of the column map.
		String strExp = "";
		boolean boolIsInSomething = false;
		String	StrPlus = rdbms.getConcatenate();
		
		if ( strReportType.equals("EventCounts") )
		{
			String	StrCurrColum = d_expSql.vColumns.get(0).toString();
			String	StrCurrFields = getTablesColumns(StrCurrColum, rdbms);

			if ( StrCurrColum.equals("None") )
				{
					// Don't execute this cycle.
				}
			else
				{
					List	vPartOfExp = getVectorByString(" / ", StrCurrFields);

					strExp = strExp + " " + getTriplet(vPartOfExp, StrPlus) + " ";
				}
		}
		else
		{
			for ( int i = 0; i < d_expSql.vColumns.size(); ++i)
			{
				String	StrCurrColum = d_expSql.vColumns.get(i).toString();
				String	StrCurrFields = getTablesColumns(StrCurrColum, rdbms);

				if ( StrCurrColum.equals("None") )
				{
					// Don't execute this cycle.
				}
				else
				{
					List	vPartOfExp = getVectorByString(" / ", StrCurrFields);

					if (boolIsInSomething)
					{
						strExp = strExp + " , " + getTriplet(vPartOfExp, StrPlus) + " ";
					}
					else
					{
						strExp = strExp + " " + getTriplet(vPartOfExp, StrPlus) + " ";
					}
					boolIsInSomething = true;
				}
			}
	
			if ( !boolIsInSomething )
			{
				strExp = " * ";
			}
		}
		return strExp;
	}

	/**
	 * A single-field list returns that field. A three-field list returns field0, ' : ', field1, '
	 * / ', field2, joined with strPlus. For example, with "||" it gives "A||' : '||B ||' / '||C ".
	 */
	static private String getTriplet(	List	vPartOfExp,
										String	strPlus		)
	{
		String	strResult = "";
		boolean	boolPrevTrue = false;
		
		for ( int j = 0; j < vPartOfExp.size(); ++j )
		{
			if ( boolPrevTrue )
			{
				if ( j == 1 )
				{
					strResult = strResult + strPlus + "'" + " : " + "'" + strPlus +
								vPartOfExp.get(j).toString() + " ";
				}

				if ( j == 2 )
				{
					strResult = strResult + strPlus + "'" + " / " + "'" + strPlus +
								vPartOfExp.get(j).toString() + " ";
				}
			}
			else
			{
				strResult = vPartOfExp.get(j).toString();
			}
			
			boolPrevTrue = true;
		}
		
		return strResult;
	}

	String getQueryPartWHERE(	String	strReportType,
								Rdbms rdbms )
	{
		// Builds the filter part of the WHERE clause, one group per column. A column is skipped
		// when its value is null, empty, "ALL VALUES" or "None". A value may list alternatives
		// separated by ", ", and these are ORed within the group. Groups for different columns are
		// ANDed, and the result is "" when no column filters.
		String strExp = "";
		boolean boolIsInSomething = false;
		String StrCurrColumExp = "";
		String StrCurrValue = null;
		String	StrCurrFields = "";

		int iTmpSize = d_expSql.vColumns.size();

		boolean	boolEventLists = false;
		
		if ( strReportType.equals("EventLists") )
		{
			boolEventLists = true;
		}

		for ( int i = 0; i < iTmpSize; ++i)
		{
			boolean boolIsInSomething2 = false;
			StrCurrValue = (String)d_expSql.vColumnsValues.get(i);
				
			if ( StrCurrValue != null &&
			     !StrCurrValue.equals("ALL VALUES") &&
				 StrCurrValue.length() > 0 &&
				 !StrCurrValue.equals("None"))
			{
				StrCurrColumExp = "";
				
				List	vColumnsValues = getVectorByString(", ", StrCurrValue);

				StrCurrFields = getTablesColumns( d_expSql.vColumns.get(i).toString(),
													rdbms );

				for ( int j = 0; j < vColumnsValues.size(); ++j )
				{
					String StrTmp = vColumnsValues.get(j).toString();

					// A field entry with one part is compared directly. A triplet compares each of
					// its three fields with the matching part of the alternative, which is split
					// on " : " and then " / ", so each alternative must contain all three parts.
					List	vPartOfExp = getVectorByString(" / ", StrCurrFields);

					List	vPartOfValue = getVectorByString(" / ", " : ", StrTmp);

					boolean boolIsInSomething3 = false;
					
					if ( vPartOfExp.size() == 1 )
					{
						String StrColumn = StrCurrFields;

						// Timestamp columns are compared in their character form
						if ((StrCurrFields.indexOf("eventtimestamp") > -1) || (StrCurrFields.indexOf("periodtimestamp") > -1))
						{
							StrColumn = MinerManagerImpl.getSqlToColumn(rdbms.sqlDateToChar(StrCurrFields), StrCurrFields);
						}

						// Single quotes inside the value are doubled, so O'Neil becomes 'O''Neil'.
						// Outside EventLists the comparison gets its own parentheses, for example
						// " ( d.logonname  = 'bob') ".
						StrTmp = StrColumn + " = '" + StrTmp.replace("'", "''") + (boolEventLists ? "' " : "') ");
						StrTmp = (boolEventLists ? " " : " (") + StrTmp;
					}
					else
					{
						for ( int k = 0; k < vPartOfExp.size(); ++k )
						{
							if (boolIsInSomething3)
							{
								StrTmp = StrTmp + " and (" + vPartOfExp.get(k).toString() + " = '" + 
										vPartOfValue.get(k).toString().replace("'", "''") + "') ";
							}
							else
							{
								StrTmp = " (" + vPartOfExp.get(k).toString() + " = '" + 
										vPartOfValue.get(k).toString().replace("'", "''") + "') ";
							}
							boolIsInSomething3 = true;
						}
					}
					
					if (boolIsInSomething2)
					{
						StrCurrColumExp = StrCurrColumExp + " or (" + StrTmp + ") ";
					}
					else
					{
						StrCurrColumExp = StrCurrColumExp + " (" + StrTmp + ") ";
					}
					
					boolIsInSomething2 = true;
				}

				// Only non-EventLists reports honour the equal/not-equal choice. Any vEqualValues
				// entry other than "equal" negates the whole OR group for that column.
				if ( !boolEventLists )
				{
					if ( d_expSql.vEqualValues.get(i).toString().equals("equal") )
					{
						StrCurrColumExp = StrCurrColumExp;
					}
					else
					{
						StrCurrColumExp = " not ( " + StrCurrColumExp + " ) ";
					}
				}
				
				if (boolIsInSomething)
				{
					strExp += " and (" + StrCurrColumExp + ") ";
				}
				else
				{
					strExp += " (" + StrCurrColumExp + ") ";
				}
				boolIsInSomething = true;
			}
		}
		return strExp;
	}

	String getQueryPartWHERECONN()
	{
		// Collects the join conditions for the selected columns from ARR_CONNECT, which runs
		// parallel to ARR_COLUMNS and whose entries are split on ",". Duplicates are removed and
		// the conditions are joined with " and ".
		String strExp = "";
		boolean boolIsInSomething = false;

		List vConnect = new Vector();
		
		for ( int i = 0; i < d_expSql.vColumns.size(); ++i)
		{
			for ( int j = 0; j < ARR_COLUMNS.length; ++j)
			{
				if ( ARR_COLUMNS[j].equals(d_expSql.vColumns.get(i).toString()) &&
					 !ARR_COLUMNS[j].equals("None"))
				{
					List vPartOfExp = getVectorByString(",", ARR_CONNECT[j]);
					
					for ( int k = 0; k < vPartOfExp.size(); ++k )
						vConnect.add(vPartOfExp.get(k).toString());
				}
			}
		}
		
		vConnect = getVectorUnRepeat(vConnect);
		
		for ( int i = 0; i < vConnect.size(); ++i)
		{
			String StrCurrColum = vConnect.get(i).toString();

			// " and " is added only between a non-blank entry and non-blank text already gathered,
			// so blank conditions never leave a dangling "and".
			if ( boolIsInSomething &&
				 StrCurrColum.trim().length() > 0 && 
				 strExp.trim().length() > 0 )
			{
			
				strExp += " and " + StrCurrColum;
			}
			else
			{
				strExp += StrCurrColum;
			}
			boolIsInSomething = true;
		}
		
		return strExp;
	}

	//
	// Returns number of the screen
	int getScreenNumber(String strScreenName)
	{
		// Returns 0 for a null name. A name missing from d_htScreens gives a null lookup, and new
		// Integer then throws NumberFormatException.
		if ( strScreenName == null )
			return 0;
		
		return new Integer( (String)d_htScreens.get(strScreenName) ).intValue();
	}

	//
	// Checks if the screen number is where it must be
	boolean checkScreenNumber(	String strScreenName,
								String strScreenName1,
								String strScreenName2,
								int iScreenNumber)
	{
		// The offset is -1 when only strScreenName1 is given, +1 when only strScreenName2 is
		// given, and 0 when both or neither are given. For example, a screen mapped to 2 with only
		// strScreenName1 set matches iScreenNumber 1.
		int incrementor = 0;
		
		if ( strScreenName1 != null )
		{
			--incrementor;
		}
		
		if ( strScreenName2 != null )
		{
			++incrementor;
		}
		
		return ( ( getScreenNumber(strScreenName) + incrementor ) == iScreenNumber ) ? true : false;
	}

	//
	// Checks up if the value in list
	boolean isSuchNumber(int iScreenNumber, List vValues)
	{
		// Compares the decimal string of the number with each entry. Every entry must therefore be
		// a String, and "02" does not match 2.
		if ( vValues == null )
			return false;
		
		for ( int i = 0; i < vValues.size(); ++i)
		{
			String strTmp = (String)vValues.get(i);
			
			if ( strTmp.equals( "" + iScreenNumber ) )
				return true;
		}
		
		return false;
	}

	String getTablesColumns(String StrCurrColum, Rdbms rdbms )
	{
		// The When_time and When_quarter entries are added only once a non-null Rdbms is seen.
		// Until then those names, like any unknown name, give null.
		if ( rdbms != null )
		{
			d_htTablesColumns.put( "When_time", " a.eventtimestamp " );
			d_htTablesColumns.put( "When_quarter", " a1.periodtimestamp " );
		}
			
		return (String)d_htTablesColumns.get( StrCurrColum );
	}

	//
	// Returns the indices of the first occurrence of each distinct value
	List getUnrepeatNumbersVector(List vList)
	{
		// Returns the indices, as strings, of the first occurrence of each distinct value in list
		// order. For example, [a, b, a, c] gives ["0", "1", "3"] and an empty list gives an empty
		// list.
		if ( vList == null )
			return null;

		String					strCurrScreen;
		String					strTmp;
		boolean					boolIsRepeat;
		List		vCurrScreen = new Vector();
		List		vRet = new Vector();
		
		if ( vList.size() > 0 )
		{
			vCurrScreen.add( vList.get(0) );
			vRet.add( "0" );

			for ( int i = 1; i < vList.size(); ++i )
			{
				strCurrScreen = (String)vList.get( i );
				boolIsRepeat = false;
				
				for (int j = 0; j < vCurrScreen.size(); ++j)
				{
					strTmp = (String)vCurrScreen.get(j);
				
					if ( strTmp.equals(strCurrScreen) )
					{
						boolIsRepeat = true;
					}
				}
				
				if ( !boolIsRepeat )
				{
					vCurrScreen.add( (String)vList.get( i ) );
					vRet.add( "" + i );
				}
			}
		}
		
		return vRet;
	}

	//
	// Returns up third screen
	ReportForm getUpThirdScreen( Arguments args, ReportForm form, 
									String action, Arguments VariableArgs)
	{
		// The "reptype" argument takes precedence, and "reportType" is used only when "reptype" is
		// missing. Only EventCounts selects the graph screen; any other type, or none at all, gets
		// the table screen.
		String strReportType = args.getValue( "reptype" );
		String AuditReportType = args.getValue( "reportType" );
		
		if ( AuditReportType != null && strReportType == null )
			strReportType = AuditReportType;

		boolean boolAuditReport = false;
		
		if ( strReportType != null )
			if ( strReportType.equals("EventCounts") )
		{
        	boolAuditReport = true;
		}
			
		ExpertScreen screen = null;
		
		if ( !boolAuditReport )
		{
			screen = new ExpertFourthScreen(d_expSql, VariableArgs);
		}
		else
		{
			screen = new ExpertFourthGraphScreen( d_expSql, VariableArgs );
		}
								
		// The form is built with a null action, so no action parameter is added here.
		ReportForm Result = buildFormWithTitle(
				args,
				"upframe",
				null,
				boolAuditReport ?
                    ExpertConstants.ARR_ORD_NUMBER[4] + "graph" :
                    ExpertConstants.ARR_ORD_NUMBER[4] + "table",
				screen,
				true,
				false
				);
		 
		Enumeration	enam = form.getParamNames();

		while ( enam.hasMoreElements() )
		{
			String	StrParam = (String)enam.nextElement();
			String	StrParamValue = form.getParamValue(StrParam);
	
			// Every parameter of the given form is copied except "expert", which is replaced below
			// by the value of action.
			if ( !StrParam.equals("expert") )
			{
				Result.addParam(	StrParam,
									StrParamValue);
			}
		}
	
		// Clears the "sql" expert name set by buildFormWithTitle, so that only the "expert"
		// parameter added next carries the target.
		Result.setExpertName(null);
		Result.addParam( "expert", action );
			
		return Result;
	}

	List getVectorUnRepeat(List vSrcArray)
	{
		if ( vSrcArray == null )
			return null;
			
		// Keeps the first occurrence of each value in its original order, comparing by toString.
		// The result holds Strings even when the input does not, and the check is quadratic in the
		// list size.
		List vFinalArray = new Vector();
		
		for ( int i = 0; i < vSrcArray.size(); ++i )
		{
			boolean boolAlreadyListed = false;
			String strCurrConn = vSrcArray.get(i).toString();
			
			for ( int j = 0; j < vFinalArray.size(); ++j )
			{
				if ( strCurrConn.equals(vFinalArray.get(j).toString()) )
				{
					boolAlreadyListed = true;
				}
			}
		
			if ( !boolAlreadyListed )
			{
				vFinalArray.add(strCurrConn);
			}
		}
		
		return vFinalArray;
	}

    /**
     *
     * @param args Arguments
     * @param strName String
     * @param action String
     * @param strReportName String
     * @param screen ExpertScreen
     * @param boolWizDirections boolean - enables the previous arrow or not.
     * @param boolEnableButtons boolean - enables the next arrow or not.
     * @return ReportForm
     */
	ReportForm buildFormWithTitle(
						Arguments args, 
						String strName, 
						String action, 
						String strReportName,
						ExpertScreen screen,
						boolean boolWizDirections,
						boolean boolEnableButtons
						)
	{
		// Elements are added in a fixed order: step title, wizard arrows, boxed step description,
		// line break, and then, if the screen asks for it, the time zone block.
		ReportForm	form = ReportFactory.createForm();
		
          form.setExpertName("sql");
		form.setName( strName );
		form.setEnableButtons( false );
		
		if ( action != null )
			form.addParam("action", action );

		// Screen type 1 is the graph screen. On that screen a non-blank graph type stored on the
		// expert overrides the graphType argument, and a blank result adds no parameter.
		if (screen.getType() == 1)
		{ // If graph expert screen
			String strGraphType = args.getValue( "graphType" );
														
			if ( d_expSql.strOuterGraphType != null &&
				 !d_expSql.strOuterGraphType.trim().equals("")
				 )
			{
				strGraphType = d_expSql.strOuterGraphType;
			}
			
			if (strGraphType != null &&
			    !strGraphType.trim().equals("") )
			{
				form.addParam( "graphType", strGraphType );
			}
		}
		
		String StrTmp = args.getValue( "modify" );

		if ( StrTmp != null )
			form.addParam( "modify", StrTmp );
		
		// The text values are carried as parameters with double quotes turned into &quot;, so a
		// quote cannot end the attribute that holds them.
		if (args.getValue( "reportName" ) != null)
			form.addParam( "reportName",
						   encodeQuotes( args.getValue( "reportName" ) ) );

		if (args.getValue( "reportDescription" ) != null)
			form.addParam(	"reportDescription", 
							encodeQuotes( args.getValue( "reportDescription" ) ) );

		if (args.getValue( "sectionName") != null)
			form.addParam( "sectionName",
						   encodeQuotes( args.getValue( "sectionName" ) ) );
		
        // A present "modify" argument changes which step name and description the screen returns.
        String strStepName = screen.getStepName(StrTmp != null);
		String strStepDescription = screen.getStepDescription(StrTmp != null);
		
		ReportText wizText = ReportFactory.createText(strStepName);
		wizText.setTypefaceClass("subtitle");
		form.addReportElement(wizText);
		
		ReportWizardSelection wizSel = ReportFactory.createWizardSelection();
		wizSel.setScreenName( strReportName );
		if (!boolWizDirections)
		{
			wizSel.setPrevArrowEnabled(false);
		}
		if (!boolEnableButtons)
		{
			wizSel.setNextArrowEnabled(false);
		}
		
		form.addReportElement(wizSel);
		
		ReportText StepDescription = ReportFactory.createText( strStepDescription );

		StepDescription.setTypefaceClass("section");
		
		ReportTable	wizStep = ReportFactory.createTable( "border-x1" );
		
		wizStep.setElement(	0, // row
							0, // col
							StepDescription);
		
		form.addReportElement(wizStep);
		
		ReportFieldExt	Breakline = ReportFactory.createFieldExt( "breakline" );

		form.addReportElement(Breakline);

        if (screen.needTimeZoneSelector())
        {
            form.addReportElement(ReportFactory.createFieldExt( "breakline" ));

            // The time zone field and its script share the form name, and the empty browseroffset
            // parameter is there to receive a value on the page.
            form.addReportElement(d_expSql.createTimeZoneField(screen.getSession(), strName ));

            form.addReportElement(d_expSql.createTimeZoneScript(strName));
            form.addParam("browseroffset", "");
            for (int i = 0; i < 2; i++)
            {
                form.addReportElement(ReportFactory.createFieldExt( "breakline" ));
            }
        }
			
		return form;
	}
	
	static List cnvRSMD2V( java.sql.ResultSetMetaData currResultSetMetaData )
	{
	    // Column names are read through JDBC's 1-based indices into a 0-based list. A null
	    // argument gives null, and an SQLException discards any names already read and also gives
	    // null.
	    List currColumns = null;
	    
	    if ( currResultSetMetaData != null )
	    {
	        try
	        {
            	currColumns = new Vector();
        	    int iColumnNumber = currResultSetMetaData.getColumnCount();
        	    
        	    for ( int i = 0; i < iColumnNumber; ++i )
        	    {
            		currColumns.add( currResultSetMetaData.getColumnName( i + 1 ) );
            	}
	        }
    	    catch(SQLException se)
    	    {
    	        se.printStackTrace();
    	        currColumns = null;
        	}
    	}
    	    
	    return currColumns;
	}
	
	/**
	* Removes the saved query data from Arguments
	*/
	void cleanSession(Arguments args)
	{
          args.eatValue("query");
          args.eatValue("Xaxis");
          args.eatValue("Yaxis");
          args.eatValue("table");
          args.eatValue("summary");
          args.eatValue("where");
          args.eatValue("group");
          args.eatValue("order");
          args.eatValue("graphtype");
	}

	protected static ReportText createBoldText(String strContent)
	{
			ReportText text = ReportFactory.createText(strContent);
			text.setTypefaceClass("bold");
			return text;
	}
	
    /**
     * Create the UI for the seciton name, report name and description.
     * @param arguments Arguments
     * @param savedArguments Arguments
     * @return ReportTable
     */
	ReportTable createNameAndDescription(
    	Arguments arguments, 
    	Arguments savedArguments)
	{
	    // With no saved arguments, an empty table is returned and no fields are built.
	    if(savedArguments==null)
	    {
	        return ReportFactory.createTable();
	    }
        ReportTable textTable = ReportFactory.createTable();

		ReportText reportLabel = createBoldText("Section Name: ");
		ReportText nameLabel = createBoldText("Report Name: ");
		ReportText descriptionLabel = createBoldText("Description: ");
		ReportText redirectionsLabel = ReportFactory.createText(" or, new section: ");
		
		ReportFieldExt sectionNamefield = ReportFactory.createFieldExt("pulldown");
		sectionNamefield.setSize("50");
		sectionNamefield.setParamName("sectionName");
		
        

        // The DEFAULT_SECTIONS names are added to the set that ReportList returns. Set semantics
        // keep an existing name from appearing twice, and the options follow the set's iteration
        // order.
        Set sectionNames = ReportList.getInstance().getSectionNames(arguments);
        for(int i = DEFAULT_SECTIONS.length -1; i>= 0; --i)
        {
            sectionNames.add(DEFAULT_SECTIONS[i]);
        }
        for(Iterator iter = sectionNames.iterator(); iter.hasNext(); )
        {
            String name = (String)iter.next();
    		sectionNamefield.addParamPossibleValue(name, name);
        }
    		
		String strSectionName = savedArguments.getValue("sectionName");
		if (strSectionName != null)
		{
            // Turns '+' back into a space, the form encoding of a space, so the default matches an
            // option that contains spaces.
            strSectionName = strSectionName.replace('+', ' ');
			sectionNamefield.addParamDefaultValue(strSectionName, strSectionName);
		}
				
		ReportFieldExt reportNameField = ReportFactory.createFieldExt("textfield");
		reportNameField.setSize("50");
		reportNameField.setParamName("reportName");
        
		ReportFieldExt reportDescField = ReportFactory.createFieldExt("textfield");
		reportDescField.setSize("50");
		reportDescField.setParamName("reportDescription");

		
		if ( savedArguments.getValue("reportName") != null )
			reportNameField.addParamDefaultValue("value", savedArguments.getValue("reportName") );
		if ( savedArguments.getValue("reportDescription") != null )
			reportDescField.addParamDefaultValue("value", savedArguments.getValue("reportDescription") );		
		
		// Rows are filled in order: 0 for the section, 1 for the report name and 2 for the
		// description. row++ in the second setElement of each pair moves to the next row.
		int row = 0;
		
		ReportFieldExt sectionAlterNameTextField = ReportFactory.createFieldExt("textfield");
		sectionAlterNameTextField.setSize("20");
		sectionAlterNameTextField.setParamName("sectionAlterName");
		if ( savedArguments.getValue("sectionAlterName") != null )
			sectionAlterNameTextField.addParamDefaultValue("value", savedArguments.getValue("sectionAlterName") );
		
		// The pulldown, the "or, new section" label and the free-text section field share one
		// nested row, so one cell of the outer table holds both ways of naming a section.
		ReportTable sectionNameRow = ReportFactory.createTable();
		sectionNameRow.setElement(0,0,sectionNamefield);
		sectionNameRow.setElement(0,1,redirectionsLabel);
		sectionNameRow.setElement(0,2,sectionAlterNameTextField);
		sectionNameRow.setDisplayClassForRow(0,"textnoborder");
				
		textTable.setElement(row,0,reportLabel);
		textTable.setElement(row++,1,sectionNameRow);
		textTable.setElement(row,0,nameLabel);
		textTable.setElement(row++,1,reportNameField);
		textTable.setElement(row,0,descriptionLabel);
		textTable.setElement(row++,1,reportDescField);
		textTable.setDisplayClassForRow(1,"text");
		
		return textTable;
	}
    
	//
	// Stores the query for the save window
	void createSaveParameters(ReportForm newParamsForm,
							  int iGraph, String strGraphType )
	{
		// Stores the current query under a section named after the session ID, so the save window
		// can find it through the "query" parameter.
		String strGraph = strGraphType, sessionID = d_expSql.strSessionID;
		
		ReportScript window = ReportFactory.createScript();
		window.setSrc("script.savewindow");
		
		newParamsForm.addReportElement(window);
	
		IniFileModifier savedQuery = getIniFileModifier("pathToQuery", "query.ini");

			savedQuery.put(sessionID, "query", d_expSql.stQueryString);
	
			// Graph settings are stored only when iGraph is 1. A missing or blank graph type is
			// stored as "0".
			if (iGraph == 1)
			{
				if (strGraph == null ||	strGraph.trim().equals(""))
					strGraph = "0";
			
					savedQuery.put(sessionID, "sessionId", sessionID);
					savedQuery.put(sessionID, "graphType", strGraph);
					savedQuery.put(sessionID, "graphWidth", d_expSql.strGraphWidth);
					savedQuery.put(sessionID, "graphHeight", d_expSql.strGraphHeight);
					savedQuery.put(sessionID, "graphFont", d_expSql.strGraphFont);
				}
	
				newParamsForm.addParam("query", sessionID);
				
			// The changes are written to the file only here, after every put.
			savedQuery.save();
	}

	/**
	* Replaces double quotes with &quot;
	*/
	String encodeQuotes(String str)
	{
		// Only the double quote is replaced, so a"b becomes a&quot;b; null returns null.
		if (str == null) return str;
		
		StringBuffer buff = new StringBuffer();
		char nextChar;
		
		char[] charArray = str.toCharArray();
		
		for (int i = 0; i < charArray.length; i++)
		{
			nextChar = charArray[i];
			switch (nextChar)
			{
				case '"':
					buff.append("&quot;");
					break;
				default:
					buff.append(nextChar);
					break;
			}
		}
		
		return buff.toString();
	}
	
	ReportForm showMyReport(Arguments args, Arguments savedArgs, Report report)
	{
        ReportForm resultForm = ReportFactory.createForm();
		
       resultForm.setExpertName("sql");
		resultForm.setName( "showForm" );
		resultForm.setEnableButtons( false );
		
		ReportText	reportNameText = ReportFactory.createText("Report Name: " + d_expSql.strOuterReportName);
		ReportText	reportTypeText = ReportFactory.createText("Report Type: " + d_expSql.strOuterReportType);

		reportNameText.setTypefaceClass("subtitle");
		reportTypeText.setTypefaceClass("subtitle");

		// For any format other than htm, the name and type become the report subtitle on two lines
		// and the returned form holds no text. When args is null or fmt is missing or "htm", both
		// lines are added to the form, separated by a line break.
		if ( args != null && 
		     args.getValue( "fmt" ) != null && 
			!args.getValue( "fmt" ).equals("htm") )
		{
			report.setElement("subtitle", ReportFactory.createText(reportNameText.getText() + "\n" + reportTypeText.getText() ) );
		}
		else
		{
			ReportFieldExt	Breakline = ReportFactory.createFieldExt( "breakline" );

			resultForm.addReportElement( reportNameText );
			resultForm.addReportElement( Breakline );
			resultForm.addReportElement( reportTypeText );
		}
		
		return resultForm;
	}

	ReportElement createGraphTypeCombo(String strGraphType)
	{
		ReportFieldExt graphTypes = ReportFactory.createFieldExt("pulldown");
		graphTypes.setParamName("graphType");
		
		// Offers every graph type name except the last entry of STRARR_GRAPHTYPE, with the option
		// value set to the entry's index as a string.
		for (int i = 0; i < CustomExpertParameters.STRARR_GRAPHTYPE.length - 1; ++i)
		{
			graphTypes.addParamPossibleValue(
							CustomExpertParameters.STRARR_GRAPHTYPE[i],
							"" + i
						);	
		}
		
		if (strGraphType != null)
		{
			String strGraph = strGraphType;
			graphTypes.addParamDefaultValue( strGraph, strGraph );
		}
		else
		{
			// With no explicit type, the expert's stored graph type is used. A missing or blank
			// stored type is set to "0" on the expert itself, so later readers see that default.
			if (d_expSql.strOuterGraphType == null ||
				d_expSql.strOuterGraphType.trim().equals(""))
			{
				d_expSql.strOuterGraphType = "0";
			}
			
			String strGraph = d_expSql.strOuterGraphType;												
				
			graphTypes.addParamDefaultValue( strGraph, strGraph );
		}
		
		// The pulldown is returned only when the expert reports data via isDataInOre; otherwise
		// the result is null and callers must handle it.
		return d_expSql.isDataInOre() ? graphTypes : null;
	}
			
	static ReportFieldExt getSaveButton(String saveName)
	{
	    ReportFieldExt saveButton = ReportFactory.createFieldExt("button");
    
		// Calls the page's windowOpen function with the save window name and the names of the
		// section, report name and description fields.
		saveButton.setOnClick(  "windowOpen(\"" + saveName + "\", " +
								"\"" + "sectionAlterName" + "\", " +
								"\"" + "reportName" + "\", " +
								"\"" + "reportDescription" + "\")" );
        saveButton.setParamName("savebutton");
		saveButton.addParamDefaultValue("name", "Save");
		return saveButton;
	}
	
	static ReportFieldExt getResetButton(String paramName, int formNumber)
	{
		ReportFieldExt button = ReportFactory.createFieldExt( "button" );
		button.addParamDefaultValue( "name", "X" );
		// The script clears both the visible "<param>div" field and the parameter field of form
		// number formNumber, sets the form's action to "Next" and submits it. Setting
		// event.returnValue to false stops the button's default action.
		button.setOnClick(	"document.forms[" + formNumber + "]." + paramName + "div" + 
            ".value=''; " + "document.forms[" + formNumber + "]." + paramName + 
            ".value='';" + "document.forms[" + formNumber + "]." + "action" + 
            ".value='" + "Next" + "'; " +
            "document.forms[" + formNumber + "]." + "submit();" + 
            "event.returnValue = false" );	
		return button;
	}

    /**
     * getResetButtonCode.
     * @param paramName String
     * @param formNumber int
     * @param enabled boolean
     * @return ReportCustomCode
     */
    static ReportCustomCode getResetButtonCode(
        String paramName, int formNumber, boolean enabled)
    {
        // Same script as getResetButton, rendered through SimpleExpert.getButtonCode; a disabled
        // button gets an empty script.
        return SimpleExpert.getButtonCode(
                "X",
                "image.formbutton.crossbtn",
                enabled?"" +
                "document.forms[" + formNumber + "]." + paramName + "div" + 
                ".value='';" + "document.forms[" + formNumber + "]." + paramName + 
                ".value='';" + "document.forms[" + formNumber + "]." + "action" + 
                ".value='" + "Next" + "'; " +
                "document.forms[" + formNumber + "]." + "submit();" + 
                "event.returnValue = false" :
                "",
                enabled);
    }
     
	/**
	* Returns popup button
	*/
	static ReportFieldExt getPopupButton(Arguments arguments, String popupName, String repType)
	{
		ReportFieldExt popupButton = ReportFactory.createFieldExt("button");
		
        popupButton.addParamDefaultValue( "name", "..." );

		// Opens a 600 by 450 popup window named "www" whose URL carries the popup name, the report
		// type and the current arguments, shortened by limitedUrl.
		popupButton.setOnClick(	
		    "windowOpen('" + 
		    limitedUrl(
                "?" +
                "expert=popup" + "&" + "name=" + popupName + "&" + 
                "reptype" + "=" + repType + "&" + "nologin" + "=" + "yes" + "&" + 
                "expert" + "=", // Must end with & or =.
                arguments) +
            "','www',600,450" + // www is a window name
            ")");
		return popupButton;
	}

    /**
     * getPopupButtonCode.
     * @param args Arguments
     * @param popupName String
     * @param repType String
     * @param enabled boolean
     * @return ReportCustomCode
     */
    static ReportCustomCode getPopupButtonCode(
        Arguments args, String popupName, String repType, boolean enabled)
    {
        // Same URL as getPopupButton; a disabled button gets an empty script.
        return SimpleExpert.getButtonCode(
                "...",
                "image.formbutton.dotsbtn",
                enabled?"" +
                "windowOpen('" + 
                limitedUrl(
                    "?" +
                    "expert=popup" + "&" + "name=" + popupName + "&" + 
                    "reptype" + "=" + repType + "&" + "nologin" + "=" + "yes" + "&" + 
                    "expert" + "=", // Must end with & or =.
                    args) +
                "','www',600,450)" :
                "",
                enabled);
    }

    /**
     * limitedUrl.
     * @param strBaseUrl String must end with & or =
     * @param args Arguments
     * @return String
     */
    static String limitedUrl(String strBaseUrl, Arguments args)
    {
        // The "&" keeps the base parameters apart from the appended argument string. The base must
        // stay shorter than URL_LIMIT, because a negative cut length would make substring throw.
        strBaseUrl += "&";
        String strTmpArgs = HTMLUtil.makeArgumentsString(
        null, args != null? args : new ArgumentsImpl());
        try {
        // When the total is too long, the arguments are cut to fit and then trimmed back to the
        // last encoded ", " ("%2C+" in UTF-8), so that a list is not cut in the middle of an item.
        // For example, a 100-character base with 3000 characters of arguments keeps at most 1948.
        // An UnsupportedEncodingException drops all of the arguments.
        if(strBaseUrl.length() + strTmpArgs.length() > URL_LIMIT)
        {
            strTmpArgs = strTmpArgs.substring(0, URL_LIMIT - strBaseUrl.length());
            int index = strTmpArgs.lastIndexOf(URLEncoder.encode(", ", "utf-8"));
            if(-1 != index)
            {
                strTmpArgs = strTmpArgs.substring(0, index);
            }
        }
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            strTmpArgs = "";
        }
        return strBaseUrl + strTmpArgs;
    }

    /**
     * getFinishButtonCode.
     * @param enabled boolean
     * @return ReportCustomCode
     */
    static ReportCustomCode getFinishButtonCode(boolean enabled)
    {
        // Sets the expert of the first form on the page to "reports" and submits it; a disabled
        // button gets an empty script.
        return SimpleExpert.getButtonCode(
                "Finish",
                "image.formbutton.finishbtn",
                enabled?"document.forms[0]." + "expert" + ".value='reports'; " +
                "document.forms[0].submit();" : "",
                enabled);
    }
    
	//
	// Initializator
	private void init()
	{
		// Every ordinal k maps to step k whatever its suffix. ARR_ORD_NUMBER[0] has only a plain
		// entry, the graph variants start at [1], and the import variants cover only [1] and [2].
		d_htScreens = new Hashtable();
		
		String arrScreensOrderNummber1[] =
		{
			ARR_ORD_NUMBER[0],
			ARR_ORD_NUMBER[1] + "table",
			ARR_ORD_NUMBER[2] + "table",
			ARR_ORD_NUMBER[3] + "table",
			ARR_ORD_NUMBER[4] + "table"
		};

		String arrScreensOrderNummber2[] =
		{
			ARR_ORD_NUMBER[1] + "graph",
			ARR_ORD_NUMBER[2] + "graph",
			ARR_ORD_NUMBER[3] + "graph",
			ARR_ORD_NUMBER[4] + "graph"
		};
		
		String arrScreensOrderNummber3[] =
		{
			ARR_ORD_NUMBER[1] + "import",
			ARR_ORD_NUMBER[2] + "import"
		};
		
		for ( int i = 0; i < arrScreensOrderNummber1.length; ++i)
		{
			d_htScreens.put(	arrScreensOrderNummber1[i],
								"" + i);
		}
		
		for ( int i = 0; i < arrScreensOrderNummber2.length; ++i)
		{
			d_htScreens.put(	arrScreensOrderNummber2[i],
								"" + (i + 1));
		}
		
		for ( int i = 0; i < arrScreensOrderNummber3.length; ++i)
		{
			d_htScreens.put(	arrScreensOrderNummber3[i],
								"" + (i + 1));
		}

		d_htTablesColumns = new Hashtable();
		
		// Field entries carry spaces on both sides so they can be pasted straight into SQL text.
		// The triplet entries use " / " between fields, which is the separator that the query
		// builders split on.
		String arrScreensColumns[][] = {
			{"Who_logonid", " d.logonname "},
			{"Who_realname", " d.realname "},
			{"Who_group", " c.sourcegroupname "},
			{"What_triplet", " g.eventmainclass  /  g.eventclass  /  h.successclass "},
			{"What_eventclass", " g.eventclass "},
			{"What_eventmainclass", " g.eventmainclass "},
			{"What_successclass", " h.successclass "},
			{"What_group", " f.eventtypegroupname "},
			{"Where_field", " m.platformname "},
			{"Where_group", " l.platformgroupname "},
			{"onWhat_triplet", " r.objecttype  /  p.objectpath  /  p.objectname "},
			{"onWhat_type", " r.objecttype "},
			{"onWhat_path", " p.objectpath "},
			{"onWhat_name", " p.objectname "},
			{"onWhat_group", " o.objectgroupname "},
			{"When_group", " j.periodgroupname "},
			{"Wherefrom_field", " y.originname "},
			{"Wherefrom_group", " t.origingroupname "},
			{"Whereto_field", " yy.targetname "},
			{"Whereto_group", " w.targetgroupname "},
			{"Where_type", " pt.platformtypename "},
			{"Wherefrom_type", " pty.platformtypename "},
			{"Whereto_type", " ptyy.platformtypename "}
			
		};
		
		for ( int i = 0; i < arrScreensColumns.length; ++i)
		{
			d_htTablesColumns.put(	arrScreensColumns[i][0],
									arrScreensColumns[i][1]);
		}
	}
    
    static final IniFileModifier getIniFileModifier(String pathKey, String key)
    {
        // Delegates to ExpertBase.getIniFile, with pathKey naming the setting that holds the
        // directory and key naming the file.
        return ExpertBase.getIniFile(pathKey,key);
    }
    
    static final void log(String text)
    {
        // Writes to standard error, with the empty-string concatenation printing a null argument
        // as "null".
        System.err.println("" + text);
    }
}
