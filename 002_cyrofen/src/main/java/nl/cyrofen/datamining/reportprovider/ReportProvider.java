package nl.cyrofen.datamining.reportprovider;

import java.util.Iterator;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;

/**
 * A source of report menu entries. ReportList creates the providers named in its settings through
 * the report provider pool, so each subclass needs a public no-argument constructor.
 */
public abstract class ReportProvider
{
	/**
	 * @return the provider's name, e.g. "Static"
	 */
	public abstract String getName();

	/**
	 * @param thePage the page in which the menu is shown
	 * @param theSession the session asking for it
	 * @return an iterator of ReportListSection
	 */
	public abstract Iterator getReportSections(Arguments thePage, Arguments theSession);

	/**
	 * @return the section titles (Strings) this provider offers
	 */
	public abstract List getSections(Arguments theArgs);
}
