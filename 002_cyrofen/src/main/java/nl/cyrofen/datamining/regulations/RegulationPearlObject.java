/*
 * Extends PearlObject with regulation data kept in two places: the regulation as an attribute of
 * pearlDom, and per-index paragraph, title and help text in prop, which the constructor installs.
 * The getters without an index walk prop from 0 to getSize() and join the per-index values into
 * one string, while the matching setters only store into local fields. read fills an existing
 * object through PearlRegulationHandler, and createPearlObject supplies a fresh instance for it.
 */
package nl.cyrofen.datamining.regulations;

import java.util.Properties;

import nl.cyrofen.datamining.expert.experts.pearl.PearlObject;
import nl.cyrofen.datamining.properties.parser.RegulationPropertiesReportDefinition;
import nl.cyrofen.datamining.properties.parser.RegulationStaticReportObject;
import nl.cyrofen.util.DocumentFacade;
import nl.cyrofen.util.i18n.ResourceContext;

/**
 * An actual 'feedback'/'pearl' managed either by XML or as a normal java object.
 */
public class RegulationPearlObject extends PearlObject implements RegulationPropertiesReportDefinition
{
	protected String d_strRegulation = null; 
	protected String d_strSubSection = null; 
	protected String d_strParagraph = null;
	protected String d_strHelpDetail = null; 
	protected String d_strHelpTrouble = null; 
	protected String d_strParaHelpDetail = null; 
	protected String d_strParaTitle = null; 


	public final static String STR_PROP_REGULATION = "regulation";
	public final static String STR_PROP_SUBSECTION = "subsection";
	/**
	 * Constructor for RegulationPearlObject.
	 */
	public RegulationPearlObject()
	{
		super();
		// prop is set to a RegulationStaticReportObject over the same pearlDom, and the index
		// getters below read from it.
		prop = new RegulationStaticReportObject(pearlDom);
	}

	/**
	 * Method setRegulation.
	 * @param newParagraph
	 */
	public void setRegulation(String newParagraph)
	{
		// The regulation is stored as the "regulation" attribute of pearlDom, and getRegulation
		// reads it back from there, so isComplete depends on this attribute.
		pearlDom.setAttribute(STR_PROP_REGULATION, newParagraph);
		d_strRegulation = newParagraph;
	}

	public static PearlObject createPearlObject()
	{
		return new RegulationPearlObject();
	}	
	
	
	public String getRegulation(){
		return pearlDom.getAttribute(STR_PROP_REGULATION);
	}
	/**
	 * Method setHelpDetail.
	 * @param strIn
	 */
	public void setHelpDetail(String strIn)
	{
		d_strHelpDetail = strIn;
	}

	public String getHelpDetail()
	
	{
		// Joins getHelpDetail(i) for each index with commas, so two entries a and b give "a,b",
		// and zero entries give "".
		String str="";
		for(int i=0; i<getSize(); i++){
		str+=getHelpDetail(i);
		str+=",";
		}
		if(str.endsWith(","))
			str=str.substring(0,str.length()-1);
	
		return str;
		
		
		
	}
	/**
	 * Method setHelpTrouble.
	 * @param strIn
	 */
	public void setHelpTrouble(String strIn)
	{
		d_strHelpTrouble = strIn;
	}

	public String getHelpTrouble()
	{
		DocumentFacade node = pearlDom.getChild("help");
		// Reads troubleshooting text from the "help" child element and returns null when there is
		// none, whereas getHelpTroubleshooting asks prop instead.
		if (node != null) return node.getAttribute("troubleshooting");


		return null;
	}
	/**
	 * Method setSubSection.
	 * @param strIn
	 */
	public void setSubSection(String strIn)
	{
		d_strSubSection = strIn;
	}
	
	public String getSubSection()
	{
		return d_strSubSection;
	}	
	
	public void setParagraph(String strIn)
	{
		d_strParagraph = strIn;
	}
	
	public String getPara(){
		return pearlDom.getAttribute("paragraph");
	}
	
	public String getParagraph()
	{
		// Each index's paragraphs are joined with commas and the indexes with semicolons, so
		// ["1","2"] and ["3"] give "1,2;3".
		String str="";
		for(int i=0; i<getSize(); i++){
		String test="";
		String paras[]=getParagraphs(i);
		for(int j=0;j<paras.length;j++){
			test+=",";
			test+=paras[j];
		}
		// Removes the leading comma added before the first paragraph.
		test=test.replaceFirst(",","");
		str+=test;
		str+=";";
		}
		if(str.endsWith(";"))
			str=str.substring(0,str.length()-1);
	
		
		return str;
	}
	public void setProperties(Properties p_pProps)
	{
		super.setProperties(p_pProps);
		// Applied after super.setProperties, and getProperty yields null for a missing key, which
		// is passed on unchanged.
		setRegulation(p_pProps.getProperty(STR_PROP_REGULATION));
		setSubSection(p_pProps.getProperty(STR_PROP_SUBSECTION));
	}
	/*
	 *  (non-Javadoc)
	 * @see nl.cyrofen.datamining.expert.experts.pearl.PearlObject#isComplete()
	 */
	public boolean isComplete()
	{
		return super.isComplete() && getRegulation() != null;
	}
	/**
	 * Reads the pearl at the given path into the given object.
	 * @param p_strPathIn
	 * @param actIntl
	 * @param out
	 */

	public static void read(String p_strPathIn, ResourceContext actIntl,PearlObject out)
	{
		
		PearlRegulationHandler impl= new PearlRegulationHandler();
		// Fills out in place from the file at p_strPathIn for the given locale, and nothing is
		// returned.
		impl.transform(p_strPathIn,out,actIntl);
	}
	
	public String getParaHelpDetail(){
		String str="";
		for(int i=0; i<getSize(); i++){
		str+=getParagraphPrefixDetail(i);
		str+=";";
		}
		if(str.endsWith(";"))
			str=str.substring(0,str.length()-1);
	
		return str;
		
		
	}
	/**
	 * @param strIn
	 */
	public void setParaHelpDetail(String strIn)
	{
		d_strParaHelpDetail = strIn;
	}
	
	
	/**
	 * @return String
	 */
	public String getParaTitle()
	{
		String str="";
		for(int i=0; i<getSize(); i++){
		str+=getParagraphTitle(i);
		str+=";";
		}
		if(str.endsWith(";"))
			str=str.substring(0,str.length()-1);
	
		return str;
	}
	/**
	 * @param strIn
	 */
	public void setParaTitle(String strIn)
	{
		d_strParaTitle = strIn;
	}

	public String getHelpTroubleshooting(){
		return ((RegulationPropertiesReportDefinition)prop).getHelpTroubleshooting();			
	}
	

	
    
		public String[] getParagraphs(int index){

			// The cast throws ClassCastException if prop is not a
			// RegulationPropertiesReportDefinition, and only getSize checks the type first.
			return ((RegulationPropertiesReportDefinition)prop).getParagraphs(index);			
		}
		

		public String getParagraphPrefixDetail(int index){

			return ((RegulationPropertiesReportDefinition)prop).getParagraphPrefixDetail(index);			
		 }
		
		
		public String getHelpDetail(int index){

			return ((RegulationPropertiesReportDefinition)prop).getHelpDetail(index);			
		}
		
		public String getParagraphTitle(int index){

			return ((RegulationPropertiesReportDefinition)prop).getParagraphTitle(index);			
		}
		
		public int getSize(){

			if (prop instanceof RegulationPropertiesReportDefinition)
				{
				return ((RegulationPropertiesReportDefinition)prop).getSize();			
			}
			// Any other prop type prints its class name and counts as empty, so the joined getters
			// return "".
			System.out.println("Prop field class"+prop.getClass().getName());
			return 0;
		}
}
