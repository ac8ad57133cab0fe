/*
 * Builds the same report document as IniHandler, but tags it with a regulation name and forces an
 * empty section name.
 */
package nl.cyrofen.datamining.convert;

import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.datamining.regulations.DocumentRegulationHandler;
import nl.cyrofen.util.DocumentFacade;

/**
 * Object that transforms contents of an IniSection into a DOM Document as Regulation
 * 
 */
public class IniRegulationHandler extends IniHandler {
	/**
	 * Must be set to a non-empty name through setRegulation before transforming, otherwise
	 * processMetadata throws.
	 */
	private String regulation;

	protected void processMetadata(final Section section, final DocumentFacade report) {
		if (regulation == null)
			throw new PearlException("Regulation name is null.");
		if (regulation.equals(""))
			throw new PearlException("Regulation name is an empty string.");
		// Writes into the Section's map, which the caller also holds.
		section.setValue(PARAM_SECTIONNAME, "");
		super.processMetadata(section, report);
		report.setAttribute(DocumentRegulationHandler.PARAM_REGULATION, regulation);
	}

	public void setRegulation(final String regulation) {
		this.regulation = regulation;
	}
}
