package nl.cyrofen.datamining.excerptcore;

import java.io.File;

import nl.cyrofen.util.inifile.GensubContext;

/**
 * The root folder of the excerpt store, and the codes of the status and format that the store
 * files and the task table keep.
 */
public class ExcerptBase
{
	private static final String[] STATUS_TEXT = {"success", "working", "failed"};
	private static final String[] FORMAT_TEXT = {"pdf", "csv"};

	private static String s_rootDir = null;

	/**
	 * Sets the store root; a separator is added when it lacks one, since callers append names. An
	 * empty root stands for the current folder.
	 */
	public static void setRootDir(String rootDir)
	{
		s_rootDir = rootDir.length() == 0 || rootDir.endsWith(File.separator) ? rootDir : rootDir + File.separator;
	}

	/**
	 * The store root, ending in a separator. By default the working folder, where ReportStoreImpl
	 * keeps excerpts/update_store.ini too.
	 */
	public static String getRootDir()
	{
		if (s_rootDir == null)
			setRootDir(GensubContext.getWorkingFolder());
		return s_rootDir;
	}

	/**
	 * The text of a status code of ExcerptCore.
	 */
	public static String getStatus(int status)
	{
		return STATUS_TEXT[status];
	}

	/**
	 * The status code of a text, in any case; no text means success.
	 */
	public static int getStatus(String status)
	{
		if (status == null)
			return ExcerptCore.EXCERPT_STATUS_SUCCESS;
		for (int i = 0; i < STATUS_TEXT.length; i++)
		{
			if (STATUS_TEXT[i].equalsIgnoreCase(status))
				return i;
		}
		return ExcerptCore.EXCERPT_STATUS_FAILED;
	}

	public static int getFormat(String format)
	{
		for (int i = 0; i < FORMAT_TEXT.length; i++)
		{
			if (FORMAT_TEXT[i].equalsIgnoreCase(format))
				return i;
		}
		return 0;
	}

	public static String getFormat(int format)
	{
		return FORMAT_TEXT[format];
	}
}
