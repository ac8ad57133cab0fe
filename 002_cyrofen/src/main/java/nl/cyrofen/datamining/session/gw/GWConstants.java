/*
 * Holds two groups of string constants: request parameter keys (PARAM_) and function names
 * (FUNC_).
 */
package nl.cyrofen.datamining.session.gw;

public class GWConstants {
    public static final String PARAM_FILE = "file";
    public static final String PARAM_FUNCTION = "function";
    public static final String PARAM_GROUPTYPE = "grouptype";
    public static final String PARAM_GROUPNAME = "groupname";
    public static final String PARAM_FIELDNAME = "fieldname";
    public static final String PARAM_FIELDVALUE = "fieldvalue";

    /**
     * The function names are mixed-case, unlike the lower-case parameter keys, so a case-sensitive
     * equals must match them exactly.
     */
    public static final String FUNC_GET_ALLDATA = "getAllData";
    public static final String FUNC_GET_FILELIST = "getFileList";
    public static final String FUNC_GET_WHATREF = "getWhatReferenced";
    public static final String FUNC_GET_INGROUPLIM = "getInGroupLimited";
    public static final String FUNC_GET_FIELD = "getField";
}
