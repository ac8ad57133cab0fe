package nl.cyrofen.datamining.excerptcore.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import nl.cyrofen.datamining.excerptcore.ExcerptCoreException;

/**
 * Utility functions for working with *.props type files.
 *
 */
public class PropsFileManager
{
	/** Stores properties to file */
	public static void storeProps(File propsFile, Properties props)
		throws IOException
	{
		// Forcibly create all required directories in the path
		File dirFile = new File(propsFile.getParent());
		// Directories are created here as well, so callers need not create the parent first.
		if (!dirFile.exists()) dirFile.mkdirs();

		// With false, any existing file is truncated instead of appended to.
		OutputStream out = new FileOutputStream(propsFile.getAbsolutePath(), false);
		try
		{
			// no header comment is written
			props.store(out, null);
		}
		finally
		{
			out.close();
		}
	}

	/** Loads properties from file */
	public static void loadProps(File propsFile, Properties props)
		throws IOException
	{
		if (props == null)
		{
			props = new Properties();
		}
		InputStream in = new FileInputStream(propsFile);
		try
		{
			props.load(in);
		}
		finally
		{
			in.close();
		}

	}
	/** Converts Date values to time text (yyyyMMddHHmmss). */
	public static String convertDateToString(Date date)
	{
		// A new formatter is made per call because SimpleDateFormat instances are not thread-safe.
		// The stamp carries no time zone, so writing and reading both use the JVM default zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

		return df.format(date);
	}

	/** Converts time text (yyyyMMddHHmmss) to Date object. */
	public static Date convertStringToDate(String dateString)
		throws ExcerptCoreException
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;

		try
		{
			// Text that does not parse becomes ExcerptCoreException.
			date = df.parse(dateString);
		}
		catch (ParseException e)
		{
			throw new ExcerptCoreException(e);
		}

		return date;
	}
}
