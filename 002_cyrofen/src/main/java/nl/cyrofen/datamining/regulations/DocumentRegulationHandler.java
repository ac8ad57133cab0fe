/*
 * Converts between a DOM Document and a RegulationPearlObject in either direction, chosen by the
 * runtime types of the two arguments, after the DocumentHandler base has done its own transform.
 * Reading wraps the document in a DocumentFacade and builds a RegulationStaticReportObject from
 * it. Writing finds the report child, sets its regulation attribute and appends a documents
 * element. That element gets one document child per help-detail URL. getParagraphProperties pairs
 * the comma-separated help details by index with the semicolon-separated paragraph, prefix-detail
 * and title lists.
 */
package nl.cyrofen.datamining.regulations;

import java.util.HashMap;

import nl.cyrofen.datamining.expert.experts.pearl.DocumentHandler;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.datamining.properties.parser.RegulationStaticReportObject;
import nl.cyrofen.util.DocumentFacade;
import nl.cyrofen.util.i18n.ResourceContext;

import org.w3c.dom.Document;

public class DocumentRegulationHandler extends DocumentHandler
{
  public static String TAG_DOCUMENTS = "documents";
  public static String TAG_DOCUMENT = "document";
  public static String TAG_LOCAL_PARAGRAPH = "paragraph";
  public static String DOC_URL = "DOC_URL";
  public static String DOC_PARAGRAPHS = "DOC_PARAGRAPHS";
  public static String PARAM_REGULATION = "regulation";
  public static String PARAM_DOC_PREFIX_DETAIL = "prefixdetail";
  public static String PARAM_DOC_PREFIX_TITLE  = "prefixtitle";

  public void transform(Object objSource, Object objTarget)
  {
    // Only a Document/RegulationPearlObject pair in either order is accepted; any other
    // combination, null included, throws PearlException.
    if ((objSource instanceof Document) && (objTarget instanceof RegulationPearlObject))
    {
      super.transform(objSource, objTarget);
      doc2RegulationPearlObject((Document)objSource, (RegulationPearlObject)objTarget);
    }
    else if ((objSource instanceof RegulationPearlObject) && (objTarget instanceof Document))
    {
      super.transform(objSource, objTarget);
      regulationPearlObject2Doc((RegulationPearlObject)objSource, (Document)objTarget);
    }
    else
      throw new PearlException("Invalid parameters. Document-RegulationPearlObject pair is required.");
  }

  public void transform(Object objSource, Object objTarget, ResourceContext resourceContext)
  {
    // The resource context is not used; this overload behaves like the two-argument one.
    transform(objSource, objTarget);
  }

  protected boolean doc2RegulationPearlObject(Document doc, RegulationPearlObject regulationPearlObject)
  {
    regulationPearlObject.setPearlDom(new DocumentFacade(doc));
    regulationPearlObject.setProp(new RegulationStaticReportObject(regulationPearlObject.getPearlDom()));
    return true;
  }

  protected boolean regulationPearlObject2Doc(RegulationPearlObject regObject, Document document)
  {
    DocumentFacade documentFacade = new DocumentFacade(document).getChild(DocumentRegulationHandler.TAG_REPORT);

    // Without a report child nothing is written and false is returned.
    if (null == documentFacade)
      return false;

    documentFacade.setAttribute(DocumentRegulationHandler.PARAM_REGULATION, regObject.getRegulation());

    DocumentFacade documentsDF = documentFacade.addChild(DocumentRegulationHandler.TAG_DOCUMENTS);

    HashMap[] documents = getParagraphProperties(regObject);

    if (null != documents)
    {
      for (int i=0; i< documents.length; ++i)
      {
        DocumentFacade documentDF = documentsDF.addChild(DocumentRegulationHandler.TAG_DOCUMENT);

        documentDF.setAttribute(DocumentRegulationHandler.PARAM_VALUE, (String)documents[i].get(DocumentRegulationHandler.DOC_URL));
        documentDF.setAttribute(DocumentRegulationHandler.PARAM_DOC_PREFIX_DETAIL, (String)documents[i].get(DocumentRegulationHandler.PARAM_DOC_PREFIX_DETAIL));
        documentDF.setAttribute(DocumentRegulationHandler.PARAM_DOC_PREFIX_TITLE,  (String)documents[i].get(DocumentRegulationHandler.PARAM_DOC_PREFIX_TITLE));

        String paragraphs = (String)documents[i].get(DocumentRegulationHandler.DOC_PARAGRAPHS);

        // One document's paragraph list is comma-separated, so "1.2,3.4" becomes two paragraph
        // children with values "1.2" and "3.4".
        String[] paragraphsArray = paragraphs.split(",");

        for (int j=0; j < paragraphsArray.length; ++j)
          documentDF.addChild(DocumentRegulationHandler.TAG_LOCAL_PARAGRAPH).setAttribute(DocumentRegulationHandler.PARAM_VALUE, paragraphsArray[j]);
      }
    }

    return true;
  }

  protected HashMap[] getParagraphProperties(RegulationPearlObject regObject)
  {
    String helpdetails   = isFilled(regObject.getHelpDetail())    ? regObject.getHelpDetail() : "";
    String paragraphs    = isFilled(regObject.getParagraph())     ? regObject.getParagraph() : "";
    String paraHelpDet   = isFilled(regObject.getParaHelpDetail())? regObject.getParaHelpDetail() : "";
    String paraTitle     = isFilled(regObject.getParaTitle())     ? regObject.getParaTitle() : "";

    // Help details split on commas and the other lists on semicolons, e.g. details "a.pdf,b.pdf"
    // with paragraphs "1,2;3" give a.pdf the paragraphs "1,2" and b.pdf "3". An empty detail
    // string still splits into one empty element, so one document with an empty URL results.
    String helpdetailsArray[] = helpdetails.split(",");
    String paragraphsArray[]  = paragraphs.split(";");
    String paraHelpDetArray[] = paraHelpDet.split(";");
    String paraTitleArray[]   = paraTitle.split(";");

    HashMap[] documents = new HashMap[helpdetailsArray.length];
    int i=0;

    for (; (i<helpdetailsArray.length) && (null != helpdetailsArray[i]); ++i)
    {
      documents[i] = new HashMap();
      documents[i].put(DocumentRegulationHandler.DOC_URL, helpdetailsArray[i]);
      // A list shorter than the help details gives "" for the missing positions.
      documents[i].put(DocumentRegulationHandler.DOC_PARAGRAPHS, (i<paragraphsArray.length ? paragraphsArray[i] : ""));
      documents[i].put(DocumentRegulationHandler.PARAM_DOC_PREFIX_DETAIL, (i<paraHelpDetArray.length) ? paraHelpDetArray[i] : "");
      documents[i].put(DocumentRegulationHandler.PARAM_DOC_PREFIX_TITLE,  (i<paraTitleArray.length) ? paraTitleArray[i] : "");
    }

    // Copies only the entries the loop filled, so the returned array holds no unset slots.
    HashMap[] finalDocs = new HashMap[i];

    for (i=0;i<finalDocs.length;++i)
      finalDocs[i] = documents[i];

    return finalDocs;
  }

  protected boolean isFilled(String str)
  {
    return ((null != str) && (!"".equals(str)));
  }
}
