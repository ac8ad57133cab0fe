/*
 * Produces the content of each excerpt assigned to the current load of gemdb and records the
 * outcome on that excerpt. For each one it checks the store size, looks up the report and checks
 * PDF support. If any check fails it builds a failed result; otherwise the excerptProducer writes
 * into the excerpt's output stream. Either way, convertProperties turns the result into the
 * excerpt's status and empty flag. setLoad and setExcerptProducer must be called before doStep,
 * and the load is ended in every case.
 */
package nl.cyrofen.datamining.excerpt.generator.steps;

import java.io.File;
import java.io.OutputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

import nl.cyrofen.datamining.excerptcore.Excerpt;
import nl.cyrofen.datamining.excerptcore.ExcerptBase;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreException;
import nl.cyrofen.datamining.excerptcore.ExcerptStatus;
import nl.cyrofen.datamining.excerptcore.GemDb;
import nl.cyrofen.datamining.excerptcore.ReportDefinition;
import nl.cyrofen.datamining.excerptcore.impl.ExcerptFileManager;
import nl.cyrofen.datamining.excerptcore.impl.FileManagerUtils;

public class ExcerptStep extends Step {

    private ExcerptProducer excerptProducer;

    public void doStep() {

        try {

            boolean storeoverflow = false;
            File dir = new File(ExcerptBase.getRootDir() + "excerpts");
            long maxsize = ExcerptFileManager.getMaxStoreSize();


            Iterator ex = gemdb.getLoadAssignedExcerpts().iterator();
            while (ex.hasNext()) {
                // This is the default failure message, reset for each excerpt and replaced below
                // when a specific check fails.
                String message = bundle.getString("generate.fail.excerpt.core");
                Excerpt excerpt = (Excerpt) ex.next();

                try {
                    // The size is checked again before each excerpt, but storeoverflow is never
                    // reset, so once the limit is exceeded every later excerpt in this run fails
                    // too.
                    if (FileManagerUtils.getFileSize(dir) > maxsize) {
                        message = bundle.getString("generate.fail.excerpt.storeoverflow");
                        storeoverflow = true;
                    }

                    String reportid = excerpt.getExcerptDefinition().getReportDefinition().getId();
                    ReportDefinition report = reportstore.getReport(reportid);

                    // Only the pdf format depends on PDF support. If the store has overflowed and
                    // PDF is missing, the nopdf message wins because it is set last.
                    boolean formatAvailable = !excerpt.getFormat().equals("pdf") || excerptcore.isPdfAvailable();
                    if (!formatAvailable)
                        message = bundle.getString("generate.fail.excerpt.nopdf");

                    Properties result;

                    // A missing report keeps the generic core message.
                    if (report == null || !formatAvailable || storeoverflow) {
                        result = new Properties();
                        result.put("empty", Boolean.toString(true));
                        result.put("status", "failed");
                        result.put("message", message);
                    } else {
                        OutputStream os = excerpt.getOutputStream();
                        result = excerptProducer.produce(excerpt.getUser(), report.getDefinition(), gemdb.getName(),
                                excerpt.getFormat(), os);
                    }
                    convertProperties(excerpt, result);
                }
                catch (ExcerptCoreException coreex) {
                    // TODO something should be done with this vague exception.
                    Properties props = new Properties();
                    props.put("status", "failed");
                    props.put("message", bundle.getString("generate.fail.excerpt.core"));
                    // The exception object is stored as a value, which Properties accepts through
                    // put, but getProperty would not return it as a string.
                    props.put("exception", coreex);
                    convertProperties(excerpt, props);
                }
            }
        }
        catch (ExcerptCoreException ex2) {
            // Failures outside a single excerpt, such as fetching the assigned excerpts, abort the
            // step as an unchecked exception, after the finally block has ended the load.
            throw new RuntimeException(ex2);
        }
        finally {
            try {
                gemdb.endLoad();
            }
            catch (ExcerptCoreException ex3) {
            }
        }
    }

    void convertProperties(Excerpt excerpt, Properties result) {
        try {
            ExcerptStatus status = excerpt.getStatus();
            status.setStatus(ExcerptBase.getStatus(result.getProperty("status")));
            // A missing message means success, so producer results without one get the success
            // text.
            status.setMessage(result.getProperty("message", "Excerpt was generated successfully"));
            excerpt.setGenerationStatus(status);
            // The result counts as empty only when the property is exactly "true", so results
            // without the key count as non-empty.
            excerpt.setEmpty(result.getProperty("empty", "false").equals("true"));
        }
        catch (ExcerptCoreException ex) {
        }
    }

    public Step setLoad(GemDb gemdb, Date loadtime) {
        this.gemdb = gemdb;
        this.loadtime = loadtime;
        return this;
    }

    public void setExcerptProducer(ExcerptProducer excerptProducer) {
        this.excerptProducer = excerptProducer;
    }

}
