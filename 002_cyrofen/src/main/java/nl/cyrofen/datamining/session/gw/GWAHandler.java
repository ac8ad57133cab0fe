/*
 * Gathers grouping data for a data-mining session and turns it into per-category lists of groups,
 * their members and the members left ungrouped. getAllData is the main path. It first asks the
 * database for every member of each category, then parses a group file with GroupParser. Each rule
 * set becomes a pattern array through ruleToStringArray, getMembersList resolves those patterns to
 * member rows, and getUngroupedMembersList lists the members outside the groups. SQL is assembled
 * from the row tables ARR_DATA_GROUP and ARR_PATTERN_MEMBERS, indexed by getPosition, and every
 * query result passes through parseResultSet. Database and file errors are written to the
 * replaceable d_log sink and yield empty, partial or null results instead of exceptions.
 */
package nl.cyrofen.datamining.session.gw;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import nl.cyrofen.cea.gensub.generating.grouping.Epriseuser;
import nl.cyrofen.cea.gensub.generating.grouping.Group;
import nl.cyrofen.cea.gensub.generating.grouping.GroupParser;
import nl.cyrofen.cea.gensub.generating.grouping.ParseException;
import nl.cyrofen.cea.gensub.generating.grouping.Rule;
import nl.cyrofen.cea.gensub.generating.grouping.RuleSet;
import nl.cyrofen.cea.gensub.generating.grouping.Section;
import nl.cyrofen.cea.gensub.generating.grouping.Target;
import nl.cyrofen.cea.gensub.generating.grouping.TokenMgrError;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public class GWAHandler {
	/**
	 * Encoding name, assigned once by the static block below.
	 */
	protected static String s_strEncoding;
	static{
		s_strEncoding = "UTF-8";
	}

    public GWAHandler() {
    }

    /**
     * Reads the value of the groupingUserSet row from the prefixed property table and takes only
     * the first row. Returns null when there is no such row or when the query fails; a failure is
     * logged.
     */
    String getGroupingPath( Rdbms rdbms, String strTablePrefix ) {
        String strPath = null;

        String SQL_GET_PATH = "select value from " + strTablePrefix + "property"
            + " where name='groupingUserSet'";

        try {
            ResultSet rsPath = rdbms.getResultSet( SQL_GET_PATH );
            if( rsPath.next() ) {
                strPath = rsPath.getString( 1 );
            }
            rdbms.release( rsPath );

        } catch (RdbmsException e) { 
            d_log.error( "GWAHandler:: Cannot get path to folder with grouping files! Exception e = "+e );
            d_log.printStackTrace( e );
            return strPath;
        } catch (SQLException e) { 
            d_log.error( "GWAHandler:: Cannot get path to folder with grouping files! Exception e = "+e );
            d_log.printStackTrace( e );
            return strPath;
        }

        return strPath;
    }

    /**
     * Milliseconds per second; addMinutes multiplies minutes by K and SEC_PER_MIN, so one minute
     * is 60000 ms.
     */
    static final int K = 1000;
    static final int SEC_PER_MIN = 60;
    /**
     * Length in minutes of one period slot; getMembersList subtracts INT_MIN_QUARTER-1, which is
     * 14 minutes, from the end time of a When range.
     */
    static final int INT_MIN_QUARTER = 15;

    /**
     * Used to join path pieces. assureTrailingSeperator also accepts a backslash as an existing
     * trailing separator.
     */
    static final char CHAR_PATH_SEPERATOR = '/';

    /**
     * Null and empty paths come back unchanged, as does any path already ending in '/' or '\'. For
     * example, "C:\cfg" becomes "C:\cfg/" and "a/" stays "a/".
     */
    static String assureTrailingSeperator( String strPath ) {
        String strPathCopy = strPath;
        if( strPath != null ) {
            int iLength = strPath.length( );
            if( iLength>0 &&
                    strPath.charAt( iLength-1 )!=CHAR_PATH_SEPERATOR && 
                    strPath.charAt( iLength-1 )!='\\' ) {
                strPathCopy = strPath + CHAR_PATH_SEPERATOR;
            }
        }
        return strPathCopy;
    }

    /**
     * Builds the scan root as the absolute config-file path, then a separator, then
     * "../../server/run". The database grouping path, with its last two folders cut, is appended
     * to that root. For config "cfg/a.cfg" run from "/app" with grouping path
     * "config/usergroups/users", the folder string is "/app/cfg/a.cfg/../../server/run/config".
     */
    public List getFileList( Rdbms rdbms, String strTablePrefix, String strConfigFilePath ) {
        File fileApplet = new File( strConfigFilePath );
        String strAppletAbsPath = fileApplet.getAbsolutePath( );
        
        strAppletAbsPath = assureTrailingSeperator( strAppletAbsPath );
        String SEPARATOR = ".."+CHAR_PATH_SEPERATOR+".."
                                +CHAR_PATH_SEPERATOR+"server"
                                +CHAR_PATH_SEPERATOR+"run";

        String strConfigPath = "" + strAppletAbsPath + SEPARATOR;
        String strGroupingPath = getGroupingPath( rdbms, strTablePrefix );
        strGroupingPath = cutTwoLastFolders( strGroupingPath );
        return getFileList( strConfigPath+CHAR_PATH_SEPERATOR+strGroupingPath );
    }

    /**
     * Returns the canonical paths of all .cfg files found below strPath at any depth. The list is
     * empty when the path does not exist.
     */
    List getFileList( String strPath ) {
        File file = new File( strPath );
        Vector vecObj = new Vector( );
        if( file.exists( ) ) {
            // getSubFolderFiles adds to the Vector passed in and returns that same list, so the
            // cast holds.
            vecObj = (Vector)getSubFolderFiles( vecObj, file );
        }
        return vecObj;
    }

    //The last two path elements are removed, e.g. "config/usergroups/users" becomes "config"
    String cutTwoLastFolders( String strPath ) {
        if( strPath==null ) {
            return null;
        }
        if( strPath.length( )==0 ) {
            return "";
        }
        // The character class holds '/', '|' and '\', so all three split the path. Example:
        // "a|b/c" gives "a", "b", "c".
        String[] strarr = strPath.split( "[/|\\\\]" ); //single backslash is not allowed
        String strLeftPath = "";

        //if strPath = "D:/dir/users" then strarr = "D:" "dir" "users"
        int iOffset=0;
        // A drive prefix such as "D:" is kept as the start of the result, without a separator in
        // front of it.
        if( strarr[0].endsWith(":") ) {
            strLeftPath = strarr[0];
            iOffset = 1;
        }

        // With fewer than two elements after the prefix, the path is kept whole: "D:/users" stays
        // "D:/users". With exactly two, only the prefix survives: "usergroups/users" gives "" and
        // "D:/a/b" gives "D:".
        if( strarr.length-iOffset<2 ) {
            for( int i=iOffset; i<strarr.length; i++ ) {
                strLeftPath += CHAR_PATH_SEPERATOR+strarr[i];
            }
        }
        else if( strarr.length-iOffset>2 ) {
            // Appends every element except the last two, each preceded by '/'.
            for( int i=iOffset; i<strarr.length-2; i++ ) {
                strLeftPath += CHAR_PATH_SEPERATOR+strarr[i];
            }
        }

        // Drops the one extra '/' added before the first element. An absolute
        // "/opt/cfg/usergroups/users" splits into "", "opt", "cfg", ... and builds "//opt/cfg", so
        // the result keeps its root as "/opt/cfg".
        if( strLeftPath.length( )>0 && strLeftPath.charAt(0)==CHAR_PATH_SEPERATOR ) {
            strLeftPath = strLeftPath.substring( 1 );
        }

        return strLeftPath;
    }

    /**
     * Walks depth-first in listFiles order: a folder is descended into at once, and each .cfg file
     * is added as met. The argument must be a directory, because listFiles returns null for
     * anything else.
     */
    public List getSubFolderFiles( List vecObj, File file ) {
        File[] farr = file.listFiles( );
        for( int i=0; i<farr.length; i++ ) {
            if( farr[i].isDirectory( ) ) {
                vecObj = getSubFolderFiles( vecObj, farr[i] );
            }
            if( farr[i].isFile( ) ) {
                String strName = getCanonicalCfg( farr[i] );
                if( strName!=null ) {
                    vecObj.add( strName );
                }
            }
        }
        return vecObj;
    }

    /**
     * Accepts only names whose last extension is exactly ".cfg", compared case-sensitively, so
     * "A.CFG" is skipped. Returns null for any other name, and also when the canonical path cannot
     * be resolved; that failure is logged.
     */
    String getCanonicalCfg( File file ) {
        String strName = null;
        String strFileName = file.getName( );
        int iPos = strFileName.lastIndexOf(".");
        if( iPos!=-1 && strFileName.substring(iPos,strFileName.length()).equals(".cfg") ) {
            try {
                strName = file.getCanonicalPath( );
            }
            catch ( IOException e ) {
                d_log.error( "GWAHandler::Cannot get canonical path to file!" );
                d_log.printStackTrace( e );
            }
        }
        return strName;
    }

    /**
     * Each row pairs a column name with the unprefixed table holding it. Several columns share one
     * table, for example objectname and objectpath both come from object.
     */
    static final String[][] ARR_DATA = {
        {"objectname","object"},
        {"objectpath","object"},
        {"objecttype","objecttype"},
        {"realname","source"},
        {"logonname","source"},
        {"eventtimestamp","event"},
        {"platformname","platform"},
        {"platformtypename","platformtype"},
        {"originname","origin"},
        {"targetname","target"},
        {"eventmainclass","eventtype"},
        {"eventclass","eventtype"},
        {"successclass","successclass"},
    };

    /**
     * Builds a "select distinct" query for every ARR_DATA row, then runs only the one stored under
     * strField. The lookup is an exact, case-sensitive key match. Each first-column value is added
     * to the list, SQL NULL included as a null entry. A database error gives an empty list.
     */
    public List getFieldQuery( Rdbms rdbms, String strTablePrefix, String strField ) {
        Map ht = new Hashtable( );
        for( int i=0; i<ARR_DATA.length; i++ ) {

            // Instead of the raw timestamp, this selects the weekday-name/hour-minute expression
            // supplied by Rdbms, with the quotes around the column name removed.
            if( "eventtimestamp".equalsIgnoreCase(ARR_DATA[i][0]) ) {  // eventtimestamp

                String strEventStamp = 
                          "select distinct "
                          + getSqlToColumn( rdbms.sqlDateToWeekDayNameHourMin( ARR_DATA[i][0] ), ARR_DATA[i][0] )
                          + " from "+strTablePrefix+ARR_DATA[i][1];
                ht.put( ARR_DATA[i][0], strEventStamp );
            }
            else {
                String strQuery = "select distinct "+ARR_DATA[i][0]+" from "
                    +strTablePrefix+ARR_DATA[i][1];
                ht.put( ARR_DATA[i][0], strQuery );
            }
        }

        String strGQuery = (String)ht.get( strField );
        List vecList = new Vector( );
        try{
            ResultSet rs = rdbms.getResultSet( strGQuery );
            while( rs.next() ) {
                String strObj = rs.getString( 1 );
                vecList.add( strObj );
            }
            rdbms.release( rs );

        } catch (RdbmsException e) { 
            d_log.error( "GWAHandler::Cannot get fields! Exception e = "+e );
            d_log.printStackTrace( e );
        } catch (SQLException e) { 
            d_log.error( "GWAHandler::Cannot get fields! Exception e = "+e );
            d_log.printStackTrace( e );
        }

        return vecList;
    }

    /**
     * Row order fixes the index that getPosition returns, and that index also selects the matching
     * row of ARR_PATTERN_MEMBERS, so both tables must keep the same order. In column 9 the aliases
     * b and c stand for eventtype and successclass and bb1 for event. Elsewhere b and c are the
     * member and group tables.
     */
    static final String[][] ARR_DATA_GROUP = {
        //0:type;
        //1:group table;
        //2:table a; 3:member table b; 4:group table c; 5:where - a & b & c;
        //6:select group name and significance from group table;
        //7:select distinct - member columns;
        //8:additional table d (or empty);
        //9:where for members referenced by events;
        //10:where for grouped members;
        //11:group name column condition;
        //12:where - for members not grouped
        {"Who","sourcegroup","source a","sourcemember b, ","sourcegroup c ",
            "where a.sourceix=b.sourceix and b.sourcegroupix = c.sourcegroupix",
            "select  sourcegroupname,sourcegroupsignificance from ",
            "select distinct a.realname,a.logonname ","",
            "where bb1.eventtypeix = b.eventtypeix and a.sourceix = bb1.sourceix and b.successclassix = c.successclassix ",
            "where a.sourceix=b.sourceix and b.sourcegroupix = c.sourcegroupix ",
            "and c.sourcegroupname",""}, 

        {"What","eventtypegroup","eventtype a","eventtypemember b, ","eventtypegroup c ",
            "where a.eventtypeix=b.eventtypeix and b.eventtypegroupix = c.eventtypegroupix",
            "select eventtypegroupname,eventtypegroupsignificance from ",
            "select distinct a.eventmainclass,a.eventclass,d.successclass ","successclass d, ",
            "","where a.eventtypeix=b.eventtypeix and b.eventtypegroupix = c.eventtypegroupix and a.successclassix = d.successclassix ",
            "and c.eventtypegroupname",
            "where a.successclassix = d.successclassix "}, 

        {"Where","platformgroup","platform a ","platformmember b, ","platformgroup c ",
            "where a.platformix=b.platformix and b.platformgroupix = c.platformgroupix",
            "select platformgroupname,platformgroupsignificance from ",
            "select distinct d.platformtypename,a.platformname ","platformtype d, ",
            "where bb1.eventtypeix = b.eventtypeix and a.platformix = bb1.platformix and a.platformtypeix = d.platformtypeix and b.successclassix = c.successclassix ",
            "where a.platformix=b.platformix and b.platformgroupix = c.platformgroupix and a.platformtypeix = d.platformtypeix ",
            "and c.platformgroupname"," where a.platformtypeix = d.platformtypeix "}, 

        {"OnWhat","objectgroup","Object a ","Objectmember b, ","Objectgroup c ",
            "where a.Objectix=b.Objectix and b.Objectgroupix = c.Objectgroupix ",
            "select objectgroupname,objectgroupsignificance from ",
            "select distinct d.objecttype, a.objectpath, a.objectname ","Objecttype d, ",
            "where a.Objecttypeix = d.Objecttypeix and bb1.eventtypeix = b.eventtypeix and a.objectix = bb1.objectix and b.successclassix = c.successclassix ",
            "where a.Objectix=b.Objectix and b.Objectgroupix = c.Objectgroupix and a.Objecttypeix = d.Objecttypeix ",
            "and c.Objectgroupname","where a.Objecttypeix = d.Objecttypeix "}, 

        {"When","periodgroup","period a","periodmember b, ","periodgroup c ",
            "where a.periodix=b.periodix and b.periodgroupix = c.periodgroupix",
            "select periodgroupname, periodgroupsignificance from ",
            "select distinct a.periodtimestamp ","",
            "where bb1.eventtypeix = b.eventtypeix and b.successclassix = c.successclassix ",
            "where a.periodix=b.periodix and b.periodgroupix = c.periodgroupix ",
            "and c.periodgroupname",""},

        {"FromWhere","origingroup","origin a","originmember b, ","origingroup c ",
            "where a.originix=b.originix and b.origingroupix = c.origingroupix",
            "select origingroupname,origingroupsignificance from ",
            "select distinct d.platformtypename,a.originname ","platformtype d, ",
            "where bb1.eventtypeix = b.eventtypeix and a.originix = bb1.originix and a.origintypeix = d.platformtypeix and b.successclassix = c.successclassix ",
            "where a.originix=b.originix and b.origingroupix = c.origingroupix and a.origintypeix = d.platformtypeix ",
            "and c.origingroupname"," where a.origintypeix = d.platformtypeix "}, 

        {"WhereTo","targetgroup","target a","targetmember b, ","targetgroup c ",
            "where a.targetix=b.targetix and b.targetgroupix = c.targetgroupix",
            "select targetgroupname,targetgroupsignificance from ",
            "select distinct d.platformtypename,a.targetname ","platformtype d, ",
            "where bb1.eventtypeix = b.eventtypeix and a.targetix = bb1.targetix and a.targettypeix = d.platformtypeix and b.successclassix = c.successclassix ",
            "where a.targetix=b.targetix and b.targetgroupix = c.targetgroupix and a.targettypeix = d.platformtypeix ",
            "and c.targetgroupname"," where a.targettypeix = d.platformtypeix "}, 

    }; //ARR_DATA_GROUP

    /**
     * Row i holds the column expressions for type i of ARR_DATA_GROUP, and position k lines up
     * with filter value k in getMembersList and with element k of a member row in
     * getUngroupedMembersList. The order matches the select list in column 7, so parsed rows and
     * patterns stay aligned.
     */
    private static final String[][] ARR_PATTERN_MEMBERS = {
        {"a.realname"                                           ,"a.logonname"}, //Who
        {"a.eventmainclass", "a.eventclass"                     ,"d.successclass"}, //What 
        {"d.platformtypename"                                   ,"a.platformname"}, //Where
        {"d.objecttype"                                         ,"a.objectpath", "a.objectname"}, //OnWhat
        {"bb1.eventtimestamp"}, //When
        {"d.platformtypename"                                   ,"a.originname"}, //FromWhere
        {"d.platformtypename"                                   ,"a.targetname"}, //WhereTo
    };

    /**
     * Linear, case-sensitive search over column 0 of ARR_DATA_GROUP. Returns -1 for an unknown
     * type, and callers then index the tables with it, so callers must pass one of the listed
     * names.
     */
    protected static int getPosition( String strType ) {
        for( int i=0; i<ARR_DATA_GROUP.length; i++ ) {
            if( ARR_DATA_GROUP[i][0].equals( strType ) ) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each entry is {group name, significance as text}. getInt gives 0 for SQL NULL, so a missing
     * significance reads "0". A database error gives an empty list.
     */
    public List getGroupsList( Rdbms rdbms, String strTablePrefix, String strType ) {
        int i = getPosition( strType );
        String SQL_GET_GROUPLIST = ARR_DATA_GROUP[i][6]+strTablePrefix+ARR_DATA_GROUP[i][1];

        try {
            ResultSet rs = rdbms.getResultSet( SQL_GET_GROUPLIST );
            List vecList = new Vector( );
            while( rs.next() ) {
                String strName = rs.getString( 1 );
                String strSignificance = "" + rs.getInt( 2 );
                String[] strarr = { strName, strSignificance };
                vecList.add( strarr );
            }
            rdbms.release( rs );
            return vecList;

        }
        catch (RdbmsException e) { d_log.printStackTrace( e );return new Vector( ); }
        catch (SQLException e) { d_log.printStackTrace( e );return new Vector( ); }
    }

    /**
     * Lists members of the type that events reference, limited to events whose event type has the
     * given main class and class and whose success class matches. Single quotes in all three
     * values are doubled before they go into the SQL string literals.
     */
    public List getWhatMembersReferenced( Rdbms rdbms, String strTablePrefix, String strType, 
                                          String strMainClassFrom, String strEventClassFrom, 
                                          String strSuccessClassFrom ) {
        int i = getPosition( strType );
        // Column 8 carries its own trailing ", ", so the FROM list stays well formed whether or
        // not the extra table d is present.
        String SQL_GET_MEMBERS = ARR_DATA_GROUP[i][7]
                                 +" from "+strTablePrefix+ARR_DATA_GROUP[i][2]+", "
                                 +(ARR_DATA_GROUP[i][8].trim().equals( "" ) ? "" : (strTablePrefix+ARR_DATA_GROUP[i][8]))
                                 +strTablePrefix+"eventtype b, "+strTablePrefix+"successclass c, "+strTablePrefix+"event bb1 "
                                 +ARR_DATA_GROUP[i][9]
                                 +"and b.eventclass = '"+modifyQuote( strEventClassFrom )+"' and b.eventmainclass = '"+modifyQuote( strMainClassFrom )+"' " 
                                 +"and c.successclass = '"+modifyQuote( strSuccessClassFrom )+"' ";

        return parseResultSet( rdbms, SQL_GET_MEMBERS, i );
    }

    /**
     * Input must be in "HH.mm.00" form, because the pattern letters read hours and minutes and
     * ".00" is matched literally. "19:30" does not parse, and the parse then yields null. Only the
     * time of day is printed, so results wrap past midnight: "00.05.00" with -14 gives "23.51.00".
     */
    public String addMinutes( String strTimeToModify, int iAddMin ) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH.mm.00");    
        ParsePosition pp = new ParsePosition(0);
        Date date = new java.util.Date();
        date = dateFormat.parse( strTimeToModify, pp );
        date.setTime( date.getTime( )+(iAddMin*K*SEC_PER_MIN) );
        return dateFormat.format( date );
    }
    
    // shifts a day number 1..7 by one, 7 wraps to 1
    protected static String ShiftDayNum( String intf ) {
        try {
            // Input that is not a number is returned unchanged. Numbers outside 1..7 come back
            // unchanged apart from lost leading zeros, e.g. "05" gives "6".
            int i = Integer.valueOf(intf).intValue();
            if( i>=1 && i<7 ) i++;
            else if( i==7 ) i = 1;
            return String.valueOf(i);
        } catch ( NumberFormatException nfe ) { }
        return intf;
    }

    /**
     * Selects members of group-type strType from table a, optional table d, member table b and
     * group table c, joined by column 10. vecValues then narrows the rows. For When it holds {day
     * from, time from, day to, time to}. For other types value k filters pattern column k, so the
     * list must not be null and must not be longer than the pattern row.
     */
    public List getMembersList( Rdbms rdbms, String strTablePrefix, String strType, 
                                String strGroupName, List vecValues ) {

        int i = getPosition( strType );
        String SQL_GET_MEMBERS = ARR_DATA_GROUP[i][7]
                                 +" from "+strTablePrefix+ARR_DATA_GROUP[i][2]+", "//platform a
                                 +(ARR_DATA_GROUP[i][8].trim().equals( "" ) ? "" : (strTablePrefix+ARR_DATA_GROUP[i][8]))//platformtype d
                                 +strTablePrefix+ARR_DATA_GROUP[i][3]//platformmember b,
                                 +strTablePrefix+ARR_DATA_GROUP[i][4]//platformgroup c 
                                 +ARR_DATA_GROUP[i][10];//extended condition for result

        String[] strarrPattern = ARR_PATTERN_MEMBERS[i];
        // For When the raw timestamp column is swapped for the database's weekday-name/hour-minute
        // expression.
        if( i==getPosition( "When" ) ) {
            String sqlToWeekDayName = rdbms.sqlDateToWeekDayNameHourMin( ARR_PATTERN_MEMBERS[i][0] );
            sqlToWeekDayName = getSqlToColumn( sqlToWeekDayName, ARR_PATTERN_MEMBERS[i][0] );
            String[] strarr = new String[1];
            strarr[0] = sqlToWeekDayName;
            strarrPattern = strarr;
        }

        if( strType.equals("When") ) {
            if( vecValues!=null && vecValues.size()==4 &&
                vecValues.get(0)!=null && vecValues.get(1)!=null &&
                vecValues.get(2)!=null && vecValues.get(3)!=null ) {
                // times may arrive as e.g. "19:30"
                String strDayfrom = (String)vecValues.get(0);
                String strTimefrom = (String)vecValues.get(1);
                String strDayto = (String)vecValues.get(2);
                String strTimeto = (String)vecValues.get(3);

                // "19:30" or "19.30" becomes "19.30.00", and "9:30" "9.30.00", the form addMinutes
                // parses. Other forms are passed on unchanged.
                if( strTimefrom.matches( "^\\d{1,2}[:.]\\d{2}$" ) ) {
                    strTimefrom = strTimefrom.replace( ':', '.' )+".00";
                }
                if( strTimeto.matches( "^\\d{1,2}[:.]\\d{2}$" ) ) {
                    strTimeto = strTimeto.replace( ':', '.' )+".00";
                }

                // day numbers are shifted when the week starts on Sunday
                if( new GregorianCalendar().getFirstDayOfWeek()==Calendar.SUNDAY ) {
                    strDayfrom = ShiftDayNum(strDayfrom);
                    strDayto = ShiftDayNum(strDayto);
                }

                // A day name becomes 1..7 by its position in rdbms.getDays; when the text is not a
                // name, -1 is returned and the raw text, for example a number, is used instead.
                int i_strDayfrom = getDayNumber( rdbms, strDayfrom );
                int i_strDayto = getDayNumber( rdbms, strDayto );

                // This bound is the upper limit, despite its name: day-to plus time-to minus 14
                // minutes. With day-to "5" and time-to "17.30.00" it reads "5/17.16.00".
                String strTimeFrom = (i_strDayto==-1?strDayto:(""+i_strDayto)) + "/" + addMinutes( strTimeto, -1*INT_MIN_QUARTER+1 );

                // This is the lower limit: day-from plus time-from unchanged, e.g. "1/08.00.00".
                String strTimeTo = (i_strDayfrom==-1?strDayfrom:(""+i_strDayfrom)) + "/" + addMinutes( strTimefrom, 0 );

                // Joins weekday, '/', and period time of a.periodtimestamp into one string
                // expression. Both bounds are text of the form day/HH.mm.00 and are compared
                // against it as strings.
                String strCompare = getSqlToColumn(
                    rdbms.sqlDateToWeekDay( "a.periodtimestamp" ), "a.periodtimestamp"
                ) + rdbms.getConcatenate() + "'/'" + rdbms.getConcatenate()
                  + rdbms.toChar( rdbms.toTime( "a.periodtimestamp" ) );

                SQL_GET_MEMBERS += " and " + strCompare + " >= '" + modifyQuote( strTimeTo ) + "'";

                SQL_GET_MEMBERS += " and " + strCompare + " <= '" + modifyQuote( strTimeFrom ) + "'";
           }
          
        }
        else {
            // A null or "*" value adds no condition for its column. Any other value becomes a LIKE
            // condition on the column at the same position.
            for( int j=0; j<vecValues.size(); j++ ) {
                Object tmp_obj = vecValues.get( j );
                String strToAdd = null;

                if ( tmp_obj != null ) {
                    strToAdd = (String)vecValues.get( j );
                }
                if( strToAdd!=null && !strToAdd.equals("*") ) {

                    // Only a leading or trailing '*' turns into the SQL wildcard '%'; "*adm*"
                    // becomes "%adm%", and a '*' in the middle stays literal.
                    if( strToAdd.startsWith( "*" ) ) {
                        strToAdd = "%" + strToAdd.substring(1,strToAdd.length());
                    }
                    if( strToAdd.endsWith( "*" ) ) {
                        strToAdd = strToAdd.substring(0,strToAdd.length()-1)+"%";
                    }

                    SQL_GET_MEMBERS += " and "+strarrPattern[j]+" like '"+( modifyQuote( strToAdd ) )+"'";
                }
            }
        }

        return parseResultSet( rdbms, SQL_GET_MEMBERS, i );
    }

    /**
     * Doubles each single quote so the value can sit inside an SQL string literal: "it's" becomes
     * "it''s". Null comes back as null.
     */
    public static String modifyQuote( String str ) {
	    if ( str != null ) {
	        str = str.replaceAll( "'", "''" );
	    }
        return str;
    }

    /**
     * Keeps the first occurrence of each row array and preserves order. Rows are compared by their
     * elements joined as "##"+element, so {"a##b"} and {"a","b"} count as the same row.
     */
    static List getUnique( List vecValues ) {

        List vecUnique = new Vector( );
        Set hsDescription = new HashSet( );

        for( int i=0; i<vecValues.size(); i++ ) {
            String[] strarr = ((String[])vecValues.get( i ));
            String strDesc = "";
            for( int ii=0; ii<strarr.length; ii++ ) {
                strDesc += "##"+strarr[ii];
            }
            if( !hsDescription.contains( strDesc ) ) {
                vecUnique.add( strarr );
                hsDescription.add( strDesc );
            }
        }

        return vecUnique;
    }

    /**
     * Lists members of the type that are not among vecValues. The exclusion is built as NOT( (row
     * 1) or (row 2) ... ). For Who with one row {"x","y"} the query ends "WHERE  NOT(  (
     * a.realname = 'x' and a.logonname = 'y' )  ) ". An empty vecValues adds no condition and
     * returns every member.
     */
    public List getUngroupedMembersList( Rdbms rdbms, String strTablePrefix, String strType, List vecValues ) {
        long iExecuteQueryTime = System.currentTimeMillis();

        int i = getPosition( strType );
        StringBuffer buff = new StringBuffer( 32000 );
        buff.append(
            ARR_DATA_GROUP[i][7]
            +"from "+strTablePrefix+ARR_DATA_GROUP[i][2]
            +(ARR_DATA_GROUP[i][8].trim().equals( "" ) ? "" : ", "
                +strTablePrefix+ARR_DATA_GROUP[i][8].substring( 0, ARR_DATA_GROUP[i][8].length()-2 )+" ")
            +ARR_DATA_GROUP[i][12] );
        
        // Duplicate rows are removed so each member appears only once inside the NOT(...) clause.
        vecValues = getUnique( vecValues );

        // Column 12 already starts a WHERE clause for types with a table d, so the exclusion is
        // joined with AND there and opens its own WHERE otherwise.
        if( vecValues.size()>0 ) {
            if( ARR_DATA_GROUP[i][12].trim().equals("") ) {
                buff.append( " WHERE " );
            }
            else {
                buff.append( " AND " );
            }
        }

        for( int j=0; j<vecValues.size(); j++ ) {
            // The first row opens "NOT(", rows are joined with " or ", and the last row closes the
            // parenthesis.
            buff.append(  j==0 ? " NOT(" : " " );
            String[] strarr = (String[])vecValues.get( j );
            String[] strarrPattern = ARR_PATTERN_MEMBERS[i];

            //if strType = When
            if( i==getPosition( "When" ) ) {

                // For When, a period is excluded when its weekday name equals row element 0 and
                // its hour:minute equals row element 2.
                String sqlToWeekDayName = rdbms.sqlDateToWeekDayName( "a.periodtimestamp" );

                sqlToWeekDayName = getSqlToColumn( sqlToWeekDayName, "a.periodtimestamp" );
                String sqlToHourMin = rdbms.sqlDateToHourMin( "a.periodtimestamp" );

                sqlToHourMin = getSqlToColumn( sqlToHourMin, "a.periodtimestamp" );

                String[] strarr4 = {
                    sqlToWeekDayName, sqlToHourMin,
                    sqlToWeekDayName, sqlToHourMin
                };

                // A row is {day, day, "HH:mm", "HH:mm"}; its start time is in the form of sqlToHourMin.
                buff.append( " ("
                    + strarr4[0] + " = '" + modifyQuote( strarr[0] ) + "'"
                    + " and "
                    + strarr4[1] + " = '" + modifyQuote( strarr[2] ) + "'" 
                    +") ");
            }
            else {
                buff.append( " ( " );
                for( int k=0; k<strarr.length; k++ ) {
                    // Pairs pattern column k with row element k, doubling quotes in each value.
                    buff.append( k==0?" ":" and " ).append(strarrPattern[k]+" = '"+( modifyQuote( strarr[k] ) )+"'");
                }
                buff.append( " ) " );
            }

            buff.append( j<vecValues.size()-1 ? " or " : "" );
            buff.append( j==vecValues.size()-1 ? " ) " : " " );
        }

        String SQL_GET_MEMBERS = buff.toString( );
        long iEndTime1=System.currentTimeMillis();
        long iTotalQueryTime = iEndTime1-iExecuteQueryTime;

        long iTime1=System.currentTimeMillis();


        // The time written to the log is measured from iTime1, so it covers only running and
        // parsing this query.
        List vecList = parseResultSet( rdbms, SQL_GET_MEMBERS, i );
        iEndTime1=System.currentTimeMillis();
        iTotalQueryTime = iEndTime1-iTime1;

        d_log.message( "GWAHandler: getUngrouped("+strType+")"+" time to execute query and parse: "
            + iTotalQueryTime + "ms" );

        return vecList;
    }

    /**
     * Matches case-insensitively against the seven names from rdbms.getDays and returns the
     * 1-based position, or -1. A null argument is compared as the text "null".
     */
    public static int getDayNumber( Rdbms rdbms, String objDay ) {
        String strDay = ""+objDay;
        strDay = strDay.toLowerCase( );
        for( int i=0; i<7; i++ ) {
            if( rdbms.getDays( i ).toLowerCase( ).equals( strDay ) ) {
                return i+1;
            }
        }

        return -1;
    }

    /**
     * Pads to at least two characters: 5 gives "05", 12 gives "12", 74 stays "74".
     */
    static final String getStringPreZero( int iNum ) {
        String strNum = ""+iNum;
        if( strNum.length()<2 ) {
            strNum = "0"+strNum;
        }
        return strNum;
    }

    /**
     * Turns each row into a String[]. For the When index the first column is read as a timestamp
     * and becomes {day, day, "HH:mm", "HH:mm+14"}. For every other type, all columns are copied
     * and SQL NULL becomes "". A database error is logged and gives an empty list.
     */
    public List parseResultSet( Rdbms rdbms, String strQuery, int i ) {
        int iPositionWhen = getPosition( "When" );
        try {
            List vecList = new Vector( );
            ResultSet rsMembers = rdbms.getResultSet( strQuery );

            while( rsMembers.next() ) {
                int iColumnCount = 0;
                if( i==iPositionWhen ) {
                    iColumnCount = 4; //day, day, start time, end time
                }
                else {
                    iColumnCount = rsMembers.getMetaData().getColumnCount();
                }
                String[] strarr = new String[iColumnCount];
                    if( i==iPositionWhen ) {

                        Timestamp timestamp = rsMembers.getTimestamp( 1 );

                        Calendar calendar = Calendar.getInstance( );
                        calendar.setTime( timestamp );

                        calendar.setFirstDayOfWeek( Calendar.SUNDAY );

                        int iDay = calendar.get( Calendar.DAY_OF_WEEK );

                        int iHour = calendar.get( Calendar.HOUR_OF_DAY );

                        int iMin = calendar.get( Calendar.MINUTE );
                        // The end minute is the start minute plus 14, without carrying into the
                        // hour. A 10:45 slot gives "10:59".
                        int iMinFor15 = iMin+14;

                        String strHour = getStringPreZero( iHour );
                        String strMin = getStringPreZero( iMin );
                        String strMinFor15 = getStringPreZero( iMinFor15 );

                        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Monday (2) maps to
                        // DAYS[0], Saturday (7) to DAYS[5], and Sunday to the last element of
                        // DAYS.
                        String strDayForj = iDay!=Calendar.SUNDAY ? DaysConstants.DAYS[iDay-2] : DaysConstants.DAYS[DaysConstants.DAYS.length-1];

                        int j=0;                            

                        strarr[j++] = strDayForj; //day
                        strarr[j++] = strDayForj; //day

                        strarr[j++] = ""+strHour+":"+strMin; //time
                        strarr[j++] = ""+strHour+":"+strMinFor15; //time
                    }
                    else {
                        for( int k=0; k<iColumnCount; k++ ) {
                            strarr[k] = rsMembers.getString( k+1 );
                            if( strarr[k]==null ) {
                                strarr[k] = "";
                            }
                        }
                    }
                vecList.add( strarr );
            }
            rdbms.release( rsMembers );

            return vecList;

        }
        catch ( RdbmsException e ) { 
            d_log.error( "GWAHandler::Cannot parse ResultSet! Exception e = "+e );
            d_log.printStackTrace( e );return new Vector( );
        }
        catch ( SQLException e ) { 
            d_log.error( "GWAHandler::Cannot parse ResultSet! Exception e = "+e );
            d_log.printStackTrace( e );return new Vector( );
        }
        
    }

    /**
     * Types for which getAllData first fills the ungrouped lists, in this order. Each name must
     * exist in ARR_DATA_GROUP.
     */
    public final static String[] STRARR_TYPES = {
        "What","Who","OnWhat","When","Where","FromWhere","WhereTo"
    }; 

    /**
     * Per type: the rule field names, whose order fixes the slots of the pattern array made by
     * ruleToStringArray, and the name of the catch-all group that getAllData skips.
     */
    private static final Object[][] ARR_TYPE_DATA = {
        { "What"     , new String[]{"eventmainclass","eventclass","successclass"},     "Other Events" },
        { "Who"      , new String[]{"realname","logonname"},                           "Other Sources" },
        { "OnWhat"   , new String[]{"objecttype","objectpath","objectname"},           "Other Objects" },
        { "When"     , new String[]{"timerange"},                                      "Other Periods" },
        { "Where"    , new String[]{"platformtype","platformname"},                    "Other Platforms" },
        { "Persons"   , new String[]{},                                                 "" },
    };

    /**
     * Type name to rule field names, read by ruleToStringArray; FromWhere and WhereTo have no
     * entry here.
     */
    private static final Map HT_PATTERNS = new Hashtable( );
    static {
        for( int i=0; i<ARR_TYPE_DATA.length; i++ ) {
            HT_PATTERNS.put( ARR_TYPE_DATA[i][0], ARR_TYPE_DATA[i][1] );
        }
    }
    /**
     * Type name to the name of its catch-all group.
     */
    private static final Map HT_UNGROUPED_GROUP = new Hashtable( ); 
    static {
        for( int i=0; i<ARR_TYPE_DATA.length; i++ ) {
            HT_UNGROUPED_GROUP.put( ARR_TYPE_DATA[i][0], ARR_TYPE_DATA[i][2] );
        }
    }
 
    /**
     * Maps section names in the group file to type names; a section whose name is not listed here
     * is skipped by getAllData.
     */
    private static final Map HT_ALIAS_DECODE = new Hashtable( );
    static {
        String[][] strarr = new String[][]{
            {"TimeGroup","When"}, 
            {"EventGroup","What"}, 
            {"SourceGroup","Who"}, 
            {"Epriseuser","Persons"}, 
            {"ObjectGroup","OnWhat"}, 
            {"EvpliGroup","Where"}, 
        };
        for( int i=0; i<strarr.length; i++ ) {
            HT_ALIAS_DECODE.put( strarr[i][0], strarr[i][1] );
        }
    }

    /**
     * With a null rdbms only the group file is parsed: no member queries run and the member lists
     * stay empty. Each parsed group gets a generated key that ties together its patterns, member
     * rows and leftover rules in data.
     */
    public Data getAllData( Rdbms rdbms, String strTablePrefix, String strGW ) {
        Data data = new Data( );

        if( rdbms!=null ) {
            for( int i=0; i<STRARR_TYPES.length; i++ ) {
                // An empty exclusion list makes every member of each type ungrouped at first;
                // types found in the group file are overwritten further down.
                List vecUngroupedMembers = getUngroupedMembersList( rdbms, strTablePrefix, STRARR_TYPES[i], new Vector() );
                data.htUngroupedList.put( STRARR_TYPES[i], vecUngroupedMembers );
            }
        }

        try{
            GroupParser gp = new GroupParser( new FileInputStream( strGW ) );
            Map ht=gp.groupFile( );

            for( Iterator it_ht = ht.keySet( ).iterator( ); it_ht.hasNext( ); ) {
                Section section = ( Section )ht.get( it_ht.next( ) );
                String strType = (String)HT_ALIAS_DECODE.get( section.name( ) );

                if( strType==null ) {continue;}

                int iGroupCount = 0;
                int iMembersCount = 0;
                List vecInGroup = new Vector( );
                List vecGroup = new Vector( );

                for( Iterator it = section.iterator( ); it.hasNext( ); ) {
                    Object object = it.next( );
                    String stringName = null;
                    Target target = null;
                    Epriseuser epriseuser = null;


                    if( object instanceof Epriseuser ) {
                        epriseuser = (Epriseuser) object;
                        target = epriseuser;
                        // A person's name is first name, last name and employee number joined by
                        // the three characters '" "', e.g. first" "last" "no.
                        stringName = epriseuser.getFirstname( ) + "\" \"" + epriseuser.getLastname( )
                            + "\" \"" + epriseuser.getEmpno( );
                    }
                    else {
                        // Every section entry that is not an Epriseuser is cast to Group.
                        Group group = (Group) object;
                        target = group;
                        stringName = group.name( );
                    }

                    //the group collecting ungrouped members is skipped
                    if( ! ( (String)HT_UNGROUPED_GROUP.get( strType ) ).equals( stringName ) ) {
                        // The key is the current-millisecond text followed by the text of a random
                        // double.
                        String strGroupKey = "" + System.currentTimeMillis()+Math.random();
                        // The group row has the form {name, significance, key}, with significance
                        // fixed at "0".
                        String[] strarrTmp = {stringName,"0",strGroupKey};
                        vecGroup.add( strarrTmp );
                        iGroupCount++;

                        List vecInGroupList = new Vector( );

                        List vecPattern = new Vector( );
                        List vecRule = new Vector( );
                        for( Iterator itInner = target.iterator( ); itInner.hasNext( ); ) {
                            RuleSet ruleSet = ( RuleSet )itInner.next( );
                            // ruleToStringArray removes the rules it turns into patterns from
                            // ruleSet, so only the other rules remain in it afterwards.
                            List vec = ruleToStringArray( ruleSet, strType, rdbms );
                            String[] strarrPattern = (String[])vec.get( 0 );
                            List vecRuleSet = (List)vec.get( 1 );

                            vecPattern.add( strarrPattern );
                            vecRule.add( vecRuleSet );

                            List vecFilter = new Vector( );
                            // The pattern array becomes the filter list that getMembersList reads
                            // position by position.
                            for( int i=0; i<strarrPattern.length; i++ ) {
                                vecFilter.add( strarrPattern[i] );
                            }

                            //Persons groups are not resolved against the database
                            if( !strType.equals("Persons") && rdbms!=null ) {
                                List vecMembers = getMembersList( rdbms, strTablePrefix, strType, target.name(), vecFilter );
                                for( int j=0; j<vecMembers.size( ); j++ ) {
                                    vecInGroupList.add( vecMembers.get( j ) );
                                    // vecInGroup gathers the members of every group in this
                                    // section; getUngroupedMembersList later excludes them,
                                    // removing duplicates first.
                                    vecInGroup.add( vecMembers.get( j ) );
                                }
                            }
                        }

                        data.htGroupPatterns.put( strGroupKey, vecPattern );
                        data.htInGroupList.put( strGroupKey, vecInGroupList );
                        data.htGroupRules.put( strGroupKey, vecRule );

                        // The count adds each group's list size, so a member in two groups is
                        // counted twice.
                        iMembersCount+=vecInGroupList.size( );
                    }
                }

                //merge with groups already stored for this type
                List vecGroupNameResult = (List)data.htGroupNames.get(strType);
                if( vecGroupNameResult!=null ) {
                    for( int i=0; i<vecGroupNameResult.size(); i++ ) {
                        vecGroup.add( vecGroupNameResult.get(i) );
                    }
                }

                data.htGroupNames.put( strType, vecGroup );

                String strMembersCount = ""+iMembersCount;
                String strGroupCount = ""+iGroupCount;
                String[] strarr = { strGroupCount, strMembersCount };
                // Holds {group count, member count} as text for this section only; a later section
                // of the same type replaces it.
                data.htGroupNumbers.put( strType, strarr );

                if( !strType.equals("Persons") && rdbms!=null ) {
                    List vecUngroupedMembers = getUngroupedMembersList( rdbms, strTablePrefix, strType, vecInGroup );
                    data.htUngroupedList.put( strType, vecUngroupedMembers );
                }
            } //for groups read and parse


        } catch (TokenMgrError e) { d_log.error( "tokenize error" ); d_log.printStackTrace( e );
        } catch ( ParseException e) { d_log.error( "parse error" );d_log.printStackTrace( e );
        } catch ( FileNotFoundException e) { d_log.error( "file not found exception" );d_log.printStackTrace( e );
        }

        // On a parse or file error the data filled so far is returned.
        return data;
    }

    /**
     * Returns a two-element list: [0] the pattern array and [1] the remaining rules as trimmed
     * strings. For each field, a rule on it sets the slot: contain gives *v*, match gives v, start
     * gives v* and end gives *v. A field with no rule gets "*", which means no filter. A matched
     * rule is removed even when its function is none of these, and a later rule on the same field
     * overrides an earlier one.
     */
    public List ruleToStringArray( RuleSet ruleSet, String strGroupType, Rdbms rdbms ) {
        if( ruleSet==null ) {return null;}
        String[] strarrPattern = (String[])HT_PATTERNS.get( strGroupType );

        int iNumPattern = 0;
        if ( strarrPattern!= null )
            iNumPattern = strarrPattern.length;
        String[] strarr = new String[iNumPattern];

        for( int j=0; j<strarrPattern.length; j++ ) {
            String strRepresenter = "*";

            // For When every rule counts as matched and is removed; only a timerange rule sets the
            // value, and the default is "".
            if( strGroupType.equals("When") ) {strRepresenter="";}

            for( Iterator it = ruleSet.iterator( ); it.hasNext( ); ) {
                Rule rule = (Rule) it.next( );
                String strName = rule.getField( ).name( );
                String strFunction = rule.getFunction();
                String strValue = rule.getValue();

                boolean found=false;
                if( strGroupType.equals("When") ) {
                    found=true;
                    if( strFunction.equals("timerange") ) {
                        strRepresenter=strValue;
                    }
                }
                else {
                    if( strName.equals( strarrPattern[j] ) ) {
                        found=true;
                        if( strFunction.equals("contain") ) {
                            strRepresenter="*"+strValue+"*";
                        }
                        if( strFunction.equals("match") ) {
                            strRepresenter=strValue;
                        }
                        if( strFunction.equals("start") ) {
                            strRepresenter=strValue+"*";
                        }
                        if( strFunction.equals("end") ) {
                            strRepresenter="*"+strValue;
                        }
                    }
                }
                if( found ) {
                    it.remove();
                }
                
            }
            strarr[j]=strRepresenter;
        }

        if( strGroupType.equals("When") ) {
            // Expects "day:HH:MM-day:HH:MM" with 1-based day numbers. "1:08:00-5:17:30" becomes
            // {getDays(0), "08:00", getDays(4), "17:30"}. A When rule set without such a timerange
            // cannot be split here.
            String strtimerange=strarr[0];
            int iDotOnTime = strtimerange.indexOf(":",0);
            int iDash = strtimerange.indexOf("-",0);
            int iDotOnTime2 = strtimerange.indexOf(":",iDash);

            strarr= new String[4]; 
            strarr[0]=getDays( Integer.parseInt(strtimerange.substring(0,iDotOnTime))-1 );
            strarr[1]=strtimerange.substring(iDotOnTime+1,iDash);
            strarr[2]=getDays( Integer.parseInt(strtimerange.substring(iDash+1,iDotOnTime2))-1 );
            strarr[3]=strtimerange.substring(iDotOnTime2+1,strtimerange.length( ));
        }

        //rest of rules
        List vecRuleSet = new Vector( );
        for( Iterator itrest = ruleSet.iterator( ); itrest.hasNext( ); ) {
            Rule ruleInside = (Rule) itrest.next( );
            vecRuleSet.add( ruleInside.toString().trim() );
        }

        List vecOverall = new Vector( 2 );
        vecOverall.add( 0, strarr );
        vecOverall.add( 1, vecRuleSet ); 

        return vecOverall;
    }

    /**
     * i is a 0-based index into DaysConstants.DAYS, and an index outside it throws.
     */
    public String getDays( int i ) {
        return DaysConstants.DAYS[i];
    }

    /**
     * Starts with the console logger; setLogSink ignores null, so d_log is never null.
     */
    protected AppletLog d_log = new AppletLogDefault();
    public void setLogSink( AppletLog log ) {
        if( log==null ) {return;}
        d_log = log;
    }

    AppletLog getLogSink() { return d_log; }

    /**
     * Errors and messages go to System.out, stack traces to System.err through
     * Throwable.printStackTrace.
     */
    static class AppletLogDefault implements AppletLog {
        public void error(String msg) { System.out.println( ""+msg ); }
        public void message(String msg) { System.out.println( ""+msg ); }
        public void printStackTrace(Throwable e) { e.printStackTrace(); }
    }

    //removes the quotes around the column name in the given SQL expression
    private String getSqlToColumn( final String sqlToDeal, final String stringColumnName )
    {
	    // A null expression gives null, and a null column name returns the expression untouched;
	    // in every other case the result is also trimmed.
	    if ( sqlToDeal == null )  return null;
	    if ( stringColumnName == null ) return sqlToDeal;
	    // This removes the quotes around the column name, so f('bb1.eventtimestamp') gives
	    // f(bb1.eventtimestamp). The name is matched literally.
	    return new String(
            sqlToDeal.trim().replace("'"+stringColumnName+"'", stringColumnName)
        );
    }
}
