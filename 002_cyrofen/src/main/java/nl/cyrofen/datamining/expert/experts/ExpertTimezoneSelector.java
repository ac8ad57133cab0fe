package nl.cyrofen.datamining.expert.experts;

import java.text.NumberFormat;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportFormExt;
import nl.cyrofen.datamining.report.ReportImage;
import nl.cyrofen.datamining.report.ReportMap;
import nl.cyrofen.datamining.report.ReportMapArea;
import nl.cyrofen.datamining.report.ReportScript;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.htmlutil.HTMLUtil;
import nl.cyrofen.rdbms.Rdbms;

/**
 * <code>ExpertTimezoneSelector</code> allows the user to set the
 * time zone setting for the application.
 * The expert makes use of the <code>ReportCustomCode</code> to send in
 * the html code of the 'Ok' and 'Cancel' buttons.
 */

public class ExpertTimezoneSelector extends SimpleExpert {
  
  static final String STR_DISPLAY_CLASS_TZLINK = "tzlink";
  /**
   * Static String for this expert.
   */
  public static final String STR_EXPERT = "timezoneselector";

  /**
   * Static for this expert.
   */
  public static final String STR_NAME = "Timezone Settings";

  /**
   * CRLF for this expert.
   */
  public static final String CRLF = System.getProperty("line.separator");
  
  /**
   * The map image is 400 by 224 pixels and is split into 24 equal vertical strips, one per hour
   * zone. Each strip is 400/24 ≈ 16.67 pixels wide.
   */
  final static int MAP_IMAGE_WIDTH = 400;
  final static int MAP_IMAGE_HEIGHT = 224;
  final static int NO_OF_ZONES = 24;
  /**
   * Zones start at +11 and wrap past +12 by subtracting 24, giving the left-to-right order +11,
   * +12, -11, -10, ..., +10. The text links and the map areas both use this order, so they line up
   * strip by strip.
   */
  final static int START_ZONE_OFFSET = 11;
  final static int MAX_ZONE_OFFSET = 12;
  final static double PIXELS_PER_ZONE = 
      ((double) MAP_IMAGE_WIDTH) / ((double) NO_OF_ZONES);
  final static double PERCENT_100 = 100.0;
  /**
   * Each text link cell takes 100/24 ≈ 4.17 percent of the link table width.
   */
  final static double TIMEZONE_TEXTCELL_WIDTH = PERCENT_100 /
      ((double) NO_OF_ZONES);
  
  static final String STR_MAP_NAME = "timezone";
  static final String STR_FORM_NAME = "timezoneForm";
  static final String STR_IMAGE_TITLE = "image.timezonetitle";
  static final String STR_IMAGE_SELCTOR = "image.timezoneselector";
 
  static final String ACTION_HIDDEN_CONTROL = "ACTION_HIDDEN_CONTROL";
  static final String BUTTON_ACTION_OK = "Ok";   
  static final String BUTTON_ACTION_CANCEL = "Cancel";
  static final String IMAGE_BUTTON_OK = "image.button.ok";
  static final String IMAGE_BUTTON_CANCEL = "image.button.cancel";
  static final String STR_SUFFIX_ON = "_on";
  static final String STR_SUFFIX_DOWN = "_down";

  /**
   * Constructor.
   */  
  public ExpertTimezoneSelector () {
    super(STR_EXPERT,null,"timezoneselector",false);
  }

  /**
   * Gets the name of this expert
   * @return  String  the name of this expert
   */
  public String getName() {
    return "timezoneselector";
  }
  
  /**
   * Implements <code>Expert.createExecReport</code>.
   * When the form is posted, it closes the expert/popup.
   * @param rdbms
   * @param arguments
   * @param params
   * @return Report
   */
  public Report createExecReport (Rdbms rdbms, Arguments arguments,
                                  Arguments params) {
    Report report = (Report)ReportFactory.createReportElement("report");
    report.setID("timezoneselector");
    report.setHint("table");

    // create a table for the "main" page
    ReportTable table = ReportFactory.createTable();
    String mainTableStr = "table0";
    report.setElement(mainTableStr,table);

    // The zone is applied only when the hidden action equals "Ok". That control is written with
    // "Ok" already, so any submit of the form counts as Ok. Cancel never posts; it only closes the
    // window.
    if (BUTTON_ACTION_OK.equals(params.getValue(ACTION_HIDDEN_CONTROL))) {
      // User has pressed 'Ok'
      ExpertUserPreferences.
          UtilsExternal.applyTimeZone(params.getValue("timezone"),
                                      arguments);
      // close script
      table.setElement(0,0,createScriptClose());
    } else {
      report.setElement("title",
                        ReportFactory.createText(buildTitle(null)));
      report.setElement("title block",
                        ReportFactory.createText(""));
      report.setElement("title delimiter block",
                        ReportFactory.createText(""));
      int row = 0;
      // report title
      ReportImage repImage = ReportFactory.createImage("title");
      repImage.setImageURL(HTMLUtil.HTMLUrlByName(STR_IMAGE_TITLE));
      table.setElement(row++,0,repImage);
      
      // table for layout
      int tcol = 0;
      ReportTable infoTable = ReportFactory.createTable();
      // image map with imagemap
      infoTable.setElement(tcol++,0,createMapImage());
      infoTable.setElement(tcol++,0,createTimeZoneMap());
      // text links for timezones
      infoTable.setUseAllCSS(false);
      infoTable.setElement(tcol++,0,createTextLinks());
      // By now tcol has moved past the text links, so this aligns the row the editor goes into
      // next. It must stay before that increment.
      infoTable.setCellParameter(tcol,0,"align='right'");

      // time zone editor
      infoTable.setElement(tcol++,0,createTimeZoneEditor(arguments));
      table.setElement(row++,0,infoTable);

      // buttons
      ReportCustomCode okCustom = ReportFactory.createCustomCode();
      okCustom.setCode(createFormButtonsHTML());
      
      ReportScript buttonActionScript = ReportFactory.createScript();
      buttonActionScript.setScriptBody(createJavaScriptForFormButtons());
      // add the html of the buttons
      table.setElement(row++,0,okCustom); 
      // ..and add this script to the report
      table.setElement(row++,0,buttonActionScript);           

      // Stop select menu generation.
      params.setValue("nopath","nopath");
      params.setValue("nomenu","nomenu");
    }
    return report;
  }

  //
  // - private methods
  // -------------------------------------------------------------------------
  
  /**
   * Creates text links to select a timezone for the selector.
   * @return ReportElement Needs to be cast to ReportTable
   */
  private ReportElement createTextLinks() {
    ReportTable reptable = ReportFactory.createTable();
    reptable.setFlatStyle(true);
    reptable.setWidth(MAP_IMAGE_WIDTH);
    reptable.setUseAllCSS(false);
    for (int i=0; i<NO_OF_ZONES; i++) {
      // With i=2 this gives 13, which wraps to -11.
      int zone = START_ZONE_OFFSET + i;
      if (zone > MAX_ZONE_OFFSET) {
        zone -= NO_OF_ZONES;
      }
      // properties
      reptable.setElement(0,i,createTextLinkElement(zone));
      reptable.setCellWidth(0,i,TIMEZONE_TEXTCELL_WIDTH+"%");
    }
    return reptable;
  }
  
  /**
   * Creates a text link for the selection of a timezone.
   * @return ReportElement needs to be cast to ReportCustomCode.
   */
  private ReportElement createTextLinkElement (int zone) {
    // Only positive zones get a "+" here, so zone 0 shows as "0". The href argument is formatted
    // separately and carries "+00".
    String zStr = ((zone > 0) ? "+" : "") + zone;
    String htmlUrl = getHrefForZone(zone);
    ReportCustomCode reportCustom = ReportFactory.createCustomCode();
    reportCustom.
        setCode("<A CLASS="+STR_DISPLAY_CLASS_TZLINK+" HREF='"+htmlUrl+"'>"+zStr+"</A>");
    return reportCustom;
  }
  
  /**
   * Create image map
   * @return ReportImage 
   */
  private ReportImage createMapImage() {
    ReportImage reportImage = ReportFactory.createImage("selector");
    reportImage.setUseMap(STR_MAP_NAME);
    reportImage.setBorderWidth(0);
    reportImage.setImageURL(HTMLUtil.HTMLUrlByName(STR_IMAGE_SELCTOR));
    return reportImage;
  }
  
  /** Script to close this dialog.
   * @return ReportScript 
   */
  private ReportScript createScriptClose () {
    ReportScript reportScript = ReportFactory.createScript();
    // If there is an open opener window, its closeTimezoneDialogAndUpdatePage is called after 100
    // ms. Otherwise returnValue is set to 1 for the caller and the window closes itself.
    String scriptStr =
      "  if (opener && !opener.closed) {\n"+
      "    setTimeout(\"opener.closeTimezoneDialogAndUpdatePage();\", 100);\n"+
      "  } else {\n"+
      "    window.returnValue = 1;\n"+
      "    window.close();\n"+
      "  }\n";
    reportScript.setScriptBody(scriptStr);
    return reportScript;
  }
  
  /**
   * Creates a timezone editor.
   * @param arguments
   * @return ReportForm
   */
  private ReportForm createTimeZoneEditor (Arguments arguments) {
    ReportFormExt reportForm = ReportFactory.createFormExt();
    String fName = STR_FORM_NAME;
    reportForm.setName(fName);
    reportForm.setExpertName(STR_EXPERT);
    reportForm.setEnableButtons(false);

    reportForm.addReportElement(createTimeZoneField(arguments,fName));
    // the javascript to automatically select a time zone from the map.
    reportForm.addReportElement(createTimeZoneScript(fName));
    reportForm.addParam("browseroffset","");
    
    reportForm.setTarget("_top");
    // hidden control holding the button action
    ReportCustomCode reportCustom = ReportFactory.createCustomCode();
    // The hidden action control starts as "Ok"; processOkBtn sets the same value again before
    // submitting.
    reportCustom.setCode("<input type = 'hidden' value = '"+
                         BUTTON_ACTION_OK+"' " +
                         "name = '"+ACTION_HIDDEN_CONTROL+"'/>"+
                         CRLF);
    reportForm.addReportElement(reportCustom);
    
    return reportForm;
  }
  
  /** 
   * Creates time zone field.
   * The first field in the form.
   * @param arguments
   * @param formName
   * @return ReportField
   */
  public ReportField createTimeZoneField (Arguments arguments,String formName) {
    String val = arguments.getValue("timezone"); 
    if (val == null) {
      val = "1001"; // Default
    }
    ReportField reptField = buildTimeZoneField("timezone",val,
                                               arguments);
    reptField.setOnSubmitText("javascript:getBrowserTimeZone(); ");
    return reptField;
  }
  
  /**
   * Creates timezone script.
   * The user selection in the time zone correspond to the text list.
   * This method can be used for other forms. It cannot be private
   * @param formName
   * @return ReportScript
   */
  public ReportScript createTimeZoneScript (String formName) {
    // The selection script addresses the field through the validated name, while the base script
    // receives the name as passed.
    String fName = getValidFormName(formName);
    ReportScript rscript = super.createTimeZoneScript(formName);
    // For offset "-05" this looks for "GMT-05:00" and selects the first option whose text starts
    // with it. If no option matches, the selection is left unchanged.
    String scriptSelectStr = " function selectTimeZone (offset) {"+
      "  var selZone = \"GMT\"+offset+\":00\";"+
      "  for (var i = 0; i < document."+fName+"timezone.length;i++){"+
      "    var txt = document."+fName+"timezone.options[i].text;"+
      "    if (txt.indexOf (selZone) == 0) "+
      "    {"+
      "       document."+fName+"timezone.options[i].selected=true;"+
      "       break;"+
      "    }   "+
      "  }"+
      " }";
     rscript.setScriptBody(rscript.getScriptBody()+
       CRLF+scriptSelectStr);
    return rscript;
  }
  
  /** 
   * Create the imap with the timezones. 
  */
  private ReportMap createTimeZoneMap () {
    ReportMap timezonemap = ReportFactory.createMap();
    // This must equal the name given to setUseMap in createMapImage, or the areas are not bound to
    // the image.
    timezonemap.setName(STR_MAP_NAME);
    for (int i=0; i<NO_OF_ZONES; i++) {
      int zone = START_ZONE_OFFSET + i;
      if (zone > MAX_ZONE_OFFSET) {
        zone -= NO_OF_ZONES;
      }
      timezonemap.addReportElement(createTimeZoneAreaElement(i,zone));
    }
    return timezonemap;
  }
  
  /**
   * Creates one are within the imapmap for each time zone.
   * @param i
   * @param timezone
   * @return ReportElement which needs to be cast to ReportMapArea
   */
  private ReportElement createTimeZoneAreaElement (int i, int timezone) {
    ReportMapArea reptArea = ReportFactory.createMapArea();
    reptArea.setShape("rect");
    // Coordinates are truncated to whole pixels: i=0 gives 0,0,16,224, i=1 gives 16,0,33,224 and
    // i=23 gives 383,0,400,224. Neighbouring areas share their edge pixel.
    reptArea.setCoords(""+((int)(i*PIXELS_PER_ZONE))+","+0+","+
                       ((int)((i+1)*PIXELS_PER_ZONE))+","+MAP_IMAGE_HEIGHT);
    String tzStr = getHrefForZone(timezone);
    reptArea.setHref(tzStr);
    return reptArea;
  }
  
  /**
   * Creates a href to be used for looking for a timezone.
   * @param timezone
   * @return String
   */
  private String getHrefForZone (int timezone) {
    return "javascript:selectTimeZone(\""+formatZonePrefix(timezone)+"\");";
  }

  /**
   * Converts a timezone int to a string.
   * @param timezone
   * @return String
   */  
  private String formatZonePrefix (int timezone) {
    NumberFormat nf = NumberFormat.getIntegerInstance();
    // Output is exactly two digits: 5 gives "+05", -11 gives "-11" and 0 gives "+00". The negative
    // sign comes from the default locale's format. Higher digits would be dropped, but the range
    // -11..12 never needs them.
    nf.setMinimumIntegerDigits(2);
    nf.setMaximumIntegerDigits(2);
    return (timezone >= 0 ? "+" : "") +nf.format(timezone);
  }
  
  /**
   * Image buttons for the form.
   * @return String
   */
  private String createFormButtonsHTML () {
    return "<table ALIGN = 'right'><tr>"+CRLF+
           createButtonHTML(BUTTON_ACTION_OK,IMAGE_BUTTON_OK)+
           createButtonHTML(BUTTON_ACTION_CANCEL,IMAGE_BUTTON_CANCEL)+
           "</tr></table>";
  }
  
  /**
   * Image button HTML.
   * @param buttonName
   * @param buttonUrlLabel
   * @return String
   */
  public String createButtonHTML (String buttonName,
                                  String buttonUrlLabel) {
    String URLU = HTMLUtil.HTMLUrlByName(buttonUrlLabel);
    // The "_on" image shows on mouse-over and the "_down" image on mouse-down; mouse-out restores
    // the plain image.
    String URLD = HTMLUtil.HTMLUrlByName(buttonUrlLabel+STR_SUFFIX_ON);
    String URLO = HTMLUtil.HTMLUrlByName(buttonUrlLabel+STR_SUFFIX_DOWN);

    // buttonName forms the JavaScript call process<Name>Btn, so it must match a function written
    // by createJavaScriptForFormButtons, currently Ok or Cancel.
    return "<td width = 7>&nbsp;</td>"+
           "<td align = 'right'>"+
           "<A HREF=\"javascript:process"+buttonName+"Btn();\""+
           "ID='IMG_"+buttonName+"' NAME='IMG_"+buttonName+"' "+">"+
           "<IMG BORDER=0 "+
           "SRC='"+URLU+"' "+
           " ALT='"+buttonName+"' "+
           " ONMOUSEOVER=\"this.src = '"+URLD+"';\""+
           " ONMOUSEOUT=\"this.src = '"+URLU+"';\""+
           " ONMOUSEDOWN=\"this.src = '"+URLO+"';\""+
           ">"+
           "</A>"+ CRLF +
           "</td>"+ CRLF;
  }
  
  /** Creates the javascript that controls the functions of
    * the 'Ok' and 'Cancel' buttons.
    */
  private String createJavaScriptForFormButtons () {
    String scriptOk= "function processOkBtn()"+CRLF+
                     "{ "+CRLF+
                     "  window."+STR_FORM_NAME+"."+"timezone"+".disabled = false;"+CRLF+
                     CRLF+
                     "  window."+STR_FORM_NAME+"."+ACTION_HIDDEN_CONTROL+".value = '"+
                     BUTTON_ACTION_OK+"';"+CRLF+
                     "  setTimeout(\""+STR_FORM_NAME+".submit()\",10);"+CRLF+
                     "}"+CRLF+CRLF;
    String scriptCancel= "function processCancelBtn()"+CRLF+
                     "{"+CRLF+
                     "  window.close();"+CRLF+
                     "}"+CRLF+CRLF;
    return scriptOk+scriptCancel;
  }  
}
