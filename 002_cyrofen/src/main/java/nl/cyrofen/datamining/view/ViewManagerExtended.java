package nl.cyrofen.datamining.view;

import java.util.Enumeration;
import java.util.List;

/**
 * Extends viewManager with additional methods
 * to manipulate the viewManager
 *
 *
 */

public interface ViewManagerExtended extends ViewManager {

  /**
   * Set the policy this view manager uses to
   * select a viewer for the report
   *
   * @param sp the selection policy
   */
  public void setSelectionPolicy(SelectionPolicy sp);

  /**
   * Get the Selectionpolicy that is used by this viewManager
   *
   * @return the selectionpolicy
   */
  public SelectionPolicy getSelectionPolicy();

  /**
   * Get the names of all viewers available in the viewerlist
   *
   * @return
   *        an enumeration of the viewer names
   */
  public Enumeration getViewerNames() throws ViewManagerException;

  /**
   * Get the arguments for the viewer with the
   * name provided
   *
   * @param viewerName
   *
   * @return a List of arguments
   */
  public List getViewerArguments(String viewerName, String byKey) throws ViewManagerException;

  /**
   * Get one of the viewers from the viewer pool
   *
   * @param type
   *        the type of the viewer as defined in the viewlist
   *
   * @return the Viewer
   *
   */
  public Viewer getViewer(String type) throws ViewManagerException;

}
