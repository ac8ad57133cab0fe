package nl.cyrofen.datamining.report;

import java.util.Iterator;

/** <p>
 * Description:
 * ReportContainer is a ReportElement that can contain other ReportElements
 */
public interface ReportContainer extends ReportElement {

	/**
	 * An added element may itself be a container, so content can nest. The returned Iterator is
	 * raw.
	 */
	void addReportElement(ReportElement element);
	Iterator getReportElements();
}
