package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * Wizard navigation element carrying an expert name, a screen name and prev/next arrow flags. Only
 * HTML output is produced.
 */
public class ReportWizardSelection extends ReportElement implements nl.cyrofen.datamining.report.ReportWizardSelection
{
	//Expert name
	private String strExpert;
	
	//Screen's name
	private String strScreenName;
	
	//These flags define whether the arrows to the prev./next. screens are enabled
	private boolean isPrevArrowEnabled = true;
	/**
	 * Both arrows start enabled until switched off.
	 */
	private boolean isNextArrowEnabled = true;
	
	/**
	 * get the expert name
	 */
	public String getExpert()
	{
		return strExpert;
	}
	
	/**
	 * set the expert name
	 */
	public void setExpert(String strExpert)
	{
		this.strExpert = strExpert;
	}
	
	/**
	 * find out whether the Prev. arrow is enabled
	 */
	public boolean isPrevArrowEnabled()
	{
		return isPrevArrowEnabled;
	}
	
	/**
	 * set whether the Prev. arrow is enabled
	 */
	public void setPrevArrowEnabled(boolean isPrevArrowEnabled)
	{
		this.isPrevArrowEnabled = isPrevArrowEnabled;
	}
	
	/**
	 * Find out whether the Next arrow is enabled
	 */
	public boolean isNextArrowEnabled()
	{
		return isNextArrowEnabled;
	}
	
	/**
	 * Set whether the Next arrow is enabled
	 */
	public void setNextArrowEnabled(boolean isNextArrowEnabled)
	{
		this.isNextArrowEnabled = isNextArrowEnabled;
	}
	
	/**
	 * Get the screen's name
	 */
	public String getScreenName()
	{
		return strScreenName;
	}
	
	/**
	 * Set the screen's name
	 */
	public void setScreenName(String strScreenName)
	{
		this.strScreenName = strScreenName;
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportElement#toHTML()
	 */
	public String toHTML()
	{
		return ReportFactory.getReportElmToHTML().elementToHTML(this);
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportElement#toPDF()
	 */
	public Element toPDF() 
	{
		// There is no PDF form of this element; callers always get null and must handle it.
		return null;
	}

	public String toCSV()
	{
		// There is no CSV form either; always returns null.
		return null;
	}
}
