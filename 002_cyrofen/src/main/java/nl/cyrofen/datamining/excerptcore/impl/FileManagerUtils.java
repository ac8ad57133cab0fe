package nl.cyrofen.datamining.excerptcore.impl;

import java.io.File;

/**
 * File helpers of the excerpt store.
 */
public class FileManagerUtils
{
	/**
	 * The size in bytes of all files below a folder; a missing folder has none.
	 */
	public static long getFileSize(File dir)
	{
		File[] files = dir.listFiles();
		if (files == null)
			return dir.isFile() ? dir.length() : 0;
		long size = 0;
		for (int i = 0; i < files.length; i++)
			size += getFileSize(files[i]);
		return size;
	}
}
