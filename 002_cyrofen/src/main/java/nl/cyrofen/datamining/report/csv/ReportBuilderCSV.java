/*
 * Streams a table report as CSV instead of laying out a page. setOutputChannels passes the stream
 * to the base class and, when a header writer is given, writes the content type and an inline CSV
 * disposition. obtainDataTable then hands out a WriteThroughReportTable bound to d_pwOut, which
 * writes rows as cells arrive. The layout setters ignore their input. createReportPage ends the
 * report by writing the last buffered row and flushing and closing d_pwOut.
 */
package nl.cyrofen.datamining.report.csv;

import java.io.OutputStream;

import nl.cyrofen.datamining.report.ReportBuilder;
import nl.cyrofen.datamining.report.ReportBuilderBase;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportMultiPageSelection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;
import nl.cyrofen.webserver.httputil.MIME;

public class     ReportBuilderCSV
extends     ReportBuilderBase
implements  ReportBuilder {

    /**
     * The table most recently returned by obtainDataTable; each call replaces it, so only that
     * latest table gets its final row written by createReportPage.
     */
    private WriteThroughReportTable d_wtrtOut = null;

    public static final String  CRLF                = "\r\n";

    /**
     * Static and shared by all instances; SettingsCSV overwrites these three values from the "csv"
     * properties.
     */
    protected static boolean bDoShowTitle = true;
    protected static boolean bShowMultiPageSelector = false;

    protected static String s_strMimeType                   = "text/plain";

    public ReportBuilderCSV() {
        this( 0, 0);
    }

    public ReportBuilderCSV( int iWidth, int iHeight) {
        super( iWidth, iHeight);
        d_wtrtOut   = null;
    }

    public void setOutputChannels( OutputStream os, HttpHeaderWriterIF hhwif) {
        super.setOutputChannels( os, hhwif);

        // The header writer is closed right after its two entries, so any other header has to be
        // added by the base call above.
        if( hhwif != null) {
            hhwif.addEntry( "Content-Type"          , s_strMimeType);
            // The file name is "iview" followed by the first entry of MIME.FEXT_CSV.
            hhwif.addEntry( "Content-Disposition"   , "inline; filename=iview" + MIME.FEXT_CSV[0]);
            hhwif.close();
        }
    }

    public ReportTable  obtainDataTable() {
        // The table keeps the PrintWriter reference it gets here, so it writes to whatever d_pwOut
        // held at this moment.
        d_wtrtOut   = new WriteThroughReportTable( d_pwOut);
        return d_wtrtOut;
    }

    /**
     * The table is not read here; its data has already reached the output through the table from
     * obtainDataTable.
     */
    public int          setTable( int iRow, int iCol, ReportTable dt, int iRowMax, int iColMax) {
        return 1;
    }

    public int          setTableColumn( int iRow, int iCol, ReportKeyed rk) {
        return 0;
    }

    public void         setInput( int iRow, int iCol, ReportField rf) {}

    public void         setText( int iRow, int iCol, ReportText dt) {}
    public void         setText( int iRow, int iCol, String str) {}

    public void         setPageSelect( int iRow, int iCol, ReportMultiPageSelection mps) {}

    public void         setLink( int iRow, int iCol, ReportLink rl) {}

    public void         setPage( int iRow, int iCol, ReportBuilder rb, String strTitle) {}

    /**
     * osOut and strTitle are not used; everything goes through d_pwOut, and nothing happens when
     * it is null.
     */
    public void         createReportPage( OutputStream osOut, String strTitle) {

        if( d_pwOut != null) {
            // write the last buffered row of the table
            if( d_wtrtOut != null) {
                // Done before flush and close, because the table only writes a row when the next
                // row starts, so the last row would otherwise be lost.
                d_wtrtOut.writeRow();
            }
            d_pwOut.flush();
            d_pwOut.close();
        }
    }
}
