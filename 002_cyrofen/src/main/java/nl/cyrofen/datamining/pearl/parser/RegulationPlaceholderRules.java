package nl.cyrofen.datamining.pearl.parser;

import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.util.DocumentFacade;

/**
 * A report of the regulations center ("ncr") must carry the regulation attribute; it may be empty,
 * a placeholder that the regulation the report is filed under fills in.
 */
public class RegulationPlaceholderRules implements SemanticProcessor
{
	protected static final String s_regulationsCenter = "ncr";

	protected String d_centerId;
	protected String d_filename;

	public void setCenterId(String centerId)
	{
		d_centerId = centerId;
	}

	public void setFilename(String filename)
	{
		d_filename = filename;
	}

	public void perform(DocumentFacade dom)
	{
		if (!s_regulationsCenter.equals(d_centerId))
			return;
		DocumentFacade report = dom.getChild("report");
		if (report == null)
			report = dom;
		if (report.getAttribute("regulation") == null)
			throw new PearlException("regulation report has no regulation in file: " + d_filename);
	}
}
