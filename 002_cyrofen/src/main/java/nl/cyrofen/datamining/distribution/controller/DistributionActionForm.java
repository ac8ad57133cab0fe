/*
 * Holds the mail sender settings, the user name and address lists and the task list that the
 * distribution pages edit. Construction fills the sender fields with bundle defaults; init then
 * loads the stored mail settings and the sorted user list once per form instance, and reloads the
 * sorted task list on every call. The page edits the parallel usernames and useremails lists
 * through indexed setters, and save writes the sender fields and the edited addresses back through
 * a newly built adapter. Tasks reach the page wrapped as DisplayTask objects.
 */
package nl.cyrofen.datamining.distribution.controller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import nl.cyrofen.datamining.excerptcore.DistributionEditorAdapter;
import nl.cyrofen.datamining.excerptcore.DistributionTask;
import nl.cyrofen.datamining.excerptcore.EaMailSettings;
import nl.cyrofen.datamining.excerptcore.EditorAdapterException;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreDbCredentials;
import nl.cyrofen.datamining.excerptcore.MailHostSettings;
import nl.cyrofen.datamining.excerptcore.User;
import nl.cyrofen.datamining.excerptcore.impl.DistributionEditorAdapterImpl;
import nl.cyrofen.datamining.excerptcore.impl.ExcerptCoreImpl;

import org.apache.struts.validator.ValidatorForm;

/**
 * Form to handle actions on email settings
 *
 */
public class DistributionActionForm extends ValidatorForm
{

  /**
   * Prefix for the bundle keys of the sender defaults; for example, fromName defaults to the entry
   * distribution.edit.main.sender.fromname.default.
   */
  private static final String FORM = "distribution.edit.main.sender.";

  private String fromName;
  private String fromAddress;
  private String replyToAddress;
  private String mailHost;
  private String notifyAddress;
  /**
   * Host settings from the last successful load in init; save reads fresh ones and does not use
   * this field.
   */
  private MailHostSettings hostset;
  private List   tasks;
  private List   users;
  /**
   * usernames and useremails are parallel lists: the address at index i belongs to the name at
   * index i.
   */
  private List   usernames;
  private List   useremails;
  private String cancelPath;

  public DistributionActionForm()
  {
    super();
    fromName  = getString(FORM + "fromname.default");
    fromAddress = getString(FORM + "fromaddress.default");
    replyToAddress = getString(FORM + "replytoaddress.default");
    mailHost = getString(FORM + "mailhost.default");
    notifyAddress = getString(FORM + "notifyaddress.default");
    tasks = new ArrayList();
    users = new ArrayList();
    usernames = new ArrayList();
    useremails = new ArrayList();
  }

  /**
   * get initial values
   */
  public void init(String user, String pwd, String cancel_trgt)
  {
    List        l_users;
    EaMailSettings settings = null;

    DistributionEditorAdapter adapter = getAdapter(user, pwd);

    // Mail settings and users load only while usernames is empty, so on a reused form later init
    // calls keep the page's edits and only refresh the tasks.
    if (usernames.size() == 0)
    {
      settings = getSettings(user, pwd);
      if (null != settings)
      {
        hostset = settings.getHostSettings();

        fromName = hostset.getFromName();
        fromAddress = hostset.getFromAddress();
        replyToAddress = hostset.getReplyToAddress();
        mailHost = hostset.getMailHost();
        notifyAddress = settings.getNotificationAddress();
      }

      // Defaults come back only when fromAddress or mailHost is still null; if both are set, an
      // empty fromName or replyToAddress is kept as it is.
      if ((null == fromAddress) || (null == mailHost))
      {
        if ((null == fromName) || ("".equals(fromName)))
          fromName = getString(FORM + "fromname.default");
        if ((null == fromAddress) || ("".equals(fromAddress)))
          fromAddress = getString(FORM + "fromaddress.default");
        if ((null == replyToAddress) || ("".equals(replyToAddress)))
          replyToAddress = getString(FORM + "replytoaddress.default");
        if ((null == mailHost) || ("".equals(mailHost)))
          mailHost = getString(FORM + "mailhost.default");
      }

      try {
        users = new ArrayList(adapter.getAvailableUsers());
        // Users are sorted by name before the name and address lists are filled, so index i in all
        // three lists refers to the same user.
        Collections.sort(users, new Comparator(){
          public int compare(Object first,Object second)
          {
            User    user0 = (User)first;
            User    user1 = (User)second;
            return user0.getName().compareTo(user1.getName());
          }
        });
        for (int i = 0; i < users.size(); i++)
        {
          usernames.add(((User)users.get(i)).getName());
          useremails.add(((User)users.get(i)).getAddress());
        }
      } catch (EditorAdapterException e) {
        // A failed user lookup leaves users empty instead of failing init, and the task list below
        // still loads.
        users = new ArrayList();
      }

    }

    try
    {
      l_users = new ArrayList(adapter.getAllTasks());
      Collections.sort(l_users, new Comparator(){
              public int compare(Object first,Object second)
              {
                DistributionTask    task0 = (DistributionTask)first;
                DistributionTask    task1 = (DistributionTask)second;
                return task0.getTitle().compareTo(task1.getTitle());
              }
      });
      // tasks is replaced only after the sort succeeds; on failure it becomes an empty list, so
      // getTaskListSize reports zero.
      tasks = l_users;
    } catch (EditorAdapterException e) {
      tasks = new ArrayList();
    }
    cancelPath = cancel_trgt;
  }

  /**
   * stores values
   */
  public void save(String user, String pwd) throws EditorAdapterException
  {
    // Any EditorAdapterException from reading or saving goes to the caller unchanged.
    EaMailSettings settings = getAdapter(user, pwd).getEmailSettings();
    MailHostSettings hostset = settings.getHostSettings();

    hostset.setFromAddress(getFromAddress());
    hostset.setFromName(getFromName());
    hostset.setMailHost(getMailHost());
    hostset.setReplyToAddress(getReplyToAddress());
    settings.setHostSettings(hostset);
    settings.setNotificationAddress(getNotifyAddress());
    DistributionEditorAdapter adapter = getAdapter(user, pwd);
    users = new ArrayList(adapter.getAvailableUsers());
    // Each user from the adapter is matched by exact name against usernames; on the first match it
    // takes the address at the same index of useremails, and unmatched users keep the address the
    // adapter returned.
    for (Iterator i = users.iterator(); i.hasNext();)
    {
      User user1 = (User)i.next();
      for (int j = 0; j < usernames.size(); j++)
      {
        if (((String)usernames.get(j)).compareTo(user1.getName()) == 0)
        {
          user1.setAddress((String)useremails.get(j));
          break;
        }
      }
    }
    // Sends the mail settings and the full adapter user list in one call; users now holds that
    // list, which getUsers returns.
    adapter.saveGlobal(settings, users);
  }

  private EaMailSettings getSettings(String user, String pwd)
  {
    DistributionEditorAdapter adapter = getAdapter(user, pwd);
    EaMailSettings settings = null;
    try {
      settings = adapter.getEmailSettings();
    } catch (EditorAdapterException e) {
      // A failure is only printed, and null is returned so init keeps the current sender values.
      e.printStackTrace();
    }
    return settings;
  }

  private DistributionEditorAdapter getAdapter(String user, String pwd)
  {
    // Every call builds a new credentials, core and adapter chain from the given user and
    // password; nothing is kept between calls.
    ExcerptCoreDbCredentials credentials = new ExcerptCoreDbCredentials( "", user, pwd );
    ExcerptCoreImpl coreimpl = new ExcerptCoreImpl( credentials );
    return new DistributionEditorAdapterImpl( coreimpl );
  }

  /**
   * get string from resource bundle.  If the key cannot be found
   * the key is represented as !key!
   * @param key to be resolved
   * @return resource
   */
  private static final ResourceBundle  RESOURCE_BUNDLE = java.util.ResourceBundle.getBundle("ApplicationResources");

  /**
   * The bundle is shared by all forms and loaded once with the class, for the default locale.
   */
  public static String getString(String key)
  {
    try
    {
      return RESOURCE_BUNDLE.getString(key);
    }
    catch (MissingResourceException mre)
    {
      return (new StringBuffer()).append('!').append(key).append('!').toString();
    }
  }


  /**
  * @return the fromAddress
  */
  public final String getFromAddress()
  {
    return fromAddress;
  }

  /**
  * @param payload to set
  */
  public final void setFromAddress(String payload)
  {
    fromAddress = payload;
  }

  /**
  * @return the fromName
  */
  public final String getFromName()
  {
    return fromName;
  }

  /**
  * @param payload to set
  */
  public final void setFromName(String payload)
  {
    fromName = payload;
  }

  /**
  * @return the mailHost
  */
  public final String getMailHost()
  {
    return mailHost;
  }

  /**
  * @param payload to set
  */
  public final void setMailHost(String payload)
  {
    mailHost = payload;
  }

  /**
  * @return the notifyAddress
  */
  public final String getNotifyAddress()
  {
    return notifyAddress;
  }

  /**
  * @param payload to set
  */
  public final void setNotifyAddress(String payload)
  {
    notifyAddress = payload;
  }

  /**
  * @return the replyAddress
  */
  public final String getReplyToAddress()
  {
    return replyToAddress;
  }

  /**
  * @param payload to set
  */
  public final void setReplyToAddress(String payload)
  {
    replyToAddress = payload;
  }

  public int getTaskListSize()
  {
    return(tasks.size());
  }

  /**
   * An index out of range gives an empty title instead of an exception; getTaskId gives -1 in the
   * same case.
   */
  public String getTaskName(int id)
  {
    if (id < 0 || id >= tasks.size())
      return("");
    return(((DistributionTask)tasks.get(id)).getTitle());
  }

  public int getTaskId(int id)
  {
    if (id < 0 || id >= tasks.size())
      return(-1);
    return(((DistributionTask)tasks.get(id)).getId());
  }

  public int getUserListSize()
  {
    return(usernames.size());
  }

  public List getUsers()
  {
    return(users);
  }

  public List getTasks()
  {
    // Builds a new list of DisplayTask wrappers on each call, each using the default locale's
    // bundle, in the title order set by init.
    return wrappedTasks(tasks);
  }

  private List wrappedTasks(List list)
  {
    List result = new ArrayList();
    for (Iterator list_it = list.iterator(); list_it.hasNext();)
    {
      result.add(new DisplayTask((DistributionTask)list_it.next()));
    }
    return result;
  }

  public String getUserName(int id)
  {
    if (id < 0 || id >= usernames.size())
      return("");
    return((String)usernames.get(id));
  }

  /**
   * Pads the list with empty strings until id is a valid index, then sets it. For example, with
   * size 2 and id 4 the loop adds 3 entries, the size becomes 5 and index 4 is set. A negative id
   * fails in List.set.
   */
  private void setValue(List vector, int id, String value)
  {
    int numelements = vector.size();
    if (id >= numelements)
    {
      for (int i = 0; i <= (id - numelements); i++)
      {
        vector.add("");
      }
    }
    vector.set(id, value);
  }

  public void setUserName(int id, String value)
  {
    setValue(usernames, id, value);
  }

  public String getUserEmail(int id)
  {
    if (id < 0 || id >= useremails.size())
      return("");
    return((String)useremails.get(id));
  }

  public void setUserEmail(int id, String value)
  {
    setValue(useremails, id, value);
  }

  public List getUserEmails()
  {
    return(useremails);
  }

  public String getCancelPath()
  {
    // Holds the cancel target in the word-encoded form made by DistributionAction;
    // DistributionCancelAction turns it back into a path.
    return cancelPath;
  }

  public void setCancelPath(String payload)
  {
    cancelPath = payload;
  }
}
