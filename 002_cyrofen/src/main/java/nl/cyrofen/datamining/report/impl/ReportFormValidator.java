package nl.cyrofen.datamining.report.impl;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * ReportFormValidator is a ReportScript element representing its contents
 * as a form validation procedure in HTML.
 * To be used, the JavaScript should be accessible in project path.
 */
public class ReportFormValidator extends ReportScript
    implements nl.cyrofen.datamining.report.ReportFormValidator {

    /**
     * The platform line separator, not a fixed CRLF; it joins the lines of the generated script.
     */
    public final static String CRLF = System.getProperty("line.separator");

    /**
     * Both start empty, not null. An empty body or form name drives the branches in validateScript
     * and getFormField.
     */
    private String d_sBody = "";
    private String d_sFormName = "";

    /**
     * Returns the name of the validation function
     * @return The function name
     */
    public String getScriptName() {
        // For a form named "search" this gives "ValidateFormsearch"; with no form name set it is
        // "ValidateForm".
        return new StringBuffer().append("ValidateForm").append(d_sFormName)
            .toString();
    }


    /**
     * Returns the body of the validation function
     * @return The body of the function
     */
    public String getScriptBody() {
        // Wraps the collected checks in a function that returns true when none of them returns
        // false first, e.g. "function ValidateFormsearch() {", the checks, "  return true;", "}".
        return new StringBuffer()
        .append("function ").append(getScriptName()).append("() {")
            .append(CRLF).append(d_sBody).append(CRLF)
            .append("  return true;").append(CRLF)
            .append("}").append(CRLF)
            .toString();
    }

    /**
     * Returns a new ReportScript holding the validation function.
     * @return The ReportScript
     */
    public nl.cyrofen.datamining.report.ReportScript getScript() {
	// A new script object is built on each call, so the body reflects every check added so far.
	nl.cyrofen.datamining.report.ReportScript rs =
	    ReportFactory.createScript();
	rs.setSrc("script.validator");
	rs.setScriptBody(getScriptBody());
	return rs;
    }


    /** Sets the form name to be validated */
    public void setFormName(String binFormName) {
        d_sFormName = binFormName;
    }

    /** Gets the form name to be validated */
    public String getFormName() {
        return d_sFormName;
    }


    /** Append the validator script body */
    public void validateScript(String binScript) {
        // The first check replaces the empty body; later ones are appended on a new line, keeping
        // the order of the calls.
        d_sBody = (d_sBody.length() == 0) ? binScript
            : new StringBuffer().append(d_sBody).append(CRLF)
                .append(binScript).toString();
    }


    /** Call a validation function with quoted arguments */
    public void validateCallFunc(String binFuncName, String[] binArgs) {
        // Each argument is placed between double quotes as is, without escaping, and the results
        // are joined with commas. Null args give an empty argument list.
        String sArgs = "";
        if (binArgs != null)
            for (int i = 0; i < binArgs.length; i++)
                sArgs = new StringBuffer().append((i > 0) ?
                        new StringBuffer().append(sArgs).append(",").toString()
                            : sArgs)
                    .append("\"").append(binArgs[i]).append("\"").toString();


        // For "F" with arguments a and b this appends: if (!F("a","b")) return false;
        validateScript(new StringBuffer().append("if (!")
                                .append(binFuncName).append("(").append(sArgs)
                                .append(")) return false;").toString());
    }



    /** Returns the field name qualified with the form name, if set */
    public String getFormField(String binFieldName) {

        // Suppose the form name should have somewhere been set
        return (d_sFormName.length() > 0) ?
            new StringBuffer().append(d_sFormName).append(".")
                .append(binFieldName).toString() : binFieldName;
    }


    /**
     * Validates an HTML-form field as to a regular expression.
     * @param binFieldName The name of the field to be checked
     * @param binDisplay The displayable name of the field
     * @param binReg The regular expression to be checked against
     * @param binMessage The validation error message if any;
     * @see nl.cyrofen.datamining.report.ReportFormValidator#validateRegEx
     */
    public void validateRegEx(String binFieldName, String binDisplay,
        String binReg, String binMessage) {

        // Building parameters
        String[] arrPar = new String[4];
        // Argument order expected by the script function ValidateRegEx: qualified field, display
        // name, pattern, message.
        arrPar[0] = getFormField(binFieldName);
        arrPar[1] = binDisplay;
        arrPar[2] = binReg;
        arrPar[3] = binMessage;

        // Calling
        validateCallFunc("ValidateRegEx", arrPar);
    }



    /**
     * Checks that value is not empty.
     * @see nl.cyrofen.datamining.report.ReportFormValidator#validateNotEmpty
     */
    public void validateNotEmpty(String binFieldName,
        String binDisplay, String binMessage) {

        // Calling
        validateRegEx(binFieldName, binDisplay, ".+", binMessage);
    }



    /**
     * Check for an URL of different kind
     * @see nl.cyrofen.datamining.report.ReportFormValidator#validateURL
     */
    public void validateURL(String binFieldName, String binDisplay,
        String binMessage, int binType) {

        // Flags combine by bit: 1 http/https, 2 ftp, 4 file, 8 mailto. For example 3 joins the
        // http and ftp patterns with "|". With no flag set the pattern stays empty. Backslashes
        // are doubled once more because the pattern ends up inside a quoted script string.
        String sReg = "";

        // http | https protocol support
        if ((binType & I_HTTP) > 0)
            sReg += "(^http[s]?://([a-zA-Z][\\\\w\\\\.-]*)|([0-9]{1,3}" +
                "(\\\\.[0-9]{1,3}){3,7})(:[0-9]{1,4})?(/\\\\w+)*/?" +
                "(\\\\?[\\\\x21-\\\\x7E]*)?$)";

        // ftp protocol support
        if ((binType & I_FTP) > 0)
            sReg += ((sReg.length() == 0) ? "" : "|")
                + "(^ftp://(\\\\w+:\\\\w+@)?" +
                "([a-zA-Z][\\\\w\\\\.-]*)|([0-9]{1,3}" +
                "(\\\\.[0-9]{1,3}){3,7})(:[0-9]{1,4})?(/\\\\w+)*" +
                "/?$)";

        // file protocol support
        if ((binType & I_FILE) > 0)
            sReg += ((sReg.length() == 0) ? "" : "|")
                + "(^file://([a-zA-Z][\\\\w\\\\.-]*)|([0-9]{1,3}" +
                "(\\\\.[0-9]{1,3}){3,7})(:[0-9]{1,4})?(/\\\\w+)*" +
                "/\\\\w+(\\\\.\\\\w+)?$)";

        // mailto protocol support
        if ((binType & I_MAIL) > 0)
            sReg += ((sReg.length() == 0) ? "" : "|")
                + "(^mailto:([a-zA-Z][\\\\w\\\\.-]*)@([a-zA-Z][\\\\w\\\\.-]*)" +
                "$)";

        // Calling
        validateRegEx(binFieldName, binDisplay, sReg, binMessage);
    }



    /**
     * Cheks for an HTTP URL value
     * @see nl.cyrofen.datamining.report.ReportFormValidator#validateHttp
     */
    public void validateHttp(String binFieldName, String binDisplay,
        String binMessage) {
        // Flag 1 selects only the http/https pattern of validateURL.
        validateURL(binFieldName, binDisplay, binMessage, I_HTTP);
    }



    /**
     * Checks for a positive integer value.
     * Cannot be 00,12,0001,9909090909009,...
     * @see nl.cyrofen.datamining.report.ReportFormValidator#validatePositiveInteger
     */
    public void validatePositiveInteger(String binFieldName,
        String binDisplay, String binMessage) {

        // Calling
        validateRegEx(binFieldName, binDisplay, "^[1-9][0-9]*$", binMessage);
    }



    /**
     * Checks for correct float value. Examples of valid values:
     * 1.00, 5255.001, 0.00, ..., instead of example, wrong valuas:
     * .33, 091.1, 091,1 etc.
     * @see nl.cyrofen.datamining.report.ReportFormValidator#validateFloat
     */
    public void validateFloat(String binFieldName, String binDisplay,
        String binMessage, int binWholeParte, int binDecimalePart) {

        // Calling
        validateRegEx(binFieldName, binDisplay,
            new StringBuffer().append("^([1-9][0-9]{0,")
            .append(binWholeParte - 1).append("}|0)")
            .append("(\\\\.[0-9]{1,").append(binDecimalePart).append("})?$")
                .toString(),
            binMessage);
    }



    /**
     * Validates a date (must exist).
     * @see nl.cyrofen.datamining.report.ReportFormValidator#validateDate
     */
    public void validateDate(String binDay, String binMonth,
        String binYear, String binMessage) {

        // Calling
        String[] arrPar = new String[4];
        // All four arguments are qualified through getFormField, the message included.
        arrPar[0] = getFormField(binDay);
        arrPar[1] = getFormField(binMonth);
        arrPar[2] = getFormField(binYear);
        arrPar[3] = getFormField(binMessage);

        // Calling the function
        validateCallFunc("ValidateDate", arrPar);
    }



    /**
     * Validates that a date range is correct (from, to)
     * @see nl.cyrofen.datamining.report.ReportFormValidator#validateDateRange
     */
    public void validateDateRange(String binDisplay, String binDayFrom,
        String binMonthFrom, String binYearFrom, String binDayTo,
        String binMonthTo, String binYearTo, String binMessageFrom,
        String binMessageTo, String binMessageBoth) {

        // Calling
        String[] arrPar = new String[10];
        // Only the display name is passed unqualified; the six date fields and three messages all
        // get the form prefix. The order must match ValidateDateRange's parameters.
        arrPar[0] = binDisplay;
        arrPar[1] = getFormField(binDayFrom);
        arrPar[2] = getFormField(binMonthFrom);
        arrPar[3] = getFormField(binYearFrom);
        arrPar[4] = getFormField(binDayTo);
        arrPar[5] = getFormField(binMonthTo);
        arrPar[6] = getFormField(binYearTo);
        arrPar[7] = getFormField(binMessageFrom);
        arrPar[8] = getFormField(binMessageTo);
        arrPar[9] = getFormField(binMessageBoth);

        // Calling the function
        validateCallFunc("ValidateDateRange", arrPar);
    }




    /**
     * Compares one field with another.
     * @see nl.cyrofen.datamining.report.ReportFormValidator#validateCompare
     */
    public void validateCompare(String binFromField, String binOperation,
        String binToField, String binCondition, String binMessage,
        String binDisplay) {

        // Calling
        String[] arrPar = new String[6];
        // The target field is moved to second place, ahead of the operation, to match
        // ValidateCompare's parameter order. Only the two field names are qualified.
        arrPar[0] = getFormField(binFromField);
        arrPar[1] = getFormField(binToField);
        arrPar[2] = binOperation;
        arrPar[3] = binCondition;
        arrPar[4] = binMessage;
        arrPar[5] = binDisplay;

        // Calling the function
        validateCallFunc("ValidateCompare", arrPar);
    }


    /**
     * A regEx for suppressed simbols.
     * Each of binChars simbols should not occur in string.
     * Simbols should not be separated by space or comma.
     * For wxample: binChars should be "./:[]" for not allowing to cut url's
     */
    public void validateSuppressed(String binFieldName, String binDisplay,
        String binChars) {

        // Calling
        validateRegEx(binFieldName, binDisplay,
            new StringBuffer().append("^[^").append(binChars)
                .append("]*$").toString(), "");
    }

}
