/*
 * A container that also carries a ReportText element as its title.
 */
package nl.cyrofen.datamining.report;

public interface ReportOnlineHelpContainer extends ReportContainer {
	public ReportText getTitle();
	public void setTitle(ReportText title);
}
