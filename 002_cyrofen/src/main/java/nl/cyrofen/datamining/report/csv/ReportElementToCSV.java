/*
 * Turns each kind of report element into a CSV fragment. Text-like elements become one quoted
 * field through CsvUtil.toEscapedString, and a null value gives the quoted empty field so cells
 * keep their position. Tables become CRLF-ended lines. Containers and sections call toCSV on their
 * children and combine the results. Several element types give an empty string or null, which the
 * table code turns into cells.
 */
package nl.cyrofen.datamining.report.csv;

import java.util.Iterator;

import nl.cyrofen.datamining.report.ReportBarGraph;
import nl.cyrofen.datamining.report.ReportContainer;
import nl.cyrofen.datamining.report.ReportCustomGraph;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportGraphics;
import nl.cyrofen.datamining.report.ReportHelpTextContent;
import nl.cyrofen.datamining.report.ReportHelpTextReference;
import nl.cyrofen.datamining.report.ReportImage;
import nl.cyrofen.datamining.report.ReportInteractive;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportLinkExt;
import nl.cyrofen.datamining.report.ReportMultiPageSelection;
import nl.cyrofen.datamining.report.ReportOnlineHelpContainer;
import nl.cyrofen.datamining.report.ReportSection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportTableColumnHeader;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.report.ReportTextArea;

/**
 * Fully qualified because this class has the same simple name as the interface it implements.
 */
public class ReportElementToCSV
implements  nl.cyrofen.datamining.report.ReportElementToCSV {
    public static boolean bEmptyTableCorner = true;
    public static boolean bDoRowColoring    = true;
    public static final String  CRLF                = "\r\n";

    /**
     * Example: text te"st gives "te""st"; null text gives the two-character empty field.
     */
    public String  elementToCSV( ReportText r) {
        String  strDescription = r.getText();

        if(   strDescription    == null) {
            strDescription =  CsvUtil.STR_EMPTY;
        }
        else {
            strDescription = CsvUtil.toEscapedString( strDescription);
        }
        return strDescription;
    }

    /**
     * Overloads are chosen by the static type at compile time, so this one runs for references
     * typed only as ReportElement; it logs the type to stderr and returns null.
     */
    public String  elementToCSV( ReportElement r) {

        System.err.println( "unimplemented conversion to CSV for ReportElement type " + r.getType());
        return null;
    }

    /**
     * An empty string, not null, so makeCellHL keeps it and the cell appears as nothing between
     * two commas.
     */
    public String  elementToCSV( ReportGraphics g) {
        return "";
    }

    public String  elementToCSV( ReportBarGraph br) {
        return "";
    }

    /**
     * A null element or a null toCSV result becomes the quoted empty field; an empty string is
     * passed through unchanged.
     */
    protected final String  makeCellHL( ReportElement reCurrent, boolean bEmptyIsEmpty) {
        String strReturn = null;

        if( reCurrent != null) {
            strReturn = reCurrent.toCSV();
        }
        if( strReturn == null) {
            strReturn = CsvUtil.STR_EMPTY;
        }

        return strReturn;
    }

    /**
     * Every cell, the last one included, is followed by a comma. Example with leaders and headers
     * A, B: first line ,"A","B", and then one line per row of leader plus cells. Any exception
     * prints the stack trace and returns null, so the partial text is dropped.
     */
    public String  elementToCSV( ReportTable r) {
        int       iCols = r.getNumberOfColumns();
        int       iRows = r.getNumberOfRows();
        boolean   theseLeaders = r.hasLeader();
        boolean   theseHeaders = r.hasHeader();

        ReportElement re    = null;
        ReportElement reCurrent;
        String  str;

        try {
            str         = "";

            if( theseHeaders) {
                if( theseLeaders) {
                    // Empty corner cell so the headers line up above the data columns and not
                    // above the leader column.
                    str += ",";  // no description to add.
                }
                for( int iC = 0; iC < iCols; iC ++) {
                    reCurrent   = r.getHeader( iC);
                    str += makeCellHL( reCurrent, true) + ",";
                }
                str += CRLF;
            }
            for( int iR = 0; iR < iRows; iR ++) {
                if( theseLeaders) {
                    reCurrent   = r.getLeader( iR);
                    str += makeCellHL( reCurrent, true) + ",";
                }
                for( int iC = 0; iC < iCols; iC ++) {
                    reCurrent   = r.getElement( iR, iC);
                    str += makeCellHL( reCurrent, false) + ",";
                }
                str += CRLF;
            }
        }
        catch( Exception e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }

    /**
     * True only for null or length zero; the quoted empty field (two quote characters) does not
     * count as empty.
     */
    public   static boolean   isEmptyString( String strTest) {

        boolean bIsEmpty = false;

        if( strTest        == null) {
            bIsEmpty    = true;
        }
        else if( strTest.length() <= 0) {
            bIsEmpty    = true;
        }

        return  bIsEmpty;
    }

    public String  elementToCSV( ReportField r) {
        return null;
    }

    public String  elementToCSV( ReportKeyed r) {
        return null;
    }

    /**
     * Only a ReportLinkExt whose target equals "external" and whose href is not null gets "
     * (href)" appended. Null text becomes "" first, so the result is then " (href)". Example: text
     * Home and href x give "Home (x)" after escaping.
     */
    public String  elementToCSV( ReportLink rl) {
        String  strData = rl.getText();

        if( rl instanceof ReportLinkExt) {
            ReportLinkExt rle   = (ReportLinkExt) rl;

            if( "external".equals( rle.getTarget())) {
                String  strHREF = rle.getHRef();

                if( strHREF != null) {
                    if( strData == null) {
                        strData     = "";
                    }
                    strData     = strData + " (" + strHREF + ")";
                }
            }
        }
        if( strData == null) {
            strData =  CsvUtil.STR_EMPTY;
        }
        else {
            strData = CsvUtil.toEscapedString( strData);
        }
        return strData;
    }

    /**
     * The image's tooltip is its cell value; no tooltip gives the quoted empty field.
     */
    public String  elementToCSV( ReportImage ri) {
        String  strData     = ri.getTooltip();

        if( strData != null) {
            strData = CsvUtil.toEscapedString( strData);
        }
        else {
            strData =  CsvUtil.STR_EMPTY;
        }

        return strData;
    }

    /**
     * Children are joined with no separator. stripCsv drops each child's first and last character
     * (its surrounding quotes), and the whole result is quoted once at the end. Children whose
     * toCSV is null or empty are skipped. Example: children "a" and "b""c" give "ab""c".
     */
    public String  elementToCSV( ReportContainer rc) {
        String      strReturn   = "";
        ReportElement   reCurrent;
        Iterator    iter        = rc.getReportElements();

        while( iter.hasNext()) {
            reCurrent   = (ReportElement) iter.next();

            if( reCurrent != null) {

                String  strCurrent  = reCurrent.toCSV();

                if( !isEmptyString( strCurrent)) {
                    if( strReturn.length() > 0) {
                        strReturn += "";
                    }
                    strReturn += CsvUtil.stripCsv( strCurrent);
                }
            }
        }
        if( strReturn != null) {
            strReturn = '"' + strReturn + '"';
        }
        else {
            strReturn =  CsvUtil.STR_EMPTY;
        }

        return strReturn;
    }

    public String  elementToCSV( ReportForm r) { return null; }

    /**
     * Example: minimum 1 and maximum 5 give "1...5", quoted.
     */
    public String   elementToCSV( ReportMultiPageSelection mps) {
        String  strPage     = "";

        int  iFirst      = mps.getMinimumValue(),
            iLast       = mps.getMaximumValue();

        strPage = Integer.toString( iFirst) + "...";
        strPage = strPage + Integer.toString( iLast);

        strPage = CsvUtil.toEscapedString( strPage);

        return strPage;
    }

    public String  elementToCSV( ReportTextArea r) {
        return "";
    }

    public String  elementToCSV( ReportCustomGraph cgCurrent) {
        return "";
    }

    /**
     * A null title gives an empty string, not the quoted empty field used by the other text
     * elements.
     */
    public String  elementToCSV( ReportTableColumnHeader rtch) {
        String str = rtch.getTitle();

        if( str == null) {
            str =  "";
        }
        else {
            str = CsvUtil.toEscapedString( str);
        }
        return str;
    }

    /**
     * The title becomes its own quoted line. A present element gets its CSV plus a CRLF, even when
     * its CSV is null. A nested table's lines already end in CRLF, so the extra CRLF leaves a
     * blank line after it.
     */
    public String  elementToCSV( ReportSection r) {
        String strRet   = "";

        ReportElement reCurrent = r.getElement();

        String      strTitle    = r.getTitle();

        if( strTitle != null) {
            strRet  += CsvUtil.toEscapedString( strTitle) + CRLF;
        }
        if( reCurrent != null) {
            String  strElement  = reCurrent.toCSV();

            if( strElement != null) {
                strRet  += strElement;
            }
            strRet  += CRLF;
        }

        return strRet;
    }

    /**
     * These four types add nothing to the output.
     */
    public String  elementToCSV( ReportInteractive r) { return "";}
    public String  elementToCSV( ReportHelpTextContent source) { return "";}
    public String  elementToCSV( ReportHelpTextReference source) { return "";}
    public String  elementToCSV( ReportOnlineHelpContainer source) { return "";}
}
