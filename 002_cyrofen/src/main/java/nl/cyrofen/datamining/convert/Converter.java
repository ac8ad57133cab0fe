/*
 * Turns the sections of an INI stream into report files, one file per section. For each section,
 * convert runs three handlers in turn: INI section to DOM document, document to PearlObject, and
 * PearlObject to a file under a fresh name. The regulation set of handlers is used when a
 * regulation string is given. The handlers and the log sink are static and shared by every call.
 * main is the command-line entry: it checks the arguments, prepares the report directory and feeds
 * it the INI file, and a failing section is logged and recorded without stopping the others.
 */
package nl.cyrofen.datamining.convert;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.SimpleLogger;
import nl.cyrofen.datamining.expert.experts.pearl.HandlerFactory;
import nl.cyrofen.datamining.expert.experts.pearl.IHandler;
import nl.cyrofen.datamining.expert.experts.pearl.PearlHandler;
import nl.cyrofen.datamining.expert.experts.pearl.PearlObject;
import nl.cyrofen.datamining.regulations.RegulationPearlObject;
import nl.cyrofen.util.i18n.ResourceContext;
import nl.cyrofen.util.inifile.IniFileModifier;

import org.w3c.dom.Document;

public class Converter {
	private static IHandler d_PearlHandler;
	private static IHandler d_PearlRegulationHandler;
	private static IHandler d_DocumentHandler;
	private static IHandler d_DocumentRegulationHandler;
	private static IHandler d_IniHandler;
	private static IHandler d_IniRegulationHandler;

	private static final String PREFIX_ERROR = "ERROR: ";
	private static final String PREFIX_WARNING = "WARNING: ";
	
	private static final String STR_REPORT_ERROR = "Failed to convert report: ";
	private static final String STR_REPORT_SUCCESS = "Successfully converted report: ";
	
	static {
		HandlerFactory factory = HandlerFactory.getFactory();
		d_PearlHandler = factory.createHandler(0);
		d_PearlRegulationHandler = factory.createHandler(1);
		d_DocumentHandler = factory.createHandler(2);
		d_DocumentRegulationHandler = factory.createHandler(3);
		d_IniHandler = factory.createHandler(8);
		d_IniRegulationHandler = factory.createHandler(9);
	}
	
	private static LogSink s_log = new SimpleLogger(System.out);
	
	public static void main(String[] args) {

		try
		{
			// The arguments are a base path, the INI file and an optional log file; with fewer
			// than two, the run ends here with a logged error.
			if (args.length == 0) {
				throw new Exception("No arguments are specified.");
			}
			else if (args.length == 1) {
				throw new Exception("No INI file is specified.");
			}
			
			String strPIPath = args[0];
			// Drops one trailing separator, so "base/" and "base" build the same report directory
			// path.
			if (strPIPath.endsWith("\\") || strPIPath.endsWith("/"))
				strPIPath = strPIPath.substring(0, strPIPath.length() - 1);

			// The logger is switched before any other output, so the whole run goes to that file.
			if (args.length > 2)
				setSimpleLogger(args[2]);
			
			File iniFile = new File(args[1]);
			if (iniFile.exists()) {
				File reportDir = new File(
						strPIPath + File.separator + "Srv" +
						File.separator + "reports" + File.separator + "custom");
				if (!reportDir.exists())
					reportDir.mkdirs();
				InputStream iniStream = new FileInputStream(iniFile);
				try {
					convert(iniStream, reportDir.getAbsolutePath(), new ResourceContext());
				}
				finally {
					// Closes the INI stream even when conversion throws; convert catches its own
					// exceptions and returns a failed result instead.
					iniStream.close();
				}
			}
			else
			{
				s_log.warning(PREFIX_WARNING + "file '" + 
						iniFile.getAbsolutePath() +
						"' does not exist.");
			}
		}
		catch (Exception e)
		{
			s_log.error(PREFIX_ERROR + e.getMessage());
			s_log.printStackTrace(e);
		} 
	}

	public static void setLogSink(LogSink sink) {
		// A null sink is ignored and the current one is kept; otherwise the logger becomes the
		// sink's local view, built from the CrmCat properties.
		if (sink != null)
			s_log = sink.getLocalLogSink(CrmCat.getProperties());
	}
	
	private static void setSimpleLogger(String strLogPath) {
		try {
			File f = new File(strLogPath);
			FileOutputStream fos = new FileOutputStream(f);
			s_log = new SimpleLogger(new PrintStream(fos));
		}
		catch (Exception e) {
			s_log.error(e.getMessage());
			s_log.printStackTrace(e);
		}
	}

	public static ConvertResult convert(InputStream inputStream, String strDestinationPath, ResourceContext context) {
		return convert(inputStream, strDestinationPath, null, context);
	}
	
	public static ConvertResult convert(InputStream inputStream, String strDestinationPath, String strRegulation, ResourceContext context) {
		ConvertResult result; 

		try {
			List sectionResults = new ArrayList();
			
			IniFileModifier ini2 = new IniFileModifier(inputStream);
			// Stops with a failed result when the INI content could not be loaded.
			if (!ini2.isLoaded())
				throw new Exception("Failed to load file.");
			
			String[] sectionNames = ini2.getNameSections();
			for (int i=0; i<sectionNames.length; i++) {
				Section section = new Section(sectionNames[i], ini2.get(sectionNames[i]));
				sectionResults.add(processReport(
						section,
						strDestinationPath,
						strRegulation,
						context));
			}
			
			// Marked successful even when individual sections failed, because processReport
			// catches their exceptions; callers must inspect each ReportResult.
			result = new ConvertResult(true, null, sectionResults);
		}
		catch (Exception e) {
			result = new ConvertResult(false, e, null);
			s_log.error(PREFIX_ERROR + e.getMessage());
			s_log.printStackTrace(e);
		}
		
		return result;
	}
	
	private static ReportResult processReport(
			Section section, 
			String strDestinationPath,
			String strRegulation,
			ResourceContext context) {
		ReportResult result;
		
		try {
			// A new empty document for each section keeps sections from sharing DOM content.
			Document w3cDocument = DocumentBuilderFactory.newInstance().
						newDocumentBuilder().
						newDocument();

			if (strRegulation == null) {
				d_IniHandler.transform(section, w3cDocument, context);
				PearlObject pearlObject = PearlObject.createPearlObject();
				d_DocumentHandler.transform(w3cDocument, pearlObject, context);
				d_PearlHandler.transform(pearlObject, findNewFileName(strDestinationPath), context);
			}
			else {
				// Specify regulation, assume regulation value is valid 
				((IniRegulationHandler)d_IniRegulationHandler).setRegulation(strRegulation);
				// The regulation is stored on the shared static handler just before this call, so
				// setting it and transforming must stay together and in this order.
				d_IniRegulationHandler.transform(section, w3cDocument, context);
				PearlObject pearlObject = RegulationPearlObject.createPearlObject();
				d_DocumentRegulationHandler.transform(w3cDocument, pearlObject, context);
				d_PearlRegulationHandler.transform(pearlObject, findNewFileName(strDestinationPath), context);
			}
				
			String strReportName = IniHandler.getReportName(section);
			result = new ReportResult(strReportName, true, null);
			s_log.message(STR_REPORT_SUCCESS + strReportName);
		}
		catch (Exception e) {
			// Read again here because the exception may arise before the name was read in the try
			// block.
			String strReportName = IniHandler.getReportName(section);
			result = new ReportResult(strReportName, false, e);
			s_log.error(e.getMessage());
			s_log.printStackTrace(e);
			s_log.error(STR_REPORT_ERROR + strReportName);
		}
		
		return result;
	}
		
	private static String findNewFileName(String strDestinationPath) {
		File f;
		int i = 0;
		// Probes report0.pearl, report1.pearl and so on, keeping the first that does not exist; if
		// report0 and report1 exist, report2 is chosen and passed through PearlHandler.stripExt
		// with the ".pearl" extension.
		do {
			f = new File(
					strDestinationPath +
					File.separator + "report" + i + ".pearl");
			i++;
		}
		while (f.exists());

		return PearlHandler.stripExt(f.getPath(), ".pearl");
	}
}
