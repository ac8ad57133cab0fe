/*
 * Accepts file names that have at least four dot-separated tokens and whose first token, the
 * recipient in AssignmentFileManager's naming, exactly equals the given user name.
 */
package nl.cyrofen.datamining.excerptcore.impl;

import java.io.File;
import java.io.FilenameFilter;
import java.util.StringTokenizer;

class AssignmentFileFilterByUser implements FilenameFilter {
    String user;

    public AssignmentFileFilterByUser(String user) {
        this.user = user;
    }

    public boolean accept(File dir, String name) {
        int i = 0;
        StringTokenizer strTok = new StringTokenizer(name, ".");
        if (strTok.countTokens() < 4)
            return false;
        else
            return strTok.nextToken().equals(user);
    }
}
