/*
 * Applet that drives a multi-step grouping wizard: it keeps one GroupWizardData shared with its
 * panels, fetches data from a servlet through the inherited connection methods, and swaps panels
 * in a single-cell content pane. init reads the servlet URL and host from applet parameters, sets
 * UI defaults, loads the ungrouped item lists and then shows the overview. The goStep methods
 * store the wizard type or name in the shared data before building the next panel, and goBack
 * returns to an earlier one. Browser interaction such as form submission and alerts runs through
 * JSObject.
 */
package nl.cyrofen.datamining.gwapplet;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import netscape.javascript.JSObject;

import nl.cyrofen.datamining.applets.AppletID;
import nl.cyrofen.datamining.session.gw.Data;

public class GroupWizardApplet extends ConnectionApplet implements ExchangeData
{
  //APPLET SPECIFIC
  final Container contentPane = getContentPane();
  OverviewPanel overviewPanel;
  EditPanel editPanel;
  EditNamedPanel editNamedPanel;
  SelectStarterFilePanel fileListPanel;
  GroupWizardData data = new GroupWizardData();
  String strURLToServlet=null;
  /**
   * Order matters: WhereAll must come after Where, FromWhere and WhereTo, because loadEmptyUngroup
   * stores the merged list of those three under it.
   */
  String[] groupNames = { "What", "Who", "OnWhat", "When", "Where", "FromWhere", "WhereTo", "WhereAll" };
  public String strHostname = "";

  public void init()
  {
    AppletID.showAppletId("GrpWiz: ",CrmCat.getProperties());
    strURLToServlet = getParameter("URL2IVIEW");    
    System.out.println("URLToServlet: " + strURLToServlet);
	  strHostname = getParameter("hostname");
	  System.out.println("hostname: " + strHostname);

    try
    {
       // Default look and feel
       UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
       SwingUtilities.updateComponentTreeUI(this);

       // These defaults are set before any wizard panel is created, so the panels built afterwards
       // pick them up.
       UIManager.put("Panel.background", GroupAppletProperties.getColor(GroupAppletProperties.COLOR_PANEL_BG));
       UIManager.put("Button.background", GroupAppletProperties.getColor(GroupAppletProperties.COLOR_BUTTON_BG));
       UIManager.put("Button.foreground", GroupAppletProperties.getColor(GroupAppletProperties.COLOR_BUTTON_FG));
       UIManager.put("Button.font", GroupAppletProperties.FONT_CONSUL_BUTTON);
     }
     catch (Exception e)
     {
       System.err.println("ERROR: ");
       e.printStackTrace();
     }

     loadEmptyUngroup();

     //APPLET SPECIFIC
     overviewPanel = new OverviewPanel(this);
     contentPane.setLayout(new GridLayout(1,1));
     setBackground(GroupAppletProperties.getColor(GroupAppletProperties.COLOR_PANEL_BG));
     contentPane.add(overviewPanel);
     overviewPanel.showNumbers();
  }

  public boolean setConnection()
  {
    System.out.println("strURLToServlet=" + strURLToServlet);
    return setConnection(strURLToServlet);
  }

  /**
   * Replaces the first character of strURL with '&' and appends the result to the servlet URL,
   * which therefore already carries a query; e.g. "?function=x" becomes strURLToServlet +
   * "&function=x". The int only selects this overload.
   */
  public boolean setConnection(String strURL,int i)
  {
    strURL = "&" + strURL.substring(1,strURL.length());
    System.out.println("strURLToServlet=" + strURLToServlet + strURL);
    return setConnection(strURLToServlet + strURL);
  }

  /**
   * Asks the servlet for the ungrouped items of each group type and stores each list in the shared
   * Data, using an empty Vector when the reply is null. The Where, FromWhere and WhereTo lists are
   * merged along the way and stored under WhereAll without a server call. Each setData call also
   * marks the data as changed.
   */
  public void loadEmptyUngroup()
  {
   System.out.println("GroupWizardApplet::loadEmptyUngroup");
   Object        objTMP = null;
   Vector        vTMP   = null;
   Data          dData  = null;
   List          vWhere = new Vector();

   for (int i =0; i<groupNames.length; i++)
   {
     vTMP = new Vector();
     if (!groupNames[i].equals("WhereAll"))
     {
       setConnection("?function=getInGroupLimited&grouptype=" + groupNames[i],1);
       objTMP = getObject("");
       dData = data.getData();
       vTMP = (Vector)objTMP;
       if (vTMP==null) vTMP = new Vector();
       dData.htUngroupedList.put(groupNames[i],vTMP);
       data.setData(dData);

       if (groupNames[i].equals("Where") || groupNames[i].equals("FromWhere") || groupNames[i].equals("WhereTo")) vWhere = GWAppletUtils.mergeVectors(vWhere,vTMP);

     }
     else
     {
       dData = data.getData();
       dData.htUngroupedList.put(groupNames[i],vWhere);
       data.setData(dData);
     }
   }

  }

//APPLET SPECIFIC
  public void setGroupWizardData(GroupWizardData _data)
  {
    this.data = _data;
  }

//APPLET SPECIFIC
  public GroupWizardData getGroupWizardData()
  {
    return this.data;
  }

  public void getFile(String _file)
  {
	// The form action is the servlet URL with its query cut off, so strURLToServlet must contain
	// '?'.
	String url = strURLToServlet.substring(0,strURLToServlet.indexOf("?",0));
    script("document.forms[0].action='" + escapeJsString(url) + "';"
          + "document.forms[0].file.value='" + escapeJsString(_file) + "';"
          + "document.forms[0].submit();");
  }

  /**
   * Escapes text for a single-quoted JavaScript literal, including the Unicode line and paragraph
   * separators that would otherwise end the line; a null input becomes the text "null".
   */
  private static String escapeJsString(String s)
  {
    return String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
        .replace("\n", "\\n").replace("\r", "\\r").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
  }

  public String getHostName()
  {
    return strHostname;
  }

  //APPLET SPECIFIC
  public void jsAlert(String message)
  {
    (new Alert(this,message,this)).setName("GW alertThread #"+Math.round(Math.random()*10000));
  }

  //APPLET SPECIFIC
  public void script(String _script)
  {
    JSObject win = JSObject.getWindow(this);
    win.eval(_script);
  }

  //APPLET SPECIFIC
  public void goStep1()
  {
    goStep1(null);
  }

//APPLET SPECIFIC
  public void goStep1(String _func)
  {
    contentPane.removeAll();
    contentPane.add(overviewPanel);
    overviewPanel.validate();
    overviewPanel.repaint();
    overviewPanel.showNumbers();
    validate();
    // When a file name is given, the starter set is loaded after the overview is shown again.
    if (_func != null)
    {
      overviewPanel.loadStarterSet(_func);
    }
  }

  //APPLET SPECIFIC
  public void goStep2(String _type)
  {
    data.setType(_type);
    // A fresh EditPanel is built on every call, after the type is stored, so the new panel is
    // created with the chosen type already in the shared data.
    this.editPanel = new EditPanel(this);
    contentPane.removeAll();
    contentPane.add(editPanel);
    validate();
  }

  //APPLET SPECIFIC
  public void goStep3(String _name)
  {
    this.data.setName(_name);
    this.editNamedPanel = new EditNamedPanel(this);
    contentPane.removeAll();
    contentPane.add(editNamedPanel);
    validate();
  }

  public void goFileList()
  {
    this.fileListPanel = new SelectStarterFilePanel(this);
    contentPane.removeAll();
    contentPane.add(fileListPanel);
    validate();
  }

  public void goBack(int _from)
  {
    contentPane.removeAll();
    // Coming from step 3 it returns to the EditPanel, which must already exist from a prior
    // goStep2; any other value returns to the overview.
    goBackToPanel((_from == 3)?(BasePanel)editPanel:(BasePanel)overviewPanel);
  }

  protected void goBackToPanel(BasePanel _source)
  {
    contentPane.add(_source);
    validate();
    repaint();
    _source.validate();
    _source.repaint();
  }

  public Dimension getAppletSize()
  {
    return this.getSize();
  }

  /**
   * Loads the image
   */
  public Image getImage(String filename)
  {
	Image img=null;
      try
      {
         // Resolves filename against the applet's code base; a malformed URL leaves img null, and
         // null is returned.
         img = getImage(new URL(getCodeBase() + "" ), filename );
      }
      catch (MalformedURLException ex)
      {
         ex.printStackTrace();
      }

      MediaTracker mt = new MediaTracker(this);
      if(img != null) mt.addImage(img,0);
      try
      {
         // Blocks until the image is fully loaded, so callers get a ready image rather than one
         // still loading.
         mt.waitForAll();
      }
      catch (InterruptedException ex)
      {
         ex.printStackTrace();
      }
      return(img!=null)?img: null;
  }

  /** JS-Alert class, that runs in its own Thread
   */
  static class Alert extends Thread
  {
    private String message;
    JApplet applet;

    /**
     * The thread starts itself in the constructor, so the alert runs on its own thread and the
     * caller does not wait for the browser call.
     */
    Alert(GroupWizardApplet ja, String msg, JApplet app)
    {
      this.message = msg;
      this.applet = app;
      start();
    }
    public void run()
    {
      // escape the message so it stays inside the JavaScript string literal
      String strEscaped = (message == null) ? "null"
          : message.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
      JSObject win = JSObject.getWindow(applet);
      win.eval("alert(\"" + strEscaped + "\")");
    }
  }
}
