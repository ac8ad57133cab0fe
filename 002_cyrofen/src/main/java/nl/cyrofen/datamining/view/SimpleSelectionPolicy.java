package nl.cyrofen.datamining.view;

import java.util.Enumeration;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;

/**
 * A simple example implementation of a SelectionPolicy
 *
 */

class SimpleSelectionPolicy implements SelectionPolicy {


  /**
   * The manager that uses this selection policy
   */
  ViewManagerExtended d_manager;


  SimpleSelectionPolicy(ViewManagerExtended vme) {
    d_manager = vme;
  }

  /**
  * Select a viewer to show the report according to a policy
  * that can be based on arguments or the report
  *
  * In this case the selection is base on the report hint only
  *
  * @param args
  *        Arguments that were used to calculate or retrieve the report
  *        (specific to the viewer being selected)
  * @param report
  *        The report that should be viewed
  * @return
  *        The name of the viewer in the pool
  */
  public String selectViewer(Arguments args, Report report) {
    // Only the report hint decides the viewer; args are ignored.
    return selectViewer(report.getHint());
  }


  /**
   * Select a viewer to show a report with special hint
   * according to a policy
   *
   * In this case the last enumerated viewer with a viewing hint with the same name
   * as the requested one is selected
   *
   * @parameter hint
   *           The hint to lookup a viewer
   *
   * @return
   *        The name of the viewer in the pool
   */
  public String selectViewer(String hint) {

    // Stays null when no viewer lists the hint, and 'default' is then returned instead.
    String hintedViewer = null;

    try {
      Enumeration e = d_manager.getViewerNames();
      int l = 0;
      // Every viewer is scanned without stopping, so when several list the same hint the last one
      // enumerated wins. The order comes from the manager.
      while (e.hasMoreElements()) {
        String viewerId = (String)e.nextElement();

        List<String> l2 = d_manager.getViewerArguments(viewerId, "hint");
        l = l2.size();
        for (int i = 0; i < l; i++)
          if (l2.get(i).equals(hint))
            hintedViewer = viewerId;
      }
    } catch (ViewManagerException vme2) {
      // Any lookup failure discards matches already found and falls back to 'default'.
      hintedViewer = null;
    }

    // the default viewer is called 'default'
    if (hintedViewer == null)
      hintedViewer  = new String("default");

    return hintedViewer;
  }

}
