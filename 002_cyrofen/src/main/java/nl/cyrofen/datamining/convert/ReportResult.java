/*
 * Holds one report's name, whether it succeeded, and an accompanying exception; nothing changes
 * after construction.
 */
package nl.cyrofen.datamining.convert;

public class ReportResult {
	private boolean success;
	private Exception innerException;
	private String name;

	public ReportResult(final String name, final boolean success, final Exception innerException) {
		super();
		this.name = name;
		this.success = success;
		this.innerException = innerException;
	}

	public String getName() {
		return name;
	}

	public boolean isSuccess() {
		return success;
	}

	public Exception getInnerException() {
		return innerException;
	}
}
