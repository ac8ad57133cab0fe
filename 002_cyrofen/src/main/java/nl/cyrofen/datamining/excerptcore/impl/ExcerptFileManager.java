package nl.cyrofen.datamining.excerptcore.impl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import nl.cyrofen.datamining.excerptcore.Excerpt;
import nl.cyrofen.datamining.excerptcore.ExcerptBase;
import nl.cyrofen.datamining.excerptcore.ExcerptCore;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreException;
import nl.cyrofen.datamining.excerptcore.GemDb;
import nl.cyrofen.datamining.excerptcore.GemDbStore;
import nl.cyrofen.datamining.excerptcore.ReportDefinition;
import nl.cyrofen.datamining.excerptcore.ReportStore;

/**
 * ExcerptFileManager is designed to manage excerpt files. 
 * For each excerpt 2 files are created: 
 *      1. file containing code of excerpt report in the corresponding format;
 *      2. file with the same name but with extension "props" - for storing all excerpt parameters;
 * Report code file is stored following the name convention 
 *      [creation time].[report definition id].[user name].[excerpt report document extension], e.g. 20040501220001.5.SampleUser.jsgz.
 * In case of global excerpt, user name can be omitted: 20040501220001.5.jsgz
 * Excerpt props file follow the same naming convention but always have file extension "props".
 * All files are stored in directory <root>/excerpts/<gemDb name>
 */
public class ExcerptFileManager {

    // Reference to ReportStore implementation
    private static ReportStore s_reportStore;
    // Reference to GemDbStore implementation
    private static GemDbStore s_gemDbStore = null;

    // Static initialization
    static {
        // Built without credentials. getExcerpt therefore falls back to a locally built definition
        // when the lookup returns null.
        s_reportStore = new ReportStoreImpl();
    }

    /**
     * Remove all corresponding files (report and props file) from the file system
     * @param excerpt the Excerpt which files are to be deleted
     * @throws ExcerptCoreException all errors are wrapped to ExcerptCoreException
     */
    public static void removeExcerptFile(Excerpt excerpt) throws ExcerptCoreException {
        // The results of delete are ignored, so missing files raise no error.
        String fileName = getExcerptFileName(excerpt);
        File f = new File(fileName);
        f.delete();
        f = new File(fileName + ".props");
        f.delete();
    }

    /**
     * Does nothing
     */
    public static void addExcerptFile(Excerpt excerpt) throws ExcerptCoreException {
    }

    /**
     * Returns collection of Excerpts corresponding to specified assignments
     * @param assignments set of assignments
     * @param includeInProgress specifies if in progress(not completed) excerpts should be included into the result collection
     * @throws ExcerptCoreException all errors are wrapped to ExcerptCoreException
     * @return collection of Excerpts
     */
    public static Collection getExcerpts(Collection assignments, boolean includeInProgress) throws ExcerptCoreException {
        Collection result = new ArrayList();
        for (Iterator i = assignments.iterator(); i.hasNext(); ) {
            Assignment assignment = (Assignment) i.next();
            // The root directory is joined directly to "excerpts", so it must end with a
            // separator.
            String assignmentDirPath = ExcerptBase.getRootDir() + "excerpts" + File.separator + assignment.getGemDbName();
            File assignmentDir = new File(assignmentDirPath);
            // A missing database directory simply contributes no excerpts.
            if (assignmentDir.exists()) {
                File[] files = assignmentDir.listFiles(new ExcerptPropsFileFilterByAssignment(assignment));
                for (int j = 0; j < files.length; j++) {
                    Excerpt excerpt = getExcerpt(files[j]);
                    // status 1 means generation in progress
                    boolean isExcerptFineForCollection = !(excerpt.getStatus().getStatus() == ExcerptCore.EXCERPT_STATUS_IN_PROGRESS);
                    if (isExcerptFineForCollection || includeInProgress) {
                        result.add(excerpt);
                    }
                }
            }
        }

        return result;
    }

    /**
     * The method builds the name of report file for the specified exerpt
     * @param excerpt Excerpt instance
     * @return the name of report file
     */
    public static String getExcerptFileName(Excerpt excerpt) {
        String fname = ExcerptBase.getRootDir() + "excerpts" + File.separator;
        fname += excerpt.getExcerptDefinition().getDatabase().getName() + File.separator;
        // For example, 20040501220001.5.SampleUser.jsgz for a user excerpt, or
        // 20040501220001.5.jsgz for a global one.
        fname += PropsFileManager.convertDateToString(excerpt.getLoadTime()) + "." + excerpt.getExcerptDefinition().getReportDefinition().getId();
        fname += excerpt.isScoping() ? "." + excerpt.getUser() : "";
        fname += "." + excerpt.getFormat();
        return fname;
    }

    /*
     * Returns a collection of all excerpts found in the local excerpt store directory.
     * Method is useful for performing cleanup operation in the local excerpt store directory.
     */
    public static Collection getAllExcerpts() throws ExcerptCoreException {
        String excerptDirString = ExcerptBase.getRootDir() + "excerpts";
        File excerptDir = new File(excerptDirString);
        File[] dirs = excerptDir.listFiles();
        Collection result = new ArrayList();
        // If the excerpts directory is missing, listFiles returns null and the result is empty.
        if (dirs == null) {
            return result;
        }
        for (int i = 0; i < dirs.length; i++) {
            if (dirs[i].isDirectory()) {
                File[] files = dirs[i].listFiles(new ExcerptPropsFileFilter());
                for (int j = 0; j < files.length; j++) {
                    result.add(getExcerpt(files[j]));
                }
            }
        }
        return result;
    }

    /**
     * Build Excerpt from properties-file
     * @param propsFile File of properties
     * @return created excerpt
     * @throws ExcerptCoreException Wrong assignment file format
     */

    private static Excerpt getExcerpt(File propsFile) throws ExcerptCoreException {
        String fileName = propsFile.getName();
        // If first token is empty this token is not counted
        StringTokenizer tokenizer = new StringTokenizer(fileName, ".");
        int numberOfTokens = tokenizer.countTokens();
        // The minimum is time, id, format and "props", which makes 4 tokens. A fifth token is
        // taken as the user name, for example 20040501220001.5.SampleUser.jsgz.props.
        if (numberOfTokens < 4) {
            throw new ExcerptCoreException("Wrong assignment file format.");
        }

        String gemDbName = propsFile.getParentFile().getName();
        String timeString = tokenizer.nextToken();
        Date loadDate = PropsFileManager.convertStringToDate(timeString);
        String reportDefId = tokenizer.nextToken();
        // Tokens are read by position, so neither the user name nor the format may contain a dot.
        String userName = (numberOfTokens == 4) ? null : tokenizer.nextToken();

        String format = tokenizer.nextToken();

        Properties propsFileProperties = new Properties();
        int status;
        String errMessage;
        boolean isEmpty;
        try {
            PropsFileManager.loadProps(propsFile, propsFileProperties);
        } catch (IOException e) {
            throw new ExcerptCoreException(e);
        }

        // Missing keys read as null. Boolean.valueOf(null) gives false, so a missing "empty" key
        // means not empty.
        status = ExcerptBase.getStatus(propsFileProperties.getProperty("status"));
        errMessage = propsFileProperties.getProperty("message");
        isEmpty = Boolean.valueOf(propsFileProperties.getProperty("empty")).booleanValue();

        String reportTitle = propsFileProperties.getProperty("title");

        // We are trying to get an instance of ReportDefinition using the ReportStore
        // interface. Because no connection is available when calling the library, the result will very often be null.
        // In that case, we create a new ReportDefinitionImpl instance using the retrieved information.
        ReportDefinition rep_def = s_reportStore.getReport(reportDefId);

        if (rep_def == null)
            rep_def = new ReportDefinitionImpl(reportDefId, reportTitle);

        // We are trying to get an instance of GemDbImpl using the GemDbStore
        // interface. Because no connection is available when calling the library, the result will very often be null.
        // In that case, we create a new GemDbImpl instance using the retrieved information.
        GemDb gemDb = null;

        // The store stays null until setGemDbStore is called.
        if (s_gemDbStore != null)
            gemDb = s_gemDbStore.getGemDb(gemDbName);

        if (gemDb == null)
            gemDb = new GemDbImpl(gemDbName, true);

        // storeProps is false so that reading an excerpt does not rewrite its props file.
        return new ExcerptImpl(new ExcerptDefinitionImpl(gemDb, rep_def), loadDate, format, userName, false, status, errMessage, isEmpty);
    }


    /**
     * @return The maximum possible storage size of the repository in bytes
     */
    public static long getMaxStoreSize() {
        long size;

        File iniFile = new File(ExcerptBase.getRootDir() + "ExcerptStore.ini");
        Properties props = new Properties();
        try {
            PropsFileManager.loadProps(iniFile, props);
            String sizeStr = props.getProperty("storesize"); //$NON-NLS-1$

            try {

                // storesize is in megabytes. A missing value makes parseLong throw, so the default
                // of 1024 applies.
                size = Long.parseLong(sizeStr);

            } catch (NumberFormatException e) {

                size = 1024;
            }

        } catch (IOException e) {

            size = 1024;
        }

        // For example, 1024 gives 1024 * 1024 * 1024 = 1073741824 bytes.
        return size * 1024 * 1024;
    }

    /**
     * Sets the reference Gemini database store
     * that should be used to instantiate Excerpt's objects.
     */
    public static void setGemDbStore(GemDbStore s_gemDbStore) {
        // A static setting shared by every later getExcerpt call.
        ExcerptFileManager.s_gemDbStore = s_gemDbStore;
    }
}
