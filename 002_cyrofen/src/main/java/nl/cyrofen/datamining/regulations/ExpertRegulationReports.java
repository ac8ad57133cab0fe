/*
 * Expert "regreps" that lists one regulation's reports grouped by section. Users with CEAADCRP
 * also get add and import controls. The regulation id is read once from the regid parameter and
 * cached in d_strRegID, and the title and display name come from it through RegulationAccepter.
 * createSummary sets the static session and page on RegulationExpertAccepter under a class lock,
 * fetches a map from section name to ReportListSection and renders the sections in sorted order.
 * addReportTitle places the title and a navigation table holding the add button, the import button
 * and a hidden import form that the import button reveals.
 */
package nl.cyrofen.datamining.regulations;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.expert.experts.SimpleExpert;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportLinkExt;
import nl.cyrofen.datamining.report.ReportSection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.report.htmlutil.HTMLUtil;
import nl.cyrofen.datamining.reportprovider.ReportEntry;
import nl.cyrofen.datamining.reportprovider.ReportListSection;
import nl.cyrofen.util.i18n.ResourceContext;

public class ExpertRegulationReports extends SimpleExpert
{
  public static final String STR_REP_CENTER_TYPE = "regulations";
  public static final String   STR_EXPERT  = "regreps";
  public static final String STR_PARAM_REG = "regid";
  static final String   STR_NAME  = "Regulation Reports";
  static final String   STR_CSS_CAPTION  = "caption";
  static final String   STR_CSS_SPACING  = "spacing";

  public ExpertRegulationReports()
  {
    super(STR_EXPERT, null, null, false);
  }

  /**
   * Cached on first use, so later calls on the same instance return the first id even if the
   * parameters differ; it stays null, and is read again, while regid is absent.
   */
  protected String d_strRegID = null;
  protected String getRegulationID(Arguments paramPageParameters)
  {
    if (d_strRegID == null)
    {
      d_strRegID =
        paramPageParameters.getValue(STR_PARAM_REG);
    }

    return d_strRegID;
  }

  public String buildTitle(Arguments paramPageParameters)
  {
    String strRegID = getRegulationID(paramPageParameters);
    String strRegName = RegulationAccepter.getRegulationName(strRegID);
    // Falls back from name to id to "", e.g. id "r1" with no known name gives "r1 Regulation
    // Reports".
    if (strRegName == null)
    {
      strRegName = strRegID;
    }
    if (strRegName == null)
    {
      strRegName = "";
    }

    return "" + strRegName + " " + STR_NAME;
  }

  protected void addReportTitle(Arguments session, Arguments paramPageParameters,
                                Report paramReport)
  {
    ReportText reportTitle =
          createReportTitle(session, paramReport, paramPageParameters);

    ReportTable navigation = ReportFactory.createTable();

    // Row 0 holds add at column 0 and import at column 1, and row 1 holds the import form under
    // the import button.
    navigation.setElement(0, 0,
                          createAddButton(session, paramPageParameters));

    navigation.setElement(0, 1,
                          createImportButton(session, paramPageParameters));

    navigation.setElement(1, 1,
                          createImportControl(session, paramPageParameters));


    paramReport.setElement("title", reportTitle);
    paramReport.setElement("navigation", navigation);
  }


  protected ReportElement createImportControl(Arguments session, Arguments paramPageParameters)
  {
    ReportCustomCode importControl = ReportFactory.createCustomCode();

    // The form posts to "/iview/import.do?act=iview/import.do".
    String strImportAction = "/iview/import.do?" +
          "act" + "=" + "iview/import.do";

    // Both argument objects must be ArgumentsImpl instances, or the casts throw
    // ClassCastException.
    String importHiddenFields = ((ArgumentsImpl)paramPageParameters).buildHiddenFields();

    String errors = paramPageParameters.getValue("IMPORT_ERROR");
    paramPageParameters.getValue("errors");

    String sessionHiddenFields = ((ArgumentsImpl)session).buildHiddenFields();

    // Marks the import as coming from the regulations report center.
    String sessionHiddenFields2 = "<INPUT TYPE=\"hidden\" NAME=\"reportCenterType\" VALUE=\"" +
                                    STR_REP_CENTER_TYPE + "\">";

    // The form stays hidden unless an IMPORT_ERROR value is present, then it is shown with the
    // escaped error in red.
    String displayControl = "none";
    String errorsText = "";
    if (errors != null)
    {
      displayControl = "block";
      errorsText = "<br>" + "<font color=\"red\">" + escapeHtml(errors) + "</font>";
    }

    // The import image's click handler submits FileForm only when errors() returns false for the
    // chosen file name; the cancel image calls hideDiv on the same div.
    importControl.setCode(
      "<div id=\"ImportReport\" name=\"ImportReport\" style=\"display:" + displayControl + ";\">\n" +

        "<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"650\">\n" +
        "<tr>\n" +
        "<td width=\"650\" colspan=\"2\"><img src=\"" + nl.cyrofen.datamining.report.htmlutil.HTMLUtil.HTMLUrlByName("control.import.line")+ "\" width=\"512\" height=\"14\"></td>\n" +
        "  </tr>\n" +
        "  <tr>\n" +
        "<td width=\"35\">&nbsp;</td>\n" +
        "<td width=\"485\">\n" +
        "<form name=\"FileForm\" method=\"post\" action=\"" + strImportAction + "\" enctype=\"multipart/form-data\">" +
        "Select the file of the custom report you want to import<br>\n" +
        "<INPUT ID=\"importFile\" TYPE=\"FILE\" NAME=\"fl\" class=\"boxWhite\" style=\"width: 400px;\">" +
        importHiddenFields +
        sessionHiddenFields +
        sessionHiddenFields2 +
      "</form>" +
      "<br><br>\n" +

      "<img onClick=\"javascript: if (!errors(document.getElementById('importFile').value)) { document.FileForm.submit(); }\" " +
      "     onmouseover=\"this.src='" + nl.cyrofen.datamining.report.htmlutil.HTMLUtil.HTMLUrlByName("control.import.b_import.down") + "';\" " +
      "onmouseout=\"this.src='" + nl.cyrofen.datamining.report.htmlutil.HTMLUtil.HTMLUrlByName("control.import.b_import.on") + "';\" " +
      "src=\"" + nl.cyrofen.datamining.report.htmlutil.HTMLUtil.HTMLUrlByName("control.import.b_import.on") + "\" border=\"0\">\n" +
      "<img src=\"" + HTMLUtil.HTMLUrlByName("control.import.spacer") + "\" width=\"10\" height=\"8\"/>" +
      "<img onClick=\"hideDiv('ImportReport');\" " +
      "onmouseover=\"this.src='" + nl.cyrofen.datamining.report.htmlutil.HTMLUtil.HTMLUrlByName("control.import.b_cancel.down") + "';\" " +
      "onmouseout=\"this.src='" + nl.cyrofen.datamining.report.htmlutil.HTMLUtil.HTMLUrlByName("control.import.b_cancel.on") + "';\" " +
      "src=\"" + nl.cyrofen.datamining.report.htmlutil.HTMLUtil.HTMLUrlByName("control.import.b_cancel.on") + "\" border=\"0\"/>\n"+
        "<div id=\"errorsSection\" name=\"errorsSection\" style=\"display: block; font-color: red;\">\n" +
          errorsText +
        "</div>\n" +
      "</td>\n" +
      "</tr>\n" +
      "</table>\n" +
      "</div>\n");

    return importControl;
  }

  /**
   * Replaces the five HTML-special characters. For example, a<b & "c" becomes a&lt;b &amp;
   * &quot;c&quot;. text must not be null.
   */
  private static String escapeHtml(String text)
  {
    StringBuffer buffer = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
        case '&': buffer.append("&amp;"); break;
        case '<': buffer.append("&lt;"); break;
        case '>': buffer.append("&gt;"); break;
        case '"': buffer.append("&quot;"); break;
        case '\'': buffer.append("&#39;"); break;
        default: buffer.append(c);
      }
    }
    return buffer.toString();
  }

  public String getDisplayName()
  {
    // Uses the id cached by an earlier getRegulationID call; when no name is found, the inherited
    // display name is used.
    String result =
      RegulationAccepter.getRegulationName(d_strRegID);

    return result != null ? result : super.getDisplayName();
  }

  protected boolean isTimeZoneDependentExpert()
  {
    return false;
  }

  protected ReportTable createSummary(Arguments session,
    Arguments paramPageParameters)
  {
    ReportTable result = ReportFactory.createTable();

    String regID = getRegulationID(paramPageParameters);

    Map map;
    // The setters are static; the lock keeps another request from setting them before the scan.
    synchronized (AbstractExpertPearlReportAccepter.class)
    {
      RegulationExpertAccepter.setSession(session);
      RegulationExpertAccepter.setPage(paramPageParameters);

      ResourceContext resourceContext =
        (ResourceContext) session.getRawValue("resourceContext");
      // The "soft" mode is put on the session's shared resource context, so it remains after this
      // request.
      resourceContext.addParam("mode", "soft");
      map =
        RegulationExpertAccepter.getRegulationReports(regID, resourceContext);
    }

    int row = 0;
    // only the second column is used
    int col = 1;

    // A TreeSet over the keys renders sections in natural string order.
    Iterator sections = (new TreeSet(map.keySet())).iterator();

    while (sections.hasNext())
    {
      String sectionName = "" + sections.next();
      ReportListSection section =
        (ReportListSection) map.get(sectionName);

      ReportSection repSection =
        ReportFactory.createSection();
      repSection.setTitle(sectionName);
      repSection.setElement(createReportsSection(session,
        getSortedReportIterator(section.getReports())));
      repSection.setCollapsed(false);
      repSection.setCollapsable(false);

      // Each section takes two rows, a spacing row and then the section, e.g. two sections fill
      // rows 0 to 3.
      result.setDisplayClassForRow(row++, STR_CSS_SPACING);
      result.setElement(row++, col, repSection);
    }

    return result;
  }

  public static Iterator getSortedReportIterator(Iterator iterator)
  {
    // Entries the "prl" comparator treats as equal collapse into one, so only one of them is
    // listed.
    Set set =
      new TreeSet(getRegulatoryReportComparator("prl"));

    while (iterator.hasNext())
    {
      set.add(iterator.next());
    }

    return set.iterator();
  }

  protected ReportTable createReportsSection(Arguments session,
    Iterator iterator)
  {
    int row = 0;
    int col = 0;

    ReportTable result = ReportFactory.createTable();

    String[] headers =
      new String[]
      {
      "Title", "Description", "Action"
    };

    int col1 = col;

    // Headers fill columns 0 to 2, matching the three elements set per entry below.
    for (int i = 0; i < headers.length; i++)
    {
      result.setHeader(col1 + i, ReportFactory.createText(headers[i]));
    }

    while (iterator.hasNext())
    {
      ReportEntry entry =
        (ReportEntry) iterator.next();

      col1 = col;

      result.setElement(row, col1++, buildReportLink(session, entry));
      result.setElement(row, col1++,
                        ReportFactory.createText(entry.getDescription()));
      result.setElement(row, col1++, entry.getAdditional());
      row++;
    }

    return result;
  }

  protected static ReportElement buildReportLink(Arguments paramPageParameters,
                                                 ReportEntry entry)
  {
    ReportText result;

    // A null role means no restriction; an entry whose role the user lacks shows its title as
    // disabled text instead of a link.
    if (entry.getRole() != null &&
        !roleAllowed(paramPageParameters, entry.getRole()))
    {
      ReportText text = ReportFactory.createText(entry.getTitle());
      text.setTypefaceClass("disabled");
      result = text;
    }
    else
    {
      // The link opens the entry's expert with the entry's setup parameters.
      ReportLink link = ExpertBase.createLink(paramPageParameters);
      link.setText(entry.getTitle());
      link.setExpertName(entry.getExpert());
      link.addParam( entry.getSetup());
      link.setTooltip("view this report");
      result = link;
    }

    return result;
  }

  /**
   * returns a comparator for regulatory reports
   * @return RegulatoryReportComparator
   */
  public static RegulatoryReportComparator getRegulatoryReportComparator()
  {
    return new RegulatoryReportComparator();
  }

  /**
   * returns a comparator for regulatory reports using the specified field
   * @param fieldName String
   * @return RegulatoryReportComparator
   */
  public static RegulatoryReportComparator getRegulatoryReportComparator(String fieldName)
  {
    return new RegulatoryReportComparator(fieldName);
  }

  protected static ReportElement createAddButton(Arguments paramPageParameters, Arguments params)
  {
    ReportElement result;

    // The same CEAADCRP check guards the import button; without it, a disabled image is shown
    // instead of a link.
    if (roleAllowed(paramPageParameters, "CEAADCRP"))
    {
      result =
        createButton(
          "iview/add.do",
          "image.report",
          "add report",
          paramPageParameters, params);
    }
    else
    {
      result =
        ReportFactory.createImage(
          "image.report_dis");
    }

    return result;
  }


  protected static ReportElement createImportButton(Arguments paramPageParameters, Arguments params)
  {
    ReportElement result;

    if (roleAllowed(paramPageParameters, "CEAADCRP"))
    {
      ReportLinkExt importLink =
         ReportFactory.createLinkExt();

      importLink.setHRef("javascript:void(0)");
      importLink.setTooltip("Import reports");
      importLink.setImage("image.import");
      importLink.setHoverEffect(true);
      // Reveals the ImportReport div built by createImportControl and swaps this button's image.
      importLink.setOnClick("showDiv('ImportReport'); this.src='b_ImportCustomReports_dis.gif'");
      result = importLink;
    }
    else
    {
      result =
        ReportFactory.createImage(
                                  "image.import_dis");
    }

    return result;
  }

  protected static ReportElement createButton(String strExpert,
                                              String strImageName,
                                              String strToolTip,
                                              Arguments page, Arguments params)
  {
    ReportLinkExt result = ReportFactory.createLinkExt();

    result.setText("");
    result.setHoverEffect(true);
    result.setTooltip(strToolTip);
    result.setImage(strImageName);
    // Parameters of both argument sets are attached to the link.
    result.addParam(page);

    result.addParam(params);
    // For "iview/add.do" this yields
    // "/iview/add.do?act=iview/add.do&reportCenterType=regulations".
    result.setHRef("/" + strExpert + "?" +
                   "act" + "=" + strExpert +
                   "&" + "reportCenterType" + "=" + STR_REP_CENTER_TYPE);

    return result;
  }
  protected static void addParam(ReportLink link, Arguments page)
  {
    link.addParam(page);
  }
}
