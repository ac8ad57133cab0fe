/*
 * Builds the page that lists the user's report definitions with one export checkbox per report.
 * createExecReport checks the role, then createExecReportSub reads myreports.ini, fills a table
 * through readReportsFromFile and wraps it in a form posting expert=expfinish. Each checkbox runs
 * the chClick script, which keeps the hidden cHidden field as a ", "-joined list of section names
 * read from hidden check<k>Value parameters. CrImportExport.getCheckedReports later splits that
 * field. Row index k ties together the checkbox name, the hidden parameter and the position in
 * list.
 */
package nl.cyrofen.datamining.expert.experts.impexp;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportFormExt;
import nl.cyrofen.datamining.report.ReportScript;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.htmlutil.HTMLUtil;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.i18n.ResourceContext;
import nl.cyrofen.util.inifile.IniFileModifier;

public class ExpertCrList extends ExpertBase {
  public static final String STR_EXPERT = "crlist";
  public static final String STR_TITLE = "Custom Reports' Export";
  public static final String NEWLINE = System.getProperty("line.separator");

  public Report createExecReport(Rdbms rdbms, Arguments arguments,
                                 Arguments helpArguments) {
    String role = "reports";
    // The report is built only after checkRole returns.
    checkRole(arguments, "CEAADCRP", role);
    return createExecReportSub(rdbms, arguments, helpArguments);
  }

  /**
   * When enabled, a click submits the form and the normal image is shown. When disabled, the _dis
   * image is used, the click does nothing and DISABLED is set. Hovering and pressing swap in the
   * _on and _down images.
   */
  static ReportCustomCode getSubmitButtonCode(String imageName,
      String buttonName, boolean enable) {
    String strOnClick = (enable ? " submit(); " : "");

    String name = "image.formbutton." + imageName;

    String htmlString = "<INPUT" +
        " BORDER=0" +
        " TYPE=\"image\"" +
        " NAME=\"" + buttonName + "\"" +
        " value = '" + buttonName + "'" +
        " align = 'absBottom' " + " SRC=\"" +
        HTMLUtil.HTMLUrlByName(name + (enable ? "" : "_dis")) + "\" " +
        " onMouseOver" +
        "=\"this.src = '" + HTMLUtil.HTMLUrlByName(name + "_on") + "'; \"" +
        " onMouseOut" + "=\"this.src = '" + HTMLUtil.HTMLUrlByName(name) +
        "'; \"" +
        " onMouseDown" + "=\"this.src = '" +
        HTMLUtil.HTMLUrlByName(name + "_down") + "'; \"" +
        " OnClick = \"" + strOnClick + "\" " + (!enable ? " DISABLED " : "") +
        ">&nbsp;";

    ReportCustomCode result = ReportFactory.createCustomCode();
    result.setCode(htmlString);
    return result;
  }

  public Report createExecReportSub(Rdbms rdbms, Arguments arguments,
                                    Arguments helpArguments) {
    Report report = (Report) ReportFactory.createReportElement("report");
    final String langCode = arguments.getValue("appearance_language");
    // Uses the appearance_language argument as the locale when given, otherwise the server
    // default.
    Locale locale = (null == langCode) ? Locale.getDefault() :
                    new Locale(langCode);

    ResourceContext resourceContext = new ResourceContext(getClass().getName(),
                                                          locale,
                                                          ResourceContext.class.
                                                          getName());

    report.setElement("title", ReportFactory.createText(
        resourceContext.getString("displayname")));
    ReportTable mapTable = ReportFactory.createTable();
    report.setElement("keyvalue", mapTable);

    IniFileModifier myReportsIniFile = getIniFile("path",
        "myreports.ini");

    ReportTable contentTable = ReportFactory.createTable("width columns");
    contentTable.setFlatStyle(true);
    List list = new Vector();
    // Five header columns: type icon, title, description, section and export checkbox. Their order
    // must match the setElement order in readReportsFromFile.
    final String[][][] headerArray = {
        { {
        "title", resourceContext.getString("type")}, {
        "unit", ""}, {
        "type", "TEXT"}}

        , {
        {
        "title", resourceContext.getString("title")}, {
        "unit", ""}, {
        "type", "TEXT"}}

        , {
        {
        "title", resourceContext.getString("descr")}, {
        "unit", ""}, {
        "type", "TEXT"}}

        , {
        {
        "title", resourceContext.getString("section")}, {
        "unit", ""}, {
        "type", "TEXT"}
        },
        { {
        "title", resourceContext.getString("export")}, {
        "unit", ""}, {
        "type", "TEXT"}}
    };

    readReportsFromFile(myReportsIniFile, headerArray, list, contentTable);
    ReportCustomCode submitCode = getSubmitButtonCode("Export", "name", true);
    ReportFormExt formExt = ReportFactory.createFormExt();
    formExt.addParam("expert", "expfinish");
    formExt.setAction("?");
    formExt.setEnableButtons(false);
    formExt.setResetText(null);
    // Starts empty; chClick fills it as boxes are ticked.
    formExt.addParam("cHidden", "");
    for (int j = 0; j < list.size(); ++j) {
      // check<j>Value holds the section name at list index j, which chClick looks up by field
      // name.
      formExt.addParam("check" + j + "Value", (String) list.get(j));
    }
    formExt.addReportElement(contentTable);
    formExt.addReportElement(ReportFactory.createFieldExt("breakline"));
    formExt.addReportElement(submitCode);

    formExt.addReportElement(createScriptOnChClick());

    mapTable.setElement(0, 0, formExt);

    addHelp(report, "crlist", helpArguments);
    report.setID("crlist");
    report.setHint("generaltable");
    return report;
  }

  /**
   * Fixed English title, whatever the locale.
   */
  public String getReportTitle(Request request) {
    return STR_TITLE;
  }

  /**
   * Ticking a box appends its section name to cHidden unless already present, and unticking
   * removes every copy of it. For example, an empty field ticked for A becomes "A", then ticking C
   * gives "A, C", and unticking A leaves "C".
   */
  public static final ReportScript createScriptOnChClick() {
    ReportScript script = ReportFactory.createScript();
    StringBuffer buf = new StringBuffer();
    buf.
        append(" function chClick(chName){").
             append("var currCheck = eval(\"document.forms[0].\"+chName+\"\");").
             append("var currCheckValue = eval(\"document.forms[0].\"+chName+\"Value\").value;").
             append("var tmpV = document.forms[0].cHidden.value;").
             append("if (currCheck.checked){").
                append("tmpV = tmpV.split(\", \");").
                append("var f=false;").
                append("for (var i=0;i<tmpV.length;i++){").
                   append("if (tmpV[i]==currCheckValue){f=true;break;}").
                append("}").
                append("if (!f){").
                   append("if ((tmpV.length==1)&&(tmpV[0]==\"\")) tmpV = currCheckValue;").
                   append(" else{").
                    append(" tmpV[tmpV.length] = currCheckValue;tmpV = tmpV.join(\", \");").
                   append("}").
                append("}").
             append("}else{").
                 append("tmpV = tmpV.split(\", \");").
                 append("var tmpStr = new Array();").
                 append("for (var i=0;i<tmpV.length;i++){").
                    append("if (tmpV[i]!=currCheckValue) tmpStr[tmpStr.length] = tmpV[i];").
                 append("}").
                 append("tmpV = tmpStr.join(\", \");").
             append("}").
             append("document.forms[0].cHidden.value = tmpV;").
              append("}");
    String str = buf.toString();
    script.setScriptBody(str);
    return script;
  }

  /**
   * Clears list and fills contentTable with one row per usable section. Returns false when any
   * section was skipped by correctReport. Sections without a name are skipped too, but without
   * changing the result.
   */
  public static final boolean readReportsFromFile(IniFileModifier myReportsIniFile,
                                                  String[][][] headerArray, List list,
                                                  ReportTable contentTable) {
    boolean correct = true;
    list.clear();
    ExpertBase.createTableHeader(contentTable, headerArray);
    // Pixel widths for the first four columns only; the checkbox column gets none.
    final int[] coor = {
        80, 150, 170, 120};

    for (int l = 0; l < coor.length; ++l) {
      contentTable.setCellWidth(0, l, "" + coor[l] + "px");
    }
    String[] nameSections = myReportsIniFile.getNameSections();
    // j walks every section, while k counts only the rows shown, so rows stay contiguous.
    for (int j = 0, k = 0; j < nameSections.length; ++j) {
      if (CrImportExport.correctReport(myReportsIniFile, nameSections[j]) == false) {
        correct = false;
        continue;      // Some required entries don't exist; skip this report
      }
      String type = myReportsIniFile.get(nameSections[j],
          "type");
      String title = myReportsIniFile.get(nameSections[j],
          "name");
      String descr = myReportsIniFile.get(nameSections[j],
          "description");
      String sectionName = myReportsIniFile.get(nameSections[j],
          "sectionName");
      if (null == title) {
        continue;
      }
      String nameSrc = "image.eventlists";
      // "EventCounts" gets the counts icon; any other type, or no type, gets the lists icon.
      if (null != type)
        nameSrc = type.equals("EventCounts") ? "image.eventcounts" :
            "image.eventlists";
      int indexOfColumn = 0;
      contentTable.setElement(k, indexOfColumn++, ReportFactory.createImage(
          nameSrc));
      contentTable.setElement(k, indexOfColumn++, ReportFactory.createText(
          title));
      contentTable.setElement(k, indexOfColumn++, ReportFactory.createText(
          descr));
      contentTable.setElement(k, indexOfColumn++, ReportFactory.createText(
          sectionName));

      ReportField fCheck = ReportFactory.createField("checkbox");
      fCheck.setParamName("check");
      fCheck.setEnabled(true);
      // The checkbox's value is its row number k, and its click handler passes 'check'+k, matching
      // the hidden check<k>Value parameter.
      fCheck.addParamPossibleValue("", "" + k);
      fCheck.setOnClick("chClick('check" + k + "')");
      contentTable.setElement(k, indexOfColumn, fCheck);
      // Stores the section name on the checkbox cell, then advances k. The list.add below keeps
      // list position equal to the row number.
      contentTable.setCellParameter(k++, indexOfColumn++, nameSections[j]);
      list.add(nameSections[j]);
    }
    return correct;
  }

  public String getName() {
    return STR_EXPERT;
  }

}
