package nl.cyrofen.datamining.report.impl;

/**
 * Basis implementation voor een extensies multipage selection.
 */
public class ReportMultiPageSelectionExt extends ReportMultiPageSelection implements nl.cyrofen.datamining.report.ReportMultiPageSelectionExt {

	/**
	 * Holds value of property d_strSubmitFunction.
	 */
	protected String d_strSubmitFunction = null;

	/**
	 * Set the <code>SubmitFunctionName</code> property.
	 *
	 * @param funcName The submit function name
	 */
	public void setSubmitFunctionName(String funcName){
		// The submit function name is stored as given and is null until set. Nothing here checks
		// what it names.
		d_strSubmitFunction = funcName;
	}

    /**
	 * Get the <code>SubmitFunctionName</code> property.
	 */
	public String getSubmitFunctionName(){
		return d_strSubmitFunction;
	}

}
