package nl.cyrofen.datamining.expert;

/**
 * Detects whether the Compliance Module is installed.
 */
public abstract class ComplianceDetector {

  /**
   * One detector for the whole process. setDetector replaces it, and setting null makes
   * isModuleInstalled answer false again.
   */
  static ComplianceDetector s_theCompDet  = null;
	
  /**
   * Installs a Compliance Detector that will be asked to detect if the 
   * Compliance Module is installed (and available).
   * @param compDet Set a Compliance Detector.
   */
  public static void setDetector(ComplianceDetector compDet) {
    s_theCompDet = compDet;
  }
	
  /**
   * Gets the Compliance Detector installed.
   * @return Returns the current Compliance Detector. If there is none, null is
   *     returned.
   */
  public static ComplianceDetector getDetector() {
    return s_theCompDet;
  }
	
  /**
   * Checks if the Compliance module is installed. This method simply asks the current
   * Compliance Detector (if present) if the module is installed. If the current Compliance
   * Detector is null (which is the case if it is not set), the Compliance module is
   * expected not to be available, and false will be returned.
   * @return Returns true if the Compliance module is installed, false if not.
   */
  public static final boolean isModuleInstalled() {
    // Without a detector, false is returned and no subclass is asked.
    if (s_theCompDet != null)
      return s_theCompDet.getIsModuleInstalled();
    return false;
  }
	
  /**
   * Subclasses must implement this method, and detect whether the Compliance
   * Module is installed and available. The caller is expected <B>not</B> to
   * call this method directly, but use the static isModuleInstalled() method.
   * @return Returns true if the Compliance Module is installed and available.
   *     Otherwise, false is returned.
   */
  protected abstract boolean getIsModuleInstalled();

} // ComplianceDetector
