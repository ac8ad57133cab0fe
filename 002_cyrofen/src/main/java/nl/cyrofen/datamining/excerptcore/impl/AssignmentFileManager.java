/*
 * Stores assignments as properties files under the distribute directory of
 * ExcerptBase.getRootDir(), with one subdirectory per task id and each file named
 * recipient.gemDbName.loadTime.reportDefId. The file name carries the key fields and the file body
 * carries the format, so getAssignment rebuilds an Assignment from both. The writers create and
 * prune task directories. The three readers scan all tasks, one task filtered by recipient, or all
 * tasks filtered by GemDb and load time.
 */
package nl.cyrofen.datamining.excerptcore.impl;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import nl.cyrofen.datamining.excerptcore.ExcerptBase;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreException;
import nl.cyrofen.datamining.excerptcore.User;

public class AssignmentFileManager {

    public static void addAssignmentFile(Assignment assignment) throws ExcerptCoreException {
        // getRootDir() is joined to distribute with no separator in between, so the root value
        // must end with one.
        String path = new StringBuffer().append(ExcerptBase.getRootDir()).append("distribute")
                .append(File.separator).append(assignment.getTaskId()).toString();
        File assignmentDir;
        try {
            assignmentDir = new File(path);
            if (!assignmentDir.exists()) {
                assignmentDir.mkdirs();
            }

            File assignmentFile = new File(new StringBuffer().append(path).append(File.separator)
                    .append(AssignmentFileManager.getFileName(assignment)).toString());

            Properties prop = new Properties();
            // Properties.setProperty throws NullPointerException for a null value, so a null
            // format or recipient fails and surfaces as ExcerptCoreException. The recipient stored
            // here as username is never read back; getAssignment takes it from the file name.
            prop.setProperty("format", assignment.getFormat());
            prop.setProperty("username", assignment.getRecipient());

            PropsFileManager.storeProps(assignmentFile, prop);

        } catch (Exception ex) {
            throw new ExcerptCoreException(ex);
        }
    }

    public static void removeAssignmentFile(Assignment assignment) throws ExcerptCoreException {
        String path = new StringBuffer().append(ExcerptBase.getRootDir()).append("distribute")
                .append(File.separator).append(assignment.getTaskId()).toString();
        try {
            File assignmentDir = new File(path);

            if (assignmentDir.exists() && assignmentDir.isDirectory()) {

                File assignmentFile = new File(new StringBuffer().append(path)
                        .append(File.separator).append(AssignmentFileManager.getFileName(assignment))
                        .toString());

                if (assignmentFile.exists()) {
                    assignmentFile.delete();
                }

                // Removes the task directory once its last file is gone, so empty task directories
                // do not linger. addAssignmentFile recreates the directory when it is needed
                // again.
                if (assignmentDir.listFiles().length == 0) {
                    assignmentDir.delete();
                }
            }

        } catch (Exception ex) {
            throw new ExcerptCoreException(ex);
        }
    }

    public static Collection getAllAssignments() throws ExcerptCoreException {
        Collection col = new ArrayList();

        String path = new StringBuffer().append(ExcerptBase.getRootDir()).append("distribute")
                .toString();
        File baseDir = new File(path);

        // listFiles returns null when the distribute directory is missing, which yields an empty
        // collection. Plain files at the top level are skipped, and one file that cannot be parsed
        // aborts the whole scan.
        File[] dirs = baseDir.listFiles();
        if (dirs != null) {
            for (int i = 0; i < dirs.length; i++) {
                if (dirs[i].isDirectory()) {
                    File[] files = dirs[i].listFiles();
                    for (int j = 0; j < files.length; j++) {
                        col.add(AssignmentFileManager.getAssignment(files[j]));
                    }
                }
            }
        }
        return col;
    }

    public static Collection getAssignments(int taskId, User user) throws ExcerptCoreException {
        ArrayList ret = new ArrayList();

        String path = new StringBuffer().append(ExcerptBase.getRootDir()).append("distribute")
                .append(File.separator).append(taskId).toString();
        File baseDir = new File(path);

        // A null user becomes an empty name. StringTokenizer never yields an empty token, so in
        // that case no file matches and the result is empty.
        String userName = (user == null) ? "" : user.getName();

        if (baseDir.exists()) {
            File files[] = baseDir.listFiles(new AssignmentFileFilterByUser(userName));

            for (int i = 0; i < files.length; i++) {
                ret.add(getAssignment(files[i]));
            }
        }

        return ret;
    }

    public static Collection getAssignments(Date loadTime, String gemDb)
            throws ExcerptCoreException {
        ArrayList ret = new ArrayList();

        String path = new StringBuffer().append(ExcerptBase.getRootDir()).append("distribute")
                .toString();
        File baseDir = new File(path);

        // A null load time means now, which matches only files whose time string equals the
        // formatted current time.
        Date lt = (loadTime == null) ? new Date() : loadTime;

        File[] dirs = baseDir.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                return pathname.isDirectory();
            }
        });
        for (int i = 0; dirs != null && i < dirs.length; i++) {
            File files[] = dirs[i].listFiles(new AssignmentFileFilterByLoadAndGemDb(lt, gemDb));

            for (int j = 0; j < files.length; j++) {
                ret.add(getAssignment(files[j]));
            }
        }

        return ret;
    }

    /**
     * Example: recipient rcpt, GemDb db1, a load time that formats to T and report rep7 give the
     * name rcpt.db1.T.rep7.
     */
    private static String getFileName(Assignment assignment) {
        return new StringBuffer().append(assignment.getRecipient()).append(".").append(
                assignment.getGemDbName()).append(".").append(
                PropsFileManager.convertDateToString(assignment.getLoadTime())).append(".").append(
                assignment.getReportDefId()).toString();
    }

    private static Assignment getAssignment(File assignmentFile) throws ExcerptCoreException {
        StringTokenizer strTok = new StringTokenizer(assignmentFile.getName(), ".");

        // At least four tokens are required. Tokens after the fourth are ignored, so a dotted
        // report id is cut at its first dot.
        if (strTok.countTokens() < 4) {
            throw new ExcerptCoreException("Wrong assignment file format.");
        }

        Assignment tmpAssignment = new Assignment();

        // The task id comes from the parent directory name. A non-numeric name makes parseInt
        // throw NumberFormatException, which is not wrapped.
        tmpAssignment.setTaskId(Integer.parseInt(assignmentFile.getParentFile().getName()));
        tmpAssignment.setRecipient(strTok.nextToken());
        tmpAssignment.setGemDbName(strTok.nextToken());
        tmpAssignment.setLoadTime(PropsFileManager.convertStringToDate(strTok.nextToken()));
        tmpAssignment.setReportDefId(strTok.nextToken());

        Properties prop = new Properties();
        try {
            PropsFileManager.loadProps(assignmentFile, prop);
        } catch (IOException e) {
            throw new ExcerptCoreException(e);
        }

        tmpAssignment.setFormat(prop.getProperty("format"));
        return tmpAssignment;

    }

}
