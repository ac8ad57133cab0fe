/*
 * Edits one distribution task on behalf of a signed-in user, through a DistributionEditorAdapter
 * built in the constructor. The constructor turns an operation code into a new, loaded, copied or
 * deleted task, and readTaskSettings then unpacks that task into editor fields: a recurrence word
 * with its daily, weekly or monthly parts, and parallel lists of excerpt and recipient data.
 * Callers then change the task through the setters; setExcerptList and setDistributionList resolve
 * names back into adapter objects. saveTask must come last, because it packs the recurrence fields
 * into the schedule and refuses to save if either list could not be resolved.
 */
package nl.cyrofen.datamining.distribution.controller;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import nl.cyrofen.datamining.excerptcore.DistributionEditorAdapter;
import nl.cyrofen.datamining.excerptcore.DistributionTask;
import nl.cyrofen.datamining.excerptcore.EditorAdapterException;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreDbCredentials;
import nl.cyrofen.datamining.excerptcore.ExcerptDefinition;
import nl.cyrofen.datamining.excerptcore.GemDb;
import nl.cyrofen.datamining.excerptcore.ReportDefinition;
import nl.cyrofen.datamining.excerptcore.Schedule;
import nl.cyrofen.datamining.excerptcore.User;
import nl.cyrofen.datamining.excerptcore.impl.DistributionEditorAdapterImpl;
import nl.cyrofen.datamining.excerptcore.impl.ExcerptCoreImpl;
import nl.cyrofen.datamining.excerptcore.impl.ExcerptDefinitionImpl;
import nl.cyrofen.j2ee.logging.AppLogger;
import nl.cyrofen.j2ee.logging.Loggable;

/**
 * TaskEditor is used to switch multiple parameters in distribution task. 
 * Distribution task is represented in DistributionTask interface.
 * Also this class provides processed access to all of parameters (recurrence and schedule time), 
 * which are distribution task properties.
 */
public class TaskEditor{

  private static final String BUNDLE_NAME = "ApplicationResources";
  /**
   * Loaded once when the class initialises; it supplies the first-copy and numbered-copy title
   * patterns used when a task is copied.
   */
  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  private Loggable log = new AppLogger(this.getClass(), CrmCat.getProperties());

  /**
   * These values double as indexes into OPERATIONS, so that array's order must match them.
   */
  protected static final int ACTION_NEW =        0;
  protected static final int ACTION_EDIT =       1;
  protected static final int ACTION_DELETE =     2;
  protected static final int ACTION_COPY =       3;

  /**
   * Numeric recurrence codes as stored in the Schedule; the matching strings below are the
   * editor's form values, and setSchedule and initRecurrence convert between the two.
   */
  protected static final int RECURRENCE_INACTIVE = 0;
  protected static final int RECURRENCE_DAILY =    1;
  protected static final int RECURRENCE_WEEKLY =   2;
  protected static final int RECURRENCE_MONTHLY =  3;
  protected static final String RECURRENCE_INACTIVE_STRING = "Inactive";
  protected static final String RECURRENCE_DAILY_STRING =    "Daily";
  protected static final String RECURRENCE_WEEKLY_STRING =   "Weekly";
  protected static final String RECURRENCE_MONTHLY_STRING =  "Monthly";
  
  protected static final int DAYS_IN_WEEK =  7;
  /**
   * Bit for day index 0 of the weekly mask; each later day index uses the next lower bit, so index
   * 6 maps to 1.
   */
  protected static final int DAYS_MASK =    64;

  protected DistributionEditorAdapter adapter;
  protected ExcerptCoreDbCredentials credentials;
  protected DistributionTask currentTask;
  protected Schedule currentSchedule;

	/**
	 * Set only in readTaskSettings, when the adapter lists a "pdf" format.
	 */
	protected boolean formatPDFAvailable = false;
  /* NEW RECURRENCE SETTINGS */
  
  protected String recurrence = RECURRENCE_INACTIVE_STRING;
  
  /**
   * Either "EveryDay" or "EveryWeekday"; setSchedule writes day -1 for the second and
   * dailyRecurrenceDay for anything else.
   */
  protected String dailyRecurrence = "EveryDay";
  protected int dailyRecurrenceDay = 1;
  
  protected int weeklyRecurrenceWeek = 1;
  /**
   * Seven flags indexed 0..6 in step with the weekly bit mask; by default only index 1 is set,
   * which setSchedule would pack as 32.
   */
  protected boolean[] weeklyRecurrenceDay = {false, true, false, false, false, false, false};
  
  protected int monthlyRecurrenceDay = 1;
  protected int monthlyRecurrenceMonth = 1;

  /* END - NEW RECURRENCE SETTINGS */
  
  protected List excerptListId;
  /**
   * The four excerpt lists are parallel: the same index describes one excerpt's report id, report
   * name, database name and database schedule.
   */
  protected List excerptListName;
  protected List excerptListDbName;
  protected List excerptListDbSchedule;
  
  /**
   * Parallel with distributionListEmails, one recipient per index; both are filled only when the
   * task is read.
   */
  protected List distributionListNames;
  protected List distributionListEmails;

  protected String userName;
  protected String userPassword;

  static final String OPERATIONS [] = { "create", "edit", "delete", "copy" };
  
  static final String EDIT = "edit";
  static final String NEW = "new";
  static final String COPY = "copy";
  static final String DELETE = "delete";
  
  /* CONSTRUCTORS */
  public TaskEditor (String userName, String userPassword, String taskId, String operation) throws EditorAdapterException{
    // Converts the string forms first: a non-numeric id becomes -1 and an unknown operation
    // becomes ACTION_NEW.
    this(userName, userPassword, convertTaskId(taskId), convertOperation(operation));
  }
  
  public TaskEditor (String userName, String userPassword, int taskId, int operation) throws EditorAdapterException{
    credentials = new ExcerptCoreDbCredentials("", userName, userPassword);
    ExcerptCoreImpl excerptCore =  new ExcerptCoreImpl(credentials);
    // The adapter must exist before readTaskSettings runs, since every task lookup goes through
    // it.
    adapter = new DistributionEditorAdapterImpl(excerptCore);
  	this.userName = userName;
  	this.userPassword = userPassword;

    /* reading task settings */ 
    try {
      readTaskSettings(taskId, operation);
    } 
    catch (EditorAdapterException e){
      // A read failure is logged and rethrown as a fresh EditorAdapterException, so callers never
      // receive a half-initialised editor.
      log.error("Reading task settings."+"Can not read distribution task settings.");
      throw new EditorAdapterException();
    }
    // After a delete, readTaskSettings returns before currentSchedule and the lists are set, so
    // only operations that avoid them make sense on this editor.
    if(operation == ACTION_DELETE){
    	return;
    }
  }
  
  /* GETTER METHODS */

  public String getTitle (){
    return currentTask.getTitle();
  }

  public void setTitle (String title){
    currentTask.setTitle(title);
  }

  public String getBody (){
    return currentTask.getBody();
  }

  public void setBody (String body){
    currentTask.setBody(body);
  }
  
  public boolean isPDFAvailable(){
  	return formatPDFAvailable;
  }

  public String getReportFormat (){
    // Formats are stored lower-case and shown upper-case, so "pdf" reads back as "PDF".
    return currentTask.getFormat().toUpperCase();
  }

  public void setReportFormat (String format){
  	// Lower-cases the value, so "PDF" from a form is stored as "pdf".
  	currentTask.setFormat(format.toLowerCase());
  }
  
  public boolean getShowEmpty (){
    boolean showEmpty = false; 
    showEmpty = currentTask.isEmptyEnabled();
    return showEmpty;
  }

  public void setShowEmpty (boolean showEmpty){
    currentTask.setEmptyEnabled(showEmpty);
  }
  
  public int getStartDateMonth (){
    // Calendar.MONTH is zero-based: January is 0, so a form month list must use the same
    // numbering.
    return currentSchedule.getStartDate().get(Calendar.MONTH);
  }
  
  public void setStartDateMonth (int month){
    currentSchedule.getStartDate().set(Calendar.MONTH, month);
  }
  
  public int getStartDateDay (){
    return currentSchedule.getStartDate().get(Calendar.DATE);
  }
  public void setStartDateDay (int day){
    currentSchedule.getStartDate().set(Calendar.DATE, day);
  }
    
  public int getStartDateYear (){
    return currentSchedule.getStartDate().get(Calendar.YEAR);
  }
  public void setStartDateYear (int year){
    currentSchedule.getStartDate().set(Calendar.YEAR, year);
  }

  public int getRunTimeHour (){
    // Time of day is read from the start date itself; HOUR_OF_DAY is the 24-hour field, 0..23.
    return currentSchedule.getStartDate().get(Calendar.HOUR_OF_DAY);
  }
  public void setRunTimeHour (int hours){
    currentSchedule.getStartDate().set(Calendar.HOUR_OF_DAY, hours);
  }
 
  public int getRunTimeMinute (){
    return currentSchedule.getStartDate().get(Calendar.MINUTE);
  }
  public void setRunTimeMinute (int minute){
    currentSchedule.getStartDate().set(Calendar.MINUTE, minute);
  }
  
  /* NEW TIME METHODS */
  public String getRecurrence () {
    return recurrence;
  }
  public void setRecurrence (String recurrence) {
    this.recurrence = recurrence;
  }

  public String getDailyRecurrence () {
    return dailyRecurrence;
  }
  public void setDailyRecurrence (String dailyRecurrence) {
    this.dailyRecurrence = dailyRecurrence;
  }
  public int getDailyRecurrenceDay () {
    return dailyRecurrenceDay;
  }
  public void setDailyRecurrenceDay (int dailyRecurrenceDay) {
    this.dailyRecurrenceDay = dailyRecurrenceDay;
  }
  
  public int getWeeklyRecurrenceWeek () {
    return weeklyRecurrenceWeek;
  }
  public void setWeeklyRecurrenceWeek (int weeklyRecurrenceWeek) {
    this.weeklyRecurrenceWeek = weeklyRecurrenceWeek;
  }
  public boolean[] getWeeklyRecurrenceDay () {
    return weeklyRecurrenceDay;
  }
  public void setWeeklyRecurrenceDay (boolean[] weeklyRecurrenceDay) {
    // Replaces the whole array; setSchedule reads indexes 0..6, so a shorter array fails at save
    // time.
    this.weeklyRecurrenceDay = weeklyRecurrenceDay;
  }
  /**
   * The index must be 0..6; any other value throws ArrayIndexOutOfBoundsException.
   */
  public boolean getWeeklyRecurrenceDay (int index) {
    return weeklyRecurrenceDay[index];
  }
  public void setWeeklyRecurrenceDay (int index, boolean value) {
    this.weeklyRecurrenceDay[index] = value;
  }
  
  public int getMonthlyRecurrenceDay () {
    return monthlyRecurrenceDay;
  }
  public void setMonthlyRecurrenceDay (int monthlyRecurrenceDay) {
    this.monthlyRecurrenceDay = monthlyRecurrenceDay;
  }
  public int getMonthlyRecurrenceMonth () {
    return monthlyRecurrenceMonth;
  }
  public void setMonthlyRecurrenceMonth (int monthlyRecurrenceMonth) {
    this.monthlyRecurrenceMonth = monthlyRecurrenceMonth;
  }
  
  /* END - NEW TIME METHODS */

  /* METHODS RELATED WITH EXCERPTS */

  public List getExcerptListId (){
    return excerptListId;
  }

  public void setExcerptListId (List excerptListId){
    this.excerptListId = excerptListId;
  }

  public List getExcerptListName (){
    return excerptListName;
  }

  public void setExcerptListName (List excerptListName){
    this.excerptListName = excerptListName;
  }

  public List getExcerptListDbName (){
    return excerptListDbName;
  }

  public void setExcerptListDbName (List excerptListDbName){
    this.excerptListDbName = excerptListDbName;
  }

  public List getExcerptListDbSchedule (){
    return excerptListDbSchedule;
  }

  public void setExcerptListDbSchedule (List excerptListDbSchedule){
    this.excerptListDbSchedule = excerptListDbSchedule;
  }

  /* METHODS RELATED WITH DISTRIBUTION LIST */

  public List getDistributionListNames (){
    return distributionListNames;
  }
  
  public List getDistributionListEmails (){
    return distributionListEmails;
  }
  
  /**
   * Resolves each name to a User among the adapter's available users by exact name match, keeping
   * the order of the names. A name with no match is skipped silently. If the adapter fails,
   * recipients become null, which makes saveTask return false. The addresses argument is not read,
   * and the name and email fields are left as they were.
   */
  public void setDistributionList (List distributionListNames, List distributionListAddresses){  
    Collection allUsers, recipients;
    User currentUser;
    recipients = new ArrayList();
    int currentIndex = 0, size = distributionListNames.size();
//TODO: can be optimized
    try {
      for(; currentIndex < size; ++currentIndex){
        // The user list is fetched again for every name, so n names cost n adapter calls.
        allUsers = adapter.getAvailableUsers();
        for(Iterator ii = allUsers.iterator(); ii.hasNext() ; ){
          currentUser = (User)ii.next();
          // Only the first user with an equal name is taken for each name, so duplicate names in
          // the input add the same user twice.
          if (((Comparable)currentUser.getName()).compareTo(distributionListNames.get(currentIndex)) == 0){
            recipients.add(currentUser);
            break;
          }
        }
      }
      currentTask.setRecipients(recipients);
    } 
    catch (EditorAdapterException e){
      currentTask.setRecipients(null);
    }
  } 

  /**
   * Pairs report ids with database names index by index and stops when either list runs out, so
   * extra entries in the longer list are ignored. A report matches on exact id and a database on
   * name regardless of case. If any pair fails to resolve, excerpts are set to null and the method
   * returns, which later makes saveTask refuse. Two empty lists give an empty excerpt list.
   */
  public void setExcerptList (List reportIds, List databaseNames){
    Iterator reportIdsItr, databaseNamesItr;
    Collection excerptList;
    ExcerptDefinition newExcerpt;
    ReportDefinition reportDef = null; 
    GemDb gemDb = null;
    Collection reports;
    Collection dbs;

    try {
      reports = adapter.getAvailableReports();
      dbs = adapter.getAvailableGemDbs();
    } 
    catch (EditorAdapterException e){
      // On adapter failure both lookups become empty, so the first pair fails to resolve and
      // excerpts end up null.
      reports = new ArrayList();
      dbs = new ArrayList();
    }
   
    reportIdsItr = reportIds.iterator();
    databaseNamesItr = databaseNames.iterator();
    for( excerptList = new ArrayList(); reportIdsItr.hasNext() && databaseNamesItr.hasNext();){
      String reportId = (String)reportIdsItr.next();
      reportDef = null;
      for(Iterator i = reports.iterator(); i.hasNext();){
        ReportDefinition r = (ReportDefinition)i.next();
 //TODO: compare for null       
        if(r.getId().compareTo(reportId) == 0){
          reportDef = r;
          break;
        }
      }
      String databaseName = (String)databaseNamesItr.next();
      gemDb = null;
      for(Iterator i = dbs.iterator(); i.hasNext();){
        GemDb db = (GemDb)i.next();
        if(db.getName().compareToIgnoreCase(databaseName) == 0){
          gemDb = db;
          break;
        }
      }
      if(reportDef != null && gemDb != null){
        newExcerpt = new ExcerptDefinitionImpl(gemDb, reportDef);
        excerptList.add(newExcerpt);
      }
      else {
        // One bad pair discards the pairs already resolved; the task never keeps a partial list.
        currentTask.setExcerpts(null);
        return;
      }
    }
    currentTask.setExcerpts(excerptList);
  }

  /* END - METHODS RELATED WITH EXCERPTS */
   
/* METHODS RELATED WITH NEW SCHEDULE */

  protected void setSchedule (){
    // Packs the editor's recurrence fields into currentSchedule, the reverse of initRecurrence.
    // Any recurrence string other than the first three falls through to monthly.
    if(recurrence.equals(RECURRENCE_INACTIVE_STRING)){
      currentSchedule.setRecurrence(RECURRENCE_INACTIVE);
    }
    else if(recurrence.equals(RECURRENCE_DAILY_STRING)){
      currentSchedule.setRecurrence(RECURRENCE_DAILY);
      if(dailyRecurrence.equals("EveryWeekday")){
        currentSchedule.setDay(-1);
      }
      else {
        currentSchedule.setDay(dailyRecurrenceDay);
      }
    }
    else if(recurrence.equals(RECURRENCE_WEEKLY_STRING)){
      currentSchedule.setRecurrence(RECURRENCE_WEEKLY);
      currentSchedule.setWeekMonth(weeklyRecurrenceWeek);
      // Walks days 0..6 while the mask value halves from 64 to 1; for example flags set at indexes
      // 1 and 3 give 32 + 8 = 40.
      int daysMask = 0;
      int maskValue = DAYS_MASK;
      int currentDay = 0;
      for(; currentDay < DAYS_IN_WEEK; currentDay++){
        if(weeklyRecurrenceDay[currentDay] == true){
          daysMask += maskValue;
        }
        maskValue >>= 1;
      }
      currentSchedule.setDay(daysMask);
    }
    else {
      currentSchedule.setRecurrence(RECURRENCE_MONTHLY);
      // Monthly stores the day in the day field and the month interval in the week/month field.
      currentSchedule.setDay(monthlyRecurrenceDay);
      currentSchedule.setWeekMonth(monthlyRecurrenceMonth);
    }
  }

/* END - METHODS RELATED WITH NEW SCHEDULE */
  
  public boolean saveTask (){
  	// Runs first so that recurrence edits reach the schedule before the task is checked and saved.
  	setSchedule();

    // Null here means setExcerptList or setDistributionList failed to resolve its input; nothing
    // is sent to the adapter and the caller sees false.
    if (currentTask.getExcerpts() == null || currentTask.getRecipients() == null){
        return false;
    }
    try {
        adapter.saveTask(currentTask);
    }
    catch (EditorAdapterException e){
        log.error("Saving distribution task."+
                  "Can not save distribution task, error:" + e.getMessage());
        return false;
    }
    log.message("Distribution task was saved");
    return true;
 }

  /**
   * Expects a non-null excerpt collection; readTaskSettings does not replace a null one, so after
   * a failed setExcerptList this call throws NullPointerException.
   */
  public boolean isExcerptListEmpty (){
    if (currentTask.getExcerpts().size() == 0){
      return true;
    }
    return false;
  }

  /**
   * The same non-null precondition holds for recipients as for excerpts.
   */
  public boolean isRecepientsListEmpty (){
    if (currentTask.getRecipients().size() == 0){
      return true;
    }
    return false;
  }
  
protected void initRecurrence (){

  // Unpacks the stored schedule into the editor fields; an unknown recurrence code is shown as
  // Inactive.
  switch(currentSchedule.getRecurrence()){
    case RECURRENCE_INACTIVE: 
      recurrence = RECURRENCE_INACTIVE_STRING;
      break;
    case RECURRENCE_DAILY: 
      recurrence = RECURRENCE_DAILY_STRING;
      dailyRecurrenceDay = currentSchedule.getDay();
      // Zero or a negative day, such as the -1 that setSchedule writes, means every weekday; the
      // day field is reset to 1 so the day form still shows a usable value.
      if(dailyRecurrenceDay <= 0){
        dailyRecurrence = "EveryWeekday";
        dailyRecurrenceDay = 1;
      }
      else {
        dailyRecurrence = "EveryDay";
      }
      break;
    case RECURRENCE_WEEKLY: 
      recurrence = RECURRENCE_WEEKLY_STRING;
      weeklyRecurrenceWeek = currentSchedule.getWeekMonth();
      { int maskValue = DAYS_MASK; 
        for(int currentDay = 0; currentDay < DAYS_IN_WEEK; currentDay++){
          // Tests the same bits setSchedule writes: a stored mask of 40 sets indexes 1 and 3 and
          // clears the other five.
          if((currentSchedule.getDay() & maskValue) == 0){
            weeklyRecurrenceDay[currentDay] = false;
          }
          else {
            weeklyRecurrenceDay[currentDay] = true;
          }
          maskValue >>= 1;
        }
      }
      break;
    case RECURRENCE_MONTHLY: 
      recurrence = RECURRENCE_MONTHLY_STRING;
      monthlyRecurrenceDay = currentSchedule.getDay();
      monthlyRecurrenceMonth = currentSchedule.getWeekMonth();
      break;
    default:  
      recurrence = RECURRENCE_INACTIVE_STRING;
      break;
    }
}

  /**
   * Appends to the four excerpt vectors, which readTaskSettings creates empty just before calling
   * this, so all four stay the same length.
   */
  protected void initExcerptList (){

    for(Iterator ii = currentTask.getExcerpts().iterator(); ii.hasNext(); ){
      ExcerptDefinition excerpt = (ExcerptDefinition)ii.next();
      ReportDefinition reportDefinition = excerpt.getReportDefinition();
      excerptListId.add(reportDefinition.getId());
      excerptListName.add(reportDefinition.getName());
      excerptListDbName.add(excerpt.getDatabase().getName());
      excerptListDbSchedule.add(ReportsEditor.getSchedule(excerpt.getDatabase()));
    }
  }

  /**
   * Builds fresh name and email lists from the task's recipients, in their iteration order.
   */
  protected void initDistributionList (){
    Iterator ii = currentTask.getRecipients().iterator();
    distributionListEmails = new ArrayList();
    distributionListNames = new ArrayList();

    for (;ii.hasNext();){
      User currentUser = (User)ii.next(); 
      distributionListNames.add(currentUser.getName());
      distributionListEmails.add(currentUser.getAddress());
    }
  }
  
  /**
   * Obtains currentTask according to the operation, then initialises every editor field from it.
   * Any id other than ACTION_NEW goes through getTaskById, and a null result is reported as an
   * EditorAdapterException.
   */
  protected void readTaskSettings (int taskId, int operation) throws EditorAdapterException {

    try {
      if (operation == ACTION_NEW){
        currentTask = adapter.newTask();
      } 
      else {
        currentTask = adapter.getTaskById(taskId);

        if (currentTask == null) {
          throw new EditorAdapterException();
        }

        switch (operation) {
          case ACTION_DELETE:
            // The task is deleted at once and the method returns; format, schedule and list fields
            // are not initialised.
            adapter.deleteTask(currentTask);
            return;
          case ACTION_COPY:
            // The copy gets a new title so that it does not collide with existing task titles; see
            // setNewTitle.
            currentTask = adapter.copyTask(currentTask);
            String taskTitle = currentTask.getTitle();
            String firstCopy = RESOURCE_BUNDLE.getString("text.distribution.edit.firstcopy");
            String nextCopy = RESOURCE_BUNDLE.getString("text.distribution.edit.nextcopy");

            // A title already in first-copy form is stripped back to its base, and passing 1 makes
            // setNewTitle go straight to numbered titles.
            if(taskTitle.startsWith(firstCopy)){
              setNewTitle(taskTitle.substring(firstCopy.length()), 1);
            } 
            else if (taskTitle.startsWith(nextCopy.substring(0, nextCopy.indexOf("numberRep") - 1))){
              String baseTitle;
              int copyNumber;
              try {
                // Takes the text between the first '(' and the first ')' as the copy number; the
                // base title is what follows the pattern with that number filled in.
                String number = taskTitle.substring(taskTitle.indexOf('(') +1, taskTitle.indexOf(')'));
                copyNumber = Integer.parseInt(number);
                baseTitle = taskTitle.substring(nextCopy.replaceFirst("numberRep", number).length());
              }
              catch (IndexOutOfBoundsException | NumberFormatException e) {
                // If the brackets are missing or the number does not parse, the whole title is
                // treated as the base.
                baseTitle = taskTitle;
                copyNumber = 0;
              }
              setNewTitle(baseTitle, copyNumber);
            }
            else {
              setNewTitle(taskTitle, 0);
            }
            break;
        }
      }
      
      for(Iterator f = adapter.getAvailableFormats().iterator(); f.hasNext();){
      	if(((String)f.next()).equalsIgnoreCase("pdf")){
      		formatPDFAvailable = true;
      		break;
      	}
      }
      // Without PDF support the format is forced to "csv", whatever the task stored.
      if (!formatPDFAvailable){
      		currentTask.setFormat("csv");
      }
      currentSchedule = currentTask.getSchedule();
      // A schedule without a start date gets the current date and time, so the date and time
      // getters always have a calendar to read.
      if (currentSchedule.getStartDate() == null) {
        currentSchedule.setStartDate(new GregorianCalendar());
      }
      initRecurrence ();
      // Vectors are recreated on every read, so entries never build up across reads.
      excerptListId = new Vector();
      excerptListName =  new Vector();
      excerptListDbName =  new Vector();
      excerptListDbSchedule = new Vector();
      if(currentTask.getExcerpts() != null){
        initExcerptList();
      }
      // A task with no recipients gets empty lists rather than null, so the list getters are safe
      // to iterate.
      if(currentTask.getRecipients() == null){
         distributionListNames = new ArrayList();
         distributionListEmails = new ArrayList();
       }
      else {
        initDistributionList();
      }
    } 
    catch (EditorAdapterException e){
       throw new EditorAdapterException();
    }
  }

/**
 * Returns string representation of the operation; 
 * out-of-range values map to the first operation.
 */
  static String operationAsString(int operation) {
    // Any value outside 0..3 is reported as "create".
    if (operation < 0 || OPERATIONS.length <= operation) {
      operation = ACTION_NEW;
    }
    return OPERATIONS[operation];
  }

/**
 * Returns integer representation of the task Id; 
 * invalid or too small values give -1.
 */
  static int convertTaskId (String taskIdStr) {
    int taskId;
    try {
      taskId = Integer.parseInt(taskIdStr);
      // Clamps every id below -1 to -1, so -1 is the single "no id" value; for example "-5" gives
      // -1.
      if (taskId < ACTION_NEW - 1) {
        taskId = ACTION_NEW - 1;
      }
    }
    catch (NumberFormatException nfe) {
      taskId = ACTION_NEW - 1;
    }
    return taskId;
  }

/**
 * Returns integer representation of the operation.
 */
  static int convertOperation (String operation) {
    // Matching ignores case; null or any unknown string falls through to ACTION_NEW.
    if (EDIT.equalsIgnoreCase(operation)){
      return ACTION_EDIT;
    }
    if (NEW.equalsIgnoreCase(operation)){
      return ACTION_NEW;
    }
    if (COPY.equalsIgnoreCase(operation)){
      return ACTION_COPY;
    }
    if (DELETE.equalsIgnoreCase(operation)){
      return ACTION_DELETE;
    }
    return ACTION_NEW;
  }
  
  /**
   * Returns the id of the first task whose title matches exactly, or 0 when none matches. Adapter
   * failure also gives 0, so callers cannot tell it apart from "title free".
   */
  protected int isTaskExist (String taskTitle){
  
    Collection tasks;
    Iterator ii;
    DistributionTask task;
    int taskId = 0;
    try {
        tasks = adapter.getAllTasks();
    }
    catch(EditorAdapterException e){
        return taskId;
    }
    for(ii = tasks.iterator(); ii.hasNext(); ){
        task = (DistributionTask)ii.next();  
        // compareTo is case-sensitive, so "Report" and "report" count as different titles.
        if(task.getTitle().compareTo(taskTitle) == 0){
            taskId = task.getId();
            break;
        }
    }
    return taskId;
  }
  
  /**
   * Only whether count equals 1 matters: any other value first tries firstcopy + title, and the
   * numbered loop always starts at 2. For example, if firstcopy + title is taken and numbered
   * copies 2 and 3 exist, the title becomes the pattern filled with 4.
   */
  protected void setNewTitle(String title, int count){
      
      String firstCopyStr = RESOURCE_BUNDLE.getString("text.distribution.edit.firstcopy");
      String nextCopyStr = RESOURCE_BUNDLE.getString("text.distribution.edit.nextcopy");
      String newTaskTitle = null;
    
      if(count != 1){
          newTaskTitle = firstCopyStr + title;
          if(isTaskExist(newTaskTitle) == 0){
              currentTask.setTitle(newTaskTitle);
              return;
          }
      }
      // find the first numbered copy title that is not taken yet
      for(count = 2; isTaskExist(newTaskTitle = nextCopyStr.replaceFirst("numberRep", String.valueOf(count)) + title) != 0; count++){
          
      }
      currentTask.setTitle(newTaskTitle);
  }
  
  public int getId (){
  	// For a new task this is whatever id the adapter gave newTask, until saveTask has run.
  	return currentTask.getId();
  }
  
}
