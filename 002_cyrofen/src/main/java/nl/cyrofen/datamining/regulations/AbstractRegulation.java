/*
 * Supplies the common parts of a regulation: the navigation name and id passed to the constructor,
 * plus the documentation and whitepaper file names read from the "Regulation" ini section for the
 * concrete class. getSectionLinks builds the links for a regulation in a fixed order: an optional
 * introduction, the group templates in a container, the policy templates, the reports, optional
 * archiving recommendations and the documentation. Subclasses change the list by overriding
 * createArchivingRecommendations or the file name getters.
 */
package nl.cyrofen.datamining.regulations;

import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.report.ReportContainer;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.util.IniProperties;
import nl.cyrofen.util.i18n.ResourceContext;

/**
 * Partial implementation of the <code>Regulation</code> interface.
 */
public class AbstractRegulation implements Regulation
{
  public AbstractRegulation(String strNavname, String strRegID)
  {
    d_strName = strNavname;
    d_strID = strRegID;
    // This overridable getter runs during construction, so a subclass override runs before that
    // subclass's own field initializers.
    d_strDoc = getDocumentationFilename();
  }

  protected String getRegulationProperty(String strKey)
  {
    // A new IniProperties is built on every lookup and is given the runtime class, not
    // AbstractRegulation.
    return new IniProperties("Regulation", getClass()).getProperty(strKey);
  }

  protected String getDocumentationFilename()
  {
    return getRegulationProperty("documentation");
  }

  protected String getWhitepaperFilename()
  {
    return getRegulationProperty("whitepaper");
  }

  public String getName()
  {
    return d_strName;
  }

  public String getID()
  {
    return d_strID;
  }

  /**
   * @return a link leading to a list of reports for the regulation.
   */
  static protected ReportLink createReportsLink(Arguments page, String strRegID)
  {
    // Starts from the page arguments through ExpertBase.createLink, then targets the regreps
    // expert with the regulation id as regid.
    ReportLink link = ExpertBase.createLink(page);
    link.setText("Reports");
    link.setExpertName("regreps");
    link.setTooltip("list of reports for this regulation");
    link.setParam("regid", strRegID);
    return link;
  }

  static protected ReportLink createDocumentationLink(Arguments page, String strRegID, String strName, String strFilename)
  {
    return ExpertRegulationDocumentation.createLink(page, strRegID, strName, strFilename);
  }

  static protected ReportLink createPolTemplateLink(ResourceContext resourceContext, Arguments page, String strRegulationID, String strRegulationName)
  {
    return ExpertRegulationTemplates.createPolLink(resourceContext, page, strRegulationID, strRegulationName);
  }

  static protected ReportLink createGrpTemplateLink(ResourceContext resourceContext, Arguments page, String strRegulationID, String strRegulationName)
  {
    return ExpertRegulationTemplates.createGrpLink(resourceContext, page, strRegulationID, strRegulationName);
  }

  static protected ReportElement createIntroduction(String id, String description, String whitepaper)
  {
    ReportLink result = null;
    // Returns null when ExpertRegulations.isEmpty reports no whitepaper, so callers have to check
    // the result before adding it.
    if (!ExpertRegulations.isEmpty(whitepaper))
    {
      result = External.createLink(id, whitepaper);
      result.setText(description);
    }
    return result;
  }

  /**
   * Collects the links describing this regulation.
   *
   * @param resourceContext resource context
   * @param page the information to be added in the parameters
   * @return a list containing all LinkObjects describing this regulation
   */
  public List getSectionLinks(ResourceContext resourceContext, Arguments page)
  {
    List result = new Vector();

    // Use the local string id for the introduction
    ReportElement introduction = createIntroduction(d_strID, resourceContext.getString("local.introduction"), getWhitepaperFilename());
    if (null != introduction)
    {
      result.add(introduction);
    }

    // The group templates
    ReportContainer container = ReportFactory.createContainer();
    // Only the group template link is wrapped in a container; the other links are added directly.
    container.addReportElement(createGrpTemplateLink(resourceContext, page, d_strID, d_strName));
    result.add(container);

    // The policy templates
    result.add(createPolTemplateLink(resourceContext, page, d_strID, d_strName));

    // The reports
    result.add(createReportsLink(page, d_strID));

    // The archiving recommendations
    ReportElement recos = createArchivingRecommendations(page);
    if (null != recos)
    {
      result.add(recos);
    }

    // The documentation
    result.add(createDocumentationLink(page, d_strID, d_strName, d_strDoc));

    return result;
  }

  /**
   * @param page the page arguments
   * @return null per default
   */
  protected ReportElement createArchivingRecommendations(Arguments page)
  {
    return null;
  }

  protected String d_strName = null;

  protected String d_strID = null;

  /**
   * Read once at construction, so later changes to the ini value do not reach getSectionLinks.
   */
  protected String d_strDoc = null;
}
