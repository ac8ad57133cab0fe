package nl.cyrofen.datamining.regulations;

import nl.cyrofen.datamining.expert.Expert;

/**
 *
 * Experten-Interface als Content, das von MetaExperten verwendet wird.
 
 */
public interface RegulationExpert extends Expert
{
	/**
	 * Regulation-ID implemented.
	 * @return String
	 */
	public String getRegulationID();
	/**
	 * Returns the units paragraphs string
	 * @return String
	 */
	public String getRegulationParagraph();
	/**
	 * a suggested identifier. Maybe this name will help in report titles and list items.
	 * @return String
	 */
	public String getReportText();

	/**
	 * Returns a description of the contents safely about 3 lines of readable texts content.
	 * @return String
	 */
	public String getReportDescription();

	/**
	 * Returns a readable text for the period information of the report. Make sure this one fits in 1 line.
	 * @return String
	 */
	public String getReportTime();

	/**
	 * Returns for a readable text for ths report.
	 * @return String
	 */
	public String getReportCustom();

	/**
	 * Returns a section for the report. Its recommended to use in
	 * numbered form such as 1, 2.1, 2.2, 3.3.2, 3.1.
	 * @return String
	 */
	public String getReportSection();


	/**
	 * Returns the unique type that one or more reports have in common.
	 * @return String
	 */
	public String getReportType();
}
