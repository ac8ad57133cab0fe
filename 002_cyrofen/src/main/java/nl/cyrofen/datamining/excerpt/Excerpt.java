package nl.cyrofen.datamining.excerpt;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import nl.cyrofen.cea.encryption.CryptException;
import nl.cyrofen.cea.encryption.Encrypter;
import nl.cyrofen.cea.logging.CrmLogger;
import nl.cyrofen.cea.util.email.EmailSocket;
import nl.cyrofen.cea.util.email.FileSocket;
import nl.cyrofen.cea.util.email.Socket;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.base.OptionBase;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.base.RequestImpl;
import nl.cyrofen.datamining.bluebook.GemDbStatusString;
import nl.cyrofen.datamining.expert.Expert;
import nl.cyrofen.datamining.expert.ExpertManager;
import nl.cyrofen.datamining.expert.ExpertManagerSingleton;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportBuilder;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.report.html.ReportBuilderHTML;
import nl.cyrofen.datamining.report.html.ReportElementToHTML;
import nl.cyrofen.datamining.report.htmlutil.HTMLUtil;
import nl.cyrofen.datamining.session.IViewBase;
import nl.cyrofen.datamining.session.LogableBase;
import nl.cyrofen.datamining.view.ViewManagerSingleton;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;
import nl.cyrofen.rdbms.RdbmsFactory;
import nl.cyrofen.util.IniProperties;
import nl.cyrofen.webserver.httpheader.HttpHeaderDelayed;

/** main base of extracting reports/mail them/produce html
 *  can handle multiple GemDbs over multiple servers 
 *  see documentation nl.cyrofen.datamining.excerpt
 *  
 */
public class Excerpt extends IViewBase
{

	
	
	
/**
 *  Encryption hints
 *  (see nl.cyrofen.cea.encryption)
 */
private static final String KEYSTORE			= "./key.dat";
private static final String ALIAS				= "nl.cyrofen.datamining.excerpt";
static final String PHRASE				= "<keystore-passphrase>";


/**
 *  constants for debugging
 */
private static final boolean B_TRACE = false;
static boolean bAllowLoadingState = false;

/**
 *  settings as specified in properties
 */
protected String d_strServerName        = "localhost";
protected String d_strServerDetails		= "localhost:5000";
protected String d_strGemDb 			= "";
protected String d_strEprise 			= null;
protected String d_strUsername			= null;
protected String d_strPassword			= null;
protected String d_strExperts			= "overview";
protected String d_strIncludeText		= null;
protected String d_strIncludeFiles	 	= null;
protected String d_strTo 			    = "";
protected String d_strTEG 			= "";
protected String d_strMailHost			= "";
protected String d_strFrom 	            = null;
protected String d_strReply 			= "";


protected String d_strWebServerBase     = ReportElementToHTML.s_strServerBase;
protected String d_strQueryPart         = null;

/**
 * This length separates plain passwords from hex-encoded encrypted ones.
 */
protected static final int INT_SIZE_ENCR_PWD = 32; 
protected static final String STR_INI_USERNAME = "Username";
protected static final String STR_INI_PASSWORD = "Password";

/** Connect to specified server (only one connection)
 *
 *  @throws ExcerptException   when the connection can't be opened
 *  
 *  @return Rdbms connection
 *  
 */
Rdbms getConnection() throws ExcerptException
{
	// This uses the fields, so it is only meaningful after the options and command line have been
	// applied.
	return getConnection(d_strServerName, d_strUsername, d_strPassword);
}

/** Connect to specified server (only one connection)
 *
 *  @param  servername server to connect to
 *  @param  username   login name to access server
 *  @param  password   login password to access server
 *  
 *  @throws ExcerptException   when the connection can't be opened
 *  
 *  @return Rdbms connection
 *  
 */
static Rdbms getConnection(String servername, String username, String password) throws ExcerptException
{
	Rdbms connection = null;
	try {
			connection = RdbmsFactory.getRdbms( servername );
			connection.openConnection(username, password);
	}
	catch (RdbmsException se) 
	{		
		throw new ExcerptException(se.getMessage());
	}
	return connection;
}

/**
 *  get the current EpriseDb
 *  
 * 
 */
protected static String getEprise(Rdbms connection)
{
	String eprise = null;
	
	try {
		eprise = getEprise(connection, "");
	}
	catch (MinerException me)
	{
		LogableBase.s_log.printStackTrace(me);
	}
	return eprise;
}


/**
 *  get the current EpriseDb
 *  
 * 
 */
protected static String getEprise(Rdbms connection, String servername) throws MinerException
{
	String eprise = null;
	try {
		// find the database that is an eprise interface database
		Iterator iter = connection.getAllDatabases().iterator();
		while (iter.hasNext())
		{
			String database = iter.next().toString();
			int dbtype = connection.getDatabaseType( database );
			// The lowest bit of the database type marks an EpriseDb. A second match throws, so a
			// server must hold at most one; the one-argument overload logs that and returns null.
			if ( 1 == (dbtype & 1) )
			{ if (null == eprise)
				{ eprise = database; }
			else { throw new MinerException("multiple EpriseDb found on server "+servername+" -> unsupported"); }
			}
		}
	}
	catch (RdbmsException se)
	{
		LogableBase.s_log.printStackTrace(se);
	}
	return eprise;
}


/** create a set of enviromnent variables specific for current session
 *  
 *  
 */
Arguments getSessionArguments(Rdbms connection, String database) throws MinerException
{
	Arguments sessionArgs = new ArgumentsImpl();
	
	// cross database context has changed
	sessionArgs.setValue( "GEMCatalog" , database ); 

	sessionArgs.setValue("all", "1");

	sessionArgs.setValue("fmt", "plain" );
	
	// set epriseDb explicit (when found)
	if (null == d_strEprise)
	{ d_strEprise = getEprise(connection,d_strServerName); }
	if ( null != d_strEprise )
	{ sessionArgs.setValue("EPRISECatalog" , d_strEprise); }
						
	return sessionArgs;
}


/** collect excerpts of several experts of one or more GemDbs 
 *  as defined in experts and gemdbs
 *  
 *  preconditions:
 *  - expertList must contain a valid list of experts
 *  - database in gemdbList is valid
 *  
 *  @param  expertList         list of experts to mine
 *  @param  gemdbList          list of Gem databases to mine
 *  
 *  @return ByteArrayOutputStream
 * 
 */
private ByteArrayOutputStream getExcerpts(String expertList, String gemdbList) throws Exception
{
	// These are static settings and stay in effect for the rest of the JVM.
	ReportElementToHTML.setPlain(true);
	ReportElementToHTML.bDoRowColoring = false; // no row coloring
	
	Rdbms connection = getConnection();

	ByteArrayOutputStream rv = new ByteArrayOutputStream();
	PrintWriter out = new PrintWriter(rv);
	
		// Tokens are not trimmed, so "a, b" yields the database name " b".
		StringTokenizer t  = new StringTokenizer( gemdbList, "," );
		while (t.hasMoreTokens())
		{
			String database = t.nextToken();
			
			Arguments args = getSessionArguments(connection, database);
					String eprisedb = args.getValue("EPRISECatalog");
					// This fallback name is used both in the query string and in the status lookup
					// when no EpriseDb is known.
					if (null == eprisedb) { eprisedb = "EpriseDb"; }
			Date loadDate = Eprise.getLoadDate( connection, database);
			// A database without a load date is still processed, with loadtime 0 in the query
			// string and no date check.
			long loadtime = 0L;
			if (null == loadDate)
			{ LogableBase.s_log.error("Error: Database "+database+" has no load time!"); }
			else { loadtime = loadDate.getTime();} 
			
			
			// set url to database
			Request queryBase = new RequestImpl();
			queryBase.parseString(                 "GEMCatalog"+"="+database
			                                    +"&"+"EPRISECatalog"+"="+eprisedb
										     	+"&"+"server"+"="+d_strServerName
										     	+"&" + "login=1"
										     	+"&" + "loadtime=" + loadtime
											    +( d_strQueryPart == null ? "" :"&"+d_strQueryPart )
											    +"");
			ReportElementToHTML.s_argQueryBase = queryBase.getAllParams();
			
			if (connection.isGemDatabase(database))
			{ 
				String strDbWarning = checkDate(loadDate, database, d_bCheckDate, d_iAllowedDateDifference);
			
				int status;

				// With the ALS flag a loading database (5) is treated as loaded (4) and reported
				// at once instead of waited for.
				if ( bAllowLoadingState  )
				{
				 	status = connection.getGemdbStatus( eprisedb, database);
				 	if (status == 5) // loading but allow so show normal ~ loaded
				 	{ 
				 	 	status = 4; 
				 	}
				}
				else
				{
					// wait until total load has finished (status != loading)
					int iLoadingCount = 0;
					while ( 5 == (status = connection.getGemdbStatus( eprisedb, database) ) )
					{
						iLoadingCount ++;
						// The counter only turns negative after int overflow. So the loop in
						// effect waits until status is no longer 5, checking every 300000 ms (5
						// minutes).
						if ( iLoadingCount < 0 ) break;
						LogableBase.s_log.message("database '"+database+"' is still loading ("+iLoadingCount+")");
						try{ Thread.sleep(300000); } // sleep of 5 minutes between trials
						catch (InterruptedException ee) { /* do nothing */}
					}
				}
				
				// Any status other than 4 prints a message and skips the experts of this database.
				// A negative status means the status lookup itself failed.
				if ( 4 != status) // not loaded (-> error) just print message
				{
					out.println("<p>");
					String prefix = (d_strWebServerBase == null)
										? "'"+database+"'"
										: 		    "'<A HREF=\""+d_strWebServerBase+"?"
										        + (d_strQueryPart == null 
										           ? "" 
										           : ""+d_strQueryPart)
												+ "\">"
												+ database+"</A>'";
							

					if (status >= 0)
					{
						out.println( "Database "+prefix+": "
									 +"<b>"
								+GemDbStatusString.getStatusString(status)
									 +"</b>"+" ("+status+")"+"<br>"); 
					    out.println("<P>");
					}
					else
					{	// error occured on getting status
						out.println(
								 "An error occured while accessing the database "+prefix+" :"+status); 
					}
					out.flush();
					
					// warn and reset warning
					strDbWarning = null;
					
					// go to next database
					continue;
				}
				
				// database has correct status	
				
				StringTokenizer experter  = new StringTokenizer( expertList, ",", false );

				
				
				if (strDbWarning != null)
				{ out.println(strDbWarning); }
				
				// html-tables for reports
				out.println("<table BORDER=1 WIDTH=\"100%\">");

				while (experter.hasMoreTokens())
				{
		 	 		String expertName = experter.nextToken();
			
					// setup row for an expert	
					out.println("<tr><td BORDER=1>");
					// out and the writer in getExcerpt both write into rv. Flushing before handing
					// rv over keeps the HTML in the right order.
					out.flush();
					
					// This keeps GEMCatalog on the current database for every expert. getExcerpt
					// reads it for the page arguments and the audit line.
					args.setValue("GEMCatalog", database );			

					getExcerpt(connection, expertName, args, rv);
					
					// end for expert
					out.println("</td></tr>");
					out.flush();
				}

			
				// complete html-table
				out.println("</table>");
			}
			else // not gemdb
			{ System.err.println("not a GemDb: "+ database); }
		}
	connection.closeConnection();
	out.flush();
	return rv;
}

/**
 *  create arguments for minimal page
 */
final static Arguments createPageArg(String database)
{
	Arguments pageArg = new ArgumentsImpl();
	
	pageArg.setValue( "all", "1" );
	pageArg.setValue( "fmt", "plain" );
	pageArg.setValue( "GEMCatalog", database );	
	
	return pageArg;
}


/** get report for a Expert 
 *  
 *  preconditions
 *  - not null: connection, rv
 *  - refers to real experts
 */
private void getExcerpt(Rdbms connection, 
					  String expertName, 
					  Arguments sessionArgs, 
					  ByteArrayOutputStream rv)
{
	// This second writer shares rv with the caller's writer and with showReport. It is flushed
	// before showReport writes to rv directly.
	PrintWriter out = new  PrintWriter(rv);
	
	Expert expert = null;
	ExpertManager expertManager = ExpertManagerSingleton.getDefault();
	if ( expertManager.isExpert( expertName))
	 { expert = expertManager.createExpert(expertName);  }


	String subject = null;
	
	boolean alloc   = ( expert != null);
	
	String strDatabase = sessionArgs.getValue("GEMCatalog");
	Arguments pageArg = createPageArg( strDatabase );

	if (!alloc)
	{
		out.println("ERROR: couldn't make expert '"+expertName+"'");
		out.flush();
	}
	else
	{
		ReportBuilder bldr = ReportFactory.getReportBuilder("plain");
		bldr.setOutputChannels(rv, new HttpHeaderDelayed());
					
		// session arg is used (for error message or so) instead page-args
		Report rep = expert.createReport(connection, sessionArgs, pageArg);
			
		// These casts require the report to be keyed with a ReportText under "title". Otherwise
		// the ClassCastException is only caught in main, which ends all remaining TEGs.
		ReportKeyed reps = (ReportKeyed)rep;
		ReportText repT  = (ReportText)reps.getElement("title");
		subject = repT.getText();
		// A null title marks the excerpt as failed in the audit line, but the report is still
		// shown below.
		alloc = (subject != null);
		
		if (alloc)
		{ 
			// produce page with tables
			reps.setElement("title", null); 
			
			// The link repeats the current query base plus the expert name. For example, the
			// server base, "?", QueryPart and "&", the query base, then "&expert=overview".
			ReportBuilderHTML.writePlainTitles( out, subject,  null , 
											     (d_strWebServerBase == null ? null 
											        : d_strWebServerBase+"?"
											           + (d_strQueryPart == null ? "" : d_strQueryPart+"&")
											    	   + HTMLUtil.makeArgumentsString(null, ReportElementToHTML.s_argQueryBase)
													   +"&expert="+expertName )
											 );
			out.flush();
		}
		ViewManagerSingleton.getDefault().showReport(sessionArgs,  rep, rv, bldr);
	}



	// did the excerpting of a report succeed 
   	String fmtstring = "AUDIT: Excerpting report \""+( subject == null ? expertName :subject  )+"\""
	                       +" for database "+d_strServerName+"/"+strDatabase
	                       +" "
	                       +(alloc ? "succeeded": "failed" )
	                       +"."
					;
	LogableBase.s_log.message( fmtstring );
	
		
	
	System.gc();
	
} // getExcerpt


/** get an option from the properties, trimmed and without outer quotes
 *  
 * 
 */
private static String getOption(Properties inifile, String iniName, String defaultValue)
{
	String value = OptionBase.getOption(inifile, iniName, defaultValue);
	// The value is trimmed, one pair of outer quotes is removed, and it is trimmed again: `" a "`
	// becomes `a`.
	if (null != value) {value = stripQuotes(value.trim()).trim();}
	return value;
}


private static String getCorrectCaseServerName( String strServer )
{
	String strServerCorrectCase = strServer;
	
	Set rdbms_servers = null;
	try
	{
		rdbms_servers = RdbmsFactory.getServerNames();
	}
	catch( RdbmsException e )
	{
		LogableBase.s_log.printStackTrace( e );
	}
		
	// A case-insensitive search runs only when the exact name is absent. If the server list can't
	// be read or nothing matches, the name is returned unchanged.
	if( strServer != null && rdbms_servers != null && !rdbms_servers.contains( strServer ) )
	{
		Enumeration e = Collections.enumeration( rdbms_servers );

		boolean b_found = false;
		while( e.hasMoreElements() && !b_found )
		{
			String server = (String)e.nextElement();

			if( strServer.equalsIgnoreCase( server ) )
			{
				strServerCorrectCase = server;
				b_found = true;
			}
		}
	}
		
	return strServerCorrectCase;
}

/** use the options for an excerpt as defined in ini-file
 *  
 *  precondition 
 *  0. inifile contains data for rest of program
 *  1. inifile contains data from 'Excerpt' section 
 * 
 */
private void  doOptionsExcerpt(Properties inifile)
{
	d_strServerName	    = getOption( inifile, "Server", d_strServerName);
	d_strServerName		= getCorrectCaseServerName( d_strServerName );
	d_strGemDb 			= getOption( inifile, "GemDb", d_strGemDb);
	// Username and password are read from the ini only while still null. Values from the command
	// line or an earlier pass therefore survive the per-TEG reloads.
	if (null == d_strUsername) // not found on commandline
	{ d_strUsername		= getOption( inifile, STR_INI_USERNAME, d_strUsername); }
	if (null == d_strPassword) // not found on commandline
	{ 
	  d_strPassword		= getOption( inifile, STR_INI_PASSWORD, null); 
	  if (null != d_strPassword)
	  {
	  	// Passwords of fewer than 32 characters are used as given. Longer ones are taken as hex
	  	// ciphertext, and a decryption failure ends the JVM with status 1.
	  	if (d_strPassword.length() < INT_SIZE_ENCR_PWD ) // short -> plain password
	  	{ /* unchanged */  }
	  	else // decrypt
	  	{
	  		try	{
	  		    Encrypter encrypt = new Encrypter(false);
	  			encrypt.readKey(PHRASE, ALIAS, KEYSTORE);
	  			byte[] encrPwd = encrypt.decryptHex(d_strPassword);
	  			d_strPassword = new String(encrPwd);		  			
	  			LogableBase.s_log.message("decrypted password");
	  		}  
	  		catch (CryptException e)
	  		{
	  			LogableBase.s_log.printStackTrace(e);
	  			String msg = "ERROR: unable to decrypt password";
	  			String hint= "assure the keystore("+KEYSTORE+") and the encrypted password are in sync.";
	  			LogableBase.s_log.error(msg);
	  			LogableBase.s_log.message(hint);
	  			System.exit(1);
	  		}
	  		catch (NoClassDefFoundError ee)
	  		{
	  			LogableBase.s_log.error("ERROR: JCE not installed.");
	  			System.exit(1);
	  		}
	  	}		
	  }
	}
	d_strIncludeFiles   = getOption( inifile, "IncludeFiles", d_strIncludeFiles);       
	d_strIncludeText    = getOption( inifile, "IncludeText", d_strIncludeText); 	
	d_strExperts 		= getOption( inifile, "Experts", d_strExperts);       
	d_strTo 			= getOption( inifile, "To", d_strTo);       
	d_strTEG 			= getOption( inifile, "TEG", d_strTEG);       
	d_strQueryPart 	    = getOption( inifile, "QueryPart", d_strQueryPart);
	// An empty QueryPart becomes null, so the null checks at the use sites leave out the "&"
	// separator.
	if (null != d_strQueryPart)
	  if (  d_strQueryPart.length() <= 0   )  {d_strQueryPart = null; }
	d_strWebServerBase  = getOption( inifile, "ServerBase", d_strWebServerBase);  
	d_bCheckDate        =     OptionBase.getOption( inifile, "DateCheck", d_bCheckDate);
	d_iAllowedDateDifference = OptionBase.getOption( inifile, "AllowedDateDifference", d_iAllowedDateDifference);

	
	// filter out empty stings
	if (null != d_strWebServerBase)
	  if (  d_strWebServerBase.equals("")   )  { d_strWebServerBase = null; }
	
	// set default webserver dependend on base
	ReportElementToHTML.s_strServerBase = d_strWebServerBase;
}

/** get the options of 'Mail' section
 *  on inifile
 * 
 */
private void doOptionsMail(Properties inifile)
{
	d_strMailHost		= getOption( inifile, "MailHost", d_strMailHost);       
	d_strFrom 		= getOption( inifile, "From", d_strFrom);       
	d_strReply 			= getOption( inifile, "Reply", d_strReply);       
}

/** remove outter quotes from string if any
 * 
 */
static String stripQuotes(String v)
{
	String strRV = v; // basis -> v (unchanged when not treatable)
	
	if ( v != null) // defined
	{
		int iLen = v.length();
		// A lone `"` has length 1 and is kept; `""` becomes the empty string.
		if (v.startsWith("\"") && v.endsWith("\"") ) 
		  { if (  iLen > 1 )	
			   { // strip quotes
				 strRV =  v.substring(1 , iLen-1); 	
				}
		  }
		}
	return strRV;
} 

/**
 *  get the includefiles as a string
 * 
 */
private static String getIncludes(String strIncludeFiles)
{
	
	String value = null;
	
	if (null != strIncludeFiles)
	{
		String files = stripQuotes( strIncludeFiles );	

		StringBuffer buf = new StringBuffer("");
		
		// File contents are concatenated with the line breaks dropped. An unreadable file is
		// logged and skipped, so a non-null list can still yield "".
		StringTokenizer fnames = new StringTokenizer( files,  ",", false );
		while (fnames.hasMoreElements())
		{
			String filename = (String)fnames.nextElement();
			
			if (filename != null)
			{ 
			    filename = stripQuotes(filename);
			    if (filename.length() == 0) // empty filename
			    { filename = null; }
			}
			
			if (null != filename) // filename given
			{
				BufferedReader fileStream = null;
				try	{
						fileStream = new BufferedReader(new FileReader(filename));
						String line;
						while (null != (line=fileStream.readLine()) )
						{ 
							buf.append(line); 
						}
						fileStream.close();
					}
				catch (IOException e) 
					{ 	LogableBase.s_log.printStackTrace(e); }
		   	}
		}
		value = buf.toString();
	}

	return value;
}

/**
 *  move command line options to properties
 *  
 *  specification
 *  [-x Y] -> X=Y
 *  other parts are reported as error  
 * 
 */
final static Properties cnvCommandline(String[] argv)
{
	Properties rv = new Properties();
	int i = 0;

	while (i < argv.length)
	{
		// Only keys are uppercased; the value at argv[i+1] keeps its case. A following argument
		// starting with "-" is read as the next key, leaving this key with "". A repeated key
		// warns, and the last value wins.
		String param = argv[i].toUpperCase();
		if (param.startsWith("-"))
			{ 
				String key = param.substring(1 , param.length());
				if (!key.equals(""))
				{
					String value = ""; // default value of key
					if (rv.containsKey(key))
						{ System.err.println("WARNING parsing commandline: "+key+" already set"); }
					// next parameter is a value (start with "-" -> key)
					if ( (i+1) < argv.length )
					   {
						if ( !argv[i+1].startsWith("-"))
							{ i++;
							  value = argv[i]; }
						}

					rv.setProperty(key, value);
				}
			}
		else // not a key -> error
			{ System.err.println("ERROR parsing commandline: "+param);	}	
		i++;
	}		
			
	return rv;
}


protected boolean d_bCheckDate          = false;            // chk date of information
protected int    d_iAllowedDateDifference = 1;


private static final String STR_CMDLA_DATEDIFF = "DATEDIFF";
private static final String STR_CMDLA_PASSWORD = "PASSWORD";
private static final String STR_CMDLA_USERNAME = "USERNAME";
private static final String STR_CMDLA_EPRISEDB = "EPRISE";
private static final String STR_CMDLA_LOADING  = "ALS";
/**
 * 24 * 60 * 60 * 1000 milliseconds.
 */
private static final int MILLISECONDSPERDAY = 86400000;


/**	perform the commands specified on the commandline
 *  
 *  @param  commandline    all command line specifications
 *  
 * 
 */
void  handleCommandline(Properties commandline)
{
	// Giving DATEDIFF on the command line switches the date check on, whatever the ini says.
	if (commandline.containsKey(STR_CMDLA_DATEDIFF)) // set comandline date diff
		{  d_bCheckDate        =   true;
		   d_iAllowedDateDifference = OptionBase.getOption( commandline, STR_CMDLA_DATEDIFF, d_iAllowedDateDifference); }
	if (commandline.containsKey(STR_CMDLA_PASSWORD)) // set comandline password
		{  d_strPassword = OptionBase.getOption( commandline, STR_CMDLA_PASSWORD, d_strPassword); }
	if (commandline.containsKey(STR_CMDLA_USERNAME)) // set comandline username
		{  d_strUsername = OptionBase.getOption( commandline, STR_CMDLA_USERNAME, d_strUsername); }
	if (commandline.containsKey(STR_CMDLA_EPRISEDB)) // set comandline epriseDb
		{  d_strEprise   = OptionBase.getOption( commandline, STR_CMDLA_EPRISEDB, d_strEprise); }
	// set comandline allow load
	bAllowLoadingState = commandline.containsKey(STR_CMDLA_LOADING );

}


/** check whether on the current connection we can do a get_connection
 *  
 *  @return balance -> false: problem (NOGO) -> true: ok (GO)
 */
boolean checkConnectability()
 throws ExcerptException
{
  	boolean balance = true;
  	
	// A connection that can't be opened throws to the caller. Only a failure to close it yields
	// false.
	Rdbms rdbms = getConnection();
	
	try
		{ rdbms.closeConnection();
		} 
	catch (RdbmsException se) 
		{		
		balance = false;
		}

  	return balance;
}

/**
 *  check the date of the data in the database
 */
String checkDate(Date loadDate, String database, boolean bCheckDate, int iAllowedDays)
{
	String strDbWarning = null;
	
	if (bCheckDate && (loadDate != null)) // just when correct and needed
	{
	
	 	// The division is integer division and runs before the multiply by 1.0, so diff is always
	 	// whole days. For example, 36 hours gives 129600000/86400000 = 1, so 1.0. With
	 	// iAllowedDays 1, the warning first appears after two full days.
	 	double diff = (1.0*((System.currentTimeMillis() - loadDate.getTime())/MILLISECONDSPERDAY));

		if (diff > (double)iAllowedDays )
			{ 
			  strDbWarning = "<b><FONT COLOR=\"#FF0000\">"+"content of database "+database+" appears to be "+diff+" days old"+"</FONT>"+"</b><br>";
			}
	}	
	return strDbWarning;
}


private void doAllOptions(String strSection, Class c)
{
  // The base sections are read first, then "Excerpt.<section>" and "Mail.<section>". Each read
  // uses the current field values as defaults, so keys missing later keep the earlier values.
  doOptionsExcerpt( new IniProperties ("Excerpt", c ) );
  doOptionsMail( new IniProperties ("Mail", c ) );

  if (null != strSection)
  { 
    doOptionsExcerpt( new IniProperties ("Excerpt."+strSection, c ) );
    doOptionsMail( new IniProperties ("Mail."+strSection, c ) );
  }

}

/**
 * @exclude
 * 
 *  check whether section in inifile for this shell is empty
 * 
 * @return true empty (or not existing) false
 */
protected static final boolean isEmptyDefinition(String strSection, Class c)
{
	boolean bRV = false;
	
    bRV = (new IniProperties ("Excerpt."+strSection, c)).isEmpty();

	return bRV;
}

/**
 * build an HTML-element
 * 
 */
private static String makeButtonHtml(String strTxt, String strServerBase)
{
	String s = "";
		
	if (strServerBase != null)
	{
		s += "<FORM ACTION=\""+strServerBase+"\" METHOD=\"get\" TARGET=\"_new\">";
		s += "<INPUT TYPE=\"submit\" VALUE=\""+strTxt+"\">"; 
		s += "</FORM>"; 
	}
	return s;
}


/** parse the teg part and assign the options
 *  
 * 
 */
private boolean parseTEG(String strTEG, String strSection, Class c)
{
	boolean balance = true;
	
	String strTEGSection = "ExcerptTEG"+"."; // append of cases below
	
	if (null != strSection)
	{ strTEGSection += strSection+"."; }
	
	// For example, section "daily" and TEG "sales" give "ExcerptTEG.daily.sales"; without a
	// section the name is "ExcerptTEG.sales".
	strTEGSection += strTEG;

	IniProperties inifile = new IniProperties ( strTEGSection, c );
	
	if ( !inifile.isEmpty() ) 
	{ doOptionsExcerpt( inifile ); }
	else // empty section -> error
	{
		String ininame = IniProperties.getFilename();
		String strMessage = "ERROR: Empty or missing section ["+strTEGSection+"] in "+ininame;
		String strAffect  = "TEG "+strTEG+" will be skipped!";
		LogableBase.s_log.error(strMessage);
		LogableBase.s_log.message(strAffect);
		
		balance = false;
	}	
	
	return balance;
}

/**
 * check whether properties of excerpt are correct
 * 
 */
static boolean checkOptionsExcerpt(String strTo, 
								   String strExperts, 
								   String strGemDb,
								   String strPassword)
{
	boolean balance = true;
	
	if (strTo == null || strTo.equals("") ) 
	   { LogableBase.s_log.error("ERROR: Missing 'To' part of TEG"); balance = false;}
    if (strExperts == null || strExperts.equals("") ) 
	   { LogableBase.s_log.error("ERROR: Missing 'Expert' part of TEG"); balance = false;}

    if (strGemDb == null || strGemDb.equals("") ) 
	   { LogableBase.s_log.error("ERROR: Missing 'GemDb' part of TEG"); balance = false;}
    // The password is only checked for null, so an empty password passes.
    if (strPassword == null ) 
	   { LogableBase.s_log.error("ERROR: Missing Password"); balance = false;}

	   
	return balance;
}

/**
 * check whether properties of mailhub are correct
 *
 */
private static boolean checkOptionsMail(String strMailHost, 
								       String strFrom, 
							           String strReply)
{
	boolean balance = true;
    if (strMailHost == null || strMailHost.equals("") ) 
	   { LogableBase.s_log.error("Missing 'MailHost' of Mail"); balance = false;}
    // From is only checked for null; an empty sender passes.
    if (strFrom == null ) 
	   { LogableBase.s_log.error("Missing 'From' of Mail"); balance = false;}
    if (strReply == null || strReply.equals("") ) 
	   { LogableBase.s_log.error("Missing 'Reply' of Mail"); balance = false;}
	   	
	return balance;

}

private static boolean s_bButton = true;

/**
 *  main entry point for Excerpt
 *  
 *  specification     see documentation
 */
public static void main(String[] argv)
{
	boolean balance = true; // error=false, ok=true
	
	try{
		// do the application specific initialisation
 		IViewBase.setInifile();

 		CrmCat cat = new CrmCat();
 		Class c    = cat.getClass(); // get the class for ressources
 		
		Excerpt ite = new Excerpt();

		IViewBase.init(".");
		
		LogableBase.s_log = new CrmLogger( System.out, CrmCat.getProperties());
		
		Properties commandline = cnvCommandline(argv);
		String strSection = commandline.getProperty("INI");
		
		ite.doAllOptions(strSection, c); // read from ini-file
		
		
		// The TEG list comes from the first read of the options. The do-while runs once even with
		// no TEGs, otherwise once per TEG.
		StringTokenizer tegs  = new StringTokenizer( ite.d_strTEG, "," );
		do { 
			// reinitialise options (repair damage(!) from teg)
				ite.doAllOptions(strSection, c);

			if (tegs.hasMoreTokens())
				{ 
				  String tegcode = tegs.nextToken();
				  // balance is overwritten per TEG, so a missing TEG section only skips its own
				  // pass.
				  balance = ite.parseTEG(tegcode, commandline.getProperty("INI"), c);
				
				}


		   	// perform additive actions from commandline
		   	{ 
			 Properties p = commandline;
			 // The command line is applied after the ini and TEG sections, so its values win.
			 ite.handleCommandline(p);
			}


 			// log the message	
			String audit_subject =  "Excerpt"+" of "+ite.d_strGemDb+
							                     "@" +ite.d_strServerName+"";
	
 			String audit_string  = audit_subject+
	   		                   " of expert(s) "+ite.d_strExperts+
	   		                   " to "+ ite.d_strTo;				
	 									  

 			String audit_string_start = audit_string;
 			LogableBase.s_log.message(audit_string_start+" start");
 			

			// check the options are correct
			boolean bOptionsExcerpt = checkOptionsExcerpt(ite.d_strTo, ite.d_strExperts, ite.d_strGemDb, ite.d_strPassword);
			boolean bOptionsMail = checkOptionsMail (ite.d_strMailHost, ite.d_strFrom, ite.d_strReply);
			// If no connection can be opened this throws into the outer catch, which ends all
			// remaining TEGs.
			boolean bConnectable = ite.checkConnectability();

			if ( !bConnectable)
			{ audit_string="Unable to make excerpt. See log-files for info.";     }
				
			boolean bRV = false; // default error


			if (balance && bOptionsExcerpt && bOptionsMail && bConnectable)
			{
				ByteArrayOutputStream excerpts = null;
				
				excerpts = ite.getExcerpts(ite.d_strExperts, ite.d_strGemDb); 
			    
			    String strIncludeText = getIncludes(ite.d_strIncludeFiles); 
			
			// The MailHost "file" (any case, trimmed) writes to excerpt.html instead of sending
			// mail. checkOptionsMail has already ensured MailHost is not null.
			Socket email = "file".equalsIgnoreCase(ite.d_strMailHost.trim()) ? 
					(Socket)new FileSocket("excerpt.html") : new EmailSocket(ite.d_strMailHost);
					
			email.setLog(LogableBase.s_log); // log the messages
			PrintWriter error = email.open(ite.d_strFrom, ite.d_strTo, ite.d_strReply, audit_subject);
	
             
			// start of file
			error.println("<HTML><BODY>");
			
			// user define text
			if (ite.d_strIncludeText != null)
				{ error.println(ite.d_strIncludeText); }
			
			// file as text			
			if (strIncludeText != null)
				{ error.println(strIncludeText); }
			
			// new iview-button 
			if (s_bButton)
				{ error.print(makeButtonHtml(" start iView ", ite.d_strWebServerBase) ); }
			
			// print(Object) writes the buffer through toString(), so the bytes are decoded with
			// the platform default charset.
			if ( excerpts != null)
			   { error.print (excerpts); }
			
			// end of file
			error.println("</BODY></HTML>");
			
			email.close();

			audit_string = audit_string_start+" ... done";
			LogableBase.s_log.message(audit_string);
            bRV = true; // return no errors
			} 
			else // balance = faulty
				{ System.err.println(audit_string);
				  LogableBase.s_log.message(audit_string + " ... failed");
				}

			// The "no specification" message replaces the audit line only when the named section
			// is empty and no TEGs are defined.
			if ( (strSection != null) && (isEmptyDefinition(strSection, c)) // empty section 
				&& ( (ite.d_strTEG == null) || (ite.d_strTEG.equals("")) )) // in the commandline
		    { LogableBase.s_log.message(" no specification for excerpts on '"+strSection+"'."); }
		   	else  // actually did it
		   	{ LogableBase.s_log.message("AUDIT: Email:Reports/"+ (bRV ? "Success" : "Failure")); }

		} while (tegs.hasMoreTokens());
						
	} 
	catch(Throwable e)
	{ // do not assume much
		// Any Throwable ends the whole run, including TEGs not yet processed, and is reported as
		// one failure.
		LogableBase.s_log.printStackTrace(e); 
		// not perfect, but should result in something visible
		e.printStackTrace();
		LogableBase.s_log.message("AUDIT: Email:Reports/Failure");
	} 
} // main


} // class Excerpt
