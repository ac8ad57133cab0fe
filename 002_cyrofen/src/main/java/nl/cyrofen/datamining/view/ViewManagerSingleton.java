package nl.cyrofen.datamining.view;

/**
 * A class that allows to maintain a central vm in the JVM
 *
 */

public class ViewManagerSingleton {

  /**
   * the intended single viewManager
   */
  private static ViewManager s_vm = null;

  /**
   * Package-private; access goes through the static methods.
   */
  ViewManagerSingleton() {}

  public static synchronized ViewManager getDefault() {
    // instantiate only on request
    if (s_vm == null)
      s_vm = new ViewManagerImpl(); // change this for other managerImplementations

    return s_vm;
  }

  /**
   * Passing null makes the next getDefault create a fresh ViewManagerImpl.
   */
  public static void setDefault(ViewManager vm) {
    s_vm = vm;
  }

}
