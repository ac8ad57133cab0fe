package nl.cyrofen.util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.List;

/**
 * Reads a list of files one after the other as one text. A line break is put between two
 * files, so the last line of one file never runs into the first line of the next.
 */
public class MultiFileReader
	extends Reader
{
	private List d_files;
	private int d_iNext = 0;
	private Reader d_current = null;
	private boolean d_bBreakPending = false;

	/**
	 * @param files the java.io.File objects to read, in order.
	 * @throws IOException when the first file can't be opened.
	 */
	public MultiFileReader(List files)
		throws IOException
	{
		d_files = files;
		openNext();
	}

	private boolean openNext()
		throws IOException
	{
		if (d_current != null)
		{
			d_current.close();
			d_current = null;
		}
		if (d_iNext >= d_files.size())
			return false;
		d_current = new FileReader((File) d_files.get(d_iNext++));
		return true;
	}

	public int read(char[] buf, int off, int len)
		throws IOException
	{
		if (len == 0)
			return 0;
		while (true)
		{
			if (d_bBreakPending)
			{
				d_bBreakPending = false;
				buf[off] = '\n';
				return 1;
			}
			if (d_current == null)
				return -1;
			int n = d_current.read(buf, off, len);
			if (n > 0)
				return n;
			if (!openNext())
				return -1;
			d_bBreakPending = true;
		}
	}

	public void close()
		throws IOException
	{
		if (d_current != null)
			d_current.close();
		d_current = null;
		d_iNext = d_files.size();
	}
}
