package nl.cyrofen.datamining.report.csv;

/**
 *  Utility class with methods to translate raw strings to csv (comma separated value)
 *  strings (and vice versa).
 */


public class CsvUtil {
    /**
     * Two double quotes. It serves both as the doubled quote inside a value and as a whole empty
     * csv value, so changing it changes both.
     */
    public static final String STR_EMPTY = "\"\"";

    /** conversion to csv: every double quote in the input is doubled and the result
     *  is surrounded by double quotes. A null input is returned as null.
     *  \param strIn input string to be translated to csv
     *  \return csv version of the input string.
     */
    public static final String toEscapedString( String strIn) {
        String strOut;

        if( strIn == null) {
            strOut = strIn;
        }
        else {
            int iLoc;
            // string : te"st", has double quotes that need to be doubled.
            strOut = "";
            // look for strOut2 : te"st
            String strOut2 = strIn;
            // Each pass drops one quote and everything before it, so the loop ends. An empty input
            // skips the loop and returns two quotes.
            while( (iLoc = strOut2.indexOf( '"')) >= 0) {
                // add strOut : te -> te""
                strOut += strOut2.substring( 0, iLoc) + STR_EMPTY;
                // remove added string from strOut2: following iteration start with : st".
                strOut2 = strOut2.substring( iLoc+1);
            }
            // add remainder (final string ; fe: st".
            strOut += strOut2;
            // add surrounding double quotes: "te""st"""
            strOut =  '"' + strOut + '"';
        }

        return strOut;
    }

    /** Removes the first and the last character (the surrounding double quotes) of a csv value.
     *  A null input is returned as null.
     *  \param strIn input string in csv format
     */
    public static final String stripCsv( String strIn) {
        // The input needs at least two characters, since substring throws on shorter ones. Doubled
        // quotes inside the value stay doubled.
        return strIn == null ? strIn : strIn.substring( 1, strIn.length()-1);
    }
}
