package nl.cyrofen.datamining.report;

public interface ReportMultiPageSelectionExt extends ReportMultiPageSelection {

	/** Name of job function within a validator script to submit the current 
	    request and retrieve next (or previous) set of pages. */
    public void setSubmitFunctionName(String function);
	/**
	 * Holds only a function name, not script code.
	 */
	public String getSubmitFunctionName();
}
