package nl.cyrofen.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashSet;
import java.util.Set;

import nl.cyrofen.datamining.pearl.exceptions.PearlException;

/**
 * Keeps the marks of pearl reports that were deleted. A report is not removed from disk; its id
 * is written, one per line, to the file deleted_reports.txt in the work folder, so the mark
 * survives a restart.
 */
public class DeletingReportMarkerManager
{
	static final String MARK_FILE = "deleted_reports.txt";
	static final String RKEY_CANT_MARK = "exception.pearl.file.cantdelete";

	/** The work folder; null is the working directory. */
	private static String s_strBase = null;

	private File d_file;
	private Set d_marks = new HashSet();

	public static synchronized void setBase(String workPath)
	{
		s_strBase = workPath;
	}

	/**
	 * @return a manager holding the marks stored so far.
	 */
	public static synchronized DeletingReportMarkerManager createInstance()
	{
		return new DeletingReportMarkerManager(new File(s_strBase, MARK_FILE));
	}

	private DeletingReportMarkerManager(File file)
	{
		d_file = file;
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try
			{
				for (String line = in.readLine(); line != null; line = in.readLine())
				{
					if (line.length() > 0)
						d_marks.add(line);
				}
			}
			finally
			{
				in.close();
			}
		}
		catch (FileNotFoundException e)
		{
			// nothing marked yet
		}
		catch (IOException e)
		{
			throw new PearlException(RKEY_CANT_MARK, e);
		}
	}

	public boolean isReportMarked(String pearlId)
	{
		return d_marks.contains(pearlId);
	}

	/**
	 * Marks the report as deleted and stores the mark.
	 * @throws PearlException when the mark can't be written.
	 */
	public void markReport(String pearlName)
	{
		if (pearlName == null || d_marks.contains(pearlName))
			return;
		synchronized (DeletingReportMarkerManager.class)
		{
			try
			{
				Writer out = new OutputStreamWriter(new FileOutputStream(d_file, true), "UTF-8");
				try
				{
					out.write(pearlName + "\n");
				}
				finally
				{
					out.close();
				}
			}
			catch (IOException e)
			{
				throw new PearlException(RKEY_CANT_MARK, e);
			}
		}
		d_marks.add(pearlName);
	}
}
