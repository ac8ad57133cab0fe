/*
 * Accepts props files whose names split into at least four dot-separated tokens.
 */
package nl.cyrofen.datamining.excerptcore.impl;

import java.io.File;
import java.io.FilenameFilter;
import java.util.StringTokenizer;

/**
 * Accept props files
 */
class ExcerptPropsFileFilter implements FilenameFilter {
    public boolean accept(File dir, String name) {
        StringTokenizer tokenizer = new StringTokenizer(name, ".");
        int numberOfTokens = tokenizer.countTokens();
        // "20040501220001.5.jsgz.props" has four tokens and passes.
        return (numberOfTokens >= 4 ? name.endsWith(".props") : false);
    }
}
