package nl.cyrofen.datamining.view.viewers;

import java.io.OutputStream;
import java.io.PrintWriter;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportBuilder;
import nl.cyrofen.datamining.view.Viewer;

/**
 * A dumping viewer to provide a flexible Viewer that is
 * relatively easy to implement. This viewer simply
 * shows all properties of a report.
 * In normal usage with no viewers installed, this is
 * the viewer that is used.
 *
 *
 */
public class ViewDump implements Viewer {

	/**
	 * Writes report.toString() as it is, without HTML wrapping. A null report writes a placeholder
	 * line. Closing the writer also closes out.
	 */
	public void showReport(Arguments args, Report report, OutputStream out, ReportBuilder rb) {

		PrintWriter pw = new PrintWriter(out);

	    if (report!=null) {
	    	pw.print(report.toString());
	    } else {
	    	pw.print("no report......");
	    	System.err.println("no report ......");
	    }

		pw.flush();
		pw.close();

	}

}
