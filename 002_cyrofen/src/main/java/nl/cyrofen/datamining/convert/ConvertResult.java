/*
 * Carries the outcome of one conversion: a success flag, the exception that ended it, and a single
 * pass over the per-report results, where hasNext and next share one iterator and treat a missing
 * list as no results.
 */
package nl.cyrofen.datamining.convert;

import java.util.Iterator;
import java.util.List;

public class ConvertResult {

	private boolean bSuccess;
	private Exception innerException;
	
	private Iterator reportResults;
	
	public ConvertResult(boolean bSuccess, Exception e, List reports) {
	
		this.bSuccess = bSuccess;
		this.innerException = e;
		this.reportResults = reports != null ? reports.iterator() : null;
	}
	
	public boolean isSuccess() {
		return bSuccess;
	}
	
	public Exception getInnerException() {
		return innerException;
	}
	
	public boolean hasNext() {
		return (reportResults != null) && (reportResults.hasNext());
	}

	public ReportResult next() {
		return reportResults != null ? (ReportResult) reportResults.next() : null;
	}
}
