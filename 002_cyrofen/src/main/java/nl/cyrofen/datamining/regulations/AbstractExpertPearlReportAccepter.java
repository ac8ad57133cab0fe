/*
 * Collects report entries for one regulation while PlugScanner walks the installed plugs and calls
 * handlePlug for each one. A plug with a class extension that implements RegulationExpert and has
 * a matching regulation id becomes an expert entry. A pearl file goes to the subclass's
 * handlePearl, which can pass it on to addPearl. Both paths build a title from the regulation
 * name, the paragraph prefixes and the resource strings, then file the entry into d_map under a
 * section title. The static page and session arguments feed link parameters and role checks, so
 * they need to be set before scan runs.
 */
package nl.cyrofen.datamining.regulations;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.datamining.properties.parser.javacc.ParseException;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLinkExt;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.reportprovider.PlugAccepter;
import nl.cyrofen.datamining.reportprovider.PlugScanner;
import nl.cyrofen.datamining.reportprovider.ReportEntry;
import nl.cyrofen.datamining.reportprovider.ReportListSection;
import nl.cyrofen.datamining.role.CeaRoles;
import nl.cyrofen.util.DeletingReportMarkerManager;
import nl.cyrofen.util.i18n.ResourceContext;
import nl.cyrofen.util.i18n.ResourceString;
import nl.cyrofen.util.i18n.ResourceStringDecorator;
import nl.cyrofen.util.i18n.ResourceStringImpl;

public abstract class AbstractExpertPearlReportAccepter implements PlugAccepter
{
	/**
	 * Maps a section title to its ReportListSection; add fills it and getFound returns it. Being a
	 * Hashtable, it cannot take a null key, which is why both add paths turn a missing section
	 * title into an empty string.
	 */
	Map d_map = new Hashtable();
	/**
	 * Regulation id this accepter collects for; experts that report a different id are dropped.
	 */
	String d_strRegID = null;
	private ResourceContext d_resourceContext = null;

	/**
	 * Static, so they are shared by every accepter, and each setter replaces them for all
	 * instances; callers set them and scan while holding the lock of this class.
	 */
	static protected Arguments session = new ArgumentsImpl();
	static protected Arguments page = new ArgumentsImpl();

	static public void setSession(Arguments session)
	{
		AbstractExpertPearlReportAccepter.session = session;
	}

	static public void setPage(Arguments page)
	{
		AbstractExpertPearlReportAccepter.page = page;
	}

	protected AbstractExpertPearlReportAccepter(String strRegID, ResourceContext resourceContext)
	{
		d_strRegID = strRegID;
		d_resourceContext = resourceContext;
	}

	/**
	 * A non-null extension is taken as a class name and checked against RegulationExpert;
	 * otherwise the file name decides whether the plug is a pearl file. A plug that matches
	 * neither is ignored.
	 */
	public void handlePlug(String strFilename, String strExtension)
	{
		if (strExtension != null)
		{
			// The RegulationExpert class is loaded on first use and cached in the static
			// regulationExpertClass for every later plug.
			if (PlugScanner.implementInterface(strExtension, 
											   regulationExpertClass == null? regulationExpertClass = classForName("nl.cyrofen.datamining.regulations.RegulationExpert"): regulationExpertClass))
			{
				handleExpert(strFilename, strExtension);
			}
		}
		else if (PearlRegulationHandler.isPearlFile(strFilename))
		{
			handlePearl(strFilename, d_resourceContext);
		}
	}

	/**
	 * A ClassCastException means the created object is not a RegulationExpert, which leaves expert
	 * null and skips the plug.
	 */
	protected void handleExpert(String strFilename, String strExpertCN)
	{
		RegulationExpert expert = null;
		try
		{
			expert = (RegulationExpert)PlugScanner.createObject(strExpertCN);
		}
		catch (ClassCastException cce)
		{
			// not a regulation expert, ignore it
		}
		if (expert != null)
		{
			String strRegID = expert.getRegulationID();
			// An expert with a null id is kept; otherwise the trimmed id has to equal d_strRegID,
			// so with d_strRegID "R1" the id " R1 " passes and "R2" is dropped.
			if (strRegID != null && !strRegID.trim().equals(d_strRegID))
			{
				expert = null;
			}
			if (expert != null)
			{
				addExpert(strExpertCN, expert);
			}
		}
	}

	abstract protected void handlePearl(String strPearlFilename, ResourceContext resourceContext);

	/**
	 * Return the regulation name or the id if the name cannot be resolved.
	 */
	protected String getRegulationName(String strRegulationID)
	{
		String strRegName = RegulationAccepter.getRegulationName(strRegulationID);
		if (strRegName == null)
		{
			strRegName = strRegulationID;
		}

		return strRegName;
	}

	/**
	 * Builds the link arguments (the pearl id taken from the file name, the nav name, and regid
	 * when the current page has one) and the title. The entry is added only when the pearl is not
	 * marked for deletion.
	 */
	protected void addPearl(String strPrlFileName, RegulationPearlObject pearl)
	{
		ArgumentsImpl args = new ArgumentsImpl();
		args.setValue("prl", PearlRegulationHandler.getID(strPrlFileName));
		args.setValue("navname", getNavname());

		String regid = page.getValue("regid");
		if (null != regid)
		{
			args.setValue("regid", regid);
		}

		String strRegName = getRegulationName(pearl.getRegulation());
		String strParagraph = pearl.getParagraph();
		String strPearlTitle = pearl.getTitle();

		ResourceString res = getResourceString();
		String strParaPrefixTitle = res.getString("paragraph.prefix.title");
		// The prefix titles come from this accepter's own resource location, whereas addExpert
		// reads them from the expert's class scope.
		strParagraph = createParagraphs(strParaPrefixTitle, strParagraph);

		strPearlTitle = getTitle(strRegName, strParagraph, strPearlTitle);
		String strSection = null;
		String strRolesAllowed = null;

		if (strSection == null)
		{
			strSection = getSectionName(pearl);
		}
		// Falls back to an empty title because d_map cannot take a null key.
		if (strSection == null)
		{
			strSection = "";
		}

		if (pearl.isCustom())
		{
			// A custom pearl limits its entry to these role codes; other pearls pass null.
			strRolesAllowed = "CEAUSCRP|CEAADCRP";
		}

		if (isActual(pearl.getID()))
		{
			ReportEntry entry = new ReportEntry(getReportType(pearl), 
												 "pearly",
												 strPearlTitle, 
												 pearl.getDescr(),
												 args,
												 createActionSection(pearl),
												 strRolesAllowed,
												 pearl.getSection());
			add(strSection, entry);
		}
	}

	/**
	 * A pearl counts as actual unless the DeletingReportMarkerManager from createInstance has
	 * marked its id; createInstance is called on each check.
	 */
	protected static boolean isActual(String strPearlID)
	{
		return !DeletingReportMarkerManager.createInstance().isReportMarked(strPearlID);
	}

	abstract protected String getReportType(RegulationPearlObject pearl);

	abstract protected String getSectionName(RegulationPearlObject pearl);

	/**
	 * The section is the regulation's name, or empty when the name cannot be resolved. The
	 * resource string scoped to the expert's class name supplies the prefix titles, the title and
	 * the description; a "paragraph" resource, when present, replaces the expert's own paragraph
	 * text.
	 */
	protected void addExpert(String strExpertCN, RegulationExpert expert)
	{
		String strSection = null;
		String strRelationID = expert.getRegulationID();
		String strRegName = RegulationAccepter.getRegulationName(strRelationID);

		if (strSection == null)
		{
			strSection = strRegName;
		}
		if (strSection == null)
		{
			strSection = "";
		}

		String strParagraph = expert.getRegulationParagraph();
		ResourceString res = getResourceString(strExpertCN);

		String strParaPrefixTitle = res.getString("paragraph.prefix.title");
		String strParagraphTitle = res.getString("paragraph");
		strParagraph = (null == strParagraphTitle? strParagraph: strParagraphTitle);
		strParagraph = createParagraphs(strParaPrefixTitle, strParagraph);
		String strTitle = getTitle(strRegName, strParagraph, res.getString("title"));
		String strDescription = res.getString("description");

		ReportEntry entry = new ReportEntry(null, expert.getName(), strTitle, strDescription, null, null, null);
		add(strSection, entry);
	}

	/**
	 * Pairs each semicolon-separated group of paragraph numbers with the prefix at the same
	 * position. A null or empty paragraph gives null. A missing or empty prefix list, or a
	 * different number of groups than prefixes, returns the paragraph unchanged. Example: prefixes
	 * "Art.;Sec." and paragraph "1,2;5" give "Art. 1, Art. 2, Sec. 5".
	 */
	public String createParagraphs(String paragraphTitle, String paragraph)
	{
		if (paragraph == null || paragraph.equals(""))
		{
			return null;
		}

		if (paragraphTitle == null || paragraph == null || paragraphTitle.length() == 0)
		{
			return paragraph;
		}

		String[] paragraphTitles = paragraphTitle.split(";");
		String paragraphs = "";
		String[] paragraphArr = paragraph.split(";");

		if (paragraphTitles.length != paragraphArr.length)
		{
			return paragraph;
		}

		String seperator = ", ";
		for (int i = 0; i < paragraphArr.length; i++)
		{
			String strParagraph = paragraphArr[i];
			String strParaTitle = paragraphTitles[i];

			if (strParagraph != null)
			{

				String paragraphValues[] = strParagraph.split(",");

				for (int j = 0; j < paragraphValues.length; j++)
				{
					// The separator is chosen for each value from whether anything has been
					// written yet, so empty values, which are skipped below, never leave a stray
					// comma.
					seperator = (paragraphs.equals("") ? "" : ", ");

					if (paragraphValues[j].length() > 0)
					{
						String paraStr = seperator + strParaTitle + " " + paragraphValues[j].trim();

						paraStr = paraStr.trim();

						paragraphs += paraStr;
					}
				}
			}
		}

		return paragraphs;
	}

	/**
	 * Example: "Reg", "Art. 1" and "Quarterly" give "Reg  (Art. 1) Quarterly", with two spaces
	 * after the name and the brackets only when a paragraph is given.
	 */
	static protected String getTitle(String strRegulationName, String paragraph, String title)
	{
		return (""
				+ (strRegulationName == null? "": strRegulationName + " ") + " "
				+ (paragraph == null? "": "(" + paragraph + ") ")
				+ title
				+ ""
				);
	}

	/**
	 * Creates and registers a titled section the first time a title is seen, so entries with the
	 * same title share one section.
	 */
	protected void add(String strSection, ReportEntry entry)
	{
		ReportListSection section = (ReportListSection)d_map.get(strSection);

		if (section == null)
		{
			section = new ReportListSection();
			section.setTitle(strSection);
			d_map.put(strSection, section);
		}

		section.addReportEntry(entry);
	}

	protected Map getFound()
	{
		return d_map;
	}

	protected void scan()
	{
		PlugScanner.findPlugs(this);
	}

	/**
	 * Places the actions in row 0. A valid custom pearl gets edit, export, copy and delete in
	 * columns 0 to 3; a valid non-custom pearl gets only copy, in column 0; an invalid pearl gets
	 * only delete, in column 3. Every link shares one check of the CEAADCRP role against the
	 * session roles.
	 */
	protected ReportElement createActionSection(RegulationPearlObject pearl)
	{
		boolean hasRightToAddCopies = roleAllowed("CEAADCRP");
		String strPearlID = pearl.getID();
		ReportTable table = ReportFactory.createTable();
		table.setUseAllCSS(false);
		if (pearl.isValid())
		{
			if (pearl.isCustom())
			{
				table.setElement(0, 0, createModifyLink(strPearlID, hasRightToAddCopies));
				table.setElement(0, 1, createExportLink(strPearlID, hasRightToAddCopies));
				table.setElement(0, 2, createCopyLink(strPearlID, hasRightToAddCopies));
				table.setElement(0, 3, createRemoveLink(strPearlID, hasRightToAddCopies, pearl.getTitle()));
			}
			else
			{
				table.setElement(0, 0, createCopyLink(strPearlID, hasRightToAddCopies));
			}
		}
		else
		{
			table.setElement(0, 3, createRemoveLink(strPearlID, hasRightToAddCopies, pearl.getTitle()));
		}

		return table;
	}

	/**
	 * With the role, the link gets an onclick that sets pageLoaded; if the factory returns
	 * something other than a ReportLinkExt, the method returns null. Without the role, the
	 * disabled image is returned.
	 */
	protected ReportElement createExportLink(String strPearlID, boolean hasRole)
	{
		ReportElement link = null;

		if (hasRole)
		{
			link = createLink(strPearlID, "iview/export.do", "image.rep.exp", "Export the report definition", hasRole);
			if (link instanceof ReportLinkExt)
			{
				((ReportLinkExt)link).setOnClick("javascript: pageLoaded = true;");
			}
			else
			{
				link = null;
			}
		}
		else
		{
			link = ReportFactory.createImage("image.rep.exp" + ".dis");
		}

		return link;
	}

	protected ReportElement createCopyLink(String strPearlID, boolean hasRole)
	{
		return createLink(strPearlID, "iview/copy.do", "image.copy", "Copy the report definition", hasRole);
	}

	protected ReportElement createRemoveLink(String strPearlID, boolean hasRole, String pearlTitle)
	{
		ReportElement link = null;
		if (hasRole)
		{
			ReportLinkExt ext = (ReportLinkExt)createLink(strPearlID, "iview/delete.do", "image.delete", "Delete the report definition", hasRole);
			// Backslashes and single quotes are escaped for the script string, then angle brackets
			// and quotes are turned into HTML entities before the title goes into the onclick text.
			String deletePearlTitle = (null == pearlTitle? "": pearlTitle).replace("\\", "\\\\").replace("'", "\\'").replaceAll(">", "&gt;").replaceAll("<", "&lt;").replaceAll("\"", "&quot;").replaceAll("'", "&#39;");
			// The handler returns the result of confirm, so cancelling the dialog stops the
			// browser from following the delete link.
			ext.setOnClick("return confirm('Are you sure you want to delete the report "+deletePearlTitle+"?');");
			link = ext;
		}
		else
		{
			link = ReportFactory.createImage("image.delete" + ".dis");
		}

		return link;
	}

	protected ReportElement createModifyLink(String strPearlID, boolean hasRole)
	{
		return createLink(strPearlID, "iview/edit.do", "image.edit", "Edit the report definition", hasRole);
	}

	protected String getCenterType()
	{
		return "";
	}

	/**
	 * With the role, builds an image link that carries the current static page arguments. Its href
	 * passes the pearl id as rep_id and the center type as reportCenterType. Without the role,
	 * returns the disabled image, whose key is the image key with ".dis" appended, so "image.copy"
	 * becomes "image.copy.dis".
	 */
	protected ReportElement createLink(String strPearlID, String strRequest, String strImage, String strTooltip, boolean hasRole)
	{
		ReportElement link = null;
		if (hasRole)
		{
			ReportLinkExt l = ReportFactory.createLinkExt();
			l.setText("");
			l.setTooltip(strTooltip);
			l.setImage(strImage);
			l.addParam(page);
			l.setHRef("/" + strRequest +
					  "?" + "rep_id" + "=" + strPearlID +
					  "&" + "reportCenterType" + "=" + getCenterType());
			link = l;
		}
		else
		{
			link = ReportFactory.createImage(strImage + ".dis");
		}

		return link;
	}

	/**
	 * Returns false for a null role or a null session; otherwise CeaRoles checks the role against
	 * the session's "roles" value.
	 */
	static private boolean roleAllowed(String strRole)
	{
		boolean hasRole = false;
		if (strRole != null)
		{
			if (session != null)
			{
				hasRole = CeaRoles.isRoleInString(strRole, session.getValue("roles"));
			}
		}

		return hasRole;
	}

	protected String getNavname()
	{
		return "";
	}

	/**
	 * Loads the resources for the given scope from the custom plug path, in the context's locale.
	 * On a parse or I/O failure the context itself serves as the result; on a PearlException the
	 * context is wrapped in a ResourceStringDecorator. These three failures are printed rather
	 * than rethrown.
	 */
	protected ResourceString getResourceString(String strResScope)
	{
		ResourceString result = null;

		try
		{
			result = new ResourceStringImpl(d_resourceContext, PlugScanner.getCustomPath(), strResScope, d_resourceContext.getLocale());
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			result = d_resourceContext;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			result = d_resourceContext;
		}
		catch (PearlException e)
		{
			e.printStackTrace();
			result = new ResourceStringDecorator(d_resourceContext);
		}

		return result;
	}

	protected ResourceString getResourceString()
	{
		return getResourceString(d_resourceContext.getResourceLocation());
	}

	/**
	 * Turns a missing class into the unchecked NoClassDefFoundError, so the inline use in
	 * handlePlug needs no checked exception handling.
	 */
	static Class classForName(String className)
	{
		Class retval = null;

		try
		{
			retval = Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}

		return retval;
	}

	/**
	 * Lazily filled cache for the RegulationExpert class, shared by all instances.
	 */
	static Class regulationExpertClass = null;
}
