package nl.cyrofen.datamining.session;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.base.Command;
import nl.cyrofen.datamining.base.OptionBase;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.expert.experts.ExpertUserPreferences;
import nl.cyrofen.datamining.graphmaker.ChartFactory;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManagerImpl;
import nl.cyrofen.datamining.mine.miners.MetaDBData;
import nl.cyrofen.datamining.product.Product;
import nl.cyrofen.datamining.role.CeaRoles;
import nl.cyrofen.datamining.site2.Site;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;
import nl.cyrofen.rdbms.RdbmsFactory;
import nl.cyrofen.util.IniProperties;
import nl.cyrofen.util.i18n.DbResourceBundle;
import nl.cyrofen.util.i18n.RdbmsProvider;
import nl.cyrofen.util.i18n.ResourceContext;
import nl.cyrofen.util.i18n.ResourceManager;
import nl.cyrofen.util.preferences.Preferences;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

public class SessionImpl implements Session, RdbmsProvider
{

	public static final String	GLOBAL_RESOURCE_LOCATION	= "nl.cyrofen.datamining.resources.Resources";
	public static final String	LOCALE_KEY			= "locale";
	/**
	 * The counter is pre-incremented before this test, so failed attempts 1 to 3 show the login
	 * form again and the fourth writes the quit page.
	 */
	public static final int MAX_LOGINFAILURES = 3;


	// Member variables:
	protected	static LogSink s_log = new NullLogger();
	private static Set			s_setServers			= null;
	private static	boolean				s_bTrace				= false;

	private int			d_intLoginFailures;
	private Rdbms		d_rdbmsConn;
	private String		d_strCookie;
	private String		d_strUsername;
	private String		d_strPassword;
	private String       d_strServerName;
	private List		d_vCommands;
	private Arguments	d_argSess;

	private boolean		d_dbResourceBundleInitialised;


	static  {
    	
    	// The instance is created only to supply its class, which locates the "Session" ini; the
    	// Debug option there turns on the console trace output, default off.
    	CrmCat ciTmp =new CrmCat();
    	
        IniProperties ini = new IniProperties("Session",ciTmp.getClass());
		s_bTrace = OptionBase.getOption(ini,"Debug",s_bTrace);
	}

	//constructor
	public SessionImpl(String strCookie)
	{
		// The server list is loaded once for all sessions, on the first construction.
		// getServerList returns null on failure, which leaves the field null so the next
		// constructor tries again. forcedIniReload is the only other refresh.
		if (s_setServers == null)
			s_setServers = getServerList();

		d_intLoginFailures			= 0;
		d_rdbmsConn					= null;
		d_strCookie					= strCookie;
		d_strUsername				= null;
		d_vCommands					= new Vector();
		d_argSess					= new ArgumentsImpl();

		initializeResourceContext();
	}


	// Construct an initialize a ResourceContext which describes locale data
	private ResourceContext initializeResourceContext()
	{
		return initializeResourceContext(d_strCookie, d_argSess);
	}

	/**
	 * Registers a new context under "resourceContext" in the given arguments, replacing any
	 * earlier one; the local resource location starts empty.
	 */
	public static ResourceContext initializeResourceContext(String strSessionID,
															Arguments sessionArguments) {

		// We have a session, set up its resourceContext
		ResourceContext resourceContext = new ResourceContext();
		resourceContext.setResourceLocation("");
		resourceContext.setSessionID(strSessionID);
		resourceContext.setGlobalResourceLocation(GLOBAL_RESOURCE_LOCATION);
		sessionArguments.setValue("resourceContext",resourceContext);

		return resourceContext;
	}

	private boolean initializeDbResourceBundle(ResourceContext resourceContext) {

		// Set before the call; handleRequest then overwrites the flag with the returned value.
		d_dbResourceBundleInitialised = true;

		return initializeDbResourceBundle(resourceContext,
										  d_strCookie,
										  d_argSess.getValue("EPRISECatalog"),
										  d_rdbmsConn,
										  this
										  );
	}



	public static boolean initializeDbResourceBundle(ResourceContext resourceContext,
													 String strCookie,
													 String strEPRISECatalog,
													 Rdbms rdbmsConn,
													 RdbmsProvider rdbmsProvider
													 ) {

		boolean bRetval=true;
		String strDbResourceBundleName;

		// Example: a database URL "U" gives the bundle name "U.eprise.groupname.descriptions", so
		// each database gets its own bundle. rdbmsConn must be non-null here.
		strDbResourceBundleName = rdbmsConn.getDatabaseUrl() + "." + "eprise.groupname.descriptions";
		ResourceManager.addResourceBundle(new DbResourceBundle(strDbResourceBundleName,
															   resourceContext,
															   rdbmsProvider,
															   strEPRISECatalog),
										  strDbResourceBundleName,
										  resourceContext.getLocale(),
										  strCookie);

		// Always true; no failure path reports false.
		return bRetval;
	}


	//get the current server
	public String getServerName()
	{
		return d_strServerName;
	}

	//	set the current servername
	public void setServerName(String strServer)
	{
		d_strServerName = strServer;
	}


	//addCommand: log the stuff to a file
	public void addCommand(Command cmd)
	{
		d_vCommands.add(cmd);
	}

	//forcedIniReload
	public static void forcedIniReload()
	{
		// Also refreshes the shared server list used by every session's login form.
		IniProperties.resetIniFile ();
		s_setServers = getServerList();
	}

	//toString on the session
	public String toString()
	{
		String strServer = " server='" + d_strServerName;
		String strUser =(d_strUsername != null) ?
				" username='" + d_strUsername + "'" :
				" no valid login: #retry=" + d_intLoginFailures;


		return strServer + strUser + " " + d_argSess;
	}

	//finalize on the session
	public void finalize() throws Throwable
	{
		super.finalize();
		close();
	}



	//handleRequest: it's all here so i probably have to split thiss
	public  int handleRequest( Request request, OutputStream os,
							   HttpHeaderWriterIF hw)
	{
		boolean bCheckDb = true;
		// 2 means a complete response was written, 4 means it was written and the session should
		// quit. 1 is returned only by redirectLogin.
		int intStatus=2;   // complete response written

		// Runs before the session arguments are consumed and before connecting, so a catalog is
		// checked against the connection left by earlier requests. On the first request there is
		// none, and the catalog cannot be stored.
		detectGemCatalogChange(request);

		//eat all defaut arguments
		//--------------------------------
		eatSessionArguments(request);

		//get a connection
		//--------------------------------
		boolean bJustConnected = (d_rdbmsConn == null);
		String strError = getOpenConnection();
		// True only when there was no connection before this request and there is one now.
		bJustConnected &= (d_rdbmsConn != null);

		// No connection: either nothing to log in with yet or the login failed. In both cases the
		// login, about or quit page is the whole response.
		if (d_rdbmsConn == null)
		{
			String strFormat = null;

			// check for 'fmt' parameter
			if (null != (strFormat = request.getParam("fmt")))
			{
				request.eatParam("fmt");
				request.eatParam("all");
			}

			if (request.isParam("about"))
				Site.createAbout("Log",null,hw,os);
			else {

				//set the login expert without name
				if (null == request.getExpertName()) {

					// The dashboard is the default expert that the login form sends the user back
					// to.
					request.setExpertName("dashboard");
					request.setParam("navname", "Dashboard");
			   	}

				if (null == request.getParam("navig"))
					request.setParam("navig", "Cons");

				//show the login screen
				if (d_strUsername != null || d_strPassword != null)
				{
					//retry 3 (3.0) times and then quit this Session
					//-----------------------------------
					if (++d_intLoginFailures > MAX_LOGINFAILURES)
					{
						intStatus = 4;   // complete response written, quit request
						Site.createQuit(hw,os);
					}
					else
						makeLogin(request, os, hw,
								  d_intLoginFailures, d_strServerName,
								  (d_intLoginFailures == 0) ? null : strError);
				}
				else
					makeLogin(request, os, hw, 0, d_strServerName, null);

				// The credentials are dropped after each failed attempt; new ones arrive only with
				// a "server" parameter, handled in eatSessionArguments.
				d_strUsername = null;
				d_strPassword = null;

			}
			bCheckDb = false;
		}

		if (bCheckDb)
		{
			String locale;
			// The request's locale parameter wins; otherwise the JVM default language is used, for
			// example "en".
			locale = request.getParam(LOCALE_KEY);

			if (locale == null)
				locale = Locale.getDefault().getLanguage();

			// The database resource bundle is built once per connection; clear() resets the flag
			// so a new login rebuilds it.
			if (d_dbResourceBundleInitialised == false) {
				ResourceContext resourceContext;
				resourceContext = updateResourceContext(locale);

				d_dbResourceBundleInitialised = initializeDbResourceBundle(resourceContext);
				d_argSess.setValue("database.url",d_rdbmsConn.getDatabaseUrl());
			}

			// A successful connection resets the failure count. A fresh login is then redirected
			// so the login parameters leave the browser's URL, and the request itself is not
			// handled.
			d_intLoginFailures = 0;
			//forward to login.html when a new connection was created
			//-----------------------------------
			if (bJustConnected && 2 == redirectLogin(request,os,hw))
				return 2;

			//handle the request
			//-----------------------------------
			if (Handler.canHandleRequest(request))
				Handler.handleRequest(d_strCookie, request,
									  d_argSess, d_rdbmsConn,
									  os, hw, d_strUsername, d_strPassword);
		}

		//close the rdbmsconn
		//-----------------------------------
		freeRdbms(d_rdbmsConn);

		return intStatus;
	}


	//freeRdbms
	protected static void freeRdbms(Rdbms rdb)
	{
		//close the rdbms
        if (rdb == null) {
        	// Only commits; the connection stays open across requests until clear() or
        	// removeConnection(). A commit failure is only logged.
        	s_log.message("Rdbms connection is null");
            return;
        }
		//commit the transaction
		try { rdb.commitTransaction(); }
		catch (RdbmsException e)
		{ s_log.error("cannot commit transaction");	}
	}


	//redirectLogin: don't leave the session in the login screen!!
	//-----------------------------------------
	public int redirectLogin(Request request, OutputStream os,
							 HttpHeaderWriterIF hw)
	{
		try {
			// The escaping keeps parameter values from ending the quoted string or the SCRIPT
			// element.
			String strRedirect =
					"<SCRIPT>\n"+
					"  document.location.search = \n"+
					"    '" +
					escapeJsString(getRequestUrlSearch(request)) + "';\n" +
					"</SCRIPT>";

			// Content-length counts bytes of the script; the header writer is closed before the
			// body is written.
			byte[] abRedirect = strRedirect.getBytes();
			String strHeader = "" + abRedirect.length;
			hw.addEntry("Content-length",strHeader);
			hw.close();
			os.write(abRedirect,0,abRedirect.length);
			return 2;   // complete response written
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		return 1;   // complete response not written
	}


	//escape a value for use inside a single quoted script string
	private static String escapeJsString(String str)
	{
		// Example: a'b<c becomes a\'b\x3cc. A null argument throws NullPointerException.
		StringBuffer sb = new StringBuffer(str.length());
		for (int i=0;i<str.length();++i)
		{
			char c = str.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '<': sb.append("\\x3c"); break;
				case '>': sb.append("\\x3e"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}


	//logins parameters
	static final String LOGIN_PARAMS[] =
	{
		"login",
		"submit.x",
		"submit.y",

		// make sure if a locale has been specified that it is
		// remembered after the password form has been submitted.
		SessionImpl.LOCALE_KEY

	};


	//static getRequestUrlSearch
	public static String getRequestUrlSearch(Request request) throws IOException
	{
		//start with 'expert='
		//-----------------------------------------
		String strQuery = "?" + "expert" + "=" + request.getExpertName();
		// Login form fields are removed so the redirect does not resubmit them. Example: expert
		// "dashboard" with navig=Cons gives "?expert=dashboard&navig=Cons".
		Arguments args = request.getAllParams();

		for (int i=0;i<LOGIN_PARAMS.length;++i)
			args.eatValue(LOGIN_PARAMS[i]);

		Enumeration e = args.keys();
		while (e.hasMoreElements())
		{
			String strKey = (String) e.nextElement();
			strQuery += "&" + strKey + "=" + URLEncoder.encode(args.getValue(strKey), "UTF-8");
		}

		return strQuery;
	}


	//close the stuff
	//--------------------------------------
	public void close()
	{
		// The cookie is still needed for resource and image cleanup, so it is nulled only after
		// those calls; clear() also runs the queued commands before the list is dropped.
		clear();

		ResourceManager.remove(this.d_strCookie);

		//use the imagefactory
		ChartFactory.deleteImage(this.d_strCookie);

		d_strCookie = null;
		d_argSess = null;
		d_vCommands = null;

		d_dbResourceBundleInitialised = false;
	}

	public synchronized boolean removeConnection()
	{
		if (d_rdbmsConn == null)
			return false;

        boolean b = false;
		try {

	        logLn("closing connection of " + d_strCookie);

			d_rdbmsConn.closeConnection();
			b = true;
		} catch (RdbmsException e)
		{
			e.printStackTrace();
            s_log.printStackTrace(e);
		}
		finally
		{
			// Dropped even when closing fails, so a broken connection is never reused or closed
			// twice.
			d_rdbmsConn = null;
		}
		return b;
	}

	/**
	 * Login for this session
	 * make a dialog came up to login
	 *------------------------------------------------------------
	 *@param request The "login" Cea request object
	 *@param os The outputstream
	 *@param cgi current header status
	 *@param intAttemps the number of retries
	 *@param strDefaultServer the default server
	 *@param strError error-message if the previous server did not exist
*/
	public void makeLogin(
			Request request,
			OutputStream os,
			HttpHeaderWriterIF cgi,
			int intAttemps,
			String strDefaultServer,
			String strError)
	{
		Product product = Product.getInstance();
		String strMessage =
					"Welcome to " + product.getFullNameTM() + " " +
					"("+ product.getComponent() +")" + " " + Product.getVersion() + ","
		;

		// A non-zero attempt count replaces the welcome text with the error text.
		if (0 != intAttemps)
			strMessage =
					"The values you provided are incorrect (" +
					intAttemps + "; " + strError + ")";

		Site.createLogin(
				cgi, os,
				strMessage,
				null, //currently no error?
				(s_setServers == null) ? new Vector().elements() : new Vector(s_setServers).elements(),
				strDefaultServer,
				request);
	}

	private static Set getServerList() {

		Set setServers = null;
		try {

			setServers = RdbmsFactory.getServerNames();
		} catch (Exception e) {
			e.printStackTrace();
			s_log.printStackTrace(e);
		}
		return setServers;

	}

	/**
	 *  private void eatASessionArgument(Request req, String arg,String argalias)
	 *------------------------------------------------------------
	 *  @Filter: String strArg
	 *  @Filter: String strAlias
	 */
	private boolean eatASessionArgument(Request req, String strArg, String strAlias)
	{
		String strRes=null;

		if (null !=
				(strRes=req.eatParam(strArg)))
		{
			d_argSess.setValue(strAlias,strRes);
			return true;
		}
		return false;
	}

	/**
	 * private void eatASessionArgument(Request req, String arg)
	 *------------------------------------------------------------
	 *  @Filter: String strArg
	 */
	private boolean eatASessionArgument(Request req, String strArg)
	{
		return eatASessionArgument(req,strArg,strArg);
	}


	/**
	* private String eatAnArgument(Request req,String strArg,String strDefault)
	*------------------------------------------------------------
	*  @Filter: String req
	*  @Filter: String strArg
	*  @Filter: String strDefault
*/
	private String eatAnArgument(Request req,String strArg,String strDefault)
	{
		String strRes = null;
		if (null == (strRes=req.eatParam(strArg)))
			return strDefault;

		return strRes;
	}

	/**
	 * @param catalog The new GEM catalog
	 */
	protected void storeGemCatalog(String catalog) {

		// set local name and use wrapper for GEMCatalog key
		Arguments gemIgnoredArgumentsWrapper;

		// The false flag leaves the wrapper unlocked, so a stored catalog is still replaced when
		// the new name is valid. An invalid name is silently ignored.
		gemIgnoredArgumentsWrapper = new SafeGemArgumentsWrapper(d_argSess, false);

		// store GEM catalog in Arguments object
		gemIgnoredArgumentsWrapper.setValue("GEMCatalog", catalog);

		// Write GEM catalog to Preference Table
		if (null != getRdbms()) {

			// Preferences are written for the current user only while connected.
			Preferences p = new Preferences(getRdbms());
			Properties gem = new Properties();

			Preferences.setPreference( gem, "GEMCatalog", catalog );

			p.setPreferences( d_strUsername,   gem );
		}
	}

	/**
	 * eatSessionArguments : request will contain all arguments specific
	 * to the session, these are added to the sessionarguments and
	 * all other arguments are left in the request (for later use in the
	 * log when starting an application)
	 */
	protected void eatSessionArguments(Request request)
	{
		if (null == request)
			return ;

		//get the servername
		//--------------------------------
		String strServer = eatAnArgument(request,"server",null);
		// A "server" parameter starts a new login. The open connection and all session arguments
		// are dropped, and username and password default to null when absent.
		if (strServer != null) {

			//close the connection
			//--------------------------------
			if (getRdbms() != null)
				clear();

			//set the new servername
			//--------------------------------
			d_strServerName = strServer;
			d_strUsername = d_strPassword = null;
			d_strUsername = eatAnArgument(request, "username",d_strUsername);
			d_strPassword = eatAnArgument(request, "password",d_strPassword);
		}

		//set the EPRISECatalog
		//-----------------------------------
		eatASessionArgument(request,"EPRISECatalog");

		//eat the realtime flag
		//-----------------------------------
		eatASessionArgument(request,"realtime");
	}


	/**
	 * detectGemCatalogChange(Request request)
	 * detect a GEM catalog change
	 *------------------------------------------------------------
	 *  @param Request request
	 */
	public boolean detectGemCatalogChange(Request request) {

		boolean bGemCatalogChanged = isGemCatalogChanged(request);

		if ( bGemCatalogChanged ) {

			//delete the time frame from the sessio
			//-----------------------------------
			resetTimeframeInSession();

			// The time frame is cleared even if the wrapper rejects the new catalog.
			storeGemCatalog(request.getParam("GEMCatalog"));
		}

		return bGemCatalogChanged;

	}


	/**
	 * @param request Cea Request object
	 * @return true if the request GemCatalog differs from previous GEMCatalog
	 */
	protected boolean isGemCatalogChanged(Request request) {

		String previousCatalog = d_argSess.getValue("GEMCatalog");
		String currentCatalog = request.getParam("GEMCatalog");

		// An absent parameter never counts as a change; the comparison is case-sensitive.
		if ( currentCatalog == null ) {

			return false;				// did not change
		}
		else {

			return ! (currentCatalog.equals(previousCatalog));
		}
	}


	protected void resetTimeframeInSession() {

		Object nullToDeleteFromSession = null;
		d_argSess.setValue("stime",nullToDeleteFromSession);
		d_argSess.setValue("etime",nullToDeleteFromSession);

	}

	/**************************************************************************
	 * Sub-OPERATIONS
	 **************************************************************************
	 *  private void getConnection(String strServer,
	 *                             String strUsername, String strPassword)
	 *------------------------------------------------------------
	 *  @Filter: String strServer
	 *  @Filter: String strUsername
	 *  @Filter: String strPassword
	 */
	private String getConnection(String strServer,
								 String strUsername, String strPassword)
	{
		if (s_bTrace)
			System.out.println("getConnection(strServer=" + strServer +
							   ",strUsername=" + strUsername + ",strPassword)");

	 	// Checked in order: a missing server wins over a missing username. A non-empty username
	 	// with no password is tried with "", but an empty username keeps a null password.
	 	String strError = null;
 		if (strServer == null)
 			strError = "no server";
 		else if (strUsername == null)
 			strError = "no username";
 		else if (strUsername.length() > 0 && strPassword == null)
 			strPassword = "";   // Allow for a blank password

		if (strError == null)
			try
			{
				d_rdbmsConn = openRdbms(strServer, strUsername, strPassword);
			}
			catch (Exception e)
			{
				// Clearing the server name makes later requests fail with "no server" until a new
				// "server" parameter arrives.
				d_rdbmsConn = null;
				d_strServerName = null;
				e.printStackTrace();
				strError = "unable to connect to '" + strServer + "' as '" + strUsername + "'";
				s_log.message(strError + "' : "+e);
			}
		// The stored "server" value is the resolved name from getRealServerName.
		if ( strError == null )
			d_argSess.setValue("server",getRealServerName(strServer));
		return strError;
	}//getConnection


	/**
	 * opens a rdbms in the default catalog
	 * */
	protected Rdbms openRdbms(String strServer, String strUsername, String strPassword) throws MinerException{
		return MinerManagerImpl.getOpenRdbms( strServer, strUsername, strPassword);
	}

	protected static boolean isGemAggrBeatDb(Rdbms rdb, String gemCatalog){
		int type=0;

		if(rdb!=null && gemCatalog!=null)
			try {
				type=rdb.getDatabaseType(gemCatalog);
			} catch (RdbmsException e) {type = 0;
			}

		// Any lookup failure counts as type 0, so the result is false.
		return (type == 2 || type == 4 || type == 8);

	}

	/** assume this is only called from getOpenConnection, and thus knows which database is the EPRISECatalog
	 *    sets the following keys:
	 *    "roles"
	 *    "EPRISECatalog"
	 *    optional:
	 *    "GEMCatalog"
	 *    "G2bCatalog"
	 */
	protected void obtainDatabases( Arguments serverAttributes) throws RdbmsException
	{
		// Roles are read before EPRISECatalog is stored; getRoles throws when the role is missing,
		// and then neither key is set.
		MetaDBData md = MetaDBData.getInstance(getRdbms(), serverAttributes);
		String epriseCatalog = md.getEpriseDb();
		serverAttributes.setValue("roles", getRoles( epriseCatalog));
		serverAttributes.setValue("EPRISECatalog", epriseCatalog);

		// A G2b database takes precedence and fills both keys; otherwise a GEM database, if found,
		// sets GEMCatalog alone.
		String G2B =  md.obtainG2bDb(getRdbms());
		if(G2B != null)
		{
			serverAttributes.setValue("GEMCatalog",G2B);
			serverAttributes.setValue("G2bCatalog",G2B);
		}
		else
		{
			String GEM = md.obtainGemDb(getRdbms());
			if(GEM != null)
				serverAttributes.setValue("GEMCatalog",GEM);
		}

	}


	/**
	 * Gets the roles.   Throws RdbmsException when the user lacks the CEAIVIEW role.
	 */
	protected String getRoles(
			String EpriseCatalog)
		throws RdbmsException
	{
		String roles = CeaRoles.getRoleString(CeaRoles.getRoles(d_rdbmsConn,EpriseCatalog,d_strUsername));

		// security log
		boolean hasRole = CeaRoles.isRoleInString("CEAIVIEW", roles);
		// The audit result is "*" when no role string came back, otherwise Success or Failure.
		String strHasRole = null != roles
				?
					hasRole
					?
					"Success"
					:
					"Failure"
				:
				"*"
				;
		logLn("AUDIT: Use:Role/" + strHasRole + " " + "CEAIVIEW");

		// Without the role the server name is cleared and the exception makes getOpenConnection
		// close the connection.
		if(!hasRole)
		{
			d_strServerName = null;
			if (s_bTrace)
				System.err.println("roles: " + roles);
			throw new RdbmsException("No roles");
		}

		return roles;
	}


	/**
	 *  closeConnection
	 *------------------------------------------------------------
	 */
	private void closeConnection()
	{
		try
		{
			if (d_rdbmsConn != null)
			{
				// close the connection
				Rdbms rdbms = d_rdbmsConn;
				// Cleared before closing, so the field is null even if closing throws.
				d_rdbmsConn = null;

				rdbms.closeConnection();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
            s_log.printStackTrace(e);
		}
	}


	/**
	 *  protected String getOpenConnection()
	 *------------------------------------------------------------
	 */
	protected String getOpenConnection()
	{
		if (s_bTrace)
			System.out.println("getOpenConnection:");

		String strError=null;

		//only logon when
		//d_rdbmsConn == null and
		//First server setting can be null,
		//------------------------------
		if (d_rdbmsConn != null)
			return strError;

		//if you have no attempts left or no servername (the session has not been established yet)
		if (d_intLoginFailures == 0  &&
			d_strServerName  == null &&
			d_strUsername == null &&
			d_strPassword == null)
		{
			// Nothing to log in with and no earlier failure: no attempt and no audit entry. A null
			// error with a null connection makes handleRequest show a plain login form.
			return strError;
		}

		String strServer = d_strServerName;
		strError = getConnection(d_strServerName, d_strUsername, d_strPassword);

		if ( strError == null && d_rdbmsConn!=null ){
			try{
				Arguments gemIgnoredArgumentsWrapper;

				// Locked when the session already holds a valid GEMCatalog, so stored preferences
				// and database discovery cannot replace it.
				gemIgnoredArgumentsWrapper = new SafeGemArgumentsWrapper(d_argSess, true);

				//get the user preferences
		        //this also gets the access level
				new ExpertUserPreferences().readAllUserPreferences(d_strUsername, d_rdbmsConn, gemIgnoredArgumentsWrapper);
				//obtainDatabases; needs EPRISECatalog to obtain roles
				obtainDatabases(gemIgnoredArgumentsWrapper);
			}catch(RdbmsException e){
				// A preference or role failure undoes the login; the connection is closed and the
				// message becomes the login error.
				strError=e.getMessage();
				s_log.message(strError+":"+e);
				closeConnection();
			}
		}

			//write the audit logon info
		//----------------------------------
		logLn("AUDIT: Logon \"" + ((d_strUsername == null) ? "<nobody>" : d_strUsername) +
					"\" from " + "Unavailable" + " to " + ((strServer == null) ? "Unavailable" : strServer) +
					" " + ((strError == null) ? "succeeded" : "failed") + ".");
		logLn((strError == null) ?
				"new connection" : "unable to create new connection: " + strError
		);

		return strError;



	}


	/**
	 *  clear
	 *------------------------------------------------------------
	 */
	public void clear()
	{
		removeConnection();
		removeTempFiles();

		d_rdbmsConn					= null;
		d_strServerName				= null;
		d_strUsername				= null;
		d_strPassword				= null;

		// A fresh argument set also drops the resource context, EPRISECatalog and GEMCatalog;
		// updateResourceContext recreates the context when needed.
		d_argSess					= new ArgumentsImpl();

		d_dbResourceBundleInitialised = false;

	}


	//removeTempFiles
	private void removeTempFiles()
	{
		// Each queued command runs once, then the queue is emptied.
		if (d_vCommands != null) {

			for (int i=0;i<d_vCommands.size();++i)
			{
				Command c = (Command) d_vCommands.get(i);
				c.execute();
			}
			d_vCommands.clear();
		}
	}


	private ResourceContext updateResourceContext(String locale){

		Locale localeInstance;
		ResourceContext resourceContext;

		if (locale == null) {
			System.err.println("updateResourceContext: NULL LOCALE");
	        localeInstance = Locale.getDefault();
		}
		else
			localeInstance = new Locale(locale);

		resourceContext = getResourceContext();
		// Missing after clear(), which replaces the session arguments.
		if (resourceContext == null) {
			resourceContext = initializeResourceContext();
		}
		resourceContext.setLocale(localeInstance);

		return resourceContext;
	}

	public ResourceContext getResourceContext()
	{
		return (ResourceContext) d_argSess.getRawValue("resourceContext");
	}

	public static void setLogSink(LogSink logSink)
	{
		// A null sink keeps the current log but is still passed on to CeaRoles.
		if(logSink!=null)
			s_log = logSink.getLocalLogSink(CrmCat.getProperties());
		CeaRoles.setLogSink(logSink);
	}

	//log
	private void logLn(String strMessage)
	{
		s_log.message("@" + d_strCookie + ": " + strMessage);
	}

	public void setArguments(Arguments argSess){
		d_argSess=argSess;
	}

	public Arguments getArguments(){
		return d_argSess;
	}

	public String getSessionID(){
		return d_strCookie;
	}

	public Rdbms getRdbms(){
		return d_rdbmsConn;
	}


	/**
	 * Arguments view where GEMCatalog can only be set to a database the current connection lists,
	 * and only once per wrapper; all other keys pass straight through.
	 */
	public class SafeGemArgumentsWrapper implements Arguments
	{

		private Arguments	args;

		private boolean	isLocked    = false;

		public static final boolean WITHOUT_INIT_CHECK = false;
		public static final boolean WITH_INIT_CHECK    = true;


		public SafeGemArgumentsWrapper(Arguments actualArguments, boolean checkAndLock)
		{
			if(actualArguments == null)
				throw new IllegalArgumentException("Can not wrap null arguments");

			this.args = actualArguments;

			String previousValue = args.getValue("GEMCatalog");
			// checkAndLock true starts locked when a valid catalog is already present.
			if ( checkAndLock && isGemValid(previousValue))
			{
				// we might have somehow loaded a valid gem and locked it
				// from GEMCatalog changes.
				isLocked = true;
			}
		}


		public boolean isGemValid(String value)
		{
	        if (value == null)
	            return false;

			try {

				// The name is upper-cased before the lookup, so "gem1" matches a listed "GEM1".
				// Without a connection nothing is valid.
				return
				// we are not initialised yet, so cant check
				args != null
				// we do not have a valid DB connection
				&& getRdbms() != null
				&& MetaDBData.getInstance(getRdbms(),
										  args).getAllDatabases()
				.contains(value.toUpperCase());
			}
			catch (RdbmsException e)
			{
				s_log.error("RdbmsException in isGemValid() : " + e);
				return false;
			}
		}


		// Implementation of aruguments which opposed to protect GEMCatalog changes
		// once it has been set to a valid value.

		public void setValue(String name, String value)
		{
			if ("GEMCatalog".equals(name))
			{
				// Rejected values are dropped silently; the first accepted value locks the
				// wrapper.
				if ( !isLocked && isGemValid(value))
				{
					args.setValue( "GEMCatalog", value );
					// If we can set this, lock it, it it has been succesfully set once...

					isLocked = true;
				}
			}
			else
			{
				args.setValue(name,value);
			}
		}

		public void setValue (String name, Object value)
		{
			if ( name != null )
			{
				if ("GEMCatalog".equals(name)) {
					// A non-String value throws ClassCastException. A null name is ignored.
					setValue(name, (String)value);
				}
				else
				{
					args.setValue(name, value);
				}
			}
		}


		public String getValue(String name)
		{
			return name != null ? args.getValue(name) : null;
		}


		public Object getRawValue(String name)
		{
			return name != null ? args.getRawValue(name) : null;
		}


		public int getIntValue(String name)
		{
			return name != null ? args.getIntValue(name) : 0;
		}


		public double getDoubleValue(String name)
		{
			return name != null ? args.getDoubleValue(name) : 0.0;
		}


		public String eatValue(String name)
		{
			return name != null ? args.eatValue(name) : null;
		}


		public void mergeValues(Arguments arguments)
		{

			if ( arguments == null)
				return;

			String gemCatalog = arguments.getValue("GEMCatalog");

			if ( gemCatalog != null ){

				// remove so we do not get an exception
				ArgumentsImpl tmpArgs = (ArgumentsImpl)arguments.clone();
				// The catalog is taken out of a copy so the merge cannot bypass the lock. It is
				// then set through setValue. A non-ArgumentsImpl argument throws
				// ClassCastException.
				tmpArgs.eatValue("GEMCatalog");

				args.mergeValues(tmpArgs);

				// now set gem value again
				setValue("GEMCatalog", gemCatalog);
			}
			else
				args.mergeValues(arguments);
		}


		public Object clone()
		{
			// The copy is checked again, so a clone holding a valid catalog starts locked.
			return new SafeGemArgumentsWrapper(
					(Arguments)args.clone(),
					WITH_INIT_CHECK
				);
		}


		public int size()
		{
			return args.size();
		}


		/**
		 * An overload taking Arguments, not an override of Object.equals.
		 */
		public boolean equals(Arguments compare)
		{
			return args.equals(compare);
		}


		public Enumeration keys()
		{
			return args.keys();
		}

	}

	public void setPrincipal(String strServer,String strUserName,String strPassword)
	{
		d_strServerName=strServer;
		d_strUsername=strUserName;
		d_strPassword=strPassword;
	}

	public boolean isPrincipalSet()
	{
		// An empty password still counts as set; only null fails.
		return d_strServerName!=null && d_strUsername!=null && d_strPassword!=null;
	}

	public String getUserName()
	{
		return isPrincipalSet()?d_strUsername:null;
	}

    // retrieve the real servername
    static String getRealServerName(String strServerName)
    {
        //get the properties
        Properties props = null;
        // The name is returned unchanged when the properties cannot be read, are empty, have no
        // entry for it or the entry has no comma.
        try {props = RdbmsFactory.getServersProperties();}
        catch (RdbmsException e) { e.printStackTrace(); return strServerName; }

        //check for error
        if  (props ==null || props.size() == 0)
            return strServerName;

        //look for the proper property
        String	strReturnServer = props.getProperty(strServerName);
        if (strReturnServer == null)
            return strServerName;

        //parse the comma
        int intPos = strReturnServer.lastIndexOf(',');
        if (intPos < 0 )
            return strServerName;

        // Example: an entry "a,b,c" yields "c", the text after the last comma.
        return strReturnServer.substring(intPos+1);
    }

}//SessionImpl
