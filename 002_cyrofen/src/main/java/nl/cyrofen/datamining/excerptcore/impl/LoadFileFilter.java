package nl.cyrofen.datamining.excerptcore.impl;

import java.io.File;
import java.io.FilenameFilter;
import java.util.StringTokenizer;

/**
 * Filters property files belonging to the database updates.
 */
class LoadFileFilter implements FilenameFilter
{
	public boolean accept(File dir, String name)
	{
		// check file extension
		StringTokenizer st = new StringTokenizer(name, ".");
		// Accepts names of exactly two dot-separated parts ending in ".props", such as a 14-digit
		// stamp plus ".props". Names with more dots are rejected.
		return (st.countTokens() == 2 ? name.endsWith(".props") : false);
	}
}
