package nl.cyrofen.datamining.expert.experts;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

/**
 * Digs into users that are defined for miners.
 * The first span of information are result columns.
 * The resulting users have in common that they are associated
 * to the element that is being investigated.
 * The resulting user is any user that are associated to any data
 * source through the miners that are related to the element.
 * Each page has a title.
 * 
 */
public class ExpertUsers extends SimpleExpert {

  /**
   * Reference to expert name
   */
  public static final String STR_EXPERT = "users";  

 /**
  * name of miner that this expert represents.
  */
  public static final String STR_MINER = "users";

 /**
  * Constructor.
  *
  */
  public ExpertUsers () {
    super(ExpertUsers.STR_EXPERT, ExpertUsers.STR_MINER,
          "ExpertBase.user.plural", true);
  }

  /**
   * Sort specification passed to addSortToColumnDefinition for this miner's result columns.
   */
  final static int[] INTARR_SORT = new int[]{2,1};

  /**
   * Creates the column definition for the results table in this page.
   * @param arguments
   * @param resultColumnNames
   * @return ReportTable representing the column definition.
   */
  public ReportTable createColumnDefinition (Arguments arguments,
                                             Arguments resultColumnNames) {
    String colLabelName = getString("ExpertBase.name");
    String colLabelLogonName = getString("ExpertBase.logonname");
    
    // column for the user is not added! 
    String[][][] column = new String[][][]
     {
       {{"title",colLabelName},{"unit",""},{"type","TEXT"}},
       {{"title",colLabelLogonName},{"unit",""},{"type","TEXT"}}
     };
    ReportTable columnDefinition = createColumnDefinition(column);
    columnDefinition = addSortToColumnDefinition(columnDefinition,
               INTARR_SORT,
               ExpertUsers.STR_MINER,
               arguments,resultColumnNames);
    return columnDefinition;
  }

  /**
    * Using the ColumnDefinition created in local createColumnDefinition
    * method, we create the cells of a single record in the table. From the
    * record we only need a limited set of the values. Strings so far
    * since they are display values.
    * @param tableResult The table to insert the record in.
    * @param resultRecord The record values.
    * @param currentRow The row to fill.
    */
  public void insertRecordInTable (ReportTable tableResult, List resultRecord,
                                   int currentRow, Arguments arguments,
                                   Arguments resultColumnNames) {

    int listIdx = 0;
    // From the database
    Number userIx = (Number) resultRecord.get(listIdx++);
    String logonName  = (String) resultRecord.get(listIdx++);
    String name  = (String) resultRecord.get(listIdx++);
    // Creation of the hypertext links.
    int col = 0;
    ReportCustomCode repExpLink = null;
    ReportLink reptLink = createLink(arguments);
    // The name links to the summarybysource expert, passing the index, name and logon name as
    // srcdetix, rln and lgnm.
    reptLink.setExpertName("summarybysource");
    reptLink.setTooltip(getString("ExpertBase.user")+" Summary");
    // A null index is passed as the text "null".
    reptLink.setParam("srcdetix",""+userIx);
    reptLink.setParam("rln",name);
    reptLink.setParam("lgnm",logonName);
    reptLink.setText(name);
    tableResult.setElement(currentRow,col++,reptLink==null?
                  ReportFactory.createText(name):reptLink);
    tableResult.setElement(currentRow,col++,ReportFactory.createText(logonName));
  }

  /**
   * Indicates whether the script for the time zone selector
   * has to be generated. This particular expert does not show
   * date and time so it can return false.
   * @return boolean
   */
  protected boolean isTimeZoneDependentExpert() {
    return false;
  }

}
