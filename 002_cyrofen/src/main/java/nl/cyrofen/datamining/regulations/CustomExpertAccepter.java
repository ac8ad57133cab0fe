/*
 * Collects custom report pearls that sit under the "custom" subdirectory of the custom plug path
 * and have no regulation. The static scan builds an accepter, and its scan() hands itself to
 * PlugScanner.findCustomPlugs, which calls back handlePearl for each pearl; the static scan then
 * returns getFound(). The static reps set is shared by every call and gathers the section names of
 * valid accepted pearls. getCustomReportSections empties and refills it while holding the class
 * lock, the same lock the static scan takes.
 */
package nl.cyrofen.datamining.regulations;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.reportprovider.PlugScanner;
import nl.cyrofen.util.i18n.ResourceContext;

public class CustomExpertAccepter
  extends AbstractExpertPearlReportAccepter
{
  /**
   * Section names of valid accepted pearls; being a Set, a section shared by several pearls
   * appears once.
   */
  protected static Set reps = new HashSet();
  public static final String STR_NAVNAME = "Gem.Reports";
  
  protected CustomExpertAccepter(ResourceContext resourceContext)
  {
    super(null, resourceContext);
  }
  
  protected void handlePearl(String pearlName, ResourceContext resourceContext)
  {
    String customPath = PlugScanner.getFullCustomPath();
    if (customPath != null)
    {
      // Drops one trailing separator so the appended part is not doubled, e.g. "/opt/app/" becomes
      // "/opt/app" and the root "/opt/app/custom" on Unix.
      if ((customPath.endsWith("/")) || (customPath.endsWith("\\"))) {
        customPath = customPath.substring(0, customPath.length() - 1);
      }
      String customRoot = customPath + File.separator + "custom";
      String pearlPath = PlugScanner.getFullCustomPath(pearlName);
      // only pearls below the custom directory without a regulation are accepted
      if ((pearlPath != null) && (pearlPath.startsWith(customRoot)))
      {
        RegulationPearlObject regulationPearlObject = (RegulationPearlObject)RegulationPearlObject.createPearlObject();
        // The "soft" mode is put on the caller's context before the read and stays there after
        // this method returns.
        resourceContext.addParam("mode", "soft");
        RegulationPearlObject.read(pearlPath, resourceContext, regulationPearlObject);
        if ((regulationPearlObject != null) && ((null == regulationPearlObject.getRegulation()) || ("".equals(regulationPearlObject.getRegulation()))))
        {
          // An accepted pearl is added even when it is not valid; only valid pearls also add their
          // section to reps.
          addPearl(pearlName, regulationPearlObject);
          if (regulationPearlObject.isValid()) {
            reps.add(regulationPearlObject.getSection());
          }
        }
      }
    }
  }
  
  protected String getReportType(RegulationPearlObject pearlObject)
  {
    // A pearl whose GrTypeValues is null or empty gets the event-list image; any other value
    // selects the event-count image.
    String str = "image.eventlists";
    String grTypeValues = pearlObject.getGrTypeValues();
    if ((grTypeValues != null) && (!"".equals(grTypeValues))) {
      str = "image.eventcounts";
    }
    return str;
  }
  
  protected static synchronized Map scan(ResourceContext resourceContext)
  {
    CustomExpertAccepter customExpertAccepter = new CustomExpertAccepter(resourceContext);
    customExpertAccepter.scan();
    return customExpertAccepter.getFound();
  }
  
  public static Map getCustomReports(ResourceContext resourceContext)
  {
    return scan(resourceContext);
  }
  
  protected String getNavname()
  {
    return "Gem.Reports";
  }
  
  /**
   * Clears reps first so the array holds only sections found by this scan, in the set's iteration
   * order.
   */
  public static synchronized String[] getCustomReportSections(ResourceContext resourceContext)
  {
    reps.clear();
    scan(resourceContext);
    String[] sections = new String[reps.size()];
    Iterator iterator = reps.iterator();
    int i = 0;
    while (iterator.hasNext())
    {
      sections[i] = ((String)iterator.next());
      i++;
    }
    return sections;
  }
  
  protected void scan()
  {
    PlugScanner.findCustomPlugs(this);
  }
  
  protected String getCenterType()
  {
    return "custom";
  }
  
  protected ReportElement createLink(String name, String title, String text, String type, boolean flag)
  {
    return super.createLink(name, title, text, type, flag);
  }
  
  protected String getSectionName(RegulationPearlObject pearlObject)
  {
    return pearlObject.getSection();
  }
}
