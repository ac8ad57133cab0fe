/*
 * Accepts names that start with the props file name of the assignment's excerpt: load time, report
 * id, optional user, format, then ".props".
 */
package nl.cyrofen.datamining.excerptcore.impl;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts props files of entries that match the assignment.
 */
class ExcerptPropsFileFilterByAssignment implements FilenameFilter {

    Assignment assignment;

    public ExcerptPropsFileFilterByAssignment(Assignment assignment) {
        this.assignment = assignment;
    }

    public boolean accept(File dir, String name) {
        // A null or empty user name adds no segment, so a global excerpt matches, e.g.,
        // "20040501220001.5.jsgz.props".
        String userStr = (assignment.getUserName() == null || assignment.getUserName().equals("") ? "" : assignment.getUserName() + ".");
        return name.startsWith(
                PropsFileManager.convertDateToString(assignment.getLoadTime())
                + "." + assignment.getReportDefId()
                + "." + userStr
                + assignment.getFormat()
                + ".props");
    }
}
