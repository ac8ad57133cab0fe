package nl.cyrofen.datamining.session;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.session.gw.AppletLog;
import nl.cyrofen.datamining.session.gw.GWAHandler;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;
import nl.cyrofen.util.IniProperties;
import nl.cyrofen.util.inifile.IniFileModifier;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

/**
 * Class which handle request from Applet.
 * 
 *
 */
public class AppletHandler extends AbstractHandler implements RequestHandler {

	/** Encoding of form values */
	protected static String s_strEncoding = AbuseCheck.STR_ENCODING;

	/** Parameter: request from applet */
	public static final String STR_PARAM_APPLETREQUEST = "appletrequest";
	/** Parameter: request from GW applet */
	public static final String STR_PARAM_GW = "GWRequest";
	/** Parameter: request from GW applet */
	public static final String STR_GW_EMPTYFRAME = "GW_EmptyFrame";
	public static final String STR_PARAM_FILE = "file";
	
	public static final String NEWLINE = System.getProperty("line.separator");

	String prefixGem = null;

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.session.RequestHandler#canHandleRequest(nl.cyrofen.datamining.base.Request)
	 */
	public boolean canHandleRequest(Request aRequest)
	{
		return (aRequest == null) ? false : 
			                                aRequest.isParam(STR_PARAM_APPLETREQUEST) 
			                                ||
			                                aRequest.isParam(STR_PARAM_GW);
	}

	/**
	 * Check if we need file or not 
	 * @param aRequest
	 * @return boolean true - if we need file, false - if not
	 */
	public static final boolean isRequestGroupingFileDetour(Request aRequest)
	{
		boolean bIt = false;

		if( aRequest != null ) 
		{
			bIt = aRequest.isParam(STR_PARAM_APPLETREQUEST) && aRequest.isParam(STR_PARAM_GW) && aRequest.isParam(STR_PARAM_FILE) ;
		}

		return bIt;
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.session.RequestHandler#handleRequest(java.lang.String, nl.cyrofen.datamining.base.Request, nl.cyrofen.datamining.base.Arguments, nl.cyrofen.rdbms.Rdbms, java.io.OutputStream, nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF, java.lang.String, java.lang.String)
	 */
	public int handleRequest(String expertName, Request aRequest, Arguments aFormArgs, Rdbms aRdbms, OutputStream anOutputStream, HttpHeaderWriterIF aHeaderResponse, String aCharset, String aPathInfo) {


		if(aRequest.isParam(STR_PARAM_GW))		{
			if(aRequest.getParam(STR_PARAM_GW).equals("data")){
				// the GEM tables are named without their database: read them in the session's GEM database
				try {
					aRdbms.changeDatabase(aFormArgs.getValue("GEMCatalog"));
				} catch (RdbmsException e) {
					d_log.printStackTrace(e);
				}
				handleGWARequest(aRequest, aRdbms, anOutputStream, aHeaderResponse);    
			}else{
				aHeaderResponse.addEntry("Content-type","text/html");
				aHeaderResponse.close();
				PrintWriter pw = new PrintWriter(anOutputStream);
				if(aRequest.isParam(STR_GW_EMPTYFRAME)){
					pw.println(getEmptyFrame());
				}else{
					pw.println(getGroupingWizardFrameSet());
				}
				pw.flush();
				pw.close();
			}
		}
		return 0;
	}

	/**
	 * Return query by name from query.ini. Path to query.ini storing in nl.cyrofen.datamining.expert.experts.CrmCat
	 * @param parameterFile - name of query in query.ini 
	 * @return query  
	 */
	private String getQuery(String parameterFile, String function)
	{
		String query = "";		
		IniProperties pathIniFile = new IniProperties("ReportFile","nl.cyrofen.datamining.expert.experts.CrmCat");
		String STR_NAME_PATH = "pathToQuery"; 
		String STR_NAME_FILE = "query.ini";
		String path = pathIniFile.getProperty(STR_NAME_PATH);
		if(path.charAt(path.length()-1)!='/'){
			path = path + "/";
		}		
		IniFileModifier query_ini = new IniFileModifier(path + STR_NAME_FILE);
		query = query_ini.get(parameterFile,"query");
		return query;		
	}
	/**
	 * Returns the main frameset for GroupingWizard
	 * @return Main FrameSet
	 */
	private String getGroupingWizardFrameSet(){
		StringBuffer content = new StringBuffer();
		content.append("<html>").append(NEWLINE);
		content.append("<head>").append(NEWLINE);
		content.append("</head>").append(NEWLINE);
		content.append("<frameset rows='*,0' FRAMEBORDER='no' FRAMESPACING='0' BORDER='0'>").append(NEWLINE);
		content.append("<frame name='main' noresize src=\"?expert=").append("GroupingWizard").append("\" frameborder=0 scrolling=yes MARGINHEIGHT=0 MARGINWIDTH=0>").append(NEWLINE);
		content.append("<frame name='hidden' noresize src=\"?").append(STR_PARAM_GW).append("=emty&").append(STR_GW_EMPTYFRAME).append("=true&").append(STR_PARAM_APPLETREQUEST).append("=yes\" frameborder=0 scrolling=no MARGINHEIGHT=0 MARGINWIDTH=0>").append(NEWLINE);

		content.append("<noframes>").append(NEWLINE);
		content.append("<body>").append(NEWLINE);
		content.append("<p>This page uses frames, but your browser doesn't support them.</p>").append(NEWLINE);
		content.append("</body>").append(NEWLINE);
		content.append("</noframes>").append(NEWLINE);
		content.append("</frameset> ").append(NEWLINE);
		content.append("</html>");
		return content.toString();
	}
	/**
	 * Returns the empty frame for GroupingWizard 
	 * @return String - html content
	 */
	private String getEmptyFrame(){
		StringBuffer content = new StringBuffer();
		content.append("<html>").append(NEWLINE);
		content.append("<head>").append(NEWLINE);
		content.append("</head>").append(NEWLINE);
		content.append("<body>").append(NEWLINE);
		content.append("</body>").append(NEWLINE);
		content.append("</html>");
		return content.toString();
	}


	/**
	 * Decodes transmitted HTTP String
	 * @param aString non-null
	 * @return String or original value when decoding fails
	 */
	protected String decodeString(String aString)
	{
		String decoded = aString;

		try 
		{
			if(decoded != null)
				decoded = URLDecoder.decode(decoded, s_strEncoding);
		}
		catch ( UnsupportedEncodingException | IllegalArgumentException e)
		{
			System.err.println("AppletHandler::Cannot decode field values!");
			d_log.printStackTrace(e);
		}
		
		return decoded;
	}

	
	/**
	 * Handle request from GW applet. Request result by query to database and the same return as result.
	 * Manipulatin with files(groups.cfg) also present here.
	 * 
	 * @param aRequest
	 * @param aRdbms
	 * @param anOutputStream
	 * @param aHeaderResponse
	 * @return 0
	 */
	public int handleGWARequest(Request aRequest, Rdbms aRdbms, OutputStream anOutputStream, HttpHeaderWriterIF aHeaderResponse) {

		GWAHandler anGWAHandler = new GWAHandler();
		anGWAHandler.setLogSink(new AppletLogSink(d_log));
		//table prefix for sec
		try {
			prefixGem = aRdbms.getTablePrefix("sec");		
		}catch (RdbmsException e) {
			System.err.println("AppletHandler::Cannot get GEM prefix!");
			d_log.printStackTrace(e);
		}
		aRdbms.changeLanguage("american", aRdbms);
		String file 	 	     = aRequest.getParam("file");		
		String function          = aRequest.getParam("function");
		String grouptype         = aRequest.getParam("grouptype");
		String groupname         = aRequest.getParam("groupname");
		String fieldname         = aRequest.getParam("fieldname");			
		String fieldvalues[]     = new String[4];
		List fieldvaluesList     = new Vector();

		for(int i=0; i < fieldvalues.length;i++){
			fieldvalues[i] = decodeString(aRequest.getParam("fieldvalue"+i));
			fieldvaluesList.add(fieldvalues[i]);
		}

		//Decode form values
		groupname = decodeString(groupname);

		//Decode file value
		file = decodeString(file);

		/* Dispatcher */

		if(aRequest.isParam("file")){
			sendFile(aHeaderResponse, anOutputStream, file);			
			return 0;
		}			

		if(function != null){
			aHeaderResponse.close();
			if(function.equals("getAllData"))
				sendObject(anOutputStream, anGWAHandler.getAllData(aRdbms,prefixGem, fieldvalues[0]));

			List result = null;
			if(function.equals("getFileList"))
				result = anGWAHandler.getFileList(aRdbms, prefixGem, getServerPath());
			if(function.equals("getWhatReferenced"))
				result = anGWAHandler.getWhatMembersReferenced(aRdbms, prefixGem, grouptype,fieldvalues[0],fieldvalues[1],fieldvalues[2]);
			if(function.equals("getInGroupLimited"))
				result = anGWAHandler.getMembersList(aRdbms, prefixGem, grouptype,groupname,fieldvaluesList);            
			if(function.equals("getField"))
				result = anGWAHandler.getFieldQuery(aRdbms, prefixGem, fieldname);

			if(result != null)
				sendObject(anOutputStream, result);
		}else{
			aHeaderResponse.close();
			sendObject(anOutputStream, new Vector()); //Sending empty vector
		}

		return 0;
	}

	/**
	 * Return path of a working directory
	 * @return String A path of a working directory.
	 */
	private String getServerPath() {
		return IViewBase.getPath();
	}

	/**
	 * Send aParam as an Java Object to client using stream anOutputStream.
	 * @param aParam - data to send
	 * @param anOutputStream - stream
	 */
	private void sendObject(OutputStream anOutputStream, Object aParam){
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(anOutputStream);	
			oos.writeObject(aParam);
			oos.flush();
			oos.close();
		} catch (IOException e) {
			System.err.println("AppletHandler::sendObject::Exception e = " + e);
			d_log.printStackTrace(e);
		}
	}
	
	/**
	 * Send aParam as an Java Object to client using stream anOutputStream. Compress it by gzip.
	 * @param aParam - data to send
	 * @param anOutputStream - stream
	 */
	private void sendGZIPObject(OutputStream anOutputStream, Object aParam){
		ObjectOutputStream oos = null;
		try {
			GZIPOutputStream gzipOut = new GZIPOutputStream(anOutputStream);
	        oos = new ObjectOutputStream(gzipOut);
			oos.writeObject(aParam);
			oos.flush();
			oos.close();
		} catch (IOException e) {
			System.err.println("AppletHandler::sendGZIPObject::Exception e = " + e);
			d_log.printStackTrace(e);
		}		
	}
	/**
	 * Method sends the content as the file <b>groups.cfg</b> to client.
	 * @param aHeaderResponse         - HTTP header writer
	 * @param anOutputStream          - outputstream
	 * @param aFileContent            - file or null
	 */
	private void sendFile(HttpHeaderWriterIF aHeaderResponse, OutputStream anOutputStream, String aFileContent){
		DataOutputStream dos = null;
		try{
			String aOutFile      = aFileContent;
			if(aFileContent ==null){ //sending the default group list if no content is given.
				aOutFile ="[\"EventGroup\"]" + NEWLINE + "[\"SourceGroup\"]" + NEWLINE + "[\"ObjectGroup\"]"+ NEWLINE + "[\"PeriodGroup\"]" + NEWLINE + "[\"PlatformGroup\"]" + NEWLINE;
			}            
			String aFileName = "groups.cfg";			
			aHeaderResponse.setNoCache(false);
			aHeaderResponse.addEntry("content-type"             , "text/Unknown;");
			aHeaderResponse.addEntry("content-disposition"      , "attachment; filename=" + aFileName);
			aHeaderResponse.close();
			dos = new DataOutputStream(anOutputStream);
			dos.writeBytes(aOutFile);
			dos.flush();
			dos.close();
		}catch (IOException e){
			System.err.println("AppletHandler::sendFile::Exception e = " + e);
			d_log.printStackTrace(e);
		}
	}	
	
	//---------------------------------
	// Class implements AppletLog interface
	// Used for re-dirrecting error messaged from our new data mining
	// into main crm cat logs
	//---------------------------------
	static class AppletLogSink implements AppletLog {
		
		LogSink d_log = null;
		
		AppletLogSink(LogSink aSink) 
		{
			this.d_log = aSink;
		}
		
		/**
		 * Print an error message
		 * @param aMessage String on line output
		 */
		public void error(String aMessage)
		{
			this.d_log.error(aMessage);
		}
	    
	    /**
	     * Print a message
	     * @param aMessage String on line output
	     */
	    public void message(String aMessage) 
	    {
	    	this.d_log.message(""+aMessage);
	    }
	    
	    /**
	     * Print a stack trace
	     * @param aT Throwable
	     */
	    public void printStackTrace(Throwable aT) 
	    {
	    	this.d_log.printStackTrace(aT);
	    } 
	    
	}

}
