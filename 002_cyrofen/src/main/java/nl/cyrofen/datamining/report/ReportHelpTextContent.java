package nl.cyrofen.datamining.report;

/**
 * This is an empty interface, the type is determined by the content
 *
 */
public interface ReportHelpTextContent extends ReportHelpText {
	
}
