package nl.cyrofen.cea.logging;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A rotating log file. Lines go into the given file; once it holds numLinesPerBinFile lines it
 * becomes file.1, the older bins move up one (file.1 to file.2, ...) and a new file is started, so
 * at most numBinFiles files (the file and file.1 .. file.(numBinFiles-1)) are kept.
 * An existing file is appended to.
 */
public class BinLogger extends PrintStream
{
	public BinLogger(File file, int numLinesPerBinFile, int numBinFiles) throws IOException
	{
		super(new BinOutputStream(file, numLinesPerBinFile, numBinFiles), true);
	}

	private static class BinOutputStream extends OutputStream
	{
		private File d_file;
		private int d_numLines;
		private int d_numFiles;
		private int d_lines;
		private OutputStream d_out;

		BinOutputStream(File file, int numLines, int numFiles) throws IOException
		{
			d_file = file;
			d_numLines = numLines;
			d_numFiles = numFiles;
			if (file.exists())
			{
				BufferedReader in = new BufferedReader(new FileReader(file));
				try
				{
					while (in.readLine() != null)
					{
						d_lines++;
					}
				}
				finally
				{
					in.close();
				}
			}
			d_out = new BufferedOutputStream(new FileOutputStream(file, true));
		}

		private File bin(int i)
		{
			return i == 0 ? d_file : new File(d_file.getPath() + "." + i);
		}

		private void rotate() throws IOException
		{
			d_out.close();
			for (int i = d_numFiles - 1; i > 0; i--)
			{
				File from = bin(i - 1);
				File to = bin(i);
				to.delete();
				if (from.exists() && !from.renameTo(to))
				{
					throw new IOException("cannot rename " + from + " to " + to);
				}
			}
			d_out = new BufferedOutputStream(new FileOutputStream(d_file, false));
			d_lines = 0;
		}

		public synchronized void write(int b) throws IOException
		{
			if (d_lines >= d_numLines)
			{
				rotate();
			}
			d_out.write(b);
			if (b == '\n')
			{
				d_lines++;
			}
		}

		public synchronized void write(byte[] b, int off, int len) throws IOException
		{
			for (int i = off; i < off + len; i++)
			{
				write(b[i]);
			}
		}

		public synchronized void flush() throws IOException
		{
			d_out.flush();
		}

		public synchronized void close() throws IOException
		{
			d_out.close();
		}
	}
}
