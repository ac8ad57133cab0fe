/*
 * Produces one report excerpt into an output stream and reports the outcome as Properties. produce
 * walks a fixed pipeline through the IViewFacade: open a scoped connection, build session
 * arguments, find the expert, build page arguments, create a report builder, create the report,
 * and show it with a viewer. setIView must be called before produce. The status starts as FAILED
 * and becomes SUCCESS only when the whole pipeline completes. Any exception adds a message and the
 * exception object instead, and the connection is always cleaned up.
 */
package nl.cyrofen.datamining.excerpt.generator.producer;

import java.io.OutputStream;
import java.util.ListResourceBundle;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.excerpt.generator.steps.ExcerptProducer;
import nl.cyrofen.datamining.expert.Expert;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportBuilder;
import nl.cyrofen.datamining.view.Viewer;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public class IViewExcerptProducer implements ExcerptProducer {
    
	/**
	 * Must be set through setIView before produce runs; produce dereferences it without a null
	 * check.
	 */
	IViewFacade iView = null;

	/**
	 * Keys of the Properties returned by produce. KEY_FAIL is a bundle key rather than a result
	 * key.
	 */
	static final String KEY_EMPTY = "empty";
    static final String KEY_STATUS = "status";
    static final String KEY_ERROR = "message";
    static final String KEY_EXCEP = "exception";
    static final String KEY_FAIL = "generate.fail.produce.report";
    
    /**
     * Default bundle that supplies the failure message until setBundle replaces it. A replacement
     * bundle must also contain KEY_FAIL.
     */
    private ResourceBundle bundle = new ListResourceBundle() {
        private final Object[][] contents = { 
                { "generate.fail.produce.report", "Error while creating report" }, 
        };

        protected Object[][] getContents() {
            return contents;
        }
    };
    
	public Properties produce(String user, Map params, 
    		String catalog, String reportFormat, OutputStream output) {
		Rdbms db = null;
		Properties info = new Properties();
		// Preset so that an exception at any step leaves the result marked FAILED.
		info.put(KEY_STATUS, "FAILED");
		
        try {
        	// TODO get suggestion to clean up this method
        	
	        /*
	         * Get database connection
	         */
	        db = iView.getDatabaseConnection(user, catalog);
	
	        /*
	         * Get the session arguments:
	         * 		user
	         * 		database
	         * 		format
	         * 		sessionid
	         * 		roles
	         * 		pagesize
	         */
	        Arguments sessionArguments = iView.getSessionArguments(db, user, catalog, params, reportFormat);
	        
	        /*
	         * Get expert
	         */
	        Expert expert = iView.getExpert(params, sessionArguments);
	       
	        /*
	         * Get page arguments
	         */
	        Arguments pageArguments = iView.getPageArguments(params);
	        // the experts read the format from the request, as the web application passes it
	        pageArguments.setValue("fmt", reportFormat);
	        
	        // The same output stream is handed to the builder here and to the viewer below, so
	        // both write into one stream.
	        ReportBuilder reportbuilder = iView.getReportBuilder(reportFormat, db, sessionArguments);
	        reportbuilder.setOutputChannels(output, null);
	        
	        /*
	         * Set data table
	         */
	        expert.setDataTable(reportbuilder.obtainDataTable());
	        
	        /*
	         * Create report
	         */
	        Report report = expert.createReport(db,sessionArguments,pageArguments);
	        
	        /*
	         * Get viewer
	         */
	        Viewer viewer = iView.getViewer(params, reportFormat);
	        
	        /*
	         * Show report
	         * viewer knows how
	         */
	        if (iView.isEmpty(report)) {
				// The empty flag is only ever set to true; for a non-empty report the key is
				// absent.
				info.setProperty(KEY_EMPTY, "true");
	        }
			// A null report is counted as empty by isEmpty and skips rendering, yet the status
			// still becomes SUCCESS.
			if (null != report) {
				viewer.showReport(pageArguments, report, output, reportbuilder);
			}

			info.put(KEY_STATUS, "SUCCESS");
        } catch (RdbmsException exc) {
            // Both catch branches record the same bundle message plus the exception object, so
            // callers can inspect the cause through KEY_EXCEP.
            info.put(KEY_ERROR, bundle.getString(KEY_FAIL));
            info.put(KEY_EXCEP, exc);
            exc.printStackTrace();
        } catch (Throwable t) {
            info.put(KEY_ERROR, bundle.getString(KEY_FAIL));
            info.put(KEY_EXCEP, t);
            t.printStackTrace();
        } finally {
	        /*
	         * Clean up database
	         */
            try {
                // db stays null when getDatabaseConnection itself failed; that method already
                // closes its own half-opened connection.
                if(db != null) {
                    iView.cleanUp(db);
                } 
            } catch (RdbmsException e) {
                // A failed commit or close is only printed and does not change the status already
                // stored in info.
                System.out.println("An exception has occured: " + e.toString());
            }
        }  
        return info;
    }
    
    public IViewExcerptProducer setIView(IViewFacade iview) {
        iView = iview;
        return this;
    }

    /**
     * @param resourceBundle
     * @return ExcerptProducer
     */
    public final ExcerptProducer setBundle(ResourceBundle resourceBundle) {
		// Replaces the built-in default bundle for all later failure messages.
		bundle = resourceBundle;
		return this;
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.excerpt.generator.steps.ExcerptProducer#setLog(nl.cyrofen.cea.logging.LogSink)
	 */
	public ExcerptProducer setLog(LogSink log) {
		// The given log is not stored; this only allows call chaining.
		return this;
	}

}
