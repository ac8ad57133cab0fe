/*
 * Builds and caches the HTML export links shown in reports, driven by an ini section named export.
 * readExports is started lazily by init. It walks each value of that section as an alias, loads
 * that alias's format section and fills three shared caches: the lowercased formats, the buffered
 * subset, and per-alias HTML fragments keyed alias+1 for the anchor opening and alias+2 for the
 * rest. getExportHTML wraps the report query between those fragments and stamps the time into
 * {time}. A format whose requirement class cannot be loaded gets a disabled icon instead of a
 * link; clear drops all caches so the next init reloads them.
 */
package nl.cyrofen.datamining.report.html;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.htmlutil.HTMLUtil;
import nl.cyrofen.util.IniProperties;

public class Export
{
	//FIELDS

	// mapping of exportlabel -> format section name
	protected static Properties s_pExports = null;

	// mapping of exportlabel + 1 (2) ;-> HTML prefix (postfix)
	protected static Properties s_pHTML = null;

	// mapping of export formats configured
	protected static List s_lFormats = null; 

    /**
     * Lowercased formats whose section sets buffered to true in any case; always a subset of
     * s_lFormats.
     */
    protected static List s_lFormatsBuffered = null; 

	/**
	 * Suffixes appended to an alias to key its fragments in s_pHTML, e.g. alias csv gives the keys
	 * csv1 and csv2.
	 */
	protected static final String STR_BEFORE = "1";
	protected static final String STR_AFTER = "2";

    /**
     * Ini section listing the aliases; a format's own section is this name, a dot and the format
     * name, e.g. export.csv.
     */
    protected static final String STR_SECTION = "export";

    /**
     * Query parameter carrying the format; getExportHTML clears it on the link before it rebuilds
     * the query.
     */
    public static final String KEY_EXPORT_FORMAT = "fmt";

    ////////////////////////////////////////////////////////////////////
    // generic export format (mapping) configuration
    ////////////////////////////////////////////////////////////////////
    protected static final String STR_PROP_NAME = "name";
    /**
     * Keys read from each format section; classname, disabled_text and disabled_icon decide
     * between a live link and a disabled icon.
     */
    protected static final String STR_PROP_FORMAT = "format";
    protected static final String STR_PROP_FILE = "file";
    protected static final String STR_PROP_TEXT = "text";
    protected static final String STR_PROP_BUFFERED = "buffered";
    protected static final String STR_PROP_ICON = "icon";
    protected static final String STR_PROP_REQ_CLASS = "classname";      // requirement
    protected static final String STR_PROP_REQ_TEXT = "disabled_text";
    protected static final String STR_PROP_REQ_ICON = "disabled_icon";

    /**
     * Matches the literal {time}; the braces are escaped because replaceAll treats this argument
     * as a regular expression.
     */
    private static final String TIME_PATTERN = "\\{time\\}";
    /**
     * SimpleDateFormat is not thread-safe, so substituteTime synchronizes on this shared instance.
     */
    private static final SimpleDateFormat FORMATTER = new SimpleDateFormat("HHmmss");

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////

    protected static final Properties getFormatProperties(String a_strKey)
    {
        // Builds a new IniProperties on every call; nothing in this class caches the result.
        return new IniProperties( STR_SECTION + "." + a_strKey, CrmCat.class );
    }

	/**
	 * Loads the caches on first use or after clear, the only states in which s_pHTML is null.
	 */
	protected static final synchronized void init()
	{
		if (s_pHTML == null)
			readExports();
	}

	/**
	 * clear the contents of the properties
	 */
	protected static final void clear()
	{
		// After this, the next init call runs readExports again.
		s_pExports = null;
		s_pHTML = null;
		s_lFormats = null; 
        s_lFormatsBuffered = null; 
	}

    /**
     * if the key has no (or an empty) mapping then the key itself is used as format name
     */
    static Properties getExportPropertiesByKey(String a_strKey)
    {
        // Needs s_pExports loaded. Example: if the section has no entry for csv, or maps it to an
        // empty string, the section read is export.csv.
        String strFormatName = s_pExports.getProperty(a_strKey);
        if (strFormatName == null)
            strFormatName = a_strKey;
        if (strFormatName.length() == 0)
            strFormatName = a_strKey;
        return getFormatProperties( strFormatName );
    }

	/**
	 * read the properties for the export formats supported by the current module
	 */
	protected static void readExports()
	{
		// Assigned before the loop; from here on init treats the caches as loaded.
		s_pHTML = new Properties();
		s_pExports = new IniProperties( STR_SECTION, CrmCat.class );

		s_lFormats = new Vector(); 
        s_lFormatsBuffered = new Vector(); 

		// Walks the section's values, not its keys, so each value serves as an alias.
		for (Enumeration e = s_pExports.elements(); e.hasMoreElements() ;)
        {
            String strAlias = (String)e.nextElement();

            // retrieve the properties associated with the alias .
            Properties pFormat = getExportPropertiesByKey( strAlias );

            // retrieve properties supported with alias
            String strName = pFormat.getProperty(STR_PROP_NAME);
            String strFormat = pFormat.getProperty(STR_PROP_FORMAT);
            String strFile = pFormat.getProperty(STR_PROP_FILE);
            String strText = pFormat.getProperty(STR_PROP_TEXT);
            String strBuffered = pFormat.getProperty(STR_PROP_BUFFERED); 
            String strRequirementClass = pFormat.getProperty(STR_PROP_REQ_CLASS); 

            // Aliases without a format still get HTML built below, but they enter neither format
            // list nor s_pHTML.
            if (strFormat != null)
            {
                s_lFormats.add(strFormat.toLowerCase()); 

                if (strBuffered != null)
                {
                    // Only the word true, in any case, marks a format as buffered.
                    if (strBuffered.toLowerCase().equals("true"))
                        s_lFormatsBuffered.add(strFormat.toLowerCase()); 
                }
            }

            if (strName == null)
                strName = strAlias;

            // HTML placed before the query (only for enabled exports) and after it
            String strBefore = null;
            StringBuffer sbHTML = null;
            // With no classname property the requirement counts as met.
            if (isRequirementSatisfied(strRequirementClass))     // only generate things when requirements satisfied
            {
                // Anchor opening up to the question mark; getExportHTML appends the report query
                // right after it, then sbHTML, which starts with & to add the export parameters.
                strBefore = "<A  CLASS=\"w\"  HREF=\"?";

                String strIcon = null;
                String strIconText = pFormat.getProperty(STR_PROP_ICON);
                if (strIconText != null)
                    strIcon = HTMLUtil.HTMLUrlByName(strIconText); 
                else
                    strIcon = ""; // empty means : not used...
                // An absent icon property yields src=''.
                String strIconHTML = "<img border=0 src='" + strIcon + "'>";

                // Example for format csv and file out{time}.csv: the fragment starts
                // &fmt=csv&nomenu=1&saveas=/out{time}.csv" and substituteTime later turns {time}
                // into HHmmss.
                sbHTML = new StringBuffer(
                        // the format as argument.
                        "&" + KEY_EXPORT_FORMAT + "=" + strFormat +

                        // flag to generate different html code for menu / no html.
                        "&" + "nomenu" + "=" + "1" +

                        // the name of the output file.
                        "&saveas=/" + strFile + "\" " +

                        // the optional title.
                        ( strText == null ? "" : "TITLE=\"" + HTMLUtil.HTMLString(strText) + "\" " ) +

                        // formatting
                        " onMouseOver" + "=" + createStatusText(null) + " " +

                        " onClick" + "=" + createStatusText("generating file; please wait") + " " +

                        // formatting
                        " onMouseOut" + "=" + createStatusText("") + " " +

                        " target=\"_blank\"" +
                        " >" + strIconHTML + "</A>");
            }
            else
            {
                // The disabled path leaves strBefore null, so getExportHTML later emits only this
                // icon, with no link.
                System.out.println("" + strFormat + " export disabled;"
                        + " requirement class " + strRequirementClass + " not found.");
                String strIconText = pFormat.getProperty( STR_PROP_REQ_TEXT );
                String strIconHTML = HTMLUtil.HTMLUrlByName( pFormat.getProperty(STR_PROP_REQ_ICON) );

                sbHTML = new StringBuffer("<A  CLASS=\"w\" >")
                    .append("<img border=0 src='" + strIconHTML + "' ")
                    .append(ReportElementToHTML.attributeClause("ALT", strIconText, "\""))
                    .append(ReportElementToHTML.attributeClause("TITLE", strIconText, "\""))
                    .append(">").append("</A>")
                    .append( "" );
            }

            // Fragments are stored only when a format is set, so these aliases resolve in
            // getExportHTML.
            if (strFormat != null)
            {
                // create the HTML for each export
                if (null != strBefore)
                    s_pHTML.setProperty(strAlias + STR_BEFORE, strBefore);

                s_pHTML.setProperty(strAlias + STR_AFTER, sbHTML.toString());
            }
        }
	}

    /**
     * Met when no class is named or Class.forName can load it; only ClassNotFoundException marks
     * it unmet, and other load errors propagate.
     */
    static boolean isRequirementSatisfied(String a_strRequirementClass)
    {
        if (null == a_strRequirementClass)
            return true; // no requirement ;-)

        boolean bOk = true;

        try
        {
            Class.forName(a_strRequirementClass);
        }
        catch (ClassNotFoundException ex)
        {
            bOk = false; // not loaded
        }

        return bOk;
    }

    protected static final String createStatusText(String a_strText)
    {
		// Example: "x" gives "self.status='x'; return true;" inside double quotes; null gives an
		// empty handler "" and "" clears the status bar.
		return "\"" + ( a_strText == null ? "" : "self.status='" + HTMLUtil.HTMLString( a_strText ) + "'; return true;" ) + "\"";
	}

    public static String getMimeForFormat(String a_strFormat)
    {
        return null;
    }

    /**
     * With no link it returns an empty string; with no alias it returns the escaped query of the
     * link itself.
     */
    protected static String getExportHTML(ReportLink a_link, String a_strExport)
	{
		init();
		String strHtml = "";
		if (a_link != null)
		{
            // create query using the current report settings
            strHtml = HTMLUtil.HTMLString( ReportElementToHTML.makeQuery(a_link) );

			if (a_strExport != null)
			{
				String strBefore = s_pHTML.getProperty(a_strExport + STR_BEFORE);
				String strAfter = s_pHTML.getProperty(a_strExport + STR_AFTER);

				// Both fragments exist only for enabled formats. For a disabled format the else
				// branch returns the icon part alone, and an unknown alias yields an empty string.
				if ((strBefore != null) && (strAfter != null))
				{
                    // erase the format from the link,
                    // so that the default page/format is sent to the browser
                    a_link.setParam(KEY_EXPORT_FORMAT, null);
                    a_link.setParam("nomenu", null);
                    a_link.setParam("saveas", null);

                    // create the dynamic HTML; note that it consists of an
                    // HTML part prior to the query and second part be appended
                    // thereafter
                    String strQuery = HTMLUtil.HTMLString( ReportElementToHTML.makeQuery(a_link) );
					// strBefore ends in ?, so the query fills the href and strAfter then adds the
					// export parameters and the rest of the anchor.
					strHtml = strBefore + strQuery + strAfter;

                    // replace the pattern; create the actual value
                    strHtml = substituteTime(strHtml);
				}
                else
                    strHtml = getStringConcat(strBefore, strAfter);
			}
		}
		return strHtml;
	}

    static String getStringConcat(String a_strBefore, String a_strAfter)
    {
        // Treats null as empty, so two nulls give an empty string.
        return "" +
                (( null == a_strBefore ) ? "" : a_strBefore) +
                (( null == a_strAfter ) ? "" : a_strAfter) +
                "";
    }

    /**
     * Every {time} gets the same HHmmss value, e.g. 14:05:09 becomes 140509.
     */
    protected static String substituteTime(String a_strVal)
    {
        String strTime;
        synchronized (FORMATTER)
        {
            strTime = FORMATTER.format(new Date());
        }
        return a_strVal.replaceAll(TIME_PATTERN, strTime);
    }

	/**
	 * retrieve the complete HTML from all defined export elements;
     * the return value consists of 
     * - static string
     * - the URL
     * - static string
	 * @return
	 */
	public static String getExportHTML(ReportLink a_link)
	{
		// Joins each alias's HTML with single spaces in enumeration order; it returns null, not an
		// empty string, when the section is empty.
		init();
		String s = null;
		for (Enumeration e = s_pExports.elements(); e.hasMoreElements() ;)
		{
			String strAlias = (String)e.nextElement();
			String strHTML = getExportHTML(a_link, strAlias);

			s = (s == null ? strHTML : s + " " + strHTML );
		}
		return s;
	}

	protected static List getExportFormats()
	{
		init();
		// Returns the shared cached list itself, so changes made by a caller alter what
		// isExportFormat sees.
		return s_lFormats;
	}

	public static boolean isExportFormat(String a_strFormat)
	{
		init();
		// The match ignores case because the cache holds lowercased names; null gives false.
		return (a_strFormat == null ? false : s_lFormats.contains(a_strFormat.toLowerCase()));
	}

    public static boolean isExportFormatAvailable(String a_strFormat)
    {
        // The first alias whose format matches, ignoring case, decides the result; its requirement
        // class is checked again on each call, and a format not in the cache is unavailable.
        boolean bOk = false;

        if (isExportFormat(a_strFormat))
        {
            for ( Enumeration e = s_pExports.elements() ;e.hasMoreElements() ;)
            {
                String strAlias = (String)e.nextElement();
                Properties pFormat = getExportPropertiesByKey( strAlias );
                
                String strFormat = pFormat.getProperty(STR_PROP_FORMAT);
                
                if (a_strFormat.equalsIgnoreCase(strFormat))
                {
                    String strRequirementClass = pFormat.getProperty(STR_PROP_REQ_CLASS); 
                    
                    bOk = isRequirementSatisfied(strRequirementClass);
                    break;
                }
            }
        }

        return bOk;
    }

	public static boolean isExportBuffered(String a_strFormat)
	{
		init();
		// Null gives false; otherwise the lowercased name is looked up in the buffered subset.
		return (a_strFormat == null ? false : s_lFormatsBuffered.contains(a_strFormat.toLowerCase()));
	}
}
