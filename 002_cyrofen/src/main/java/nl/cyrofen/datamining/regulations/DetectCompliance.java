/*
 * Registers a DetectCompliance instance as the ComplianceDetector both when the class loads and
 * when onStartUp is called. The module counts as installed only when
 * RegulationAccepter.getRegulations returns a non-null, non-empty map.
 */
package nl.cyrofen.datamining.regulations;

import java.util.Map;

import nl.cyrofen.datamining.expert.ComplianceDetector;

public class DetectCompliance extends ComplianceDetector
{
  static { ComplianceDetector.setDetector(new DetectCompliance()); }

  public static void onStartUp() { ComplianceDetector.setDetector(new DetectCompliance()); }

  protected boolean getIsModuleInstalled() { return getIsModuleInstalled(RegulationAccepter.getRegulations()); }

  protected static final boolean getIsModuleInstalled(Map params)
  {
    if (params == null) return false;
    return params.size() != 0;
  }
}
