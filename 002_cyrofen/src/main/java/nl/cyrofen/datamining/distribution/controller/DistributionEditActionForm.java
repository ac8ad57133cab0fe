package nl.cyrofen.datamining.distribution.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.cyrofen.datamining.excerptcore.EditorAdapterException;

import org.apache.struts.validator.ValidatorForm;

public class DistributionEditActionForm extends ValidatorForm {
  /* Error cases */
  private static final int ERROR_OK = 0;
  private static final int ERROR_TASK = 1;
  private static final int ERROR_REPORTS = 2;
  private static final int ERROR_USERS = 3;

  private static final int DAYS_IN_WEEK = 7;
  private static final String EMPTY_STRING = "";

  /* Positions of the days in the weekly recurrence array */
  private static final int SUNDAY = 0;
  private static final int MONDAY = 1;
  private static final int TUESDAY = 2;
  private static final int WEDNESDAY = 3;
  private static final int THURSDAY = 4;
  private static final int FRIDAY = 5;
  private static final int SATURDAY = 6;

  /* Report fields */
  protected ReportsEditor reports;

  /* User fields */
  protected EmailEditor users;
  protected String userName;
  protected String userPassword;
  
  /* Fields added for message */

  /* title of the message */
  protected String messageTitle;
  /* body of the message */
  protected String messageBody;
  /* boolean to indicate whether pdf format is available */
  protected boolean isPDFAvailable;
  /* the format of the report */
  protected String reportFormat;
  /* the distribution the report must be triggered even when no
   ** entries have been found
   */
  protected boolean showEmpty;
  /* start date and run time */
  protected int startDateMonth;
  protected int startDateDay;
  protected int startDateYear;
  protected int runTimeHour;
  protected int runTimeMinute;
  /* recurrence value */
  protected String recurrence;
  protected String dailyRecurrence;
  protected int dailyRecurrenceDay;
  protected int weeklyRecurrenceWeek;
  protected boolean[] weeklyRecurrenceDay = new boolean[DAYS_IN_WEEK];
  protected int monthlyRecurrenceDay;
  protected int monthlyRecurrenceMonth;

  /* names of Excerpts */
  protected List excerptListId;
  protected List excerptListName;
  protected List excerptListDbName;
  protected List excerptListDbSchedule;
  /* Size of the list of excerpts */
  protected int excerptListSize;

  /* distribution list */
  protected List distributionListNames;
  protected List distributionListEmails;
  /* Size of the list of distributionLists*/
  protected int distributionListSize;

  /* section name list */
  protected Map sectionsList;
  /* database name list */
  protected Map databasesList;
  /* user list */
  protected Map availableUsers;


  /* Section displayed*/
  protected String extraSectionState;
  protected String helpSectionState;
  protected String supportSectionState;

  protected String generalSectionState;
  protected String reportsSectionState;
  protected String addresseesSectionState;
  protected String emailSectionState;
  protected String schedulingSectionState;

  /* Task data */
  protected String taskid;
  protected String operation;

  /* Cancel path */
  protected String cancelPath;

  /* controls retrieving help information */
  protected boolean buttonsDisabled;

  /**
   *Constructor. Only initializes the credentials and list members.
   **/
  public DistributionEditActionForm() {
    userName = "";
    userPassword = "";
    excerptListId = new ArrayList();
    excerptListName = new ArrayList();
    excerptListDbName = new ArrayList();
    excerptListDbSchedule = new ArrayList();
    distributionListNames = new ArrayList();
    distributionListEmails = new ArrayList();
    availableUsers = new HashMap();
  }

  /**
   * initializer.
   *
   * @param userName username
   * @param userPassword password for the user
   * @param cancelPath forward path when the cancel operation takes place
   * @return error code.<br>
   *         0 - no error<br>
   *         1 - error retrieving task data<br>
   *         2 - error retrieving reports' data<br>
   *         3 - error retrieving users' data
   *
   **/
  public int init(String userName, String userPassword, String cancelPath){
    return init(userName, userPassword, -1, 0, cancelPath);
  }


  /**
   * Initializer.
   *
   * @param name username
   * @param password password for the user
   * @param taskid task identification
   * @param operation operation to invoke
   * @param cancelPath forward path when the cancel operation takes place
   * @return error code.<br>
   *         0 - no error<br>
   *         1 - error retrieving task data<br>
   *         2 - error retrieving reports' data<br>
   *         3 - error retrieving users' data
   *
   **/
  public int init(String name, String password, String taskid,
                  String operation, String cancelPath) {
    return init(name, password, TaskEditor.convertTaskId(taskid),
	    		TaskEditor.convertOperation(operation), cancelPath);
  }

 /**
  *
  * initializer.
  * The task and report data are only loaded while no recurrence is set;
  * the user list is always reloaded.
  *
  * @param name username
  * @param password password for the user
  * @param taskid task identification
  * @param operation operation to invoke
  * @param cancelPath forward path when the cancel operation takes place
  * @return error code.<br>
  *         0 - no error<br>
  *         1 - error retrieving task data<br>
  *         2 - error retrieving reports' data<br>
  *         3 - error retrieving users' data
  *
  **/
  public int init(String name, String password, int taskid,
		  int operation, String cancelPath) {

    this.buttonsDisabled = false;

    if(this.recurrence == null) {
      this.userName = name;
      this.userPassword = password;
      this.cancelPath = cancelPath;
      this.taskid = String.valueOf(taskid);
      this.operation = TaskEditor.operationAsString(operation);

      try {
        reports = new ReportsEditor(name, password);
        sectionsList = reports.getSections();
        databasesList = reports.getDatabases();
      }
      catch (EditorAdapterException ex) {
        return ERROR_REPORTS;
      }

      try {
        TaskEditor task = new TaskEditor(name, password, taskid, operation);
        if (operation == TaskEditor.ACTION_DELETE) return ERROR_OK;

        /* Load task data */
        loadTask(task);
      }
      catch (EditorAdapterException ex) {
        return ERROR_TASK;
      }
    }
    try {
        // the user list is always reloaded
        users = new EmailEditor(name, password);
        availableUsers = users.getUsers();
    }
    catch (EditorAdapterException ex) {
      return ERROR_USERS;
    }

    return ERROR_OK;
  }

  private void loadTask(TaskEditor task){
    /* Load task data */
    this.messageTitle = task.getTitle();
    this.messageBody = task.getBody();
    this.isPDFAvailable = task.isPDFAvailable();
    this.reportFormat = task.getReportFormat();
    this.showEmpty = task.getShowEmpty();
    this.startDateMonth = task.getStartDateMonth();
    this.startDateDay = task.getStartDateDay();
    this.startDateYear = task.getStartDateYear();
    this.runTimeHour = task.getRunTimeHour();
    this.runTimeMinute = task.getRunTimeMinute();
    this.recurrence = task.getRecurrence();
    this.dailyRecurrence = task.getDailyRecurrence();
    this.dailyRecurrenceDay = task.getDailyRecurrenceDay();
    this.weeklyRecurrenceWeek = task.getWeeklyRecurrenceWeek();
    this.weeklyRecurrenceDay = task.getWeeklyRecurrenceDay();
    this.monthlyRecurrenceDay = task.getMonthlyRecurrenceDay();
    this.monthlyRecurrenceMonth = task.getMonthlyRecurrenceMonth();

    this.excerptListId = task.getExcerptListId();
    this.excerptListName = task.getExcerptListName();
    this.excerptListDbName = task.getExcerptListDbName();
    this.excerptListDbSchedule = task.getExcerptListDbSchedule();

    this.distributionListNames = task.getDistributionListNames();
    if (this.distributionListNames == null){
      this.distributionListNames = new ArrayList();
    }
    this.distributionListEmails = task.getDistributionListEmails();
    if (this.distributionListEmails == null){
      this.distributionListEmails = new ArrayList();
    }
  }
  /**
    * method getter for messageTitle
    * Returns the messageTitle.
     * @return title of the message
     */
   public String getMessageTitle() {
       return messageTitle;
   }
  /**
    * method setter for messageTitle
    * Sets the messageTitle.
     * @param messageTitle The messageTitle to set
     */
   public void setMessageTitle(String messageTitle) {
       this.messageTitle = messageTitle;
   }

  /**
    * method getter for messageBody
    * Returns the messageBody.
     * @return body of the message
     */
   public String getMessageBody() {
       return messageBody;
   }

  /**
    * method setter for messageBody
    * Sets the messageBody.
     *
     * @param messageBody body of the message
     */
   public void setMessageBody(String messageBody) {
       this.messageBody = messageBody;
   }

   /**
   * method getter for the format to run
   * Returns true if the pdf format is available
    * @return boolean for the format available
    */
  public boolean getFormatPDFAvailable() {
      return isPDFAvailable;
  }

 /**
   * method setter for format available
   * Sets the pdf format available
    *
    * @param isPDFAvailable true if the pdf format is available
    */

  public void setFormatPDFAvailable(boolean isPDFAvailable) {
      this.isPDFAvailable = isPDFAvailable;
  }

 /**
   * method getter for the report format
   * Returns the reportFormat
    * @return the format to run
    */
  public String getReportFormat() {
      return reportFormat;
  }

 /**
   * method setter for the format to run
   * Sets the reportFormat.
    *
    * @param reportFormat the report format to run
    */

  public void setReportFormat(String reportFormat) {
      this.reportFormat = reportFormat;
  }

 /**
   * method getter for the distribution when the list is empty
   * Returns true if the distribution must be triggered even when
   * no excerpt have been found
    * @return the showEmpty
    */
  public boolean getShowEmpty() {
      return showEmpty;
  }

 /**
   * method setter for running even when no excerpt is found
   * Sets the showEmpty.
    *
    * @param showEmpty must the distribution run even when
    * no excerpts has been found?
    */

  public void setShowEmpty(boolean showEmpty) {
      this.showEmpty = showEmpty;
  }

 /**
   * method getter for the startDateMonth
   * Returns the startDateMonth.
    * @return the startDateMonth
    */
  public int getStartDateMonth() {
      return startDateMonth;
  }

 /**
   * method setter for the startDateMonth
   * Sets the startDateMonth.
    *
    * @param startDateMonth The startDateMonth to set
    */

  public void setStartDateMonth(int startDateMonth) {
      this.startDateMonth = startDateMonth;
  }

 /**
   * method getter for the startDateDay
   * Returns the startDateDay.
    * @return the startDateDay
    */
  public int getStartDateDay() {
      return startDateDay;
  }

 /**
   * method setter for the startDateDay
   * Sets the startDateDay.
    *
    * @param startDateDay The startDateDay to set
    */

  public void setStartDateDay(int startDateDay) {
      this.startDateDay = startDateDay;
  }

 /**
   * method getter for the startDateYear
   * Returns the startDateYear.
    * @return the startDateYear
    */
  public int getStartDateYear() {
      return startDateYear;
  }

 /**
   * method setter for the startDateYear
   * Sets the startDateYear.
    *
    * @param startDateYear The startDateYear to set
    */

  public void setStartDateYear(int startDateYear) {
      this.startDateYear = startDateYear;
  }

 /**
   * method getter for the runTimeHour
   * Returns the runTimeHour.
    * @return the runTimeHour
    */
  public int getRunTimeHour() {
      return runTimeHour;
  }

   /**
    * method setter for the runTimeHour
    * Sets the runTimeHour.
     *
     * @param runTimeHour The runTimeHour to set
     */

   public void setRunTimeHour(int runTimeHour) {
       this.runTimeHour = runTimeHour;
   }

 /**
   * method getter for runTimeMinute
   * Returns the runTimeMinute.
    * @return the runTimeMinute
    */
  public int getRunTimeMinute() {
      return runTimeMinute;
  }

 /**
   * method setter for the runTimeMinute
   * Sets the runTimeMinute.
    *
    * @param runTimeMinute The runTimeMinute to set
    */

  public void setRunTimeMinute(int runTimeMinute) {
      this.runTimeMinute = runTimeMinute;
  }

 /**
   * method getter for the frequency
   * Returns the recurrence.
    * @return the recurrence
    */
  public String getRecurrence() {
      return recurrence;
  }

 /**
   * method setter for the recurrence
   * Sets the recurrence.
    *
    * @param recurrence The recurrence to set
    */

  public void setRecurrence(String recurrence) {
      this.recurrence = recurrence;
  }

 /**
   * method getter for the Daily frequency
   * Returns the dailyRecurrence.
    * @return the dailyRecurrence
    */
  public String getDailyRecurrence() {
      return dailyRecurrence;
  }

 /**
   * method setter for the Daily recurrence
   * Sets the dailyRecurrence.
    *
    * @param dailyRecurrence The dailyRecurrence to set
    */

  public void setDailyRecurrence(String dailyRecurrence) {
      this.dailyRecurrence = dailyRecurrence;
  }

 /**
   * method getter for the Daily frequency
   * Returns the dailyRecurrenceDay.
    * @return the dailyRecurrenceDay
    */
  public int getDailyRecurrenceDay() {
      return dailyRecurrenceDay;
  }

 /**
   * method setter for the Daily recurrence
   * Sets the dailyRecurrenceDay.
    *
    * @param dailyRecurrenceDay The dailyRecurrenceDay to set
    */

  public void setDailyRecurrenceDay(int dailyRecurrenceDay) {
      this.dailyRecurrenceDay = dailyRecurrenceDay;
  }

 /**
   * method getter for the Weekly recurrenceWeek
   * Returns the weeklyRecurrenceWeek.
    * @return the weeklyRecurrenceWeek
    */
  public int getWeeklyRecurrenceWeek() {
      return weeklyRecurrenceWeek;
  }

 /**
   * method setter for the weekly recurrence week
   * Sets the weeklyRecurrenceWeek.
    *
    * @param weeklyRecurrenceWeek The weeklyRecurrenceWeek to set
    */

  public void setWeeklyRecurrenceWeek(int weeklyRecurrenceWeek) {
      this.weeklyRecurrenceWeek = weeklyRecurrenceWeek;
  }

 /**
   * method getter for the Weekly recurrence Day
   * Returns the weeklyRecurrenceDay.
    * @return the weeklyRecurrenceDay
    */
  public boolean[] getWeeklyRecurrenceDay() {
      return weeklyRecurrenceDay;
  }

 /**
   * method setter for the Weekly recurrence
   * Sets the weeklyRecurrenceDay.
    *
    * @param weeklyRecurrenceDay The weeklyRecurrenceDay to set
    */

  public void setWeeklyRecurrenceDay(boolean[] weeklyRecurrenceDay) {
      this.weeklyRecurrenceDay = weeklyRecurrenceDay;
  }

 /**
   * method getter for the Weekly recurrence Day1
   * Returns the weeklyRecurrenceDay1.
    * @return the weeklyRecurrenceDay1
    */
  public boolean getWeeklyRecurrenceDay1() {
      return this.weeklyRecurrenceDay[SUNDAY];
  }

 /**
   * method setter for the Weekly recurrence
   * Sets the weeklyRecurrenceDay1
    *
    * @param day
    */

  public void setWeeklyRecurrenceDay1(boolean day) {
      this.weeklyRecurrenceDay[SUNDAY] = day;
  }

 /**
    * method getter for the Weekly recurrence Day2
    * Returns the weeklyRecurrenceDay2.
     * @return the weeklyRecurrenceDay2
     */
   public boolean getWeeklyRecurrenceDay2() {
       return this.weeklyRecurrenceDay[MONDAY];
   }

  /**
    * method setter for the Weekly recurrence
    * Sets the weeklyRecurrenceDay2
     *
     * @param day
     */

   public void setWeeklyRecurrenceDay2(boolean day) {
       this.weeklyRecurrenceDay[MONDAY] = day;
   }

   /**
    * method getter for the Weekly recurrence Day3
    * Returns the weeklyRecurrenceDay3.
     * @return the weeklyRecurrenceDay3
     */
   public boolean getWeeklyRecurrenceDay3() {
       return this.weeklyRecurrenceDay[TUESDAY];
   }

  /**
    * method setter for the Weekly recurrence
    * Sets the weeklyRecurrenceDay3
     *
     * @param day
     */

   public void setWeeklyRecurrenceDay3(boolean day) {
       this.weeklyRecurrenceDay[TUESDAY] = day;
   }

   /**
    * method getter for the Weekly recurrence Day4
    * Returns the weeklyRecurrenceDay4.
     * @return the weeklyRecurrenceDay4
     */
   public boolean getWeeklyRecurrenceDay4() {
       return this.weeklyRecurrenceDay[WEDNESDAY];
   }

  /**
    * method setter for the Weekly recurrence
    * Sets the weeklyRecurrenceDay4
     *
     * @param day
     */

   public void setWeeklyRecurrenceDay4(boolean day) {
       this.weeklyRecurrenceDay[WEDNESDAY] = day;
   }

   /**
    * method getter for the Weekly recurrence Day5
    * Returns the weeklyRecurrenceDay5.
     * @return the weeklyRecurrenceDay5
     */
   public boolean getWeeklyRecurrenceDay5() {
       return this.weeklyRecurrenceDay[THURSDAY];
   }

  /**
    * method setter for the Weekly recurrence
    * Sets the weeklyRecurrenceDay5
     *
     * @param day
     */

   public void setWeeklyRecurrenceDay5(boolean day) {
       this.weeklyRecurrenceDay[THURSDAY] = day;
   }

   /**
    * method getter for the Weekly recurrence Day6
    * Returns the weeklyRecurrenceDay6.
     * @return the weeklyRecurrenceDay6
     */
   public boolean getWeeklyRecurrenceDay6() {
       return this.weeklyRecurrenceDay[FRIDAY];
   }

  /**
    * method setter for the Weekly recurrence
    * Sets the weeklyRecurrenceDay6
     *
     * @param day
     */

   public void setWeeklyRecurrenceDay6(boolean day) {
       this.weeklyRecurrenceDay[FRIDAY] = day;
   }

   /**
    * method getter for the Weekly recurrence Day7
    * Returns the weeklyRecurrenceDay7.
     * @return the weeklyRecurrenceDay7
     */
   public boolean getWeeklyRecurrenceDay7() {
       return this.weeklyRecurrenceDay[SATURDAY];
   }

  /**
    * method setter for the Weekly recurrence
    * Sets the weeklyRecurrenceDay7
     *
     * @param day
     */

   public void setWeeklyRecurrenceDay7(boolean day) {
       this.weeklyRecurrenceDay[SATURDAY] = day;
   }

 /**
   * method getter for the Monthly recurrence Day
   * Returns the monthlyRecurrenceDay.
    * @return the monthlyRecurrenceDay
    */
  public int getMonthlyRecurrenceDay() {
      return this.monthlyRecurrenceDay;
  }

 /**
   * method setter for the Monthly recurrence day
   * Sets the monthlyRecurrenceDay.
    *
    * @param day
    */
  public void setMonthlyRecurrenceDay(int day) {
      this.monthlyRecurrenceDay = day;
  }

 /**
   * method getter for the Monthly recurrence Month
   * Returns the monthlyRecurrenceMonth.
    * @return the monthlyRecurrenceMonth
    */
  public int getMonthlyRecurrenceMonth() {
      return monthlyRecurrenceMonth;
  }

 /**
     * method setter for the Monthly recurrence Month
     * Sets the monthlyRecurrenceMonth.
      *
      * @param monthlyRecurrenceMonth
      */

   public void setMonthlyRecurrenceMonth(int monthlyRecurrenceMonth) {
       this.monthlyRecurrenceMonth = monthlyRecurrenceMonth;
   }

    /**
    * method getter for the section list.
    * Returns the sectionsList.
     * @return the sectionsList
     */
   public Map getSectionsList() {
       return sectionsList;
   }

   /**
    * method setter for the section list.
    * The array is ignored.
     * @param sections ignored parameter
     */
   public void setSectionsList(String[] sections) {
   }

   /**
    * method getter for the database list.
    * Returns the databasesList.
     * @return the databasesList
     */
   public Map getDatabasesList() {
       return databasesList;
   }

   /**
    * method setter for the database list.
    * The array is ignored.
     * @param databases ignored parameter
     */
   public void setDatabasesList(String[] databases) {
   }

  /**
     * method getter for an Id of the excerpt in the list.
     *
     * @param position of the excerpt in the list
     * @return Id of the excerpt in the list
     */
  public String getExcerptListId(int position) {
    try {
      return (String) excerptListId.get(position);
    } catch (IndexOutOfBoundsException ex) {
      return EMPTY_STRING;
    }
  }

  /**
     * method getter for the Id of all the excerpts in the list.
     *
     * @return list with the Id
     */
  public List getExcerptListIds() {
    return excerptListId;
  }

  /**
     * setter for an Id of the excerpt in the list.
     *
    * @param position of the excerpt in the list.
    * @param id of the excerpt
    */
  public void setExcerptListId(int position, String id) {
    int size = excerptListId.size();
    if (position >= size) {
      for (int i=0; i<=(position-size); i++) {
        excerptListId.add(EMPTY_STRING);
      }
    }
    excerptListId.set(position, id);
  }

   /**
     * method getter for a name of the excerpt in the list.
     *
     * @param position of the excerpt in the list
     * @return name of the excerpt in the list
     */
  public String getExcerptListName(int position) {
    try {
      return (String) excerptListName.get(position);
    } catch (IndexOutOfBoundsException ex) {
      return EMPTY_STRING;
    }
  }

  /**
     * method getter for the names of all the excerpts in the list.
     *
     * @return list with the names
     */
  public List getExcerptListNames() {
    return excerptListName;
  }

  /**
     * setter for a name of the excerpt in the list.
     *
    * @param position of the excerpt in the list.
    * @param id name of the excerpt
    */
  public void setExcerptListName(int position, String id) {
    int size = excerptListName.size();
    if (position >= size) {
      for (int i=0; i<=(position-size); i++) {
        excerptListName.add(EMPTY_STRING);
      }
    }
    excerptListName.set(position, id);
  }

   /**
     * method getter for a database name of the excerpt in the list.
     *
     * @param position of the excerpt in the list
     * @return database name of the excerpt in the list
     */
  public String getExcerptListDbName(int position) {
    try {
      return (String) excerptListDbName.get(position);
    } catch (IndexOutOfBoundsException ex) {
      return EMPTY_STRING;
    }
  }

  /**
     * method getter for the database names of all the excerpts in the list.
     *
     * @return list with the database names
     */
  public List getExcerptListDbNames() {
    return excerptListDbName;
  }

  /**
     * setter for a database name of the excerpt in the list.
     *
    * @param position of the excerpt in the list.
    * @param id database name of the excerpt
    */
  public void setExcerptListDbName(int position, String id) {
    int size = excerptListDbName.size();
    if (position >= size) {
      for (int i=0; i<=(position-size); i++) {
        excerptListDbName.add(EMPTY_STRING);
      }
    }
    excerptListDbName.set(position, id);
  }

   /**
     * method getter for a database schedule of the excerpt in the list.
     *
     * @param position of the excerpt in the list
     * @return database schedule of the excerpt in the list
     */
  public String getExcerptListDbSchedule(int position) {
    try {
      return (String) excerptListDbSchedule.get(position);
    } catch (IndexOutOfBoundsException ex) {
      return EMPTY_STRING;
    }
  }

  /**
     * method getter for the database schedules of all the excerpts in the list.
     *
     * @return list with the database schedules
     */
  public List getExcerptListDbSchedules() {
    return excerptListDbSchedule;
  }

  /**
     * setter for a database schedule of the excerpt in the list.
     *
    * @param position of the excerpt in the list.
    * @param id database schedule of the excerpt
    */
  public void setExcerptListDbSchedule(int position, String id) {
    int size = excerptListDbSchedule.size();
    if (position >= size) {
      for (int i=0; i<=(position-size); i++) {
        excerptListDbSchedule.add(EMPTY_STRING);
      }
    }
    excerptListDbSchedule.set(position, id);
  }

    /**
     * method getter for the total size of the excerpt List.
     * Returns the excerptsListSize.
     * @return the excerptsListSize
     */
   public int getExcerptListSize() {
       if (excerptListId != null) return excerptListId.size();
       return 0;
   }

   /**
     * method setter for the total size of the excerpt List.
     * The value is ignored.
      * @param excerptListSize ignored parameter
      */
    public void setExcerptListSize(int excerptListSize) {
    }

    /**
     * method getter for a name of the distribution in the list.
     *
     * @param position of the distribution in the list
     * @return name of the distribution in the list
     */
    public String getDistributionListName(int position) {
      try {
        return (String) distributionListNames.get(position);
      } catch (IndexOutOfBoundsException ex) {
        return EMPTY_STRING;
      }
    }

  /**
     * method getter for the name of all the distribution in the list.
     *
     * @return list with the names of the distributions
     */
    public List getDistributionListNames() {
      return distributionListNames;
    }

  /**
     * setter for a name of the distribution in the list.
     *
     * @param position of the distribution in the list.
     * @param name of the distribution
     */
    public void setDistributionListName(int position, String name) {
      int size = distributionListNames.size();
      if (position >= size) {
        for (int i=0; i<=(position-size); i++) {
          distributionListNames.add(EMPTY_STRING);
        }
      }
      distributionListNames.set(position, name);
    }

    /**
     * method getter for an email of the distribution in the list.
     *
     * @param position of the distribution in the list
     * @return email of the distribution in the list
     */
    public String getDistributionListEmail(int position) {
      try {
        return (String) distributionListEmails.get(position);
      } catch (IndexOutOfBoundsException ex) {
        return EMPTY_STRING;
      }
    }

   /**
     * method getter for the email of all the distribution in the list.
     *
     * @return list with the email of the distributions
     */
    public List getDistributionListEmails() {
      return distributionListEmails;
    }

    /**
     * setter for an email of the distribution in the list.
     *
     * @param position of the distribution in the list.
     * @param email of the distribution in the list
     */
    public void setDistributionListEmail(int position, String email) {
      int size = distributionListEmails.size();
      if (position >= size) {
        for (int i=0; i<=(position-size); i++) {
          distributionListEmails.add(EMPTY_STRING);
        }
      }
      distributionListEmails.set(position, email);
    }

    /**
     * method getter for the total size of the distribution List.
     * Returns the distributionsListSize.
     * @return the distributionListSize
     */
   public int getDistributionListSize() {
      if (distributionListNames != null) return distributionListNames.size();
      return 0;
   }

   /**
     * method setter for the total size of the distribution List.
     * The value is ignored.
      * @param distributionListSize ignored parameter
      */
    public void setDistributionListSize(int distributionListSize) {
    }

  /**
     * method getter for the user list.
     *
     * @return map with the available users
     */
  public Map getUserList() {
    return availableUsers;
  }

  /**
    * method setter for the user list.
    * The array is ignored.
     * @param userList ignored parameter
     */
   public void setUserList(String[] userList) {
   }

   /**
     * method getter for the extra prefs section.
     * Returns the extraSectionState.
     * @return the extraSectionState
     */
   public String getExtraSectionState() {
       return extraSectionState;
   }

   /**
     * method setter for extra prefs section.
     * Sets the extraSectionState.
      * @param extraSectionState the extraSectionState to set
      */
    public void setExtraSectionState(String extraSectionState) {
        this.extraSectionState = extraSectionState;
    }

    /**
     * method getter for the help section.
     * Returns the helpSectionState.
     * @return the helpSectionState
     */
   public String getHelpSectionState() {
       return helpSectionState;
   }

   /**
     * method setter for the help section.
     * Sets the helpSectionState.
      * @param helpSectionState the helpSectionState to set
      */
    public void setHelpSectionState(String helpSectionState) {
        this.helpSectionState = helpSectionState;
    }

    /**
     * method getter for the support section.
     * Returns the supportSectionState.
     * @return the supportSectionState
     */
   public String getSupportSectionState() {
       return supportSectionState;
   }

   /**
     * method setter for the support section.
     * Sets the supportSectionState.
      * @param supportSectionState the supportSectionState to set
      */
    public void setSupportSectionState(String supportSectionState) {
        this.supportSectionState = supportSectionState;
    }

   /**
     * method getter for general prefs section.
     * Returns the generalSectionState.
     * @return the generalSectionState
     */
   public String getGeneralSectionState() {
       return generalSectionState;
   }


   /**
     * method setter for general prefs section.
     * Sets the  generalSectionState
      * @param generalSectionState the generalSectionState to set
      */
    public void setGeneralSectionState(String generalSectionState) {
        this.generalSectionState = generalSectionState;
    }

    /**
      * method getter for reports and sections prefs section.
      * Returns the reportsSectionState.
      * @return the reportsSectionState
      */
    public String getReportsSectionState() {
        return reportsSectionState;
    }

    /**
      * method setter for reports prefs section.
      * Sets the  reportsSectionState
       * @param reportsSectionState the reportsSectionState to set
       */
     public void setReportsSectionState(String reportsSectionState) {
         this.reportsSectionState = reportsSectionState;
     }

     /**
       * method getter for addressees prefs section.
       * Returns the addresseesSectionState.
       * @return the addresseesSectionState
       */
     public String getAddresseesSectionState() {
         return addresseesSectionState;
     }

     /**
       * method setter for addressees prefs section.
       * Sets the  addresseesSectionState
        * @param addresseesSectionState the addresseesSectionState to set
        */
      public void setAddresseesSectionState(String addresseesSectionState) {
          this.addresseesSectionState = addresseesSectionState;
      }

      /**
        * method getter for scheduling prefs section.
        * Returns the schedulingSectionState.
        * @return the schedulingSectionState
        */
      public String getSchedulingSectionState() {
          return schedulingSectionState;
      }

      /**
        * method setter for scheduling prefs section.
        * Sets the  schedulingSectionState
         * @param schedulingSectionState the schedulingSectionState to set
         */
       public void setSchedulingSectionState(String schedulingSectionState) {
           this.schedulingSectionState = schedulingSectionState;
       }

       /**
        * method getter for the email addresses prefs section.
        * Returns the emailSectionState.
        * @return the emailSectionState
        */
       public String getEmailSectionState() {
           return emailSectionState;
       }

    /**
        * method setter for the email address prefs section.
        * Sets the  emailSectionState
         * @param emailSectionState the emailSectionState to set
         */
       public void setEmailSectionState(String emailSectionState) {
           this.emailSectionState = emailSectionState;
       }

    /**
     * method getter for the operation value.
     * Returns the operation.
     * @return the operation
     */
    public String getOperation() {
       return operation;
    }

    /**
      * method setter for the operation value.
      * Sets the operation.
      * @param operation the operation to set
      */
    public void setOperation(String operation) {
       this.operation = operation;
    }

    /**
     * method getter for the task identication.
     * Returns the taskid.
     * @return the taskid
     */
    public String getTaskid() {
       return taskid;
    }

    /**
      * method setter for the task identification.
      * Sets the taskid.
      * @param taskid the taskid to set
      */
    public void setTaskid(String taskid) {
       this.taskid = taskid;
    }

    /**
     * method getter for the cancel path.
     * Returns the cancelPath.
     * @return the cancelPath
     */
    public String getCancelPath() {
       return cancelPath;
    }

    /**
      * method setter for the cancel path.
      * Sets the cancelPath.
      * @param cancelPath the cancelPath to set
      */
    public void setCancelPath(String cancelPath) {
       this.cancelPath = cancelPath;
    }

    /**
     * method getter for buttons disabled.
     * Returns the buttonsDisabled.
     * @return the buttonsDisabled
     */
    public boolean getButtonsDisabled() {
       return buttonsDisabled;
    }

    /**
      * method setter for buttons disabled.
      * Sets the buttonsDisabled.
      * @param buttonsDisabled the buttonsDisabled to set
      */
    public void setButtonsDisabled(boolean buttonsDisabled) {
       this.buttonsDisabled = buttonsDisabled;
    }
}
