/*
 * Accepts assignment file names that have at least four dot-separated tokens and contain
 * .<gemDb>.<load time>. at an index above zero, which in the recipient.gemDb.time.reportId layout
 * is directly after the recipient.
 */
package nl.cyrofen.datamining.excerptcore.impl;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Date;
import java.util.StringTokenizer;

class AssignmentFileFilterByLoadAndGemDb implements FilenameFilter {
    Date loadTime;

    String gemDb;

    public AssignmentFileFilterByLoadAndGemDb(Date loadTime, String gemDb) {
        this.loadTime = loadTime;
        this.gemDb = gemDb;
    }

    public boolean accept(File dir, String name) {
        StringTokenizer strTok = new StringTokenizer(name, ".");

        // Example: for the name rcpt.db1.T.rep with a loadTime that formats to T, .db1.T. is found
        // at index 4, so the file is accepted.
        String findStr = new StringBuffer().append(".").append(gemDb).append(".").append(
                PropsFileManager.convertDateToString(loadTime)).append(".").toString();

        if (strTok.countTokens() < 4)
            return false;
        else if (name.indexOf(findStr) > 0)
            return true;
        else
            return false;
    }
}
