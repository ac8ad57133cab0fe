package nl.cyrofen.datamining.excerpt;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.mail.MessagingException;
import javax.mail.SendFailedException;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.SimpleLogger;
import nl.cyrofen.cea.util.email.Mailer;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.reportprovider.ReportList;
import nl.cyrofen.util.inifile.IniFileModifier;

/**
 * Sends iView reports (listed in custom_excerpts.ini) to the predefined
 * list of mail-addresses as <link> + attached PDF
 */
public class SendCE {

	private static final String STR_HTML_BEGIN = 
		   "<HTML>\n<HEAD>\n<META NAME=\"GENERATOR\" "
		 + "Content=\"iView mail sender\">\n"
		 +"<TITLE></TITLE>\n</HEAD>\n<BODY>\n";
	private static final String STR_HTML_END = "<BR>"
											 +"</BODY>\n"
											 +"</HTML>\n";
	private static final String STR_LINK_BEGIN = "<A href=\"";
	private static final String STR_LINK_MIDDLE1 = "\">";
	private static final String STR_LINK_MIDDLE2 = "</A>";
	private static final String STR_LINK_END = "<BR>\n";
	private static final String STR_PARA="<P>";
	private static final String STR_PARA_END="</P>\n";
	private static final String STR_INI = "custom_excerpts.ini";
	private static final String STR_IVIEW_INI = "iView.ini";
	private static final String STR_EQ = "=";
	private static final String STR_EQ_HEX = "%3D";
	private static final String STR_SECT_MAILLIST = "CustomExcerpts";
	private static final String STR_SECT_MAIL = "Mail";
	private static final String STR_MAILHOST = "SMTP";
	private static final String STR_FROMADDR = "FromAddress";
	private static final String STR_FROMNAME = "FromName";
	private static final String STR_SUBJECT = "Subject";
	private static final String STR_PATH = "path";
	private static final String STR_DEFFROMNAME = "iView report sender";
	private static final String STR_DEFFROMADDR = "";
	private static final String STR_DEFSUBJECT = "iView custom reports";
	private static final String STR_ADD = "/add";
	private static final String STR_SEND = "/send";
	private static final String STR_OVERWRITE="-overwrite";	
	private static final String STR_GEMCATALOG="GEMCatalog";
	private static final String STR_EXPERT="expert";
	private static final String STR_REPORT="report";
	private static final String STR_PDFEXT=".pdf";
	public static final String STR_DEFNAME="noname";
	private static final String STR_NOTCREATED = 
			"Report cannot be converted to pdf. See link above, please.<br>";
	private static final String STR_USAGE =
		   "Incorrect arguments.\n"
		 +"Possible arguments:\n"
		 +"\t"+STR_ADD+" <report link> [<list of recipients>] ["+STR_OVERWRITE+"] -- adds report to mail list\n"
		 +"\t"+STR_SEND+" <DB Instance> <UserName> <Password> -- sends report using mail list\n";
	
	private static String s_strUser;
	private static String s_strPwd;
	private static String s_strDBInstance;
	private static String s_strSMTP;
	private static String s_strFromAddr;
	private static String s_strFromName;
	private static String s_strSubject;

	static LogSink s_log = new SimpleLogger(System.out);
	
	private static void usage()
	{
		log(STR_USAGE);
	}
	
	
	/**
	 * Main routine.
	 * Allows one to add single Excerpt to single list
	 *  or send a set of Excerpts to recipients
	 * @param args
	 */
	public static void main(String[] args)
	{
		// This replaces the logger from the static initializer, so all later output goes to
		// GetPdf's sink.
		s_log = GetPdf.setLogSink();
		if (args.length < 2)
	 	{
			usage();
			return;
		}
		if (args[0].equals(STR_ADD))
			{
				switch(args.length)
					{
						case 2: 
							addReportToList(args[1], null, false); break; 
						case 3:
							if (args[2].equals(STR_OVERWRITE))
							{
								addReportToList(args[1], null, true); break;
							}
							addReportToList(args[1], args[2], false);
							break;
						case 4:
							if (args[3].equals(STR_OVERWRITE))
							{
								addReportToList(args[1], args[2], true); break;
							}
						// When the fourth argument is not -overwrite, control falls through to
						// default and only the usage text is printed.
						default:
							usage();
					}
			}
		if (args[0].equals(STR_SEND))
		{
			switch(args.length)
			{
				case 4:
					s_strDBInstance=args[1];
					s_strUser=args[2];
					s_strPwd=args[3];
					sendMail(); break;
				default:
					usage(); 
					return;
			}
		}
	}

	
	/**
	 * Adds set of recipients to existing one. Cuts off duplicate members 
	 * from new set.
	 * 
	 * @param addTo -- the set existing.
	 * @param recipients -- new members of the set. If null or empty nothing
	 * added.
	 * @return -- the resulted set.
	 */
	public static String joinRecipients(String addTo, String recipients)
	{
		String strRecipients = recipients;
		
		if (recipients == null)
			strRecipients="";
		String strResult = addTo;
		if (addTo == null || addTo.trim().equals(""))
			return strRecipients;

	    // separate recipients: split and check if the value already exists - 
	    // if not, add new value to the end of the recipients list
		String strValues[] = strRecipients.split(", *");
	    // A new value counts as present when it equals one of the existing addresses. An empty or
	    // null list splits to one empty string, which is skipped, so nothing is added. Example:
	    // joining "a@x" with "b@x, a@x" gives "a@x, b@x".
	    for (int i=0; i < strValues.length; i++)
	    	if (!strValues[i].trim().equals("")
	    			&& !java.util.Arrays.asList(strResult.split(", *")).contains(strValues[i]))
	        	strResult += ", "+strValues[i];
	    // This drops a leading separator, which is only possible when addTo itself starts with a
	    // comma.
	    return strResult.replaceFirst("^, *","");
	}
	
	/**
	 * Adds report and recipients to report list, file "custom_excerpts.ini", 
	 * section "CustomExcerpts".
	 * In this section records appear as
	 * URL = recipients, with '=' in the URL stored as %3D
	 * @param repUrl
	 * @param recipients
	 * @param bOverwriteRecipients
	 */
	private static void addReportToList(String repUrl, String recipients, 
			boolean bOverwriteRecipients)
	{
		// A recipient list starting with '-' is taken as a misplaced or misspelled option.
		if (recipients != null && recipients.startsWith("-"))
		{
			usage();
			return;
		}
		IniFileModifier inifile = new IniFileModifier(STR_INI);
  	
		String strUrl;
		// create reference for section in file
  	  	// replace equality sign with hex-code as IniFileModifier doesn't work
		strUrl = repUrl.replaceAll(STR_EQ, STR_EQ_HEX);

		String strLog = "added";
		// Without recipients, a plain add changes nothing, and an add with -overwrite removes the
		// record.
		if ((recipients==null) || recipients.trim().equals(""))
		{
			if (!bOverwriteRecipients)
				strLog = "skipped";
			else
			{
				inifile.remove(STR_SECT_MAILLIST, strUrl);
				strLog="removed";
			}
		}
		else
		{
	  
			if (bOverwriteRecipients)
			{
				inifile.put(STR_SECT_MAILLIST, strUrl, recipients);
				strLog="replaced";
			}
			else
			{
			
				// store recipient in file
				inifile.put(STR_SECT_MAILLIST, strUrl, 
						joinRecipients(inifile.get(STR_SECT_MAILLIST, strUrl),
									recipients));
			}
		}
			// store file    
	    	if (inifile.save())
	    		log("Maillist record "+strLog+" successfully.");
	    	else
	    		error("Maillist record not "+strLog+".");
	}
	
	/**
	 * Sends all mails to all recipients from maillist. Each mail contains
	 * links to the reports.
	 * <P>If report can be rendered as pdf file, it is attached.</P>
	 * <P>If report cannot be rendered as pdf, a note is added after the link.</P>
	 */
	private static void sendMail()
	{
		IniFileModifier inifile = new IniFileModifier(STR_INI);
  	
	  	// read recipients and their reports list into arrays
	  	String arrSet[][] = inifile.getSection2String(STR_SECT_MAILLIST);
	  	// arrUrls[i] holds the decoded key of arrSet[i], in the same order.
	  	String arrUrls[] = new String[arrSet.length];
	  	getHostInfo(inifile);
	  	// find the set of reports for each recipient
	  	java.util.Hashtable hshRecipients = new java.util.Hashtable();
	  	// This inverts the file's URL-to-recipients records into recipient-to-URLs. Example: "u1 =
	  	// a, b" and "u2 = b" give a -> "u1" and b -> "u1" and "u2" joined by a line break.
	  	for (int i = 0; i < arrSet.length; i++)
	  	{
	  	  	// restore strings from file
	  		arrUrls[i] = arrSet[i][0].trim().replaceAll(STR_EQ_HEX,STR_EQ);
	  	  	
	  	  	// cut off recipients list
	  	  	String arrData[] = arrSet[i][1].split(",");
	  	  	for (int j = 0; j < arrData.length; j++)
	  	  	{
	  	  		String strCurRepList = (String)hshRecipients.get(arrData[j].trim());
				if (strCurRepList == null)
					strCurRepList = "";
				else
					strCurRepList += "\n";	
	  	  		strCurRepList += arrUrls[i];
	  	  		hshRecipients.put(arrData[j].trim(), strCurRepList);
	  	  	}	  
	  	}
	  	
	  	// convert reports to pdf files
	  	java.util.Hashtable hshParams = new Hashtable();
	  	// A null result means a conversion returned 2, and no mail is sent.
	  	java.util.Hashtable hshFiles = getReports(arrUrls, hshParams);
	  	if (hshFiles == null)
	  		return;
	  	// send mails
	  	java.util.Enumeration enumKeys = hshRecipients.keys();
	  	while (enumKeys.hasMoreElements())
	  	{
	  		// send mail to each address found		
			String strHtml = STR_HTML_BEGIN;
			String strKey = (String)enumKeys.nextElement();
			String recipient=strKey;
			Vector files=new Vector(); // filenames of attached pdf
			
			// get recipient's key and build mail body
			String strData = (String)hshRecipients.get(strKey);
			
			// add reports to mail body
	  		String arrData[] = strData.split("\n");
			Mailer mailer = new Mailer(s_strSMTP, strKey);
			mailer.setFrom(s_strFromAddr,s_strFromName);				
			mailer.setSubject(s_strSubject);
  			for (int i = 0; i < arrData.length; i++)
  			{
  				String dbName = getGemDbName(arrData[i]);
  				if (dbName==null)
  					dbName = "";
  				else
  					dbName = " ("+dbName+")";
  				strHtml +=
					STR_LINK_BEGIN
						+arrData[i]
						+STR_LINK_MIDDLE1
						+getReportName(arrData[i], hshParams)
						+STR_LINK_MIDDLE2
					+dbName+STR_LINK_END;
  				// Each value is either a generated file name or the STR_NOTCREATED note itself, so
  				// the note doubles as a marker.
  				if (!hshFiles.get(arrData[i]).equals(STR_NOTCREATED))
  				{
  					strHtml += STR_PARA+"See attached file "
  						+(String)hshFiles.get(arrData[i])+STR_PARA_END;
  					files.add(hshFiles.get(arrData[i]));
  				}
  				else
  					strHtml +=STR_NOTCREATED;
  			} // reports for one recipient cycle	
			strHtml += STR_HTML_END;
			String attachment[] = new String[files.size()];
			
			for (int i=0; i<files.size(); i++)
				attachment[i] = (String)files.elementAt(i);	
						
			
			try {
				mailer.send(strHtml,attachment);
				log("Mail to "+recipient+" has been sent.");
			}
			catch (SendFailedException e)
			{
				log("Error. Mail to "+recipient+" has not been sent.");
				log(e.getMessage());
			}
			catch (MessagingException e)
			{
				log("Error. Mail to "+recipient+" has not been sent.");
				log(e.getMessage());					
			}	
	  	} // recipients cycle
	  	// The generated PDFs are deleted only after every recipient has been handled, because the
	  	// same file is attached for each of them.
	  	deleteFiles(hshFiles);
	}
	
	private static void deleteFiles(java.util.Hashtable hshFiles)
	{
		Enumeration repFiles = hshFiles.elements();
  		while (repFiles.hasMoreElements())
  		{
  			String currFile = (String)repFiles.nextElement();
  			// The not-created note is a marker, not a file, so it is skipped.
  			if (!currFile.equals(STR_NOTCREATED))
  				{
  				new File(currFile).delete();
  				}	  				
  		}		
	}
	
	private static void getHostInfo(IniFileModifier inifile)
	{
		s_strSMTP = inifile.get(STR_SECT_MAIL, STR_MAILHOST);
		// error() ends the process, so a missing SMTP host stops the run before any conversion.
		if (s_strSMTP == null)
  		{
  			error("No SMTP host specified.");
  		}
		s_strFromAddr = inifile.get(STR_SECT_MAIL, STR_FROMADDR, 
											STR_DEFFROMADDR);
	  	s_strFromName = inifile.get(STR_SECT_MAIL, STR_FROMNAME, 
											STR_DEFFROMNAME);
	  	s_strSubject = inifile.get(STR_SECT_MAIL, STR_SUBJECT, 
											STR_DEFSUBJECT);
	}
	
	/**
	 * Returns report name (if it is set) or predefined default string. 
	 * Looks the report URL up in the collected params.
	 * @param url -- report URL.
	 * @param hshParams -- params collected by {@link #getReports(String[], java.util.Hashtable)}
	 * @return
	 */
	private static String getReportName(String url, 
			java.util.Hashtable hshParams)
	{
		String strName;
		String EXPERT = SendCE.getRequestParameter(url, STR_EXPERT);
		// A link without an expert value ends the whole run through error().
		if (EXPERT.trim().equals(""))
			{
			error("SendCE: Probably incorrect link (expert="+EXPERT+"): "+url);
			}	
		strName = null;
		if (hshParams.containsKey(url))
		{
			strName = (String)hshParams.get(url);
		}
		if (strName==null)
				return STR_DEFNAME;
		return strName;
	}	
	/**
	 * Gets request parameter from URL. Assume empty string as default value 
	 * @param strURL
	 * @param strParamName
	 * @return the value of the parameter (possibly empty string).
	 */
	public static String getRequestParameter(String strURL, String strParamName)
	{
		return getRequestParameter(strURL, strParamName,"");
	}
	/**
	 * Gets request parameter from URL. 
	 * @param strURL
	 * @param strParamName
	 * @param strDefault -- default value. If nothing found this value returned
	 * @return
	 */
	public static String getRequestParameter(String strURL, 
											String strParamName,
											String strDefault)
	{
		String strResult=strDefault;
		// The name is matched at its first occurrence anywhere in the URL, not only as a parameter
		// name. Example: ("x?GEMCatalog=db1&expert=7", "expert") gives "7".
		int nPos=strURL.indexOf(strParamName);
		if (nPos>=0)
		{
			nPos=strURL.indexOf(STR_EQ,nPos+strParamName.length());
			if (nPos<0)
				return strDefault;
			nPos+=STR_EQ.length(); // now starting value
			int nEnd=strURL.indexOf("&",nPos);
			if (nEnd<0)
				nEnd=strURL.length();
			strResult=strURL.substring(nPos,nEnd).trim();
		}
		return strResult;
		}

	/**
	 * Gets report's GemCatalog name from report URL.
	 * Uses {@link SendCE#getRequestParameter(String, String)}. 
	 * @param strURL
	 * @return
	 */
	private static String getGemDbName(String strURL)
	{
		// The null default lets the caller leave out the catalog suffix when there is none.
		return getRequestParameter(strURL,STR_GEMCATALOG,null);
	}
	
	/**
	 * Converts each Excerpt link from the list to a pdf file named
	 * "report*.pdf" in the working folder.
	 * @param reports -- report links.
	 * @param totalReports -- map filled with report names while converting.
	 * @return map of report link to file name (or the not-created note),
	 * or null if conversion has to be stopped.
	 */
	private static java.util.Hashtable getReports(String reports[],
			java.util.Hashtable totalReports)
	{
		String strReportName;
		java.util.Hashtable hshResults = new Hashtable();
	  	
		ArgumentsImpl args = new ArgumentsImpl();
		// load excerpt repository
		ReportList.getInstance().getReportList(null, args);
	  	for (int i = 0; i < reports.length; i++)
	  	{
	  		// query part of the link (the whole link if there is no '?')
	  		String strQuery = reports[i].substring(reports[i].indexOf("?")+1);
	  		
	  		// File names follow the link's position, as report0.pdf, report1.pdf and so on, so
	  		// each link gets its own file.
	  		strReportName="report"+i+STR_PDFEXT;
  			String GEMCatalog = SendCE.getRequestParameter(reports[i], STR_GEMCATALOG);
  			if (GEMCatalog.trim().equals(""))
  					{
  					error("SendCE: Probably incorrect link (GemDb="+
  							GEMCatalog+") : "+reports[i]);
  					}
  			GetPdf.init();
  			int nResult;
  			try {
  			
  			nResult = GetPdf.getPdfIntoFile(s_strDBInstance, GEMCatalog, s_strUser, 
  					s_strPwd, strQuery, strReportName, 
  						totalReports, reports[i]);
  			} catch(Exception e){
  				e.printStackTrace();
  				nResult = 1;
  			}
  			// 1 means the PDF was not created (an exception counts as 1), 2 aborts all conversion,
  			// and any other value is treated as success.
  			if (nResult == 1)
  			{
  				strReportName=STR_NOTCREATED;
  			}
  			else
  				if (nResult == 2)
  					return null;
			hshResults.put(reports[i], strReportName);
	  	} // reports cycle
	  	return hshResults;
	}
	
	
	private static void log(String str)
	{
		// Prefixing "" turns a null message into the text "null".
		s_log.message(""+str);
		}

	private static void error(String message)
	{
		log("Error. "+message);
		// This exits the JVM with status 1, so no caller continues after an error.
		Runtime.getRuntime().exit(1);
	}

	
} // class SendCE
