package nl.cyrofen.datamining.regulations;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

import nl.cyrofen.datamining.expert.experts.pearl.PearlHandler;
import nl.cyrofen.datamining.expert.experts.pearl.PearlObject;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.datamining.pearl.parser.SemanticProcessorContainer;
import nl.cyrofen.datamining.properties.parser.RegulationStaticReportObject;
import nl.cyrofen.util.DocumentFacade;
import nl.cyrofen.util.i18n.ResourceContext;

/**
 * Used to parse pearl file with regulation properties. 
 * 
 *
 */
public class PearlRegulationHandler extends PearlHandler
{
	/**
	 * These keys name values in both the .pearl and .properties files and in the localised
	 * resources.
	 */
	public static final String STR_PROP_REGULATION			= "regulation";
	public static final String STR_PROP_SUBSECTION			= "subsection";
	public static final String STR_PROP_PARAGRAPH			= "paragraph";
	public static final String STR_PROP_P_HELPDETAIL		= "paragraph.prefix.helpdetail";
	public static final String STR_PROP_P_TITLE				= "paragraph.prefix.title";
	public static final String STR_PROP_HELPDETAIL			= "help.detail";
	public static final String STR_PROP_HELPTROUBLE			= "help.troubleshooting";

	/**
	 * returns pearlObject in regulation form
	 * @return
	 */
	protected PearlObject createPearlObject()
	{
		return RegulationPearlObject.createPearlObject();
	}
	
	/**
	 * Parses file to pearl object and vice versa
	 * @param src
	 * @param dst
	 */
	public void transform(Object src, Object dst)
	{
		ResourceContext resourceContext	= new ResourceContext();
		transform(src, dst, resourceContext);
	}
	 
	/**
	 * A String source with a RegulationPearlObject destination reads the file, and the reverse
	 * pair writes it. The base transform always runs first. Any other pair throws PearlException.
	 */
	public void transform(Object src, Object dst, ResourceContext resourceContext)
	{
		if (src instanceof String && dst instanceof RegulationPearlObject) 
		{
			super.transform(src, dst, resourceContext);
			file2RegulationPearlObject((String)src, (RegulationPearlObject)dst, resourceContext);
		}
		else if (src 		instanceof RegulationPearlObject && 
				 dst 		instanceof String)
		{
			super.transform(src, dst, resourceContext);
			try 
			{
				regulationPearlObject2File((RegulationPearlObject)src, (String)dst);
			} catch (IOException e) 
			{
				// Errors while writing the properties file are printed and passed to the caller.
				e.printStackTrace();
				throw new PearlException(e.getMessage(), e);
			}
		}
		else
		{
			//@todo: more detailed exception message
			throw new PearlException(" Invalid parameters. String-RegulationPearlObject pair is required.");
		}
	}
	
	
	/**
	 * Parses pearl dom to pearl object
	 * @param file
	 * @param pearlObject
	 * @param resourceContext 
	 * @return
	 */
	protected boolean file2RegulationPearlObject
			(String file, RegulationPearlObject pearlObject, ResourceContext resourceContext)
	{
		// The prop is replaced by a RegulationStaticReportObject over the same DOM before the
		// semantic processors run.
		DocumentFacade domFacade = pearlObject.getProp().getDom();
		pearlObject.setProp(new RegulationStaticReportObject(domFacade));
		
		SemanticProcessorContainer p = new SemanticProcessorContainer();
		
		try
		{
			p.perform(pearlObject.getPearlDom());
		}
		catch (Exception e)
		{
			// Processing errors go to proccessException. The method returns true either way.
			proccessException(e, file);
		}
		return true;
	}
	
	
	/**
	 * Writes regulation properties to pearl file
	 * 
	 * @param file
	 * @param pearlObject
	 */
	protected void writePearl(String file, PearlObject pearlObject) throws IOException
	{
		// The base class writes first. This method then appends to the same "<base>.pearl" file,
		// so the order matters.
		super.writePearl(file, pearlObject);
		RegulationPearlObject regObject = (RegulationPearlObject)pearlObject;
		
		PrintWriter out = new PrintWriter(new FileWriter(getBaseName(file) + ".pearl", true));
		
		// The regulation value is written inside double quotes.
		write(out, STR_PROP_REGULATION, "\"" + regObject.getRegulation() + "\"");
		
		// The value from getPara is written under the "paragraph" key, and only when it is filled.
		String subSection = regObject.getPara();
		if(isFilled(subSection))
		{
			write(out, STR_PROP_PARAGRAPH, subSection);
		}
		
		out.flush();
		out.close();
		out = null;
	}
	
	/**
	 * Writes native properties to properties file
	 * 
	 * @param pearlObject
	 * @param file
	 * @throws IOException
	 */
	protected void regulationPearlObject2File(RegulationPearlObject pearlObject, String file) throws IOException
	{
		// Opened in append mode, so each call adds to the existing "<base>.properties" file. Only
		// filled values are written, each passed through protectString.
		PrintWriter out = new PrintWriter(new FileWriter(getBaseName(file) + ".properties", true));
		
		String helpDetail = pearlObject.getHelpDetail();
		if(isFilled(helpDetail))
			write(out, STR_PROP_HELPDETAIL , protectString(helpDetail));
		
		String paraHelpDetail = pearlObject.getParaHelpDetail();
		if(isFilled(paraHelpDetail))
			write(out, STR_PROP_P_HELPDETAIL , protectString(paraHelpDetail));		
		
		String paraTitle = pearlObject.getParaTitle();
		if(isFilled(paraTitle))
			write(out, STR_PROP_P_TITLE , protectString(paraTitle));
		
		String paragraph = pearlObject.getParagraph();
		if(isFilled(paragraph))
			write(out, STR_PROP_PARAGRAPH , protectString(paragraph));
		
		out.flush();
		out.close();
		out = null;
	}
	
	/**
	 * Rewrites some RegulationPearlObject properties by putting into this name=value pairs
	 * @param prop
	 * @param pObj
	 */
	protected void redefineProperties(Properties prop, PearlObject pObj)
	{
		// Only filled values overwrite, so a missing or empty entry keeps the current value on the
		// object.
		super.redefineProperties(prop, pObj);
		RegulationPearlObject pearlObject = (RegulationPearlObject)pObj;
		String regulation = prop.getProperty(STR_PROP_REGULATION);
		String subSection = prop.getProperty(STR_PROP_SUBSECTION);
		String paragraph = prop.getProperty(STR_PROP_PARAGRAPH);
		
		String helpDetail = prop.getProperty(STR_PROP_HELPDETAIL);
		String helpTrouble = prop.getProperty(STR_PROP_HELPTROUBLE);
		
		String paraHelpDetail = prop.getProperty(STR_PROP_P_HELPDETAIL);
		String paraTitle = prop.getProperty(STR_PROP_P_TITLE);
		
		
		if(isFilled(regulation))
			pearlObject.setRegulation(regulation);
		
		if(isFilled(subSection))//здесь все перпутано ("что где") и неоднозначно
			pearlObject.setSubSection(subSection);
		
		if(isFilled(paragraph))
			pearlObject.setParagraph(paragraph);
		
		if(isFilled(helpDetail))
			pearlObject.setHelpDetail(helpDetail);
		
		if(isFilled(helpTrouble))
			pearlObject.setHelpTrouble(helpTrouble);
		
		
		if(isFilled(paraHelpDetail))
			pearlObject.setParaHelpDetail(paraHelpDetail);
		
		if(isFilled(paraTitle))
			pearlObject.setParaTitle(paraTitle);		
	}
	
	/**
	 * Initializes RegulationPearlObject properties with name=value pairs of the property file
	 * @param prop
	 * @param pObj
	 */
	protected void setProperties(Properties prop, PearlObject pObj)
	{
		// Unlike redefineProperties, these setters are called even when the property is absent.
		super.setProperties(prop, pObj);
		RegulationPearlObject pearlObject = (RegulationPearlObject)pObj;
		pearlObject.setRegulation(prop.getProperty(STR_PROP_REGULATION));
		pearlObject.setSubSection(prop.getProperty(STR_PROP_SUBSECTION));
		pearlObject.setParagraph(prop.getProperty(STR_PROP_PARAGRAPH));
	}
	
	/**
	 * Replaces base properties with the localised ones. Localized properties are get by resource context.
	 * 
	 * @param file - key of the pearl file with properties
	 * @param resourcesContext 
	 * @param pearlObject
	 */
	protected void initialiseLocalisedStrings(String file, ResourceContext resourcesContext, PearlObject pearlObject)
	{
		super.initialiseLocalisedStrings(file, resourcesContext, pearlObject);
		// With a null context only the base class localisation applies.
		if(resourcesContext != null)
		{
			Properties prop = new Properties();
			//todo: move props def into IPropertyConsts as static vars
			String[] propsToLocalize 	= {"paragraph", 
												"help.detail", 
												"help.troubleshooting", 
												"paragraph.prefix.helpdetail", 
												"paragraph.prefix.title", 
												"subsection"
			};
			for( int i = 0; i < propsToLocalize.length; ++i )
			{
				String strPropValue	= resourcesContext.getString(propsToLocalize[i]);
				// Missing resource strings are skipped, so redefineProperties keeps the existing
				// values for them.
				if( null != strPropValue )
					prop.setProperty(propsToLocalize[i], strPropValue);
			}
			redefineProperties(prop, pearlObject);
		}
	}

}
