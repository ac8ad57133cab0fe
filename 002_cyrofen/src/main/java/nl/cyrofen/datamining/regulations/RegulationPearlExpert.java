/*
 * Adds a regulation ID to PearlExpert and answers most RegulationExpert report queries with fixed
 * values. Time and custom text are empty, the section is "0.  Pearl", the type is
 * "image.eventlists", and the report text comes from buildTitle(null). getRegulationParagraph is
 * not defined in this class.
 */
package nl.cyrofen.datamining.regulations;

import nl.cyrofen.datamining.expert.experts.pearl.PearlExpert;
import nl.cyrofen.datamining.report.ReportContainer;

public abstract class RegulationPearlExpert extends PearlExpert implements RegulationExpert
{
	protected String d_strRegulationID = null;

	/**
	 * Constructor for RegulationPearlExpert.
	 * 
	 * @param name
	 * @param paragraph
	 * @param regulationID
	 */
	public RegulationPearlExpert(String name, String paragraph, String regulationID)
	{
		super(name, paragraph, true);
		d_strRegulationID = regulationID;
	}

	/**
	 * @return String
	 */
	public String getRegulationID()
	{
		return d_strRegulationID;
	}

	/**
	 * @see RegulationExpert#getReportText()
	 */
	public String getReportText()
	{
		// The title is built with a null argument, so it does not depend on any caller-supplied
		// value.
		return buildTitle(null);
	}

	public String getReportDescription()
	{
		return "fake pearls";
	}
	/**
	 * @see RegulationExpert#getReportTime()
	 */
	public String getReportTime()
	{
		return "";
	}

	/**
	 * @see RegulationExpert#getReportCustom()
	 */
	public String getReportCustom()
	{
		return "";
	}

	/**
	 * @see RegulationExpert#getReportSection()
	 */
	public String getReportSection()
	{
		return "0.  Pearl";
	}

	/**
	 * @see RegulationExpert#getReportType()
	 */
	public String getReportType()
	{
		return "image.eventlists";
	}

	/**
	 * @see PearlExpert#addDetailHelpSection(ReportContainer)
	 */
	protected void addDetailHelpSection(ReportContainer report)
	{
		// Delegates to the two-argument overload with null as the second argument.
		addDetailHelpSection(report, null);
	}

}
